/*
 * First step of changing the pay password: the user enters the current pay password and the server
 * verifies it before the next screen opens. loadContentView binds two text views, sets the prompt
 * and hides the second line. initView attaches a listener to the box-style input, and that
 * listener passes the entered string to verifyPayPwd. On success SetPayPasswordTwoActivity starts
 * while this screen stays open, and on failure a dialog shows the error message. A static field
 * holds the current instance while it is alive.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.app.Activity;
import android.content.Intent;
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

import retrofit2.Call;
import retrofit2.Response;

public class ChangePayPasswordActivity extends BaseActivity {

	TextView bodyTv;
	TextView bodyTv2;
	RectangleBoxEditText rectangleBoxEditText;

	/**
	 * Set in loadContentView and cleared in onDestroy only while it still points at this instance,
	 * so destroying an older instance does not wipe a newer one.
	 */
	public static Activity activity;

	@Override
	protected void loadContentView() {
		mContext = this;
		activity = this;
		setContentView(R.layout.activity_set_pay_pasword_two);
		initTitlebar("身份验证", R.mipmap.nav_btn_back, 0, "");
		setTopBgColor(R.color.white);
		ButterKnife.bind(this);
		// Replaces the layout's text with the prompt for the existing pay password.
		bodyTv.setText("请输入支付密码");
		bodyTv2.setVisibility(View.GONE);
	}

	@Override
	protected void initView() {
		// Looked up directly, since the binding fills only the two text views.
		rectangleBoxEditText = findViewById(R.id.rectangleBoxEditText);

		rectangleBoxEditText.setMyOnClick(new OnClickBoxListener() {
			@Override
			public void onClick(String payPwd) {
				verifyPayPwd(payPwd);
			}
		});
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onDestroy() {
		// Guards against clearing a reference that a newer instance has already replaced.
		if (activity == this) {
			activity = null;
		}
		super.onDestroy();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_left:
				finish();
				break;
		}
	}

	void verifyPayPwd(String payPwd) {
		HttpUtils.getInstance().create(ApiService.class).verifyPayPwd(payPwd,
			"" + SPUtils.get(ChangePayPasswordActivity.this, "PERSONAL_TOKEN", ""))
			.enqueue(new RequestCallBack<BaseRespone>() {
				@Override
				public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
					// No finish() here, so pressing back on the next screen returns to this one.
					startActivity(new Intent().setClass(ChangePayPasswordActivity.this,SetPayPasswordTwoActivity.class));
				}

				@Override
				public void onFailure(Call<BaseRespone> call, Throwable t) {
					DialogUtil.queren(ChangePayPasswordActivity.this, t.getMessage(), "知道了", new OutListener() {
						@Override
						public void out() {

						}
					});
				}

			});
	}

}
