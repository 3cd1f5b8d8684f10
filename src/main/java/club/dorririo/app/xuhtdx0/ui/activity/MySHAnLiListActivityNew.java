/*
 * Runs a one-at-a-time review of submitted cases. queryProductList fetches up to 30 rows, shuffles
 * them into the shared static queue, and showView renders the head. The reject, tag and approve
 * buttons each send an audit for the head through doProductAudit. On success the head is dropped,
 * and the next case is shown or, when the queue is empty, a fresh batch is fetched.
 * queryDictDataList loads the tag choices into shTagBean during view setup, and isAuditing allows
 * only one audit request in flight at a time.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.AnLiNewSubAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.ProductionBean;
import club.dorririo.app.xuhtdx0.bean.home.SHTagBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyDislikeClickListener;
import club.dorririo.app.xuhtdx0.ui.searchView.TagFlowLayout;
import club.dorririo.app.xuhtdx0.ui.view.CircleImageView;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.Utils;

import com.google.gson.Gson;
import com.luck.picture.lib.photoview.PhotoView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 案例审核（新版）
 */
public class MySHAnLiListActivityNew extends BaseActivity {

    /**
     * Static, so this queue is shared by every instance of the activity and outlives it. Index 0
     * is always the case on screen and every action below reads or removes index 0.
     * queryProductList() replaces the whole list; a successful audit removes only the head.
     */
    private static List<ProductionBean.DataBean.RowsBean> mList = new ArrayList<>();

    @BindView(R.id.photo_view)
    PhotoView photoView;
    @BindView(R.id.video_view)
    VideoView videoView;
    @BindView(R.id.header_icon)
    CircleImageView avatar;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.level_tv)
    TextView levelTv;
    @BindView(R.id.create_time)
    TextView time;
    @BindView(R.id.tag_tfl)
    TagFlowLayout tagFlowLayout;

    @BindView(R.id.tag_tv)
    TextView tagTv;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.no_ll)
    LinearLayout noLL;
    @BindView(R.id.tag_ll)
    LinearLayout tagLL;
    @BindView(R.id.yes_ll)
    LinearLayout yesLL;

    @BindView(R.id.production_type_name)
    TextView productionTypeNamean;

    int page = 1;
    boolean isOne = false;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.item_anli_new);
        initTitlebar("案例审核", R.mipmap.nav_btn_back, 0, "旧版");
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {

        // noDataLL is shown or hidden by both queryProductList callbacks, so it has to be looked
        // up before those callbacks can run.
        noDataLL = findViewById(R.id.no_data_ll);

        findViewById(R.id.shenhe_switch_ll).setOnClickListener(this);

        tagFlowLayout = findViewById(R.id.tag_tfl);

        avatar = findViewById(R.id.header_icon);
        nameTv = findViewById(R.id.name_tv);
        levelTv = findViewById(R.id.level_tv);
        // The level badge is hidden here, and nothing in this class sets it visible again, so the
        // background and click listener that showView gives it have no visible effect.
        levelTv.setVisibility(View.GONE);
        time = findViewById(R.id.create_time);
        tagTv = findViewById(R.id.tag_tv);
        productionTypeNamean = findViewById(R.id.production_type_name);
        content = findViewById(R.id.content);
        viewPager = findViewById(R.id.view_pager);
        photoView = findViewById(R.id.photo_view);
        videoView = findViewById(R.id.video_view);
        noLL = findViewById(R.id.no_ll);
        tagLL = findViewById(R.id.tag_ll);
        yesLL = findViewById(R.id.yes_ll);

        noLL.setOnClickListener(this);
        tagLL.setOnClickListener(this);
        yesLL.setOnClickListener(this);

        // All three media views start hidden; showView reveals at most one of them, chosen by the
        // head case's type.
        viewPager.setVisibility(View.GONE);
        photoView.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);

        // The tag dictionary is requested once per view setup; shTagBean stays null until the
        // reply arrives and stays null if the request fails.
        queryDictDataList();

    }

    @Override
    protected void initData() {
        // Also called from doProductAudit when the last queued case has been audited, so every
        // refill goes through here.
        queryProductList();
    }

    /**
     * 显示布局
     */
    protected void showView() {
        // Assumes mList is non-empty; every caller checks the size first. Type 2 shows images and
        // type 3 shows video. For any other type, and for type 2 with no URLs, the media views
        // stay hidden.
        viewPager.setVisibility(View.GONE);
        photoView.setVisibility(View.GONE);
        // Stopping playback first keeps the previous case's video from playing on while the next
        // case is a photo or text-only case.
        videoView.stopPlayback();
        videoView.setVisibility(View.GONE);
        if (mList.get(0).getType() == 2) {
            // More than one URL goes to the ViewPager through AnLiNewSubAdapter, while exactly one
            // is loaded into the single PhotoView; for example 3 URLs show the pager and 1 URL
            // shows the photo.
            if (Utils.getFaXianListUrl(mList.get(0)).size() > 0) {
                List<String> urlList = Utils.getFaXianListUrl(mList.get(0));
                if (urlList.size() > 1) {
                    viewPager.setVisibility(View.VISIBLE);
                    photoView.setVisibility(View.GONE);
                    videoView.setVisibility(View.GONE);

                    AnLiNewSubAdapter fgAdapter = new AnLiNewSubAdapter(this, urlList);
                    viewPager.setAdapter(fgAdapter);
                } else {
                    viewPager.setVisibility(View.GONE);
                    photoView.setVisibility(View.VISIBLE);
                    videoView.setVisibility(View.GONE);

                    GlideLoadUtils.getInstance().glideLoad(this, urlList.get(0), photoView);
                }

            }
        } else if (mList.get(0).getType() == 3) {
            viewPager.setVisibility(View.GONE);
            photoView.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoURI(Uri.parse(Utils.getFaXianUrl(mList.get(0))));
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Video previews play with both channels at volume 0, and the info listener
                    // only re-asserts visibility once the first frame renders.
                    mp.setVolume(0, 0);
                    mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mp, int what, int extra) {
                            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                Log.i("huiyuanku", "刷新后的开始");
                                videoView.setVisibility(View.VISIBLE);
                            }
                            return true;
                        }
                    });
                }
            });
            // The first completion restarts playback and turns on looping, so the video repeats
            // without coming back here.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Log.i("huiyuanku", "重新播放");
                    mp.start();
                    mp.setLooping(true);
                }
            });
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener for the failure.
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return true;
                }
            });
            videoView.start();
        }

        content.setText(mList.get(0).getContent());
        content.onPreDraw();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (content.getLineCount() > 2) {
                    if (Utils.getSingleLines(content, 1).length() > 0) {
                        if (Utils.getSingleLines(content, 1).length() > 15) {
                            String newStr = Utils.getSingleLines(content, 0) + Utils.getSingleLines(content, 1).substring(0, 15).replace("\n", "");
                            Utils.putItAway(MySHAnLiListActivityNew.this, content, mList.get(0).getContent(), newStr, false);
                        } else {
                            String newStr = Utils.getSingleLines(content, 0) + Utils.getSingleLines(content, 1).replace("\n", "");
                            Utils.putItAway(MySHAnLiListActivityNew.this, content, mList.get(0).getContent(), newStr, false);
                        }
                    } else {
                        Utils.putItAway(MySHAnLiListActivityNew.this, content, mList.get(0).getContent(), Utils.getSingleLines(content, 1), true);
                    }
                }
            }
        }, 100);


        // A long press copies the current head's full text rather than the collapsed preview; the
        // +"" concatenation turns a null content into the string "null". Returning false leaves
        // the event unconsumed.
        content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //获取剪贴板管理器
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                //把文案复制到剪贴板
                cm.setText(mList.get(0).getContent()+"");

                ToastUtil.ToastMsgShort(MySHAnLiListActivityNew.this, "文案已复制到剪贴板");

                return false;
            }
        });

        // Only cases with isVip 1 show the real author, avatar and relative time; every other case
        // shows the fixed helper name, the app logo and "今天".
        if (mList.get(0).getIsVip() == 1) {
            time.setText(StringUtil.friendly_time(mList.get(0).getCreateTime()));
            GlideLoadUtils.getInstance().glideLoadAvatar(this, mList.get(0).getAvatar(), avatar);
            nameTv.setText(mList.get(0).getUserName());
        } else {
            time.setText("今天");
            GlideLoadUtils.getInstance().glideLoad(this, R.mipmap.logo_user, avatar);
            nameTv.setText("一美助手");
        }

        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when ActivityUtils.isFastClick() returns true. If the stored "ID"
                // (default 0) equals the author's id, the user's own status page opens; otherwise
                // the author's list opens with userId passed as a string.
                if (ActivityUtils.isFastClick()) {
                    if ((int) SPUtils.get(MySHAnLiListActivityNew.this, "ID", 0) == mList.get(0).getUserId()) {
                        startActivity(new Intent().setClass(MySHAnLiListActivityNew.this, MyPublishStatusActivity.class));
                    } else {
                        startActivity(new Intent().putExtra("userId", mList.get(0).getUserId() + "").setClass(MySHAnLiListActivityNew.this, TaPublishListActivity.class));
                    }
                }
            }
        });

        // Only the strings "1" to "8" pick a badge; any other non-null value leaves whatever
        // background the previous case set. The level click listener is attached only when a level
        // is present.
        if (mList.get(0).getLevel() != null) {
            if (mList.get(0).getLevel().equals("1")) {
                levelTv.setBackgroundResource(R.mipmap.lv1);
            } else if (mList.get(0).getLevel().equals("2")) {
                levelTv.setBackgroundResource(R.mipmap.lv2);
            } else if (mList.get(0).getLevel().equals("3")) {
                levelTv.setBackgroundResource(R.mipmap.lv3);
            } else if (mList.get(0).getLevel().equals("4")) {
                levelTv.setBackgroundResource(R.mipmap.lv4);
            } else if (mList.get(0).getLevel().equals("5")) {
                levelTv.setBackgroundResource(R.mipmap.lv5);
            } else if (mList.get(0).getLevel().equals("6")) {
                levelTv.setBackgroundResource(R.mipmap.lv6);
            } else if (mList.get(0).getLevel().equals("7")) {
                levelTv.setBackgroundResource(R.mipmap.lv7);
            } else if (mList.get(0).getLevel().equals("8")) {
                levelTv.setBackgroundResource(R.mipmap.lv8);
            }
            levelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ActivityUtils.isFastClick()) {
                        startActivity(new Intent(MySHAnLiListActivityNew.this, AccountLevelActivity.class));
                    }
                }
            });
        }

        // The flow layout is always hidden, and the types are shown as plain text instead: "a,b"
        // becomes "#a#b". When the type name is null, tagTv keeps the previous case's text.
        tagFlowLayout.setVisibility(View.GONE);

        if (mList.get(0).getProductionTypeName() != null) {
            StringBuilder builder = new StringBuilder();
            for (String name : mList.get(0).getProductionTypeName().split(",")) {
                builder.append("#" + name);
            }

            tagTv.setText(builder.toString());
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.shenhe_switch_ll:
            case R.id.tv_right:
                if (ActivityUtils.isFastClick()) {
                    startActivity(MySHAnLiListActivity.class);
                    finish();
                }
                break;
            case R.id.no_ll:
                // With an empty queue, which happens after a failed or empty fetch, all three
                // audit buttons do nothing, because each reads mList.get(0).
                if (mList.isEmpty()) break;
                // Reject: the dialog collects a remark, and the audit is sent with state "3" and
                // no tag.
                DialogUtil.shenhe(this, true, new MyDislikeClickListener() {
                    @Override
                    public void onClick(String remark) {
                        doProductAudit("", remark, "3", mList.get(0).getId() + "");
                    }
                });
                break;
            case R.id.tag_ll:
                if (mList.isEmpty()) break;

                // Tagging needs the dictionary loaded; before queryDictDataList succeeds the
                // button silently does nothing. The chosen tag string is sent with state "1", the
                // same state as a plain approval.
                if (shTagBean != null) {
                    DialogUtil.shTag(this, shTagBean.getData(), new MyDislikeClickListener() {
                        @Override
                        public void onClick(String str) {
                            doProductAudit(str, "", "1", mList.get(0).getId() + "");
                        }
                    });
                }

                break;
            case R.id.yes_ll:
                if (mList.isEmpty()) break;
                // Plain approval with state "1", no tag and no remark.
                doProductAudit("", "", "1", mList.get(0).getId() + "");
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    SHTagBean shTagBean;

    private boolean isAuditing = false;

    /**
     * @param remark
     * @param state  审核状态，"3" 为不通过
     */
    private void doProductAudit(String tag, String remark, String state, String productId) {
        // Repeated taps while a request is pending are dropped; both callbacks clear the flag, so
        // a failed audit can be retried.
        if (isAuditing) {
            return;
        }
        isAuditing = true;
        // The stored "PERSONAL_TOKEN" (default "") is sent as a string with every audit.
        HttpUtils.getInstance().create(ApiService.class).doProductAudit(tag, remark, state,
                productId, SPUtils.get(MySHAnLiListActivityNew.this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        isAuditing = false;

                        // The result dialog shows the reject outcome for state "3" and the pass
                        // outcome for every other state.
                        if (state.equals("3")) {
                            DialogUtil.shenheStatus(MySHAnLiListActivityNew.this, false);
                        } else {
                            DialogUtil.shenheStatus(MySHAnLiListActivityNew.this, true);
                        }

                        // Removing index 0 advances the queue. The next case is rendered in place,
                        // and when none remain initData fetches a new shuffled batch, which may
                        // show the no-data view.
                        mList.remove(0);
                        if (mList.size() > 0) {
                            showView();
                        } else {
                            initData();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        isAuditing = false;
                        ToastUtil.ToastMsgShort(MySHAnLiListActivityNew.this, t.getMessage());
                    }
                });
    }

    private LinearLayout noDataLL;

    private void queryProductList() {
        // Always asks for page "1" with 30 rows, so each refill is a fresh first page rather than
        // the next page.
        HttpUtils.getInstance().create(ApiService.class).queryProductList("1", "30", SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {

                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The response data is turned back into a string and parsed as
                        // ProductionBean; its rows replace the whole static queue.
                        mList = new Gson().fromJson(response.body().getData() + "", ProductionBean.class).getData().getRows();
                        // Shuffling makes the review order random within each batch, so the head
                        // case differs between fetches of the same page.
                        Collections.shuffle(mList);
                        if (mList.size() > 0) {
                            noDataLL.setVisibility(View.GONE);
                            showView();
                        } else {
                            noDataLL.setVisibility(View.VISIBLE);
                        }
                        isOne = true;
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // A failed fetch empties the queue, which turns the audit buttons into
                        // no-ops and shows the no-data view.
                        mList = new ArrayList<>();
                        noDataLL.setVisibility(View.VISIBLE);
                        ToastUtil.ToastMsgShort(MySHAnLiListActivityNew.this, t.getMessage());
                    }
                });
    }

    /**
     * 查询字典数据列表
     */
    private void queryDictDataList() {
        HttpUtils.getInstance().create(ApiService.class).queryDictDataList().enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The parsed dictionary feeds the tag dialog; the empty failure branch leaves
                // shTagBean unchanged.
                shTagBean = new Gson().fromJson(response.body().getData() + "", SHTagBean.class);
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }


}
