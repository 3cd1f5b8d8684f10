/*
 * Shows the signed-in user's invitees in a paged, searchable list, with three count labels for the
 * total, not-exceeded and exceeded groups. initData fetches the current user, then loads page 1
 * and the counts. Pull-to-refresh, the filter and search taps and the clear button reset page to 1
 * and reload. Scrolling to the end asks for the next page once a first load has succeeded. The
 * fields page, seek and seekType are shared state read by every list request, so callers set them
 * before calling newGetStaffYmzsUsers, and a row dialog can call an invitee or change their state
 * and then reload the list.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.InvitationListAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.InvitationBean;
import club.dorririo.app.xuhtdx0.bean.home.MyInvitationBean;
import club.dorririo.app.xuhtdx0.bean.home.UserInfo;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.GetUserCallbackListener;
import club.dorririo.app.xuhtdx0.listener.MyInvitationCallbackListener;
import club.dorririo.app.xuhtdx0.listener.MyInvitationItemCallbackListener;
import club.dorririo.app.xuhtdx0.listener.MyOnClickListener;
import club.dorririo.app.xuhtdx0.listener.MyShareClickListener;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.UserUtils;

import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 我的邀请
 */
public class MyInvitationListActivity extends BaseActivity {
    //recyclerView控件
    private RecyclerView mRecyclerView;
    //适配器
    private InvitationListAdapter mAdapter;
    //创建布局管理
    private LinearLayoutManager mLayoutManager;
    //集合的使用一定要new
    private List<InvitationBean.DataBean.RowsBean> mList = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;
    /**
     * 1-based page number sent with each list request at 20 rows per page; a reply for page 1
     * replaces mList and any other page is appended to it.
     */
    int page = 1;

    @BindView(R.id.member_tv)
    TextView memberTv;
    @BindView(R.id.have_time)
    TextView haveTimeTv;
    @BindView(R.id.no_have_time)
    TextView noHaveTimeTv;
    @BindView(R.id.search_et)
    EditText searchEt;
    @BindView(R.id.search_delete)
    ImageView searchDelete;
    private String userId;
    /**
     * Matched in onRequestPermissionsResult to pick out the answer to the CALL_PHONE request made
     * from a row dialog.
     */
    private final static int PERMISSION_REQUEST_CODE = 1101;
    /**
     * Holds the number chosen in a row dialog while the permission prompt is showing, because the
     * permission callback carries no link back to the row that asked.
     */
    private String callPhone = "";

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_invitation_list);
        initTitlebar("我的邀请", R.mipmap.nav_btn_back, 0, "");
        // Binding must follow setContentView so the @BindView ids exist in the inflated layout;
        // each lookup is a required view, so a missing id fails here.
        ButterKnife.bind(this);
        userId = getIntent().getStringExtra("userId");
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        // The back arrow is not in the @OnClick list, so it is wired by hand to onClick, whose
        // img_left case finishes the activity.
        findViewById(R.id.img_left).setOnClickListener(this);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter gets the current list instance, but a page-1 reply later replaces mList, so
        // every change is pushed with mAdapter.refresh(mList) rather than relying on the shared
        // reference.
        mAdapter = new InvitationListAdapter(this, mLayoutManager, mList, new MyInvitationItemCallbackListener() {
            @Override
            public void onItemCallBack(int position) {
                // Keeps at most one row expanded: tapping the open row closes all rows, tapping
                // another row closes all and opens that one. With row 2 open, tapping row 5 leaves
                // only row 5 open, and tapping row 5 again leaves none open.
                if (mList.get(position).isMyIsShow()) {
                    for (InvitationBean.DataBean.RowsBean bean : mList) {
                        bean.setMyIsShow(false);
                    }
                } else {
                    for (InvitationBean.DataBean.RowsBean bean : mList) {
                        bean.setMyIsShow(false);
                    }
                    mList.get(position).setMyIsShow(true);
                }
                mAdapter.refresh(mList);
            }

            @Override
            public void onItemLongCallBack(int position) {
                // The dialog callbacks read mList.get(position) when they run, not when the dialog
                // opens, so they act on whatever row sits at that index at that moment.
                DialogUtil.setInvitation(MyInvitationListActivity.this, mList.get(position).getName(), mList.get(position).getState(), new MyInvitationCallbackListener() {
                    @Override
                    public void call() {
                        // From API 23 CALL_PHONE is granted at runtime, so the number is stored
                        // and the call dialog waits for onRequestPermissionsResult; older versions
                        // show the call dialog at once.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            String[] perms = {Manifest.permission.CALL_PHONE};
                            requestPermissions(perms, PERMISSION_REQUEST_CODE);
                            callPhone = mList.get(position).getPhone();
                        } else {
                            DialogUtil.callPhone(MyInvitationListActivity.this, "呼叫\n" + mList.get(position).getPhone(), new MyOnClickListener() {
                                @Override
                                public void onClick() {
                                    Intent intent = new Intent(Intent.ACTION_CALL);
                                    Uri data = Uri.parse("tel:" + mList.get(position).getPhone());
                                    intent.setData(data);
                                    startActivity(intent);
                                }
                            });
                        }
                    }

                    @Override
                    public void prohibit(int type) {
                        // Maps the dialog's type to the state sent to the server: type 1 sends "2"
                        // and any other type sends "1", with the row id as a decimal string.
                        if (type == 1) {
                            upStaffYmzsUsers("2", "" + mList.get(position).getId());
                        } else {
                            upStaffYmzsUsers("1", "" + mList.get(position).getId());
                        }
                    }
                });
            }

            // Opens the same dialog as a long press, but every callback uses the bean handed over
            // by the adapter instead of an index into mList.
            @Override
            public void onItemSubCallBack(InvitationBean.DataBean.RowsBean bean) {
                DialogUtil.setInvitation(MyInvitationListActivity.this, bean.getName(), bean.getState(), new MyInvitationCallbackListener() {
                    @Override
                    public void call() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            String[] perms = {Manifest.permission.CALL_PHONE};
                            requestPermissions(perms, PERMISSION_REQUEST_CODE);
                            callPhone = bean.getPhone();
                        } else {
                            DialogUtil.callPhone(MyInvitationListActivity.this, "呼叫\n" + bean.getPhone(), new MyOnClickListener() {
                                @Override
                                public void onClick() {
                                    Intent intent = new Intent(Intent.ACTION_CALL);
                                    Uri data = Uri.parse("tel:" + bean.getPhone());
                                    intent.setData(data);
                                    startActivity(intent);
                                }
                            });
                        }
                    }

                    @Override
                    public void prohibit(int type) {
                        if (type == 1) {
                            upStaffYmzsUsers("2", "" + bean.getId());
                        } else {
                            upStaffYmzsUsers("1", "" + bean.getId());
                        }
                    }
                });
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only a refresh re-fetches the three counts alongside page 1; the search, filter
                // and state-change reloads leave the count labels as they are.
                page = 1;
                newGetStaffYmzsUsers();
                newGetStaffYmzsUserNumBySeekType();
            }
        });
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // isOne stays false until a list request has succeeded, so scrolling before the
                // first load does not move page forward.
                if (isOne) {
                    page++;
                    newGetStaffYmzsUsers();
                }
            }
        });
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only toggles the clear icon; typing does not search, since seek is copied from
                // the field only when the sousuo button is tapped.
                if (s != null && s.length() > 0) {
                    searchDelete.setVisibility(View.VISIBLE);
                } else {
                    searchDelete.setVisibility(View.GONE);
                }
            }
        });
        searchDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // seek is cleared as well as the field because list requests read seek, not the
                // text; seekType is kept, so the current filter still applies.
                searchEt.setText("");
                seek = "";
                page = 1;
                newGetStaffYmzsUsers();
            }
        });
    }

    @Override
    protected void initData() {
        // The user arrives asynchronously; until then myInfo is null and myCode is empty, and the
        // invite button does nothing while myInfo is null.
        new UserUtils().getUserInfoByToken(this, new GetUserCallbackListener() {
            @Override
            public void getUser(UserInfo userInfo) {
                myInfo = userInfo;
                myCode = "" + userInfo.getData().getCode();
            }
        }, true);
        // The list and counts are requested in parallel and do not wait for the user info.
        newGetStaffYmzsUsers();
        newGetStaffYmzsUserNumBySeekType();
    }


    /**
     * Set true after the first successful list load and never reset; gates onLoadMore.
     */
    boolean isOne = false;
    /**
     * Search text sent with every list request; changed only by the sousuo tap and the clear
     * button.
     */
    String seek = "";
    /**
     * Filter sent with every list request: null for all invitees, "2" from have_time or its title,
     * "1" from no_have_time or its title.
     */
    String seekType = null;

    @Override
    @OnClick({R.id.member_tv, R.id.have_time, R.id.no_have_time, R.id.sousuo,
            R.id.tv1, R.id.have_time_title, R.id.no_have_time_title, R.id.yaoqing_img})
    public void onClick(View view) {
        // Each search or filter case sets page to 1 so the reply replaces the list instead of
        // being appended; search keeps seekType and a filter keeps seek, so the two combine.
        switch (view.getId()) {
            // Reached only through the listener set in initView, since img_left is not in the
            // @OnClick list.
            case R.id.img_left:
                finish();
                break;
            case R.id.sousuo:
                page = 1;
                seek = searchEt.getText().toString();
                newGetStaffYmzsUsers();
                break;
            case R.id.member_tv:
            case R.id.tv1:
                seekType = null;
                page = 1;
                newGetStaffYmzsUsers();
                break;
            case R.id.have_time:
            case R.id.have_time_title:
                seekType = "2";
                page = 1;
                newGetStaffYmzsUsers();
                break;
            case R.id.no_have_time:
            case R.id.no_have_time_title:
                seekType = "1";
                page = 1;
                newGetStaffYmzsUsers();
                break;
            case R.id.yaoqing_img:
                //邀请好友
                if (ActivityUtils.isFastClick()) {
                    if (myInfo != null) {
                        // Roles 1, 3, 4, 6 and 8 get the share dialog with a registration link
                        // carrying myCode; any other role opens the invitation page in
                        // WebActivity, with the saved token and the current time in the query.
                        if (myInfo.getData().getRole() == 1 || myInfo.getData().getRole() == 3 || myInfo.getData().getRole() == 4 || myInfo.getData().getRole() == 6
                                || myInfo.getData().getRole() == 8) {
                            UMImage thumb = new UMImage(this, R.mipmap.fenxiang_logo);
                            // Declared final so the share callbacks below can capture it; myCode
                            // comes from the user fetched in initData.
                            final UMWeb web = new UMWeb("http://invite.example/zs/Assistant_registration.html?userCode=" + myCode);
                            web.setTitle("注册示例应用");//标题
                            web.setThumb(thumb);  //缩略图
                            web.setDescription("医美行业都在用的资源共享平台。海量案例等你下载");//描述
                            DialogUtil.share(this, new MyShareClickListener() {
                                @Override
                                public void wexin() {
                                    new ShareAction(MyInvitationListActivity.this).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).share();
                                }

                                @Override
                                public void wexinCircle() {
                                    new ShareAction(MyInvitationListActivity.this).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).share();
                                }

                                @Override
                                public void qCode() {
                                    if (ActivityUtils.isFastClick()) {
                                        startActivity(new Intent(MyInvitationListActivity.this, MyQcodeActivity.class));
                                    }
                                }
                            });
                        } else {
                            // The t parameter takes the current time in milliseconds, so each
                            // opening asks for a different URL.
                            startActivity(new Intent(this, WebActivity.class).putExtra("url",
                                    "https://invite.example/zs//invitation/invitation.html?token=" + SPUtils.get(this, "PERSONAL_TOKEN", "") + "&t=" + System.currentTimeMillis()).putExtra("more", R.mipmap.top_more)
                                    .putExtra("title", "邀请好友"));
                        }
                    }
                }
                break;
        }
    }

    /**
     * Only failures reach the user, as a long toast with the throwable's message; start, result
     * and cancel are ignored.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(MyInvitationListActivity.this, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };
    /**
     * Stays null until getUserInfoByToken answers; the invite branch of onClick checks for that.
     */
    UserInfo myInfo = null;
    String myCode = "";

    //获取邀请人列表
    private void newGetStaffYmzsUsers() {
        // Snapshots page at send time so the reply decides replace or append by the page it asked
        // for, even if a refresh resets page before it arrives.
        final int reqPage = page;
        // Sends seek, seekType, the page, a page size of 20 and the saved token, which defaults to
        // an empty string when none is stored.
        HttpUtils.getInstance().create(ApiService.class).newGetStaffYmzsUsers(seek, seekType, page, 20, "" + SPUtils.get(this, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        Gson gson = new Gson();
                        // The response's data is turned into a string and parsed again as
                        // InvitationBean, whose data rows hold this page.
                        final InvitationBean bean = gson.fromJson("" + response.body().getData(), InvitationBean.class);
                        // If page 1 returns 20 rows, mList holds those 20; a page-2 reply of 5
                        // rows then makes it 25.
                        if (reqPage == 1) {
                            mList = bean.getData().getRows();
                        } else {
                            mList.addAll(bean.getData().getRows());
                        }
                        mAdapter.refresh(mList);
                        // Stops the pull-to-refresh spinner when this load came from a swipe.
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        // From now on onLoadMore may ask for further pages.
                        isOne = true;
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(MyInvitationListActivity.this, t.getMessage());
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    //变更其状态
    private void upStaffYmzsUsers(String state, String id) {
        // state is "1" or "2" as chosen in the dialog's prohibit callback, and id is the row id as
        // a string.
        HttpUtils.getInstance().create(ApiService.class).upStaffYmzsUsers(state, id, "" + SPUtils.get(this, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // After a state change, the list is reloaded from page 1 with the
                        // current seek and seekType.
                        page = 1;
                        // Reloads page 1 with the current seek and seekType so the changed row
                        // shows its new state; the counts are not re-fetched.
                        newGetStaffYmzsUsers();
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(MyInvitationListActivity.this, t.getMessage());
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    //获取邀请人数统计:总数、未超时、已超时
    private void newGetStaffYmzsUserNumBySeekType() {
        // The counts take only the token, so search and filter never change them; they reload only
        // from initData and pull-to-refresh.
        HttpUtils.getInstance().create(ApiService.class).newGetStaffYmzsUserNumBySeekType("" + SPUtils.get(this, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        Gson gson = new Gson();
                        MyInvitationBean bean = gson.fromJson("" + response.body().getData(), MyInvitationBean.class);
                        // Total goes to memberTv, not-exceeded to haveTimeTv, exceeded to
                        // noHaveTimeTv, each as decimal text.
                        memberTv.setText("" + bean.getData().getAll());
                        haveTimeTv.setText("" + bean.getData().getNoExceed());
                        noHaveTimeTv.setText("" + bean.getData().getExceed());
                    }

                    // Errors are ignored, so the labels keep whatever text they had.
                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // grantResults can be empty when the prompt is dismissed without an answer; only an
            // explicit grant shows the call dialog, and a denial does nothing.
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    DialogUtil.callPhone(MyInvitationListActivity.this, "呼叫\n" + callPhone, new MyOnClickListener() {
                        @Override
                        public void onClick() {
                            // ACTION_CALL places the call directly rather than opening the dialer,
                            // which is why the permission is needed.
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            Uri data = Uri.parse("tel:" + callPhone);
                            intent.setData(data);
                            startActivity(intent);
                        }
                    });
                }
            }
        }
    }
}
