/*
 * Shows a list of video items, each with a cover image and a VideoView, plus one trailing footer
 * row, or a no-data row when the list is empty. Each item's start flag records which video should
 * be playing. The cover tap sets that flag on one item only and redraws every row. Binding then
 * starts the flagged row and pauses all others. A tap on the bottom layout passes the item's
 * position and id to the listener.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.VideoBean;
import club.dorririo.app.xuhtdx0.listener.MyItemCallbackListener;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
import club.dorririo.app.xuhtdx0.utils.Utils;

import java.util.List;

public class VideoCaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    LinearLayoutManager layoutManager;
    Context context;
    MyItemCallbackListener listener;

    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;

    /**
     * 获取Item的类型
     */
    @Override
    public int getItemViewType(int position) {
        // An empty list gives a count of one from getnumber, so position 0 becomes the no-data
        // view. With 2 items the count is 3, and position 2 is the footer.
        if (list.size() == 0) return TYPE_NODATA;
        if (position == getnumber() - 1) {
            return TYPE_FOOTER;

        } else {
            return TYPE_CONTENT;
        }
    }

    /**
     * Replaces the list reference and redraws every row, which also reapplies each item's start
     * flag.
     */
    public void refresh(List<VideoBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public VideoCaseAdapter(Context context, List<VideoBean.DataBean> list, LinearLayoutManager layoutManager,MyItemCallbackListener listener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.listener=listener;
    }
    /**
     * Shared with the click handlers, which write start flags into these beans directly.
     */
    List<VideoBean.DataBean> list;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_NODATA) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, viewGroup, false);
            return new NoDataViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, viewGroup, false);
            return new FootViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_case, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mholder, final int position) {
        // Only content rows are bound; no-data and footer holders are left as inflated.
        if (getItemViewType(position) != TYPE_NODATA && getItemViewType(position) != TYPE_FOOTER) {
            MyViewHolder holder = (MyViewHolder) mholder;
            // When the safety URL is empty, the plain URL feeds both the cover and the video.
            // Otherwise the value returned by Utils.getUrl for the safety URL is used for both.
            if(StringUtil.isEmpty(list.get(position).getFileViewUrlSafety())){
                GlideLoadUtils.getInstance().glideLoad(context,list.get(position).getFileViewUrl(),holder.img);
                holder.videoView.setVideoURI(Uri.parse(list.get(position).getFileViewUrl()));
            }else{
                GlideLoadUtils.getInstance().glideLoad(context,Utils.getUrl(list.get(position).getFileViewUrlSafety()),holder.img);
                holder.videoView.setVideoURI(Uri.parse(Utils.getUrl(list.get(position).getFileViewUrlSafety())));
            }


            holder.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                }
            });
            // After the first completion, playback restarts and looping is switched on, so the
            // video repeats from then on.
            holder.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {//设置播放结束事件监听器
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                    mediaPlayer.setLooping(true);//播放结束后重新播放
                }
            });
            // While playing, the tap pauses and shows the cover again. Otherwise it starts this
            // video, marks it as the only started item, and redraws all rows so that other rows
            // pause at the flag check below.
            holder.img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (holder.videoView.isPlaying()) {
                        holder.videoView.pause();
                        holder.videoView.setVisibility(View.GONE);
                        holder.img.setVisibility(View.VISIBLE);
                    } else {
                        holder.videoView.start();
                        for (VideoBean.DataBean bean : list) {
                            bean.setStart(false);
                        }
                        list.get(position).setStart(true);
                        holder.img.setVisibility(View.GONE);
                        holder.videoView.setVisibility(View.VISIBLE);
                        notifyDataSetChanged();
                    }
                }

            });

            // Toggles pause and play and moves the start flag, but it does not redraw other rows.
            // Returning false leaves the touch event unconsumed.
            holder.videoView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (holder.videoView.isPlaying()) {
                        holder.videoView.pause();
                    } else {
                        holder.videoView.start();
                        for (VideoBean.DataBean bean : list) {
                            bean.setStart(false);
                        }
                        list.get(position).setStart(true);
                    }
                    return false;
                }
            });


            // Applies the start flag on every bind, so after a redraw only the flagged item plays
            // and shows its video view; all others pause behind their cover.
            if (list.get(position).isStart()) {
                holder.videoView.start();
                holder.videoView.setVisibility(View.VISIBLE);
                holder.img.setVisibility(View.GONE);
            } else {
                holder.videoView.pause();
                holder.videoView.setVisibility(View.GONE);
                holder.img.setVisibility(View.VISIBLE);
            }
            // Passes the row position, the item id as a string and the constant 3 to the
            // listener's xiazai.
            holder.ll.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.xiazai(position,list.get(position).getId()+"",3);
                }

            });
        }
        layoutManager.getChildCount();
        layoutManager.getItemCount();
        layoutManager.findLastVisibleItemPosition();
    }


    @Override
    public int getItemCount() {
        return getnumber();
    }

    /**
     * Adds one for the footer slot; a null list counts as one row.
     */
    int getnumber() {
        if (list != null) {
            return list.size() + 1;
        } else {
            return 1;
        }

    }

    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        ImageView noDataImg;

        public NoDataViewHolder(View itemView) {
            super(itemView);
            noDataImg = (ImageView) itemView.findViewById(R.id.no_data_img);

        }
    }

    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View itemView) {
            super(itemView);
            contentLoadingProgressBar = (ContentLoadingProgressBar) itemView.findViewById(R.id.pb_progress);

        }
    }

    /**
     * Holds the clickable layout, the cover image and the video view of one content row.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll;
        private ImageView img;
        private VideoView videoView;

        public MyViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            ll =itemView.findViewById(R.id.ll);
            videoView = (VideoView)itemView.findViewById(R.id.video_view);

        }
    }

}
