/*
 * Binds a list of production rows into a RecyclerView: a single no-data row when the list is
 * empty, otherwise one content row per entry plus a trailing footer row. Each content row shows
 * text, a source label and tags, plus nothing, an image grid, a single auto-sized image or an
 * inline video, depending on the row's type value. Share and download taps check the user type and
 * the stored token, then call getWxLogo, whose callback runs judgePayProduction, which opens
 * AllChangeSYActivity with the returned URLs. Video rows share state through the static palyIndex,
 * the adapter-wide myMp player and the static FaXianFragment.isOpenVoice flag, and pay data is
 * placed in static fields on FaXianAdapter.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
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
import club.dorririo.app.xuhtdx0.bean.home.WatermarkBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyItemCallbackListener;
import club.dorririo.app.xuhtdx0.listener.MyOnClickListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.ui.activity.AddChangeSYActivity;
import club.dorririo.app.xuhtdx0.ui.activity.AllChangeSYActivity;
import club.dorririo.app.xuhtdx0.ui.activity.CreateWatermarkActivity;
import club.dorririo.app.xuhtdx0.ui.activity.FeedbackActivity;
import club.dorririo.app.xuhtdx0.ui.activity.LoginActivity;
import club.dorririo.app.xuhtdx0.ui.activity.WebActivity;
import club.dorririo.app.xuhtdx0.ui.activity.XuFeiActivity;
import club.dorririo.app.xuhtdx0.ui.fragment.FaXianFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.FaXianGZFragment;
import club.dorririo.app.xuhtdx0.ui.searchView.FlowLayout;
import club.dorririo.app.xuhtdx0.ui.searchView.TagAdapter;
import club.dorririo.app.xuhtdx0.ui.searchView.TagFlowLayout;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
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
 * Uses the base ViewHolder type so one adapter can serve three layouts; onBindViewHolder casts to
 * MyViewHolder only after getItemViewType has ruled out the footer and no-data kinds.
 */
public class WenAnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Backing rows, indexed directly by adapter position; the footer sits one past the last row
     * and is never looked up in this list.
     */
    List<ProductionBean.DataBean.RowsBean> list;
    /**
     * Stored by the constructor; getWxLogo takes a parameter of the same name, which hides this
     * field inside that method.
     */
    MyItemCallbackListener listener;
    LinearLayoutManager layoutManager;
    int type;
    /**
     * View-type codes returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder.
     */
    private final static int TYPE_CONTENT = 0;
    private final static int TYPE_FOOTER = 1;
    private final static int TYPE_NODATA = 2;
    /**
     * Set to 1 before a download and 2 before a share; judgePayProduction computes the selType
     * extra it sends from its isfenxiang argument, not from this field.
     */
    int selType = 1;
    String typeStr = "-1";
    /**
     * Keeps the list by reference, so later changes made by the caller to the same list object
     * show up on the next bind.
     */
    public WenAnAdapter(Context context, List<ProductionBean.DataBean.RowsBean> list, LinearLayoutManager layoutManager, int type, MyItemCallbackListener listener,String typeStr) {
        this.context = context;
        this.list = list;
        this.type = type;
        this.layoutManager = layoutManager;
        this.listener = listener;
        this.typeStr = typeStr;
    }
    @Override
    public int getItemViewType(int position) {
        // The empty check comes before the footer check, so an empty list yields a single no-data
        // row at position 0, since getnumber still returns 1 for it.
        if (list.size()==0){
            return TYPE_NODATA;
        }
        // With three rows getnumber returns 4, so position 3 is the footer and positions 0 to 2
        // are content rows.
        if (position == getnumber() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_CONTENT;
    }
    /**
     * Swaps in a new list reference and redraws every row.
     */
    public void refresh(List<ProductionBean.DataBean.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list without notifying, so the caller must trigger a notify call before the
     * RecyclerView shows the new rows.
     */
    public void setList(List<ProductionBean.DataBean.RowsBean> list) {
        this.list = list;
    }

    boolean isTopShow = true;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Only item_mf_anli carries the media views; the no-data and footer layouts hold just
            // an image or a progress bar.
            if (i == TYPE_NODATA) {
                View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, viewGroup, false);
                return new NoDataViewHolder(view);
            }
            if (i == TYPE_FOOTER) {
                View view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, viewGroup, false);
                return new FootViewHolder(view);
            }
            View view = LayoutInflater.from(context).inflate(R.layout.item_mf_anli, viewGroup, false);
            return new MyViewHolder(view);
    }

    /**
     * Static, so every WenAnAdapter instance shares it; holds the position of the row whose video
     * was last started from its tap area, or -1 when none is marked.
     */
    public static int palyIndex=-1;
    /**
     * The player of the most recent video that began rendering in any row; the volume button
     * changes this player, which need not belong to the row whose button was tapped.
     */
    MediaPlayer myMp;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int i) {
            // No-data and footer rows need no binding, as their layouts have no per-row data.
            if (getItemViewType(i) == TYPE_NODATA) {

            } else if (getItemViewType(i) == TYPE_FOOTER) {
            }else {
                // Holders are recycled across rows of different types, so every media view is
                // hidden first and each type branch then shows only the views it needs; without
                // this a video or grid from an earlier row could stay visible.
                MyViewHolder holder = (MyViewHolder) viewholder;
                holder.nineGridTestLayout.setVisibility(View.GONE);
                holder.ngLL.setVisibility(View.GONE);
                holder.photo.setVisibility(View.GONE);
                holder.oneimgRl.setVisibility(View.GONE);
                holder.videoRl.setVisibility(View.GONE);
                holder.videoView.setVisibility(View.GONE);
                holder.mVideoView.setVisibility(View.GONE);
                holder.imgPlay.setVisibility(View.GONE);
                holder.jiazai.setVisibility(View.GONE);
                // A null or empty source hides the label; otherwise it is shown after a fixed
                // prefix.
                if (list.get(i).getSource()==null||list.get(i).getSource().equals("")){
                    holder.source.setVisibility(View.GONE);
                }else {
                    holder.source.setVisibility(View.VISIBLE);
                    holder.source.setText("来源："+list.get(i).getSource());
                }
                // Type 1 rows show text only, with fenxiang at full opacity.
                if (list.get(i).getType()==1){
                    holder.fenxiang.setAlpha(1.0f);
                    holder.nineGridTestLayout.setVisibility(View.GONE);
                    holder.ngLL.setVisibility(View.GONE);
                }else if (list.get(i).getType()==2){
                    holder.fenxiang.setAlpha(1.0f);
                    holder.nineGridTestLayout.setOnClick(true);
                    holder.nineGridTestLayout.setIsShowSy(true);
                    holder.nineGridTestLayout.setVisibility(View.GONE);
                    holder.ngLL.setVisibility(View.GONE);
                    if (Utils.getFaXianListUrl(list.get(i)).size()>0){
                        List<String> resultList = Utils.getFaXianListUrl(list.get(i));
                        Log.i("getFaXianListUrl",resultList.get(0)+"----------------------"+list.get(i).getContent());
                        // Several images go to the nine-grid with setIsShowAll, and the
                        // single-image and video containers stay hidden.
                        if ( resultList.size()>1){
                            holder.nineGridTestLayout.setIsShowAll(true);
                            holder.nineGridTestLayout.setUrlList(resultList);
                            holder.nineGridTestLayout.setVisibility(View.VISIBLE);
                            holder.ngLL.setVisibility(View.VISIBLE);
                            holder.videoRl.setVisibility(View.GONE);
                            holder.mVideoView.setVisibility(View.GONE);
                            holder.videoView.setVisibility(View.GONE);
                            holder.photo.setVisibility(View.GONE);
                            holder.oneimgRl.setVisibility(View.GONE);
                        }else {
                            // One image: the grid and video views stay hidden and the single-image
                            // container is shown, sized once the bitmap arrives.
                            holder.nineGridTestLayout.setVisibility(View.GONE);
                            holder.ngLL.setVisibility(View.GONE);
                            holder.videoRl.setVisibility(View.GONE);
                            holder.mVideoView.setVisibility(View.GONE);
                            holder.videoView.setVisibility(View.GONE);
                            holder.imgPlay.setVisibility(View.GONE);
                            holder.photo.setVisibility(View.VISIBLE);
                            holder.oneimgRl.setVisibility(View.VISIBLE);
                            // A bitmap-only load is made just to learn the image size and resize
                            // oneimgRl; the visible image is loaded into photo separately below
                            // with the same suffixed URL.
                            Glide.with(context)
                                    .asBitmap()
                                    .load(resultList.get(0)+"?x-oss-process=image/resize,p_70")
                                    .skipMemoryCache(true)
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            // The load finishes later, and the holder may by then
                                            // be bound to another row; when its adapter position
                                            // no longer equals the bound position i, the bitmap is
                                            // ignored so it cannot resize the wrong row.
                                            if (holder.getAdapterPosition() != i) {
                                                return;
                                            }

                                            int width = resource.getWidth();
                                            int height = resource.getHeight();
                                            // Landscape bitmaps fill the width minus 50dp of side
                                            // margins and keep their aspect ratio for the height.
                                            // For example, at density 3 on a 1080px screen the
                                            // width is 930px, so a 1860x600 bitmap gives a ratio
                                            // of 0.5 and a height of 300px.
                                            if (width > height) {
                                                int wd = context.getResources().getDisplayMetrics().widthPixels - Utils.dp2px(context,50);
                                                int hi = (int)(height*AddChangeSYActivity.div(wd, width,2));
                                                // The width is MATCH_PARENT; wd is only used to
                                                // compute the ratio, and the 25dp side margins match
                                                // the 50dp taken off the screen width.
                                                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,hi);
                                                linearParams.topMargin = Utils.dp2px(context,10);
                                                linearParams.leftMargin = Utils.dp2px(context,25);
                                                linearParams.rightMargin = Utils.dp2px(context,25);
                                                linearParams.bottomMargin = Utils.dp2px(context,10);
                                                holder.oneimgRl.setLayoutParams(linearParams);
                                            } else {
                                                int fixedHeight = Utils.dp2px(context,300);
                                                // Portrait or square bitmaps get a fixed height of
                                                // 300dp, and the width is scaled to keep the aspect
                                                // ratio. For example, at density 3 fixedHeight is 900px. A
                                                // 600x1200 bitmap gives a ratio of 0.75 and a width
                                                // of 450px.
                                                int wd = (int)(width*AddChangeSYActivity.div(fixedHeight, height,2));
                                                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(wd,fixedHeight);
                                                linearParams.topMargin = Utils.dp2px(context,10);
                                                linearParams.leftMargin = Utils.dp2px(context,25);
                                                linearParams.rightMargin = Utils.dp2px(context,25);
                                                linearParams.bottomMargin = Utils.dp2px(context,10);
                                                holder.oneimgRl.setLayoutParams(linearParams);
                                            }
                                        }
                                    });
                            // Shows the image in photo; the sizing target above only changes
                            // oneimgRl's layout params.
                            GlideLoadUtils.getInstance().glideLoad(context,resultList.get(0)+"?x-oss-process=image/resize,p_70",holder.photo);
                            // Tapping the single image needs a stored token: with an empty one
                            // LoginActivity opens, otherwise every URL in resultList becomes a
                            // preview entry and the preview opens at index 0.
                            holder.photo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (SPUtils.get(context,"PERSONAL_TOKEN","").equals("")){
                                        context.startActivity(new Intent().setClass(context,LoginActivity.class));
                                    }else {
                                        holder.nineGridTestLayout.setIsShowSy(true);
                                        List<LocalMedia> selectList = new ArrayList<>();
                                        for (String str:resultList){
                                            LocalMedia localMedia = new LocalMedia();
                                            localMedia.setPath(str);
                                            selectList.add(localMedia);
                                        }
                                        // The adapter's context must be an Activity here, or the
                                        // cast throws.
                                        PictureSelector.create((Activity) context).themeStyle(R.style.picture_QQ_style).openExternalPreview(0, selectList,true);
                                    }
                                }
                            });
                        }
                    }
                }else if (list.get(i).getType()==3){
                    // Type 3 rows are videos: a snapshot frame sizes videoRl with the same
                    // landscape and portrait rules as the single image, and is also shown in
                    // videoView as the poster until the first video frame renders.
                    Glide.with(context)
                            .asBitmap()
                            .load(Utils.getFaXianUrl(list.get(i)) + "?x-oss-process=video/snapshot,t_1,m_fast")
                            .skipMemoryCache(true)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    // Same stale-row guard as the single-image branch, applied to
                                    // videoRl.
                                    if (holder.getAdapterPosition() != i) {
                                        return;
                                    }

                                    int width = resource.getWidth();
                                    int height = resource.getHeight();
                                    if (width > height) {
                                        int wd = context.getResources().getDisplayMetrics().widthPixels - Utils.dp2px(context,50);
                                        int hi = (int)(height*AddChangeSYActivity.div(wd, width,2));
                                        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,hi);
                                        linearParams.topMargin = Utils.dp2px(context,10);
                                        linearParams.leftMargin = Utils.dp2px(context,25);
                                        linearParams.rightMargin = Utils.dp2px(context,25);
                                        linearParams.bottomMargin = Utils.dp2px(context,10);
                                        holder.videoRl.setLayoutParams(linearParams);
                                    } else {
                                        int fixedHeight = Utils.dp2px(context,300);
                                        // Portrait or square snapshots get a fixed 300dp height
                                        // and a width scaled by the same ratio as for single
                                        // images.
                                        int wd = (int)(width*AddChangeSYActivity.div(fixedHeight, height,2));
                                        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(wd,fixedHeight);
                                        linearParams.topMargin = Utils.dp2px(context,10);
                                        linearParams.leftMargin = Utils.dp2px(context,25);
                                        linearParams.rightMargin = Utils.dp2px(context,25);
                                        linearParams.bottomMargin = Utils.dp2px(context,10);
                                        holder.videoRl.setLayoutParams(linearParams);
                                    }
                                }
                            });
                    // Video rows dim fenxiang to half opacity; the share handlers still answer a
                    // tap, with a toast for non-image types.
                    holder.fenxiang.setAlpha(0.5f);
                    holder.nineGridTestLayout.setVisibility(View.GONE);
                    holder.ngLL.setVisibility(View.GONE);
                    holder.imgPlay.setVisibility(View.VISIBLE);
                    holder.videoRl.setVisibility(View.VISIBLE);
                    holder.mVideoView.setVisibility(View.VISIBLE);
                    holder.videoView.setVisibility(View.VISIBLE);
                    GlideLoadUtils.getInstance().glideLoad(context,Utils.getFaXianUrl(list.get(i)) + "?x-oss-process=video/snapshot,t_1,m_fast",holder.videoView);
                    // The speaker icon mirrors the static isOpenVoice flag, so a change made in
                    // one row shows in other rows when they are next bound.
                    if (FaXianFragment.isOpenVoice) {
                        holder.music.setImageDrawable(context.getResources().getDrawable(R.mipmap.vip_bofang));
                    } else {
                        holder.music.setImageDrawable(context.getResources().getDrawable(R.mipmap.vip_mute));
                    }
                    holder.music.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The toggle acts only when a player exists and this row's poster is
                            // hidden, which happens once rendering has started; before that the
                            // tap changes neither the flag nor the icon.
                            if (FaXianFragment.isOpenVoice) {
                                if (myMp != null&&View.GONE==holder.videoView.getVisibility()) {
                                    myMp.setVolume(0, 0);
                                    FaXianFragment.isOpenVoice = false;
                                    holder.music.setImageDrawable(context.getResources().getDrawable(R.mipmap.vip_mute));
                                }
                            } else {
                                if (myMp != null&&View.GONE==holder.videoView.getVisibility()) {
                                    myMp.setVolume(1, 1);
                                    FaXianFragment.isOpenVoice = true;
                                    holder.music.setImageDrawable(context.getResources().getDrawable(R.mipmap.vip_bofang));
                                }
                            }
                        }
                    });
                    // Setting the URI starts loading; playback begins only when the dianji handler
                    // calls start.
                    holder.mVideoView.setVideoURI(Uri.parse(Utils.getFaXianUrl(list.get(i))));
                    holder.mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(final MediaPlayer mediaPlayer) {
                            // Muted at prepare so no sound plays before the first frame; the
                            // stored volume setting is applied when rendering starts.
                            mediaPlayer.setVolume(0, 0);
                            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                                @Override
                                public boolean onInfo(MediaPlayer rmp, int what, int extra) {
                                    // At the first rendered frame the player is kept in myMp, its
                                    // volume follows isOpenVoice, and the poster, play icon and
                                    // spinner are hidden so the live video shows through.
                                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                        myMp = rmp;
                                        if (FaXianFragment.isOpenVoice){
                                            myMp.setVolume(1, 1);
                                        }else {
                                            myMp.setVolume(0, 0);
                                        }
                                        holder.mVideoView.setBackground(null);
                                        holder.videoView.setVisibility(View.GONE);
                                        holder.imgPlay.setVisibility(View.GONE);
                                        holder.jiazai.setVisibility(View.GONE);
                                    }
                                    // Returning true marks every info event as handled.
                                    return true;
                                }
                            });
                        }
                    });
                    // On completion the same player restarts and is set to loop, so later passes
                    // do not reach this listener again.
                    holder.mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            mediaPlayer.start();
                            mediaPlayer.setLooping(true);
                        }
                    });
                    // Returning true marks the error as handled, so the completion listener is not
                    // called for it; the row falls back to its poster and play icon and a short
                    // toast is shown.
                    holder.mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                            holder.jiazai.setVisibility(View.GONE);
                            holder.videoView.setVisibility(View.VISIBLE);
                            holder.imgPlay.setVisibility(View.VISIBLE);
                            ToastUtil.ToastMsgShort(context, "视频播放失败");
                            return true;
                        }
                    });
                    // dianji toggles playback. Pausing hides the video, restores the poster and
                    // clears palyIndex; starting shows the spinner until the first frame and marks
                    // the row as started.
                    holder.dianji.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (holder.mVideoView.isPlaying()){
                                holder.mVideoView.pause();
                                holder.mVideoView.setVisibility(View.GONE);
                                holder.videoView.setVisibility(View.VISIBLE);
                                holder.imgPlay.setVisibility(View.VISIBLE);
                                holder.jiazai.setVisibility(View.GONE);
                                // The row's start flag lives on the data bean, so it is kept when
                                // the holder is recycled.
                                list.get(i).setStart(false);
                                palyIndex=-1;
                            }else {
                                holder.mVideoView.start();
                                holder.mVideoView.setVisibility(View.VISIBLE);
                                holder.imgPlay.setVisibility(View.GONE);
                                holder.jiazai.setVisibility(View.VISIBLE);
                                list.get(i).setStart(true);
                                // Only one row stays marked as started: if another row was marked,
                                // its flag is cleared and it is rebound. For example, with
                                // palyIndex 2 and a tap on row 5, row 2 is set to not started and
                                // notified, then palyIndex becomes 5. The size check skips an
                                // index left over from a longer list.
                                if (palyIndex!=-1&&palyIndex!=i) {
                                    if (palyIndex<list.size()) {
                                        list.get(palyIndex).setStart(false);
                                        notifyItemChanged(palyIndex);
                                    }
                                }
                                palyIndex=i;
                            }
                        }
                    });
                }
                // The text and every handler below are set for all content rows, whatever their
                // type.
                holder.content.setText(list.get(i).getContent());
                holder.content.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Users with a nonzero userType get the content copied; others get a login
                        // toast when the stored token is empty, or else a dialog that leads to
                        // XuFeiActivity.
                        if (UserUtils.userType != 0) {
                            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setText("" + list.get(i).getContent()); //将内容放入粘贴管理器
                            ToastUtil.ToastMsgShort(context, "文案已复制到剪贴板");
                        }else {
                            if (SPUtils.get(context,"PERSONAL_TOKEN","").equals("")){
                                ToastUtil.ToastMsgShort(context,"需要登录后才能操作");
                            }else {
                                DialogUtil.queren(context, "购买会员才能使用,需要进入充值界面吗?", "去充值", new OutListener() {
                                    @Override
                                    public void out() {
                                        if (ActivityUtils.isFastClick()){
                                            context.startActivity(new Intent().setClass(context, XuFeiActivity.class));
                                        }
                                    }
                                });
                            }
                        }
                        // Returning false leaves the long click unconsumed.
                        return false;
                    }
                });
                holder.tagFlowLayout.setVisibility(View.VISIBLE);
                // Tags come from the comma-separated type names, each shown with a leading #. For
                // example, "a,b" gives two tags, #a and #b.
                TagAdapter tagAdapter = new TagAdapter<String>(list.get(i).getProductionTypeName().split(",")) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) LayoutInflater.from(context)
                                .inflate(R.layout.item_faxian_tip, holder.tagFlowLayout, false);
                        tv.setText("#"+s);
                        return tv;
                    }
                };
                holder.tagFlowLayout.setAdapter(tagAdapter);
                holder.tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public void onTagClick(View view, int position, FlowLayout parent) {
                        String ProductionType = list.get(i).getProductionType().split(",")[position];
                        String ProductionBigType = list.get(i).getProductionBigType().split(",")[position];
                    }
                });

                // Opens WebActivity with a fixed title and page address.
                holder.mianzei.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ActivityUtils.isFastClick()){
                            context.startActivity(new Intent().putExtra("title","用户下载作品免责协议政策")
                                    .putExtra("url", "http://docs.example/zs/html/xiazai_Privacy.html")
                                    .setClass(context, WebActivity.class));
                        }
                    }
                });
                // Opens FeedbackActivity with this row's id and the type "2".
                holder.fankui.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ActivityUtils.isFastClick()){
                            context.startActivity(new Intent().putExtra("id",""+list.get(i).getId())
                                    .putExtra("type","2")
                                    .setClass(context, FeedbackActivity.class));
                        }
                    }
                });
                // Share flow: for a nonzero userType, getWxLogo checks the watermark first, then
                // only type 1 and 2 rows go on. A type 2 row with more than two image URLs is
                // refused, so three images give a toast, while two or fewer reach
                // judgePayProduction with isfenxiang true.
                holder.fenxiangtv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (UserUtils.userType != 0) {
                            getWxLogo(context, new MyOnClickListener() {
                                @Override
                                public void onClick() {
                                    selType = 2;
                                    if (list.get(i).getType() != 1&&list.get(i).getType()!=2) {
                                        ToastUtil.ToastMsgShort(context,"抱歉，微信不支持分享视频，请下载后到微信发布");
                                    } else {
                                        if (list.get(i).getType()==2){
                                            if (Utils.getFaXianListUrl(list.get(i)).size()>2){
                                                ToastUtil.ToastMsgShort(context,"超过2张图片无法进行分享，请使用下载功能");
                                            }else {
                                                judgePayProduction(list.get(i).getId() + "", i,true);
                                            }
                                        }else {
                                            judgePayProduction(list.get(i).getId() + "", i,true);
                                        }
                                    }
                                }
                            });
                        } else {
                            // Without a nonzero userType the tap only leads to a login toast or
                            // the dialog for XuFeiActivity, never to the watermark check.
                            if (SPUtils.get(context,"PERSONAL_TOKEN","").equals("")){
                                ToastUtil.ToastMsgShort(context,"需要登录后才能操作");
                            }else {
                                DialogUtil.queren(context, "购买会员才能使用,需要进入充值界面吗?", "去充值", new OutListener() {
                                    @Override
                                    public void out() {
                                        if (ActivityUtils.isFastClick()){
                                            context.startActivity(new Intent().setClass(context, XuFeiActivity.class));
                                        }
                                    }
                                });
                            }
                        }
                    }
                });

                // Same share flow as fenxiangtv, attached to the fenxiang icon.
                holder.fenxiang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (UserUtils.userType != 0) {
                            getWxLogo(context, new MyOnClickListener() {
                                @Override
                                public void onClick() {
                                    selType = 2;
                                    if (list.get(i).getType() != 1&&list.get(i).getType()!=2) {
                                        ToastUtil.ToastMsgShort(context,"抱歉，微信不支持分享视频，请下载后到微信发布");
                                    } else {
                                        if (list.get(i).getType()==2){
                                            if (Utils.getFaXianListUrl(list.get(i)).size()>2){
                                                ToastUtil.ToastMsgShort(context,"超过2张图片无法进行分享，请使用下载功能");
                                            }else {
                                                judgePayProduction(list.get(i).getId() + "", i,true);
                                            }
                                        }else {
                                            judgePayProduction(list.get(i).getId() + "", i,true);
                                        }
                                    }
                                }
                            });
                        } else {
                            if (SPUtils.get(context,"PERSONAL_TOKEN","").equals("")){
                                ToastUtil.ToastMsgShort(context,"需要登录后才能操作");
                            }else {
                                DialogUtil.queren(context, "购买会员才能使用,需要进入充值界面吗?", "去充值", new OutListener() {
                                    @Override
                                    public void out() {
                                        if (ActivityUtils.isFastClick()){
                                            context.startActivity(new Intent().setClass(context, XuFeiActivity.class));
                                        }
                                    }
                                });
                            }
                        }
                    }
                });

                // Download flow: after the watermark check, judgePayProduction runs with
                // isfenxiang false for any row type, video included.
                holder.downloadImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (UserUtils.userType != 0) {
                            getWxLogo(context, new MyOnClickListener() {
                                @Override
                                public void onClick() {
                                    selType = 1;
                                    judgePayProduction(list.get(i).getId() + "", i,false);
                                }
                            });
                        } else {
                            if (SPUtils.get(context,"PERSONAL_TOKEN","").equals("")){
                                ToastUtil.ToastMsgShort(context,"需要登录后才能操作");
                            }else {
                                DialogUtil.queren(context, "购买会员才能使用,需要进入充值界面吗?", "去充值", new OutListener() {
                                    @Override
                                    public void out() {
                                        if (ActivityUtils.isFastClick()){
                                            context.startActivity(new Intent().setClass(context, XuFeiActivity.class));
                                        }
                                    }
                                });
                            }
                        }
                    }
                });

                // Same download flow as downloadImg, attached to the count text.
                holder.downloadNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (UserUtils.userType != 0) {
                            getWxLogo(context, new MyOnClickListener() {
                                @Override
                                public void onClick() {
                                    selType = 1;
                                    judgePayProduction(list.get(i).getId() + "", i,false);
                                }
                            });
                        } else {
                            if (SPUtils.get(context,"PERSONAL_TOKEN","").equals("")){
                                ToastUtil.ToastMsgShort(context,"需要登录后才能操作");
                            }else {
                                DialogUtil.queren(context, "购买会员才能使用,需要进入充值界面吗?", "去充值", new OutListener() {
                                    @Override
                                    public void out() {
                                        if (ActivityUtils.isFastClick()){
                                            context.startActivity(new Intent().setClass(context, XuFeiActivity.class));
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
            }
            int prosition = layoutManager.getChildCount();
            int num = layoutManager.getItemCount();
            int max = layoutManager.findLastVisibleItemPosition();
    }
    /**
     * Looks up each view once per inflated layout, so binding only changes visibility, content and
     * handlers.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView source;
        TagFlowLayout tagFlowLayout;

        TextView mianzei;
        TextView fankui;

        ImageView fenxiang;
        TextView fenxiangtv;
        TextView downloadNum;
        RelativeLayout ngLL;
        public MyViewHolder(View view) {
            super(view);
            source = view.findViewById(R.id.source);
            tagFlowLayout = view.findViewById(R.id.tag_tfl);
            mianzei = view.findViewById(R.id.mianzei);
            fankui = view.findViewById(R.id.fankui);
            music = view.findViewById(R.id.music);
            downloadImg = view.findViewById(R.id.download_img);
            mVideoView = view.findViewById(R.id.videoView);
            dianji = view.findViewById(R.id.dianji);
            jiazai = view.findViewById(R.id.pb_jiazai);
            nineGridTestLayout = view.findViewById(R.id.layout_nine_grid);
            content = view.findViewById(R.id.content);
            videoRl = view.findViewById(R.id.video_rl);
            videoView = view.findViewById(R.id.video_view);
            photo = view.findViewById(R.id.photo);
            oneimgRl = view.findViewById(R.id.oneimg_rl);
            imgPlay = view.findViewById(R.id.img_play);
            fenxiang = view.findViewById(R.id.fenxiang);
            fenxiangtv = view.findViewById(R.id.fenxiangtv);
            downloadNum = view.findViewById(R.id.downloadNum);
            ngLL = view.findViewById(R.id.nine_grid_test_layout);
            bottomxian = view.findViewById(R.id.bottom_xian);
        }
        ImageView music;
        ProgressBar jiazai;
        ImageView downloadImg;
        RelativeLayout videoRl;
        ImageView videoView;
        VideoView mVideoView;
        View dianji;
        NineGridTestLayout nineGridTestLayout;
        TextView content;
        ImageView photo;
        RelativeLayout oneimgRl;
        ImageView imgPlay;
        View bottomxian;
    }

    /**
     * Sends the download request for one production; on success it copies the row text to the
     * clipboard and opens AllChangeSYActivity with the returned URLs. The row price is written to
     * FaXianAdapter.JUDGE_PAY_PRICE before the request goes out, and JUDGE_PAY is set to 1 once it
     * succeeds.
     */
    void judgePayProduction(String productionIdStr,final int position,boolean isfenxiang){
        FaXianAdapter.JUDGE_PAY_PRICE = list.get(position).getPrice();
        HttpUtils.getInstance().create(ApiService.class)
                .downloadFreeProduction("0",2,
                        productionIdStr,""+SPUtils.get(context,"PERSONAL_TOKEN",""),1,"1","1")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        JSONObject jo = null;
                        try {
                            // The response data is parsed as a JSON object whose data string holds
                            // the URLs; a parse failure is only printed, so no screen opens and
                            // nothing is copied.
                            jo = new JSONObject(""+response.body().getData());
                            String urlStr = jo.getString("data");
                            String msg = new JSONObject(""+response.body().getData()).getString("msg");
                            // Both branches do the same work apart from logging; the selType extra
                            // becomes 2 for a share and 1 for a download.
                            if (isfenxiang){
                                FaXianAdapter.JUDGE_PAY=1;
                                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                cmb.setText(""+list.get(position).getContent()); //将内容放入粘贴管理器
                                List<String> resultList = new ArrayList<>();
                                Log.i("retrofit_log", urlStr.replace("[\"","").replace("\"]","").replace("\"","")+"     解密qian的路径");
                                // Brackets and quotes are stripped from the JSON array text before
                                // it goes to getFaXianListUrl. For example, ["a","b"] becomes a,b.
                                resultList = Utils.getFaXianListUrl(urlStr.replace("[\"","").replace("\"]","").replace("\"",""));
                                // Among the extras, type is 2 for image rows and 1 for all others,
                                // and isVip is 1 for a nonzero userType and 2 otherwise.
                                context.startActivity(new Intent(context,AllChangeSYActivity.class)
                                        .putExtra("mfanli","yes")
                                        .putExtra("selType",isfenxiang?2:1)
                                        .putExtra("type",list.get(position).getType()==2?2:1)
                                        .putExtra("isPay",FaXianAdapter.JUDGE_PAY)
                                        .putExtra("isVip",UserUtils.userType != 0?1:2)
                                        .putExtra("id",""+list.get(position).getId())
                                        .putExtra("price",""+list.get(position).getPrice())
                                        .putStringArrayListExtra("urls", (ArrayList<String>) resultList));
                            }else {
                                FaXianAdapter.JUDGE_PAY=1;
                                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                cmb.setText(""+list.get(position).getContent()); //将内容放入粘贴管理器
                                List<String> resultList = new ArrayList<>();
                                Log.i("retrofit_log", urlStr+"     解密qian的路径");
                                Log.i("retrofit_log", urlStr.replace("[\"","").replace("\"]","").replace("\"","")+"     解密qian的路径");
                                // Same stripping as in the share branch, with the raw text also
                                // logged first.
                                resultList = Utils.getFaXianListUrl(urlStr.replace("[\"","").replace("\"]","").replace("\"",""));
                                context.startActivity(new Intent(context,AllChangeSYActivity.class)
                                        .putExtra("mfanli","yes")
                                        .putExtra("selType",isfenxiang?2:1)
                                        .putExtra("type",list.get(position).getType()==2?2:1)
                                        .putExtra("isPay",FaXianAdapter.JUDGE_PAY)
                                        .putExtra("isVip",UserUtils.userType != 0?1:2)
                                        .putExtra("id",""+list.get(position).getId())
                                        .putExtra("price",""+list.get(position).getPrice())
                                        .putStringArrayListExtra("urls", (ArrayList<String>) resultList));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // Network failures show a long toast with the throwable's message.
                        ToastUtil.ToastMsgLong(context,t.getMessage());
                    }
                });
    }
    /**
     * Fetches the user's watermark and runs listener only when its state is 1; any other state
     * shows a waiting dialog, and missing data offers a dialog that opens CreateWatermarkActivity.
     * The parameter listener hides the adapter field of the same name.
     */
    void getWxLogo(Context context,MyOnClickListener listener) {
        HttpUtils.getInstance().create(ApiService.class)
                .getWxLogo("" + SPUtils.get(context, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        List<WatermarkBean.DataBean> baenList = new ArrayList<>();
                        // Gson maps the data string onto WatermarkBean; its inner data object is
                        // the entry checked below.
                        WatermarkBean data = new Gson().fromJson("" + response.body().getData(), WatermarkBean.class);
                        baenList.add(data.getData());
                        // The list gets exactly one entry just above, so this branch turns on
                        // whether that entry is null.
                        if (baenList.size() > 0 && baenList.get(0) != null) {
                            if (baenList.get(0).getState() == 1) {
                                listener.onClick();
                            } else {
                                // The dialog's action is empty, so confirming only closes it.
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
                        // Failures show a short toast and the callback never runs.
                        ToastUtil.ToastMsgShort(context, t.getMessage());
                    }
                });
    }
    @Override
    public int getItemCount() {
        return getnumber();
    }

    /**
     * Counts the footer as an extra row: a null or empty list gives 1, and n rows give n + 1.
     */
    int getnumber() {
        int itemCount;
        if (list != null) {
            itemCount = list.size() + 1;
        } else {
            itemCount = 1;
        }
        return itemCount;
    }

    // 底部显示数据完，上拉请求数据时
    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar; // 底部加载中图片控件

        public FootViewHolder(View view) {
            super(view);
            contentLoadingProgressBar = view.findViewById(R.id.pb_progress);
        }
    }

    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        ImageView noDataImg; // 无数据图片控件

        public NoDataViewHolder(View view) {
            super(view);
            noDataImg = view.findViewById(R.id.no_data_img);
        }
    }

    /**
     * Follows or unfollows a row's author, then updates the attention status of every row by that
     * author and redraws the list. A type of 2 gives gzTv one background and text color, any other
     * value the other. Failures change nothing.
     */
    void attentionProductionUser(List<ProductionBean.DataBean.RowsBean> list, int position,TextView gzTv,int type){
        HttpUtils.getInstance().create(ApiService.class)
                .attentionProductionUser(""+SPUtils.get(context,"PERSONAL_TOKEN",""),""+type,
                        ""+list.get(position).getUserId())
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        if (type==2){
                            gzTv.setBackground(context.getResources().getDrawable(R.mipmap.guanzhu));
                            gzTv.setTextColor(context.getResources().getColor(R.color.text_green));
                            gzTv.setText("");
                            list.get(position).setAttentionStatus(2);
                        }else {
                            gzTv.setBackground(context.getResources().getDrawable(R.mipmap.guanzhu_h));
                            gzTv.setTextColor(context.getResources().getColor(R.color.white));
                            gzTv.setText("");
                            list.get(position).setAttentionStatus(1);
                        }
                        // Rows are matched by author id, so all posts by one author change
                        // together, including the row at position, which ends with status equal to
                        // type. For example, with type 1 every row by that author ends with status
                        // 1.
                        for (ProductionBean.DataBean.RowsBean bean:list){
                            if (bean.getUserId()==list.get(position).getUserId()){
                                bean.setAttentionStatus(type);
                            }
                        }
                        WenAnAdapter.this.notifyDataSetChanged();
                        // The static flag on FaXianGZFragment is raised after each successful
                        // change.
                        FaXianGZFragment.isUpdata=true;
                    }
                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                    }
                });
    }


}
