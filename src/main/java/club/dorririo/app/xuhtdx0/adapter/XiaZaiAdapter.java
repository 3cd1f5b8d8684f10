/*
 * Binds a list of feed rows to a RecyclerView that holds one of three row kinds: a no-data
 * placeholder when the list is empty, otherwise one content row per element followed by a single
 * trailing footer. onCreateViewHolder picks the layout from getItemViewType. onBindViewHolder
 * resets each recycled content row and then fills it by the row's type: 1 is text only, 2 is
 * images, 3 is video. Taps on share, download, like and delete go to the MyItemCallbackListener
 * with the bound position, or open other activities. Video sound and the playing row are tracked
 * in static state (FaXianFragment.isOpenVoice and palyIndex) that every row reads and writes.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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
import club.dorririo.app.xuhtdx0.bean.home.ProductionBean;
import club.dorririo.app.xuhtdx0.listener.MyItemCallbackListener;
import club.dorririo.app.xuhtdx0.ui.activity.AccountLevelActivity;
import club.dorririo.app.xuhtdx0.ui.activity.AddChangeSYActivity;
import club.dorririo.app.xuhtdx0.ui.activity.FeedbackActivity;
import club.dorririo.app.xuhtdx0.ui.activity.LoginActivity;
import club.dorririo.app.xuhtdx0.ui.activity.MyPublishStatusActivity;
import club.dorririo.app.xuhtdx0.ui.activity.TaPublishListActivity;
import club.dorririo.app.xuhtdx0.ui.activity.WebActivity;
import club.dorririo.app.xuhtdx0.ui.fragment.FaXianFragment;
import club.dorririo.app.xuhtdx0.ui.searchView.FlowLayout;
import club.dorririo.app.xuhtdx0.ui.searchView.TagAdapter;
import club.dorririo.app.xuhtdx0.ui.searchView.TagFlowLayout;
import club.dorririo.app.xuhtdx0.ui.view.BlurTransformation;
import club.dorririo.app.xuhtdx0.ui.view.CircleImageView;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.Utils;
import club.dorririo.app.xuhtdx0.widget.NineGridTestLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * The adapter holds the caller's list reference, not a copy. Every bind and every click handler
 * reads list.get(i) at the position captured when the row was bound.
 */
public class XiaZaiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    LinearLayoutManager layoutManager;
    /**
     * Any changes made through refresh or setList replace this reference. The footer slot is
     * counted on top of list.size() in getnumber.
     */
    List<ProductionBean.DataBean.RowsBean> list;
    /**
     * Receives the row actions: delete (onOnItemClick), share (fenxiang), download (xiazai) and
     * like (zan). Each call passes the bound position, and most of them also pass the row id as a
     * string.
     */
    MyItemCallbackListener listener;

    //三种item类型
    private static final int TYPE_CONTENT = 0;
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder. Content rows use 0.
     */
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;

    /**
     * 底部FootView布局
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        /**
         * Bound to R.id.pb_progress in the footer layout. onBindViewHolder never changes its
         * state.
         */
        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View itemView) {
            super(itemView);
            contentLoadingProgressBar =(ContentLoadingProgressBar) itemView.findViewById(R.id.pb_progress);
        }
    }
    /**
     * Holds the single placeholder row that is shown when the list is empty. getnumber still
     * returns 1 in that case, so position 0 gets this type.
     */
    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        ImageView noDataImg;
        public NoDataViewHolder(View itemView) {
            super(itemView);
            noDataImg=itemView.findViewById(R.id.no_data_img);
        }
    }
    //逻辑控制是否移除Foot布局
    @Override
    public int getItemViewType(int position) {
        // An empty list gives every position the no-data type. With size 0 the count is 1, so
        // there is only position 0.
        if(list.size()==0){
            return TYPE_NODATA;
        }
        // The last position is the footer. For example, with 3 rows the count is 4: positions 0 to
        // 2 are content and position 3 is the footer.
        if (position == getnumber()-1) {
            return TYPE_FOOTER;
        }

        return TYPE_CONTENT;
    }
    /**
     * Replaces the backing list and redraws every row. The new list is used by reference from then
     * on.
     */
    public void refresh(List<ProductionBean.DataBean.RowsBean> mList){
        this.list=mList;
        notifyDataSetChanged();
    }

    /**
     * Swaps the list without notifying the RecyclerView. The caller must trigger a notify call
     * itself, otherwise the item count and the bound rows stay stale.
     */
    public void setList(List<ProductionBean.DataBean.RowsBean> mlist){
        this.list=mlist;
    }

    /**
     * Static, so it is shared by every adapter instance. It holds the position of the row last
     * started from the play/pause area, and -1 means no row is playing.
     */
    public static int palyIndex=-1;
    /**
     * The layoutManager is only read at the end of onBindViewHolder. The listener receives every
     * row action.
     */
    public XiaZaiAdapter(Context context, List<ProductionBean.DataBean.RowsBean> list, LinearLayoutManager layoutManager, MyItemCallbackListener listener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.listener = listener;


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
      // The view-type int comes from getItemViewType. No-data and footer are checked first, and
      // any other value inflates the content row layout.
      if (i==TYPE_NODATA){
          View view= LayoutInflater.from(context).inflate(R.layout.activity_main_nodata,viewGroup,false);
          return new NoDataViewHolder(view);
      }
        if (i==TYPE_FOOTER){
            View view=LayoutInflater.from(context).inflate(R.layout.activity_main_foot,viewGroup,false);
            return new FootViewHolder(view);
        }
      View view= LayoutInflater.from(context).inflate(R.layout.item_faxian,viewGroup,false);
            return new MyViewHolder(view);
    }
    /**
     * Set only when a video row's player reports that rendering has started. It therefore refers
     * to the most recently started player, not necessarily the row whose sound button is tapped.
     */
    MediaPlayer myMp;
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {

        // Placeholder and footer rows need no data. Only content rows go through the long binding
        // below.
        if (getItemViewType(i)==TYPE_NODATA){

        }else if (getItemViewType(i)==TYPE_FOOTER){

        }else {
            // The cast is valid because onCreateViewHolder builds a MyViewHolder for every
            // content-type row.
            final MyViewHolder holder=(MyViewHolder)viewHolder;

            // The top spacer shows only on the first row. Rows are recycled, so it must be hidden
            // explicitly everywhere else.
            if (i==0){
                holder.viewTop.setVisibility(View.VISIBLE);
            }else {
                holder.viewTop.setVisibility(View.GONE);
            }
            // Every media container is hidden first because the holder may come from a row of
            // another type. The type branches below then show only what they need.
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
            //判断是否是VIP用户
            if (list.get(i).getExpireTime() != null) {
                // The VIP badge is hidden without an expire time. With one, it is changed only when
                // the time parses, and shows only while that time is later than now.
                try {
                    if (StringUtil.dateFormaters.get().parse(list.get(i).getExpireTime() + "").getTime() > System.currentTimeMillis()) {
                        holder.vipIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.vipIcon.setVisibility(View.GONE);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                holder.vipIcon.setVisibility(View.GONE);
            }
            // Tapping the time label opens the download disclaimer page in WebActivity, passing a
            // title and a url extra. isFastClick gates it against repeated taps.
            holder.createTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ActivityUtils.isFastClick()){
                        context.startActivity(new Intent().putExtra("title","用户下载作品免责协议政策").putExtra("url","http://app.example/zs/html/xiazai_Privacy.html").setClass(context, WebActivity.class));
                    }

                }
            });
            //反馈功能
            holder.fankui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ActivityUtils.isFastClick()){//防连点
                        // Feedback receives the row id as a string and the fixed type "1".
                        context.startActivity(new Intent().putExtra("id",list.get(i).getId()+"").putExtra("type","1").setClass(context, FeedbackActivity.class));

                    }
                }
            });

            holder.createTime.setVisibility(View.VISIBLE);
            // Type 1 is a text-only row. Sharing is fully opaque, and no media view is shown,
            // because every media container was hidden above.
            if (list.get(i).getType()==1){
                holder.fenxiang.setAlpha(1.0f);
                holder.fenxiangtv.setAlpha(1.0f);
                holder.nineGridTestLayout.setVisibility(View.GONE);
                holder.ngLL.setVisibility(View.GONE);

            }else if (list.get(i).getType()==2){
                // Image rows keep sharing fully opaque. Video rows dim it to 0.5 instead.
                holder.fenxiang.setAlpha(1.0f);
                holder.fenxiangtv.setAlpha(1.0f);


                holder.nineGridTestLayout.setOnClick(true);
                holder.nineGridTestLayout.setIsShowSy(true);
                holder.nineGridTestLayout.setVisibility(View.GONE);
                holder.ngLL.setVisibility(View.GONE);
                // With no image URLs, neither the grid nor the single photo is shown. One URL
                // takes the single-photo branch, and two or more use the nine-grid.
                if (Utils.getFaXianListUrl(list.get(i)).size()>0){
                    // The URL list is recomputed here and kept final so the photo click handler
                    // below can capture it.
                    final List<String> resultList=Utils.getFaXianListUrl(list.get(i));
                    Log.i("getFaXianListUrl",resultList.get(0)+"----------------------"+list.get(i).getContent());
                        // For example, with 3 URLs the grid gets all three and every other media
                        // container stays hidden.
                        if (resultList.size()>1) {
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
                            holder.nineGridTestLayout.setVisibility(View.GONE);
                            holder.ngLL.setVisibility(View.GONE);

                            holder.videoRl.setVisibility(View.GONE);
                            holder.mVideoView.setVisibility(View.GONE);
                            holder.videoView.setVisibility(View.GONE);
                            holder.imgPlay.setVisibility(View.GONE);

                            // A single image is shown in oneimgRl. Its size is set once Glide
                            // delivers the bitmap.
                            holder.oneimgRl.setVisibility(View.VISIBLE);
                            holder.photo.setVisibility(View.VISIBLE);
                            // This bitmap request only measures the image to size oneimgRl. The
                            // photo itself is drawn by the GlideLoadUtils call after it.
                            Glide.with(context).asBitmap()
                                    .load(resultList.get(0)+"?x-oss-process=image/resize,p_70")
                                    .skipMemoryCache(true)
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            // The request can finish after this holder has been
                                            // rebound to another position. In that case the result
                                            // belongs to an older row and is ignored.
                                            if (holder.getAdapterPosition() != i) {
                                                return;
                                            }
                                            int width = resource.getWidth();
                                            int height = resource.getHeight();
                                            // Landscape images fill the width and get a
                                            // proportional height. For example, a 1000x500 bitmap
                                            // with a div ratio of 0.93 gives a height of 465 px.
                                            if (width > height) {
                                                // The ratio is div(screen width minus 50 dp in
                                                // pixels, bitmap width, 2). Multiplying by the
                                                // bitmap height and casting to int truncates the
                                                // height in pixels.
                                                int reHeight = (int) (height * (AddChangeSYActivity.div(context.getResources().getDisplayMetrics().widthPixels - Utils.dp2px(context, 50), width, 2)));
                                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, reHeight);
                                                lp.topMargin = Utils.dp2px(context, 10);
                                                lp.leftMargin = Utils.dp2px(context, 15);
                                                lp.rightMargin = Utils.dp2px(context, 15);
                                                lp.bottomMargin = Utils.dp2px(context, 10);
                                                holder.oneimgRl.setLayoutParams(lp);

                                            } else {
                                                // Portrait and square images get a fixed height of
                                                // 300 dp and a proportional width. For example, at a
                                                // 900 px height a 900x1600 bitmap with a ratio of
                                                // 0.56 gets a width of 504 px.
                                                int H = Utils.dp2px(context, 300);
                                                int reWidth = (int) (width * (AddChangeSYActivity.div(H, height, 2)));
                                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(reWidth, H);
                                                lp.topMargin = Utils.dp2px(context, 10);
                                                lp.leftMargin = Utils.dp2px(context, 15);
                                                lp.rightMargin = Utils.dp2px(context, 15);
                                                lp.bottomMargin = Utils.dp2px(context, 10);
                                                holder.oneimgRl.setLayoutParams(lp);

                                            }
                                        }
                                    });
                            // Loads the same resized URL into the visible ImageView, separately
                            // from the measuring request above.
                            GlideLoadUtils.getInstance().glideLoad(context,resultList.get(0)+"?x-oss-process=image/resize,p_70",holder.photo);
                            holder.photo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // An empty stored PERSONAL_TOKEN means no one is logged in.
                                    // The tap then opens LoginActivity instead of the preview.
                                    if (SPUtils.get(context, "PERSONAL_TOKEN", "").equals("")) {
                                        context.startActivity(new Intent().setClass(context, LoginActivity.class));
                                    } else {
                                        holder.nineGridTestLayout.setIsShowSy(true);
                                        List<LocalMedia> selectList = new ArrayList<>();
                                        // Each URL becomes a LocalMedia whose path is the URL. The
                                        // preview opens at index 0, so the first image shows
                                        // first.
                                        for (String s1:resultList) {
                                            LocalMedia localMedia = new LocalMedia();//创建实体类对象
                                            localMedia.setPath(s1);//将图片路径给对象赋值
                                            selectList.add(localMedia);//将图片放到集合当中
                                        }
                                        // The Context is cast to Activity for
                                        // PictureSelector.create. The adapter must therefore be
                                        // built with an Activity context for this tap to work.
                                        PictureSelector.create((Activity) context).themeStyle(R.style.picture_QQ_style).openExternalPreview(0, selectList, true);
                                    }
                                }
                            });

                            //商品标记
                            if (list.get(i).getIsGoods()==1){
                                // This goods marker sits on the single-image container only. The
                                // grid case relies on jxImgImg below.
                                holder.jxOneImgImg.setVisibility(View.VISIBLE);
                            }else {
                                holder.jxOneImgImg.setVisibility(View.GONE);
                            }

                        }

                }

                //商品标记
                if (list.get(i).getIsGoods()==1){
                    // For image rows the image goods marker follows isGoods == 1, and the video
                    // marker is always hidden.
                    holder.jxImgImg.setVisibility(View.VISIBLE);
                    holder.jxImgVideo.setVisibility(View.GONE);
                }else {
                    holder.jxImgImg.setVisibility(View.GONE);
                    holder.jxImgVideo.setVisibility(View.GONE);
                }
            }else if (list.get(i).getType()==3){
                // The snapshot URL is the video URL with an image-processing query appended. The
                // same string is used below for the cover image and the blurred load.
                final String snapUrl = Utils.getFaXianUrl(list.get(i))+"?x-oss-process=video/snapshot,t_1,m_fast";
                // The tag records which snapshot this container was last bound for. The Glide
                // callback compares against it to drop results from a recycled row.
                holder.videoRl.setTag(snapUrl);
                Glide.with(context).asBitmap()
                        .load(snapUrl)
                        .skipMemoryCache(true)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                if (!snapUrl.equals(holder.videoRl.getTag())) {
                                    return;
                                }
                                int width = resource.getWidth();
                                int height = resource.getHeight();
                                // Same sizing rule as the single image: landscape fills the width
                                // scaled by the div ratio, and anything else gets a 300 dp height
                                // with a proportional width.
                                if (width > height) {
                                    int reHeight = (int) (height * (AddChangeSYActivity.div(context.getResources().getDisplayMetrics().widthPixels - Utils.dp2px(context, 50), width, 2)));
                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, reHeight);
                                    lp.topMargin = Utils.dp2px(context, 10);
                                    lp.leftMargin = Utils.dp2px(context, 15);
                                    lp.rightMargin = Utils.dp2px(context, 15);
                                    lp.bottomMargin = Utils.dp2px(context, 10);
                                    holder.videoRl.setLayoutParams(lp);

                                } else {
                                    int H = Utils.dp2px(context, 300);
                                    int reWidth = (int) (width * (AddChangeSYActivity.div(H, height, 2)));
                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(reWidth, H);
                                    lp.topMargin = Utils.dp2px(context, 10);
                                    lp.leftMargin = Utils.dp2px(context, 15);
                                    lp.rightMargin = Utils.dp2px(context, 15);
                                    lp.bottomMargin = Utils.dp2px(context, 10);
                                    holder.videoRl.setLayoutParams(lp);

                                }
                            }
                        });



                holder.fenxiang.setAlpha(0.5f);
                holder.fenxiangtv.setAlpha(0.5f);

                holder.nineGridTestLayout.setVisibility(View.GONE);
                holder.ngLL.setVisibility(View.GONE);

                // Before playback the cover image (videoView) and the play icon show over the
                // VideoView. They are hidden once rendering starts.
                holder.imgPlay.setVisibility(View.VISIBLE);
                holder.videoRl.setVisibility(View.VISIBLE);
                holder.mVideoView.setVisibility(View.VISIBLE);
                holder.videoView.setVisibility(View.VISIBLE);
                // The sound icon follows the shared FaXianFragment.isOpenVoice flag. Every video
                // row therefore shows the same state after binding.
                if (FaXianFragment.isOpenVoice){
                    holder.music.setImageDrawable(context.getResources().getDrawable(R.mipmap.vip_bofang));
                }else {
                    holder.music.setImageDrawable(context.getResources().getDrawable(R.mipmap.vip_mute));
                }
                holder.music.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                      // A tap flips the shared sound flag, the icon and myMp's volume. It only
                      // does so when a player has started rendering (myMp set) and this row's
                      // cover image is GONE; otherwise the tap returns without change.
                      if (FaXianFragment.isOpenVoice ){
                          if (myMp==null){
                              return;
                          }
                          if (View.GONE!=holder.videoView.getVisibility()){
                              return;
                          }
                          myMp.setVolume(0,0);
                          FaXianFragment.isOpenVoice=false;
                          holder.music.setImageDrawable(context.getResources().getDrawable(R.mipmap.vip_mute));
                      }else {
                          if (myMp==null){
                              return;
                          }
                          if (View.GONE!=holder.videoView.getVisibility()){
                              return;
                          }
                          myMp.setVolume(1,1);
                          FaXianFragment.isOpenVoice=true;
                          holder.music.setImageDrawable(context.getResources().getDrawable(R.mipmap.vip_bofang));
                      }
                    }
                });
                GlideLoadUtils.getInstance().glideLoad(context,Utils.getFaXianUrl(list.get(i))+"?x-oss-process=video/snapshot,t_1,m_fast",holder.videoView);


                Glide.with(context)
                        .load(Utils.getFaXianUrl(list.get(i))+"?x-oss-process=video/snapshot,t_1,m_fast")
                        .transform(new BlurTransformation(context,25))
                        .skipMemoryCache(true)
                        .dontAnimate()
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {

                            }
                        });
                // Binding only sets the video source. Playback starts when the play/pause area is
                // tapped.
                holder.mVideoView.setVideoURI(Uri.parse(Utils.getFaXianUrl(list.get(i))));
                Log.i("retrofit_log1","播放的视频"+Uri.parse(Utils.getFaXianUrl(list.get(i))));
                holder.mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Each player starts muted. The shared sound flag is applied only when the
                        // first video frame renders.
                        mp.setVolume(0, 0);
                        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                            @Override
                            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                // MEDIA_INFO_VIDEO_RENDERING_START marks the first rendered frame.
                                // This is the point where the cover, play icon and loading spinner
                                // are removed and myMp is taken over.
                                if(what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START){
                                    myMp=mp;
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
                        // When playback ends it is restarted and set to loop, so a started video
                        // keeps repeating.
                        mp.start();
                        mp.setLooping(true);
                    }
                });
                holder.mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                            // Errors restore the cover and play icon and show a toast. Returning
                            // true tells MediaPlayer the error was handled, so the completion
                            // listener is not called for it.
                            holder.jiazai.setVisibility(View.GONE);
                            holder.videoView.setVisibility(View.VISIBLE);
                            holder.imgPlay.setVisibility(View.VISIBLE);
                            ToastUtil.ToastMsgShort(context, "视频播放失败");
                            return true;
                    }
                });
                //控制播放、暂停
                holder.dianji.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A playing video is paused and its row goes back to the cover state.
                        // palyIndex is cleared because no row is playing any more.
                        if (holder.mVideoView.isPlaying()){
                            holder.mVideoView.pause();
                            holder.mVideoView.setVisibility(View.INVISIBLE);
                            holder.videoView.setVisibility(View.VISIBLE);
                            holder.imgPlay.setVisibility(View.VISIBLE);
                            holder.jiazai.setVisibility(View.GONE);
                            list.get(i).setStart(false);
                            palyIndex=-1;
                        }else {
                            // Starting playback shows the spinner until rendering starts. The
                            // row's start flag is also set on its data element.
                            holder.mVideoView.start();
                            holder.mVideoView.setVisibility(View.VISIBLE);
                            holder.imgPlay.setVisibility(View.GONE);
                            holder.jiazai.setVisibility(View.VISIBLE);
                            list.get(i).setStart(true);
                            // Another row that was playing has its start flag cleared and is
                            // redrawn. For example, with palyIndex 2 and a tap on row 5, row 2 is
                            // reset, notified, and palyIndex becomes 5. The size check skips stale
                            // indices after the list shrinks.
                            if (palyIndex!=-1&&palyIndex!=i&&palyIndex<list.size()){
                                list.get(palyIndex).setStart(false);
                                XiaZaiAdapter.this.notifyItemChanged(palyIndex);
                            }
                            palyIndex=i;
                        }
                    }
                });
                //商品标记
                if (list.get(i).getIsGoods()==1){
                    holder.jxImgImg.setVisibility(View.GONE);
                    holder.jxImgVideo.setVisibility(View.VISIBLE);
                }else {
                    holder.jxImgImg.setVisibility(View.GONE);
                    holder.jxImgVideo.setVisibility(View.GONE);
                }
            }

            holder.content.setText(list.get(i).getContent());
            //长按事件复制文案
            holder.content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // A long press copies the row content into the clipboard through the legacy
                    // text ClipboardManager. The literal "null" is copied when the content is
                    // null.
                    ClipboardManager cmanger = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmanger.setText(list.get(i).getContent()+"");
                    ToastUtil.ToastMsgShort(context,"文案已复制到剪贴板");
                    // Returning false leaves the long click unconsumed.
                    return false;
                }
            });

            // Rows with isVip == 1 show the author's avatar, name, price and download count, and
            // enable delete. Other rows show a fixed logo and fixed name with the plain download
            // label.
            if (list.get(i).getIsVip()==1) {
                holder.time.setText(StringUtil.friendly_time(list.get(i).getDwTime()));
                // A count of 0 shows the text label instead of the number. For example, 12 shows
                // "12".
                holder.downloadNum.setText(("" + list.get(i).getDownloadNum()).equals("0") ? "下载" : "" + list.get(i).getDownloadNum());

                holder.price.setVisibility(View.VISIBLE);
                holder.price.setText(list.get(i).getPrice()+"");
                // The Context is cast to Activity here as well.
                GlideLoadUtils.getInstance().glideLoadAvatar((Activity) context, list.get(i).getAvatar(), holder.avatar);
                holder.nameTv.setText(list.get(i).getUserName());

                holder.deleteTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Delete is passed to the listener with the bound position. Removal itself
                        // happens outside this adapter.
                        listener.onOnItemClick(i);
                    }
                });
            }else {
                // The delete listener is cleared in this branch, so a tap on delete does nothing.
                holder.deleteTv.setOnClickListener(null);
                holder.time.setText(StringUtil.friendly_time(list.get(i).getDwTime()));

                holder.downloadNum.setText("下载");

                holder.price.setVisibility(View.GONE);
                GlideLoadUtils.getInstance().glideLoad((Activity) context, R.mipmap.logo_user, holder.avatar);
                holder.nameTv.setText("示例小秘书");
            }
            // Sharing is offered only for text and image rows with at most 2 image URLs. Those
            // rows copy the content to the clipboard and then call listener.fenxiang. Three or
            // more images, and every other type, only show a toast.
            holder.fenxiang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (list.get(i).getType() == 1 ||list.get(i).getType() == 2 ){
                        // The URL list is recomputed at tap time from the current list element at
                        // position i.
                        if (Utils.getFaXianListUrl(list.get(i)).size()>2){
                            ToastUtil.ToastMsgShort(context, "超过2张图片无法进行分享，请使用下载功能");
                        }else {
                            ClipboardManager cmanger = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            cmanger.setText(list.get(i).getContent()+"");
                            listener.fenxiang(i, list.get(i).getId() + "", list.get(i).getContent() + "", list.get(i).getType());
                        }
                    }else {
                        ToastUtil.ToastMsgShort(context, "抱歉，微信不支持分享视频，请下载后到微信发布");
                    }

                }
            });
            // The download count and the download icon both send the same xiazai call with the
            // position, the id string and the row type.
            holder.downloadNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.xiazai(i, list.get(i).getId() + "",list.get(i).getType());
                }
            });
            holder.downloadImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.xiazai(i, list.get(i).getId() + "",list.get(i).getType());
                }
            });
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ActivityUtils.isFastClick()){
                        // The stored user ID is compared with the row's author. A match opens the
                        // user's own publish page; otherwise the author's page opens with userId
                        // passed as a string.
                        if ((int)SPUtils.get(context,"ID",0)==list.get(i).getUserId()) {
                            context.startActivity(new Intent().setClass(context, MyPublishStatusActivity.class));
                        }else {
                            context.startActivity(new Intent().putExtra("userId",list.get(i).getUserId()+"").setClass(context, TaPublishListActivity.class));
                        }

                    }
                }
            });

            //点赞功能
            holder.zan.setText(("" + (list.get(i).getPraiseNum() + list.get(i).getDownloadNum())).equals("0") ? "收藏" : "" + (list.get(i).getPraiseNum() + list.get(i).getDownloadNum()));
            // The shown count is praiseNum plus downloadNum, with the label instead when the sum
            // is 0. For example, 3 likes and 2 downloads show "5".
            holder.zan.setVisibility(View.VISIBLE);
            holder.zanImg.setVisibility(View.VISIBLE);
            // The filled like icon needs both praiseStatus == 1 and a non-empty login token. In
            // every other case the empty icon is shown.
            if (list.get(i).getPraiseStatus() == 1) {
                if (SPUtils.get(context, "PERSONAL_TOKEN", "").equals("")) {
                    holder.zanImg.setBackgroundResource(R.mipmap.sc_0);
                } else {
                    holder.zanImg.setBackgroundResource(R.mipmap.sc_12);
                }
            } else {
                holder.zanImg.setBackgroundResource(R.mipmap.sc_0);
            }
            holder.zanImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener receives the current praiseStatus so it can decide whether to
                    // like or unlike.
                    listener.zan(i, list.get(i).getId() + "", list.get(i).getPraiseStatus());

                }
            });


            //等级功能
            holder.levelTv.setVisibility(View.VISIBLE);
            // Levels "1" to "8" pick a badge. Any other string leaves whatever background the
            // recycled view already had, and a null level throws here.
            if (list.get(i).getLevel().equals("1")) {
                holder.levelTv.setBackgroundResource(R.mipmap.lv1);
            }else if (list.get(i).getLevel().equals("2")) {
                holder.levelTv.setBackgroundResource(R.mipmap.lv2);
            }else if (list.get(i).getLevel().equals("3")) {
                holder.levelTv.setBackgroundResource(R.mipmap.lv3);
            }else if (list.get(i).getLevel().equals("4")) {
                holder.levelTv.setBackgroundResource(R.mipmap.lv4);
            }else if (list.get(i).getLevel().equals("5")) {
                holder.levelTv.setBackgroundResource(R.mipmap.lv5);
            }else if (list.get(i).getLevel().equals("6")) {
                holder.levelTv.setBackgroundResource(R.mipmap.lv6);
            }else if (list.get(i).getLevel().equals("7")) {
                holder.levelTv.setBackgroundResource(R.mipmap.lv7);
            }else if (list.get(i).getLevel().equals("8")) {
                holder.levelTv.setBackgroundResource(R.mipmap.lv8);
            }

            //点击等级跳转等级页
            holder.levelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isFastClick guards the level page against repeated taps, as with the other
                    // navigation taps.
                    if (ActivityUtils.isFastClick()){
                        context.startActivity(new Intent(context,AccountLevelActivity.class));
                    }


                }
            });
            //价格显示
            holder.priceTypeImg.setVisibility(View.VISIBLE);
            // Every content row shows the same coin icon next to the price.
            holder.priceTypeImg.setImageResource(R.mipmap.icon_jinbi);
            //画标签
            holder.tagFlowLayout.setVisibility(View.VISIBLE);
            if (list.get(i).getProductionTypeName() != null) {
                // One TextView tag per comma-separated type name. A null value hides the tags.
                TagAdapter adapter = new TagAdapter<String>(list.get(i).getProductionTypeName().split(",")) {
                    @Override
                    public View getView(FlowLayout parent, int position, String o) {
                        TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_faxian_tip, holder.tagFlowLayout, false);
                        tv.setText(o);
                        return tv;
                    }
                };
                holder.tagFlowLayout.setAdapter(adapter);
            } else {
                holder.tagFlowLayout.setVisibility(View.GONE);
            }
            // The source line is shown with its prefix only for a non-null, non-empty value.
            // Otherwise it is hidden so a recycled row doesn't show stale text.
            if (list.get(i).getSource()!=null&&!list.get(i).getSource().equals("")){
                holder.source.setVisibility(View.VISIBLE);
                holder.source.setText("来源："+list.get(i).getSource());
            }else{
                holder.source.setVisibility(View.GONE);

            }
        }


        int toalItem=layoutManager.getChildCount();//当前item个数
        int lastItem=layoutManager.getItemCount();//总共加载item个数
        int fristItem=layoutManager.findLastVisibleItemPosition();

    }


    @Override
    public int getItemCount() {
        // The count always includes one extra slot: the footer, or the no-data row when the list
        // is empty.
        return getnumber();
    }


    /**
     * A null list counts as 1, while any list counts as size + 1. For example, 10 rows give 11
     * positions, with the footer at 10.
     */
    int getnumber(){
        if(list !=null){
            return list.size()+1;
        }else {
            return 1;
        }
    }
    /**
     * Caches every content-row view once per inflated layout, so binding does not repeat
     * findViewById for each row.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView source;
        TextView fankui;
        View viewTop;
        ImageView music;
        TextView gzTv;
        View dianji;
        TextView fenxiangtv;
        VideoView mVideoView;
        ProgressBar jiazai;
        RelativeLayout ngLL;
        NineGridTestLayout nineGridTestLayout;
        TextView price;
        TextView content;
        TextView time;
        RelativeLayout videoRl;
        ImageView videoView;
        ImageView imgPlay;
        CircleImageView avatar;
        ImageView fenxiang;
        TextView jxImgImg;
        ImageView photo;
        TextView jxImgVideo;
        TextView jxOneImgImg;
        ImageView priceTypeImg;
        TextView levelTv;
        RelativeLayout oneimgRl;
        TextView downloadNum;
        ImageView downloadImg;
        TextView deleteTv;
        TextView nameTv;
        TextView vipIcon;
        TextView zan;
        ImageView zanImg;
        TextView createTime;
        TagFlowLayout tagFlowLayout;


        /**
         * Each field is looked up by id in the content row layout. In this holder videoView is the
         * cover ImageView, and mVideoView is the VideoView that plays.
         */
        public MyViewHolder(View view) {
            super(view);
            source=view.findViewById(R.id.source);
            fankui=view.findViewById(R.id.fankui);
            viewTop=view.findViewById(R.id.view_top);
            music=view.findViewById(R.id.music);
            gzTv=view.findViewById(R.id.gz_tv);
            dianji=view.findViewById(R.id.dianji);
            fenxiangtv=view.findViewById(R.id.fenxiangtv);
            mVideoView=view.findViewById(R.id.videoView);
            jiazai=view.findViewById(R.id.pb_jiazai);
            photo=view.findViewById(R.id.photo);
            ngLL=view.findViewById(R.id.nine_grid_test_layout);
            nineGridTestLayout=view.findViewById(R.id.layout_nine_grid);
            content = view.findViewById(R.id.content);
            time = view.findViewById(R.id.time);
            videoRl=view.findViewById(R.id.video_rl);
            videoView=view.findViewById(R.id.video_view);
            imgPlay=view.findViewById(R.id.img_play);
            avatar=view.findViewById(R.id.header_icon);
            fenxiang=view.findViewById(R.id.fenxiang);
            jxImgImg=view.findViewById(R.id.jx_img_img);
            jxImgVideo=view.findViewById(R.id.jx_img_video);
            jxOneImgImg=view.findViewById(R.id.jx_oneimg_img);
            priceTypeImg=view.findViewById(R.id.price_type_img);
            levelTv=view.findViewById(R.id.level_tv);
            oneimgRl=view.findViewById(R.id.oneimg_rl);
            downloadNum=view.findViewById(R.id.downloadNum);
            downloadImg=view.findViewById(R.id.download_img);
            deleteTv=view.findViewById(R.id.delete_tv);
            price=view.findViewById(R.id.price);
            nameTv=view.findViewById(R.id.name_tv);
            vipIcon=view.findViewById(R.id.vip_icon);
            zan=view.findViewById(R.id.zan);
            zanImg=view.findViewById(R.id.zan_img);
            createTime=view.findViewById(R.id.create_time);
            tagFlowLayout=view.findViewById(R.id.tag_tfl);

        }
    }

}
