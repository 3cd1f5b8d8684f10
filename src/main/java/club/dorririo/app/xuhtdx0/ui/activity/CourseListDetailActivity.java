package club.dorririo.app.xuhtdx0.ui.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.ClassListNewAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.ClassesVidesListBean;
import club.dorririo.app.xuhtdx0.common.DeviceUuidFactory;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.PlayerConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A bought class series: its cover over the list of its videos. A video plays in the header once
 * the server gives its address for this device.
 */
public class CourseListDetailActivity extends BaseActivity {

    // bound by CourseListDetailActivity_ViewBinding
    ImageView videoImg;
    LinearLayout bodyLL;
    RelativeLayout videoViewRl;
    AppBarLayout appBarLayout;
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;

    IjkVideoView ijkVideoView;
    ClassListNewAdapter adapter;
    List<ClassesVidesListBean.DataBean.RowsBean> list = new ArrayList<>();
    String id = "";
    String dictCode = "";
    String identificationCode = "";

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_course_list_detail);
        initTitlebar("课程目录", R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);
        ijkVideoView = findViewById(R.id.ijkVideoView);
        id = getIntent().getStringExtra("id");
        dictCode = getIntent().getStringExtra("dictCode");
        identificationCode = new DeviceUuidFactory(mContext).getDeviceUuid() + "";
        GlideLoadUtils.getInstance().glideLoad(this, getIntent().getStringExtra("img"), videoImg);
    }

    @Override
    protected void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ClassListNewAdapter(this, list, layoutManager, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int position) {
                queryClassesVidesPlay(list.get(position));
            }

            @Override
            public void onItemLongCallBack(int position) {

            }
        });
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                queryClassesVidesList();
            }
        });
    }

    @Override
    protected void initData() {
        queryClassesVidesList();
    }

    void queryClassesVidesList() {
        HttpUtils.getInstance().create(ApiService.class).queryClassesVidesList(id, dictCode, SPUtils.get(this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        ClassesVidesListBean bean = gson.fromJson(response.body().getData() + "", ClassesVidesListBean.class);
                        if (bean != null && bean.getData() != null && bean.getData().getRows() != null) {
                            list = bean.getData().getRows();
                        }
                        adapter.refresh(list);
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(mContext, t.getMessage());
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * The reply's data is the video's address; the server gives it only to the device the series
     * is bound to.
     */
    void queryClassesVidesPlay(ClassesVidesListBean.DataBean.RowsBean video) {
        HttpUtils.getInstance().create(ApiService.class).queryClassesVidesPlay(video.getId() + "", identificationCode, SPUtils.get(this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        try {
                            String url = new JSONObject(response.body().getData() + "").getString("data");
                            ijkVideoView.release();
                            ijkVideoView.setUrl(url);
                            ijkVideoView.setTitle(video.getVideoName());
                            ijkVideoView.setVideoController(new StandardVideoController(CourseListDetailActivity.this));
                            ijkVideoView.setPlayerConfig(new PlayerConfig.Builder()
                                    .autoRotate()
                                    .enableMediaCodec()
                                    .savingProgress()
                                    .disableAudioFocus()
                                    .setLooping()
                                    .build());
                            videoImg.setVisibility(View.GONE);
                            ijkVideoView.start();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.ToastMsgShort(mContext, e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(mContext, t.getMessage());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.video_img:
                // The cover stands for the first video.
                if (list.size() > 0) {
                    queryClassesVidesPlay(list.get(0));
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ijkVideoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ijkVideoView.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ijkVideoView.release();
    }

    @Override
    public void onBackPressed() {
        if (!ijkVideoView.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
