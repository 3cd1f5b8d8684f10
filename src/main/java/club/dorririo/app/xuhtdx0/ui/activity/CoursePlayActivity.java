/*
 * Shows a course purchase screen for the course code in the launching Intent and routes the user
 * by two server checks. Each time the screen becomes visible, onStart asks whether the course is
 * already bought and, if it is, opens the course list and closes this screen. Tapping the pay
 * button asks for the order state instead, then either shows a notice or opens the payment screen.
 * Both checks send the course code with the stored token and read a "data" string from the JSON
 * text held in the response's data.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.content.Intent;
import android.view.View;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class CoursePlayActivity extends BaseActivity {


    /**
     * Course code used by both server checks and passed on to the screens opened from here;
     * replaced by the Intent's "dictCode" extra in loadContentView.
     */
    String dictCode="";

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_course_play);
        initTitlebar("一美课堂", R.mipmap.nav_btn_back, 0, "我的课程");
        ButterKnife.bind(this);

         dictCode=getIntent().getStringExtra("dictCode");
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        //查询是否购买过，已购买则直接跳转目录
        queryBuyClassesIsOrNo(dictCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.tv_right:
                // The action runs only when ActivityUtils.isFastClick() returns true.
                if (ActivityUtils.isFastClick())
                    startActivity(new Intent().setClass(this, MyCourseActivity.class));
                break;

            case R.id.pay_tv:
                if (ActivityUtils.isFastClick())
                    queryClassesOrderIsOrNo(dictCode);
                break;
        }
    }

    //查询是否购买课程了
    void queryBuyClassesIsOrNo(String dictCode) {
        HttpUtils.getInstance().create(ApiService.class).queryBuyClassesIsOrNo(dictCode,SPUtils.get(this, "PERSONAL_TOKEN", "")+"")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // Only the value "1" changes anything here; any other value, a JSON parse
                        // error or a network failure leaves the user on this screen.
                        try {
                            JSONObject jsonObject=null;
                            // The data payload is turned into text by concatenation and parsed
                            // again as a JSON object, whose "data" string carries the answer.
                            jsonObject=new JSONObject(response.body().getData()+"");
                        String isBuy= jsonObject.getString("data");
                        if (isBuy.equals("1")){//已经购买
                            startActivity(new Intent().putExtra("dictCode", dictCode+"").setClass(CoursePlayActivity.this, CourseListActivity.class));
                            // Finishing removes this screen, so Back from the course list does not
                            // land on the purchase page again.
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {

                    }
                });
    }

    //查询课程订单状态
    void queryClassesOrderIsOrNo(String dictCode) {
        HttpUtils.getInstance().create(ApiService.class).queryClassesOrderIsOrNo(dictCode,SPUtils.get(this, "PERSONAL_TOKEN", "")+"")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        try {
                            JSONObject jsonObject=null;
                            jsonObject=new JSONObject(response.body().getData()+"");
                            String isBuy= jsonObject.getString("data");
                            // "1" shows a dialog telling the user to contact support; "2" opens
                            // the payment screen with fromType 2, the course code and a fixed
                            // price string; any other value does nothing.
                            if (isBuy.equals("1")){//已经购买
                                DialogUtil.tips(CoursePlayActivity.this, "您已经购买过，请联系客服", "知道了");
                            }else if (isBuy.equals("2")){//跳转支付页面
                                startActivity(new Intent().putExtra("fromType",2).putExtra("dictCode", dictCode+"").putExtra("price", "2998").setClass(CoursePlayActivity.this, OrderOtherPayActivity.class));

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {

                    }
                });
    }
}
