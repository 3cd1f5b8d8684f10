/*
 * Binds a list of team posts into a RecyclerView. Each post row shows the author, text, time and
 * source, plus media that depends on the post type: nothing, one image, a nine-image grid, or a
 * video snapshot with a play icon. One extra trailing row is a loading footer, and an empty list
 * yields a single no-data row instead. Row buttons do not act themselves; they pass the position
 * bound at bind time to the SourceMaterialCallbackListener for pinning, deleting, sharing and
 * downloading, so the listener must index the same list this adapter holds. Pin and delete
 * visibility comes from static role and user-id fields on SourceMaterialActivity, which are read
 * on every bind.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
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
import club.dorririo.app.xuhtdx0.bean.home.TeamProductionBean;
import club.dorririo.app.xuhtdx0.listener.SourceMaterialCallbackListener;
import club.dorririo.app.xuhtdx0.ui.activity.AddChangeSYActivity;
import club.dorririo.app.xuhtdx0.ui.activity.SourceMaterialActivity;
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
import java.util.Arrays;
import java.util.List;

/**
 * Holds the caller's list by reference, so refresh must be called with the new list before rows
 * reflect it.
 */
public class TeamProductionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //数据集合
    List<TeamProductionBean.DataBean.RowsBean> list;
    /**
     * Must be an Activity, because binding casts it to Activity for image previews, avatar loading
     * and video playback.
     */
    Context context;
    LinearLayoutManager layoutManager;

    /**
     * Receives every row action as the adapter position captured when the row was bound.
     */
    SourceMaterialCallbackListener listener;
    //内容项的类型
    private static final int TYPE_CONTENT = 0;
    //尾布局，显示加载条
    private static final int TYPE_FOOTER = 1;
    //无数据
    private static final int TYPE_NODATA = 2;

    /**
     * The list is stored by reference, not copied, so the caller and adapter share it and any
     * change needs a notify call before it is drawn.
     */
    public TeamProductionAdapter(Context context, List<TeamProductionBean.DataBean.RowsBean> list, LinearLayoutManager layoutManager, SourceMaterialCallbackListener listener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.listener = listener;
    }
    //设置子布局的类型
    @Override
    public int getItemViewType(int position) {
        //无数据
        if(list.size() == 0){
            // This is checked before the footer test because with an empty list getnumber() is 1,
            // so position 0 must map to the no-data row rather than the footer.
            return TYPE_NODATA;
        }
        // Example: 3 posts make getnumber() return 4, so positions 0 to 2 are content rows and
        // position 3 is the footer.
        if(position == getnumber()-1){
            return TYPE_FOOTER;
        }
        return TYPE_CONTENT;
    }
    //刷新
    public void refresh(List<TeamProductionBean.DataBean.RowsBean> list) {
        this.list = list;
        // Rebinds every row, with no per-item change notifications.
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type comes from getItemViewType, so each holder class pairs with exactly one
        // layout.
        if(viewType == TYPE_NODATA){
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, parent, false);
            return new NoDataViewHolder(view);
        }else if(viewType == TYPE_FOOTER){
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, parent, false);
            return new FootViewHolder(view);
        }else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_faxian ,parent ,false);
            return new MyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Footer and no-data rows need no binding, and only content rows are safe to cast to
        // MyViewHolder.
        if(getItemViewType(position) == TYPE_CONTENT ) {
            final MyViewHolder hd = (MyViewHolder) holder;
            // The pin control shows only for roles 4 and 6, and its label follows whether the
            // post's isTop flag is 1.
            if (SourceMaterialActivity.myRole == 4 || SourceMaterialActivity.myRole == 6) {
                hd.isTop.setVisibility(View.VISIBLE);
                if (list.get(position).getIsTop() == 1) {
                    hd.isTop.setText("取消置顶");
                } else {
                    hd.isTop.setText("置顶");
                }
                hd.isTop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onOnItemClick(position);
                    }
                });
            } else {
                hd.isTop.setVisibility(View.GONE);
            }

            // Delete shows for roles 4 and 6 on any post, and for roles 1 and 5 only on posts
            // whose userId equals the stored current user id.
            if (SourceMaterialActivity.myRole == 4 || SourceMaterialActivity.myRole == 6 || ((SourceMaterialActivity.myRole == 1 || SourceMaterialActivity.myRole == 5) && list.get(position).getUserId() == SourceMaterialActivity.myUserId)) {
                hd.deleteTv.setVisibility(View.VISIBLE);
                hd.deleteTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.delete(position);
                    }
                });
            } else {
                hd.deleteTv.setVisibility(View.GONE);
            }
            // These defaults are set on every bind so a recycled row starts from the same state
            // before the type branch runs.
            hd.music.setVisibility(View.GONE);
            hd.fenxiang.setVisibility(View.VISIBLE);

            //  1 是文本 2是图片 3是视频
            if (list.get(position).getType() == 1) {
                // Text posts use a full-opacity share icon and hide both media areas.
                hd.fenxiang.setAlpha(1f);
                hd.nineGridTestLayout.setVisibility(View.GONE);
                hd.videoRl.setVisibility(View.GONE);
            } else if (list.get(position).getType() == 2) {
                hd.fenxiang.setAlpha(1f);
                // The plain fileUrl is used only when fileUrlSafety is empty; otherwise the safety
                // URLs are mapped through Utils.getUrl first.
                if (StringUtil.isEmpty(list.get(position).getFileUrlSafety())) {
                    if (!StringUtil.isEmpty(list.get(position).getFileUrl())) {
                        // Splits the comma-separated URLs: "a.jpg,b.jpg" gives two entries and
                        // shows the grid, while "a.jpg" gives one entry and shows the single image
                        // view.
                        final List<String> resultList = new ArrayList<String>(Arrays.asList(list.get(position).getFileUrl().split(",")));
                        if (resultList.size() > 1) {
                            hd.nineGridTestLayout.setVisibility(View.VISIBLE);
                            hd.nineGridTestLayout.setIsShowAll(true);// 设置是否显示全部图片
                            hd.nineGridTestLayout.setUrlList(resultList);
                            hd.videoRl.setVisibility(View.GONE);
                        } else {
                            hd.nineGridTestLayout.setVisibility(View.GONE);
                            hd.videoRl.setVisibility(View.VISIBLE);
                            hd.imgPlay.setVisibility(View.GONE);
                            // Restores the layout params taken from the inflated layout, since a
                            // video row's snapshot callback may have replaced them on this
                            // recycled holder.
                            hd.videoRl.setLayoutParams(hd.videoRlParams);
                            // The thumbnail gets a resize suffix, but the preview opened on click
                            // uses the unmodified URLs.
                            GlideLoadUtils.getInstance().glideLoadGridImage(context, resultList.get(0) + "?x-oss-process=image/resize,p_30", hd.videoView, 20);
                            hd.videoRl.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    List<LocalMedia> images = new ArrayList<>();
                                    for (String imgUrl : resultList) {
                                        LocalMedia localMedia = new LocalMedia();
                                        localMedia.setPath(imgUrl);
                                        images.add(localMedia);
                                    }
                                    // Opens the full-screen preview at index 0 over all URLs,
                                    // which requires the context to be an Activity.
                                    PictureSelector.create((Activity) context)
                                            .themeStyle(R.style.picture_QQ_style)
                                            .openExternalPreview(0, images);
                                }
                            });
                        }
                    }
                } else {
                    // Each safety URL is converted one by one, so the count used below equals the
                    // number of comma-separated parts.
                    final List<String> resultList = new ArrayList<String>(Arrays.asList(list.get(position).getFileUrlSafety().split(",")));
                    final List<String> fileUrlSafetyAfter = new ArrayList<>();
                    for (String url : resultList) {
                        fileUrlSafetyAfter.add(Utils.getUrl(url));
                    }
                    // Applies the same one-versus-many rule as the plain-URL branch, but to the
                    // converted URLs.
                    if (fileUrlSafetyAfter.size() > 1) {
                        hd.nineGridTestLayout.setVisibility(View.VISIBLE);
                        hd.nineGridTestLayout.setIsShowAll(true);// 设置是否显示全部图片
                        hd.nineGridTestLayout.setUrlList(fileUrlSafetyAfter);
                        hd.videoRl.setVisibility(View.GONE);
                    } else {
                        hd.nineGridTestLayout.setVisibility(View.GONE);
                        hd.videoRl.setVisibility(View.VISIBLE);
                        hd.imgPlay.setVisibility(View.GONE);
                        hd.videoRl.setLayoutParams(hd.videoRlParams);
                        GlideLoadUtils.getInstance().glideLoadGridImage(context, fileUrlSafetyAfter.get(0) + "?x-oss-process=image/resize,p_30", hd.videoView, 20);
                        hd.videoRl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                List<LocalMedia> images = new ArrayList<>();
                                for (String imgUrl : fileUrlSafetyAfter) {
                                    LocalMedia localMedia = new LocalMedia();
                                    localMedia.setPath(imgUrl);
                                    images.add(localMedia);
                                }
                                PictureSelector.create((Activity) context)
                                        .themeStyle(R.style.picture_QQ_style)
                                        .openExternalPreview(0, images);
                            }
                        });
                    }
                }
            } else if (list.get(position).getType() == 3) {
                // 按视频截帧的宽高调整视频区域的尺寸
                Glide.with(context).asBitmap().load(Utils.getFaXianUrl(list.get(position)) + "?x-oss-process=video/snapshot,t_1,m_fast").skipMemoryCache(true).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Runs when the video snapshot bitmap arrives, and resizes videoRl to
                        // match that frame's proportions if the holder still shows this row.
                        if (hd.getAdapterPosition() != position) {
                            // A different adapter position means this holder was rebound to
                            // another row, or the data changed, while the bitmap was loading, so
                            // resizing now would distort the wrong row.
                            return;
                        }
                        int widthA = resource.getWidth();
                        int heightA = resource.getHeight();
                        // For a landscape frame, the width fills the screen width minus dp2px(50),
                        // and the height is scaled by the factor AddChangeSYActivity.div returns.
                        if (widthA > heightA) {
                            int heightAfter = (int) (heightA * AddChangeSYActivity.div(context.getResources().getDisplayMetrics().widthPixels - Utils.dp2px(context, 50), widthA, 2));
                            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightAfter);
                            // The 25 dp left and right margins add up to the 50 dp taken off the
                            // width above.
                            linearParams.topMargin = Utils.dp2px(context, 10);
                            linearParams.leftMargin = Utils.dp2px(context, 25);
                            linearParams.rightMargin = Utils.dp2px(context, 25);
                            linearParams.bottomMargin = Utils.dp2px(context, 10);
                            hd.videoRl.setLayoutParams(linearParams);
                        } else {
                            // A portrait or square frame gets a fixed height of dp2px(300), with
                            // its width scaled from the frame width by the div factor.
                            int heightAfter = Utils.dp2px(context, 300);
                            int widthAfter = (int) (widthA * AddChangeSYActivity.div(heightAfter, heightA, 2));
                            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(widthAfter, heightAfter);
                            linearParams.topMargin = Utils.dp2px(context, 10);
                            linearParams.leftMargin = Utils.dp2px(context, 25);
                            linearParams.rightMargin = Utils.dp2px(context, 25);
                            linearParams.bottomMargin = Utils.dp2px(context, 10);
                            hd.videoRl.setLayoutParams(linearParams);
                        }
                    }
                });
                // Video posts dim the share icon, because tapping share on a video only shows a
                // toast.
                hd.fenxiang.setAlpha(0.5f);
                hd.nineGridTestLayout.setVisibility(View.GONE);
                hd.imgPlay.setVisibility(View.VISIBLE);
                hd.videoRl.setVisibility(View.VISIBLE);

                // This fills videoView with the snapshot thumbnail, separately from the sizing
                // request above, and chooses plain or safety URL by the same rule as image posts.
                if (StringUtil.isEmpty(list.get(position).getFileUrlSafety())) {
                    GlideLoadUtils.getInstance().glideLoadGridImage(context, list.get(position).getFileUrl() + "?x-oss-process=video/snapshot,t_1,m_fast", hd.videoView, 20);
                } else {
                    GlideLoadUtils.getInstance().glideLoadGridImage(context, Utils.getUrl(list.get(position).getFileUrlSafety()) + "?x-oss-process=video/snapshot,t_1,m_fast", hd.videoView, 20);
                }
                // 点击播放视频
                hd.videoRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The URL is read from the list again at click time, using the position
                        // bound here.
                        if (StringUtil.isEmpty(list.get(position).getFileUrlSafety())) {
                            PictureSelector.create((Activity) context).externalPictureVideo(list.get(position).getFileUrl());
                        } else {
                            PictureSelector.create((Activity) context).externalPictureVideo(Utils.getUrl(list.get(position).getFileUrlSafety()));
                        }
                    }
                });

            }
            // Both createTime and time show the post's creation time.
            hd.createTime.setText(list.get(position).getCreateTime()+"");
            hd.content.setText(list.get(position).getContent());
            hd.content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Uses the android.text ClipboardManager, whose setText copies plain text.
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(list.get(position).getContent() + "");
                    ToastUtil.ToastMsgShort(context, "文案已复制到剪贴板");
                    // Returning false leaves the long click unconsumed.
                    return false;
                }
            });
            hd.time.setText(list.get(position).getCreateTime());
            hd.downloadNum.setText("下载");
            hd.price.setVisibility(View.GONE);
            // Avatar loading also casts the context to Activity.
            GlideLoadUtils.getInstance().glideLoadAvatar((Activity) context, list.get(position).getUserAvatar(), hd.avatar);
            hd.nameTv.setText(list.get(position).getUserName());

            hd.deleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.delete(position);
                }
            });
            hd.isTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onOnItemClick(position);
                }
            });
            hd.fenxiang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Text and image posts may be shared, while video posts only get a toast.
                    if (list.get(position).getType() == 1 || list.get(position).getType() == 2) {
                        // picNumber stays 0 when both URL fields are empty, so such posts always
                        // pass the limit check.
                        int picNumber = 0;
                        if (StringUtil.isEmpty(list.get(position).getFileUrlSafety())) {
                            if (!StringUtil.isEmpty(list.get(position).getFileUrl())) {
                                List<String> curList = new ArrayList<>(Arrays.asList(list.get(position).getFileUrl().split(",")));
                                picNumber = curList.size();
                            }
                        } else {
                            List<String> curList = new ArrayList<>(Arrays.asList(list.get(position).getFileUrlSafety().split(",")));
                            picNumber = curList.size();
                        }
                        // Example: an image post with "a,b,c" counts 3 and is refused. Any text
                        // post, or an image post with two or fewer URLs, copies its text to the
                        // clipboard before the listener gets the id, content and type.
                        if (list.get(position).getType() == 2 && picNumber > 2) {
                            ToastUtil.ToastMsgShort(context, "超过2张图片无法进行分享，请使用下载功能");
                        } else {
                            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setText(list.get(position).getContent() + "");
                            listener.fenxiang(position, list.get(position).getId() + "", list.get(position).getContent() + "", list.get(position).getType());
                        }
                    } else {
                        ToastUtil.ToastMsgShort(context, "抱歉，微信不支持分享视频，请下载后到微信发布");
                    }
                }
            });

            // The icon and the label both trigger the same download callback.
            hd.downloadImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.xiazai(position, list.get(position).getId() + "", list.get(position).getType());
                }
            });
            hd.downloadNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.xiazai(position, list.get(position).getId() + "", list.get(position).getType());
                }
            });
            // A null or empty source hides the label, so a recycled row cannot keep showing an
            // earlier post's source.
            if (list.get(position).getSource() == null || list.get(position).getSource().equals("")) {
                hd.source.setVisibility(View.GONE);
            } else {
                hd.source.setVisibility(View.VISIBLE);
                hd.source.setText("来源：" + list.get(position).getSource());
            }
        }
        layoutManager.getChildCount();
        layoutManager.getItemCount();
        layoutManager.findLastVisibleItemPosition();
        }

    @Override
    public int getItemCount() {
        // The count is always one more than the number of posts, leaving room for the footer or
        // the no-data row.
        return getnumber();
    }
    /**
     * Returns 1 for a null list, so the adapter still reports a single row.
     */
    int getnumber() {
        if (list != null) {
            return list.size() + 1;
        }
        return 1;
    }
    /**
     * Looks up each row view once per inflated item_faxian layout so binding does not repeat the
     * searches.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView music, imgPlay;
        ImageView videoView, fenxiang, downloadImg;
        CircleImageView avatar;
        TextView content, nameTv, time, source, createTime;
        NineGridTestLayout nineGridTestLayout;
        TextView deleteTv, price, downloadNum, isTop, total;
        LinearLayout vipLL;

        RelativeLayout videoRl;
        /**
         * Holds videoRl's layout params as inflated, so image rows can put them back after a video
         * row has resized videoRl.
         */
        ViewGroup.LayoutParams videoRlParams;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.source = (TextView) itemView.findViewById(R.id.source);
            this.music = (ImageView) itemView.findViewById(R.id.music);
            this.nineGridTestLayout = (NineGridTestLayout) itemView.findViewById(R.id.layout_nine_grid);
            this.content = (TextView) itemView.findViewById(R.id.content);
            this.time = (TextView) itemView.findViewById(R.id.time);
            this.videoRl = (RelativeLayout) itemView.findViewById(R.id.video_rl);
            // Captured in the constructor, before any bind can replace these params.
            this.videoRlParams = videoRl.getLayoutParams();
            this.videoView = (ImageView) itemView.findViewById(R.id.video_view);
            this.imgPlay = (ImageView) itemView.findViewById(R.id.img_play);
            this.avatar = (CircleImageView) itemView.findViewById(R.id.header_icon);
            this.fenxiang = (ImageView) itemView.findViewById(R.id.fenxiang);
            this.downloadNum = (TextView) itemView.findViewById(R.id.downloadNum);
            this.downloadImg = (ImageView) itemView.findViewById(R.id.download_img);
            this.deleteTv = (TextView) itemView.findViewById(R.id.delete_tv);
            this.total = (TextView) itemView.findViewById(R.id.total);
            this.price = (TextView) itemView.findViewById(R.id.price);
            this.nameTv = (TextView) itemView.findViewById(R.id.name_tv);
            this.vipLL = (LinearLayout) itemView.findViewById(R.id.vip_ll);
            this.isTop = (TextView) itemView.findViewById(R.id.isTop);
            this.createTime = (TextView) itemView.findViewById(R.id.create_time);

        }
    }

    //自定义一个ViewHolder空布局
    private class NoDataViewHolder extends RecyclerView.ViewHolder{
        ImageView noDataImg;
        public NoDataViewHolder(View itemView) {
            super(itemView);
            noDataImg = (ImageView) itemView.findViewById(R.id.no_data_img);
        }
    }

    //尾布局ViewHolder，显示加载条
    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View itemView) {
            super(itemView);
            contentLoadingProgressBar = (ContentLoadingProgressBar) itemView.findViewById(R.id.pb_progress);
        }
    }
}
