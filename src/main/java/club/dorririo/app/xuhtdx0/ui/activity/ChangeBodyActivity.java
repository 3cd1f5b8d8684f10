/*
 * Edits one profile text chosen by the "type" extra: "1" a nickname, "2" a remark with its own
 * layout, while "3" and "4" only set the title. The "body" extra prefills the input. The title-bar
 * save button validates a nickname and, after a confirm dialog, sends it through alterUserName; a
 * remark goes straight to alterUserRemark. Each request closes the screen on success and toasts
 * the error on failure.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;

import com.aliyun.svideo.common.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Response;

public class ChangeBodyActivity extends BaseActivity {

    String body="";
    /**
     * This default is replaced by the intent value in loadContentView before any use.
     */
    String type="1";

    EditText bodyEt;
    LinearLayout nameTips;

    @Override
    protected void loadContentView() {
        mContext = this;
        type=getIntent().getStringExtra("type");
        body=getIntent().getStringExtra("body");
        // The layout must be set before ButterKnife.bind below looks up its views; type "2" gets
        // its own layout and all others share one.
        if(type.equals("2")){
            setContentView(R.layout.activity_change_bodynew);
        }else{
         setContentView(R.layout.activity_change_body);
        }
        initTitlebar("修改资料", R.mipmap.nav_btn_back, 0, "保存");
        tvRight.setBackground(getResources().getDrawable(R.drawable.shape_green_bg_5));
        tvRight.setTextColor(getResources().getColor(R.color.white));
        ButterKnife.bind(this);
        nameTips.setVisibility(View.GONE);
        if(type.equals("1")){
            titleTxv.setText("修改昵称");
            nameTips.setVisibility(View.VISIBLE);
        }else if(type.equals("2")){
            titleTxv.setText("简介");
        }else if(type.equals("3")){
            titleTxv.setText("真实姓名");
        }else if(type.equals("4")){
            titleTxv.setText("身份证号");
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        bodyEt.setText(body);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.tv_right:
                // Nickname length is weighted: a char below 0x0080 counts 1 and any other char
                // counts 2, and the total must lie in 3..12. For example, "ab中" scores 4 and
                // passes, while seven Chinese chars score 14 and are too long.
                if(type.equals("1")){
                    int priceLength=0;
                    for(int i=0;i<bodyEt.getText().toString().length();i++){
                        if (bodyEt.getText().toString().charAt(i)<0x0080){
                            priceLength++;
                        }
                        else {
                            priceLength+=2;
                        }
                    }
                    if(3>priceLength){
                        ToastUtils.show(this,"昵称太短");
                    }else if(priceLength>12){
                        ToastUtils.show(this,"昵称太长");
                    }else if(3<=priceLength&&priceLength<=12){
                        if(bodyEt.getText().toString().trim().equals("一美助手")){
                            ToastUtils.show(this,"名称不能是一美助手");
                        }else{
                            // Requires at least one ASCII letter or CJK char, so "123" is rejected
                            // and "a12" passes.
                            if(isLetterDigit(bodyEt.getText().toString())){
                                DialogUtil.queren(this, "确定使用该昵称吗？", "确定", new OutListener() {
                                    @Override
                                    public void out() {
                                        alterUserName(bodyEt.getText().toString());
                                    }
                                });
                            }else{
                                ToastUtils.show(this,"名称必须包含中文或英文");
                            }
                        }
                    }
                }else if(type.equals("2")){
                    // The remark is sent as typed, with no length or content check.
                    alterUserRemark(bodyEt.getText().toString());
                }
                break;
        }
    }

    /**
     * Sends the nickname with the stored PERSONAL_TOKEN; success closes the screen, and failure
     * toasts the error and keeps the input.
     */
    void alterUserName(String username) {
        HttpUtils.getInstance().create(ApiService.class).alterUserName(username,""+ SPUtils.get(this, "PERSONAL_TOKEN","")).enqueue(new RequestCallBack<BaseRespone>() {

            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                finish();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(mContext,t.getMessage());
            }
        });
    }

    void alterUserRemark(String remark) {
        HttpUtils.getInstance().create(ApiService.class).alterUserRemark(remark,""+ SPUtils.get(this, "PERSONAL_TOKEN","")).enqueue(new RequestCallBack<BaseRespone>() {

            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                finish();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(mContext,t.getMessage());
            }
        });
    }


    /**
     * Returns true if any char is an ASCII letter or falls in 4e00–9fa5; null becomes "" and so
     * returns false. Each char is matched alone as a one-char string.
     */
    public static boolean isLetterDigit(String str) {

        str = null == str ? "" : str;

        boolean isLetter = false;//定义一个boolean值，用来表示是否包含字母

        boolean isChinese = false;


        Pattern pattern_letters = Pattern.compile("[a-zA-Z]");

        Pattern pattern_chinese = Pattern.compile("[\u4e00-\u9fa5]");


        for (int i = 0; i < str.length(); i++) {

            Matcher matcher_letters = pattern_letters.matcher(str.charAt(i) + "");

            Matcher matcher_chinese = pattern_chinese.matcher(str.charAt(i) + "");


            if (matcher_letters.matches()) {

                isLetter = true;//如果字符串中有字母则将isLetter设为true

            }


            if (matcher_chinese.matches()) {

                isChinese = true;//如果字符串中有中文则将isChinese设为true

            }


        }


        return isLetter || isChinese;

    }

}
