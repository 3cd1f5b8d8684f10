/*
 * Form for an Alipay account and its holder's name, used both to add a payout account and to edit
 * an existing one. A non-null "id" extra switches to edit mode: the button text changes and both
 * fields are prefilled from the "userName" and "name" extras. Text watchers on both fields
 * recolour the submit button. A click checks both fields, asks for confirmation through
 * DialogUtil.addAlipay, then sends the edit or add request and closes the screen on success.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Response;

public class AddAlipayAccountActivity extends BaseActivity {


    @BindView(R.id.account_et)
    EditText accountEt;
    @BindView(R.id.add_tv)
    TextView addTv;
    @BindView(R.id.name_et)
    EditText nameEt;
    /**
     * isAdd only reflects whether both fields hold non-blank text; it sets the button background
     * and is not checked when the button is clicked.
     */
    boolean isAdd = false;
    /**
     * id holds the record being edited and stays empty in add mode.
     */
    String id = "";

    @Override
    protected void loadContentView() {
        mContext = AddAlipayAccountActivity.this;
        setContentView(R.layout.activity_add_alipay_account);

        initTitlebar("添加账户", R.mipmap.nav_btn_back, 0, "");
        // Binding must follow setContentView and come before the intent check, because the prefill
        // writes into the bound fields.
        ButterKnife.bind(this);
        if (getIntent().getStringExtra("id") != null) {
            addTv.setText("确认修改");
            id = getIntent().getStringExtra("id");
            accountEt.setText(getIntent().getStringExtra("userName"));
            nameEt.setText(getIntent().getStringExtra("name"));
        }
    }

    @Override
    protected void initView() {
        // Both watchers act only after each edit, calling isAdd to recompute the button state.
        accountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isAdd();
            }
        });

        nameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isAdd();
            }
        });

    }


    @Override
    protected void initData() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.add_tv:
                // These checks do not rely on isAdd: blank or whitespace-only input stops with a
                // toast, and the account field is checked first.
                if (StringUtil.isEmpty(accountEt.getText().toString().trim())) {
                    ToastUtil.ToastMsgShort(AddAlipayAccountActivity.this, "请输入支付宝账号");
                    return;
                }

                if (StringUtil.isEmpty(nameEt.getText().toString().trim())) {
                    ToastUtil.ToastMsgShort(AddAlipayAccountActivity.this, "请输入姓名");
                    return;
                }


                DialogUtil.addAlipay(AddAlipayAccountActivity.this, accountEt.getText().toString().trim(), new OutListener() {
                    @Override
                    public void out() {
                        // The mode is decided from the intent extra again, the same check as in
                        // loadContentView; the trimmed name and account are passed in that order.
                        if (getIntent().getStringExtra("id") != null) {
                            editThirdParty(nameEt.getText().toString().trim(), accountEt.getText().toString().trim());
                        } else {
                            addThirdParty(nameEt.getText().toString().trim(), accountEt.getText().toString().trim());
                        }

                    }
                });
                break;
        }
    }

    public void isAdd() {
        isAdd = false;
        // Example: account "abc" with name "  " trims to an empty name, so the inactive background
        // is used.
        if (accountEt.getText().toString().trim().equals("") || nameEt.getText().toString().trim().equals("")) {
            isAdd = false;
        } else {
            isAdd = true;
        }

        if (isAdd) {
            addTv.setBackgroundResource(R.drawable.shape_theme_bg_5);
        } else {
            addTv.setBackgroundResource(R.drawable.shape_theme_no_bg_5);
        }
    }

    private void addThirdParty(String userName, String account) {
        // Sends the name and account with the stored token (an empty string if none) and fixed
        // literals for the other arguments. Success closes the screen; failure shows the
        // throwable's message.
        HttpUtils.getInstance().create(ApiService.class).addThirdParty("", userName, "2", "", account, "" + SPUtils.get(AddAlipayAccountActivity.this, "PERSONAL_TOKEN", ""), "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        finish();
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(AddAlipayAccountActivity.this, t.getMessage());
                    }
                });
    }

    private void editThirdParty(String userName, String account) {
        // Same call shape as addThirdParty, but it passes id so that the existing record is the
        // one changed; success also closes the screen.
        HttpUtils.getInstance().create(ApiService.class).editThirdParty("", userName, id, "", account, "" + SPUtils.get(AddAlipayAccountActivity.this, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        finish();
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(AddAlipayAccountActivity.this, t.getMessage());
                    }
                });
    }


}
