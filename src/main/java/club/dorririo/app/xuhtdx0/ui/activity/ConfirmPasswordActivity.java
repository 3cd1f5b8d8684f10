/*
 * Second step of setting a payment password: the user types the password again, and it is checked
 * against the one passed in the "psw" extra. The box widget reports the typed string through
 * OnClickBoxListener, which runs the comparison. A match sends the password to the server, and a
 * mismatch shows a dialog. After the server accepts it, the screens held in
 * SetPayPasswordActivity.activity and SetPayPasswordTwoActivity.activity are closed before this
 * one finishes, so the earlier steps of the flow leave the back stack together.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.OnClickBoxListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.ui.view.RectangleBoxEditText;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Response;

public class ConfirmPasswordActivity extends BaseActivity {
    TextView bodyTv;
    RectangleBoxEditText rectangleBoxEditText;
    String psw;

    @Override
    protected void loadContentView() {
        mContext=this;
        setContentView(R.layout.activity_set_pay_pasword_two);
        initTitlebar("确认支付密码",R.mipmap.nav_btn_back,0,"");
        setTopBgColor(R.color.white);
        ButterKnife.bind(this);
        // The first entry, sent by the previous screen under the "psw" key; the match check in
        // initView compares against it.
        psw=getIntent().getStringExtra("psw");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        bodyTv=findViewById(R.id.body_tv);
        bodyTv.setText("请再次输入，以确认密码");
        rectangleBoxEditText=findViewById(R.id.rectangleBoxEditText);
        rectangleBoxEditText.setMyOnClick(new OnClickBoxListener() {
            @Override
            public void onClick(String str) {
                // An exact, case-sensitive string match is required; on a mismatch no request is
                // made and only the dialog is shown.
                if (psw.equals(str)){
                    setPayPassword(str);
                }else {
                    DialogUtil.queren(ConfirmPasswordActivity.this, "两次密码输入不一样", "知道了", new OutListener() {
                        @Override
                        public void out() {
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.img_left){
            finish();
        }
    }

    public void setPayPassword(String pay_password){
        // The token stored under PERSONAL_TOKEN, with an empty default, is turned into a string
        // with +"" and sent along with the new password.
        HttpUtils.getInstance().create(ApiService.class).setPayPwd(pay_password,SPUtils.get(this,"PERSONAL_TOKEN","")+"").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                ToastUtil.ToastMsgShort(mContext,"设置成功");
                // Each static reference is checked for null before finish is called, so a screen
                // that is not held there is skipped.
                if (SetPayPasswordActivity.activity!=null){
                    SetPayPasswordActivity.activity.finish();
                }
                if (SetPayPasswordTwoActivity.activity!=null){
                    SetPayPasswordTwoActivity.activity.finish();
                }
                finish();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // The throwable's message is shown as-is in a confirm dialog whose listener does
                // nothing, and this screen stays open.
                DialogUtil.queren(ConfirmPasswordActivity.this, t.getMessage(), "知道了", new OutListener() {
                    @Override
                    public void out() {
                    }
                });
            }
        });
    }

}
