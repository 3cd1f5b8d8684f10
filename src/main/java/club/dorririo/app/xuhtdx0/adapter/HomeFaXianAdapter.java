/*
 * Feeds a RecyclerView with a list of discovery rows plus one trailing footer, or with a single
 * empty-state view when the list is null or empty. onBindViewHolder picks a look for each row by
 * its anliType: 2 shows only a banner image, 3 shows a fixed helper card, and any other value
 * shows a post card built from the row bean, with photo or video snapshot, poster identity, praise
 * count and the first type tag. Most taps first read PERSONAL_TOKEN from SPUtils and open
 * LoginActivity when it is empty. Otherwise they call the MyItemCallbackListener or open a list or
 * profile screen. Praise taps go through productionPraise, which updates the bean and the views at
 * once and then sends the change, while the shared isSC flag blocks further praise taps until the
 * request ends.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.RecyclerView;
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
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.HomeFaXianCallbackListener;
import club.dorririo.app.xuhtdx0.listener.MyItemCallbackListener;
import club.dorririo.app.xuhtdx0.ui.activity.HomeTJListActivity;
import club.dorririo.app.xuhtdx0.ui.activity.LoginActivity;
import club.dorririo.app.xuhtdx0.ui.activity.MyPublishStatusActivity;
import club.dorririo.app.xuhtdx0.ui.activity.TaPublishListActivity;
import club.dorririo.app.xuhtdx0.ui.searchView.FlowLayout;
import club.dorririo.app.xuhtdx0.ui.searchView.TagAdapter;
import club.dorririo.app.xuhtdx0.ui.searchView.TagFlowLayout;
import club.dorririo.app.xuhtdx0.ui.view.CircleImageView;
import club.dorririo.app.xuhtdx0.ui.view.YuanJiaoImageView;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.Utils;

import com.luck.picture.lib.tools.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The context passed in must be an Activity, because binding and praising cast it to Activity for
 * image loading and vibration.
 */
public class HomeFaXianAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<ProductionBean.DataBean.RowsBean> list;

    private static final int TYPE_CONTENT = 0;    //内容项
    private static final int TYPE_FOOTER = 1;       //脚布局
    private static final int TYPE_NODATA = 2;       //空布局
    private int preNumb = 0;
    MyItemCallbackListener listener;
    /**
     * Screen type chosen by the creator. Here it only changes the isGoods extra sent to
     * HomeTJListActivity: 7 sends "5", any other value sends "1".
     */
    int type;
    /**
     * Cleared when a praise request is sent and set again by both the success and the failure
     * callback. While it is false, praise taps on every row are ignored, so only one praise
     * request runs at a time.
     */
    boolean isSC = true;
    MediaPlayer myMp;
    public static int palyIndex = -1;

    /**
     * Filled by the image-load callbacks with the width and height reported for each loaded image,
     * keyed by the string the loader passes back.
     */
    HashMap<String, Integer> widths = new HashMap<>();
    HashMap<String, Integer> heights = new HashMap<>();

    @Override
    public int getItemViewType(int position) {
        // The empty check comes before the footer check, so an empty or null list yields one
        // NODATA item and never a footer.
        if (list == null || list.size() == 0) {
            return TYPE_NODATA;
        }
        // The footer is the extra last position. With 4 rows getnumber() is 5, so position 4 is
        // the footer and 0 to 3 are content.
        if (position == getnumber() - 1) {
            //如果是最后一个item，即为脚布局，返回TYPE_FOOTER
            return TYPE_FOOTER;
        } else {
            return TYPE_CONTENT;
        }
    }

    /**
     * Rebinds every row. Callers add or remove rows in the list this adapter already holds before
     * calling, so the old row count is gone by then and no range can be told apart.
     */
    public void refresh(List<ProductionBean.DataBean.RowsBean> list, int type) {
        // A type of 1, or an empty held list, takes the plain branch. This branch reads
        // this.list.size(), so the held list must be non-null.
        if (this.list.size() > 0 && type != 1) {
            // Records the index of the last row held before the swap. For example, 10 held rows
            // give 9.
            preNumb = this.list.size() - 1;
            this.list = list;
            // The list may have grown or shrunk in place, so the whole list is rebound.
            notifyDataSetChanged();
        } else {
            this.list = list;
            notifyDataSetChanged();
        }
    }

    /**
     * Swaps the list without notifying, so the RecyclerView shows the new rows only after a later
     * notify call.
     */
    public void setList(List<ProductionBean.DataBean.RowsBean> list) {
        this.list = list;
    }

    public HomeFaXianAdapter(Context context, List<ProductionBean.DataBean.RowsBean> list, int type, MyItemCallbackListener listener) {
        this.context = context;
        this.list = list;
        this.type = type;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The view type comes from getItemViewType, so each layout here matches one of the three
        // holders that onBindViewHolder casts to.
        if (viewType == TYPE_NODATA) {
            //如果是空布局样式，则载入activity_main_nodata.xml布局文件
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, viewGroup, false);
            return new NoDataViewHolder(view);
        }
        if (viewType == TYPE_FOOTER) {
            //如果是脚布局样式，则载入activity_main_foot.xml布局文件
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, viewGroup, false);
            return new FootViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_faxian, viewGroup, false);
            return new MyViewHolder(view);
        }
    }

    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View view) {
            super(view);
            contentLoadingProgressBar = view.findViewById(R.id.pb_progress);
        }
    }

    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        ImageView noDataImg;

        public NoDataViewHolder(View view) {
            super(view);
            noDataImg = view.findViewById(R.id.no_data_img);
        }
    }

    /**
     * Holds the views of one content row. Every anliType branch in onBindViewHolder shows or hides
     * a different subset of these views.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemll;
        CircleImageView avatar;
        LinearLayout userll;
        TextView nameTv, body;
        YuanJiaoImageView photo;
        RelativeLayout  oneimgRl;
        TagFlowLayout tagFlowLayout;
        LinearLayout zanLL;
        ImageView zanImg;
        TextView zanTv;
        ImageView videoView;
        ImageView music;
        VideoView mVideoView;
        ImageView imgPlay;
        ProgressBar jiazai;
        View dianji;
        RelativeLayout videoRl;
        ImageView gg;

        public MyViewHolder(View itemView) {
            super(itemView);
            gg = itemView.findViewById(R.id.gg);
            userll = itemView.findViewById(R.id.user_ll);
            music = itemView.findViewById(R.id.music);
            mVideoView = itemView.findViewById(R.id.videoView);
            dianji = itemView.findViewById(R.id.dianji);
            jiazai = itemView.findViewById(R.id.pb_jiazai);
            videoRl = itemView.findViewById(R.id.video_rl);
            videoView = itemView.findViewById(R.id.video_view);
            photo = itemView.findViewById(R.id.photo);
            oneimgRl = itemView.findViewById(R.id.oneimg_rl);
            imgPlay = itemView.findViewById(R.id.img_play);
            avatar = itemView.findViewById(R.id.header_icon);
            nameTv = itemView.findViewById(R.id.name_tv);
            body = itemView.findViewById(R.id.body);
            tagFlowLayout = itemView.findViewById(R.id.tag_tfl);
            zanLL = itemView.findViewById(R.id.zan_ll);
            zanImg = itemView.findViewById(R.id.zan_img);
            zanTv = itemView.findViewById(R.id.zan);
            itemll = itemView.findViewById(R.id.item_ll);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {
        // Only content rows are bound. The footer and empty views keep their inflated state.
        if (getItemViewType(i) != TYPE_NODATA && getItemViewType(i) != TYPE_FOOTER) {
            MyViewHolder holder = (MyViewHolder) vh;
            // Holders are recycled across rows, and these listeners are set for some rows only, so
            // the ones of the row shown before are taken off first.
            holder.itemll.setOnClickListener(null);
            holder.photo.setOnClickListener(null);
            holder.userll.setOnClickListener(null);
            // Banner row: the video and photo blocks and the user bar are hidden, and only the gg
            // image, loaded from getAdUrl, is shown. A tap opens login for logged-out users and
            // does nothing otherwise.
            if (list.get(i).getAnliType() == 2) {
                holder.videoRl.setVisibility(View.GONE);
                holder.oneimgRl.setVisibility(View.GONE);

                holder.userll.setVisibility(View.GONE);
                holder.gg.setVisibility(View.VISIBLE);
                GlideLoadUtils.getInstance().glideLoadRoundedCorners(context, list.get(i).getAdUrl(), holder.gg);
                holder.gg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (SPUtils.get(context, "PERSONAL_TOKEN", "").equals("")) {
                            context.startActivity(new Intent().setClass(context, LoginActivity.class));
                        }
                    }
                });


            } else if (list.get(i).getAnliType() == 3) {

                // Helper card: always shows the fixed helper name, avatar and background, hides
                // the praise bar and the tag layout, and shows the first image from
                // getFaXianListUrl when the row has one.
                holder.userll.setVisibility(View.VISIBLE);
                holder.gg.setVisibility(View.GONE);

                holder.oneimgRl.setVisibility(View.VISIBLE);
                holder.photo.setVisibility(View.VISIBLE);
                holder.videoRl.setVisibility(View.GONE);
                holder.videoView.setVisibility(View.GONE);
                holder.mVideoView.setVisibility(View.GONE);
                holder.imgPlay.setVisibility(View.GONE);
                holder.jiazai.setVisibility(View.GONE);
                holder.tagFlowLayout.setVisibility(View.GONE);

                ViewGroup.LayoutParams layoutParams = holder.photo.getLayoutParams();
                // Two columns share the screen width with three 5dp gaps. If the screen is 1080 px
                // wide and dip2px(5) gives 15, the width is (1080 - 45) / 2 = 517 with integer
                // division. The 240dp height is a fixed box until the image loads.
                layoutParams.width = (ScreenUtils.getScreenWidth(context) - Utils.dip2px(context, 5) * 3) / 2;
                layoutParams.height = Utils.dip2px(context, 240);
                holder.photo.setLayoutParams(layoutParams);

                if (Utils.getFaXianListUrl(list.get(i)).size() > 0) {
                    List<String> os = Utils.getFaXianListUrl(list.get(i));
                    holder.videoRl.setVisibility(View.GONE);
                    holder.mVideoView.setVisibility(View.GONE);
                    holder.videoView.setVisibility(View.GONE);
                    holder.imgPlay.setVisibility(View.GONE);
                    holder.photo.setVisibility(View.VISIBLE);
                    // Requests a scaled copy of the first image through the query suffix. The
                    // callback then switches the photo to match-parent width and wrap-content
                    // height, so the box follows the loaded image's shape instead of the fixed
                    // 240dp.
                    GlideLoadUtils.getInstance().glideLoad(context, os.get(0) + "?x-oss-process=image/resize,p_70", holder.photo, new HomeFaXianCallbackListener() {
                        @Override
                        public void getinfo(String h5, int w, int h) {
                            ViewGroup.LayoutParams layoutParams = holder.photo.getLayoutParams();
                            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            holder.photo.setLayoutParams(layoutParams);

                            widths.put(h5, w);
                            heights.put(h5, h);
                        }
                    });
                    holder.photo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (SPUtils.get(context, "PERSONAL_TOKEN", "").equals("")) {
                                context.startActivity(new Intent().setClass(context, LoginActivity.class));
                            } else {
                                // Logged-in taps hand the row's picPosition, not its adapter
                                // position, to the listener.
                                listener.onOnItemClick(list.get(i).getPicPosition());
                            }
                        }
                    });
                }
                // Same fixed helper identity as the non-VIP post rows below. The nameTv text is
                // later compared with this string to route name and avatar taps.
                GlideLoadUtils.getInstance().glideLoad((Activity) context, R.mipmap.logo_user, holder.avatar);
                holder.nameTv.setText("示例小帮手");
                holder.nameTv.setTextColor(context.getResources().getColor(R.color.vip));
                holder.userll.setBackgroundResource(R.mipmap.home_vip_bg);
                holder.zanLL.setVisibility(View.GONE);
                holder.body.setText(list.get(i).getContent());
                holder.userll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (SPUtils.get(context, "PERSONAL_TOKEN", "").equals("")) {
                            context.startActivity(new Intent().setClass(context, LoginActivity.class));
                        } else {
                            listener.onOnItemClick(list.get(i).getPicPosition());
                        }
                    }
                });
            } else {
                // ANLI_NUMBER holds the ids of bound rows as one comma-joined string. An id is
                // appended only when the stored string does not already hold it between commas.
                // The first id is written without a leading comma.
                String anli = SPUtils.get(context, "ANLI_NUMBER", "") + "";
                if (!("," + anli + ",").contains("," + list.get(i).getId() + ",")) {
                    if (anli.equals("")) {
                        SPUtils.put(context, "ANLI_NUMBER", list.get(i).getId() + "");
                    } else {
                        SPUtils.put(context, "ANLI_NUMBER", anli + "," + list.get(i).getId());
                    }
                }
                // The tag layout is shown only when the row has a productionTypeName. The tag
                // itself is filled at the end of this branch.
                holder.userll.setVisibility(View.VISIBLE);
                holder.tagFlowLayout.setVisibility(list.get(i).getProductionTypeName() != null ? View.VISIBLE : View.GONE);
                holder.gg.setVisibility(View.GONE);

                // Resets the fixed two-column box on every bind, because a recycled holder may
                // still carry the match-parent and wrap-content params set by an earlier load
                // callback.
                ViewGroup.LayoutParams layoutParams = holder.photo.getLayoutParams();
                layoutParams.width = (ScreenUtils.getScreenWidth(context) - Utils.dip2px(context, 5) * 3) / 2;
                layoutParams.height = Utils.dip2px(context, 240);
                holder.photo.setLayoutParams(layoutParams);

                holder.oneimgRl.setVisibility(View.VISIBLE);
                holder.photo.setVisibility(View.VISIBLE);
                holder.videoRl.setVisibility(View.GONE);
                holder.videoView.setVisibility(View.GONE);
                holder.mVideoView.setVisibility(View.GONE);
                holder.imgPlay.setVisibility(View.GONE);
                holder.jiazai.setVisibility(View.GONE);

                // Type 1 rows get no image load and no row click handler in this branch. Only the
                // shared identity, praise and tag parts below apply.
                if (list.get(i).getType() == 1) {

                } else if (list.get(i).getType() == 2) {
                    // Type 2 rows show the first image of the post. The whole row click is
                    // attached only when at least one image URL exists.
                    if (Utils.getFaXianListUrl(list.get(i)).size() > 0) {
                        List<String> os = Utils.getFaXianListUrl(list.get(i));
                        Log.i("getFaXianListUrl", os.get(0) + "----------------------" + list.get(i).getContent());
                        holder.videoRl.setVisibility(View.GONE);
                        holder.mVideoView.setVisibility(View.GONE);
                        holder.videoView.setVisibility(View.GONE);
                        holder.imgPlay.setVisibility(View.GONE);
                        holder.photo.setVisibility(View.VISIBLE);
                        GlideLoadUtils.getInstance().glideLoad(context, os.get(0) + "?x-oss-process=image/resize,p_70", holder.photo, new HomeFaXianCallbackListener() {
                            @Override
                            public void getinfo(String h5, int w, int h) {
                                ViewGroup.LayoutParams layoutParams = holder.photo.getLayoutParams();
                                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                holder.photo.setLayoutParams(layoutParams);

                                widths.put(h5, w);
                                heights.put(h5, h);
                            }
                        });
                        holder.itemll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The click goes on only when ActivityUtils.isFastClick() returns
                                // true.
                                if (ActivityUtils.isFastClick()) {
                                    if (SPUtils.get(context, "PERSONAL_TOKEN", "").equals("")) {
                                        context.startActivity(new Intent().setClass(context, LoginActivity.class));
                                    } else {
                                        // HomeTJListActivity reads the row through this static
                                        // field instead of an intent extra. It is cleared first,
                                        // so an out-of-range i leaves null behind rather than an
                                        // older row.
                                        HomeTJListActivity.rankBean = null;
                                        // i is the position captured at bind time, so it is
                                        // checked against the current list size before it is used.
                                        if (i < list.size()) {
                                            HomeTJListActivity.rankBean = list.get(i);
                                            // With no productionType the screen is not opened,
                                            // though rankBean is already set. childId is the first
                                            // comma-separated value, so "14,22" sends "14".
                                            if (list.get(i).getProductionType() != null) {
                                                context.startActivity(new Intent()
                                                        .putExtra("userId", list.get(i).getUserId() + "")
                                                        .putExtra("childId", list.get(i).getProductionType().split(",")[0] + "")
                                                        .putExtra("attentionStatus", list.get(i).getAttentionStatus() + "")
                                                        .putExtra("type", "1")
                                                        .putExtra("isGoods", type == 7 ? "5" : "1")
                                                        .setClass(context, HomeTJListActivity.class));
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }
                } else if (list.get(i).getType() == 3) {
                    // Type 3 rows are videos: the play icon is shown over a snapshot frame, and a
                    // tap opens the same HomeTJListActivity route as type 2, but without the
                    // bounds check on i.
                    holder.imgPlay.setVisibility(View.VISIBLE);
                    holder.itemll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (ActivityUtils.isFastClick()) {
                                if (SPUtils.get(context, "PERSONAL_TOKEN", "").equals("")) {
                                    context.startActivity(new Intent().setClass(context, LoginActivity.class));
                                } else {
                                    HomeTJListActivity.rankBean = null;
                                    HomeTJListActivity.rankBean = list.get(i);
                                    if (list.get(i).getProductionType() != null) {
                                        context.startActivity(new Intent()
                                                .putExtra("userId", list.get(i).getUserId() + "")
                                                .putExtra("childId", list.get(i).getProductionType().split(",")[0] + "")
                                                .putExtra("attentionStatus", list.get(i).getAttentionStatus() + "")
                                                .putExtra("type", "1")
                                                .putExtra("isGoods", type == 7 ? "5" : "1")
                                                .setClass(context, HomeTJListActivity.class));
                                    }
                                }
                            }
                        }
                    });
                    // The query suffix asks the server for one frame of the video as the
                    // thumbnail. The callback resizes the photo the same way as for images.
                    GlideLoadUtils.getInstance().glideLoad(context, Utils.getFaXianUrl(list.get(i)) + "?x-oss-process=video/snapshot,t_1,m_fast", holder.photo, new HomeFaXianCallbackListener() {
                        @Override
                        public void getinfo(String h5, int w, int h) {
                            ViewGroup.LayoutParams layoutParams = holder.photo.getLayoutParams();
                            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            holder.photo.setLayoutParams(layoutParams);

                            widths.put(h5, w);
                            heights.put(h5, h);
                        }
                    });
                }

                // Only rows with isVip 1 show the poster's own avatar, name and praise bar. All
                // others show the helper identity with the praise bar hidden. Both show the row's
                // body text.
                if (list.get(i).getIsVip() == 1) {
                    GlideLoadUtils.getInstance().glideLoadAvatar((Activity) context, list.get(i).getAvatar(), holder.avatar);
                    holder.nameTv.setText(list.get(i).getUserName());
                    holder.nameTv.setTextColor(context.getResources().getColor(R.color.black2));
                    holder.body.setText(list.get(i).getContent());
                    holder.userll.setBackground(null);
                    holder.zanLL.setVisibility(View.VISIBLE);
                } else {
                    GlideLoadUtils.getInstance().glideLoad((Activity) context, R.mipmap.logo_user, holder.avatar);
                    holder.nameTv.setText("示例小帮手");
                    holder.nameTv.setTextColor(context.getResources().getColor(R.color. vip));
                    holder.userll.setBackgroundResource(R.mipmap.home_vip_bg);
                    holder.zanLL.setVisibility(View.GONE);
                    holder.body.setText(list.get(i).getContent());
                }

                // The shown count is praiseNum plus downloadNum. For example, 3 + 2 shows "5",
                // while 0 + 0 shows the text label instead of "0".
                holder.zanTv.setText(((list.get(i).getPraiseNum() + list.get(i).getDownloadNum()) + "").equals("0") ? "收藏" : (list.get(i).getPraiseNum() + list.get(i).getDownloadNum()) + "");
                holder.zanTv.setVisibility(View.VISIBLE);
                holder.zanImg.setVisibility(View.VISIBLE);
                // The praised icon sc_12 is shown only when the row's praiseStatus is 1 and a
                // token is stored. Logged-out users always see sc_0.
                if (list.get(i).getPraiseStatus() == 1) {
                    if (SPUtils.get(context, "PERSONAL_TOKEN", "").equals("")) {
                        holder.zanImg.setBackgroundResource(R.mipmap.sc_0);
                    } else {
                        holder.zanImg.setBackgroundResource(R.mipmap.sc_12);
                    }
                } else {
                    holder.zanImg.setBackgroundResource(R.mipmap.sc_0);
                }

                holder.zanLL.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (SPUtils.get(context, "PERSONAL_TOKEN", "").equals("")) {
                            context.startActivity(new Intent().setClass(context, LoginActivity.class));
                        } else {
                            // productionPraise receives the praiseStatus held at tap time, and it
                            // writes the new status back into the bean, so the next tap toggles
                            // from the updated value.
                            if (isSC) {
                                productionPraise(i, list.get(i).getId() + "", list.get(i).getPraiseStatus(), holder.zanImg, holder.zanTv);
                                isSC = false;
                            }
                        }
                    }
                });

                holder.nameTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ActivityUtils.isFastClick()) {
                            if (SPUtils.get(context, "PERSONAL_TOKEN", "").equals("")) {
                                context.startActivity(new Intent().setClass(context, LoginActivity.class));
                            } else {
                                // Routing goes by the shown name. Helper rows call the listener
                                // with picPosition, the user's own rows (stored ID equal to
                                // userId) open MyPublishStatusActivity, and other rows open
                                // TaPublishListActivity with the userId.
                                if (holder.nameTv.getText().toString().equals("示例小帮手")) {
                                    listener.onOnItemClick(list.get(i).getPicPosition());
                                } else {
                                    // The cast requires the value stored under ID to be an
                                    // Integer. The default 0 is used when nothing is stored.
                                    if ((int) SPUtils.get(context, "ID", 0) == list.get(i).getUserId()) {
                                        context.startActivity(new Intent().setClass(context, MyPublishStatusActivity.class));
                                    } else {
                                        context.startActivity(new Intent()
                                                .putExtra("userId", list.get(i).getUserId() + "")
                                                .setClass(context, TaPublishListActivity.class));
                                    }
                                }
                            }
                        }
                    }
                });
                // Avatar taps follow exactly the same routing as name taps above.
                holder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ActivityUtils.isFastClick()) {
                            if (SPUtils.get(context, "PERSONAL_TOKEN", "").equals("")) {
                                context.startActivity(new Intent().setClass(context, LoginActivity.class));
                            } else {
                                if (holder.nameTv.getText().toString().equals("示例小帮手")) {
                                    listener.onOnItemClick(list.get(i).getPicPosition());
                                } else {
                                    if ((int) SPUtils.get(context, "ID", 0) == list.get(i).getUserId()) {
                                        context.startActivity(new Intent().setClass(context, MyPublishStatusActivity.class));
                                    } else {
                                        context.startActivity(new Intent()
                                                .putExtra("userId", list.get(i).getUserId() + "")
                                                .setClass(context, TaPublishListActivity.class));
                                    }
                                }
                            }
                        }
                    }
                });

                if (list.get(i).getProductionTypeName() != null) {
                    list.get(i).getProductionTypeName().split(",");
                    List<String> alt = new ArrayList<>();
                    // Only the first comma-separated type name is shown as a tag. When the name is
                    // null the tag layout is hidden.
                    alt.add(list.get(i).getProductionTypeName().split(",")[0]);
                    // Builds one TextView from item_faxian_tip for each entry of alt, which here
                    // is always the single first type name.
                    TagAdapter tagAdapter = new TagAdapter<String>(alt) {
                        @Override
                        public View getView(FlowLayout parent, int position, String bean) {
                            TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_faxian_tip, holder.tagFlowLayout, false);
                            textView.setText(bean);
                            return textView;
                        }
                    };
                    holder.tagFlowLayout.setAdapter(tagAdapter);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return getnumber();
    }

    /**
     * Always one more than the row count, for the footer or empty view: 4 rows give 5, and a null
     * or empty list gives 1.
     */
    int getnumber() {
        if (list != null) {
            return list.size() + 1;
        } else {
            return 1;
        }
    }

    /**
     * Toggles the praise of the row at position. A status of 1 becomes 2, and any other value
     * becomes 1. The bean and the two views change before the request is sent.
     */
    void productionPraise(final int position, String productionId, int status, ImageView zanImg, TextView zanTv) {
        int sc = status;
        if (sc == 1) {
            sc = 2;
        } else {
            sc = 1;
        }

        // p is the count shown before the toggle, the same sum used when binding.
        int p = list.get(position).getPraiseNum() + list.get(position).getDownloadNum();
        list.get(position).setPraiseStatus(sc);
        if (sc == 1) {
            // Praising vibrates for 30 ms, shows p + 1 and plays the home_sc background. The cast
            // below requires home_sc to be an animation drawable.
            Utils.vibrate((Activity) context, 30);//震动毫秒
            zanTv.setText((p + 1) + "");
            zanImg.setBackgroundResource(R.drawable.home_sc);
            ((AnimationDrawable) zanImg.getBackground()).start();
            list.get(position).setPraiseNum(list.get(position).getPraiseNum() + 1);
        } else {
            list.get(position).setPraiseNum(list.get(position).getPraiseNum() - 1);
            // Unpraising shows p - 1, or the text label when that is 0. For example, a count of 1
            // becomes the label.
            zanTv.setText(((p - 1) + "").equals("0") ? "收藏" : (p - 1) + "");
            zanImg.setBackgroundResource(R.mipmap.home_vip_sc_n);
        }
        // Sends the new status and the stored token. Both callbacks only re-enable isSC, so the
        // bean and views keep the toggled state whatever the server answers.
        HttpUtils.getInstance().create(ApiService.class)
                .productionPraise(productionId, sc, "" + SPUtils.get(context, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        isSC = true;
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        isSC = true;
                    }
                });
    }
}
