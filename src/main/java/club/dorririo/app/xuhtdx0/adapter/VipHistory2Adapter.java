/*
 * Feeds a RecyclerView with history entries that are either image posts (type 1) or video posts
 * (type 2). The entries are followed by one footer row, or replaced by a single placeholder row
 * when the list is empty. getItemCount and getItemViewType both rest on getnumber, which adds the
 * footer slot, and onCreateViewHolder inflates one of three layouts to match. onBindViewHolder
 * fills content rows: images go to a nine-cell grid or a single preview, while videos get a cover,
 * an inline VideoView and a box sized from a snapshot frame. Share and download taps go to the
 * MyItemCallbackListener with the item's id and type, and each item's start flag decides which
 * video row plays.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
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
import club.dorririo.app.xuhtdx0.bean.home.HistoryImgAndVideoBean;
import club.dorririo.app.xuhtdx0.bean.home.HistoryPicBean;
import club.dorririo.app.xuhtdx0.listener.MyItemCallbackListener;
import club.dorririo.app.xuhtdx0.ui.activity.AddChangeSYActivity;
import club.dorririo.app.xuhtdx0.ui.view.CircleImageView;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.Utils;
import club.dorririo.app.xuhtdx0.widget.NineGridTestLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the caller's list by reference; the only item state the adapter itself writes is the start
 * flag used for video playback.
 */
public class VipHistory2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be an Activity: binding casts it for the avatar load and for the image preview.
     */
    Context context;
    /**
     * Replaced by refresh; rows index straight into it, and the footer sits one past its last
     * index.
     */
    List<HistoryImgAndVideoBean> list;

    /**
     * View types for content rows, the trailing footer, and the lone empty-list row.
     */
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;

    LinearLayoutManager layoutManager;

    /**
     * Receives fenxiang for shares and xiazai for downloads, both with the bind-time position, the
     * item id as a string and the item type.
     */
    MyItemCallbackListener listener;

    public VipHistory2Adapter(Context context, List<HistoryImgAndVideoBean> list, LinearLayoutManager layoutManager, MyItemCallbackListener listener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.listener = listener;
    }

    /**
     * An empty list makes position 0 the no-data row; otherwise the last position, getnumber() -
     * 1, is the footer. With three items getnumber is 4, so positions 0 to 2 are content and 3 is
     * the footer.
     */
    @Override
    public int getItemViewType(int position) {
        int itemPosition = position;
        if (list.size() == 0) {
            return TYPE_NODATA;
        } else if (itemPosition == (getnumber() - 1)) {
            return TYPE_FOOTER;
        } else {
            return TYPE_CONTENT;
        }
    }

    /**
     * Keeps the new list object itself, so later edits by the caller are seen on the next bind,
     * and rebinds every row because no finer change is reported.
     */
    public void refresh(List<HistoryImgAndVideoBean> list){
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Inflates one layout per view type; any type other than no-data and footer becomes a content
     * row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NODATA) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, parent, false);
            return new NoDataViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, parent, false);
            return new FootViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_faxian, parent, false);
            return new MyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, final int position) {
        // Footer and placeholder rows need no binding, so only content rows are filled here.
        // Visibility and alpha are reset on each bind because holders are recycled between image
        // and video items.
        if (getItemViewType(position) != TYPE_NODATA && getItemViewType(position) != TYPE_FOOTER) {
            MyViewHolder holder = (MyViewHolder) baseHolder;
            // Price and music views stay hidden in this list; the time and download labels are
            // fixed text.
            holder.price.setVisibility(View.GONE);
            holder.music.setVisibility(View.GONE);
            holder.time.setText("今天");
            holder.downloadNum.setText("下载");
            // Type 1 is an image post and type 2 a video post; any other type gets only the shared
            // avatar, name and download bindings further down.
            if (list.get(position).getType() == 1) {
                // Restores full opacity, since a recycled holder may come from a video row that
                // dimmed the share icon to 0.5.
                holder.fenxiang.setAlpha(1F);
                List<String> resultList = new ArrayList<>();
                if (list.get(position).getImgs().getYmzsImageFiles() != null) {
                    for (HistoryPicBean.DataBean.RowsBean.YmzsImageFilesBean face : list.get(position).getImgs().getYmzsImageFiles()) {
                        // Uses the safety URL passed through Utils.getUrl, and falls back to the
                        // plain view URL only when that is empty.
                        if (StringUtil.isEmpty(face.getFileViewUrlSafety())) {
                            resultList.add(face.getFileViewUrl());
                        } else {
                            resultList.add(Utils.getUrl(face.getFileViewUrlSafety()));
                        }
                    }
                    // Two or more images use the nine-cell grid. Exactly one is shown alone in the
                    // video area, with its play icon, spinner and player hidden. If the file list
                    // yields no URLs, neither branch runs and both areas keep their previous
                    // visibility.
                    if (resultList.size() > 1) {
                        holder.nineGridTestLayout.setVisibility(View.VISIBLE);
                        holder.nineGridTestLayout.setIsShowAll(true);
                        holder.nineGridTestLayout.setVip(true);
                        holder.nineGridTestLayout.setUrlList(resultList);
                        holder.videoRl.setVisibility(View.GONE);
                    } else if (!resultList.isEmpty()) {
                        holder.nineGridTestLayout.setVisibility(View.GONE);
                        holder.videoRl.setVisibility(View.VISIBLE);
                        holder.imgPlay.setVisibility(View.GONE);
                        holder.jiazai.setVisibility(View.GONE);
                        holder.mVideoView.setVisibility(View.GONE);
                        holder.videoView.setVisibility(View.VISIBLE);
                        GlideLoadUtils.getInstance().glideLoadGridImage(context, resultList.get(0), holder.videoView, 20);
                        // Tapping the single image opens a full-screen preview through
                        // PictureSelector; resultList holds one URL here, so the preview starts at
                        // index 0.
                        holder.videoRl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                List<LocalMedia> selectList = new ArrayList<>();
                                for (String st : resultList) {
                                    LocalMedia localMedia = new LocalMedia();
                                    localMedia.setPath(st);
                                    selectList.add(localMedia);
                                }
                                PictureSelector.create((Activity) context)
                                        .themeStyle(R.style.picture_QQ_style)
                                        .openExternalPreview(0, selectList);
                            }
                        });
                    }
                }
                holder.content.setText(list.get(position).getImgs().getName());
                // A long press copies the post text to the clipboard and shows a toast; returning
                // false leaves the event unconsumed.
                holder.content.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        clip.setText(list.get(position).getImgs().getName() + "");
                        ToastUtil.ToastMsgShort(context, "文案已复制到剪贴板");
                        return false;
                    }
                });
                // These listeners keep the position captured at bind time and call
                // list.get(position) only when tapped, so they act on whatever item is at that
                // index at that moment.
                holder.fenxiang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Video rows set their own listener when bound. The type is still read
                        // again at click time, so videos get the "cannot share" toast here too.
                        if (list.get(position).getType() == 1) {
                            // More than two image files blocks sharing with a toast. Two or fewer
                            // first copies the text to the clipboard, then hands the id, text and
                            // type to the listener.
                            if (list.get(position).getImgs().getYmzsImageFiles() != null && list.get(position).getImgs().getYmzsImageFiles().size() > 2) {
                                ToastUtil.ToastMsgShort(context, "超过2张图片无法进行分享，请使用下载功能");
                                return;
                            }
                            ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            clip.setText(list.get(position).getImgs().getName() + "");
                            listener.fenxiang(position, list.get(position).getImgs().getId() + "", list.get(position).getImgs().getName() + "", list.get(position).getType());
                        } else {
                            ToastUtil.ToastMsgShort(context, "抱歉，微信不支持分享视频，请下载后到微信发布");
                        }
                    }
                });
            } else if (list.get(position).getType() == 2) {
                // The query suffix requests a still frame of the video. The bitmap is never
                // displayed; only its width and height are used, to size videoRl.
                Glide.with(context)
                        .asBitmap()
                        .load(Utils.getFaXianUrl(list.get(position).getVideos()) + "?x-oss-process=video/snapshot,t_1,m_fast")

                        .skipMemoryCache( true )//禁止内存缓存功能
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // The load finishes later. If the holder has since been rebound to
                                // another position, this frame must not resize it.
                                if (holder.getAdapterPosition() != position) {
                                    return;
                                }
                                int width = resource.getWidth();
                                int height = resource.getHeight();
                                // Landscape frames fill the row width: the screen width minus 50
                                // dp (the two 25 dp side margins) is scaled against the frame
                                // width, and the height follows. At 1080 px and 3 px per dp, 930
                                // px over a 1920x1080 frame gives about 0.48, so the box is about
                                // 520 px tall.
                                if (width > height) {
                                    double div = AddChangeSYActivity.div(context.getResources().getDisplayMetrics().widthPixels - Utils.dp2px(context, 50), width, 2);
                                    div = height * div;
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) div);
                                    params.topMargin = Utils.dp2px(context, 10);
                                    params.leftMargin = Utils.dp2px(context, 25);
                                    params.rightMargin = Utils.dp2px(context, 25);
                                    params.bottomMargin = Utils.dp2px(context, 10);
                                    holder.videoRl.setLayoutParams(params);
                                } else {
                                    int height1 = Utils.dp2px(context, 300);
                                    double div = AddChangeSYActivity.div(height1, height, 2);
                                    div = width * div;
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) div, height1);
                                    params.topMargin = Utils.dp2px(context, 10);
                                    params.leftMargin = Utils.dp2px(context, 25);
                                    params.rightMargin = Utils.dp2px(context, 25);
                                    params.bottomMargin = Utils.dp2px(context, 10);
                                    holder.videoRl.setLayoutParams(params);
                                }
                            }
                        });

                // Dims the share icon for videos and replaces any share listener left from an
                // image row, so a tap only shows the toast.
                holder.fenxiang.setAlpha(0.5F);
                holder.fenxiang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.ToastMsgShort(context, "抱歉，微信不支持分享视频，请下载后到微信发布");
                    }
                });
                // Starts in the cover state with the play icon shown and the spinner hidden; the
                // start flag further down then decides whether the player is shown.
                holder.nineGridTestLayout.setVisibility(View.GONE);
                holder.imgPlay.setVisibility(View.VISIBLE);
                holder.jiazai.setVisibility(View.GONE);
                holder.videoRl.setVisibility(View.VISIBLE);
                // Same URL choice as for images; the cover image and the player both load the same
                // address.
                if (StringUtil.isEmpty(list.get(position).getVideos().getFileViewUrlSafety())) {
                    GlideLoadUtils.getInstance().glideLoad(context, list.get(position).getVideos().getFileViewUrl(), holder.videoView);
                    holder.mVideoView.setVideoURI(Uri.parse(list.get(position).getVideos().getFileViewUrl()));
                } else {
                    GlideLoadUtils.getInstance().glideLoad(context, Utils.getUrl(list.get(position).getVideos().getFileViewUrlSafety()), holder.videoView);
                    holder.mVideoView.setVideoURI(Uri.parse(Utils.getUrl(list.get(position).getVideos().getFileViewUrlSafety())));
                }
                // Once the player is prepared, it reports info events. When the first video frame
                // renders, the cover, play icon and spinner are hidden and the background is
                // cleared so the video shows through.
                holder.mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                            @Override
                            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                // 比如在这里隐藏须要提早显示的View,例如一张图片等
                                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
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

                // When playback finishes it restarts, and looping is switched on so later passes
                // repeat.
                holder.mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.start();
                        mp.setLooping(true);
                    }
                });
                // Tapping a playing row pauses it and returns to the cover. Tapping an idle row
                // shows the spinner, clears every item's start flag, sets this one and rebinds all
                // rows, so the block below starts only this row and pauses the other bound videos.
                holder.dianji.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.mVideoView.isPlaying()) {
                            holder.mVideoView.pause();
                            holder.mVideoView.setVisibility(View.GONE);
                            holder.videoView.setVisibility(View.VISIBLE);
                            holder.imgPlay.setVisibility(View.VISIBLE);
                            holder.jiazai.setVisibility(View.GONE);
                        } else {
                            holder.imgPlay.setVisibility(View.GONE);
                            holder.jiazai.setVisibility(View.VISIBLE);
                            for (HistoryImgAndVideoBean item : list) {
                                item.setStart(false);
                            }
                            list.get(position).setStart(true);
                            notifyDataSetChanged();
                        }
                    }
                });
                // With the start flag set, the row plays and keeps the spinner until the
                // rendering-start info event hides it. Otherwise it pauses and shows the cover
                // with the play icon.
                if (list.get(position).isStart()) {
                    holder.mVideoView.start();
                    holder.mVideoView.setVisibility(View.VISIBLE);
                    holder.imgPlay.setVisibility(View.GONE);
                    holder.jiazai.setVisibility(View.VISIBLE);
                } else {
                    holder.mVideoView.pause();
                    holder.mVideoView.setVisibility(View.GONE);
                    holder.videoView.setVisibility(View.VISIBLE);
                    holder.imgPlay.setVisibility(View.VISIBLE);
                    holder.jiazai.setVisibility(View.GONE);
                }
                // Long-press copy works as it does for images, using the video's text.
                holder.content.setText(list.get(position).getVideos().getName());
                holder.content.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        clip.setText(list.get(position).getVideos().getName() + "");
                        ToastUtil.ToastMsgShort(context, "文案已复制到剪贴板");
                        return false;
                    }
                });
            }
            // Shared by both item types: a bundled avatar and a fixed display name.
            GlideLoadUtils.getInstance().glideLoad((Activity) context, R.mipmap.logo_user, holder.avatar);
            holder.nameTv.setText("一美助手");
            // The download icon and the label both call xiazai; type 1 sends the image post's id,
            // and any other type sends the video's id.
            holder.downloadImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list.get(position).getType() == 1) {
                        listener.xiazai(position, list.get(position).getImgs().getId() + "", list.get(position).getType());
                    } else {
                        listener.xiazai(position, list.get(position).getVideos().getId() + "", list.get(position).getType());
                    }
                }
            });
            holder.downloadNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list.get(position).getType() == 1) {
                        listener.xiazai(position, list.get(position).getImgs().getId() + "", list.get(position).getType());
                    } else {
                        listener.xiazai(position, list.get(position).getVideos().getId() + "", list.get(position).getType());
                    }
                }
            });
        }
        int childCount = layoutManager.getChildCount();     //可见条目数
        int itemCount = layoutManager.getItemCount();       //总条目数
        int lastVisibleItemPos = layoutManager.findLastVisibleItemPosition();//最后可见条目的位置
    }

    /**
     * One more than the list size, to make room for the footer; for an empty list this is the
     * single placeholder slot.
     */
    @Override
    public int getItemCount() {
        return getnumber();
    }

    /**
     * Shared by getItemCount and getItemViewType, so the footer index is always the last one; a
     * null list counts as one slot.
     */
    int getnumber() {
        if (list != null) {
            return list.size() + 1;
        } else {
            return 1;
        }
    }


    /**
     * Holder for content rows. mVideoView is the player, while videoView is an ImageView used as
     * the video cover or the single image.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatar;
        TextView deleteTv, nameTv, content, time, downloadNum, price;
        NineGridTestLayout nineGridTestLayout;

        ImageView videoView, fenxiang, music, imgPlay, downloadImg;
        VideoView mVideoView;
        RelativeLayout videoRl;
        LinearLayout vipLL;
        /**
         * dianji is the tap target that toggles playback, and jiazai is the loading spinner.
         */
        View dianji;
        ProgressBar jiazai;

        public MyViewHolder(View itemView) {
            super(itemView);
            music = itemView.findViewById(R.id.music);
            mVideoView = itemView.findViewById(R.id.videoView);
            dianji = itemView.findViewById(R.id.dianji);
            jiazai = itemView.findViewById(R.id.pb_jiazai);
            nineGridTestLayout = itemView.findViewById(R.id.layout_nine_grid);
            content = itemView.findViewById(R.id.content);
            time = itemView.findViewById(R.id.time);
            videoRl = itemView.findViewById(R.id.video_rl);
            videoView = itemView.findViewById(R.id.video_view);
            imgPlay = itemView.findViewById(R.id.img_play);
            avatar = itemView.findViewById(R.id.header_icon);
            fenxiang = itemView.findViewById(R.id.fenxiang);
            downloadNum = itemView.findViewById(R.id.downloadNum);
            downloadImg = itemView.findViewById(R.id.download_img);
            deleteTv = itemView.findViewById(R.id.delete_tv);
            price = itemView.findViewById(R.id.price);
            nameTv = itemView.findViewById(R.id.name_tv);
            vipLL = itemView.findViewById(R.id.vip_ll);

        }
    }

    /**
     * Footer row with a loading bar; nothing is bound to it.
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View itemView) {
            super(itemView);
            contentLoadingProgressBar = (ContentLoadingProgressBar) itemView.findViewById(R.id.pb_progress);

        }
    }

    /**
     * Placeholder row for an empty list; its image comes from the layout.
     */
    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        ImageView noDataImg;

        public NoDataViewHolder(View itemView) {
            super(itemView);
            noDataImg = (ImageView) itemView.findViewById(R.id.no_data_img);
        }
    }
}
