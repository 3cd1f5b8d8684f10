/*
 * Lets a signed-in user change the login password. ButterKnife.bind fills the three text fields,
 * and the OK click checks them in this order: old password empty, new password empty, repeat
 * empty, then the two new entries differ. The first failing check shows a toast and stops. Only
 * when every check passes does upPassword send the new and old password with the stored token.
 * Success shows a toast and closes the screen, and failure shows the error message.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Response;

public class ChangePasswordActivity extends BaseActivity {

  EditText etPassword;
  EditText etNewPassword;
  EditText etNewPassword2;
  @Override
  protected void loadContentView() {
    mContext = this;
    setContentView(R.layout.activity_change_password);
    initTitlebar("修改密码", R.mipmap.nav_btn_back, 0, "");
    // Must come after setContentView, because binding searches the window's decor view; until it
    // runs, the three EditText fields are null.
    ButterKnife.bind(this);
  }

  @Override
  protected void initView() {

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
      case R.id.ok_tv:
        if (StringUtil.isEmpty(etPassword.getText().toString())) {
          ToastUtil.ToastMsgShort(mContext, "请输入旧密码");
        } else if (StringUtil.isEmpty(etNewPassword.getText().toString())) {
          ToastUtil.ToastMsgShort(mContext,"请输入新密码");
        } else if (StringUtil.isEmpty(etNewPassword2.getText().toString())) {
          ToastUtil.ToastMsgShort(mContext,"请再输入新密码");
        } else if (!etNewPassword.getText().toString().equals(etNewPassword2.getText().toString())) {
          ToastUtil.ToastMsgShort(mContext,"两次密码输入不一致");
        } else {
          upPassword(etNewPassword.getText().toString(), etPassword.getText().toString());
        }

        break;
    }
  }

  /**
   * Takes the new password first and the old one second, matching the OK branch. The token is read
   * through SPUtils under PERSONAL_TOKEN with an empty default and made a String by prefixing "".
   * "2" is always passed as the fourth argument.
   */
  void upPassword(String newPwd,String oldPwd) {
    HttpUtils.getInstance().create(ApiService.class).upPassword(newPwd,oldPwd, ""+
      SPUtils.get(ChangePasswordActivity.this, "PERSONAL_TOKEN", ""), "2")
            .enqueue(new RequestCallBack<BaseRespone>() {
              @Override
              public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> rsp) {
                ToastUtil.ToastMsgShort(mContext, "修改成功");
                finish();
              }

              @Override
              public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
              }

            });
  }


}
