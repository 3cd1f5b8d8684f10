/*
 * Second step of setting a pay password. The user types into a RectangleBoxEditText, and once the
 * box reports the finished string, it is rejected if its digits run strictly up or down by one.
 * Otherwise it is passed as the "psw" extra to ConfirmPasswordActivity. The same screen serves
 * password change when a "changePassword" extra is present, which only alters the title.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.listener.OnClickBoxListener;
import club.dorririo.app.xuhtdx0.ui.view.RectangleBoxEditText;

import com.aliyun.svideo.common.utils.ToastUtils;

public class SetPayPasswordTwoActivity extends BaseActivity {

    /**
     * Static handle to the most recently loaded instance, assigned in loadContentView and
     * cleared when that instance is destroyed.
     */
    public static Activity activity;

    @Override
    protected void loadContentView() {
        mContext = this;
        activity = this;
        setContentView(R.layout.activity_set_pay_pasword_two);
        initTitlebar("设置密码", R.mipmap.nav_btn_back,0,"");
        setTopBgColor(R.color.white);
        ButterKnife.bind(this);
        // getStringExtra returns null when the extra is absent, which replaces the "" default, so
        // the title switches only when the caller supplied the extra.
        changePassword = getIntent().getStringExtra("changePassword");
        if(changePassword!=null){
            titleTxv.setText("修改密码");
        }
    }

    @Override
    protected void initView() {

        rectangleBoxEditText = findViewById(R.id.rectangleBoxEditText);
        rectangleBoxEditText.setMyOnClick(new OnClickBoxListener() {
            @Override
            public void onClick(String s) {
                Log.i("RectangleBoxEditText" ,s+"---最终的--"+isOrderNumeric(s));

                if(isOrderNumeric(s)){
                    ToastUtils.show(SetPayPasswordTwoActivity.this,"不能是连续数字");
                }else {
                    startActivity(new Intent().putExtra("psw",s).setClass(SetPayPasswordTwoActivity.this,ConfirmPasswordActivity.class));
                }
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        // Compares identity, so destroying an older instance does not clear a handle that a newer
        // instance has already taken.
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


    RectangleBoxEditText rectangleBoxEditText;
    String changePassword="";

    /**
     * Returns true when every digit is one more than the one before ("123456") or every digit is
     * one less ("654321"). "123457" fails the first loop at 7 and the second loop at 2, so it
     * returns false. Wrapping is not counted: "890123" fails both loops. Strings of zero or one
     * character skip both loop bodies and return true. Each character must be a digit, since each
     * is parsed with Integer.parseInt.
     */
    boolean isOrderNumeric(String number ){

        boolean isOrderNumeric = true;

        for(int i = 0;i < number .length();i++){
            // 前一位字符转为int加上1和当前字符转为int比较，相等则继续进行
            if(i>0&&!((Integer.parseInt(number .charAt(i)+""))==(Integer.parseInt(number .charAt(i-1)+""))+1)){
                isOrderNumeric = false;
                break;
            }
        }
        // deSum stays 1 only if the descending loop never breaks, mirroring isOrderNumeric for the
        // ascending case.
        int deSum = 1;
        for(int i = 0;i < number .length();i++){
            if(i>0&&!(Integer.parseInt(number .charAt(i)+"")==Integer.parseInt(number .charAt(i-1)+"")-1)){
                deSum = 0;
                break;
            }
        }

        return isOrderNumeric||deSum!=0;
    }

}
