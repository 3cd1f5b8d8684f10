/*
 * Shows the user's linked payout accounts (WeChat and Alipay), lets them add or edit one, and in
 * selection mode returns the tapped account to the caller. Each onStart calls myThirdParty, which
 * rebuilds one row per account in addViewLL through addAccountView and hides the add buttons for
 * account types already present. The "back" extra picks the mode once, and the mode is then
 * carried only by the title text: row clicks compare titleTxv with "我的账户" to choose between
 * editing and returning a result. Adding or editing WeChat first asks UMShareAPI for the platform
 * profile, then sends its screen_name and openid to the server.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.AccountBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;

import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class SelectAccountActivity extends BaseActivity {
    TextView title1;
    LinearLayout addViewLL;
    LinearLayout addLL;
    TextView addWeixin;
    TextView addAlipayTips;
    TextView addAlipay;

    /**
     * Replaced wholesale on every successful fetch, never appended to, so it always mirrors the
     * last server response.
     */
    List<AccountBean.DataBean> mList = new ArrayList<>();

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_account_list);
        initTitlebar("选择提现账户", R.mipmap.nav_btn_back, 0, "");

        ButterKnife.bind(this);

        // Expects the caller to pass a "back" extra; "yes" means pick-an-account mode, and any
        // other value means the account management mode titled "我的账户".
        if (getIntent().getStringExtra("back").equals("yes")){
            titleTxv.setText("选择提现账户");
        }else {
            titleTxv.setText("我的账户");
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Refetching on every onStart makes accounts added or edited in AddAlipayAccountActivity show
     * up when the user comes back.
     */
    @Override
    protected void onStart() {
        super.onStart();
        myThirdParty();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left://返回
                finish();
                break;

            case R.id.add_weixin://添加微信
                // The WeChat authorization only starts when ActivityUtils.isFastClick() returns
                // true, so a rejected tap does nothing.
                if (ActivityUtils.isFastClick()) {
                    UMShareAPI.get(this).getPlatformInfo(SelectAccountActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                        @Override
                        public void onStart(SHARE_MEDIA platform) {

                        }

                        @Override
                        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                            // The WeChat profile's screen_name becomes the nickname and its openid
                            // identifies the account on the server.
                            addThirdParty(data.get("screen_name"), data.get("openid"));
                        }

                        @Override
                        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                            Toast.makeText(mContext, "失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA platform, int action) {
                            Toast.makeText(mContext, "取消了", Toast.LENGTH_LONG).show();
                        }
                    });
                }
                break;

            case R.id.add_alipay://添加支付宝账户
                if (ActivityUtils.isFastClick()) {
                    startActivity(AddAlipayAccountActivity.class);
                }
                break;
        }
    }

    //添加微信账户
    private void addThirdParty(String nickname, String openid) {
        // Posts the new WeChat binding along with the token saved under "PERSONAL_TOKEN" (an empty
        // string if none), turned into a String by concatenation.
        HttpUtils.getInstance().create(ApiService.class).addThirdParty("", nickname, "1", openid
                , "", SPUtils.get(this,"PERSONAL_TOKEN","") + "", "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // Reloads the list so the new row appears and the add-WeChat button gets hidden.
                myThirdParty();
                ToastUtil.ToastMsgShort(SelectAccountActivity.this, "添加成功");
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(SelectAccountActivity.this, t.getMessage());
            }
        });
    }

    private void myThirdParty() {
        HttpUtils.getInstance().create(ApiService.class).myThirdParty(
                SPUtils.get(this,"PERSONAL_TOKEN","") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The response data is turned into text with + "" and parsed again by Gson as an
                // AccountBean, so getData() must render as that JSON shape.
                AccountBean bean = new Gson().fromJson(response.body().getData() + "", AccountBean.class);
                // A missing data array becomes an empty list, so the loop and size checks below
                // never see null.
                mList = bean.getData() != null ? bean.getData() : new ArrayList<>();

                // Clearing first keeps repeated onStart calls from stacking duplicate rows.
                addViewLL.removeAllViews();

                for (AccountBean.DataBean mBean : mList) {
                    addAccountView(mBean);
                }

                // One WeChat account (type 1) hides only the add-WeChat button; one account of any
                // other type hides the Alipay button and its tip; two or more hide the whole add
                // area. Nothing here sets these views back to VISIBLE, so once hidden they stay
                // hidden for this activity instance.
                if (null != mList && mList.size() > 0) {
                    title1.setVisibility(View.VISIBLE);
                    if (mList.size() == 1) {
                        if (mList.get(0).getType() == 1) {//微信
                            addWeixin.setVisibility(View.GONE);
                        } else {//支付宝
                            addAlipay.setVisibility(View.GONE);
                            addAlipayTips.setVisibility(View.GONE);
                        }
                    } else {
                        addLL.setVisibility(View.GONE);
                    }
                } else {
                    title1.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // A failed fetch hides only the header; rows and add buttons keep their previous
                // state.
                title1.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Inflates item_account without a parent, fills it by account type, attaches a mode-dependent
     * click handler, and appends it to addViewLL.
     */
    public void addAccountView(AccountBean.DataBean bean) {
        View view1 = LayoutInflater.from(this).inflate(R.layout.item_account, null);
        ImageView img = view1.findViewById(R.id.img);
        TextView title = view1.findViewById(R.id.title);
        TextView account = view1.findViewById(R.id.account);
        if (bean.getType() == 1) {//微信
            img.setImageResource(R.mipmap.ic_wx);
            title.setText("微信账户");
            // WeChat rows show getName(), while Alipay rows show getUsername(); + "" turns a null
            // into the text "null".
            account.setText(bean.getName() + "");
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The mode is read back from the title text set in loadContentView, so
                    // changing either title string breaks this check.
                    if (titleTxv.getText().toString().equals("我的账户")) {
                        if (ActivityUtils.isFastClick()) {
                            UMShareAPI.get(SelectAccountActivity.this).getPlatformInfo(SelectAccountActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                                @Override
                                public void onStart(SHARE_MEDIA platform) {

                                }

                                @Override
                                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                                    // Rebinds this existing row's id to whatever WeChat identity
                                    // the user authorizes now.
                                    editThirdParty(bean.getId()+"",data.get("screen_name"), data.get("openid"));
                                }

                                @Override
                                public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                                    Toast.makeText(mContext, "失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA platform, int action) {
                                    Toast.makeText(mContext, "取消了", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    } else {
                        // Returns the row's id and name as "accountId" and "account", then closes
                        // this screen.
                        Intent intent = new Intent();
                        intent.putExtra("accountId", bean.getId() + "");
                        intent.putExtra("account", bean.getName() + "");
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            });
        } else {//支付宝
            img.setImageResource(R.mipmap.ic_alipy);
            title.setText("支付宝账户");
            account.setText(bean.getUsername() + "");
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (titleTxv.getText().toString().equals("我的账户")) {
                        // Opens the same screen used for adding, but with id, name and userName
                        // extras so it can act on this existing account.
                        startActivity(new Intent().putExtra("id", bean.getId() + "")
                                .putExtra("name", bean.getName() + "").putExtra("userName", bean.getUsername() + "")
                                .setClass(SelectAccountActivity.this, AddAlipayAccountActivity.class));
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("accountId", bean.getId() + "");
                        // Like the WeChat branch, the result carries getName(), not the username
                        // shown on the row.
                        intent.putExtra("account", bean.getName() + "");
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            });
        }

        addViewLL.addView(view1);
    }

    /**
     * Unlike addThirdParty, success closes the screen instead of reloading the list.
     */
    private void editThirdParty(String id,String nickname, String openid) {
        HttpUtils.getInstance().create(ApiService.class).editThirdParty("", nickname,
                id, "", openid
                , SPUtils.get(this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                finish();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(SelectAccountActivity.this, t.getMessage());
            }
        });
    }

}
