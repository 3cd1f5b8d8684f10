/*
 * Renders production rows in a RecyclerView as content cards followed by one footer row, or as a
 * single no-data row when the list is empty, and drives each card's image grid, scaled single
 * image or inline video along with its social actions. Share and download both pass the same
 * chain: getWxLogo checks the watermark state, judgePayProduction asks whether the item is paid,
 * and then either AllChangeSYActivity opens at once or, after a balance check and confirmation,
 * downloadedProduction runs first. Playback state is shared through the static palyIndex, the myMp
 * field and FaXianFragment.isOpenVoice, and pay state through static FaXianAdapter fields.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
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
import club.dorririo.app.xuhtdx0.listener.MyXiaZaiOnClickListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.ui.activity.AccountLevelActivity;
import club.dorririo.app.xuhtdx0.ui.activity.AddChangeSYActivity;
import club.dorririo.app.xuhtdx0.ui.activity.AllChangeSYActivity;
import club.dorririo.app.xuhtdx0.ui.activity.CreateWatermarkActivity;
import club.dorririo.app.xuhtdx0.ui.activity.LoginActivity;
import club.dorririo.app.xuhtdx0.ui.activity.MyGoldCoinTwoActivity;
import club.dorririo.app.xuhtdx0.ui.activity.MyPublishStatusActivity;
import club.dorririo.app.xuhtdx0.ui.activity.MyWatermarkActivity;
import club.dorririo.app.xuhtdx0.ui.activity.RankTaListActivity;
import club.dorririo.app.xuhtdx0.ui.activity.TaPublishListActivity;
import club.dorririo.app.xuhtdx0.ui.fragment.FaXianFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.FaXianGZFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.FaXianJXSubFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.FaXianSubFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.HomeFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.HomeFragmentNew;
import club.dorririo.app.xuhtdx0.ui.searchView.FlowLayout;
import club.dorririo.app.xuhtdx0.ui.searchView.TagAdapter;
import club.dorririo.app.xuhtdx0.ui.searchView.TagFlowLayout;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Click handlers and network callbacks capture a row position at bind time and read list by that
 * position only when they fire. If a caller replaces or reorders the list without rebinding, those
 * handlers act on whatever row now sits at the captured index.
 */
public class SearchDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Backing rows, replaced as a whole by refresh or setList. Every bind step and every deferred
     * callback indexes into this list by position.
     */
    List<ProductionBean.DataBean.RowsBean> list;
    /**
     * Layout manager passed in by the host list. The adapter only calls query methods on it.
     */
    LinearLayoutManager layoutManager;

    /**
     * Used for inflation, resources, system services and starting activities. Avatar loading and
     * the image preview cast it to Activity, so it must be an Activity for those paths to run.
     */
    Context context;


    /**
     * View type codes returned by getItemViewType: a content card, the trailing footer, and the
     * placeholder used when the list is empty.
     */
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;

    /**
     * Host callback. It receives the delete tap through onOnItemClick and the like tap through
     * zan, each with the row position. The adapter itself changes nothing for either.
     */
    MyItemCallbackListener listener;

    int type;

    /**
     * Ranking mode. "-1" means no ranking header. "1", "2" and "3" label the first card as the
     * weekly, monthly and daily ranking. Any other value still shows the header block on the first
     * card but sets no label text.
     */
    String typeStr = "-1";//用于区分日周月榜

    /**
     * Stores its arguments as given. typeStr must be non-null, because binding the first content
     * row calls equals on it.
     */
    public SearchDetailAdapter(Context context, List<ProductionBean.DataBean.RowsBean> list, LinearLayoutManager layoutManager, int type, MyItemCallbackListener listener, String typeStr) {
        this.context = context;
        this.list = list;
        this.type = type;
        this.layoutManager = layoutManager;
        this.listener = listener;
        this.typeStr = typeStr;

    }

    /**
     * An empty list makes every position the no-data type, and getnumber then returns exactly one
     * row. Otherwise the last position is the footer. For example, with 3 rows getnumber is 4,
     * positions 0 to 2 are content and position 3 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (list.size() == 0) {
            return TYPE_NODATA;
        }
        if (position == getnumber() - 1) {//最后一个item设置为footerView
            return TYPE_FOOTER;
        } else {
            return TYPE_CONTENT;
        }
    }

    /**
     * Replaces the rows and redraws every position, so the row count and the footer position are
     * recomputed from the new size.
     */
    public void refresh(List<ProductionBean.DataBean.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Replaces the rows without any notify call. The caller must notify before the next layout, or
     * the RecyclerView keeps binding against the old count.
     */
    public void setList(List<ProductionBean.DataBean.RowsBean> list) {
        this.list = list;
    }

    /**
     * Each view type inflates its own layout with attachToRoot false, because RecyclerView
     * attaches the returned view itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_NODATA) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, viewGroup, false);
            return new NoDataViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, viewGroup, false);
            return new FootViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_faxian, viewGroup, false);
            return new MyViewHolder(view);
        }
    }

    /**
     * Only content rows are bound here. Footer and no-data rows keep their inflated state. Each
     * listener set below captures position, so it acts on the row that was bound, not on whatever
     * the holder shows later.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position1) {
        if (getItemViewType(position1) != TYPE_NODATA && getItemViewType(position1) != TYPE_FOOTER) {

            final MyViewHolder holder = (MyViewHolder) holder1;
            final int position = position1;


            // A null or empty source hides the label. Any other value is shown after a fixed
            // prefix.
            if (list.get(position).getSource() == null || list.get(position).getSource().equals("")) {
                holder.source.setVisibility(View.GONE);
            } else {
                holder.source.setVisibility(View.VISIBLE);
                holder.source.setText("来源：" + list.get(position).getSource());
            }


            // Only the first card shows the top spacer.
            if (position1 == 0) {
                holder.viewTop.setVisibility(View.VISIBLE);
            } else {
                holder.viewTop.setVisibility(View.GONE);
            }

            // Holders are recycled, so every media view and badge is reset to GONE first. Each
            // type branch below then reveals only what it needs, and a card never keeps another
            // row's grid, photo or video.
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

            holder.gzTv.setVisibility(View.GONE);

            holder.jxImg.setVisibility(View.GONE);

            // The ranking header applies only to the first card, and only when typeStr is not
            // "-1". Its badge goes on the image overlay for type 2 rows and on the video overlay
            // for any other type. For types 2 and 3, the featured check further down decides the
            // badges' final visibility, so the ranking text stays visible only when getIsGoods is
            // 1. Every other card restores the plain divider and hides both badges.
            if (position1 == 0 && !typeStr.equals("-1")) {
                holder.bottomxian.setVisibility(View.GONE);
                holder.bottomxian2.setVisibility(View.VISIBLE);

                holder.bottomTitle.setVisibility(View.VISIBLE);

                if (list.get(position).getType() == 2) {
                    holder.jxImgImg.setVisibility(View.VISIBLE);
                    holder.jxImgVideo.setVisibility(View.GONE);

                    if (typeStr.equals("1")) {
                        holder.jxImgImg.setText("周榜");
                       holder.jxImgImg.setBackgroundResource(R.mipmap.rank_bg);
                    } else if (typeStr.equals("2")) {
                        holder.jxImgImg.setText("月榜");
                       holder.jxImgImg.setBackgroundResource(R.mipmap.rank_bg);
                    } else if (typeStr.equals("3")) {
                        holder.jxImgImg.setText("日榜");
                       holder.jxImgImg.setBackgroundResource(R.mipmap.rank_bg);
                    }

                } else {
                    holder.jxImgImg.setVisibility(View.GONE);
                    holder.jxImgVideo.setVisibility(View.VISIBLE);


                    if (typeStr.equals("1")) {
                        holder.jxImgVideo.setText("周榜");
                        holder.jxImgVideo.setBackgroundResource(R.mipmap.rank_bg);
                    } else if (typeStr.equals("2")) {
                        holder.jxImgVideo.setText("月榜");
                        holder.jxImgVideo.setBackgroundResource(R.mipmap.rank_bg);
                    } else if (typeStr.equals("3")) {
                        holder.jxImgVideo.setText("日榜");
                        holder.jxImgVideo.setBackgroundResource(R.mipmap.rank_bg);
                    }

                }

            } else {
                holder.bottomxian.setVisibility(View.VISIBLE);
                holder.bottomxian2.setVisibility(View.GONE);

                holder.bottomTitle.setVisibility(View.GONE);

                holder.jxImgImg.setVisibility(View.GONE);
                holder.jxImgVideo.setVisibility(View.GONE);
            }


            // Type 1 shows no media block. The share icon is fully opaque for types 1 and 2 and
            // dimmed for video, which matches the share handler: it refuses any type other than 1
            // and 2.
            if (list.get(position).getType() == 1) {//图文
                holder.fenxiang.setAlpha(1.0f);
                holder.nineGridTestLayout.setVisibility(View.GONE);
                holder.ngLL.setVisibility(View.GONE);
            } else if (list.get(position).getType() == 2) {//图片
                holder.fenxiang.setAlpha(1.0f);

                // The grid is configured before the URL count is known. For a single URL it stays
                // hidden and the single-photo view is used instead.
                holder.nineGridTestLayout.setOnClick(true);
                holder.nineGridTestLayout.setIsShowSy(true);

                holder.nineGridTestLayout.setVisibility(View.GONE);
                holder.ngLL.setVisibility(View.GONE);

                // If the URL list is empty, neither the grid nor the photo becomes visible, and
                // the type 2 card shows no media.
                if (Utils.getFaXianListUrl(list.get(position)).size() > 0) {
                    final List<String> resultList = Utils.getFaXianListUrl(list.get(position));
                    Log.i("getFaXianListUrl", resultList.get(0) + "----------------------" + list.get(position).getContent());
                    // Two or more URLs go to the nine-grid. Exactly one URL goes to the scaled
                    // single-image view below.
                    if (resultList.size() > 1) {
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
                        holder.nineGridTestLayout.setVisibility(View.GONE);
                        holder.ngLL.setVisibility(View.GONE);
                        holder.videoRl.setVisibility(View.GONE);
                        holder.mVideoView.setVisibility(View.GONE);
                        holder.videoView.setVisibility(View.GONE);
                        holder.imgPlay.setVisibility(View.GONE);
                        holder.photo.setVisibility(View.VISIBLE);
                        holder.oneimgRl.setVisibility(View.VISIBLE);


                        // This bitmap is loaded only to measure the image and size oneimgRl. The
                        // visible picture is loaded separately by glideLoad below. skipMemoryCache
                        // keeps this measuring load out of Glide's memory cache.
                        Glide.with(context).asBitmap().load(resultList.get(0) + "?x-oss-process=image/resize,p_70").skipMemoryCache(true).into(new SimpleTarget<Bitmap>() {
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                                // Glide delivers asynchronously. If the holder was rebound to
                                // another position in the meantime, resizing would apply this
                                // image's proportions to the wrong card, so the result is dropped.
                                if (holder.getAdapterPosition() != position) return;

                                int width = resource.getWidth();
                                int height = resource.getHeight();
                                if (width > height) {

                                    // The available width is the screen width minus 50dp, which
                                    // equals the 25dp left and right margins set below.
                                    int screenWidth = context.getResources().getDisplayMetrics().widthPixels - Utils.dp2px(context, 50);
                                    float scale = AddChangeSYActivity.div(screenWidth, width, 2);// 得到尺寸缩放比例
                                    // For a landscape bitmap the box fills the width and scales
                                    // the height. On a 1080px screen where 50dp is 150px, the
                                    // target is 930px. A 1200x800 bitmap then gets a ratio near
                                    // 0.78 and a box about 624px tall.
                                    int dstBottom = (int) (height * scale);
                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dstBottom);

                                    lp.topMargin = Utils.dp2px(context, 10);
                                    lp.leftMargin = Utils.dp2px(context, 25);
                                    lp.rightMargin = Utils.dp2px(context, 25);
                                    lp.bottomMargin = Utils.dp2px(context, 10);    //布局设置
                                    holder.oneimgRl.setLayoutParams(lp);        //图片给view的父布局设置好参数
                                } else {//高大于宽


                                    // Portrait and square bitmaps both land here, because width >
                                    // height is false. The height is fixed at 300dp and the width
                                    // is scaled: at 900px, a 600x1200 bitmap gets ratio 0.75 and a
                                    // width of 450px.
                                    int imageHeight = Utils.dp2px(context, 300);


                                    float scale = AddChangeSYActivity.div(imageHeight, height, 2);// 得到尺寸缩放比例
                                    int dstWidth = (int) (width * scale);
                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dstWidth, imageHeight);

                                    lp.topMargin = Utils.dp2px(context, 10);
                                    lp.leftMargin = Utils.dp2px(context, 25);
                                    lp.rightMargin = Utils.dp2px(context, 25);
                                    lp.bottomMargin = Utils.dp2px(context, 10);    //布局设置
                                    holder.oneimgRl.setLayoutParams(lp);        //图片给view的父布局设置好参数

                                }
                            }
                        });
                        // Uses the same URL and suffix as the measuring load, so the displayed
                        // image and the measured one match.
                        GlideLoadUtils.getInstance().glideLoad(context, resultList.get(0) + "?x-oss-process=image/resize,p_70", holder.photo);

                        holder.photo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // An empty stored token means no login, so the tap opens
                                // LoginActivity instead of the preview.
                                if (SPUtils.get(context, "PERSONAL_TOKEN", "").equals("")) {
                                    context.startActivity(new Intent().setClass(context, LoginActivity.class));
                                } else {
                                    holder.nineGridTestLayout.setIsShowSy(true);
                                    // Each URL becomes a LocalMedia path for the external preview,
                                    // which opens at index 0. This branch runs only with one URL,
                                    // so the preview holds a single item.
                                    List<LocalMedia> imagesList = new ArrayList<>();
                                    for (String ss : resultList) {
                                        LocalMedia media = new LocalMedia();
                                        media.setPath(ss);
                                        imagesList.add(media);
                                    }
                                    PictureSelector.create((Activity) context).themeStyle(R.style.picture_QQ_style).openExternalPreview(0, imagesList, true);
                                }

                            }
                        });

                        // The featured badge on the single image follows getIsGoods. Otherwise the
                        // reset above keeps it GONE.
                        if (list.get(position).getIsGoods() == 1) {//精选
                            holder.jxOneImgImg.setVisibility(View.VISIBLE);
                        } else {
                            holder.jxOneImgImg.setVisibility(View.GONE);
                        }


                    }
                }

                // For image rows, the featured flag makes the image badge the only one shown. This
                // overrides any ranking badge choice made above.
                if (list.get(position).getIsGoods() == 1) {//精选
                    holder.jxImgImg.setVisibility(View.VISIBLE);
                    holder.jxImgVideo.setVisibility(View.GONE);
                } else {
                    holder.jxImgImg.setVisibility(View.GONE);
                    holder.jxImgVideo.setVisibility(View.GONE);
                }

            } else if (list.get(position).getType() == 3) {//视频

                // Uses the same measure-then-resize step as the single image, here applied to
                // videoRl. The frame comes from a query appended to the video URL.
                Glide.with(context).asBitmap().load(Utils.getFaXianUrl(list.get(position)) + "?x-oss-process=video/snapshot,t_1,m_fast").skipMemoryCache(true).into(new SimpleTarget<Bitmap>() {


                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                        // Drops a late result once the holder shows another position, for the same
                        // reason as the image branch.
                        if (holder.getAdapterPosition() != position) return;


                        int width = resource.getWidth();
                        int height = resource.getHeight();
                        if (width > height) {

                            int screenWidth = context.getResources().getDisplayMetrics().widthPixels - Utils.dp2px(context, 50);
                            float scale = AddChangeSYActivity.div(screenWidth, width, 2);// 得到尺寸缩放比例
                            int dstBottom = (int) (height * scale);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dstBottom);

                            lp.topMargin = Utils.dp2px(context, 10);
                            lp.leftMargin = Utils.dp2px(context, 25);
                            lp.rightMargin = Utils.dp2px(context, 25);
                            lp.bottomMargin = Utils.dp2px(context, 10);    //布局设置
                            holder.videoRl.setLayoutParams(lp);        //图片给view的父布局设置好参数
                        } else {//高大于宽

                            int imageHeight = Utils.dp2px(context, 300);


                            float scale = AddChangeSYActivity.div(imageHeight, height, 2);// 得到尺寸缩放比例
                            int dstWidth = (int) (width * scale);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dstWidth, imageHeight);

                            lp.topMargin = Utils.dp2px(context, 10);
                            lp.leftMargin = Utils.dp2px(context, 25);
                            lp.rightMargin = Utils.dp2px(context, 25);
                            lp.bottomMargin = Utils.dp2px(context, 10);    //布局设置
                            holder.videoRl.setLayoutParams(lp);        //图片给view的父布局设置好参数

                        }
                    }
                });

                // Video cards dim the share icon to half opacity. The share handler rejects videos
                // with a toast.
                holder.fenxiang.setAlpha(0.5f);
                holder.nineGridTestLayout.setVisibility(View.GONE);
                holder.ngLL.setVisibility(View.GONE);
                // The initial video state shows the cover image and the play icon. The VideoView
                // is visible but not started, and the cover is hidden only once rendering begins.
                holder.imgPlay.setVisibility(View.VISIBLE);

                holder.videoRl.setVisibility(View.VISIBLE);
                holder.mVideoView.setVisibility(View.VISIBLE);
                holder.videoView.setVisibility(View.VISIBLE);
                GlideLoadUtils.getInstance().glideLoad(context, Utils.getFaXianUrl(list.get(position)) + "?x-oss-process=video/snapshot,t_1,m_fast", holder.videoView);

                // The speaker icon reflects the static FaXianFragment.isOpenVoice flag, which is
                // shared by every card and every list that reads it.
                if (FaXianFragment.isOpenVoice) {
                    holder.music.setImageDrawable(context.getResources().getDrawable(R.mipmap.vip_bofang));
                } else {
                    holder.music.setImageDrawable(context.getResources().getDrawable(R.mipmap.vip_mute));
                }

                holder.music.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (FaXianFragment.isOpenVoice) {
                            // Sound toggles only once this card's cover is hidden, which the info
                            // listener does when rendering starts. myMp belongs to whichever card
                            // last began rendering, so the toggle acts on that player and flips
                            // the global flag for all cards.
                            if (myMp != null && View.GONE == holder.videoView.getVisibility()) {
                                myMp.setVolume(0, 0);
                                FaXianFragment.isOpenVoice = false;

                                holder.music.setImageDrawable(context.getResources().getDrawable(R.mipmap.vip_mute));
                            }
                        } else {
                            if (myMp != null && View.GONE == holder.videoView.getVisibility()) {
                                myMp.setVolume(1, 1);
                                FaXianFragment.isOpenVoice = true;

                                holder.music.setImageDrawable(context.getResources().getDrawable(R.mipmap.vip_bofang));
                            }
                        }

                    }
                });


                // The URI is set on every bind. Playback itself starts only from the dianji tap.
                holder.mVideoView.setVideoURI(Uri.parse(Utils.getFaXianUrl(list.get(position))));

                holder.mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // The player is muted at prepare, so no sound plays before the info
                        // listener applies the global voice flag.
                        mp.setVolume(0, 0);
                        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                            @Override
                            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                // MEDIA_INFO_VIDEO_RENDERING_START marks the first drawn frame.
                                // Only then is the cover removed, so the snapshot stays until real
                                // video is on screen. The player is kept in myMp for the sound
                                // toggle.
                                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                    //播放器开始渲染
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
                                // Returning true reports each info event as handled.
                                return true;
                            }
                        });
                    }
                });


                // On completion the player restarts and is set to loop, so later runs repeat
                // without another completion callback.
                holder.mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                        mediaPlayer.setLooping(true);
                    }
                });


                // On error the loader is hidden, the cover and play icon return, and a
                // playback-failed toast appears. Returning true marks the error as handled, so
                // MediaPlayer does not also report completion.
                holder.mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    public boolean onError(MediaPlayer player, int arg1, int arg2) {

                        holder.jiazai.setVisibility(View.GONE);
                        holder.videoView.setVisibility(View.VISIBLE);
                        holder.imgPlay.setVisibility(View.VISIBLE);
                        ToastUtil.ToastMsgShort(context, "视频播放失败");
                        return true;
                    }
                });


                // dianji toggles playback for this row and keeps palyIndex pointing at the row
                // that is playing.
                holder.dianji.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Pausing hides the VideoView, brings the cover and play icon back, marks
                        // the bean as not started and clears palyIndex to -1.
                        if (holder.mVideoView.isPlaying()) {
                            holder.mVideoView.pause();
                            holder.mVideoView.setVisibility(View.GONE);
                            holder.videoView.setVisibility(View.VISIBLE);
                            holder.imgPlay.setVisibility(View.VISIBLE);

                            holder.jiazai.setVisibility(View.GONE);

                            list.get(position).setStart(false);
                            palyIndex = -1;
                        } else {
                            // Starting shows the loader until the first frame arrives. The info
                            // listener then hides the loader together with the cover.
                            holder.mVideoView.start();

                            holder.mVideoView.setVisibility(View.VISIBLE);
                            holder.imgPlay.setVisibility(View.GONE);
                            holder.jiazai.setVisibility(View.VISIBLE);
                            list.get(position).setStart(true);

                            // If another row was playing, its bean is marked stopped and that row
                            // is rebound, which resets its views to the cover state. The size
                            // check skips an index left over from a longer list. Example: with
                            // palyIndex 2, a tap on row 5 rebinds row 2 and then sets palyIndex to
                            // 5.
                            if (palyIndex == -1) {
                            } else {//不是第一次暂停
                                if ((palyIndex != position) && (palyIndex < list.size())) {
                                    list.get(palyIndex).setStart(false);//设置上一次的视频暂停
                                    notifyItemChanged(palyIndex);
                                }
                            }

                            palyIndex = position;

                        }
                    }
                });

                // For video rows, the featured flag makes the video badge the only one shown. This
                // overrides any ranking badge choice made above.
                if (list.get(position).getIsGoods() == 1) {//精选
                    holder.jxImgImg.setVisibility(View.GONE);
                    holder.jxImgVideo.setVisibility(View.VISIBLE);
                } else {
                    holder.jxImgImg.setVisibility(View.GONE);
                    holder.jxImgVideo.setVisibility(View.GONE);
                }
            }


            holder.content.setText(list.get(position).getContent());
            holder.content.onPreDraw();
            // Line counts are only reliable after layout, so the collapse check runs 100 ms later.
            // The position check drops the task if the holder has been rebound by then.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (holder.getAdapterPosition() != position) return;
                    // Text longer than two lines is collapsed. If the second line has text, the
                    // short form is the first line plus at most 15 characters of the second, with
                    // newlines removed; a 40-character second line contributes only its first 15.
                    if (holder.content.getLineCount() > 2) {


                        if (Utils.getSingleLines(holder.content, 1).length() > 0) {


                            if (Utils.getSingleLines(holder.content, 1).length() > 15) {

                                String allContent = Utils.getSingleLines(holder.content, 0) + Utils.getSingleLines(holder.content, 1).substring(0, 15).replace("\n", "");

                                try {
                                    // Exceptions from putItAway are only logged, so a failure
                                    // leaves whatever text the view currently holds.
                                    Utils.putItAway(context, holder.content, list.get(position).getContent(), allContent, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {

                                String allContent = Utils.getSingleLines(holder.content, 0) + Utils.getSingleLines(holder.content, 1).replace("\n", "") + "";

                                try {
                                    Utils.putItAway(context, holder.content, list.get(position).getContent(), allContent, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }


                        } else {
                            // When the second line string is empty, that empty string is passed as
                            // the short text, with the flag set to true.
                            Utils.putItAway(context, holder.content, list.get(position).getContent(), Utils.getSingleLines(holder.content, 1), true);
                        }


                    }
                }
            }, 100);

            //设置长按复制
            holder.content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // Long-press copies the full content to the clipboard and shows a toast.
                    // Returning false leaves the long click unconsumed.
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText("" + list.get(position).getContent());

                    ToastUtil.ToastMsgShort(context, "文案已复制到剪贴板");

                    return false;
                }
            });

            // getIsVip 1 shows the author's real time, download count, price, avatar and name. Any
            // other value shows a fixed time label, the download label, the logo avatar and a
            // fixed name, and hides the price.
            if (list.get(position).getIsVip() == 1) {
                holder.time.setText(StringUtil.friendly_time(list.get(position).getCreateTime()));

                // A download count of 0 shows the download label instead of the number.
                holder.downloadNum.setText((list.get(position).getDownloadNum() + "").equals("0") ? "下载" : list.get(position).getDownloadNum() + "");

                Log.i("下载数量", "数量" + list.get(position).getDownloadNum());

                holder.price.setVisibility(View.VISIBLE);
                holder.price.setText(list.get(position).getPrice() + "");

                // The avatar loader needs the context cast to Activity.
                GlideLoadUtils.getInstance().glideLoadAvatar((Activity) context, list.get(position).getAvatar(), holder.avatar);
                holder.nameTv.setText(list.get(position).getUserName());


                // The delete tap is wired only in this branch. The host listener receives the row
                // position.
                holder.deleteTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onOnItemClick(position);
                    }
                });

            } else {
                holder.time.setText("今天");

                holder.downloadNum.setText("下载");

                holder.price.setVisibility(View.GONE);

                GlideLoadUtils.getInstance().glideLoad((Activity) context, R.mipmap.logo_user, holder.avatar);
                holder.nameTv.setText("一美助手");
            }


            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guarded by ActivityUtils.isFastClick, so the navigation happens only when
                    // that returns true. If the stored ID, which defaults to 0, equals the row's
                    // author, the user's own publications open. Otherwise the author's list opens,
                    // with the user id passed as a string extra.
                    if (ActivityUtils.isFastClick()) {
                        if ((int) SPUtils.get(context, "ID", 0) == list.get(position).getUserId()) {
                            //我的发布
                            context.startActivity(new Intent().setClass(context, MyPublishStatusActivity.class));

                        } else {
                            context.startActivity(new Intent().putExtra("userId", list.get(position).getUserId() + "").setClass(context, TaPublishListActivity.class));
                        }
                    }
                }
            });


            // Status 2 gets the guanzhu background with green text. Any other status gets
            // guanzhu_h with white text. The text is cleared in both cases, so only the drawable
            // shows the state.
            if (list.get(position).getAttentionStatus() == 2) {
                holder.gzTv.setBackground(context.getResources().getDrawable(R.mipmap.guanzhu));
                holder.gzTv.setTextColor(context.getResources().getColor(R.color.text_green));
                holder.gzTv.setText("");
            } else {
                holder.gzTv.setBackground(context.getResources().getDrawable(R.mipmap.guanzhu_h));
                holder.gzTv.setTextColor(context.getResources().getColor(R.color.white));
                holder.gzTv.setText("");
            }

            //添加关注
            holder.gzTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (ActivityUtils.isFastClick()) {

                        // Status 1 leads to type 2, sent after a cancel-confirmation dialog. Any
                        // other status sends type 1 immediately.
                        int type = 2;
                        if (list.get(position).getAttentionStatus() == 1) {//已关注变成取消关注
                            type = 2;
                        } else {
                            type = 1;
                        }

                        if (type == 1) {
                            attentionProductionUser(list, position, holder.gzTv, type);
                        } else {
                            // This final copy is needed because the anonymous listener may capture
                            // only effectively final locals, and type is reassigned above.
                            final int cancelType = type;
                            DialogUtil.cancelAttention(context, list.get(position).getUserName(), new MyOnClickListener() {
                                @Override
                                public void onClick() {
                                    attentionProductionUser(list, position, holder.gzTv, cancelType);
                                }
                            });
                        }
                    }

                }
            });

            //分享
            holder.fenxiang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Sharing first requires the watermark check to pass. selType is set to 2
                    // here, while judgePayProduction derives its own value from isfenxiang.
                    getWxLogo(context, new MyOnClickListener() {
                        @Override
                        public void onClick() {
                            selType = 2;

                            // Only types 1 and 2 can be shared, and type 2 only with at most two
                            // image URLs. For example, three images produce a toast pointing to
                            // download instead.
                            if (list.get(position).getType() != 1 && list.get(position).getType() != 2) {
                                ToastUtil.ToastMsgShort(context, "抱歉，微信不支持分享视频，请下载后到微信发布");
                            } else {

                                if (list.get(position).getType() == 2 && Utils.getFaXianListUrl(list.get(position)).size() > 2) {
                                    ToastUtil.ToastMsgShort(context, "超过2张图片无法进行分享，请使用下载功能");
                                } else {
                                    //判断是否付费
                                    judgePayProduction(list.get(position).getId() + "", position, true);
                                }
                            }
                        }
                    });
                }
            });


            holder.downloadImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Download runs the watermark check and then a type-choice dialog. The chosen
                    // type is written to the static downType of six screens before
                    // judgePayProduction runs, so whichever of them reads it next sees this
                    // choice.
                    getWxLogo(context, new MyOnClickListener() {
                        @Override
                        public void onClick() {
                            selType = 1;

                            DialogUtil.xiazai(context, new MyXiaZaiOnClickListener() {
                                @Override
                                public void onClick(int type) {

                                    Log.i("retrofit_log", "这里的type是： " + type);

                                    HomeFragment.downType = type;
                                    HomeFragmentNew.downType = type;
                                    FaXianSubFragment.downType = type;
                                    FaXianJXSubFragment.downType = type;
                                    TaPublishListActivity.downType = type;
                                    RankTaListActivity.downType = type;
                                    //判断是否付费
                                    judgePayProduction(list.get(position).getId() + "", position, false);
                                }
                            });
                        }
                    });
                }
            });
            holder.downloadNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The download count text starts the same flow as the download icon.
                    getWxLogo(context, new MyOnClickListener() {
                        @Override
                        public void onClick() {
                            selType = 1;

                            DialogUtil.xiazai(context, new MyXiaZaiOnClickListener() {
                                @Override
                                public void onClick(int type) {

                                    Log.i("retrofit_log", "这里的type是： " + type);

                                    HomeFragment.downType = type;
                                    HomeFragmentNew.downType = type;
                                    FaXianSubFragment.downType = type;
                                    FaXianJXSubFragment.downType = type;
                                    TaPublishListActivity.downType = type;
                                    RankTaListActivity.downType = type;

                                    //判断是否付费
                                    judgePayProduction(list.get(position).getId() + "", position, false);

                                }
                            });
                        }
                    });

                }
            });


            //赞

            holder.zan.setText(((list.get(position).getPraiseNum() + list.get(position).getDownloadNum()) + "").equals("0") ? "收藏" : (list.get(position).getPraiseNum() + list.get(position).getDownloadNum()) + "");
            holder.zan.setVisibility(View.VISIBLE);
            holder.zanImg.setVisibility(View.VISIBLE);
            // Praise status 1 shows the filled icon. The counter set just above sums the praise
            // and download counts (3 and 2 show 5) and falls back to the collect label when the
            // sum is 0.
            if (list.get(position).getPraiseStatus() == 1) {//已赞
                holder.zanImg.setBackgroundResource(R.mipmap.sc_12);
            } else {
                holder.zanImg.setBackgroundResource(R.mipmap.sc_0);
            }


            holder.zanImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the position, id and current status go to the host. The card changes
                    // only if the host updates the bean and notifies.
                    listener.zan(position, list.get(position).getId() + "", list.get(position).getPraiseStatus());
                }
            });


            holder.levelTv.setVisibility(View.VISIBLE);
            // Levels "1" through "8" each select a badge. Any other string leaves whatever
            // background the recycled view already had.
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

            holder.levelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the account level screen, guarded by ActivityUtils.isFastClick.
                    if (ActivityUtils.isFastClick()) {
                        context.startActivity(new Intent(context, AccountLevelActivity.class));
                    }
                }
            });


            holder.priceTypeImg.setVisibility(View.VISIBLE);
            holder.tagFlowLayout.setVisibility(View.VISIBLE);

            // Every card shows the coin icon as its price type, whatever the row's data.
            holder.priceTypeImg.setImageResource(R.mipmap.icon_jinbi);

            // Tag names arrive comma-separated, so "a,b" yields two chips inflated from
            // item_faxian_tip. A null value hides the flow layout. The getView parameter named
            // position is the tag index and shadows the row position.
            if (list.get(position).getProductionTypeName() != null) {

                TagAdapter<String> tagAdapter = new TagAdapter<String>(list.get(position).getProductionTypeName().split(",")) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_faxian_tip, holder.tagFlowLayout, false);
                        tv.setText(s);
                        return tv;
                    }
                };
                holder.tagFlowLayout.setAdapter(tagAdapter);
            } else {
                holder.tagFlowLayout.setVisibility(View.GONE);
            }

        }

        layoutManager.getChildCount();
        layoutManager.getItemCount();
        layoutManager.findLastVisibleItemPosition();
    }

    /**
     * Asks the server whether the current user has paid for the item, then either opens
     * AllChangeSYActivity directly or leads through a balance check to downloadedProduction.
     * isfenxiang selects share (selType 2) or download (selType 1) for the extras. The share and
     * download branches below run the same steps apart from that value.
     */
    void judgePayProduction(String id, int position, boolean isfenxiang) {

        // Stores the row price in the static FaXianAdapter.JUDGE_PAY_PRICE before the request,
        // replacing whatever value another list set there.
        FaXianAdapter.JUDGE_PAY_PRICE = list.get(position).getPrice();
        //判断是否付费
        HttpUtils.getInstance().create(ApiService.class).judgePayProduction(id + "", SPUtils.get(context, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    // The response data is parsed as JSON. Its "data" field is the paid flag and
                    // its "msg" field is the price string used for the balance comparison.
                    JSONObject dataObject = new JSONObject(response.body().getData() + "");

                    String currentId = dataObject.getString("data");
                    String price = new JSONObject(response.body().getData() + "").getString("msg");

                    if (isfenxiang) {

                        // When already paid, JUDGE_PAY becomes 1, the content is copied, and
                        // AllChangeSYActivity opens with every image URL for type 2 or the single
                        // media URL otherwise. isVip is 2 when UserUtils.userType is 0 and 1
                        // otherwise.
                        if (currentId.equals("1")) {//付费了

                            FaXianAdapter.JUDGE_PAY = 1;

                            ClipboardManager cms = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            cms.setText(list.get(position).getContent() + "");


                            List<String> xzUrl = new ArrayList<>();

                            if (list.get(position).getType() == 2) {
                                xzUrl = Utils.getFaXianListUrlNew(list.get(position));
                            } else {
                                xzUrl.add(Utils.getFaXianUrlNew(list.get(position)));
                            }


                            context.startActivity(new Intent(context, AllChangeSYActivity.class).putExtra("selType", isfenxiang ? 2 : 1).putExtra("type", list.get(position).getType() == 2 ? 2 : 1).putExtra("isPay", FaXianAdapter.JUDGE_PAY).putExtra("isVip", UserUtils.userType == 0 ? 2 : 1).putExtra("id", list.get(position).getId() + "").putExtra("price", list.get(position).getPrice() + "").putStringArrayListExtra("urls", (ArrayList<String>) xzUrl));

                        } else {
                            // When not paid, JUDGE_PAY becomes 2 and fresh user info decides the
                            // dialog. A balance at or above the price (50 against 30) asks for
                            // confirmation and then calls downloadedProduction. A lower balance
                            // (20 against 30) offers the recharge screen instead. A null user
                            // response shows nothing.
                            FaXianAdapter.JUDGE_PAY = 2;

                            new UserUtils().getHomeUserInfoByToken(context, new GetUserCallbackListener() {
                                @Override
                                public void getUser(UserInfo response) {
                                    if (response != null) {
                                        if (response.getData().getBalance() >= Integer.parseInt(price)) {
                                            DialogUtil.homeDialog(context, "是否花费" + price + "一美币下载", "确认", response.getData().getBalance() + "", new OutListener() {
                                                @Override
                                                public void out() {
                                                    downloadedProduction(list.get(position).getId() + "", isfenxiang ? 2 : 1, list.get(position).getPrice() + "", position);

                                                }
                                            });
                                        } else {//充值
                                            DialogUtil.homeDialog2(context, "你的一美币余额不足,无法购买", "去充值", new OutListener() {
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

                    } else {//下载

                        // This is the download counterpart of the paid share path, with selType 1
                        // in the extras.
                        if (currentId.equals("1")) {//付费了
                            FaXianAdapter.JUDGE_PAY = 1;
                            //并且复制文案
                            ClipboardManager cms = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            cms.setText(list.get(position).getContent() + "");


                            List<String> xzUrl = new ArrayList<>();

                            if (list.get(position).getType() == 2) {
                                xzUrl = Utils.getFaXianListUrlNew(list.get(position));
                            } else {
                                xzUrl.add(Utils.getFaXianUrlNew(list.get(position)));
                            }

                            context.startActivity(new Intent(context, AllChangeSYActivity.class).putExtra("selType", isfenxiang ? 2 : 1).putExtra("type", list.get(position).getType() == 2 ? 2 : 1).putExtra("isPay", FaXianAdapter.JUDGE_PAY).putExtra("isVip", UserUtils.userType == 0 ? 2 : 1).putExtra("id", list.get(position).getId() + "").putExtra("price", list.get(position).getPrice() + "").putStringArrayListExtra("urls", (ArrayList<String>) xzUrl));
                        } else {

                            // This is the download counterpart of the unpaid share path, using the
                            // same balance rule.
                            FaXianAdapter.JUDGE_PAY = 2;
                            new UserUtils().getHomeUserInfoByToken(context, new GetUserCallbackListener() {
                                @Override
                                public void getUser(UserInfo response) {
                                    if (response != null) {
                                        if (response.getData().getBalance() >= Integer.parseInt(price)) {
                                            DialogUtil.homeDialog(context, "是否花费" + price + "一美币下载", "确认", response.getData().getBalance() + "", new OutListener() {
                                                @Override
                                                public void out() {
                                                    downloadedProduction(list.get(position).getId() + "", isfenxiang ? 2 : 1, list.get(position).getPrice() + "", position);

                                                }
                                            });
                                        } else {//充值
                                            DialogUtil.homeDialog2(context, "你的一美币余额不足,无法购买", "去充值", new OutListener() {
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
                    // JSON errors are only logged. No dialog or toast tells the user.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // A request failure is shown as a toast with its message.
                ToastUtil.ToastMsgShort(context, t.getMessage());
            }
        });

    }

    /**
     * Records the download or purchase with the server. On success it copies the text and opens
     * AllChangeSYActivity with the same extras as the paid path, and isPay comes from the static
     * JUDGE_PAY set by judgePayProduction. The leading 2 and the stored CLIENTSWITCH value, which
     * defaults to "2", are sent as given.
     */
    void downloadedProduction(String id, int selType, String price, int position) {

        HttpUtils.getInstance().create(ApiService.class).downloadedProduction(2, id + "", SPUtils.get(context, "PERSONAL_TOKEN", "") + "", selType, SPUtils.get(context, "CLIENTSWITCH", "2") + "", price).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                ClipboardManager cms = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cms.setText(list.get(position).getContent() + "");


                List<String> xzUrl = new ArrayList<>();

                if (list.get(position).getType() == 2) {
                    xzUrl = Utils.getFaXianListUrlNew(list.get(position));
                } else {
                    xzUrl.add(Utils.getFaXianUrlNew(list.get(position)));
                }

                context.startActivity(new Intent(context, AllChangeSYActivity.class).putExtra("selType", selType).putExtra("type", list.get(position).getType() == 2 ? 2 : 1).putExtra("isPay", FaXianAdapter.JUDGE_PAY).putExtra("isVip", UserUtils.userType == 0 ? 2 : 1).putExtra("id", list.get(position).getId() + "").putExtra("price", list.get(position).getPrice() + "").putStringArrayListExtra("urls", (ArrayList<String>) xzUrl));


            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

                // The failure message carries status codes. "1" means no watermark yet and "2"
                // means the watermark is under review, each shown in a confirm dialog. Any message
                // containing the insufficient-coin text offers recharge, and any other message is
                // shown as a toast.
                if (t.getMessage().equals("1") || t.getMessage().equals("2")) {//去申请   正在审核

                    String ssss = "";
                    String btnStr = "";

                    if (t.getMessage().equals("1")) {
                        ssss = "您未添加水印，无法下载。请您前往水印设置里面申请水印。";
                        btnStr = "去申请";
                    } else if (t.getMessage().equals("2")) {
                        ssss = "您的水印正在审核制作中，请等待~";
                        btnStr = "知道了";
                    }

                    DialogUtil.queren(context, ssss, btnStr, new OutListener() {
                        @Override
                        public void out() {

                            // Only code "1" navigates on confirm, to MyWatermarkActivity. For code
                            // "2" the dialog just closes.
                            if (t.getMessage().equals("1")) {
                                context.startActivity(new Intent().setClass(context, MyWatermarkActivity.class));
                            }
                        }
                    });


                } else if (t.getMessage().contains("一美币不足")) {
                    //充值
                    DialogUtil.homeDialog2(context, "你的一美币余额不足,无法购买", "去充值", new OutListener() {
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
     * Gate for share and download: clickListener runs only when watermark data exists and its
     * state is 1. A non-null record in any other state shows the under-review dialog and drops the
     * action. A null record shows the apply dialog, which leads to CreateWatermarkActivity.
     */
    void getWxLogo(Context context, MyOnClickListener clickListener) {

        HttpUtils.getInstance().create(ApiService.class).getWxLogo(SPUtils.get(context, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {


                List<WatermarkBean.DataBean> listSY = new ArrayList<>();
                // listSY always holds exactly one element, so the size check passes and the branch
                // depends only on whether getData returned null.
                listSY.add(new Gson().fromJson(response.body().getData() + "", WatermarkBean.class).getData());

                if (listSY.size() > 0 && listSY.get(0) != null) {

                    if (listSY.get(0).getState() == 1) {
                        clickListener.onClick();
                    } else {
                        DialogUtil.queren(context, "您的水印正在审核制作中，请等待~", "知道了", new OutListener() {
                            @Override
                            public void out() {

                            }
                        });
                    }

                } else {
                    DialogUtil.queren(context, "您未添加水印，无法下载。请您前往水印设置里面申请水印。", "去申请", new OutListener() {
                        @Override
                        public void out() {
                            context.startActivity(new Intent().setClass(context, CreateWatermarkActivity.class));
                        }
                    });
                }

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // A request failure is shown as a toast, and the action does not run.
                ToastUtil.ToastMsgShort(context, t.getMessage());
            }
        });
    }


    @Override
    public int getItemCount() {
        // Delegates to getnumber, so the count always includes the extra footer or no-data row.
        return getnumber();
    }

    int getnumber() {
        // Adds one row for the footer, or for the no-data row when the list is empty. A null list
        // also counts as 1.
        return list != null ? list.size() + 1 : 1;
    }

    /**
     * Set to 1 by the download handlers and to 2 by the share handler. The network paths pass
     * their own selType derived from isfenxiang.
     */
    int selType = 1;//1 下载 2 分享

    /**
     * Sends a follow (type 1) or unfollow (type 2) request for the row's author. On success it
     * restyles gzTv directly, writes type into attentionStatus of every row by the same author,
     * redraws all rows and raises the static FaXianGZFragment.isUpdata flag. Failures are silent
     * and leave the card as it was.
     */
    void attentionProductionUser(List<ProductionBean.DataBean.RowsBean> list, int position, TextView gzTv, int type) {


        HttpUtils.getInstance().create(ApiService.class).attentionProductionUser(SPUtils.get(context, "PERSONAL_TOKEN", "") + "", type + "", list.get(position).getUserId() + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {


                // Type 2 restyles with the guanzhu drawable and green text, and type 1 with
                // guanzhu_h and white, matching the bind rules for status 2 and all other
                // statuses. The loop then writes the same value to every other row of this author.
                if (type == 2) {//点完之后的状态

                    gzTv.setBackground(context.getResources().getDrawable(R.mipmap.guanzhu));
                    gzTv.setTextColor(context.getResources().getColor(R.color.text_green));
                    gzTv.setText("");

                    list.get(position).setAttentionStatus(2);

                } else {
                    gzTv.setBackground(context.getResources().getDrawable(R.mipmap.guanzhu_h));
                    gzTv.setTextColor(context.getResources().getColor(R.color.white));
                    gzTv.setText("");

                    list.get(position).setAttentionStatus(1);
                }
                for (ProductionBean.DataBean.RowsBean model : list) {
                    if (model.getUserId() == list.get(position).getUserId()) {
                        model.setAttentionStatus(type);
                    }
                }

                // A full redraw rebinds gzTv on every card from the updated statuses, so duplicate
                // cards by one author agree.
                notifyDataSetChanged();

                FaXianGZFragment.isUpdata = true;
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }

    /**
     * Footer row holding the progress bar. onBindViewHolder leaves it untouched.
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar;

        FootViewHolder(View itemView) {
            super(itemView);
            contentLoadingProgressBar = itemView.findViewById(R.id.pb_progress);
        }
    }

    /**
     * Placeholder row shown alone when the list is empty. It is not bound beyond inflation.
     */
    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        ImageView noDataImg;

        NoDataViewHolder(View itemView) {
            super(itemView);
            noDataImg = itemView.findViewById(R.id.no_data_img);
        }
    }

    /**
     * Looks up every card view once by id, so binding does no searches. The bind code assumes each
     * lookup finds its view in item_faxian.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {


        TextView source;

        ImageView music;

        View viewTop;
        /**
         * mVideoView plays the video. The ImageView videoView shows the snapshot cover until
         * rendering starts, and the sound toggle uses that cover's visibility as its started
         * signal.
         */
        VideoView mVideoView;
        /**
         * dianji is the tap area that toggles playback. jiazai is the loader shown between start
         * and the first rendered frame.
         */
        View dianji;
        ProgressBar jiazai;
        NineGridTestLayout nineGridTestLayout;
        TextView content, time;

        RelativeLayout videoRl;
        ImageView videoView, photo;
        RelativeLayout oneimgRl;
        ImageView imgPlay;
        CircleImageView avatar;

        ImageView fenxiang;
        TextView downloadNum;
        ImageView downloadImg;

        TextView deleteTv;
        TextView price;
        TextView nameTv;
        TextView zan;
        ImageView zanImg;

        ImageView jxImg;
        /**
         * These badge views over the image and video areas carry both the ranking label and the
         * featured marker.
         */
        TextView jxImgImg, jxImgVideo;

        TextView jxOneImgImg;
        ImageView priceTypeImg;
        TextView levelTv;
        TagFlowLayout tagFlowLayout;

        RelativeLayout ngLL;

        TextView gzTv;

        /**
         * bottomxian is the regular divider. bottomxian2 and bottomTitle replace it on the first
         * card in ranking mode.
         */
        View bottomxian, bottomxian2;

        TextView bottomTitle;

        public MyViewHolder(View itemView) {
            super(itemView);

            source = itemView.findViewById(R.id.source);
            music = itemView.findViewById(R.id.music);

            viewTop = itemView.findViewById(R.id.view_top);
            mVideoView = itemView.findViewById(R.id.videoView);

            dianji = itemView.findViewById(R.id.dianji);
            jiazai = itemView.findViewById(R.id.pb_jiazai);
            nineGridTestLayout = (NineGridTestLayout) itemView.findViewById(R.id.layout_nine_grid);
            content = itemView.findViewById(R.id.content);
            time = itemView.findViewById(R.id.time);

            videoRl = itemView.findViewById(R.id.video_rl);
            videoView = itemView.findViewById(R.id.video_view);
            photo = itemView.findViewById(R.id.photo);
            oneimgRl = itemView.findViewById(R.id.oneimg_rl);
            imgPlay = itemView.findViewById(R.id.img_play);
            avatar = itemView.findViewById(R.id.header_icon);

            fenxiang = itemView.findViewById(R.id.fenxiang);
            downloadNum = itemView.findViewById(R.id.downloadNum);
            downloadImg = itemView.findViewById(R.id.download_img);
            deleteTv = itemView.findViewById(R.id.delete_tv);
            price = itemView.findViewById(R.id.price);
            nameTv = itemView.findViewById(R.id.name_tv);
            zan = itemView.findViewById(R.id.zan);

            zanImg = itemView.findViewById(R.id.zan_img);


            jxImg = itemView.findViewById(R.id.jx_img);
            jxImgImg = itemView.findViewById(R.id.jx_img_img);
            jxImgVideo = itemView.findViewById(R.id.jx_img_video);

            jxOneImgImg = itemView.findViewById(R.id.jx_oneimg_img);

            priceTypeImg = itemView.findViewById(R.id.price_type_img);
            levelTv = itemView.findViewById(R.id.level_tv);

            tagFlowLayout = (TagFlowLayout) itemView.findViewById(R.id.tag_tfl);

            ngLL = (RelativeLayout) itemView.findViewById(R.id.nine_grid_test_layout);

            gzTv = (TextView) itemView.findViewById(R.id.gz_tv);

            bottomxian = itemView.findViewById(R.id.bottom_xian);
            bottomxian2 = itemView.findViewById(R.id.bottom_xian2);

            bottomTitle = itemView.findViewById(R.id.bottom_title);


        }
    }

    /**
     * Position of the row whose video was last started, or -1 when none is playing. It is static,
     * so all instances share it, and a value from another list can remain until that list's pause
     * or next start resets it.
     */
    public static int palyIndex = -1;
    /**
     * Player of the card that most recently began rendering. It is null until the first video
     * renders, and any card's sound toggle acts on it.
     */
    MediaPlayer myMp;
}
