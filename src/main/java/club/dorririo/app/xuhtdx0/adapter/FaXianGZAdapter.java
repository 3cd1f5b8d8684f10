/*
 * Binds a list of posts into a RecyclerView: text, image or video rows (getType 1, 2 or 3), plus a
 * footer row at the end and a single empty-state row when the list is empty. onBindViewHolder
 * fills each content row and wires its buttons. Share and download first go through getWxLogo,
 * which lets the action run only when the user's watermark has state 1. They then go through
 * judgePayProduction, which either opens AllChangeSYActivity at once or asks the user to spend
 * coins and then calls downloadedProduction. Follow changes go through attentionProductionUser,
 * which updates every row by the same author, and the static palyIndex tracks video playback so
 * that starting one row stops the previous one.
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
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class FaXianGZAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflation, resources, preferences and starting activities. Several binds cast it to
     * Activity (avatar loading, image preview), so the adapter must be built with an Activity.
     */
    Context context;
    /**
     * One row per content position; the last adapter position is the footer, not an index into
     * this list. Click and network callbacks change these row objects in place (start flag,
     * attention status).
     */
    List<ProductionBean.DataBean.RowsBean> list;

    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;

    /**
     * Adapter position of the video row last started from its play area, or -1 when none is. It is
     * static, so every instance of this adapter shares it and other classes can see it.
     */
    public static int palyIndex = -1;
    int type;
    /**
     * When true, only the row at position 0 shows the viewTop spacer.
     */
    boolean isHome = false;

    /**
     * Set to 2 just before a share flow and to 1 just before a download flow; the request methods
     * take their own flag as a parameter instead of reading this field.
     */
    int selType = 1;

    RecommendUserAdapter adapter;

    /**
     * Receives delete clicks (onOnItemClick) and praise clicks (zan). The adapter only forwards
     * the position and row data and leaves the actual change to the listener.
     */
    MyItemCallbackListener listener;
    int width = 0;

    /**
     * Builds an adapter with isHome left false, so no row shows the top spacer.
     */
    public FaXianGZAdapter(Context context, List<ProductionBean.DataBean.RowsBean> list, int type, MyItemCallbackListener listener) {
        this.context = context;
        this.list = list;
        this.type = type;
        this.listener = listener;
        width = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Same as the four-argument constructor, but also sets isHome.
     */
    public FaXianGZAdapter(Context context, List<ProductionBean.DataBean.RowsBean> list, int type, MyItemCallbackListener listener, boolean isHome) {
        this.context = context;
        this.list = list;
        this.type = type;
        this.listener = listener;
        this.isHome = isHome;
        width = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * An empty list yields TYPE_NODATA for its single position; otherwise the last position
     * (getnumber() - 1) is the footer. With 3 rows, getnumber() is 4, positions 0 to 2 are content
     * and position 3 is the footer.
     */
    @Override
    public int getItemViewType(int positon) {
        if (list.size() == 0) {
            return TYPE_NODATA;
        } else if (positon == getnumber() - 1) {
            return TYPE_FOOTER;

        } else
            return TYPE_CONTENT;
    }

    /**
     * Replaces the list reference and redraws all rows. The adapter keeps the caller's list
     * object, so later changes the caller makes to it show up on the next bind.
     */
    public void refresh(List<ProductionBean.DataBean.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Swaps the list without notifying, so the caller must call a notify method afterwards or the
     * RecyclerView keeps its old item count.
     */
    public void setList(List<ProductionBean.DataBean.RowsBean> list) {
        this.list = list;
    }

    /**
     * Inflates the empty-state, footer or post layout according to the type from getItemViewType.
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
            return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_gz_faxian, parent, false));
        }
    }

    /**
     * Fills a content row; footer and empty-state holders are left as inflated. Holders are
     * recycled between rows of different media types, so each view state that a row may change is
     * set again on every bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        // Only content positions reach the MyViewHolder cast below; a footer or empty-state holder
        // would not survive that cast.
        if (getItemViewType(position) != TYPE_NODATA && getItemViewType(position) != TYPE_FOOTER) {
            final MyViewHolder holder = (MyViewHolder) holder1;
            final ProductionBean.DataBean.RowsBean boundRow = list.get(position);
            // Tags the holder with the row it now shows. The delayed text task and the image
            // sizing callbacks compare this tag with their captured row and return early once the
            // holder has been rebound to another row.
            holder.itemView.setTag(R.id.content, boundRow);
            // A null or empty source hides the label; otherwise the label reads 来源：followed by the
            // source.
            if (list.get(position).getSource() != null && !list.get(position).getSource().equals("")) {
                holder.source.setVisibility(View.VISIBLE);
                holder.source.setText("来源：" + list.get(position).getSource());
            } else {
                holder.source.setVisibility(View.GONE);
            }
            // The tag row is always visible; its tags are rebuilt near the end of this bind.
            holder.tagFlowLayout.setVisibility(View.VISIBLE);
            adapter = new RecommendUserAdapter(context, FaXianGZFragment.userlist, new MyOnItemCallBackListener() {

                @Override
                public void onItemLongCallBack(int pos) {

                }

                @Override
                public void onItemCallBack(int pos) {

                }
            });

            // ANLI_NUMBER keeps the ids of rows that have been bound, as one comma-separated
            // string. The first id is stored bare and later ones are appended, so ids 5 then 9
            // give "5,9". The check matches whole ids between the commas.
            String s = SPUtils.get(context, "ANLI_NUMBER", "") + "";
            if (!("," + s + ",").contains("," + list.get(position).getId() + ",")) {
                if (s.equals("")) {
                    SPUtils.put(context, "ANLI_NUMBER", "" + list.get(position).getId());
                } else {
                    SPUtils.put(context, "ANLI_NUMBER", s + "," + list.get(position).getId());
                }
            }
            // Only the first row gets the spacer, and only when isHome is set.
            if (position == 0 && isHome) {
                holder.viewTop.setVisibility(View.VISIBLE);
            } else {
                holder.viewTop.setVisibility(View.GONE);
            }
            // Hides every media view and the follow button before the type switch, so a recycled
            // holder never keeps the grid, single image or video of its previous row. Each branch
            // below then turns on only what its own type needs.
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
            // Type 1 rows show text only, with the share icon at full opacity.
            if (list.get(position).getType() == 1) {
                holder.fenxiang.setAlpha(1f);
                holder.nineGridTestLayout.setVisibility(View.GONE);
                holder.ngLL.setVisibility(View.GONE);
            } else if (list.get(position).getType() == 2) {
                holder.fenxiang.setAlpha(1f);
                holder.nineGridTestLayout.setOnClick(true);
                holder.nineGridTestLayout.setIsShowSy(true);
                holder.nineGridTestLayout.setVisibility(View.GONE);
                holder.ngLL.setVisibility(View.GONE);
                // Utils.getFaXianListUrl is called twice, once for this size check and once for
                // the list that the click handler below captures.
                if (Utils.getFaXianListUrl(list.get(position)).size() > 0) {
                    final List<String> resultList = Utils.getFaXianListUrl(list.get(position));
                    Log.i("getFaXianListUrl", resultList.get(0) + "----------------------" + list.get(position).getContent());
                    // Two or more URLs go to the grid with setIsShowAll(true), and the
                    // single-image and video views stay hidden.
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
                        // One URL: the grid stays hidden, and the single-image frame is shown and
                        // then resized once the bitmap arrives.
                        holder.nineGridTestLayout.setVisibility(View.GONE);
                        holder.ngLL.setVisibility(View.GONE);

                        holder.videoRl.setVisibility(View.GONE);
                        holder.mVideoView.setVisibility(View.GONE);
                        holder.videoView.setVisibility(View.GONE);
                        holder.imgPlay.setVisibility(View.GONE);
                        holder.photo.setVisibility(View.VISIBLE);
                        holder.oneimgRl.setVisibility(View.VISIBLE);
                        // Loads the image as a Bitmap only to read its pixel size and resize
                        // oneimgRl. The visible image is loaded separately below with the p_30
                        // resize suffix instead of p_70. skipMemoryCache(true) keeps this bitmap
                        // out of Glide's memory cache.
                        Glide.with(context).asBitmap().load(resultList.get(0) + "?x-oss-process=image/resize,p_70").skipMemoryCache(true).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // The load finishes asynchronously. If the holder now shows
                                // another row, the sizing is skipped so that it does not reshape
                                // that other row's frame.
                                if (holder.itemView.getTag(R.id.content) != boundRow) {
                                    return;
                                }

                                int imgWidth = resource.getWidth();
                                int imgHeight = resource.getHeight();
                                // A strictly wider image fills the row width and gets a height
                                // scaled by AddChangeSYActivity.div of the available width (screen
                                // width minus 50dp) over the image width, so the frame follows the
                                // image's proportions. A square image falls to the else branch.
                                if (imgWidth > imgHeight) {//宽图
                                    int fcmheight = (int) (imgHeight * AddChangeSYActivity.div(context.getResources().getDisplayMetrics().widthPixels - Utils.dp2px(context, 50), imgWidth, 2));
                                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, fcmheight);
                                    params1.topMargin = Utils.dp2px(context, 10);
                                    params1.leftMargin = Utils.dp2px(context, 15);
                                    params1.rightMargin = Utils.dp2px(context, 15);
                                    params1.bottomMargin = Utils.dp2px(context, 10);
                                    holder.oneimgRl.setLayoutParams(params1);
                                } else {
                                    // Tall or square images get a fixed 300dp height and a width
                                    // scaled by AddChangeSYActivity.div of that height over the
                                    // image height. Both branches use the same 10dp top and bottom
                                    // and 15dp side margins.
                                    int targetHeight = Utils.dp2px(context, 300);
                                    int targatwidth = (int) (imgWidth * AddChangeSYActivity.div(targetHeight, imgHeight, 2));
                                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(targatwidth, targetHeight);
                                    params1.topMargin = Utils.dp2px(context, 10);
                                    params1.leftMargin = Utils.dp2px(context, 15);
                                    params1.rightMargin = Utils.dp2px(context, 15);
                                    params1.bottomMargin = Utils.dp2px(context, 10);
                                    holder.oneimgRl.setLayoutParams(params1);
                                }
                            }
                        });
                        // Shows the image in photo through GlideLoadUtils; the sizing load above
                        // does not put anything on screen itself.
                        GlideLoadUtils.getInstance().glideLoad(context, resultList.get(0) + "?x-oss-process=image/resize,p_30", holder.photo);
                        // Tapping the single image needs a stored PERSONAL_TOKEN; without one it
                        // opens LoginActivity instead of the preview.
                        holder.photo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (SPUtils.get(context, "PERSONAL_TOKEN", "").equals("")) {
                                    context.startActivity(new Intent().setClass(context, LoginActivity.class));
                                } else {
                                    holder.nineGridTestLayout.setIsShowSy(true);
                                    // Wraps each captured URL in a LocalMedia so PictureSelector
                                    // can preview the row's images from index 0. The cast on the
                                    // next call needs an Activity context.
                                    List<LocalMedia> selectList = new ArrayList<>();
                                    for (String url : resultList) {
                                        LocalMedia localMedia1 = new LocalMedia();
                                        localMedia1.setPath(url);
                                        selectList.add(localMedia1);
                                    }
                                    PictureSelector.create((Activity) context)
                                            .themeStyle(R.style.picture_QQ_style)
                                            .openExternalPreview(0, selectList, true);
                                }
                            }
                        });
                        // jxOneImgImg is the badge on the single-image frame, and jxImgImg (set
                        // below) is the row-level badge. Both follow getIsGoods() == 1.
                        if (list.get(position).getIsGoods() == 1) {
                            holder.jxOneImgImg.setVisibility(View.VISIBLE);
                        } else {
                            holder.jxOneImgImg.setVisibility(View.GONE);
                        }
                    }
                }
                // Image rows always hide jxImgVideo; only type 3 rows can show it.
                if (list.get(position).getIsGoods() == 1) {
                    holder.jxImgImg.setVisibility(View.VISIBLE);
                    holder.jxImgVideo.setVisibility(View.GONE);
                } else {
                    holder.jxImgImg.setVisibility(View.GONE);
                    holder.jxImgVideo.setVisibility(View.GONE);
                }
            } else if (list.get(position).getType() == 3) {
                // Type 3 rows are videos. This load fetches a snapshot frame (the video/snapshot
                // suffix on the URL) only to size videoRl, using the same wide and tall rules as
                // the single-image frame.
                Glide.with(context).asBitmap().load(Utils.getFaXianUrl(list.get(position)) + "?x-oss-process=video/snapshot,t_1,m_fast").skipMemoryCache(true).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (holder.itemView.getTag(R.id.content) != boundRow) {
                            return;
                        }
                        int imgWidth = resource.getWidth();
                        int imgHeight = resource.getHeight();
                        if (imgWidth > imgHeight) {//宽图
                            int fcmheight = (int) (imgHeight * AddChangeSYActivity.div(context.getResources().getDisplayMetrics().widthPixels - Utils.dp2px(context, 50), imgWidth, 2));
                            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, fcmheight);
                            params1.topMargin = Utils.dp2px(context, 10);
                            params1.leftMargin = Utils.dp2px(context, 15);
                            params1.rightMargin = Utils.dp2px(context, 15);
                            params1.bottomMargin = Utils.dp2px(context, 10);
                            holder.videoRl.setLayoutParams(params1);
                        } else {
                            int targetHeight = Utils.dp2px(context, 300);
                            int targatwidth = (int) (imgWidth * AddChangeSYActivity.div(targetHeight, imgHeight, 2));
                            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(targatwidth, targetHeight);
                            params1.topMargin = Utils.dp2px(context, 10);
                            params1.leftMargin = Utils.dp2px(context, 15);
                            params1.rightMargin = Utils.dp2px(context, 15);
                            params1.bottomMargin = Utils.dp2px(context, 10);
                            holder.videoRl.setLayoutParams(params1);
                        }
                    }
                });
                // Video rows dim the share icon to half opacity; the share flow below refuses
                // videos with a toast.
                holder.fenxiang.setAlpha(0.5f);
                holder.nineGridTestLayout.setVisibility(View.GONE);
                holder.ngLL.setVisibility(View.GONE);
                // A video row starts in the paused look: cover image and play icon visible,
                // loading spinner hidden.
                holder.imgPlay.setVisibility(View.VISIBLE);
                holder.videoRl.setVisibility(View.VISIBLE);
                holder.mVideoView.setVisibility(View.VISIBLE);
                holder.videoView.setVisibility(View.VISIBLE);
                // The cover shown over the paused video is the same snapshot URL, loaded into
                // videoView.
                GlideLoadUtils.getInstance().glideLoad(context, Utils.getFaXianUrl(list.get(position)) + "?x-oss-process=video/snapshot,t_1,m_fast", holder.videoView);
                Glide.with(context).load(Utils.getFaXianUrl(list.get(position)) + "?x-oss-process=video/snapshot,t_1,m_fast").transform(new BlurTransformation(context, 25)).skipMemoryCache(true).dontAnimate().into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    }
                });
                // The VideoView gets its URI on every bind but does not start until the dianji
                // area is tapped.
                holder.mVideoView.setVideoURI(Uri.parse(Utils.getFaXianUrl(list.get(position))));
                // The info listener is attached only after the player is prepared, so it watches
                // the run that the tap starts.
                holder.mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        //播放
                        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                            @Override
                            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                // 3 is MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, the first
                                // rendered frame. At that point the cover, play icon and spinner
                                // are removed so the video itself shows.
                                if (what == 3) {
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
                // On completion, playback restarts at once and looping is switched on, so after
                // the first run the player repeats on its own.
                holder.mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        //播放完毕开始重新播放
                        mediaPlayer.start();
                        mediaPlayer.setLooping(true);  //循环播放
                    }
                });
                holder.mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    //播放出错了
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                        // Returning true marks the error as handled, so VideoView shows no error
                        // dialog and the completion listener is not called. The row keeps whatever
                        // views it had visible.
                        return true;
                    }
                });
                // The dianji area toggles playback and keeps palyIndex pointing at the one row
                // started last.
                holder.dianji.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Pausing hides the VideoView, shows the cover and play icon again, clears
                        // the row's start flag and resets palyIndex to -1.
                        if (holder.mVideoView.isPlaying()) {
                            holder.mVideoView.pause();
                            holder.mVideoView.setVisibility(View.GONE);
                            holder.videoView.setVisibility(View.VISIBLE);
                            holder.imgPlay.setVisibility(View.VISIBLE);
                            holder.jiazai.setVisibility(View.GONE);
                            list.get(position).setStart(false);
                            palyIndex = -1;
                        } else {
                            // Starting shows the spinner until the first frame renders (see the
                            // info listener above) and marks the row as started.
                            holder.mVideoView.start();
                            holder.mVideoView.setVisibility(View.VISIBLE);
                            holder.imgPlay.setVisibility(View.GONE);
                            holder.jiazai.setVisibility(View.VISIBLE);
                            list.get(position).setStart(true);
                            // If another row was started earlier and its index still lies inside
                            // the list, that row is marked stopped and rebound, which shows its
                            // cover and calls setVideoURI for it again. Example: with palyIndex 2,
                            // tapping row 5 clears row 2's flag, calls notifyItemChanged(2) and
                            // sets palyIndex to 5.
                            if (palyIndex != -1 && palyIndex != position && palyIndex < list.size()) {
                                list.get(palyIndex).setStart(false);
                                notifyItemChanged(palyIndex);
                            }
                            palyIndex = position;
                        }
                    }
                });
                // Video rows show only the video badge, and only when getIsGoods() is 1.
                if (list.get(position).getIsGoods() == 1) {
                    holder.jxImgImg.setVisibility(View.GONE);
                    holder.jxImgVideo.setVisibility(View.VISIBLE);
                } else {
                    holder.jxImgImg.setVisibility(View.GONE);
                    holder.jxImgVideo.setVisibility(View.GONE);
                }
            }
            // mianze is the view with id create_time. A tap opens WebActivity with a title and a
            // fixed page URL, but only when ActivityUtils.isFastClick() returns true.
            holder.mianze.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ActivityUtils.isFastClick()) {
                        context.startActivity(new Intent().putExtra("title", "用户下载作品免责协议政策").putExtra("url", "http://docs.example/zs/html/xiazai_Privacy.html").setClass(context, WebActivity.class));
                    }
                }
            });
            // Opens FeedbackActivity with the row id as a string and the type extra "1", gated by
            // the same isFastClick check.
            holder.fankui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ActivityUtils.isFastClick()) {
                        context.startActivity(new Intent().putExtra("id", list.get(position).getId() + "").putExtra("type", "1").setClass(context, FeedbackActivity.class));
                    }
                }
            });
            // The full text is set first so that its line count can be measured; the delayed task
            // below may then replace it with a shortened version.
            holder.content.setText(list.get(position).getContent());
            holder.content.onPreDraw();
            // Waits 300 ms so the TextView has been laid out; before layout, getLineCount()
            // returns 0. The Handler is created on the thread that binds, which is the main
            // thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (holder.itemView.getTag(R.id.content) != boundRow) {
                        return;
                    }
                    if (holder.content.getLineCount() > 2) {
                        if (Utils.getSingleLines(holder.content, 1).length() > 0) {
                            if (Utils.getSingleLines(holder.content, 1).length() > 15) {
                                String s = Utils.getSingleLines(holder.content, 0) + Utils.getSingleLines(holder.content, 1).substring(0, 15).replace("\n", "");
                                Utils.putItAway(context, holder.content, list.get(position).getContent(), s, false);
                            } else {
                                String s = Utils.getSingleLines(holder.content, 0) + Utils.getSingleLines(holder.content, 1).replace("\n", "");
                                Utils.putItAway(context, holder.content, list.get(position).getContent(), s, false);
                            }
                        } else {
                            Utils.putItAway(context, holder.content, list.get(position).getContent(), Utils.getSingleLines(holder.content, 1), true);
                        }
                    }
                }
            }, 300);
            // A long press copies the full text to the clipboard when UserUtils.userType is not 0.
            // With userType 0, a logged-out user gets a login toast, and a logged-in user gets a
            // dialog whose confirm button opens XuFeiActivity.
            holder.content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                        if (UserUtils.userType != 0) {
                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(list.get(position).getContent() + "");
                        ToastUtil.ToastMsgShort(context, "文案已复制到剪贴板");
                    } else {
                        if (SPUtils.get(context, "PERSONAL_TOKEN", "").equals("")) {
                            ToastUtil.ToastMsgShort(context, "需要登录后才能操作");
                        } else {
                            DialogUtil.queren(context, "购买会员才能使用,需要进入充值界面吗?", "去充值", new OutListener() {
                                @Override
                                public void out() {
                                    if (ActivityUtils.isFastClick()) {
                                        context.startActivity(new Intent().setClass(context, XuFeiActivity.class));
                                    }
                                }
                            });
                        }
                    }

                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
            // Rows with getIsVip() == 1 show the author's avatar, name, relative time, download
            // count and price, and get a delete listener. Other rows show fixed text, the built-in
            // logo avatar and no price.
            if (list.get(position).getIsVip() == 1) {
                holder.time.setText(StringUtil.friendly_time(list.get(position).getCreateTime()));
                // A download count of 0 shows the word 下载 instead of the number.
                if ((list.get(position).getDownloadNum() + "").equals("0")) {
                    holder.downloadNum.setText("下载");
                } else {
                    holder.downloadNum.setText(list.get(position).getDownloadNum() + "");
                }
                holder.price.setVisibility(View.VISIBLE);
                holder.price.setText(list.get(position).getPrice() + "");

                GlideLoadUtils.getInstance().glideLoadAvatar((Activity) context, list.get(position).getAvatar(), holder.avatar);
                holder.nameTv.setText(list.get(position).getUserName());
                holder.deleteTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onOnItemClick(position);
                    }
                });
            } else {
                // Non-VIP rows always show 今天 and 下载, whatever their real time and count.
                holder.time.setText("今天");
                holder.downloadNum.setText("下载");

                holder.price.setVisibility(View.GONE);
                GlideLoadUtils.getInstance().glideLoad((Activity) context, R.mipmap.logo_user, holder.avatar);
                holder.nameTv.setText("星悦助手");
            }
            // Avatar taps need a login. The stored ID preference decides where the tap leads: the
            // user's own publish page when it equals the row's userId, otherwise the other user's
            // list with userId passed as a string extra.
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ActivityUtils.isFastClick()) {
                        if (SPUtils.get(context, "PERSONAL_TOKEN", "").equals("")) {
                            context.startActivity(new Intent().setClass(context, LoginActivity.class));
                        } else {
                            if ((int) SPUtils.get(context, "ID", 0) == list.get(position).getUserId()) {
                                context.startActivity(new Intent().setClass(context, MyPublishStatusActivity.class));
                            } else {
                                context.startActivity(new Intent().putExtra("userId", list.get(position).getUserId() + "").setClass(context, TaPublishListActivity.class));
                            }
                        }
                    }

                }
            });
            // Attention status 2 gets the guanzhu drawable with green text, and any other value
            // gets guanzhu_h. The button is then hidden in both cases by the line after this
            // block.
            if (list.get(position).getAttentionStatus() == 2) {
                holder.gzTv.setBackground(context.getResources().getDrawable(R.mipmap.guanzhu));
                holder.gzTv.setTextColor(context.getResources().getColor(R.color.text_green));
                holder.gzTv.setText("");
            } else {
                holder.gzTv.setBackground(context.getResources().getDrawable(R.mipmap.guanzhu_h));
                holder.gzTv.setTextColor(context.getResources().getColor(R.color.white));
                holder.gzTv.setText("");
                holder.gzTv.setVisibility(View.GONE);
            }
            holder.gzTv.setVisibility(View.GONE);
            // Tapping follow needs a login. A status of 1 sends type 2, but only after
            // DialogUtil.cancelAttention confirms; any other status sends type 1 at once.
            holder.gzTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ActivityUtils.isFastClick()) {
                        if (SPUtils.get(context, "PERSONAL_TOKEN", "").equals("")) {
                            context.startActivity(new Intent().setClass(context, LoginActivity.class));
                        } else {
                            int type;
                            if (list.get(position).getAttentionStatus() == 1) {
                                type = 2;
                            } else {
                                type = 1;
                            }
                            if (type == 1) {
                                attentionProductionUser(list, position, holder.gzTv, type);
                            } else {
                                DialogUtil.cancelAttention(context, list.get(position).getUserName(), new MyOnClickListener() {
                                    @Override
                                    public void onClick() {
                                        attentionProductionUser(list, position, holder.gzTv, type);
                                    }
                                });
                            }
                        }

                    }

                }
            });
            // Sharing needs a login and then has to pass getWxLogo's watermark check before any of
            // the share logic runs.
            holder.fenxiang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SPUtils.get(context, "PERSONAL_TOKEN", "").equals("")) {
                        context.startActivity(new Intent().setClass(context, LoginActivity.class));
                    } else {
                        getWxLogo(context, new MyOnClickListener() {
                            @Override
                            public void onClick() {
                                // Text and image rows can be shared; a video row only gets a
                                // toast. An image row with more than 2 URLs is refused with a
                                // toast, so only rows with 1 or 2 images reach judgePayProduction
                                // with the share flag true.
                                selType = 2;
                                if (list.get(position).getType() == 1 || list.get(position).getType() == 2) {
                                    if (list.get(position).getType() == 2) {
                                        if (Utils.getFaXianListUrl(list.get(position)).size() > 2) {
                                            ToastUtil.ToastMsgShort(context, "超过2张图片无法进行分享，请使用下载功能");
                                        } else {
                                            judgePayProduction(list.get(position).getId() + "", position, true);
                                        }

                                    } else {
                                        judgePayProduction(list.get(position).getId() + "", position, true);
                                    }
                                } else {
                                    ToastUtil.ToastMsgShort(context, "抱歉，微信不支持分享视频，请下载后到微信发布");
                                }
                            }
                        });
                    }

                }
            });
            // Both the count label and the download icon start the same download flow: login
            // check, watermark check, then judgePayProduction with the share flag false.
            holder.downloadNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (SPUtils.get(context, "PERSONAL_TOKEN", "").equals("")) {
                        context.startActivity(new Intent().setClass(context, LoginActivity.class));
                    } else {
                        getWxLogo(context, new MyOnClickListener() {
                            @Override
                            public void onClick() {
                                selType = 1;
                                judgePayProduction(list.get(position).getId() + "", position, false);
                            }
                        });
                    }

                }
            });
            holder.downloadImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (SPUtils.get(context, "PERSONAL_TOKEN", "").equals("")) {
                        context.startActivity(new Intent().setClass(context, LoginActivity.class));
                    } else {
                        getWxLogo(context, new MyOnClickListener() {
                            @Override
                            public void onClick() {
                                selType = 1;
                                judgePayProduction(list.get(position).getId() + "", position, false);
                            }
                        });
                    }

                }
            });

            // The label shows the expression built from getPraiseNum() and getDownloadNum(); when
            // that prints as "0", the word 收藏 is shown instead.
            holder.zan.setText((list.get(position).getPraiseNum() + list.get(position).getDownloadNum() + "").equals("0")
                    ? "收藏" : list.get(position).getPraiseNum() + list.get(position).getDownloadNum() + "");
            holder.zan.setVisibility(View.VISIBLE);
            holder.zanImg.setVisibility(View.VISIBLE);
            // The filled icon sc_12 needs both a praise status of 1 and a stored token; every
            // other case shows sc_0.
            if (list.get(position).getPraiseStatus() == 1) {
                if (SPUtils.get(context, "PERSONAL_TOKEN", "").equals("")) {
                    holder.zanImg.setBackgroundResource(R.mipmap.sc_0);
                } else {
                    holder.zanImg.setBackgroundResource(R.mipmap.sc_12);
                }
            } else {
                holder.zanImg.setBackgroundResource(R.mipmap.sc_0);
            }
            // Praise taps are only forwarded. The listener receives the position, the id as a
            // string and the current praise status, and it does the update.
            holder.zanImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (SPUtils.get(context, "PERSONAL_TOKEN", "").equals("")) {
                        context.startActivity(new Intent().setClass(context, LoginActivity.class));
                    } else {
                        listener.zan(position, list.get(position).getId() + "", list.get(position).getPraiseStatus());
                    }
                }
            });
            holder.levelTv.setVisibility(View.VISIBLE);
            // Levels "1" to "8" pick lv1 to lv8. Any other value sets no background, so the view
            // keeps what it had from the holder's previous row.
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
            // Level taps open AccountLevelActivity for logged-in users and LoginActivity
            // otherwise, gated by isFastClick.
            holder.levelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ActivityUtils.isFastClick()) {
                        if (SPUtils.get(context, "PERSONAL_TOKEN", "").equals("")) {
                            context.startActivity(new Intent().setClass(context, LoginActivity.class));
                        } else {
                            context.startActivity(new Intent(context, AccountLevelActivity.class));
                        }
                    }
                }
            });
            // The price type icon is always the coin icon here.
            holder.priceTypeImg.setVisibility(View.VISIBLE);
            holder.priceTypeImg.setImageResource(R.mipmap.icon_jinbi);

            // Builds one tag per comma-separated production type name, each shown as # plus the
            // name. This local adapter hides the RecommendUserAdapter field of the same name.
            final TagAdapter adapter = new TagAdapter<String>(list.get(position).getProductionTypeName().split(",")) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_faxian_tip, holder.tagFlowLayout, false);
                    tv.setText("#" + s);

                    return tv;
                }
            };
            holder.tagFlowLayout.setAdapter(adapter);
            // A tag tap sends message 8 to the static FaXianGZFragment.handler. arg1 is the big
            // type and obj is the type, each taken at the same index in its own comma list, so the
            // three lists must be in the same order. Example: names "a,b", types "11,12" and big
            // types "1,3" make a tap on #b send arg1 3 and obj "12".
            holder.tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public void onTagClick(View view, int position1, FlowLayout parent) {
                    Log.i("ssss", "dianji" + FaXianFragment.tab);
                    String productionType = list.get(position).getProductionType().split(",")[position1];
                    String productionBigType = list.get(position).getProductionBigType().split(",")[position1];
                    Message message = new Message();
                    message.what = 8;
                    message.arg1 = Integer.parseInt(productionBigType);
                    message.obj = productionType;
                    FaXianGZFragment.handler.sendMessage(message);
                }
            });
        }
    }

    /**
     * Asks the server whether this user may use the production. When the response's data is "1",
     * it copies the text and opens AllChangeSYActivity right away. Otherwise it reads msg as a
     * coin price, loads the user's balance, and either confirms the spend, which calls
     * downloadedProduction, or offers the recharge screen. isfenxiang only changes the selType
     * extra (2 for share, 1 for download).
     */
    void judgePayProduction(String productionId, final int position, boolean isfenxiang) {
        // Stores the row price in the static FaXianAdapter.JUDGE_PAY_PRICE before the request.
        // JUDGE_PAY, set in the callback, is what the editor later receives as its isPay extra,
        // both here and in downloadedProduction.
        FaXianAdapter.JUDGE_PAY_PRICE = list.get(position).getPrice();
        HttpUtils.getInstance().create(ApiService.class).judgePayProduction(productionId, SPUtils.get(context, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    // The response data is itself JSON text with data and msg fields. A missing
                    // field throws JSONException, which the catch below only logs.
                    String data = new JSONObject(response.body().getData() + "").getString("data");
                    final String msg = new JSONObject(response.body().getData() + "").getString("msg");
                    if (isfenxiang) {
                        // data "1": JUDGE_PAY becomes 1, the content goes to the clipboard, and
                        // the editor opens without any dialog.
                        if (data.equals("1")) {
                            FaXianAdapter.JUDGE_PAY = 1;
                            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setText(list.get(position).getContent() + "");
                            // Image rows pass every URL from getFaXianListUrlNew; text and video
                            // rows pass a single URL from getFaXianUrlNew.
                            ArrayList<String> resultList = new ArrayList<>();
                            if (list.get(position).getType() == 2) {
                                resultList = Utils.getFaXianListUrlNew(list.get(position));
                            } else {
                                resultList.add(Utils.getFaXianUrlNew(list.get(position)));
                            }
                            // Extras: selType 2 for share or 1 for download; type 2 for image rows
                            // and 1 otherwise; isPay from JUDGE_PAY; isVip 2 when
                            // UserUtils.userType is 0 and 1 otherwise; plus the id, the price and
                            // the URL list.
                            context.startActivity(new Intent(context, AllChangeSYActivity.class)
                                    .putExtra("selType", isfenxiang ? 2 : 1)
                                    .putExtra("type", list.get(position).getType() == 2 ? 2 : 1)
                                    .putExtra("isPay", FaXianAdapter.JUDGE_PAY)
                                    .putExtra("isVip", UserUtils.userType == 0 ? 2 : 1)
                                    .putExtra("id", list.get(position).getId() + "")
                                    .putExtra("price", list.get(position).getPrice() + "")
                                    .putStringArrayListExtra("urls", resultList));
                        } else {
                            // Any other data value: JUDGE_PAY becomes 2, and the user's balance is
                            // fetched before any spend is offered.
                            FaXianAdapter.JUDGE_PAY = 2;
                            new UserUtils().getHomeUserInfoByToken(context, new GetUserCallbackListener() {
                                @Override
                                public void getUser(UserInfo info) {
                                    if (info != null) {
                                        // msg is parsed as the price. With msg "20", a balance of
                                        // 30 shows the spend dialog and a balance of 10 shows the
                                        // recharge dialog. A null info shows nothing.
                                        if (info.getData().getBalance() >= Integer.parseInt(msg)) {
                                            DialogUtil.homeDialog(context, "是否花费" + msg + "星悦币下载", "确认", info.getData().getBalance() + "", new OutListener() {
                                                @Override
                                                public void out() {
                                                    // Confirming passes selType 2 for share or 1 for
                                                    // download, together with the row price, to
                                                    // downloadedProduction.
                                                    downloadedProduction(list.get(position).getId() + "", isfenxiang ? 2 : 1, list.get(position).getPrice() + "", position);
                                                }
                                            });
                                        } else {
                                            DialogUtil.homeDialog2(context, "你的星悦币余额不足,无法购买", "去充值", new OutListener() {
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
                    } else {
                        // Download path: the same steps as the share path above, with isfenxiang
                        // false, so selType becomes 1.
                        if (data.equals("1")) {
                            FaXianAdapter.JUDGE_PAY = 1;
                            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setText(list.get(position).getContent() + "");
                            ArrayList<String> resultList = new ArrayList<>();
                            if (list.get(position).getType() == 2) {
                                resultList = Utils.getFaXianListUrlNew(list.get(position));
                            } else {
                                resultList.add(Utils.getFaXianUrlNew(list.get(position)));
                            }
                            context.startActivity(new Intent(context, AllChangeSYActivity.class)
                                    .putExtra("selType", isfenxiang ? 2 : 1)
                                    .putExtra("type", list.get(position).getType() == 2 ? 2 : 1)
                                    .putExtra("isPay", FaXianAdapter.JUDGE_PAY)
                                    .putExtra("isVip", UserUtils.userType == 0 ? 2 : 1)
                                    .putExtra("id", list.get(position).getId() + "")
                                    .putExtra("price", list.get(position).getPrice() + "")
                                    .putStringArrayListExtra("urls", resultList));
                        } else {
                            FaXianAdapter.JUDGE_PAY = 2;
                            new UserUtils().getHomeUserInfoByToken(context, new GetUserCallbackListener() {
                                @Override
                                public void getUser(UserInfo info) {
                                    if (info != null) {
                                        if (info.getData().getBalance() >= Integer.parseInt(msg)) {
                                            DialogUtil.homeDialog(context, "是否花费" + msg + "星悦币下载", "确认", info.getData().getBalance() + "", new OutListener() {
                                                @Override
                                                public void out() {
                                                    downloadedProduction(list.get(position).getId() + "", isfenxiang ? 2 : 1, list.get(position).getPrice() + "", position);
                                                }
                                            });
                                        } else {
                                            DialogUtil.homeDialog2(context, "你的星悦币余额不足,无法购买", "去充值", new OutListener() {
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
                    // A malformed response body is only logged, and the user sees no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // Request failures show the failure message as a short toast.
                ToastUtil.ToastMsgShort(context, t.getMessage());
            }
        });
    }

    /**
     * Records the paid use with the server. On success it opens AllChangeSYActivity with the same
     * extras as judgePayProduction, taking isPay from the JUDGE_PAY value set there. The failure
     * messages "1" and "2", and a message containing the low-balance text, each get their own
     * dialog.
     */
    void downloadedProduction(String productionId, final int selType, String price, final int position) {
        // Sends a fixed 2 as the first argument, then the token, selType, the CLIENTSWITCH
        // preference (defaulting to "2") and the price.
        HttpUtils.getInstance().create(ApiService.class).downloadedProduction(2, productionId, SPUtils.get(context, "PERSONAL_TOKEN", "") + "", selType, SPUtils.get(context, "CLIENTSWITCH", "2") + "", price).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(list.get(position).getContent() + "");
                ArrayList<String> resultList = new ArrayList<>();
                if (list.get(position).getType() == 2) {
                    resultList = Utils.getFaXianListUrlNew(list.get(position));
                } else {
                    resultList.add(Utils.getFaXianUrlNew(list.get(position)));
                }
                context.startActivity(new Intent(context, AllChangeSYActivity.class)
                        .putExtra("selType", selType)
                        .putExtra("type", list.get(position).getType() == 2 ? 2 : 1)
                        .putExtra("isPay", FaXianAdapter.JUDGE_PAY)
                        .putExtra("isVip", UserUtils.userType == 0 ? 2 : 1)
                        .putExtra("id", list.get(position).getId() + "")
                        .putExtra("price", list.get(position).getPrice() + "")
                        .putStringArrayListExtra("urls", resultList));
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // Failure message "1" shows the no-watermark notice, whose button opens
                // MyWatermarkActivity. Message "2" shows the under-review notice, whose button
                // only closes it.
                if (t.getMessage().equals("1") || t.getMessage().equals("2")) {
                    String title = "";
                    String name = "";
                    if (t.getMessage().equals("1")) {
                        name = "去申请";
                        title = "您未添加水印，无法下载。请您前往水印设置里面申请水印。";
                    } else if (t.getMessage().equals("2")) {
                        name = "知道了";
                        title = "您的水印正在审核制作中，请等待~";
                    }
                    DialogUtil.queren(context, title, name, new OutListener() {
                        @Override
                        public void out() {
                            if (t.getMessage().equals("1")) {
                                context.startActivity(new Intent().setClass(context, MyWatermarkActivity.class));
                            }

                        }
                    });
                } else {
                    // Other messages that contain the low-balance text get the recharge dialog
                    // leading to MyGoldCoinTwoActivity; anything else is shown as a toast.
                    if (t.getMessage().contains("星悦币不足")) {
                        DialogUtil.homeDialog2(context, "你的星悦币余额不足,无法购买", "去充值", new OutListener() {
                            @Override
                            public void out() {
                                context.startActivity(new Intent().setClass(context, MyGoldCoinTwoActivity.class));
                            }
                        });
                    } else {
                        ToastUtil.ToastMsgShort(context, t.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Gates share and download on the user's watermark: clickListener runs only when the server
     * returns a watermark with state 1. The context parameter shadows the field of the same name.
     */
    void getWxLogo(final Context context, final MyOnClickListener clickListener) {
        HttpUtils.getInstance().create(ApiService.class).getWxLogo(SPUtils.get(context, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The list always holds exactly one element, the parsed getData(), so the checks
                // below turn on whether that element is null.
                List<WatermarkBean.DataBean> list = new ArrayList<>();
                list.add(new Gson().fromJson(response.body().getData() + "", WatermarkBean.class).getData());
                if (list.size() > 0 && list.get(0) != null) {
                    // State 1 lets the action run. Any other state shows the under-review dialog,
                    // whose button does nothing more.
                    if (list.get(0).getState() == 1) {
                        clickListener.onClick();
                    } else {
                        DialogUtil.queren(context, "您的水印正在审核制作中，请等待~", "知道了", new OutListener() {
                            @Override
                            public void out() {
                            }
                        });
                    }
                } else {
                    // No watermark data: the dialog's button opens CreateWatermarkActivity.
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
                ToastUtil.ToastMsgShort(context, t.getMessage());
            }
        });
    }

    /**
     * Always the row count plus one for the footer, or 1 when the list is null or empty.
     */
    @Override
    public int getItemCount() {
        return getnumber();
    }

    /**
     * Footer holder. Its progress bar is looked up but not changed anywhere in this adapter, so it
     * shows as inflated.
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View itemView) {
            super(itemView);
            contentLoadingProgressBar = itemView.findViewById(R.id.pb_progress);
        }
    }

    /**
     * Empty-state holder for TYPE_NODATA; the image is only looked up.
     */
    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        ImageView noDataImg;

        public NoDataViewHolder(View itemView) {
            super(itemView);
            noDataImg = itemView.findViewById(R.id.no_data_img);
        }
    }

    /**
     * Holds every view of a post row, looked up once when the holder is created so that binds
     * don't search the view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView source;
        TextView content;
        TextView time;
        ImageView photo;
        NineGridTestLayout nineGridTestLayout;
        CircleImageView avatar;
        ImageView fenxiang;
        TextView fankui;
        ImageView musicImg;
        TextView downloadNum;
        ImageView downloadImg;
        TextView deleteTv;
        TextView price;
        TextView nameTv;
        TextView gzTv;
        public TextView zan;
        ImageView zanImg;
        ImageView videoView;
        RelativeLayout videoRl;
        TextView jxImgImg;
        TextView jxImgVideo;
        TextView jxOneImgImg;
        VideoView mVideoView;
        ImageView imgPlay;
        View dianji;
        ProgressBar jiazai;
        ImageView priceTypeImg;
        TextView levelTv;
        TextView mianze;
        TagFlowLayout tagFlowLayout;
        View viewTop;
        RelativeLayout oneimgRl;
        RelativeLayout ngLL;

        public MyViewHolder(View itemView) {
            super(itemView);

            source = itemView.findViewById(R.id.source);
            // mianze is bound to R.id.create_time and serves as the disclaimer link, not as a time
            // label.
            mianze = itemView.findViewById(R.id.create_time);
            fankui = itemView.findViewById(R.id.fankui);
            musicImg = itemView.findViewById(R.id.music);
            photo = itemView.findViewById(R.id.photo);
            oneimgRl = itemView.findViewById(R.id.oneimg_rl);
            viewTop = itemView.findViewById(R.id.view_top);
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
            zan = itemView.findViewById(R.id.zan);
            zanImg = itemView.findViewById(R.id.zan_img);
            jxImgImg = itemView.findViewById(R.id.jx_img_img);
            jxImgVideo = itemView.findViewById(R.id.jx_img_video);
            jxOneImgImg = itemView.findViewById(R.id.jx_oneimg_img);
            priceTypeImg = itemView.findViewById(R.id.price_type_img);
            levelTv = itemView.findViewById(R.id.level_tv);
            tagFlowLayout = itemView.findViewById(R.id.tag_tfl);
            ngLL = itemView.findViewById(R.id.nine_grid_test_layout);
            gzTv = itemView.findViewById(R.id.gz_tv);
        }
    }

    /**
     * Counts the rows plus one footer position: 3 rows give 4, an empty list gives 1 (the
     * empty-state row), and a null list also gives 1.
     */
    int getnumber() {
        if (list != null) {
            return list.size() + 1;
        } else {
            return 1;
        }
    }

    /**
     * Sends a follow (type 1) or an unfollow (type 2) for the row's author. On success it updates
     * the tapped view and the attention status of every row by that author, then redraws the list.
     * Failures are ignored and change nothing.
     */
    void attentionProductionUser(List<ProductionBean.DataBean.RowsBean> list, int position, TextView textView, int type) {
        HttpUtils.getInstance().create(ApiService.class).attentionProductionUser(SPUtils.get(context, "PERSONAL_TOKEN", "") + "", type + "", list.get(position).getUserId() + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // Type 2 stores status 2 on the row and shows guanzhu. Type 1 stores status 1,
                // shows guanzhu_h and hides the view.
                if (type == 2) {
                    textView.setBackground(context.getResources().getDrawable(R.mipmap.guanzhu));
                    textView.setTextColor(context.getResources().getColor(R.color.text_green));
                    textView.setText("");
                    list.get(position).setAttentionStatus(2);
                } else {
                    textView.setBackground(context.getResources().getDrawable(R.mipmap.guanzhu_h));
                    textView.setTextColor(context.getResources().getColor(R.color.white));
                    textView.setText("");
                    textView.setVisibility(View.GONE);
                    list.get(position).setAttentionStatus(1);
                }
                // Every row with the same userId gets its status set to type, so the author's
                // other posts stay in step. The tapped row is set again to the same value by this
                // loop.
                for (ProductionBean.DataBean.RowsBean bean : list) {
                    if (bean.getUserId() == list.get(position).getUserId()) {
                        bean.setAttentionStatus(type);
                    }
                }
                // Redraws the whole list because any number of rows may have changed.
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }
}
