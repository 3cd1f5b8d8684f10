/*
 * Lets the user set a nickname and then routes them to the next onboarding screen. onClick
 * measures the name with ASCII characters counting 1 and all others counting 2, accepts only 3 to
 * 12, rejects "星河助理", and requires at least one Latin letter or CJK ideograph. It then calls
 * alterUserName. On success it reloads the user info: a user with no staff name goes to
 * SetStaffNameActivity; otherwise MainActivityNew.dialog is set and the saved "XUANCHUAN" flag
 * picks MainActivityNew or XuanChuanActivity. The static activity field exposes the live instance
 * to other code.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.UserInfo;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.GetUserCallbackListener;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.UserUtils;

import com.aliyun.svideo.common.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Response;

public class SetNameActivity extends BaseActivity {
    EditText etName;

    /**
     * Set in initView and cleared in onDestroy.
     */
    public static Activity activity;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_set_name);
        initTitlebar("设置昵称", 0, 0, "");
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        activity = this;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        // Only clears the reference if it still points at this instance, so a newer instance's
        // reference survives this one's destruction.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_tv:
                // Weighted length, for example "ab中" = 1 + 1 + 2 = 4 (accepted), "ab" = 2 (too
                // short), six Chinese characters = 12 (accepted), seven = 14 (too long). It counts
                // UTF-16 chars, so a character outside the BMP counts as two chars of weight 2
                // each.
                int nameValueLength = 0;

                //ASCII字符计1，其余字符计2
                for (int i = 0; i < etName.getText().toString().length(); i++) {
                    char[] chars = etName.getText().toString().toCharArray();
                    char c = chars[i];
                    if (c < 128) {
                        nameValueLength += 1;
                    } else {
                        nameValueLength += 2;
                    }
                }

                if (!(3 <= nameValueLength)) {
                    ToastUtils.show(this, "昵称太短");
                    return;
                }

                if (!(nameValueLength <= 12)) {
                    ToastUtils.show(this, "昵称太长");
                    return;
                }

                if (!(3 <= nameValueLength && nameValueLength <= 12)) {
                    return;
                }

                // This comparison trims the text, but the length above was measured on the
                // untrimmed text, so surrounding spaces count toward the limit.
                if (etName.getText().toString().trim().equals("星河助理")) {
                    ToastUtils.show(this, "名称不能是星河助理");
                    return;
                }

                // isLetterDigit only checks for a letter, so a name of digits and symbols alone,
                // such as "1234", is rejected.
                if (!isLetterDigit(etName.getText().toString())) {
                    ToastUtils.show(this, "名称必须包含中文或英文");
                    return;
                }

                // The untrimmed text is what gets sent to the server.
                alterUserName(etName.getText().toString());

                break;
        }
    }

    /**
     * Returns true when at least one character is an ASCII letter or lies in U+4E00–U+9FA5; for
     * example "1a" is true and "123" is false. A null string is treated as empty and gives false.
     */
    public static boolean isLetterDigit(String str) {
        if (null == str) {
            str = "";
        }

        Pattern p = Pattern.compile("[a-zA-Z]");

        boolean isEn = false;
        boolean isCn = false;

        Pattern cnP = Pattern.compile("[\u4e00-\u9fa5]");
        for (int i = 0; i < str.length(); i++) {
            Matcher mEn = p.matcher(str.charAt(i) + "");
            Matcher mCn = cnP.matcher(str.charAt(i) + "");
            if (mEn.matches()) {
                isEn = true;
            }
            if (mCn.matches()) {
                isCn = true;
            }
        }

        if (isEn || isCn) {
            return true;
        } else {

            return false;
        }
    }

    void alterUserName(String name) {
        HttpUtils.getInstance().create(ApiService.class).alterUserName(name
                , SPUtils.get(this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The new name is not used directly; the user profile is fetched again and the
                // next screen depends on its staff name.
                new UserUtils().getUserInfoByToken(mContext, new GetUserCallbackListener() {
                    @Override
                    public void getUser(UserInfo userInfo) {
                        if (userInfo.getData().getStaffName() == null) {
                            finish();
                            startActivity(SetStaffNameActivity.class);
                        } else {
                            // Set on both paths before MainActivityNew or XuanChuanActivity is
                            // started.
                            MainActivityNew.dialog = 1;
                            // Only when the "XUANCHUAN" preference is "YES" does the user go
                            // straight to the main screen with MainActivityNew.open set; otherwise
                            // XuanChuanActivity is shown first.
                            if (SPUtils.get(SetNameActivity.this,"XUANCHUAN","NO").equals("YES")){
                                MainActivityNew.open = true;
                                startActivity(new Intent().setClass(SetNameActivity.this, MainActivityNew.class));
                                Log.i("MainActivityNew","MainActivityNew12");
                            }else {
                                startActivity(new Intent().setClass(SetNameActivity.this, XuanChuanActivity.class));
                            }
                            finish();
                        }
                    }
                }, true);
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }
}
