/*
 * Shows a list of published posts in a RecyclerView, followed by one footer row, or a single
 * placeholder row when the list is empty. getItemViewType and getnumber decide which of the three
 * holder kinds each position gets, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder fills a content row by post type (text, images or video) and by the VIP flag,
 * then wires click handlers. The handlers report back through MyItemCallbackListener using the
 * position captured at bind time. Async image loads and a delayed text check re-check the holder
 * position before they touch the views.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.ProductionBean;
import club.dorririo.app.xuhtdx0.listener.MyItemCallbackListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.ui.activity.AccountLevelActivity;
import club.dorririo.app.xuhtdx0.ui.activity.AddChangeSYActivity;
import club.dorririo.app.xuhtdx0.ui.fragment.FaXianSubFragment;
import club.dorririo.app.xuhtdx0.ui.view.CircleImageView;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.UserUtils;
import club.dorririo.app.xuhtdx0.utils.Utils;
import club.dorririo.app.xuhtdx0.widget.NineGridTestLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

public class TaPublishAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //内容
    private static final int TYPE_CONTENT = 0;
    //脚布局
    private static final int TYPE_FOOTER = 1;
    //NODATA
    private static final int TYPE_NODATA = 2;

    /**
     * 渲染数据类型
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // An empty list makes every position the no-data type, and getnumber then reports exactly
        // one row, so only the placeholder shows.
        if (list.size() == 0)
            return TYPE_NODATA;
        // The last position is always the footer, one past the last list item; for 10 posts,
        // position 10 is the footer.
        if (position == getnumber() - 1){
            return TYPE_FOOTER;
        }else{
            return TYPE_CONTENT;
        }
    }

    /**
     * The list is shared with the caller and replaced wholesale by refresh or setList; every bind
     * and click reads from it by position.
     */
    List<ProductionBean.DataBean.RowsBean> list;
    LinearLayoutManager layoutManager;
    Context context;
    /**
     * Receives delete, share, download and favourite events, keyed by the adapter position
     * captured at bind time.
     */
    MyItemCallbackListener listener;

    /**
     * Swaps in the new list and redraws every row.
     */
    public void refresh(List<ProductionBean.DataBean.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * The context must be an Activity, because onBindViewHolder casts it to Activity for the
     * avatar loads.
     */
    public TaPublishAdapter(Context context, List<ProductionBean.DataBean.RowsBean> list, LinearLayoutManager layoutManager, MyItemCallbackListener listener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.listener = listener;
    }

    /**
     * Unlike refresh, this does not notify the RecyclerView, so the caller must call a notify
     * method afterwards to see the change.
     */
    public void setList(List<ProductionBean.DataBean.RowsBean> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type from getItemViewType picks the layout: the placeholder, the footer with
        // its progress bar, or the post item.
        if (viewType == TYPE_NODATA) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, parent, false);
            return new TaPublishAdapter.NoDataViewHolder(view);
        } else if(viewType == TYPE_FOOTER) {
            View foot = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, parent, false);
            return new TaPublishAdapter.FootViewHolder(foot);
        }else{
            View view = LayoutInflater.from(context).inflate(R.layout.item_faxian, parent, false);
            return new TaPublishAdapter.MyViewHolder(view);
        }
    }

    /**
     * Caches the views of one post item so that binding does not repeat the findViewById lookups.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        //Item视图
        NineGridTestLayout nineGridTestLayout;
        TextView content, time,nameTv,price,deleteTv,downloadNum,zan,total,levelTv;
        //视频layout
        RelativeLayout videoRl;
        //视频图片
        ImageView videoView;
        ImageView imgPlay, fenxiang, jxImg, priceTypeImg,downloadImg;
        //头像
        CircleImageView avatar;
        LinearLayout vipLL;
        public MyViewHolder(View itemView) {
            super(itemView);
            //item视图
            nineGridTestLayout = (NineGridTestLayout) itemView.findViewById(R.id.layout_nine_grid);
            content = itemView.findViewById(R.id.content);
            time = itemView.findViewById(R.id.time);
            //视频布局
            videoRl = (RelativeLayout) itemView.findViewById(R.id.video_rl);
            videoView = (ImageView) itemView.findViewById(R.id.video_view);
            imgPlay = itemView.findViewById(R.id.img_play);
            //头像
            avatar = itemView.findViewById(R.id.header_icon);
            //分享
            fenxiang = itemView.findViewById(R.id.fenxiang);
            jxImg = itemView.findViewById(R.id.jx_img);
            priceTypeImg = itemView.findViewById(R.id.price_type_img);
            levelTv = itemView.findViewById(R.id.level_tv);
            downloadNum = itemView.findViewById(R.id.downloadNum);
            downloadImg = itemView.findViewById(R.id.download_img);
            deleteTv = itemView.findViewById(R.id.delete_tv);
            total = itemView.findViewById(R.id.total);
            price = itemView.findViewById(R.id.price);
            nameTv = itemView.findViewById(R.id.name_tv);
            vipLL = itemView.findViewById(R.id.vip_ll);
            zan = itemView.findViewById(R.id.zan);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, final int  p) {
        // Footer and placeholder rows show static layouts and need no per-position binding.
        if(getItemViewType(p) == TYPE_NODATA ||getItemViewType(p) == TYPE_FOOTER){
            //未复用已经创建好
        }else{
            final MyViewHolder holder = (MyViewHolder) holder1;

            // A plain copy of the position, captured by the click listeners and async callbacks
            // below, so each handler reports the row it was bound for.
            int position = p;

            // The VIP bar shows only when the post's isVip is 2 and UserUtils.userType is not 0.
            // Its count text reads the static FaXianSubFragment.total.
            if (list.get(position).getIsVip() == 2 && UserUtils.userType != 0) {
                holder.vipLL.setVisibility(View.VISIBLE);
                holder.total.setText("共"+FaXianSubFragment.total+"条 今日更新10条");
                holder.vipLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ActivityUtils.isFastClick()){
                            DialogUtil.homeDialog2(context, "开通VIP才可以使用", "开通VIP", new OutListener(){
                                @Override
                                public void out() {
                                }
                            });
                        }
                    }
                });
            } else {
                // Hidden explicitly so a recycled holder does not keep the bar from an earlier
                // row.
                holder.vipLL.setVisibility(View.GONE);
            }

            // Type 1 is text only, so both the image grid and the media frame are hidden.
            if (list.get(position).getType() == 1) {
                holder.fenxiang.setAlpha(1f);
                holder.nineGridTestLayout.setVisibility(View.GONE);
                holder.videoRl.setVisibility(View.GONE);
            } else if (list.get(position).getType() == 2) {

                holder.fenxiang.setAlpha(1f);
                holder.nineGridTestLayout.setOnClick(false);
                if (Utils.getFaXianListUrl(list.get(position)).size() > 0) {
                    List<String> urlList = Utils.getFaXianListUrl(list.get(position));
                    // More than one image URL goes to the nine-grid. Exactly one is shown as a
                    // single image in the media frame, with the play icon hidden because it is not
                    // a video.
                    if (urlList.size() > 1) {

                        holder.nineGridTestLayout.setVisibility(View.VISIBLE);
                        holder.nineGridTestLayout.setIsShowAll(true); //设置图片沾满屏幕
                        holder.nineGridTestLayout.setUrlList(urlList);
                        holder.videoRl.setVisibility(View.GONE);
                    } else {
                        holder.nineGridTestLayout.setVisibility(View.GONE);
                        holder.videoRl.setVisibility(View.VISIBLE);
                        holder.imgPlay.setVisibility(View.GONE);

                        GlideLoadUtils.getInstance().glideLoadGridImage(context, urlList.get(0), holder.videoView, 20);

                        holder.videoRl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                    }
                }
            } else if (list.get(position).getType() == 3) {
                // Loads a still frame of the video, made by appending the snapshot processing
                // suffix to its URL, only to read its size and shape the media frame. The
                // displayed thumbnail is loaded separately below.
                Glide.with(context).asBitmap().load(Utils.getFaXianUrl(list.get(position)) + "?x-oss-process=video/snapshot,t_1,m_fast").skipMemoryCache(true).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // If the holder was recycled for another row while the frame loaded, the
                        // result is dropped so it does not resize the wrong item.
                        if (holder.getAdapterPosition() != position) {
                            return;
                        }
                        int width1 = resource.getWidth();
                        int height1 = resource.getHeight();
                        // A landscape frame fills the row width minus 50dp, and its height is
                        // scaled by the ratio from div. For example, 930 px of space over a 1920
                        // px frame gives about 0.48, so a 1080 px high frame becomes about 518 px.
                        if (width1 > height1) {
                            int hei = context.getResources().getDisplayMetrics().widthPixels - Utils.dp2px(context, 50);
                            double f = AddChangeSYActivity.div(hei, width1, 2);
                            int newHe = (int) (height1 * f);

                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    newHe
                            );
                            params.topMargin = Utils.dp2px(context, 10);
                            params.leftMargin = Utils.dp2px(context, 25);
                            params.rightMargin = Utils.dp2px(context, 25);
                            params.bottomMargin = Utils.dp2px(context, 10);
                            holder.videoRl.setLayoutParams(params);
                        } else {
                            int hei = Utils.dp2px(context, 300);
                            double f = AddChangeSYActivity.div(hei, height1, 2);
                            int newWidth = (int) (width1 * f);

                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    newWidth,
                                    hei
                            );
                            params.topMargin = Utils.dp2px(context, 10);
                            params.leftMargin = Utils.dp2px(context, 25);
                            params.rightMargin = Utils.dp2px(context, 25);
                            params.bottomMargin = Utils.dp2px(context, 10);
                            holder.videoRl.setLayoutParams(params);
                        }
                    }
                });

                // Video posts dim the share icon, matching the share handler, which refuses video
                // types.
                holder.fenxiang.setAlpha(0.5f);
                holder.nineGridTestLayout.setVisibility(View.GONE);
                holder.imgPlay.setVisibility(View.VISIBLE);
                holder.videoRl.setVisibility(View.VISIBLE);
                GlideLoadUtils.getInstance().glideLoadGridImage(context, Utils.getFaXianUrl(list.get(position)) + "?x-oss-process=video/snapshot,t_1,m_fast", holder.videoView, 20);
                holder.videoRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }

            holder.content.setText(list.get(position).getContent());

            holder.content.onPreDraw();
            // Waits 100 ms so the TextView has laid out its text and getLineCount reflects the
            // real wrapping before the collapse logic runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skips the work if the holder now shows a different row.
                    if (holder.getAdapterPosition() != position) {
                        return;
                    }
                    if (holder.content.getLineCount() > 2) {
                        if (Utils.getSingleLines(holder.content, 1).length() > 0) {
                            if (Utils.getSingleLines(holder.content, 1).length() > 15) {
                                String content = Utils.getSingleLines(holder.content, 0) + Utils.getSingleLines(holder.content, 1).substring(0, 15).replace("\n", "");
                                Utils.putItAway(context, holder.content, list.get(position).getContent(), content, false);
                            } else {
                                String content = Utils.getSingleLines(holder.content, 0) + Utils.getSingleLines(holder.content, 1).replace("\n", "");
                                Utils.putItAway(context, holder.content, list.get(position).getContent(), content, false);
                            }
                        } else {
                            Utils.putItAway(context, holder.content, list.get(position).getContent(), Utils.getSingleLines(holder.content, 1), true);
                        }
                    }
                }
            }, 100);

            // Only posts with isVip 1 show real author data, time, download count and price, and
            // get a delete handler.
            if (list.get(position).getIsVip() == 1) {
                holder.time.setText(StringUtil.friendly_time(list.get(position).getCreateTime()));
                // A download count of 0 shows the download label instead of the number.
                holder.downloadNum.setText(!("" + list.get(position).getDownloadNum()).equals("0") ? ("" + list.get(position).getDownloadNum()) : "下载");
                holder.price.setVisibility(View.VISIBLE);
                holder.price.setText("" + list.get(position).getPrice());
                GlideLoadUtils.getInstance().glideLoadAvatar((Activity) context, list.get(position).getAvatar(), holder.avatar);
                holder.nameTv.setText(list.get(position).getUserName());
                holder.deleteTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onOnItemClick(position);
                    }
                });
            } else {
                holder.time.setText("今天");
                holder.downloadNum.setText("下载");
                holder.price.setVisibility(View.GONE);
                GlideLoadUtils.getInstance().glideLoad((Activity) context, R.mipmap.logo_user, holder.avatar);
                holder.nameTv.setText("一美助手");
                holder.deleteTv.setOnClickListener(null);
            }

            holder.fenxiang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sharing is allowed for text posts and for image posts with at most 2 images.
                    // The content is copied to the clipboard before the listener is told. Video
                    // types only get a toast.
                    if (list.get(position).getType() == 1 || list.get(position).getType() == 2) {
                        if (list.get(position).getType() == 2 && Utils.getFaXianListUrl(list.get(position)).size() > 2) {
                            ToastUtil.ToastMsgShort(context, "超过2张图片无法进行分享，请使用下载功能");
                        } else {
                            ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            clip.setText("" + list.get(position).getContent());
                            listener.fenxiang(position, list.get(position).getId() + "", list.get(position).getContent() + "", list.get(position).getType());
                        }
                    } else {
                        ToastUtil.ToastMsgShort(context, "抱歉，微信不支持分享视频，请下载后到微信发布");
                    }
                }
            });

            // The download icon and the download count both raise the same xiazai callback.
            holder.downloadImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.xiazai(position, list.get(position).getId() + "", list.get(position).getType());
                }
            });

            holder.downloadNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.xiazai(position, list.get(position).getId() + "", list.get(position).getType());
                }
            });

            // Shows the sum of praise and download counts, or the favourite label when the sum is
            // 0. For example, 3 praises and 2 downloads display "5".
            holder.zan.setText(("" + (list.get(position).getPraiseNum() + list.get(position).getDownloadNum())).equals("0") ? "收藏" : ("" + (list.get(position).getPraiseNum() + list.get(position).getDownloadNum())));
            holder.zan.setVisibility(View.VISIBLE);
            // A praise status of 1 picks the filled icon. setBounds is required because
            // setCompoundDrawables draws the drawable at its current bounds, and without them the
            // icon would not show.
            if (list.get(position).getPraiseStatus() == 1) {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.sc_12);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.zan.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.sc_0);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.zan.setCompoundDrawables(drawable, null, null, null);
            }
            holder.zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the current praise status so the listener can decide which way to
                    // toggle.
                    listener.zan(position, list.get(position).getId() + "", list.get(position).getPraiseStatus());
                }
            });

            if (list.get(position).getIsGoods() == 1) {
                holder.jxImg.setVisibility(View.VISIBLE);
            } else {
                holder.jxImg.setVisibility(View.GONE);
            }

            holder.levelTv.setVisibility(View.VISIBLE);
            // Level strings "1" to "8" each map to a badge image; any other value sets no
            // background here.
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
                public void onClick(View view) {
                    // Opens the account level screen only when ActivityUtils.isFastClick() returns
                    // true.
                    if (ActivityUtils.isFastClick()) {
                        Intent i = new Intent(context, AccountLevelActivity.class);
                        context.startActivity(i);
                    }
                }
            });

            // Every content row shows the coin icon next to the price.
            holder.priceTypeImg.setVisibility(View.VISIBLE);
            holder.priceTypeImg.setImageResource(R.mipmap.icon_jinbi);
        }
        layoutManager.getChildCount();
        layoutManager.getItemCount();
        layoutManager.findLastVisibleItemPosition();
    }

    @Override
    public int getItemCount() {
        // Always at least 1, because the footer or placeholder row is counted.
        return getnumber();
    }

    /**
     * 条目总数（含脚布局）
     */
    int getnumber() {
        // One extra slot for the footer; a null list still yields one row.
        if (list != null) {
            return list.size() + 1;
        } else {
            return 1;
        }
    }

    /**
     * 脚布局ViewHolder
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {

        /**
         * The footer's progress bar, cached when the footer is created.
         */
        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View itemView) {
            super(itemView);
            contentLoadingProgressBar = (ContentLoadingProgressBar) itemView.findViewById(R.id.pb_progress);
        }
    }

    private class NoDataViewHolder extends RecyclerView.ViewHolder {

        /**
         * The image on the placeholder row shown when the list is empty.
         */
        ImageView noDataImg;

        public NoDataViewHolder(@NonNull View itemView) {
            super(itemView);
        noDataImg = itemView.findViewById(R.id.no_data_img);
        }
    }
}
