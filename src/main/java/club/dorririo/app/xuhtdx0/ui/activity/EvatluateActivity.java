/*
 * Collects a whole-star rating and a written comment, then posts them through
 * ApiService.videoComment together with the intent's "id" extra and the saved PERSONAL_TOKEN. The
 * submit button is blocked with a toast while the text is empty. After a successful call an empty
 * Message goes to CourseEvaluateFragment's static handler, if one is set, and a failed call shows
 * the error text in a toast.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.os.Message;
import android.view.View;
import android.widget.EditText;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.ui.fragment.CourseEvaluateFragment;
import club.dorririo.app.xuhtdx0.ui.view.RatingBar;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;

import com.tencent.mm.opensdk.modelpay.PayReq;

import retrofit2.Call;
import retrofit2.Response;

public class EvatluateActivity extends BaseActivity {

    RatingBar ratingBar;
    EditText bodyEt;


    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_evatluate);

        initTitlebar("发布评价", R.mipmap.nav_btn_back, 0, "");
        setTopBgColor(R.color.white);
    }

    @Override
    protected void initView() {

        ratingBar = findViewById(R.id.ratingBar);
        bodyEt = findViewById(R.id.body_et);

        ratingBar.setClickable(true);
        ratingBar.setStar(0);
        // Full steps keep the rating a whole number, so the cast to int in the listener loses
        // nothing.
        ratingBar.setStepSize(RatingBar.StepSize.Full);
        // A one-element array lets the anonymous listener change the captured value. It starts at
        // 0, so submitting without touching the stars sends grade "0".
        final int[] gradeNum = {0};
        ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                gradeNum[0] = (int) ratingCount;
            }
        });
        findViewById(R.id.submit_tv).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if( StringUtil.isEmpty(bodyEt.getText().toString()) ) {
                    ToastUtil.ToastMsgShort( mContext,"请输入评价内容" );
                }else {
                    // The grade is sent as a string, for example a three-star rating is sent as
                    // "3".
                    addYmzsCurriculumComment( bodyEt.getText().toString(), "" + gradeNum[0] );
                }
            }
        } );

    }

    @Override
    protected void initData() {



    }

    /**
     * The content and grade come from the submit handler. The item id is read from the launching
     * intent, and because it is joined onto an empty string, a missing extra is sent as the text
     * "null".
     */
    void addYmzsCurriculumComment(String content,String grade){
        PayReq req = new PayReq();
        HttpUtils.getInstance().create(ApiService.class)
                .videoComment( content,grade,""+getIntent().getStringExtra("id"),""+ SPUtils.get(this, "PERSONAL_TOKEN", "") )
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // Success is signalled no matter what the response body holds. The null
                        // check covers the case where no fragment has set its handler.
                        if( CourseEvaluateFragment.mHandler!=null ) {
                            CourseEvaluateFragment.mHandler.sendMessage( new Message() );
                        }

                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(EvatluateActivity.this,t.getMessage());
                    }
                });
    }


    /**
     * Only the back button (img_left) is handled, and it finishes the activity.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_left) {
            finish();
        }

    }
}
