/*
 * Shows the user's wallet: balances and income totals at the top, and a two-page pager of detail
 * lists below. Each onStart sends three independent requests and a user-info lookup. Their results
 * arrive asynchronously in the fields number, havePsw and isHaveAccount, which onClick reads later
 * to decide where the withdraw button leads. View fields are assigned by the binding during
 * loadContentView, so initView and every callback that touches a view rely on that binding having
 * run first. MyPagerChangeListener keeps the two tab headers in step with the pager.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.AccountBean;
import club.dorririo.app.xuhtdx0.bean.home.UserInfo;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.GetUserCallbackListener;
import club.dorririo.app.xuhtdx0.listener.GetWhetherIdCardCallbackListener;
import club.dorririo.app.xuhtdx0.listener.MyOnClickListener;
import club.dorririo.app.xuhtdx0.ui.fragment.MyWalletDetailedListFagment;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.UserUtils;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class MyWalletActivity extends BaseActivity {

    // Views are bound by MyWalletActivity_ViewBinding
    LinearLayout myPswLL;
    TextView priceTv;
    TextView goldTv;
    TextView publishPriceTv;
    TextView yaoqingPriceTv;
    TextView tixianPriceTv;
    TextView priceTv2;
    TextView tv1;
    TextView tv2;
    ImageView img1;
    ImageView img2;

    SlidingTabLayout tabLayout;
    ViewPager viewPager;

    private static final int PERMISSION_REQUEST_CODE = 1101;
    /**
     * Set only by whetherHavePayPwd: true when the server reports "1", false until that response
     * arrives. Read only by the withdraw branch of onClick.
     */
    boolean havePsw = false;
    /**
     * Set by myThirdParty: true when the server returns at least one account. A failed request
     * leaves the previous value in place.
     */
    boolean isHaveAccount = false;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_my_wallet);
        initTitlebar("钱包", R.mipmap.nav_btn_back, 0, "设置");
        setTopBgColor(R.color.white);
        // Assigns every bound view field and click listener. initView dereferences viewPager and
        // tabLayout, so this bind must come before it.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        // Recolors the header texts and indicator images whenever a page is selected, whether by
        // swipe or by the header clicks below.
        viewPager.setOnPageChangeListener(new MyPagerChangeListener());
        List<Fragment> mFragmentList = new ArrayList<Fragment>();
        // Both pages use the same fragment class. Argument 2 builds the first page and 1 the
        // second, matched by position to the two titles passed on the next line.
        mFragmentList.add(new MyWalletDetailedListFagment(MyWalletActivity.this, 2));
        mFragmentList.add(new MyWalletDetailedListFagment(MyWalletActivity.this, 1));
        tabLayout.setViewPager(viewPager, new String[]{"收入", "支出"}, MyWalletActivity.this, (ArrayList<Fragment>) mFragmentList);
        viewPager.setCurrentItem(0);

        // These header containers sit outside the tab layout and only move the pager to page 0 or
        // 1. The page listener set above then updates their highlight.
        findViewById(R.id.tab_layout1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        findViewById(R.id.tab_layout2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Count reported by checkIsPublishOr. It starts at 0, so a withdraw click before the response
     * arrives sees 0 < 3 and only gets the tips dialog.
     */
    int number = 0;

    /**
     * Fetches the count into number. The response's data is itself a JSON string whose "data"
     * field holds the count as text, e.g. {"data":"4"} sets number to 4, which passes the withdraw
     * threshold. If the request fails, number keeps its previous value.
     */
    void checkIsPublishOr() {
        // The token is read from shared preferences with an empty default. The + "" turns the
        // stored value into a String.
        Call<BaseRespone> call = HttpUtils.getInstance().create(ApiService.class).checkIsPublishOr(SPUtils.get(MyWalletActivity.this, "PERSONAL_TOKEN", "") + "");
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    JSONObject mJson = new JSONObject(response.body().getData() + "");
                    String data = mJson.getString("data");
                    number = Integer.parseInt(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // All four lookups run in parallel on every onStart, so returning from a password, account
        // or identity screen refreshes the flags the withdraw button reads. Their completion order
        // is not fixed.
        checkIsPublishOr();
        whetherHavePayPwd();
        myThirdParty();
        new UserUtils().getUserInfoByToken(MyWalletActivity.this, new GetUserCallbackListener() {
            @Override
            public void getUser(UserInfo info) {
                // priceTv shows money, while goldTv and priceTv2 both show balance.
                priceTv.setText(info.getData().getMoney() + "");
                goldTv.setText(info.getData().getBalance() + "");
                priceTv2.setText(info.getData().getBalance() + "");
                // Each total falls back to "0.00" when the server value is empty, e.g. an empty
                // payUserSum renders as 0.00 in the invite-income line.
                String publishSum = "0.00";
                String inviteSum = "0.00";
                String cashSum = "0.00";
                if (!StringUtil.isEmpty(info.getData().getPayProductionSum())) {
                    publishSum = info.getData().getPayProductionSum();
                }
                if (!StringUtil.isEmpty(info.getData().getPayUserSum())) {
                    inviteSum = info.getData().getPayUserSum();
                }
                if (!StringUtil.isEmpty(info.getData().getCashMoney())) {
                    cashSum = info.getData().getCashMoney();
                }
                publishPriceTv.setText("上传收入：" + publishSum + "元");
                yaoqingPriceTv.setText("邀请收入：" + inviteSum + "元");
                tixianPriceTv.setText("累计提现：" + cashSum + "元");
            }
        },true);
    }

    /**
     * Every navigating branch runs only when ActivityUtils.isFastClick() returns true; otherwise
     * the click does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.my_jb_ll:
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent().setClass(MyWalletActivity.this, MyGoldCoinTwoActivity.class));
                }
                break;
            case R.id.my_account_ll:
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent().putExtra("back","no").setClass(MyWalletActivity.this, SelectAccountActivity.class));
                }
                break;
            case R.id.my_psw_ll:
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent().setClass(MyWalletActivity.this, PasswordSetingActivity.class));
                }
                break;
            // Withdraw flow: number < 3 shows the tips dialog, whose confirm action opens
            // TeamPublishActivity. Otherwise the code checks identity verification, then the pay
            // password, then the third-party account, and sends the user to the first missing
            // step. When all three exist, it opens the withdrawal web page with the token
            // appended. E.g. number 3, t 1, havePsw true and isHaveAccount false opens
            // SelectAccountActivity.
            case R.id.cash_withdrawal:
                if (ActivityUtils.isFastClick()) {
                    if (number < 3) {
                        DialogUtil.tiXianTips(this, number + "", new MyOnClickListener() {
                            @Override
                            public void onClick() {
                                startActivity(new Intent(MyWalletActivity.this, TeamPublishActivity.class));
                                overridePendingTransition(R.anim.from_bottom_to_top, R.anim.anim_silent);
                            }
                        });
                    } else {
                        // Identity status comes back through the listener. Only t equal to 1
                        // proceeds to the password and account checks; any other value opens
                        // RealNameActivity.
                        new UserUtils().getUserWhetherIdCard(this, new GetWhetherIdCardCallbackListener() {
                            @Override
                            public void getUserWhetherIdCard(int t, String message) {
                                if (t == 1) {//实名认证过
                                    if (!havePsw) {//没设置过密码
                                        startActivity(new Intent().setClass(MyWalletActivity.this, SetPayPasswordTwoActivity.class));
                                    } else {//设置过
                                        if (isHaveAccount) {//设置过三方账号
                                            startActivity(new Intent().putExtra("title", "提现").putExtra("url", "https://app.example/zs/withdrawal/withdrawal.html?token=" +
                                                    SPUtils.get(MyWalletActivity.this, "PERSONAL_TOKEN", "")).setClass(MyWalletActivity.this, WebActivity.class));
                                        } else {//没设置过三方账号
                                            startActivity(new Intent().putExtra("back","no").setClass(MyWalletActivity.this, SelectAccountActivity.class));
                                        }
                                    }
                                } else {//没实名认证
                                    startActivity(new Intent().setClass(MyWalletActivity.this, RealNameActivity.class));
                                }
                            }
                        });
                    }

                }
                break;
            // Opens the same screen as my_jb_ll.
            case R.id.cash_withdrawal2:
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent().setClass(MyWalletActivity.this, MyGoldCoinTwoActivity.class));
                }
                break;
            case R.id.go_web:
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent().putExtra("title", "推荐").putExtra("url", "https://app.example/zs/thread/Intended_customer_list.html?token=" +
                            SPUtils.get(MyWalletActivity.this, "PERSONAL_TOKEN", "")).setClass(MyWalletActivity.this, WebActivity.class));
                }
                break;
            case R.id.img_left:
                finish();
                break;
            case R.id.tv_right://跳到设置界面
                // Opens the same screen as my_psw_ll.
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent().setClass(MyWalletActivity.this, PasswordSetingActivity.class));
                }
                break;
            // Unlike cash_withdrawal, this shows the tips dialog whatever the value of number.
            case R.id.tips:
                if (ActivityUtils.isFastClick()) {
                    DialogUtil.tiXianTips(this, number + "", new MyOnClickListener() {
                        @Override
                        public void onClick() {
                            startActivity(new Intent(MyWalletActivity.this, TeamPublishActivity.class));
                            overridePendingTransition(R.anim.from_bottom_to_top, R.anim.anim_silent);
                        }
                    });
                }
                break;
        }
    }


    /**
     * Sets havePsw to true only when the nested "data" value is exactly "1"; any other value gives
     * false. A network failure shows the error message as a toast and leaves havePsw unchanged.
     */
    private void whetherHavePayPwd() {
        Call<BaseRespone> call = HttpUtils.getInstance().create(ApiService.class).whetherHavePayPwd(SPUtils.get(MyWalletActivity.this, "PERSONAL_TOKEN", "") + "");
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    JSONObject mJson = new JSONObject(response.body().getData() + "");
                    String data = mJson.getString("data");
                    if (data.equals("1")) {
                        havePsw = true;
                        myPswLL.setVisibility(View.GONE);
                    } else {
                        havePsw = false;
                        myPswLL.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(MyWalletActivity.this, t.getMessage());
            }
        });
    }


    /**
     * Position 0 colors tv1 blue and shows img1; position 1 does the same for tv2 and img2. Any
     * other position changes nothing.
     */
    public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    tv1.setTextColor(getResources().getColor(R.color.blue));
                    tv2.setTextColor(getResources().getColor(R.color.text_hint));
                    img1.setVisibility(View.VISIBLE);
                    img2.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    tv1.setTextColor(getResources().getColor(R.color.text_hint));
                    tv2.setTextColor(getResources().getColor(R.color.blue));
                    img1.setVisibility(View.INVISIBLE);
                    img2.setVisibility(View.VISIBLE);
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

    /**
     * Gson parses the nested data string into AccountBean. isHaveAccount becomes true only for a
     * non-null, non-empty list, e.g. an empty array gives false. Failures are ignored, so the last
     * value stays.
     */
    private void myThirdParty() {
        Call<BaseRespone> call = HttpUtils.getInstance().create(ApiService.class).myThirdParty(SPUtils.get(MyWalletActivity.this, "PERSONAL_TOKEN", "") + "");
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                List<AccountBean.DataBean> mList = new ArrayList<>();
                AccountBean bean = new Gson().fromJson(response.body().getData() + "", AccountBean.class);
                mList = bean.getData();
                if (mList != null && mList.size() > 0) {
                    isHaveAccount = true;
                } else {
                    isHaveAccount = false;
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }

}
