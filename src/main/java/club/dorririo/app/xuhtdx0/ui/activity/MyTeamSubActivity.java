/*
 * Screen where the signed-in user joins a team, leaves it, or answers a team invitation. Every
 * server call sends the stored PERSONAL_TOKEN, and each successful join, leave or answer calls
 * queryJoinTeamIsOrNo again. That query stores the result in bean and rewrites the title, phone
 * field and button. onStart runs the query, initView checks the user's role and handles an
 * invitation link, and onClick reads bean to choose between applying and leaving.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.MyTeamBean;
import club.dorririo.app.xuhtdx0.bean.home.UserInfo;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.GetUserCallbackListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.listener.YaoQingReplyListener;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.UserUtils;

import com.aliyun.svideo.common.utils.ToastUtils;
import com.google.gson.Gson;


import retrofit2.Call;
import retrofit2.Response;

public class MyTeamSubActivity extends BaseActivity {
    int page = 1;
    UserInfo myInfo;
    /**
     * Last team record parsed by queryJoinTeamIsOrNo; null until a query succeeds and reset to
     * null when one fails, which onClick treats as having no team, so it takes the apply path.
     */
    MyTeamBean bean;
    /**
     * These view fields are assigned by MyTeamSubActivity_ViewBinding and set back to null when it
     * unbinds.
     */
    TextView title1;
    TextView title2;
    TextView submit;
    TextView kaitongTv;
    EditText phone;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_my_team_sub);
        initTitlebar("我的团队", R.mipmap.nav_btn_back, 0, "");
        // Binding must follow setContentView, because the binder looks the views up in the
        // inflated layout and throws if one is missing.
        ButterKnife.bind(this);
        // An empty token opens the login screen, but this activity is not finished and carries on
        // loading.
        if (SPUtils.get(mContext, "PERSONAL_TOKEN", "").equals("")) {
            startActivity(LoginActivity.class);
        }
    }

    @Override
    protected void initData() {
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground, so coming back from login or from another screen
        // shows the current team status.
        queryJoinTeamIsOrNo();
    }

    @Override
    protected void initView() {
        new UserUtils().getUserInfoByToken(this, new GetUserCallbackListener() {
            @Override
            public void getUser(UserInfo userInfo) {
                myInfo = userInfo;
                // Only roles 0, 1 and 5 may continue; any other role gets a toast and the screen
                // closes before the link is read.
                if (myInfo.getData().getRole()!=0&&myInfo.getData().getRole()!=5&&myInfo.getData().getRole()!=1){
                    ToastUtils.show(MyTeamSubActivity.this,"你是团队管理员,不能加入别的团队");
                    finish();
                    return;
                }

                // Intent data is present only when the screen is opened from a link; its name
                // parameter is shown in the reply dialog, with null shown as "".
                Uri uri = getIntent().getData();
                if (uri != null) {
                    String name = uri.getQueryParameter("name");
                    DialogUtil.yaoqingReply(MyTeamSubActivity.this, name == null ? "" : name, new YaoQingReplyListener() {
                        @Override
                        public void accept() {
                            // The id parameter is read only on accept and is passed on even if it
                            // is null.
                            inviterByWxJoinTeam(uri.getQueryParameter("id"));
                        }

                        @Override
                        public void refuse() {

                        }
                    });

                }
            }
        }, true);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.submit:
                Log.i("retrofit_log", "111111");
                // With no team record, the only check is that the text is exactly 11 characters
                // long, so "1380000000a" passes and a 10-digit number is rejected.
                if (bean == null) {
                    if (phone.getText().toString().length() == 11) {
                        applyForJoinTeam(phone.getText().toString());
                    } else {
                        Toast.makeText(this, "手机号格式错误", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.i("retrofit_log", "2222222");
                    // Status 1 is the joined state, where the button reads "退出团队", so a click asks
                    // for confirmation before leaving; any other status re-applies with the phone
                    // number.
                    if (bean.getData().getStatus() == 1) {
                        Log.i("retrofit_log", "33333");
                        DialogUtil.queren(this, "确定退出该团队吗?", "退出", new OutListener() {
                            @Override
                            public void out() {
                                outOfTeam();
                            }
                        });

                    } else {
                        if (phone.getText().toString().length() == 11) {
                            Log.i("retrofit_log", "44444444");
                            applyForJoinTeam(phone.getText().toString());
                        } else {
                            Toast.makeText(this, "手机号格式错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                break;
        }
    }

    //微信邀请加入团队
    void inviterByWxJoinTeam(String targetUserId) {
        // Prefixing "" turns the stored token into a String, and an absent token is sent as "".
        HttpUtils.getInstance().create(ApiService.class).inviterByWxJoinTeam(targetUserId, "" + SPUtils.get(MyTeamSubActivity.this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                ToastUtil.ToastMsgLong(MyTeamSubActivity.this, "已加入团队");
                queryJoinTeamIsOrNo();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
            }
        });
    }

    //申请加入团队
    void applyForJoinTeam(String phone) {
        HttpUtils.getInstance().create(ApiService.class).applyForJoinTeam(phone, "" + SPUtils.get(MyTeamSubActivity.this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                ToastUtil.ToastMsgLong(MyTeamSubActivity.this, "已申请加入团队，请等待团队管理员同意");
                queryJoinTeamIsOrNo();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
            }
        });
    }

    //退出团队
    void outOfTeam() {
        HttpUtils.getInstance().create(ApiService.class).outOfTeam("" + SPUtils.get(MyTeamSubActivity.this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                queryJoinTeamIsOrNo();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
            }
        });
    }

    //同意或拒绝邀请加入团队
    void agreeOrNotInvitationJoinedTeam(String status, String targetUserId) {
        // Callers pass "1" when the invitation dialog is accepted and "2" when it is refused, with
        // the inviting team's user id.
        HttpUtils.getInstance().create(ApiService.class).agreeOrNotInvitationJoinedTeam(status, targetUserId, "" + SPUtils.get(MyTeamSubActivity.this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                queryJoinTeamIsOrNo();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
            }
        });
    }

    //查询是否加入团队
    void queryJoinTeamIsOrNo() {
        HttpUtils.getInstance().create(ApiService.class).queryJoinTeamIsOrNo("" + SPUtils.get(MyTeamSubActivity.this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                // The data payload is turned into a string and parsed with Gson, replacing bean
                // before the branches below read it.
                bean = new Gson().fromJson("" + response.body().getData(), MyTeamBean.class);
                // Cases: status 0 with joinedType 1 shows the accept/refuse dialog and hides
                // title2; status 0 with any other type shows the pending-approval text; status 1
                // shows the joined layout; status 2 with joinedType 2 shows the rejection text.
                // Any other pair leaves the views as they were.
                if (bean.getData().getStatus() == 0) {//待同意加入团队
                    //如果是被邀请加入 dialog同意或拒绝
                    if (bean.getData().getJoinedType() == 1) {
                        DialogUtil.yaoqingReply(MyTeamSubActivity.this, bean.getData().getName(), new YaoQingReplyListener() {
                            @Override
                            public void accept() {
                                agreeOrNotInvitationJoinedTeam("1", "" + bean.getData().getTeamUserId());
                            }

                            @Override
                            public void refuse() {
                                agreeOrNotInvitationJoinedTeam("2", "" + bean.getData().getTeamUserId());
                            }
                        });
                        title2.setVisibility(View.GONE);
                    } else {
                        title2.setVisibility(View.VISIBLE);
                        title2.setTextColor(getResources().getColor(R.color.white));
                        title2.setText("已申请加入团队，请等待团队管理员同意");
                    }
                } else if (bean.getData().getStatus() == 1) {
                    title2.setVisibility(View.VISIBLE);
                    title2.setTextColor(getResources().getColor(R.color.white));
                    title1.setText("您已加入" + bean.getData().getName() + "团队");
                    // The phone field and kaitongTv are hidden here; of the branches below, only
                    // the failure branch makes the phone field visible again.
                    phone.setVisibility(View.GONE);
                    title2.setText("现享有团队会员权益");
                    submit.setText("退出团队");
                    kaitongTv.setVisibility(View.GONE);
                } else if (bean.getData().getStatus() == 2 && bean.getData().getJoinedType() == 2) {
                    title2.setVisibility(View.VISIBLE);
                    title2.setText("管理员拒绝了您的申请，请您重新加入");
                    title2.setTextColor(getResources().getColor(R.color.red_color_picker));
                    submit.setText("申请加入");
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                // On failure the screen falls back to the apply form, with the phone input shown
                // and bean cleared so a click applies.
                bean = null;
                title1.setText("输入团队管理员登录手机号");
                title2.setVisibility(View.GONE);
                phone.setVisibility(View.VISIBLE);
                submit.setText("申请加入");

            }
        });
    }

}
