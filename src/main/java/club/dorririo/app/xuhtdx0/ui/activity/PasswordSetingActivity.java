/*
 * Shows the payment password settings screen. Each time the screen becomes visible it asks the
 * server whether a payment password exists, then shows or hides change, wjmm, view1 and view2 to
 * match. Its click handler opens the related screens.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class PasswordSetingActivity extends BaseActivity {
    private static final int PERMISSION_REQUEST_CODE = 1101;
    /**
     * Package-private so PasswordSetingActivity_ViewBinding in the same package can assign them.
     * They stay null until ButterKnife.bind runs.
     */
    TextView change;
    TextView wjmm;
    View view1,view2;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_password_setting);
        initTitlebar("支付密码设置",R.mipmap.nav_btn_back,0,"");
        // Must follow setContentView, because the binding looks the views up in the window's decor
        // view and throws if they are not there yet.
        ButterKnife.bind(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checking in onStart refreshes the entries whenever the activity becomes visible again,
        // for example after returning from SetPayPasswordActivity.
        whetherHavePayPwd();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    public void onClick(View view) {
        // The branch is chosen by view id. Navigation happens only when
        // ActivityUtils.isFastClick() returns true, and ids not listed here do nothing.
        switch (view.getId()){
            case R.id.img_left:
                finish();
                break;
            case R.id.change:
                if (ActivityUtils.isFastClick())
                startActivity(new Intent().setClass(this, ChangePayPasswordActivity.class));
                break;
            case R.id.my_account:
                if (ActivityUtils.isFastClick())
                startActivity(new Intent().putExtra("back","no").setClass(this, SelectAccountActivity.class));
                break;
            case R.id.wjmm:
                if (ActivityUtils.isFastClick())
                    startActivity(new Intent().putExtra("wjmm","1").setClass(this,SetPayPasswordActivity.class));
                break;
        }

    }


    private void whetherHavePayPwd(){
        HttpUtils.getInstance().create(ApiService.class).whetherHavePayPwd(""+ SPUtils.get(this,"PERSONAL_TOKEN","")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    // getData is turned into text and parsed again. For example, {"data":"1"}
                    // shows the four views and {"data":"0"} hides them. A missing key or
                    // unparsable text falls into the catch and leaves visibility unchanged.
                    JSONObject jsonObject = new JSONObject(""+response.body().getData());
                    if(jsonObject.getString("data").equals("1")){
                        change.setVisibility(View.VISIBLE);
                        wjmm.setVisibility(View.VISIBLE);
                        view1.setVisibility(View.VISIBLE);
                        view2.setVisibility(View.VISIBLE);
                    }else {
                        change.setVisibility(View.GONE);
                        wjmm.setVisibility(View.GONE);
                        view1.setVisibility(View.GONE);
                        view2.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                // A failed request only shows the exception message, so the views keep their
                // current visibility.
                ToastUtil.ToastMsgShort(PasswordSetingActivity.this,e.getMessage());
            }
        });
    }
}
