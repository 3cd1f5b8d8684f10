/*
 * Feeds a RecyclerView with post rows from ProductionBean, adding one footer row after them and a
 * single placeholder row when the list is empty. Each content row is drawn by its post type: type
 * 2 shows a nine-grid or one scaled image, type 3 shows a cover that becomes a looping video on
 * tap, and type 1 shows no media. Share and download taps first pass the watermark check in
 * getWxLogo. judgePayProduction then asks the server whether the post is already paid for, and
 * either opens AllChangeSYActivity at once or, after a coin-balance dialog, goes through
 * downloadedProduction. Follow taps go through attentionProductionUser, which rewrites the follow
 * status of every row by the same author and rebinds the list.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.ProductionBean;
import club.dorririo.app.xuhtdx0.bean.home.UserInfo;
import club.dorririo.app.xuhtdx0.bean.home.WatermarkBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.GetUserCallbackListener;
import club.dorririo.app.xuhtdx0.listener.MyItemCallbackListener;
import club.dorririo.app.xuhtdx0.listener.MyOnClickListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.ui.activity.AccountLevelActivity;
import club.dorririo.app.xuhtdx0.ui.activity.AddChangeSYActivity;
import club.dorririo.app.xuhtdx0.ui.activity.AllChangeSYActivity;
import club.dorririo.app.xuhtdx0.ui.activity.CreateWatermarkActivity;
import club.dorririo.app.xuhtdx0.ui.activity.FeedbackActivity;
import club.dorririo.app.xuhtdx0.ui.activity.LoginActivity;
import club.dorririo.app.xuhtdx0.ui.activity.MyGoldCoinTwoActivity;
import club.dorririo.app.xuhtdx0.ui.activity.MyPublishStatusActivity;
import club.dorririo.app.xuhtdx0.ui.activity.MyWatermarkActivity;
import club.dorririo.app.xuhtdx0.ui.activity.TaPublishListActivity;
import club.dorririo.app.xuhtdx0.ui.activity.WebActivity;
import club.dorririo.app.xuhtdx0.ui.activity.XuFeiActivity;
import club.dorririo.app.xuhtdx0.ui.fragment.FaXianFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.FaXianGZFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.FaXianJXSubFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.FaXianSubFragment;
import club.dorririo.app.xuhtdx0.ui.searchView.FlowLayout;
import club.dorririo.app.xuhtdx0.ui.searchView.TagAdapter;
import club.dorririo.app.xuhtdx0.ui.searchView.TagFlowLayout;
import club.dorririo.app.xuhtdx0.ui.view.BlurTransformation;
import club.dorririo.app.xuhtdx0.ui.view.CircleImageView;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.UserUtils;
import club.dorririo.app.xuhtdx0.utils.Utils;
import club.dorririo.app.xuhtdx0.widget.NineGridTestLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Per-instance state covers the rows, the layout manager and the callback listener. The static
 * fields below hold one value for all instances of this adapter at once, so a payment result or
 * playing index set from one list is seen by any other list built from this class.
 */
public class FaXianAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing rows, held by reference rather than copied. Bind-time handlers also mutate the row
     * objects in place (setStart, setAttentionStatus), so the caller's list sees these changes.
     */
    List<ProductionBean.DataBean.RowsBean> list;
    Context context;
    /**
     * Used only at the end of onBindViewHolder, where it is queried for child count, item count
     * and the last visible position.
     */
    LinearLayoutManager layoutManager;
    /**
     * Receives two kinds of events from content rows: the delete tap (onOnItemClick with the row
     * position) and the praise tap (zan with position, id and current praise status).
     */
    MyItemCallbackListener listener;
    /**
     * Written by the share handlers (2) and the download handlers (1) just before
     * judgePayProduction runs. The value that AllChangeSYActivity receives as its selType extra
     * comes from the isfenxiang flag instead.
     */
    int selType = 1;
    int type;
    /**
     * Holds the MediaPlayer of the last video that reached its first rendered frame. The mute
     * toggle changes this player's volume, whatever row the toggle was tapped on.
     */
    MediaPlayer myMp;
    /**
     * Payment state from the most recent judgePayProduction reply: 1 when the server reports the
     * post as already paid, 2 otherwise. It is forwarded as the "isPay" extra, including from
     * downloadedProduction, which therefore sends the value left by the preceding check.
     */
    public static int JUDGE_PAY = 1;
    /**
     * Set to the row price each time judgePayProduction starts. It is static, so it holds
     * whichever check ran last across all adapters.
     */
    public static int JUDGE_PAY_PRICE = 0;
    /**
     * Position of the row whose video was last started by a tap, or -1 when none is playing.
     * Starting another row uses it to stop and rebind the previous row.
     */
    public static int palyIndex = -1;
    /**
     * True only through the six-argument constructor. When set, the first content row shows its
     * top spacer view.
     */
    boolean isHome = false;
    /**
     * Controls whether the follow button appears on rows the user does not follow. The
     * five-argument constructor sets it to true and the six-argument one sets it to false.
     */
    boolean isShowGZ = true;

    /**
     * Constructor for lists that show the follow button. Here isHome keeps its default of false.
     */
    public FaXianAdapter(Context context, List<ProductionBean.DataBean.RowsBean> list, LinearLayoutManager linearLayoutManager, int type, MyItemCallbackListener listener) {
        this.context = context;
        this.list = list;
        this.type = type;
        this.layoutManager = linearLayoutManager;
        this.listener = listener;
        this.isShowGZ = true;
    }
    /**
     * Constructor for the home variant. It passes isHome through and hides the follow button on
     * unfollowed rows.
     */
    public FaXianAdapter(Context context, List<ProductionBean.DataBean.RowsBean> list, LinearLayoutManager linearLayoutManager, int type, MyItemCallbackListener listener,boolean isHome) {
        this.context = context;
        this.list = list;
        this.type = type;
        this.layoutManager = linearLayoutManager;
        this.listener = listener;
        this.isHome = isHome;
        this.isShowGZ = false;
    }
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    /**
     * 暂无数据
     */
    private static final int TYPE_NODATA = 2;


    /**
     * The empty check runs first, so an empty list reports position 0 (its only row) as no-data
     * instead of footer. With 3 rows the count is 4: positions 0 to 2 are content and 3 is the
     * footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (list.size() == 0) {
            return TYPE_NODATA;
        }
        if (position == getnumber() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_CONTENT;
    }

    /**
     * Swaps in the new list reference and rebinds every visible row. palyIndex is not reset, so it
     * can still point at an index from the old data.
     */
    public void refresh(List<ProductionBean.DataBean.RowsBean> data) {
        this.list = data;
        notifyDataSetChanged();
    }

    /**
     * Only swaps the reference. The caller must notify the adapter afterwards, or the RecyclerView
     * keeps drawing rows bound to the old list.
     */
    public void setList(List<ProductionBean.DataBean.RowsBean> data) {
        this.list = data;
    }

    /**
     * Inflates one of three layouts by view type. Anything that is neither no-data nor footer gets
     * the full post layout wrapped in MyViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NODATA) {
            View nodataView = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, parent, false);
            return new NoDataViewHolder(nodataView);
        }
        if (viewType == TYPE_FOOTER) {
            View footView = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, parent, false);
            return new FootViewHolder(footView);
        }
        View itemview = LayoutInflater.from(context).inflate(R.layout.item_faxian, parent, false);
        return new MyViewHolder(itemview);
    }

    /**
     * No-data and footer rows need no binding. A content row is reset and then rebuilt in full on
     * every bind, because recycled holders keep the visibility, layout params and listeners of
     * their last row. Each listener captures the position from this bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerholder, int position) {
        if (getItemViewType(position) == TYPE_NODATA) {
        } else if (getItemViewType(position) == TYPE_FOOTER) {
        } else {
            MyViewHolder holder = (MyViewHolder) recyclerholder;

            // ANLI_NUMBER in preferences is a comma-separated list of every post id ever bound.
            // Padding both sides with commas makes the match exact: with a stored "5,112" and id
            // 12, ",5,112," does not contain ",12,", so the value becomes "5,112,12".
            String anliNumber = "" + SPUtils.get(context, "ANLI_NUMBER", "");
            if (!("," + anliNumber + ",").contains("," + list.get(position).getId() + ",")) {
                if (anliNumber.equals("")) {
                    SPUtils.put(context, "ANLI_NUMBER", "" + list.get(position).getId());
                } else {
                    SPUtils.put(context, "ANLI_NUMBER", anliNumber + "," + list.get(position).getId());
                }
            }
            // The spacer shows only on the first row of a home list. The else branch clears it on
            // recycled holders.
            if(position==0&&isHome){
                holder.viewTop.setVisibility(View.VISIBLE);
            }else{
                holder.viewTop.setVisibility(View.GONE);
            }
                // Hides every media view and shows the follow button before the type branches
                // below run. Each branch then re-shows only what its post type needs, so no view
                // left over from a recycled row survives.
                holder.nineGridTestLayout.setVisibility(View.GONE);
                holder.ngLL.setVisibility(View.GONE);
                holder.photo.setVisibility(View.GONE);
                holder.oneimgRl.setVisibility(View.GONE);
                holder.jxOneImgImg.setVisibility(View.GONE);
                holder.videoRl.setVisibility(View.GONE);
                holder.videoView.setVisibility(View.GONE);
                holder.mVideoView.setVisibility(View.GONE);
                holder.imgPlay.setVisibility(View.GONE);
                holder.jiazai.setVisibility(View.GONE);
                holder.gzTv.setVisibility(View.VISIBLE);
            // A parseable expiry in the future shows the icon and a past one hides it. An
            // unparseable value is logged and the icon stays hidden.
            holder.vipIcon.setVisibility(View.GONE);
            // A null expiry skips parsing, leaving the icon hidden as set just above.
            if(list.get(position).getExpireTime()!=null){
                try {
                    if( StringUtil.dateFormaters.get().parse(""+ list.get(position).getExpireTime()).getTime()>System.currentTimeMillis()){
                        holder.vipIcon.setVisibility(View.VISIBLE);
                    }else{
                        holder.vipIcon.setVisibility(View.GONE);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // The time label opens a web page with the download disclaimer. The launch happens
            // only when ActivityUtils.isFastClick() returns true.
            holder.createTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ActivityUtils.isFastClick()) {
                        context.startActivity(new Intent().putExtra("title", "用户下载作品免责协议政策").putExtra("url", "http://app.example/zs/html/xiazai_Privacy.html").setClass(context, WebActivity.class));
                    }}
            });
            //反馈
            holder.fankui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ActivityUtils.isFastClick()) {
                        // Feedback is opened with the row id and the fixed type "1" as extras.
                        context.startActivity(new Intent().putExtra("id", "" + list.get(position).getId()).putExtra("type", "1").setClass(context, FeedbackActivity.class));
                    }}
            });
                holder.createTime.setVisibility(View.VISIBLE);
            // Text-only posts get the share controls at full opacity and keep every media view
            // hidden.
            if (list.get(position).getType() == 1) {
                holder.fenxiang.setAlpha(1f);
                holder.fenxiangtv.setAlpha(1f);

                holder.nineGridTestLayout.setVisibility(View.GONE);
                holder.ngLL.setVisibility(View.GONE);
            } else if (list.get(position).getType() == 2) {
                holder.fenxiang.setAlpha(1f);
                holder.fenxiangtv.setAlpha(1f);
                holder.nineGridTestLayout.setOnClick(true);
                holder.nineGridTestLayout.setIsShowSy(true);

                holder.nineGridTestLayout.setVisibility(View.GONE);
                holder.ngLL.setVisibility(View.GONE);
                // An empty URL list leaves all image views hidden. The goods badge logic after
                // this block runs either way.
                if (Utils.getFaXianListUrl(list.get(position)).size() > 0) {
                    final List<String> resultList = Utils.getFaXianListUrl(list.get(position));
                    Log.i("getFaXianListUrl", resultList.get(0) + "----------------------" + list.get(position).getContent());

                    //有多张图片
                    if (resultList.size() > 1) {
                        // Two or more URLs go to the nine-grid with its show-all mode on. The
                        // single-image container stays hidden.
                        holder.nineGridTestLayout.setIsShowAll(true);
                        holder.nineGridTestLayout.setUrlList(resultList);

                        holder.nineGridTestLayout.setVisibility(View.VISIBLE);
                        holder.ngLL.setVisibility(View.VISIBLE);
                        holder.videoRl.setVisibility(View.GONE);
                        holder.mVideoView.setVisibility(View.GONE);
                        holder.videoView.setVisibility(View.GONE);
                        holder.photo.setVisibility(View.GONE);
                        holder.oneimgRl.setVisibility(View.GONE);
                    } else {
                        //单张图片
                        holder.nineGridTestLayout.setVisibility(View.GONE);
                        holder.ngLL.setVisibility(View.GONE);
                        holder.videoRl.setVisibility(View.GONE);
                        holder.mVideoView.setVisibility(View.GONE);
                        holder.videoView.setVisibility(View.GONE);
                        holder.imgPlay.setVisibility(View.GONE);
                        holder.oneimgRl.setVisibility(View.VISIBLE);
                        holder.photo.setVisibility(View.VISIBLE);
                        // This Glide load is used only to learn the bitmap size so the container
                        // can be sized. The visible image is loaded into photo separately below.
                        // Memory cache is skipped for this request.
                        Glide.with(context).asBitmap().load(resultList.get(0) + "?x-oss-process=image/resize,p_70").skipMemoryCache(true).into(new SimpleTarget<Bitmap>() {


                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // Drops the result if the holder has since been rebound to another
                                // row, so a slow load cannot resize someone else's image.
                                if (holder.getAdapterPosition() != position) return;
                                int imgWidth = resource.getWidth();
                                int imgHeight = resource.getHeight();
                                // Landscape images use a width of screen minus 50dp, with the
                                // height scaled by the ratio from AddChangeSYActivity.div (scale
                                // argument 2). For example, 930px available and a 1200x800 image
                                // give a ratio near 0.78 and a height near 620px. The params still
                                // use MATCH_PARENT for the width.
                                if (imgWidth > imgHeight) {
                                    int width = context.getResources().getDisplayMetrics().widthPixels - Utils.dp2px(context, 50);
                                    int height = (int) (imgHeight * AddChangeSYActivity.div(width, imgWidth, 2));
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);

                                    params.topMargin = Utils.dp2px(context, 10);
                                    params.leftMargin = Utils.dp2px(context, 15);
                                    params.rightMargin = Utils.dp2px(context, 15);
                                    params.bottomMargin = Utils.dp2px(context, 10);
                                    holder.oneimgRl.setLayoutParams(params);
                                } else {
                                    int height = Utils.dp2px(context, 300);
                                    int width = (int) (imgWidth * AddChangeSYActivity.div(height, imgHeight, 2));
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                                    params.topMargin = Utils.dp2px(context, 10);
                                    params.leftMargin = Utils.dp2px(context, 15);
                                    params.rightMargin = Utils.dp2px(context, 15);
                                    params.bottomMargin = Utils.dp2px(context, 10);
                                    holder.oneimgRl.setLayoutParams(params);
                                }
                            }
                        });
                        GlideLoadUtils.getInstance().glideLoad(context, resultList.get(0)  + "?x-oss-process=image/resize,p_70", holder.photo);

                        // Without a stored token the tap opens login. Otherwise every URL of the
                        // post becomes a LocalMedia path and the picture preview opens at index 0.
                        holder.photo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (SPUtils.get(context, "PERSONAL_TOKEN", "").equals("")) {
                                    context.startActivity(new Intent().setClass(context, LoginActivity.class));
                                } else {
                                    holder.nineGridTestLayout.setIsShowSy(true);
                                    List<LocalMedia> selectList2 = new ArrayList<>();
                                    for (String url : resultList) {
                                        LocalMedia media1 = new LocalMedia();
                                        media1.setPath(url);
                                        selectList2.add(media1);
                                    }
                                    // 预览单独的第三方文件系统（内、外部）
                                    PictureSelector.create((Activity) context).themeStyle(R.style.picture_QQ_style).openExternalPreview(0, selectList2, true);
                                }

                            }
                        });
                        // Goods badge for the single-image layout. It is set only in this branch,
                        // and the reset at the top of the bind hides it for every other layout.
                        if (list.get(position).getIsGoods() == 1) {
                            holder.jxOneImgImg.setVisibility(View.VISIBLE);
                        } else {
                            holder.jxOneImgImg.setVisibility(View.GONE);
                        }
                    }
                }
                // Image posts use the image goods badge. The video badge is hidden in both cases
                // so a recycled video row cannot show it.
                if (list.get(position).getIsGoods() == 1) {
                    holder.jxImgImg.setVisibility(View.VISIBLE);
                    holder.jxImgVideo.setVisibility(View.GONE);
                } else {
                    holder.jxImgImg.setVisibility(View.GONE);
                    holder.jxImgVideo.setVisibility(View.GONE);
                }

            } else if (list.get(position).getType() == 3) {
                // Video posts size videoRl from a snapshot image with the same landscape and
                // portrait rules as the single image. Unlike the image branch, this callback has
                // no position check.
                Glide.with(context).asBitmap().load(Utils.getFaXianUrl(list.get(position)) + "?x-oss-process=video/snapshot,t_1,m_fast").skipMemoryCache(true).into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        int imgWidth = resource.getWidth();
                        int imgHeight = resource.getHeight();
                        if (imgWidth > imgHeight) {
                            int width = context.getResources().getDisplayMetrics().widthPixels - Utils.dp2px(context, 50);
                            int height = (int) (imgHeight * AddChangeSYActivity.div(width, imgWidth, 2));
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);

                            params.topMargin = Utils.dp2px(context, 10);
                            params.leftMargin = Utils.dp2px(context, 15);
                            params.rightMargin = Utils.dp2px(context, 15);
                            params.bottomMargin = Utils.dp2px(context, 10);

                            holder.videoRl.setLayoutParams(params);
                        } else {
                            int height = Utils.dp2px(context, 300);
                            int width = (int) (imgWidth * AddChangeSYActivity.div(height, imgHeight, 2));
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                            params.topMargin = Utils.dp2px(context, 10);
                            params.leftMargin = Utils.dp2px(context, 15);
                            params.rightMargin = Utils.dp2px(context, 15);
                            params.bottomMargin = Utils.dp2px(context, 10);
                            holder.videoRl.setLayoutParams(params);
                        }
                    }
                });
                // Sharing controls are dimmed for video. Both share handlers still respond, but
                // they reject video posts with a toast.
                holder.fenxiang.setAlpha(0.5f);
                holder.fenxiangtv.setAlpha(0.5f);

                holder.nineGridTestLayout.setVisibility(View.GONE);
                holder.ngLL.setVisibility(View.GONE);
                holder.imgPlay.setVisibility(View.VISIBLE);
                holder.videoRl.setVisibility(View.VISIBLE);
                holder.mVideoView.setVisibility(View.VISIBLE);
                holder.videoView.setVisibility(View.VISIBLE);
                //设置音频
                if (FaXianFragment.isOpenVoice) {
                    holder.music.setImageDrawable(context.getResources().getDrawable(R.mipmap.vip_bofang));
                } else {
                    holder.music.setImageDrawable(context.getResources().getDrawable(R.mipmap.vip_mute));
                }
                // The toggle works only once myMp exists and the cover image is GONE, which
                // happens after the first rendered frame. It flips the static
                // FaXianFragment.isOpenVoice, so every video row picks up the same mute state on
                // its next render.
                holder.music.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!FaXianFragment.isOpenVoice) {
                            if (myMp != null && View.GONE == holder.videoView.getVisibility()) {
                                myMp.setVolume(1, 1);
                                FaXianFragment.isOpenVoice = true;
                                holder.music.setImageDrawable(context.getResources().getDrawable(R.mipmap.vip_bofang));
                            }
                        } else {
                            if (myMp != null && View.GONE == holder.videoView.getVisibility()) {
                                myMp.setVolume(0, 0);
                                FaXianFragment.isOpenVoice = false;
                                holder.music.setImageDrawable(context.getResources().getDrawable(R.mipmap.vip_mute));
                            }
                        }
                    }
                });
                // The snapshot is loaded into videoView, which is the cover ImageView shown over
                // the player until rendering starts.
                GlideLoadUtils.getInstance().glideLoad(context, Utils.getFaXianUrl(list.get(position))  + "?x-oss-process=video/snapshot,t_1,m_fast", holder.videoView);
                Glide.with(context).load(Utils.getFaXianUrl(list.get(position)) + "?x-oss-process=video/snapshot,t_1,m_fast").transform(new BlurTransformation(context, 25)).skipMemoryCache(true).dontAnimate().into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    }
                });
                // Only the source is set here. Playback starts when dianji is tapped.
                holder.mVideoView.setVideoURI(Uri.parse(Utils.getFaXianUrl(list.get(position))));
                Log.i("retrofit_log1", "播放的视频" + Uri.parse(Utils.getFaXianUrl(list.get(position))));
                // Preparation starts muted. The info listener then applies the shared voice
                // setting once the first frame renders, so audio cannot play before the picture
                // appears.
                holder.mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.setVolume(0, 0);

                        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                            @Override
                            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                //当前视频渲染
                                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                    myMp = mp;
                                    if (FaXianFragment.isOpenVoice) {
                                        myMp.setVolume(1, 1);
                                    } else {
                                        myMp.setVolume(0, 0);
                                    }
                                    holder.mVideoView.setBackground(null);
                                    holder.videoView.setVisibility(View.GONE);
                                    holder.imgPlay.setVisibility(View.GONE);
                                    holder.jiazai.setVisibility(View.GONE);
                                }
                                // Every info event is reported as handled.
                                return true;
                            }
                        });
                    }
                });
                //监听视频播放完的代码
                holder.mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Restarting and then enabling looping keeps the clip playing without end
                        // after its first pass.
                        mp.start();
                        mp.setLooping(true);

                        //重新开始播放
                    }
                });
                // Returning true marks the error as handled, so VideoView shows no error dialog
                // and the row stays as it is.
                holder.mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        return true;
                    }
                });
                // Tap area for play and pause. Pausing hides the player, brings back the cover and
                // play icon, clears the row's start flag and resets palyIndex.
                holder.dianji.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.mVideoView.isPlaying()) {
                            holder.mVideoView.pause();
                            holder.mVideoView.setVisibility(View.INVISIBLE);
                            holder.videoView.setVisibility(View.VISIBLE);
                            holder.imgPlay.setVisibility(View.VISIBLE);
                            holder.jiazai.setVisibility(View.GONE);
                            list.get(position).setStart(false);
                            palyIndex = -1;
                        } else {
                            // Starting shows the spinner until the rendering-start info hides it.
                            // If another row was playing, its flag is cleared and it is rebound,
                            // which stops its video. For example, with row 2 playing, a tap on row
                            // 5 rebinds row 2 and sets palyIndex to 5. The size check guards
                            // against an index left from a longer list.
                            holder.mVideoView.start();
                            holder.mVideoView.setVisibility(View.VISIBLE);
                            holder.imgPlay.setVisibility(View.GONE);
                            holder.jiazai.setVisibility(View.VISIBLE);
                            list.get(position).setStart(true);
                            if (palyIndex != -1 && palyIndex != position && palyIndex < list.size()) {
                                list.get(palyIndex).setStart(false);
                                notifyItemChanged(palyIndex);
                            }
                            palyIndex = position;
                        }
                    }
                });
                // Video posts use the video goods badge and keep the image badge hidden.
                if (list.get(position).getIsGoods() == 1) {
                    holder.jxImgImg.setVisibility(View.GONE);
                    holder.jxImgVideo.setVisibility(View.VISIBLE);
                } else {
                    holder.jxImgImg.setVisibility(View.GONE);
                    holder.jxImgVideo.setVisibility(View.GONE);
                }
            }
            // The full text is set first so the layout can measure it. The delayed task below
            // reads the line count after 200 ms.
            holder.content.setText(list.get(position).getContent());
            holder.content.onPreDraw();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // Skips the task if the holder was rebound in the meantime. Any exception
                    // during collapsing is swallowed and the full text stays.
                    if (holder.getAdapterPosition() != position) return;
                    try {
                        // Text of more than two lines is collapsed with Utils.putItAway. The short
                        // form is the first line plus at most 15 characters of the second, with
                        // newlines removed.
                        if (holder.content.getLineCount() > 2) {
                            if (Utils.getSingleLines(holder.content, 1).length() > 0) {
                                if (Utils.getSingleLines(holder.content, 1).length() > 15) {
                                    // For example, a second line of 19 characters contributes only
                                    // its first 15.
                                    String str = Utils.getSingleLines(holder.content, 0) + Utils.getSingleLines(holder.content, 1).substring(0, 15).replace("\n", "");
                                    Utils.putItAway(context, holder.content, list.get(position).getContent(), str, false);
                                } else {
                                    String str = Utils.getSingleLines(holder.content, 0) + Utils.getSingleLines(holder.content, 1).replace("\n", "");
                                    // A short second line is collapsed only when the row is not
                                    // the last in the list.
                                    if (position < list.size() - 1) {
                                        Utils.putItAway(context, holder.content, list.get(position).getContent(), str, false);
                                    }

                                }

                            } else {
                                // When the second line is empty, the second line itself is passed
                                // as the short form, with the final flag set to true.
                                Utils.putItAway(context, holder.content, list.get(position).getContent(), Utils.getSingleLines(holder.content, 1), true);
                            }

                            // Content without newlines and shorter than 15 characters gets its
                            // full text back even after the steps above.
                            if (!list.get(position).getContent().contains("\n") && list.get(position).getContent().length() < 15) {
                                //只有一行
                                holder.content.setText(list.get(position).getContent());
                            }
                        }
                    } catch (Exception e) {

                    }

                }
            }, 200);
            // Long press copies the text for any user whose UserUtils.userType is not 0. Others
            // see a login toast if they have no token, or a dialog leading to XuFeiActivity.
            // Returning false lets the event go on to other handlers.
            holder.content.setOnLongClickListener(new View.OnLongClickListener() {//设置长按监听事件
                public boolean onLongClick(View v) {
                    if (UserUtils.userType != 0) {
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText("" + list.get(position).getContent());

                        ToastUtil.ToastMsgShort(context, "文案已复制到剪贴板");
                    } else {
                        if (SPUtils.get(context, "PERSONAL_TOKEN", "").equals("")) {
                            ToastUtil.ToastMsgShort(context, "需要登录后才能操作");
                        } else {
                            DialogUtil.queren(context, "购买会员才能使用,需要进入充值界面吗?", "去充值", new OutListener() {
                                @Override
                                public void out() {
                                    if(ActivityUtils.isFastClick()) {
                                        context.startActivity(new Intent().setClass(context, XuFeiActivity.class));
                                    }
                                }
                            });
                        }
                    }


                    return false;
                }
            });
            // Rows with isVip 1 show the author's avatar, name and price, and a download label
            // that reads "下载" when the count prints as 0. The delete tap hands the position to the
            // listener.
            if (list.get(position).getIsVip() == 1) {
                    holder.downloadNum.setText("" + ((list.get(position).getDownloadNum() + "").equals("0") ? "下载" : list.get(position).getDownloadNum()));

                holder.price.setVisibility(View.VISIBLE);
                holder.price.setText("" + list.get(position).getPrice());

                GlideLoadUtils.getInstance().
                        glideLoadAvatar((Activity) context, list.get(position).getAvatar(),
                                holder.avatar);
                holder.nameTv.setText(list.get(position).getUserName());

                holder.deleteTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onOnItemClick(position);

                    }
                });
            } else {
                // Other rows show a generic label, no price, the bundled default avatar and a
                // fixed display name. No delete listener is set here, so a recycled holder keeps
                // its old one.
                holder.downloadNum.setText("下载");
                holder.price.setVisibility(View.GONE);
                GlideLoadUtils.getInstance().
                        glideLoad((Activity) context, R.mipmap.logo_user,
                                holder.avatar);
                holder.nameTv.setText("星河助手");
            }

            // Avatar taps need a token. They open the user's own publish list when the stored ID
            // equals the row's userId, and another user's list, with userId as an extra,
            // otherwise.
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(ActivityUtils.isFastClick()) {
                        if ("".equals(SPUtils.get(context, "PERSONAL_TOKEN", ""))) {
                            context.startActivity(new Intent().setClass(context, LoginActivity.class));
                        } else {
                            if ((int) SPUtils.get(context, "ID", 0) == list.get(position).getUserId()) {
                                context.startActivity(new Intent().setClass(context, MyPublishStatusActivity.class));
                            } else {
                                context.startActivity(new Intent().putExtra("userId", "" + list.get(position).getUserId())
                                        .setClass(context, TaPublishListActivity.class));
                            }

                        }
                    }}
            });
            // Status 2 gets the followed style and keeps the visibility set at the top of the
            // bind. Any other status gets the unfollowed style and is shown only when isShowGZ is
            // set.
            if (list.get(position).getAttentionStatus() == 2) {
                holder.gzTv.setBackground(context.getResources().getDrawable(R.mipmap.guanzhu));
                holder.gzTv.setTextColor(context.getResources().getColor(R.color.text_blue));
                holder.gzTv.setText("");
            } else {
                holder.gzTv.setBackground(context.getResources().getDrawable(R.mipmap.guanzhu_h));
                holder.gzTv.setTextColor(context.getResources().getColor(R.color.white));
                holder.gzTv.setText("");
                if(isShowGZ){
                    holder.gzTv.setVisibility(View.VISIBLE);
                }else{
                    holder.gzTv.setVisibility(View.GONE);
                }

            }
            // The requested status is 2 when the current status is 1 and 1 otherwise. A request
            // for 1 is sent at once. A request for 2 is sent only after the cancelAttention dialog
            // is confirmed.
            holder.gzTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(ActivityUtils.isFastClick()) {
                        if ("".equals(SPUtils.get(context, "PERSONAL_TOKEN", ""))) {
                            context.startActivity(new Intent().setClass(context, LoginActivity.class));
                        } else {
                            int selType = list.get(position).getAttentionStatus()==1?2:1;
                            if(selType==1){
                                attentionProductionUser(list, position, holder.gzTv,selType);
                            }else{
                                int type = selType;
                                DialogUtil.cancelAttention(context,list.get(position).getUserName(),new MyOnClickListener() {
                                    @Override
                                    public void onClick() {
                                        attentionProductionUser(list, position, holder.gzTv,type);
                                    }
                                });
                            }

                        }
                    }}
            });
                // Share runs only with a token and after getWxLogo confirms an approved watermark.
                // Video posts and image posts with more than 2 URLs get a toast. Anything else
                // goes to judgePayProduction in share mode.
                holder.fenxiang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ("".equals(SPUtils.get(context, "PERSONAL_TOKEN", ""))) {
                            context.startActivity(new Intent().setClass(context, LoginActivity.class));
                        } else {
                            getWxLogo(context, new MyOnClickListener() {
                                @Override
                                public void onClick() {
                                    selType = 2;

                                    if (list.get(position).getType() == 1 || list.get(position).getType() == 2) {
                                        if (list.get(position).getType() == 2&&Utils.getFaXianListUrl(list.get(position)).size()>2) {
                                            ToastUtil.ToastMsgShort(context, "超过2张图片无法进行分享，请使用下载功能");
                                        } else {
                                            judgePayProduction("" + list.get(position).getId(), position,true);
                                        }
                                    } else {
                                        ToastUtil.ToastMsgShort(context, "抱歉，微信不支持分享视频，请下载后到微信发布");
                                    }
                                }
                            });
                        }
                    }
                });
                // The share label runs the same flow as the share icon above.
                holder.fenxiangtv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ("".equals(SPUtils.get(context, "PERSONAL_TOKEN", ""))) {
                            context.startActivity(new Intent().setClass(context, LoginActivity.class));
                        } else {
                            getWxLogo(context, new MyOnClickListener() {
                                @Override
                                public void onClick() {
                                    selType = 2;

                                    if (list.get(position).getType() == 1 || list.get(position).getType() == 2) {
                                        if (list.get(position).getType() == 2&&Utils.getFaXianListUrl(list.get(position)).size()>2) {
                                            ToastUtil.ToastMsgShort(context, "超过2张图片无法进行分享，请使用下载功能");
                                        } else {
                                            judgePayProduction("" + list.get(position).getId(), position,true);
                                        }                                    } else {
                                        ToastUtil.ToastMsgShort(context, "抱歉，微信不支持分享视频，请下载后到微信发布");
                                    }
                                }
                            });
                        }
                    }
                });
                // Download goes through the same token and watermark checks as share but has no
                // type or image-count limit. It calls judgePayProduction in download mode.
                holder.downloadImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ("".equals(SPUtils.get(context, "PERSONAL_TOKEN", ""))) {
                            context.startActivity(new Intent().setClass(context, LoginActivity.class));
                        } else {
                            getWxLogo(context, new MyOnClickListener() {
                                @Override
                                public void onClick() {
                                    selType = 1;
                                    judgePayProduction("" + list.get(position).getId(), position,false);
                                }
                            });
                        }
                    }
                });
                // The download count label runs the same flow as the download icon.
                holder.downloadNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ("".equals(SPUtils.get(context, "PERSONAL_TOKEN", ""))) {
                            context.startActivity(new Intent().setClass(context, LoginActivity.class));
                        } else {
                            getWxLogo(context, new MyOnClickListener() {
                                @Override
                                public void onClick() {
                                    selType = 1;
                                    judgePayProduction("" + list.get(position).getId(), position,false);
                                }
                            });
                        }
                    }
                });



            // The label shows the praise and download numbers combined, and the text "收藏" when
            // that combined value prints as "0".
            holder.zan.setText("" + ((list.get(position).getPraiseNum() + list.get(position).getDownloadNum() + "").equals("0") ? "收藏" : list.get(position).getPraiseNum() + list.get(position).getDownloadNum()));
            holder.zan.setVisibility(View.VISIBLE);
            holder.zanImg.setVisibility(View.VISIBLE);
            // The filled icon needs both a praise status of 1 and a stored token. A logged-out
            // user sees the empty icon even on a praised row.
            if (list.get(position).getPraiseStatus() == 1) {
                if(SPUtils.get(context,"PERSONAL_TOKEN","").equals("")){
                    holder.zanImg.setBackgroundResource(R.mipmap.sc_0);
                }else{
                    holder.zanImg.setBackgroundResource(R.mipmap.sc_12);
                }


            } else {
                holder.zanImg.setBackgroundResource(R.mipmap.sc_0);

            }
            // Praise changes are not made here. The listener gets the position, id and current
            // status, and the row is refreshed by whoever handles it.
            holder.zanImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ("".equals(SPUtils.get(context, "PERSONAL_TOKEN", ""))) {
                        context.startActivity(new Intent().setClass(context, LoginActivity.class));
                    } else {
                        listener.zan(position, "" + list.get(position).getId(), list.get(position).getPraiseStatus());
                    }
                }
            });

            holder.levelTv.setVisibility(View.VISIBLE);
            // Level strings "1" to "8" each pick their badge image. Levels are compared as
            // strings.
            if (list.get(position).getLevel().equals("1")) {
                holder.levelTv.setBackgroundResource(R.mipmap.lv1);
            } else if (list.get(position).getLevel().equals("2")) {
                holder.levelTv.setBackgroundResource(R.mipmap.lv2);

            } else if (list.get(position).getLevel().equals("3")) {
                holder.levelTv.setBackgroundResource(R.mipmap.lv3);

            } else if (list.get(position).getLevel().equals("4")) {
                holder.levelTv.setBackgroundResource(R.mipmap.lv4);

            } else if (list.get(position).getLevel().equals("5")) {
                holder.levelTv.setBackgroundResource(R.mipmap.lv5);

            } else if (list.get(position).getLevel().equals("6")) {
                holder.levelTv.setBackgroundResource(R.mipmap.lv6);

            } else if (list.get(position).getLevel().equals("7")) {
                holder.levelTv.setBackgroundResource(R.mipmap.lv7);

            } else if (list.get(position).getLevel().equals("8")) {
                holder.levelTv.setBackgroundResource(R.mipmap.lv8);


            }
            // Level taps open the account level screen, or login when there is no token. Both
            // launches are gated by ActivityUtils.isFastClick().
            holder.levelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(ActivityUtils.isFastClick()) {
                        if (SPUtils.get(context, "PERSONAL_TOKEN", "").equals("")) {

                            context.startActivity(new Intent().setClass(context, LoginActivity.class));
                        } else {
                            context.startActivity(new Intent(context, AccountLevelActivity.class));
                        }
                    }
                }
            });
            holder.priceTypeImg.setVisibility(View.VISIBLE);
            // The tag row is visible only when the post has type names. The adapter is set only in
            // that case below.
            holder.tagFlowLayout.setVisibility(list.get(position).getProductionTypeName() != null ? View.VISIBLE : View.GONE);
            holder.priceTypeImg.setImageResource(R.mipmap.icon_jinbi);
            // The source line shows only for a non-null, non-empty source, with a prefix label.
            if(list.get(position).getSource()!=null&&!list.get(position).getSource().equals("")){
                holder.source.setVisibility(View.VISIBLE);
                holder.source.setText("来源："+list.get(position).getSource());
            }else{
                holder.source.setVisibility(View.GONE);
            }
            if(list.get(position).getProductionTypeName()!=null){
                // Each comma-separated type name becomes one tag view inflated from
                // item_faxian_tip.
                TagAdapter mAdapter1 = new TagAdapter<String>(list.get(position).getProductionTypeName().split(",")) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView mTV1 = (TextView) LayoutInflater.from(context).inflate(R.layout.item_faxian_tip,
                                holder.tagFlowLayout, false);
                        mTV1.setText(s);
                        return mTV1;
                    }
                };
                holder.tagFlowLayout.setAdapter(mAdapter1);
                holder.tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public void onTagClick(View view, int position1, FlowLayout parent) {
                        Log.i("ssss","dianji"+FaXianFragment.tab);


                        // The tapped tag index is looked up in productionType and
                        // productionBigType, so all three comma lists must line up. For example,
                        // with names "a,b" and big types "3,7", tapping index 1 sends arg1 7 and
                        // obj "b" with what 8.
                        String name =  list.get(position).getProductionType().split(",")[position1];
                        String proNum =  list.get(position).getProductionBigType().split(",")[position1];

                        Message msg = new Message();
                        msg.what = 8;
                        msg.arg1 = Integer.parseInt(proNum);
                        msg.obj = name;
                        // The message goes to FaXianSubFragment when FaXianFragment.tab is 1, and
                        // to FaXianJXSubFragment otherwise.
                        if(FaXianFragment.tab==1){
                            FaXianSubFragment.handler.sendMessage(msg);
                        }else{
                            FaXianJXSubFragment.handler.sendMessage(msg);
                        }
                    }
                });
            }


        }
        int childCount = layoutManager.getChildCount();
        //当前屏幕所看到的子项个数
        int itemCount = layoutManager.getItemCount();
        //当前RecyclerView的所有子项个数

        int lastPosition = layoutManager.findLastVisibleItemPosition();
        //当前屏幕所看到的子项中最后一个的position
    }

    /**
     * Records the row price, then asks the server whether the token holder has already paid for
     * this post. The reply's data field is a JSON string with "data" and "msg". A "data" of "1"
     * opens AllChangeSYActivity at once. Anything else treats "msg" as the coin price and checks
     * the balance first. isfenxiang only changes the selType extra (2 for share, 1 for download).
     * Network failures are ignored.
     */
    void judgePayProduction(String id, int position,boolean isfenxiang) {
        JUDGE_PAY_PRICE = list.get(position).getPrice();
        final Call<BaseRespone> bean = HttpUtils.getInstance().create(ApiService.class).judgePayProduction(id,"" + SPUtils.get(context, "PERSONAL_TOKEN", ""));

        bean.enqueue(new RequestCallBack<BaseRespone>() {


            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                try {
                    // The body's data is turned into a string and parsed twice, once for each
                    // field. A malformed reply ends in the JSONException catch with nothing shown.
                    String data = new JSONObject("" + response.body().getData()).getString("data");
                    String msg = new JSONObject("" + response.body().getData()).getString("msg");

                    if(isfenxiang){
                        // Already paid: the post text goes to the clipboard and
                        // AllChangeSYActivity gets all URLs for image posts, or the single URL
                        // otherwise, with isPay 1 and isVip 1 for non-zero userType, else 2.
                        if (data.equals("1")) {
                            JUDGE_PAY = 1;
                            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setText("" + list.get(position).getContent());
                            List<String> urls = new ArrayList<>();
                            if (list.get(position).getType() == 2) {
                                urls = Utils.getFaXianListUrlNew(list.get(position));
                            } else {
                                urls.add(Utils.getFaXianUrlNew(list.get(position)));
                            }
                            context.startActivity(new Intent(context, AllChangeSYActivity.class)
                                    .putExtra("selType",isfenxiang?2:1)
                                    .putExtra("type", list.get(position).getType() == 2 ? 2 : 1)
                                    .putExtra("isPay", JUDGE_PAY).putExtra("isVip", UserUtils.userType != 0 ? 1 : 2)
                                    .putExtra("id", "" + list.get(position).getId())
                                    .putExtra("price", "" + list.get(position).getPrice())
                                    .putStringArrayListExtra("urls", (ArrayList) urls));
                            //已下载不用给钱
                        } else {
                            // Not yet paid: isPay becomes 2 and the user's current balance is
                            // fetched. A null user reply does nothing.
                            JUDGE_PAY = 2;
                            new UserUtils().getHomeUserInfoByToken(context, new GetUserCallbackListener() {
                                @Override
                                public void getUser(UserInfo listBean) {
                                    if (listBean != null) {
                                        // The price in msg is compared with the balance. For
                                        // example, a balance of 50 and a msg of "30" open a
                                        // confirm dialog for spending 30, while a balance of 20
                                        // opens a recharge dialog leading to
                                        // MyGoldCoinTwoActivity.
                                        if (listBean.getData().getBalance() >= Integer.parseInt(msg)) {
                                            DialogUtil.homeDialog(context, "是否花费" + msg + "星河币下载", "确认", "" + listBean.getData().getBalance(), new OutListener() {
                                                @Override
                                                public void out() {
                                                    // Confirming buys with the row price and type 2 for
                                                    // share or 1 for download. The activity opens only
                                                    // from the purchase callback.
                                                    downloadedProduction(list.get(position).getId() + "", isfenxiang?2:1, list.get(position).getPrice() + "", position);

                                                }

                                            });
                                        } else {
                                            DialogUtil.homeDialog2(context, "你的星河币余额不足,无法购买", "去充值", new OutListener() {
                                                @Override
                                                public void out() {
                                                    context.startActivity(new Intent().setClass(context, MyGoldCoinTwoActivity.class));
                                                }
                                            });
                                        }
                                    }
                                }
                            });
                        }
                    }else{
                        // The download branch repeats the share branch step for step. Only the
                        // selType extra differs, through isfenxiang.
                        if (data.equals("1")) {
                            JUDGE_PAY = 1;
                            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setText("" + list.get(position).getContent());
                            List<String> urls = new ArrayList<>();
                            if (list.get(position).getType() == 2) {
                                urls = Utils.getFaXianListUrlNew(list.get(position));
                            } else {
                                urls.add(Utils.getFaXianUrlNew(list.get(position)));
                            }
                            context.startActivity(new Intent(context, AllChangeSYActivity.class)
                                    .putExtra("selType",isfenxiang?2:1)
                                    .putExtra("type", list.get(position).getType() == 2 ? 2 : 1)
                                    .putExtra("isPay", JUDGE_PAY).putExtra("isVip", UserUtils.userType != 0 ? 1 : 2)
                                    .putExtra("id", "" + list.get(position).getId())
                                    .putExtra("price", "" + list.get(position).getPrice())
                                    .putStringArrayListExtra("urls", (ArrayList) urls));
                            //已下载不用给钱
                        } else {
                            JUDGE_PAY = 2;
                            new UserUtils().getHomeUserInfoByToken(context, new GetUserCallbackListener() {
                                @Override
                                public void getUser(UserInfo listBean) {
                                    if (listBean != null) {
                                        if (listBean.getData().getBalance() >= Integer.parseInt(msg)) {
                                            DialogUtil.homeDialog(context, "是否花费" + msg + "星河币下载", "确认", "" + listBean.getData().getBalance(), new OutListener() {
                                                @Override
                                                public void out() {
                                                    downloadedProduction(list.get(position).getId() + "", isfenxiang?2:1, list.get(position).getPrice() + "", position);

                                                }

                                            });
                                        } else {
                                            DialogUtil.homeDialog2(context, "你的星河币余额不足,无法购买", "去充值", new OutListener() {
                                                @Override
                                                public void out() {
                                                    context.startActivity(new Intent().setClass(context, MyGoldCoinTwoActivity.class));
                                                }
                                            });
                                        }
                                    }
                                }
                            });
                        }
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

    /**
     * Sends the purchase with a fixed first argument of 2, the token, the type, the CLIENTSWITCH
     * preference (default "2") and the price. On success it opens AllChangeSYActivity exactly as
     * judgePayProduction does for paid posts. On failure it reads the throwable's message to
     * choose a dialog.
     */
    void downloadedProduction(String id, int type, String payPrice, int position) {
        final Call<BaseRespone> bean = HttpUtils.getInstance().create(ApiService.class).downloadedProduction(2, id, "" + SPUtils.get(context, "PERSONAL_TOKEN", ""), type,
                "" + SPUtils.get(context, "CLIENTSWITCH", "2"), payPrice);

        bean.enqueue(new RequestCallBack<BaseRespone>() {

            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText("" + list.get(position).getContent());
                List<String> urls = new ArrayList<>();
                if (list.get(position).getType() == 2) {
                    urls = Utils.getFaXianListUrlNew(list.get(position));
                } else {
                    urls.add(Utils.getFaXianUrlNew(list.get(position)));
                }
                // isPay here is whatever JUDGE_PAY holds. When reached from judgePayProduction's
                // purchase dialog, that is 2.
                context.startActivity(new Intent(context, AllChangeSYActivity.class)
                        .putExtra("selType",type)
                        .putExtra("type", list.get(position).getType() == 2 ? 2 : 1)
                        .putExtra("isPay", JUDGE_PAY).putExtra("isVip", UserUtils.userType != 0 ? 1 : 2)
                        .putExtra("id", "" + list.get(position).getId())
                        .putExtra("price", "" + list.get(position).getPrice())
                        .putStringArrayListExtra("urls", (ArrayList) urls));

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // Message "1" means no watermark, with a dialog that opens MyWatermarkActivity.
                // Message "2" means the watermark is still under review, with an informational
                // dialog.
                if (t.getMessage().equals("1") || t.getMessage().equals("2")) {
                    String msg = "";
                    String type = "";
                    if (t.getMessage().equals("1")) {
                        msg = "您未添加水印，无法下载。请您前往水印设置里面申请水印。";
                        type = "去申请";
                    } else if (t.getMessage().equals("2")) {
                        msg = "您的水印正在审核制作中，请等待~";
                        type = "知道了";
                    }
                    DialogUtil.queren(context, msg, type, new OutListener() {
                        @Override
                        public void out() {
                            if (t.getMessage().equals("1")) {
                                context.startActivity(new Intent().setClass(context, MyWatermarkActivity.class));
                            }
                        }
                    });
                } else if (t.getMessage().contains("一美币不足")) {
                    DialogUtil.homeDialog2(context, "你的星河币余额不足,无法购买", "去充值", new OutListener() {
                        @Override
                        public void out() {
                            context.startActivity(new Intent().setClass(context, MyGoldCoinTwoActivity.class));
                        }
                    });
                } else {
                    ToastUtil.ToastMsgShort(context, t.getMessage());
                }

            }
        });
    }

    /**
     * Gate for every share and download tap. It fetches the token holder's watermark, parses it as
     * WatermarkBean and runs clickListener only when the state is 1. Other states show a
     * review-pending dialog. A missing watermark shows a dialog that opens
     * CreateWatermarkActivity. Dialogs and launches use context1 rather than the field.
     */
    void getWxLogo(Context context1, MyOnClickListener clickListener) {
        final Call<BaseRespone> bean = HttpUtils.getInstance().create(ApiService.class).getWxLogo(
                "" + SPUtils.get(context1, "PERSONAL_TOKEN", "")
        );
        bean.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                List<WatermarkBean.DataBean> mData = new ArrayList<>();

                // The list always holds exactly one element here, so the size test always passes.
                // Whether that element is null decides between the state check and the
                // no-watermark dialog.
                mData.add(new Gson().fromJson("" + response.body().getData(), WatermarkBean.class).getData());

                if (mData.size() > 0 && mData.get(0) != null) {
                    if (mData.get(0).getState() == 1) {
                        clickListener.onClick();
                    } else {
                        DialogUtil.queren(context1, "您的水印正在审核制作中，请等待~", "知道了", new OutListener() {
                            @Override
                            public void out() {

                            }
                        });
                    }
                } else {
                    DialogUtil.queren(context1, "您未添加水印，无法下载。请您前往水印设置里面申请水印。", "去申请", new OutListener() {
                        @Override
                        public void out() {
                            context1.startActivity(new Intent().setClass(context1, CreateWatermarkActivity.class));
                        }
                    });
                }

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

                // Network or server failures only show the throwable's message as a toast. The
                // click action is not run.
                ToastUtil.ToastMsgShort(context1, t.getMessage());

            }
        });

    }

    /**
     * One more than the rows, to make room for the footer, or the single no-data row when the list
     * is empty.
     */
    @Override
    public int getItemCount() {
        return getnumber();
    }

    /**
     * A null list still reports one row.
     */
    int getnumber() {
        if (list != null) {
            return list.size() + 1;
        } else {
            return 1;
        }

    }

    /**
     * Holds the empty-state image. onBindViewHolder binds nothing on it.
     */
    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        ImageView noDataImg;

        public NoDataViewHolder(View view) {
            super(view);
            noDataImg = (ImageView) view.findViewById(R.id.no_data_img);
        }
    }

    /**
     * Holds the footer's progress bar. onBindViewHolder binds nothing on it.
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View view) {
            super(view);
            contentLoadingProgressBar = (ContentLoadingProgressBar) view.findViewById(R.id.pb_progress);
        }
    }

    /**
     * Looks up every view of item_faxian once per holder. onBindViewHolder resets and rebinds
     * these views for each row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView source;
        ImageView music;
        /**
         * Spacer shown only on the first row of a home list.
         */
        View viewTop;
        TextView createTime;
        TextView fankui;
        NineGridTestLayout nineGridTestLayout;
        TextView content;
        RelativeLayout videoRl;
        /**
         * The actual video player. videoView, below, is the ImageView cover laid over it.
         */
        VideoView mVideoView;
        /**
         * Tap area that starts and pauses the row's video.
         */
        View dianji;
        /**
         * Loading spinner, shown from the tap until the first video frame renders.
         */
        ProgressBar jiazai;
        TextView levelTv;
        CircleImageView avatar;
        ImageView photo;
        ImageView fenxiang;
        TextView fenxiangtv;
        ImageView downloadImg;
        /**
         * Cover image for video posts. Its GONE state is what the mute toggle checks to know the
         * video has started rendering.
         */
        ImageView videoView;
        RelativeLayout oneimgRl;
        /**
         * Container of the nine-grid. It is shown and hidden together with nineGridTestLayout.
         */
        RelativeLayout ngLL;
        ImageView imgPlay;
        TextView jxImgVideo;
        TextView jxImgImg;
        TextView jxOneImgImg;
        TextView gzTv;
        public TextView zan;
        ImageView zanImg;
        TextView downloadNum;
        TextView deleteTv;
        TextView nameTv;
        TextView price;
        ImageView priceTypeImg;
        /**
         * Shown only while the row's expireTime parses to a time later than now.
         */
        TextView vipIcon;
        TagFlowLayout tagFlowLayout;

        public MyViewHolder(View itemview) {
            super(itemview);
            music = (ImageView) itemview.findViewById(R.id.music);
            source = (TextView) itemview.findViewById(R.id.source);
            viewTop = itemview.findViewById(R.id.view_top);
            mVideoView = (VideoView) itemview.findViewById(R.id.videoView);
            dianji = itemview.findViewById(R.id.dianji);
            jiazai = (ProgressBar) itemview.findViewById(R.id.pb_jiazai);
            nineGridTestLayout = (NineGridTestLayout) itemview.findViewById(R.id.layout_nine_grid);
            content = (TextView) itemview.findViewById(R.id.content);
            videoRl = (RelativeLayout) itemview.findViewById(R.id.video_rl);
            videoView = (ImageView) itemview.findViewById(R.id.video_view);
            photo = (ImageView) itemview.findViewById(R.id.photo);
            oneimgRl = (RelativeLayout) itemview.findViewById(R.id.oneimg_rl);
            imgPlay = (ImageView) itemview.findViewById(R.id.img_play);
            avatar = (CircleImageView) itemview.findViewById(R.id.header_icon);
            fenxiang = (ImageView) itemview.findViewById(R.id.fenxiang);
            fenxiangtv = (TextView) itemview.findViewById(R.id.fenxiangtv);
            downloadNum = (TextView) itemview.findViewById(R.id.downloadNum);
            downloadImg = (ImageView) itemview.findViewById(R.id.download_img);
            deleteTv = (TextView) itemview.findViewById(R.id.delete_tv);
            price = (TextView) itemview.findViewById(R.id.price);
            nameTv = (TextView) itemview.findViewById(R.id.name_tv);
            zan = (TextView) itemview.findViewById(R.id.zan);
            zanImg = (ImageView) itemview.findViewById(R.id.zan_img);
            jxImgImg = (TextView) itemview.findViewById(R.id.jx_img_img);
            jxImgVideo = (TextView) itemview.findViewById(R.id.jx_img_video);
            jxOneImgImg = (TextView) itemview.findViewById(R.id.jx_oneimg_img);
            priceTypeImg = (ImageView) itemview.findViewById(R.id.price_type_img);

            levelTv = (TextView) itemview.findViewById(R.id.level_tv);
            tagFlowLayout = (TagFlowLayout) itemview.findViewById(R.id.tag_tfl);
            ngLL = (RelativeLayout) itemview.findViewById(R.id.nine_grid_test_layout);
            gzTv = (TextView) itemview.findViewById(R.id.gz_tv);
            vipIcon = (TextView) itemview.findViewById(R.id.vip_icon);
            createTime = (TextView) itemview.findViewById(R.id.create_time);
            fankui = (TextView) itemview.findViewById(R.id.fankui);

        }
    }

    /**
     * Sends the follow change (type 2 or 1) for the row's author. On success it restyles the
     * tapped button, stores the new status on every row by the same author, rebinds all rows and
     * sets FaXianGZFragment.isUpdata. Failures are ignored and leave the status as it was. The
     * list parameter shadows the field.
     */
    void attentionProductionUser(List<ProductionBean.DataBean.RowsBean> list, int position, TextView gzTv,int type) {
        final Call<BaseRespone> bean = HttpUtils.getInstance().create(ApiService.class).attentionProductionUser("" + SPUtils.get(context,
                "PERSONAL_TOKEN", ""),""+type,""+ list.get(position).getUserId() );
        bean.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // Type 2 gives the followed style. The else branch gives the unfollowed style,
                // with visibility chosen by isShowGZ.
                if (type == 2) {
                    gzTv.setBackground(context.getResources().getDrawable(R.mipmap.guanzhu));
                    gzTv.setTextColor(context.getResources().getColor(R.color.text_green));
                    gzTv.setText("");
                    list.get(position).setAttentionStatus(2);

                } else {
                    gzTv.setBackground(context.getResources().getDrawable(R.mipmap.guanzhu_h));
                    gzTv.setTextColor(context.getResources().getColor(R.color.white));
                    gzTv.setText("");
                    if(isShowGZ) {
                        gzTv.setVisibility(View.GONE);
                    }else{
                        gzTv.setVisibility(View.VISIBLE);
                    }
                    list.get(position).setAttentionStatus(1);
                }
                // Rows by the same author elsewhere in the list get the same status. For example,
                // if rows 0 and 4 both have userId 9, following from row 0 also updates row 4.
                for(int i=0;i<list.size();i++){
                    if(list.get(i).getUserId()==list.get(position).getUserId()){
                        list.get(i).setAttentionStatus(type);
                    }
                }
                // The full rebind redraws every row from the updated statuses through
                // onBindViewHolder, replacing the styling applied just above.
                notifyDataSetChanged();
FaXianGZFragment.isUpdata = true;

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
            }
        });
    }
}
