/*
 * Withdrawal form: shows the user's withdrawable balance, lets them pick a payout account and
 * enter an amount, then submits after a pay-password check. initData caches the user info in
 * myInfo and writes the balance line. Each onStart, myThirdParty re-queries the accounts and puts
 * the confirm button either in new-account mode or in submit mode. The text watcher recolours the
 * balance line and the button background as the amount changes. A valid submit opens the password
 * dialog, and verifyPayPwd then insertYmzsUserMoney run in turn before the result screen replaces
 * this one.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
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
import club.dorririo.app.xuhtdx0.listener.OnPayOrderListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.ui.view.AmountEditText;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.UserUtils;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Response;

public class CashWithdrawalActivity extends BaseActivity {

    //提现账户
    LinearLayout accountLL;
    //账户名字
    TextView accountTv;
    //提现金额
    AmountEditText priceEt;
    //全部提现
    TextView allPriceTv;
    //可提现金额
    TextView myPriceTv;
    /**
     * Confirm button whose text also serves as the mode flag: when myThirdParty has set it to
     * "提现至新账户", a tap opens account selection instead of submitting.
     */
    TextView okTv;

    int bankType = 3;
    /**
     * Empty until an account is picked; onActivityResult fills it, the submit check in onClick
     * rejects it while empty, and insertYmzsUserMoney sends it with the request.
     */
    String accountId = "";
    /**
     * Null until the user-info callback in initData runs, so every reader checks it first; until
     * then the balance line, the amount check and the "all" button do nothing.
     */
    UserInfo myInfo;
    /**
     * The confirm button's label from the layout, put back once the user has accounts.
     */
    private String okLabel;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_cash_withdrawal_new);
        initTitlebar("提现", R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // Loads the user info asynchronously and shows the balance in the form "可提现金额¥88.5" for a
        // balance of 88.5.
        new UserUtils().getUserInfoByToken(this, new GetUserCallbackListener() {
            @Override
            public void getUser(UserInfo info) {
                myInfo = info;
                myPriceTv.setText("可提现金额" + '\u00a5' + myInfo.getData().getMoney());
            }
        }, true);
    }

    @Override
    protected void initView() {
        allPriceTv.setOnClickListener(this);
        okTv.setOnClickListener(this);
        accountLL.setOnClickListener(this);
        okLabel = okTv.getText().toString();

        // The hint is rewrapped with a 16 dip AbsoluteSizeSpan (true means dip) over its whole
        // length, so it renders at 16dp whatever the field's own text size.
        String s = priceEt.getHint().toString();
        SpannableString ss = new SpannableString(s);
        AbsoluteSizeSpan ab1 = new AbsoluteSizeSpan(16, true);
        ss.setSpan(ab1, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceEt.setHint(new SpannableString(ss));
        priceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Re-evaluates after every edit, including text set by the "all" button. With a
            // balance of 50, typing 60 shows the red over-limit warning and the inactive
            // background; typing 30 restores the balance line, and the active background appears
            // only when an account name is shown. The background is visual only; onClick runs its
            // own checks.
            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().equals("")) {
                    if (myInfo != null) {
                        // Reads priceEt rather than s; here both hold the same text.
                        if (Double.parseDouble(priceEt.getText().toString()) > myInfo.getData().getMoney()) {
                            myPriceTv.setText("输入金额已超过可提现余额");
                            myPriceTv.setTextColor(getResources().getColor(R.color.color_red));
                            okTv.setBackground(getResources().getDrawable(R.drawable.shape_theme_no_bg_5));
                        } else {
                            if (StringUtil.isEmpty(accountTv.getText().toString())) {
                                myPriceTv.setTextColor(getResources().getColor(R.color.text_hint));
                                myPriceTv.setText("可提现金额" + '\u00a5' + myInfo.getData().getMoney());
                                okTv.setBackground(getResources().getDrawable(R.drawable.shape_theme_no_bg_5));
                            } else {
                                myPriceTv.setTextColor(getResources().getColor(R.color.text_hint));
                                myPriceTv.setText("可提现金额" + '\u00a5' + myInfo.getData().getMoney());
                                okTv.setBackground(getResources().getDrawable(R.drawable.shape_theme_bg_5));
                            }
                        }
                    }
                } else if (myInfo != null) {
                    if (StringUtil.isEmpty(accountTv.getText().toString())) {
                        myPriceTv.setTextColor(getResources().getColor(R.color.text_hint));
                        myPriceTv.setText("可提现金额" + '\u00a5' + myInfo.getData().getMoney());
                        okTv.setBackground(getResources().getDrawable(R.drawable.shape_theme_no_bg_5));
                    } else {
                        myPriceTv.setTextColor(getResources().getColor(R.color.text_hint));
                        myPriceTv.setText("可提现金额" + '\u00a5' + myInfo.getData().getMoney());
                        okTv.setBackground(getResources().getDrawable(R.drawable.shape_theme_bg_5));
                    }
                }
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so the account list is queried again whenever the screen comes
        // back to the foreground, for example after SelectAccountActivity closes.
        myThirdParty();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.all_price_tv:
                if (myInfo != null) {
                    // Fills in the full balance; setText fires afterTextChanged, which updates the
                    // warning and the button background.
                    priceEt.setText("" + myInfo.getData().getMoney());
                }
                break;
            case R.id.account_ll:
                // isFastClick lets through only one of several rapid taps, so a single selection
                // screen opens; request code 100 is the one onActivityResult matches.
                if (ActivityUtils.isFastClick()) {
                    startActivityForResult(new Intent().putExtra("back", "yes").setClass(this, SelectAccountActivity.class), 100);
                }
                break;
            case R.id.ok_tv:
                if (ActivityUtils.isFastClick()) {
                    if (okTv.getText().toString().equals("提现至新账户")) {
                        startActivityForResult(new Intent().putExtra("back", "yes").setClass(this, SelectAccountActivity.class), 100);
                    } else {
                        //提交
                        boolean b = true;
                        // The checks run in order: account, then empty amount, then minimum. Only
                        // the first failure is shown, so "0.5" with an account picked fails at the
                        // minimum check.
                        if (StringUtil.isEmpty(accountId)) {
                            ToastUtil.ToastMsgShort(this, "请选择提现账户");
                            b = false;
                        } else if (StringUtil.isEmpty(priceEt.getText().toString())) {
                            ToastUtil.ToastMsgShort(this, "请输入提现金额");
                            b = false;
                        } else {
                            if (Double.parseDouble(priceEt.getText().toString()) < 1) {
                                ToastUtil.ToastMsgShort(this, "最低提现金额1元");
                                b = false;
                            }
                        }
                        if (b) {
                            // The amount is shown in the pay-password dialog. Its pay callback
                            // starts the verify-then-withdraw chain, and wjmm opens
                            // SetPayPasswordActivity.
                            DialogUtil.payPassword(this, priceEt.getText().toString(), new OnPayOrderListener() {
                                @Override
                                public void pay(String s, String text) {
                                    //验证支付密码
                                    verifyPayPwd(s, text);
                                }

                                @Override
                                public void wjmm() {
                                    startActivity(new Intent().putExtra("wjmm", "1").setClass(CashWithdrawalActivity.this, SetPayPasswordActivity.class));
                                }
                            });
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 100 is taken, so a cancelled selection keeps the previous
        // account. The name put in accountTv is what afterTextChanged and myThirdParty test when
        // they choose the button background.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            accountId = data.getStringExtra("accountId");
            String account = data.getStringExtra("account");
            accountTv.setText(account);
        }
    }

    /**
     * Sends the amount, the password text, accountId and the stored PERSONAL_TOKEN, which "" +
     * turns into a String. On success it opens the result screen with the amount and the account
     * name and finishes, so back does not return to the filled form; on failure it toasts the
     * error text.
     */
    private void insertYmzsUserMoney(String price, String payPassword) {
        HttpUtils.getInstance().create(ApiService.class).insertYmzsUserMoney(price, payPassword, accountId, "" + SPUtils.get(this, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        startActivity(new Intent().putExtra("price", price).putExtra("account", accountTv.getText().toString()).setClass(CashWithdrawalActivity.this, CashWithdrawalResultActivity.class));
                        finish();
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(CashWithdrawalActivity.this, t.getMessage());
                    }
                });
    }

    /**
     * The password is checked on its own first. Only success calls insertYmzsUserMoney with the
     * same price and text; a failure shows the message in a dialog whose button only dismisses it,
     * leaving the form as it was.
     */
    private void verifyPayPwd(String price, String text) {
        HttpUtils.getInstance().create(ApiService.class).verifyPayPwd(text, "" + SPUtils.get(this, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        insertYmzsUserMoney(price, text);
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        DialogUtil.queren(CashWithdrawalActivity.this, t.getMessage(), "知道了", new OutListener() {
                            @Override
                            public void out() {
                            }
                        });
                    }
                });
    }

    /**
     * Fetches the payout accounts and sets the button mode. A null or empty list hides the account
     * row, relabels the button for a new account and makes it look active. Otherwise the row
     * shows, okLabel is put back, and the button looks active only when both an account and an
     * amount are filled. On failure nothing changes.
     */
    private void myThirdParty() {
        HttpUtils.getInstance().create(ApiService.class).myThirdParty("" + SPUtils.get(this, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The response data is converted to its string form and then parsed by
                        // Gson into AccountBean.
                        AccountBean bean = new Gson().fromJson("" + response.body().getData(), AccountBean.class);
                        if (bean.getData() == null || bean.getData().size() == 0) {
                            okTv.setText("提现至新账户");
                            accountLL.setVisibility(View.GONE);
                            okTv.setBackground(getResources().getDrawable(R.drawable.shape_theme_bg_5));
                        } else {
                            accountLL.setVisibility(View.VISIBLE);
                            okTv.setText(okLabel);
                            if (StringUtil.isEmpty(accountTv.getText().toString()) || StringUtil.isEmpty(priceEt.getText().toString())) {
                                okTv.setBackground(getResources().getDrawable(R.drawable.shape_theme_no_bg_5));
                            } else {
                                okTv.setBackground(getResources().getDrawable(R.drawable.shape_theme_bg_5));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                    }
                });
    }
}
