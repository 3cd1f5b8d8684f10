/*
 * Feeds a RecyclerView with rows that each hold copy text plus, depending on the row's type,
 * nothing else, one or more images, or a tap-to-play video, followed by one footer row or, when
 * the list is empty, a single empty-state row. onBindViewHolder resets a recycled holder, loads
 * covers asynchronously and sizes them by aspect ratio, folds long text, and wires video playback
 * through the static palyIndex and the shared sound flag FaXianFragment.isOpenVoice. Share and
 * download taps first run getWxLogo, which checks the user's watermark over the network. Only when
 * that check passes does judgePayProduction request the row's media, copy its text to the
 * clipboard and open AllChangeSYActivity with the returned URLs. The login token read from SPUtils
 * is sent with every request.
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
import club.dorririo.app.xuhtdx0.ui.activity.LoginActivity;
import club.dorririo.app.xuhtdx0.ui.fragment.FaXianFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.FaXianGZFragment;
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

public class MFAnLiAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes. getItemViewType returns TYPE_NODATA for every position when the list is
     * empty, TYPE_FOOTER for the last position otherwise, and TYPE_CONTENT for the rest.
     */
    private static final int TYPE_NODATA = 2;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_CONTENT = 0;
    /**
     * Position of the row whose video was last started by a tap, or -1 when none is playing. It is
     * static, so every instance of this adapter shares it. A tap that starts another row's video
     * uses it to reset the row that played before.
     */
    public  static  int  palyIndex = -1;
    /**
     * Player of the latest video to render its first frame, captured in the onInfo callback. The
     * sound button changes its volume. It stays null until some video has started rendering.
     */
    MediaPlayer myMp;
    /**
     * The download buttons set this to 1 and the share buttons set it to 2, just before
     * judgePayProduction runs.
     */
    int  selType = 1;//1下载 2分享
    /**
     * The caller's list reference is stored, not a copy, so the caller's own changes show up once
     * the adapter is notified.
     */
    List<ProductionBean.DataBean.RowsBean> list;

    LinearLayoutManager layoutManager;

    MyItemCallbackListener  listener;

    int  type;
    String  typeStr = "-1";

      Context  context;
    public MFAnLiAdapter(Context context, List<ProductionBean.DataBean.RowsBean>list,
                         LinearLayoutManager layoutManager, int type, MyItemCallbackListener listener,String typeStr) {
        // Only stores the arguments; no view work happens until the RecyclerView asks for holders.
        this.context = context;
        this.list = list;
        this.type = type;
        this.layoutManager = layoutManager;
        this.listener = listener;
        this.typeStr = typeStr;
    }
    boolean isTopShow = true;

    @Override
    public int getItemViewType(int position) {
        if(list.size() == 0){
            return TYPE_NODATA;
        }
        else if(position == getnumber()-1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_CONTENT;
        }
    }

    public void refresh(List<ProductionBean.DataBean.RowsBean>list){
        // notifyDataSetChanged rebinds every row, footer included, against the new list.
        this.list = list;
        notifyDataSetChanged();
    }

    public void setList(List<ProductionBean.DataBean.RowsBean>list){
        // Does not notify. getItemCount reads this list directly, so the caller must notify before
        // the next layout pass or the counts will disagree.
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates one of three layouts, one per view-type code. Only the content layout gets a
        // holder with bound views and listeners.
        RecyclerView.ViewHolder holder;


        if(viewType == TYPE_NODATA){
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, parent, false);
            holder = new NoDataViewHolder(view);
            return holder;
        }else if(viewType == TYPE_FOOTER){
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, parent, false);
            holder = new FootViewHolder(view);
            return holder;
        }else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_mf_anli, parent, false);
            holder = new MyViewHolder(view);
        }

        return holder;
    }

    /**
     * Holder for the single row shown when the list is empty; onBindViewHolder binds nothing to
     * it.
     */
    private class NoDataViewHolder extends RecyclerView.ViewHolder {

        ImageView noDataImg;

        public NoDataViewHolder(View itemView) {
            super(itemView);
            noDataImg = itemView.findViewById(R.id.no_data_img);
        }
    }

    /**
     * Holder for the trailing row, which holds a progress bar; onBindViewHolder binds nothing to
     * it either.
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {

        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View itemView) {
            super(itemView);

            contentLoadingProgressBar = itemView.findViewById(R.id.pb_progress);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, final int position) {

        // The no-data and footer rows carry no row data, so binding skips them.
        if(getItemViewType(position) == TYPE_NODATA || getItemViewType(position) == TYPE_FOOTER){

        }else {

            final  MyViewHolder holder = (MyViewHolder) viewholder;

            // Holders are reused across rows. Every media view is hidden first so that a holder
            // which last showed a video or image keeps none of it here. Each type branch below
            // then turns on only what it needs.
            holder.nineGridTestLayout.setVisibility(View.GONE);
            holder.ngLL.setVisibility(View.GONE);
            holder.photo.setVisibility(View.GONE);
            holder.oneimgRl.setVisibility(View.GONE);
            holder.videoRl.setVisibility(View.GONE);
            holder.videoView.setVisibility(View.GONE);
            holder.mVideoView.setVisibility(View.GONE);
            holder.imgPlay.setVisibility(View.GONE);
            holder.jiazai.setVisibility(View.GONE);


            // Type 1 is text only, so no media view is turned back on.
            if (list.get(position).getType() == 1) {//文案
                holder.fenxiang.setAlpha(1f);
                holder.nineGridTestLayout.setVisibility(View.GONE);
                holder.ngLL.setVisibility(View.GONE);
            } else if (list.get(position).getType() == 2) {//图片
                holder.fenxiang.setAlpha(1f);
                holder.nineGridTestLayout.setOnClick(true);
                holder.nineGridTestLayout.setIsShowSy(true);
                holder.nineGridTestLayout.setVisibility(View.GONE);
                holder.ngLL.setVisibility(View.GONE);
                // Nothing is shown for an image row whose URL list is empty. With two or more URLs
                // the nine-grid is used. With exactly one, the single-image view is shown and
                // sized from the loaded bitmap.
                if (Utils.getFaXianListUrl(list.get(position)).size() > 0) {
                    final List<String> resultList = Utils.getFaXianListUrl(list.get(position));
                    Log.i("getFaXianListUrl",resultList.get(0) + "----------------------" +   list.get(position).getContent());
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


                        // The tag holds the URL list from this bind. The Glide callback below
                        // compares references, so a bitmap that arrives after the holder was
                        // rebound to another row is dropped instead of resizing that row.
                        holder.oneimgRl.setTag(R.id.oneimg_rl, resultList);
                        // This load only measures the image: the bitmap's width and height set the
                        // container's size. skipMemoryCache keeps the bitmap out of the memory
                        // cache. The picture itself is shown by the GlideLoadUtils call after this
                        // one, using the same resize-suffixed URL.
                        Glide.with(context).asBitmap().load(resultList.get(0) + "?x-oss-process=image/resize,p_70").skipMemoryCache(true).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                if (holder.oneimgRl.getTag(R.id.oneimg_rl) != resultList) {
                                    return;
                                }
                                int imgWidth = resource.getWidth();
                                int imgHeight = resource.getHeight();
                                // The test is strictly greater, so a square image takes the
                                // portrait branch with its fixed height.
                                if(imgWidth > imgHeight){
                                    // The 50dp subtracted equals the 25dp left and right margins
                                    // set below. For example, on a 1080px-wide screen at density
                                    // 3, 50dp is 150px, so showWidth is 930.
                                    int showWidth = context.getResources().getDisplayMetrics().widthPixels - Utils.dp2px(context,50);
                                    //计算公式：图片高度 * 展示宽度/图片宽度 得到展示高度
                                    int scaledHeight = (int)(Float.valueOf(imgHeight) * AddChangeSYActivity.div(showWidth, imgWidth, 2));
                                    // The height is imgHeight scaled by the ratio
                                    // AddChangeSYActivity.div returns for showWidth over imgWidth.
                                    // For example, a ratio of 0.78 turns an 800px-tall image into
                                    // a scaledHeight of 624. The width fills the parent.
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,scaledHeight);
                                    params.topMargin = Utils.dp2px(context,10);
                                    params.leftMargin = Utils.dp2px(context,25);
                                    params.rightMargin = Utils.dp2px(context,25);
                                    params.bottomMargin = Utils.dp2px(context,10);
                                    holder.oneimgRl.setLayoutParams(params);
                                }else {
                                    //如果是高图就纵向展示  计算公式:图片宽度 * 默认高度/图片高度 得到展示的宽度
                                    int showHeight = Utils.dp2px(context,300);//默认高度(纵向)
                                    // For example, at density 3 showHeight is 900px. If div
                                    // returns 0.75 for 900 over 1200, a 600-by-1200 image gets
                                    // scaledWidth 450.
                                    int scaledWidth = (int)(Float.valueOf(imgWidth) * AddChangeSYActivity.div(showHeight, imgHeight, 2));
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(scaledWidth,showHeight);
                                    params.topMargin = Utils.dp2px(context,10);
                                    params.leftMargin = Utils.dp2px(context,25);
                                    params.rightMargin = Utils.dp2px(context,25);
                                    params.bottomMargin = Utils.dp2px(context,10);
                                    holder.oneimgRl.setLayoutParams(params);
                                }
                            }
                        });
                        // Shows the picture in the photo view. This is separate from the measuring
                        // load above.
                        GlideLoadUtils.getInstance().glideLoad(context, resultList.get(0) + "?x-oss-process=image/resize,p_70", holder.photo);


                        holder.photo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // An empty token means nobody is logged in; "" is the default when
                                // the key is absent. The tap then opens LoginActivity instead of
                                // the preview.
                                if (SPUtils.get(context, "PERSONAL_TOKEN", "").equals("")) {
                                    context.startActivity(new Intent().setClass(context, LoginActivity.class));
                                } else {

                                    holder.nineGridTestLayout.setIsShowSy(true);
                                    List<LocalMedia> selectList = new ArrayList<>();
                                    for (String s : resultList) {
                                        LocalMedia ss = new LocalMedia();
                                        ss.setPath(s);
                                        selectList.add(ss);
                                    }

                                    // Casts the context to Activity, so the adapter must be built
                                    // with an Activity context or this tap throws
                                    // ClassCastException. The preview opens at index 0 of the
                                    // wrapped URLs.
                                    PictureSelector.create((Activity) context)
                                            .themeStyle(R.style.picture_QQ_style) // xml设置主题
                                            .openExternalPreview(0, selectList, true);
                                }

                            }
                        });
                    }
                }
            } else if (list.get(position).getType() == 3) {//视频
                // For videos the tag is the video URL itself. The cover callback compares it by
                // reference to drop results that arrive after a rebind, in the same way as the
                // image branch.
                final String sizeUrl = Utils.getFaXianUrl(list.get(position));
                holder.videoRl.setTag(R.id.video_rl, sizeUrl);
                // Loads a snapshot frame of the video as the cover bitmap. Its dimensions size
                // videoRl with the same landscape and portrait rules and numbers as the
                // single-image case.
                Glide.with(context).asBitmap().load(Utils.getFaXianUrl(list.get(position)) + "?x-oss-process=video/snapshot,t_1,m_fast").skipMemoryCache(true).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (holder.videoRl.getTag(R.id.video_rl) != sizeUrl) {
                            return;
                        }
                        int imgWidth = resource.getWidth();
                        int imgHeight = resource.getHeight();
                        if(imgWidth > imgHeight){
                            int showWidth = context.getResources().getDisplayMetrics().widthPixels - Utils.dp2px(context,50);
                            //计算公式：图片高度 * 展示宽度/图片宽度 得到展示高度
                            int scaledHeight = (int)(Float.valueOf(imgHeight) * AddChangeSYActivity.div(showWidth, imgWidth, 2));
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,scaledHeight);
                            params.topMargin = Utils.dp2px(context,10);
                            params.leftMargin = Utils.dp2px(context,25);
                            params.rightMargin = Utils.dp2px(context,25);
                            params.bottomMargin = Utils.dp2px(context,10);
                            holder.videoRl.setLayoutParams(params);
                        }else {
                            //如果是高图就纵向展示  计算公式:图片宽度 * 默认高度/图片高度 得到展示的宽度
                            int showHeight = Utils.dp2px(context,300);//默认高度(纵向)
                            int scaledWidth = (int)(Float.valueOf(imgWidth) * AddChangeSYActivity.div(showHeight, imgHeight, 2));
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(scaledWidth,showHeight);
                            params.topMargin = Utils.dp2px(context,10);
                            params.leftMargin = Utils.dp2px(context,25);
                            params.rightMargin = Utils.dp2px(context,25);
                            params.bottomMargin = Utils.dp2px(context,10);
                            holder.videoRl.setLayoutParams(params);
                        }
                    }
                });

                // The share icon is dimmed to half opacity on video rows because the share
                // callback refuses videos.
                holder.fenxiang.setAlpha(0.5f);
                holder.nineGridTestLayout.setVisibility(View.GONE);
                holder.ngLL.setVisibility(View.GONE);
                holder.imgPlay.setVisibility(View.VISIBLE);
                holder.videoRl.setVisibility(View.VISIBLE);
                holder.mVideoView.setVisibility(View.VISIBLE);
                holder.videoView.setVisibility(View.VISIBLE);
                GlideLoadUtils.getInstance().glideLoad(context, Utils.getFaXianUrl(list.get(position)) + "?x-oss-process=video/snapshot,t_1,m_fast", holder.videoView);
                // The icon follows the global FaXianFragment.isOpenVoice flag, so every video row
                // shows the same sound state.
                if(FaXianFragment.isOpenVoice){
                    holder.music.setImageDrawable(context.getResources().getDrawable(R.mipmap.vip_bofang));
                }else {
                    holder.music.setImageDrawable(context.getResources().getDrawable(R.mipmap.vip_mute));
                }
                holder.music.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (FaXianFragment.isOpenVoice){
                            // The toggle acts only when a player has been captured and this row's
                            // cover is hidden, meaning a video has started rendering. Otherwise
                            // the tap changes neither the flag nor the icon.
                            if (myMp != null && View.GONE == holder.videoView.getVisibility()) {
                                myMp.setVolume(0,0);
                                FaXianFragment.isOpenVoice = false;
                                holder.music.setImageDrawable(context.getResources().getDrawable(R.mipmap.vip_mute));
                            }
                        }else {
                            if (myMp != null && View.GONE == holder.videoView.getVisibility()) {
                                myMp.setVolume(1,1);
                                FaXianFragment.isOpenVoice = true;
                                holder.music.setImageDrawable(context.getResources().getDrawable(R.mipmap.vip_bofang));
                            }
                        }
                    }
                });




                // The URI is set on every bind, but playback starts only when dianji is tapped.
                holder.mVideoView.setVideoURI(Uri.parse(Utils.getFaXianUrl(list.get(position))));
                holder.mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // The player starts muted so no sound plays before the first frame. onInfo
                        // then applies the global sound flag.
                        mediaPlayer.setVolume(0, 0);
                        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                            @Override
                            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                // On the first rendered frame the player is captured for the sound
                                // button. The cover, play icon and spinner are hidden so the video
                                // shows through. The listener returns true whatever the event.
                                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                    myMp = mp;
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
                                return true;
                            }
                        });
                    }
                });
                holder.mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // After the first completion the clip restarts and looping is switched on,
                        // so from then on it repeats without this callback.
                        mp.start();
                        mp.setLooping(true);
                    }
                });
                holder.mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning true marks the error as handled, so VideoView shows no error
                        // dialog of its own. The row goes back to its cover and play icon.
                        holder.jiazai.setVisibility(View.GONE);
                        holder.videoView.setVisibility(View.VISIBLE);
                        holder.imgPlay.setVisibility(View.VISIBLE);
                        ToastUtil.ToastMsgShort(context, "视频加载失败");
                        return true;
                    }
                });
                holder.dianji.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Pausing hides the VideoView, brings back the cover and play icon, clears
                        // the row's started flag and resets palyIndex to -1.
                        if (holder.mVideoView.isPlaying()) {
                            holder.mVideoView.pause();
                            holder.mVideoView.setVisibility(View.GONE);
                            holder.videoView.setVisibility(View.VISIBLE);
                            holder.imgPlay.setVisibility(View.VISIBLE);
                            holder.jiazai.setVisibility(View.GONE);
                            list.get(position).setStart(false);
                            palyIndex = -1;
                        } else {
                            // Starting shows the spinner, which stays until onInfo reports the
                            // first frame or onError hides it.
                            holder.mVideoView.start();
                            holder.mVideoView.setVisibility(View.VISIBLE);
                            holder.imgPlay.setVisibility(View.GONE);
                            holder.jiazai.setVisibility(View.VISIBLE);
                            list.get(position).setStart(true);

                            // Stops a different row that was playing. For example, if row 2 is
                            // playing and row 5 is tapped, row 2's flag is cleared and
                            // notifyItemChanged rebinds it, which resets it to its cover;
                            // palyIndex then becomes 5. The size check skips an index left over
                            // from a longer list.
                            if (palyIndex != -1 && palyIndex != position && palyIndex < list.size()) {
                                list.get(palyIndex).setStart(false);
                                notifyItemChanged(palyIndex);
                            }
                            palyIndex = position;
                        }
                    }
                });
            }

            holder.content.setText(list.get(position).getContent());
            // The row object is stored as a tag so the delayed fold below can tell whether the
            // holder still shows this row.
            holder.content.onPreDraw();
            final ProductionBean.DataBean.RowsBean foldItem = list.get(position);
            holder.content.setTag(R.id.content, foldItem);
            Handler handler = new Handler();
            // The 100ms delay lets the TextView lay out first. Before layout getLineCount returns
            // 0, and no fold would happen.
            handler.postDelayed(new Runnable() {
                public void run() {
                    // The holder was rebound to another row during the delay, so this fold is
                    // stale and is skipped.
                    if (holder.content.getTag(R.id.content) != foldItem) {
                        return;
                    }
                    // Folding happens only past two lines. The text Utils.getSingleLines returns
                    // for index 1 decides how the fold is built.
                    if (holder.content.getLineCount() > 2) {
                        String isLast = Utils.getSingleLines(holder.content, 1);
                        if(isLast.length() > 0){
                            // The fold text is the index-0 text plus at most 15 characters of the
                            // index-1 text, with newlines removed. For example, a 20-character
                            // second part contributes only its first 15. putItAway gets false
                            // here.
                            if(isLast.length() > 15){
                                String s = Utils.getSingleLines(holder.content, 0) + Utils.getSingleLines(holder.content, 1).substring(0,15).replace("\n","");
                                try {
                                    Utils.putItAway(context, holder.content, list.get(position).getContent(), s,false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }else {
                                String s = Utils.getSingleLines(holder.content, 0) + Utils.getSingleLines(holder.content, 1).replace("\n","");
                                try {
                                    Utils.putItAway(context, holder.content, list.get(position).getContent(), s,false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }else {
                            // When the index-1 text is empty, that empty text is passed alone and
                            // putItAway gets true.
                            String s = Utils.getSingleLines(holder.content, 1);
                            Utils.putItAway(context, holder.content, list.get(position).getContent(), s,true);
                        }
                    }
                }
            }, 100);

            holder.content.setOnLongClickListener(new View.OnLongClickListener(){
                // Copies the row's text; a null content becomes the string "null" through the
                // concatenation. Returning false leaves the long press unconsumed.
                public boolean  onLongClick(View v) {
                    ClipboardManager cbm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cbm.setText(list.get(position).getContent() + "");
                    ToastUtil.ToastMsgShort(context, "文案已复制到剪贴板");
                    return false;
                }
            });


            /**
             * 根据会员状态设定下载数量显示
             */
            if (list.get(position).getIsVip() == 1){
                // VIP rows show their download count, except that a count of 0 shows the plain
                // label instead. For example, 12 shows "12" and 0 shows the label. Non-VIP rows
                // always show the label.
                String showDownNum = list.get(position).getDownloadNum()+"";
                holder.downloadNum.setText((showDownNum.equals("0"))?"下载":showDownNum+"");
                Log.i("下载数量","数量"+ list.get(position).getDownloadNum());
            }else {
                holder.downloadNum.setText( "下载" );
            }
            // The share text and the share icon run the same steps: check the watermark first,
            // then apply the row-type rules.
            holder.fenxiangtv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getWxLogo(context, new MyOnClickListener() {
                        @Override
                        public void onClick() {
                            selType = 2;
                            // Text and image rows may be shared, but an image row with more than
                            // two URLs gets a toast instead. For example, three images are refused
                            // while two go on to judgePayProduction. Video rows always get a
                            // refusal toast.
                            if (list.get(position).getType() == 1 || list.get(position).getType() == 2) {
                                if (list.get(position).getType() == 2 && Utils.getFaXianListUrl(list.get(position)).size() > 2) {
                                    ToastUtil.ToastMsgShort(context, "超过2张图片无法进行分享，请使用下载功能");
                                } else {
                                    judgePayProduction(list.get(position).getId() + "", position, true);
                                }
                            } else {
                                ToastUtil.ToastMsgShort(context, "抱歉，微信不支持分享视频，请下载后到微信发布");
                            }
                        }
                    });
                }
            });
            holder.fenxiang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getWxLogo(context, new MyOnClickListener() {
                        @Override
                        public void onClick() {
                            selType = 2;
                            if (list.get(position).getType() == 1 || list.get(position).getType() == 2) {
                                if (list.get(position).getType() == 2 && Utils.getFaXianListUrl(list.get(position)).size() > 2) {
                                    ToastUtil.ToastMsgShort(context, "超过2张图片无法进行分享，请使用下载功能");
                                } else {
                                    judgePayProduction(list.get(position).getId() + "", position, true);
                                }
                            } else {
                                ToastUtil.ToastMsgShort(context, "抱歉，微信不支持分享视频，请下载后到微信发布");
                            }
                        }
                    });
                }
            });
            // Download has no type or image-count limit. After the watermark check it calls
            // judgePayProduction with isfenxiang false.
            holder.downloadImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getWxLogo(context, new MyOnClickListener() {
                        @Override
                        public void onClick() {
                            selType = 1;
                            judgePayProduction(list.get(position).getId() + "", position, false);
                        }
                    });
                }
            });
            holder.downloadNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getWxLogo(context, new MyOnClickListener() {
                        @Override
                        public void onClick() {
                            selType = 1;
                            judgePayProduction(list.get(position).getId() + "", position, false);
                        }
                    });
                }
            });





            // The source line is shown, with a prefix, only when the row has a non-null, non-empty
            // source.
            if (list.get(position).getSource() != null &&  !list.get(position).getSource().equals("")){
                holder.source.setVisibility(View.VISIBLE);
                holder.source.setText("来源：" + list.get(position).getSource());
            }else {
                holder.source.setVisibility(View.GONE);
            }

        }


        layoutManager.getChildCount();
        layoutManager.getItemCount();
        layoutManager.findLastVisibleItemPosition();

    }


    /**
     * 判断是否为已购产品
     * @param productionId
     */
    void judgePayProduction(String productionId, int position, boolean isfenxiang) {
        // Stores the row's price in FaXianAdapter's static field before the request, so code
        // reading that field sees the price of the last tapped row.
        FaXianAdapter.JUDGE_PAY_PRICE = list.get(position).getPrice();

        // Sends the product id and login token together with fixed arguments. The reply is handled
        // asynchronously in the callbacks below.
        Call<BaseRespone> call = HttpUtils.getInstance().create(ApiService.class).downloadFreeProduction("0",2,productionId,
                SPUtils.get(context, "PERSONAL_TOKEN","") + "", 1,"1","1");
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    BaseRespone baseRespone = response.body();
                    // The reply's data is turned into a string and parsed as JSON. Without a
                    // "data" key, the "msg" text is shown and nothing else happens.
                    JSONObject respJson = new JSONObject(baseRespone.getData()+"");
                    if (!respJson.has("data")) {
                        ToastUtil.ToastMsgShort(context, respJson.optString("msg"));
                        return;
                    }
                    String dataStr = new JSONObject(baseRespone.getData()+"").getString("data");

                    // Reading "msg" with getString requires the key. If it is missing,
                    // JSONException is caught below and no activity opens.
                    String msg = new JSONObject(baseRespone.getData()+"").getString("msg");


                    // Both branches set JUDGE_PAY to 1, copy the row text to the clipboard and
                    // open AllChangeSYActivity. They differ only in their log lines, and selType
                    // in the intent follows isfenxiang (2 or 1).
                    if (isfenxiang){
                        FaXianAdapter.JUDGE_PAY = 1;

                        ClipboardManager cbm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        cbm.setText(list.get(position).getContent()+"");




                        List<String> urls = new ArrayList<>();

                        String  deSecret =dataStr;
                        Log.i("retrofit_log", deSecret.replace("[\"","").replace("\"]","").replace("\"","") +"     解密qian的路径");

                        // Removing the bracket and quote characters turns a string like
                        // ["u1","u2"] into u1,u2 before Utils.getFaXianListUrl turns it into a
                        // list.
                        urls = Utils.getFaXianListUrl(deSecret.replace("[\"","").replace("\"]","").replace("\"",""));
                        // The type extra is 2 for image rows and 1 for all other types. isVip is 1
                        // when UserUtils.userType is non-zero, else 2. The cast requires the
                        // returned list to be an ArrayList at runtime.
                        context.startActivity(new Intent(context, AllChangeSYActivity.class).putExtra("mfanli", "yes").putExtra("selType", isfenxiang?2:1).putExtra("type", list.get(position).getType()==2?2:1).putExtra("isPay", FaXianAdapter.JUDGE_PAY)
                                .putExtra("isVip", (UserUtils.userType != 0)?1:2).putExtra("id", list.get(position).getId()+"").putExtra("price", list.get(position).getPrice()+"").putStringArrayListExtra("urls", (ArrayList<String>) urls));


                    }else {
                        FaXianAdapter.JUDGE_PAY = 1;

                        ClipboardManager cbm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        cbm.setText(list.get(position).getContent()+"");




                        List<String> urls = new ArrayList<>();

                        String  deSecret =dataStr;
                        Log.i("retrofit_log", deSecret +"     解密qian的路径");

                        Log.i("retrofit_log", deSecret.replace("[\"","").replace("\"]","").replace("\"","") +"     解密qian的路径");

                        urls = Utils.getFaXianListUrl(deSecret.replace("[\"","").replace("\"]","").replace("\"",""));
                        context.startActivity(new Intent(context, AllChangeSYActivity.class).putExtra("mfanli", "yes").putExtra("selType", isfenxiang?2:1).putExtra("type", list.get(position).getType()==2?2:1).putExtra("isPay", FaXianAdapter.JUDGE_PAY)
                                .putExtra("isVip", (UserUtils.userType != 0)?1:2).putExtra("id", list.get(position).getId()+"").putExtra("price", list.get(position).getPrice()+"").putStringArrayListExtra("urls", (ArrayList<String>) urls));

                    }

                } catch (JSONException e) {
                    // A malformed reply is only logged; nothing is shown to the user.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // Network failure shows the throwable's message as a toast.
                ToastUtil.ToastMsgShort(context, t.getMessage());
            }
        });
    }


    // 微信水印
    void getWxLogo(Context context, MyOnClickListener myOnClickListener) {
        // Checks the user's watermark and runs the given action only when it is ready. The context
        // parameter shadows the field, so callers decide which context shows the dialogs.
        Call<BaseRespone> call = HttpUtils.getInstance().create(ApiService.class).getWxLogo(SPUtils.get(context, "PERSONAL_TOKEN", "") + "" );
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                List<WatermarkBean.DataBean> watermarkBeanList = new ArrayList<>();
                // The parsed data is wrapped in a one-element list, so the size test always
                // passes. Whether getData returned null is what separates "no watermark" from the
                // state check.
                watermarkBeanList.add(new Gson().fromJson(response.body().getData() + "", WatermarkBean.class).getData());
                if (watermarkBeanList.size() > 0 && watermarkBeanList.get(0) != null) {
                    // State 1 means ready, and the pending share or download runs. Any other state
                    // shows a wait notice whose button does nothing.
                    if (watermarkBeanList.get(0).getState() == 1) {
                        myOnClickListener.onClick();
                    } else {
                        DialogUtil.queren(context, "您的水印正在审核制作中，请等待~", "知道了", new OutListener() {
                            @Override
                            public void out() {

                            }
                        });
                    }
                } else {
                    // With no watermark data, the dialog's button opens CreateWatermarkActivity.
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
                // Failure shows the throwable's message; the pending action never runs.
                ToastUtil.ToastMsgShort(context, t.getMessage());
            }
        });
    }



    @Override
    public int getItemCount() {
        // The count always includes the extra footer or no-data row.
        return getnumber();
    }

    /**
     * Rows plus one for the extra row, so 3 rows give 4. A null list gives 1.
     */
    int getnumber(){
        if(list != null){
            return list.size() + 1;
        }
        return 1;

    }


    void attentionProductionUser(List<ProductionBean.DataBean.RowsBean> list, int position, TextView gzTv, int type) {
        // Sends a follow request for the author of the row at position, with type as the requested
        // state. On success it restyles the given TextView and updates the rows.
        Call<BaseRespone> call = HttpUtils.getInstance().create(ApiService.class).attentionProductionUser(SPUtils.get(context, "PERSONAL_TOKEN","") + "", type+"", list.get(position).getUserId() + "");
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // Type 2 gets the followed style and status 2. Any other type gets the other style
                // and status 1.
                if(type == 2){//已关注
                    gzTv.setBackground(context.getResources().getDrawable(R.mipmap.guanzhu));
                    gzTv.setTextColor(context.getResources().getColor(R.color.text_green));
                    gzTv.setText("");
                    list.get(position).setAttentionStatus(2);
                }else{
                    gzTv.setBackground(context.getResources().getDrawable(R.mipmap.guanzhu_h));
                    gzTv.setTextColor(context.getResources().getColor(R.color.white));
                    gzTv.setText("");
                    list.get(position).setAttentionStatus(1);
                }

                //将用户的所有同步
                for (ProductionBean.DataBean.RowsBean rowsBean : list) {
                    // Every row by the same author, the tapped row included, gets status type. So
                    // the tapped row ends with type even after the else branch set 1.
                    if(rowsBean.getUserId() == list.get(position).getUserId()){
                        rowsBean.setAttentionStatus(type);
                    }
                }

                // A full rebind refreshes every affected row. The flag set next tells
                // FaXianGZFragment its data needs updating.
                notifyDataSetChanged();

               FaXianGZFragment.isUpdata = true;
            }

            // Failures are ignored: the TextView and the rows stay as they were.
            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }

    /**
     * Holds every view a content row can use. onBindViewHolder decides which ones are visible for
     * the row's type.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder  {


        RelativeLayout ngLL;
        ImageView photo;

        RelativeLayout oneimgRl;
        NineGridTestLayout nineGridTestLayout;
        ImageView imgPlay;
        RelativeLayout videoRl;
        ImageView videoView;
        TextView  content;//文案
        ProgressBar jiazai;
        View dianji;
        VideoView mVideoView;

        ImageView fenxiang;//分享图标
        ImageView  downloadImg;//下载图标

        TextView fenxiangtv;
        TextView  downloadNum;//下载数量



        View bottomxian;
        TextView source;//来源

        ImageView music;

        public MyViewHolder(View itemView) {
            super(itemView);

            photo = itemView.findViewById(R.id.photo);

            // ngLL is the container found by nine_grid_test_layout, and nineGridTestLayout is the
            // grid inside it, found by layout_nine_grid. Both are shown or hidden together.
            ngLL = itemView.findViewById(R.id.nine_grid_test_layout);
            nineGridTestLayout = itemView.findViewById(R.id.layout_nine_grid);
            content = itemView.findViewById(R.id.content);
            videoRl = itemView.findViewById(R.id.video_rl);
            // videoView is the ImageView that shows the video's cover, and mVideoView is the
            // VideoView that plays it. jiazai is the spinner shown from a tap until the first
            // frame, and dianji is the view that takes that tap.
            videoView = itemView.findViewById(R.id.video_view);
            jiazai = itemView.findViewById(R.id.pb_jiazai);
            mVideoView = itemView.findViewById(R.id.videoView);
            imgPlay = itemView.findViewById(R.id.img_play);
            dianji = itemView.findViewById(R.id.dianji);
            fenxiang = itemView.findViewById(R.id.fenxiang);
            downloadImg = itemView.findViewById(R.id.download_img);
            downloadNum = itemView.findViewById(R.id.downloadNum);
            music = itemView.findViewById(R.id.music);
            bottomxian = itemView.findViewById(R.id.bottom_xian);
            oneimgRl = itemView.findViewById(R.id.oneimg_rl);
            fenxiangtv = itemView.findViewById(R.id.fenxiangtv);
            source = itemView.findViewById(R.id.source);

        }
    }
}
