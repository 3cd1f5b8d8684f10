/*
 * Changes the account's phone number in two steps: request a code for the new number, then submit
 * the code together with the number. The get-code click requires exactly 11 characters, starts a
 * 60-second countdown on the button and sends the request. The submit click requires both fields
 * to be non-empty and calls upPhone with the code, the number and the stored token; success closes
 * the screen. One timer is created per activity and is cancelled in onDestroy.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.utils.MD5Utils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Response;

public class ChangePhoneActivity extends BaseActivity {

  TextView tvGetCode;
  EditText etPhone;
  EditText etCode;

  private TimeCount time;
  @Override
  protected void loadContentView() {
    mContext = this;
    setContentView(R.layout.activity_change_phone);
    initTitlebar("修改手机号", R.mipmap.nav_btn_back, 0, "");
    // 60000 ms total with a tick every 1000 ms. For example, a tick with 42300 ms left shows
    // "42s", because integer division drops the remainder.
    time = new TimeCount(60000, 1000);
    ButterKnife.bind(this);
  }

  @Override
  protected void initView() {

  }

  @Override
  protected void initData() {

  }

  @Override
  protected void onDestroy() {
    // Cancelling stops ticks from reaching tvGetCode after the activity is gone.
    if (time != null) {
      time.cancel();
    }
    super.onDestroy();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.img_left:
        finish();
        break;
      case R.id.tv_get_code:
        String phone = etPhone.getText().toString();
        // Only the length is checked here. For example, a 10-character entry shows the format
        // toast and returns without starting the timer or sending anything.
        if (phone.length() != 11) {
          Toast.makeText(ChangePhoneActivity.this, "手机号格式错误", Toast.LENGTH_SHORT).show();
          return;
        }
        // The timer starts before the request and is not stopped on failure, so the button stays
        // locked for the full countdown either way.
        time.start();
        sendAuthCode( phone);
        break;
      case R.id.change_phone_tv:
        // Submit checks only that the fields are non-empty and does not repeat the 11-character
        // length check.
        if (StringUtil.isEmpty(etPhone.getText().toString())) {
          ToastUtil.ToastMsgShort(mContext, "请输入新手机号");
        } else if (StringUtil.isEmpty(etCode.getText().toString())) {
          ToastUtil.ToastMsgShort(mContext,"请输入验证码");
        } else {
          upPhone(etCode.getText().toString(),etPhone.getText().toString());
        }

        break;
    }
  }

  /**
   * Inner class so it can reach tvGetCode. Each tick makes the button unclickable, and onFinish
   * restores the label and makes it clickable again.
   */
  class TimeCount extends CountDownTimer {
    public TimeCount(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
      tvGetCode.setClickable(false);
      tvGetCode.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
      tvGetCode.setText("获取验证码");
      tvGetCode.setClickable(true);
    }
  }

  void sendAuthCode(String phone) {
    // The second argument hashes the phone plus a fixed suffix with MD5, then hashes that hex
    // result plus a second fixed suffix again, both in UTF-8.
    HttpUtils.getInstance().create(ApiService.class).sendSignCode(phone, MD5Utils.MD5Encode(MD5Utils.MD5Encode(phone + "sylt", "utf-8") + "ymkj", "utf-8"))
            .enqueue(new RequestCallBack<BaseRespone>() {
              @Override
              public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                ToastUtil.ToastMsgShort(mContext, "发送成功");
              }

              @Override
              public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
              }

            });
  }


  /**
   * Takes the code first and the phone second, matching the submit branch. The token comes from
   * SPUtils under PERSONAL_TOKEN with an empty default, and "2" is always passed last.
   */
  void upPhone(String code,String phone) {
    HttpUtils.getInstance().create(ApiService.class).upPhone(code,phone, ""+
      SPUtils.get(ChangePhoneActivity.this, "PERSONAL_TOKEN", ""), "2")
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
