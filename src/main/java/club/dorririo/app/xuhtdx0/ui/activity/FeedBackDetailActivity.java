/*
 * Shows one feedback entry, fetched by the "id" intent extra. The screen fills in the entry's
 * content, creation time, update time, attached images and a reply line. ButterKnife.bind fills
 * the view fields through FeedBackDetailActivity_ViewBinding, and initData starts the request. The
 * success callback turns the response data into a FeedBackDetailBean with Gson and writes it into
 * those views. The reply container is hidden when there is no reply text.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.FeedBackDetailBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.Utils;
import club.dorririo.app.xuhtdx0.widget.NineGridTestLayout;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class FeedBackDetailActivity extends BaseActivity {

    TextView content;
    TextView time;
    TextView content2;
    TextView time2;
    NineGridTestLayout nineGridTestLayout;
    LinearLayout content2LL;

    /**
     * Replaced by the intent's "id" extra in loadContentView, and that value is what
     * mySuggestionById sends.
     */
    String id = "";


    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_feedback_detail);

        initTitlebar("意见详情", R.mipmap.nav_btn_back, 0, "");
        // Fills content, time, content2, time2, content2LL and nineGridTestLayout, and the success
        // callback writes to all of them.
        ButterKnife.bind(this);
        id=getIntent().getStringExtra( "id" );
    }

    @Override
    protected void initView() {

            }

    @Override
    protected void initData() {
        mySuggestionById();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_left) {
            finish();
        }
    }

    /**
     * Sends the entry id and the saved PERSONAL_TOKEN (empty text if none is stored), then fills
     * the screen from the response on the main callback.
     */
    private void mySuggestionById() {
        HttpUtils.getInstance().create(ApiService.class)
                .mySuggestionById(id, "" + SPUtils.get(FeedBackDetailActivity.this, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // Joining onto an empty string turns whatever getData returns into its
                        // toString text, and Gson then parses that text as a FeedBackDetailBean.
                        FeedBackDetailBean bean = new Gson().fromJson("" + response.body().getData(),FeedBackDetailBean.class);
                        // Picks the image source. If FileUrlSafety is empty, the comma-separated
                        // FileUrl entries are used as they are. Otherwise each FileUrlSafety entry
                        // is passed through Utils.getUrl. For example, "a,b" becomes two grid
                        // entries.
                        if (StringUtil.isEmpty(bean.getData().getFileUrlSafety())) {
                            if (bean.getData().getFileUrl() != null) {
                                // Arrays.asList does not return a java.util.ArrayList, so the copy
                                // into a new ArrayList is what makes the cast for setUrlList
                                // valid.
                                List<String> imgurls = new ArrayList<>(Arrays.asList(bean.getData().getFileUrl().split(",")));
                                if (imgurls.size() > 0) {
                                    nineGridTestLayout.setIsShowAll(true);
                                    nineGridTestLayout.setUrlList((ArrayList<String>) imgurls);
                                }
                            }
                        } else {
                            if (bean.getData().getFileUrlSafety() != null) {
                                List<String> imgurlsstr = new ArrayList<>(Arrays.asList(bean.getData().getFileUrlSafety().split(",")));
                                List<String> imgurls = new ArrayList<>();
                                for (String str : imgurlsstr) {
                                    imgurls.add(Utils.getUrl(str));
                                }
                                if (imgurls.size() > 0) {
                                    nineGridTestLayout.setIsShowAll(true);
                                    nineGridTestLayout.setUrlList((ArrayList<String>) imgurls);
                                }
                            }
                        }

                        content.setText(bean.getData().getContent());
                        time.setText(bean.getData().getCreateTime());
                        time2.setText(bean.getData().getUpdateTime());
                        // Builds the text "客服回复：" followed by the reply. The prefix is the part
                        // styled with R.color.green, and the click handler for that area does
                        // nothing.
                        SpannableString sp = StringUtil.generateAreaClickString(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }, R.color.green, "客服回复：" + bean.getData().getResult(), "客服回复：",FeedBackDetailActivity.this,true);
                        content2.setText(sp);
                        // LinkMovementMethod is what lets clickable spans in a TextView receive
                        // touches.
                        content2.setMovementMethod(LinkMovementMethod.getInstance());
                        // The text is still set first, and the whole reply container is then
                        // hidden when the reply is empty.
                        if (StringUtil.isEmpty(bean.getData().getResult())){
                            content2LL.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(FeedBackDetailActivity.this,t.getMessage());
                    }
                });

    }
}
