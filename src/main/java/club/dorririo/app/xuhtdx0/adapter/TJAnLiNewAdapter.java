/*
 * Binds a RecyclerView feed of production rows, each shown as text only, a multi-image grid, one
 * sized image or an inline looping video. The content rows are followed by one footer row, or a
 * single no-data row replaces them when the list is null or empty. onBindViewHolder resets a
 * reused holder's views, fills them from the row and attaches click handlers that capture the
 * row's position. Share and download taps run a chain of network calls: getWxLogo checks the
 * watermark, judgePayProduction checks payment and balance, and downloadedProduction records the
 * purchase, with AllChangeSYActivity opened at the end. State is shared through the row list,
 * myMp, the static palyIndex and static flags on FaXianFragment, FaXianAdapter and
 * FaXianGZFragment.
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

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Positions 0 to size-1 are content rows and position size is the footer. The constructor's
 * context is cast to Activity for avatar loading and image preview, so it must be an Activity.
 */
public class TJAnLiNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * "-1" means the first row gets no rank badge; "1", "2" and "3" pick the week, month and day
     * badge text in onBindViewHolder.
     */
    String typeStr = "-1";
    /**
     * Receives delete taps through onOnItemClick and like taps through zan; the adapter changes no
     * like or delete state itself.
     */
    MyItemCallbackListener listener;
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;  //说明是带有Footer的
    private static final int TYPE_NODATA = 2;  //说明是无数据的

    /**
     * Item count is the row count plus one footer, or 1 when the list is null. With 10 rows this
     * gives 11 and position 10 is the footer. With an empty list it gives 1, which getItemViewType
     * reports as the no-data row.
     */
    int getnumber(){
        if(list!=null){
            return list.size()+1;
        }else{
            return 1;
        }
    }
    LinearLayoutManager layoutManager;
    List<ProductionBean.DataBean.RowsBean> list;
    int type;

    /**
     * Keeps the caller's list reference rather than a copy, so the caller and this adapter see the
     * same rows and the same setStart and setAttentionStatus changes.
     */
    public TJAnLiNewAdapter(Context mContext, List<ProductionBean.DataBean.RowsBean> rowsBeans,
                            LinearLayoutManager layoutManager, int type, MyItemCallbackListener item, String typeStr) {
        this.context=mContext;
        this.list=rowsBeans;
        this.type = type;
        this.layoutManager = layoutManager;
        this.listener = item;
        this.typeStr = typeStr;
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty list makes every position the no-data type; since getnumber() is 1 in
        // both cases, exactly one no-data row is shown.
        if(list == null || list.size() == 0){
            return TYPE_NODATA;
        }
        // The last position is the footer; with 5 rows, position 5 is the footer and 0 to 4 are
        // content.
        if(position==getnumber()-1) {
            return TYPE_FOOTER;
        }else{
            return TYPE_CONTENT;
        }
    }


    public void refresh(List<ProductionBean.DataBean.RowsBean> rowsBeanList) {
        // Replaces the list and redraws every item. setList below swaps the list without
        // notifying, so its caller must notify the adapter before the RecyclerView next reads the
        // size.
        this.list = rowsBeanList;
        notifyDataSetChanged();
    }

    public void setList(List<ProductionBean.DataBean.RowsBean> rowsBeanList) {
        this.list = rowsBeanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Each view type gets its own layout and holder. onBindViewHolder casts to MyViewHolder
        // only for content positions, so the types returned here and in getItemViewType must stay
        // matched.
        if (viewType == TYPE_NODATA) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.activity_main_nodata, viewGroup, false);
            return new NoDataViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.activity_main_foot, viewGroup, false);
            return new FootViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_faxian, viewGroup, false);

        return new MyViewHolder(view);
    }

    /**
     * Holds the footer's progress bar; onBindViewHolder sets nothing on footer rows, so the bar
     * shows whatever its layout defines.
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View view) {
            super(view);
            contentLoadingProgressBar = (ContentLoadingProgressBar) view.findViewById(R.id.pb_progress);
        }
    }

    /**
     * Holds the empty-state image; nothing is bound to it after inflation.
     */
    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        ImageView noDataImg;

        public NoDataViewHolder(View view) {
            super(view);
            noDataImg = (ImageView) view.findViewById(R.id.no_data_img);
        }
    }

    /**
     * The player of whichever video last reported its first rendered frame. The mute button on any
     * row changes this player's volume, and it stays null until some video starts rendering.
     */
    MediaPlayer myMp;
    /**
     * Position of the row whose video was last started by a tap, or -1 when none. Being static, it
     * is shared by every instance of this adapter.
     */
    public static int palyIndex = -1;
    int selType = 1;  //1:下载  2：分享

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {
        // Footer and no-data rows take no per-position data, so only content rows are bound. Every
        // content view is set again below because holders are reused for other positions.
        if (getItemViewType(position) == TYPE_NODATA) {

        } else if (getItemViewType(position) == TYPE_FOOTER) {

        } else {
            final MyViewHolder holder = (MyViewHolder) holder1;

            //用户查看过的内容缓存到本地
            String anLiIds = ""+ SPUtils.get(context,"ANLI_NUMBER","");
            // Viewed row ids are kept in shared preferences as one comma-separated string, and
            // padding both sides with commas stops partial matches. For stored "12,34" and id 2,
            // ",12,34," does not contain ",2,", so 2 is appended and gives "12,34,2". An id
            // already present is skipped.
            if(!(","+anLiIds+",").contains(","+list.get(position).getId()+",")){
                // The first id is written alone so the stored string never starts with a comma.
                if(anLiIds.equals("")){
                    SPUtils.put(context,"ANLI_NUMBER",""+list.get(position).getId());
                }else{
                    anLiIds += ("," + list.get(position).getId());
                    SPUtils.put(context,"ANLI_NUMBER",anLiIds);
                }
            }

            //会员标签显示
            holder.vipIcon.setVisibility(View.GONE);
            // vipIcon was hidden just before, so a null expire time or one that fails to parse
            // leaves it hidden. It is shown only while the parsed time lies after the current
            // clock.
            if(list.get(position).getExpireTime()!=null){
                try {
                    if (StringUtil.dateFormaters.get().parse("" + list.get(position).getExpireTime()).getTime()
                            > System.currentTimeMillis()) {
                        holder.vipIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.vipIcon.setVisibility(View.GONE);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            //下载免责协议
            holder.createTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the download disclaimer page in WebActivity only when
                    // ActivityUtils.isFastClick() returns true, the same guard the avatar, level
                    // and follow taps use.
                    if (ActivityUtils.isFastClick()) {
                        context.startActivity(new Intent()
                                .putExtra("title", "用户下载作品免责协议政策")
                                .putExtra("url", "http://app.example/zs/html/xiazai_Privacy.html")
                                .setClass(context, WebActivity.class));
                    }
                }
            });
            //底部反馈按钮
            holder.fankui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ActivityUtils.isFastClick()) {
                        // Passes the row id as a string with type "1" to FeedbackActivity.
                        context.startActivity(new Intent()
                                .putExtra("id", "" + list.get(position).getId())
                                .putExtra("type", "1")
                                .setClass(context, FeedbackActivity.class));
                    }
                }
            });


            //先隐藏各媒体View
            holder.createTime.setVisibility(View.VISIBLE);
            // Hides every media container first so a reused holder never keeps a previous row's
            // grid, photo or video; each type branch below turns its own views back on. createTime
            // and gzTv are forced visible for the same reason.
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
            holder.jxImg.setVisibility(View.GONE);
            //底部标签
            if(position==0){
                // Only the first row carries the section title; other rows hide it so a reused
                // first-row holder loses it.
                holder.bottomTitle.setVisibility(View.VISIBLE);
                holder.bottomTitle.setText("推荐案例");
            }else{
                holder.bottomTitle.setVisibility(View.GONE);
            }

            //显示排行榜图标
            if (position == 0 && !typeStr.equals("-1")) {  //如果是第一条数据则显示排序
                // On the first row, when typeStr is not "-1", multi-image rows use jxImgImg as the
                // rank badge, single-image rows jxOneImgImg and other types jxImgVideo, with the
                // text picked by typeStr. A typeStr outside "1" to "3" shows the badge with
                // whatever text it held. The type 2 and 3 branches below set jxImgImg and
                // jxImgVideo visibility again from getIsGoods(), so for those types the final
                // visibility follows isGoods.
                holder.bottomxian.setVisibility(View.GONE);
                holder.bottomxian2.setVisibility(View.VISIBLE);
                if (list.get(position).getType() == 2) {  //图片
                    if (Utils.getFaXianListUrl(list.get(position)).size() > 1) {
                        holder.jxImgImg.setVisibility(View.VISIBLE);
                        holder.jxImgVideo.setVisibility(View.GONE);
                        holder.jxOneImgImg.setVisibility(View.GONE);
                        if (typeStr.equals("1")) {
                            Log.i("123123123", "" + position + "周榜1111111");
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
                        holder.jxImgVideo.setVisibility(View.GONE);
                        holder.jxOneImgImg.setVisibility(View.VISIBLE);
                        if (typeStr.equals("1")) {
                            Log.i("123123123", "周榜2222222222");
                            holder.jxOneImgImg.setText("周榜");
                            holder.jxOneImgImg.setBackgroundResource(R.mipmap.rank_bg);
                        } else if (typeStr.equals("2")) {
                            holder.jxOneImgImg.setText("月榜");
                            holder.jxOneImgImg.setBackgroundResource(R.mipmap.rank_bg);
                        } else if (typeStr.equals("3")) {
                            holder.jxOneImgImg.setText("日榜");
                            holder.jxOneImgImg.setBackgroundResource(R.mipmap.rank_bg);
                        }
                    }
                } else {  //非图片
                    holder.jxImgImg.setVisibility(View.GONE);
                    holder.jxImgVideo.setVisibility(View.VISIBLE);
                    if (typeStr.equals("1")) {
                        Log.i("123123123", "周榜333333333333");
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
                // Every row but the first, and also the first row when typeStr is "-1", shows the
                // other divider. These rows use jxOneImgImg as the goods marker, shown only when
                // getIsGoods() is 1.
                Log.i("123123123", "" + position + "       444444444444");
                holder.bottomxian.setVisibility(View.VISIBLE);
                holder.bottomxian2.setVisibility(View.GONE);
                holder.jxImgImg.setVisibility(View.GONE);
                holder.jxImgVideo.setVisibility(View.GONE);
                if (list.get(position).getIsGoods() == 1) {
                    holder.jxOneImgImg.setVisibility(View.VISIBLE);
                } else {
                    holder.jxOneImgImg.setVisibility(View.GONE);
                }
            }

            //文字
            if (list.get(position).getType() == 1) {
                // Text-only rows keep the share icon fully opaque and show no media, since all
                // media views were hidden above.
                holder.fenxiang.setAlpha(1f);
                holder.nineGridTestLayout.setVisibility(View.GONE);
                holder.ngLL.setVisibility(View.GONE);
            } else if (list.get(position).getType() == 2) {  //九宫格
                // Image rows show the nine-grid when they have two or more URLs, the single photo
                // sized to its bitmap when they have exactly one, and only the text when they have
                // none.
                holder.fenxiang.setAlpha(1f);
                holder.nineGridTestLayout.setOnClick(true);
                holder.nineGridTestLayout.setIsShowSy(true);
                holder.nineGridTestLayout.setVisibility(View.GONE);
                holder.ngLL.setVisibility(View.GONE);
                // Utils.getFaXianListUrl is called anew for each check, so the badge checks above
                // and this list come from separate calls on the same row.
                if (Utils.getFaXianListUrl(list.get(position)).size() > 0) {
                    final List<String> faXianListUrl = Utils.getFaXianListUrl(list.get(position));
                    Log.i("getFaXianListUrl", "" + faXianListUrl.get(0) + "----------------------" + list.get(position).getContent());
                    if (faXianListUrl.size() > 1) {
                        // Multi-image rows hand the URL list to the grid view and keep the
                        // single-photo and video containers hidden.
                        holder.nineGridTestLayout.setIsShowAll(true);
                        holder.nineGridTestLayout.setUrlList(faXianListUrl);
                        holder.nineGridTestLayout.setVisibility(View.VISIBLE);
                        holder.ngLL.setVisibility(View.VISIBLE);
                        holder.videoRl.setVisibility(View.GONE);
                        holder.mVideoView.setVisibility(View.GONE);
                        holder.videoView.setVisibility(View.GONE);
                        holder.photo.setVisibility(View.GONE);
                        holder.oneimgRl.setVisibility(View.GONE);
                    } else { //如果长图改为显示整图
                        holder.nineGridTestLayout.setVisibility(View.GONE);
                        holder.ngLL.setVisibility(View.GONE);
                        holder.videoRl.setVisibility(View.GONE);
                        holder.mVideoView.setVisibility(View.GONE);
                        holder.videoView.setVisibility(View.GONE);
                        holder.imgPlay.setVisibility(View.GONE);
                        holder.photo.setVisibility(View.VISIBLE);
                        holder.oneimgRl.setVisibility(View.VISIBLE);
                        // This Glide load only reads the bitmap's size to set oneimgRl's layout;
                        // the GlideLoadUtils call after it fills the photo. skipMemoryCache(true)
                        // keeps this bitmap out of Glide's memory cache.
                        Glide.with(context).asBitmap()
                                .load(faXianListUrl.get(0) + "?x-oss-process=image/resize,p_70")
                                .skipMemoryCache(true).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // The load finishes later. If the holder now shows another
                                // position, the callback returns so one row's image size is never
                                // applied to another row's container.
                                if (holder.getAdapterPosition() != position) return;
                                int width = resource.getWidth();
                                int height = resource.getHeight();
                                // For a landscape image the container spans the width, and its
                                // height is the image height times
                                // AddChangeSYActivity.div(screenWidth, width, 2). screenWidth is
                                // the display width less 50dp, matching the 25dp side margins. If
                                // that ratio comes out as 0.5, an image 1240px high gets a 620px
                                // container.
                                if (width > height) { //如果是横的
                                    int screenWidth = context.getResources().getDisplayMetrics().widthPixels - Utils.dp2px(context, 50);  //屏幕宽度减去边距
                                    double div = AddChangeSYActivity.div(screenWidth, width, 2);
                                    int miHeight = (int) (height * div);
                                    //修改控件宽高
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, miHeight
                                    );
                                    params.topMargin = Utils.dp2px(context, 10);
                                    params.leftMargin = Utils.dp2px(context, 25);
                                    params.rightMargin = Utils.dp2px(context, 25);
                                    params.bottomMargin = Utils.dp2px(context, 10);
                                    holder.oneimgRl.setLayoutParams(params);
                                } else {    //如果是竖的
                                    int miHeight = Utils.dp2px(context, 300);
                                    double div = AddChangeSYActivity.div(miHeight, height, 2);
                                    int miWidth = (int) (width * div);
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(miWidth, miHeight);
                                    params.topMargin = Utils.dp2px(context, 10);
                                    params.leftMargin = Utils.dp2px(context, 25);
                                    params.rightMargin = Utils.dp2px(context, 25);
                                    params.bottomMargin = Utils.dp2px(context, 10);
                                    holder.oneimgRl.setLayoutParams(params);
                                }
                            }
                        });
                        // Loads the same URL and suffix into the visible photo; the sizing target
                        // above only changes oneimgRl's layout params.
                        GlideLoadUtils.getInstance().glideLoad(context, faXianListUrl.get(0) + "?x-oss-process=image/resize,p_70", holder.photo);
                        holder.photo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Without a stored token the tap goes to LoginActivity. With one
                                // it wraps every URL in a LocalMedia and opens PictureSelector's
                                // external preview at index 0, which needs the context to be an
                                // Activity.
                                if (SPUtils.get(context, "PERSONAL_TOKEN", "").equals("")) {
                                    context.startActivity(new Intent().setClass(context, LoginActivity.class));
                                } else {
                                    holder.nineGridTestLayout.setIsShowSy(true);
                                    List<LocalMedia> mediaList = new ArrayList<>();
                                    for (String pathImg : faXianListUrl) {
                                        LocalMedia localMedia = new LocalMedia();
                                        localMedia.setPath(pathImg);
                                        mediaList.add(localMedia);
                                    }
                                    PictureSelector.create((Activity) context)
                                            .themeStyle(R.style.picture_QQ_style)
                                            .openExternalPreview(0, mediaList, true);
                                }
                            }
                        });
                    }
                }
                // Image rows use jxImgImg as the goods badge, following getIsGoods(), and always
                // hide jxImgVideo, overriding the first-row rank badge set earlier.
                if (list.get(position).getIsGoods() == 1) {
                    holder.jxImgImg.setVisibility(View.VISIBLE);
                    holder.jxImgVideo.setVisibility(View.GONE);
                } else {
                    holder.jxImgImg.setVisibility(View.GONE);
                    holder.jxImgVideo.setVisibility(View.GONE);
                }
            } else if (list.get(position).getType() == 3) {  //视频
                // A frame URL of the video is loaded only to size videoRl, using the same
                // landscape and portrait rules and the same position guard as the single image.
                // GlideLoadUtils then shows that frame in the cover ImageView.
                Glide.with(context).asBitmap().load(Utils.getFaXianUrl(list.get(position)) + "?x-oss-process=video/snapshot,t_1,m_fast")
                        .skipMemoryCache(true).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (holder.getAdapterPosition() != position) return;
                        int width = resource.getWidth();
                        int height = resource.getHeight();
                        if (width > height) { //如果是横的
                            int screenWidth = context.getResources().getDisplayMetrics().widthPixels - Utils.dp2px(context, 50);  //屏幕宽度减去边距
                            double div = AddChangeSYActivity.div(screenWidth, width, 2);
                            int miHeight = (int) (height * div);
                            //修改控件宽高
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, miHeight
                            );
                            params.topMargin = Utils.dp2px(context, 10);
                            params.leftMargin = Utils.dp2px(context, 25);
                            params.rightMargin = Utils.dp2px(context, 25);
                            params.bottomMargin = Utils.dp2px(context, 10);
                            holder.videoRl.setLayoutParams(params);
                        } else {    //如果是竖的
                            int miHeight = Utils.dp2px(context, 300);
                            double div = AddChangeSYActivity.div(miHeight, height, 2);
                            int miWidth = (int) (width * div);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(miWidth, miHeight);
                            params.topMargin = Utils.dp2px(context, 10);
                            params.leftMargin = Utils.dp2px(context, 25);
                            params.rightMargin = Utils.dp2px(context, 25);
                            params.bottomMargin = Utils.dp2px(context, 10);
                            holder.videoRl.setLayoutParams(params);
                        }
                    }
                });

                // Video rows show the share icon at half opacity, and both share handlers toast
                // for type 3 instead of sharing. The cover, play icon and VideoView start visible;
                // the cover is hidden only once rendering starts.
                holder.fenxiang.setAlpha(0.5f);
                holder.nineGridTestLayout.setVisibility(View.GONE);
                holder.ngLL.setVisibility(View.GONE);
                holder.imgPlay.setVisibility(View.VISIBLE);
                holder.videoRl.setVisibility(View.VISIBLE);
                holder.mVideoView.setVisibility(View.VISIBLE);
                holder.videoView.setVisibility(View.VISIBLE);
                GlideLoadUtils.getInstance().glideLoad(context, Utils.getFaXianUrl(list.get(position)) + "?x-oss-process=video/snapshot,t_1,m_fast", holder.videoView);
                // The mute icon mirrors the static FaXianFragment.isOpenVoice flag, which that
                // fragment and every video row share.
                if (FaXianFragment.isOpenVoice) {
                    holder.music.setImageDrawable(context.getResources().getDrawable(R.mipmap.vip_bofang));
                } else {
                    holder.music.setImageDrawable(context.getResources().getDrawable(R.mipmap.vip_mute));
                }
                holder.music.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sound toggles only when a player exists and this row's cover is GONE,
                        // meaning this row's video has shown its first frame. The tap then flips
                        // the shared flag, sets myMp's volume to 0 or 1 on both channels and swaps
                        // the icon. In any other state it does nothing.
                        if (FaXianFragment.isOpenVoice) {   //播放
                            if (myMp != null) {
                                int visibility = holder.videoView.getVisibility();
                                if (View.GONE == visibility) {
                                    myMp.setVolume(0, 0);
                                    FaXianFragment.isOpenVoice = false;
                                    holder.music.setImageDrawable(context.getResources().getDrawable(R.mipmap.vip_mute));
                                }
                            }
                        } else {  //静音

                            if (myMp != null) {
                                int visibility = holder.videoView.getVisibility();
                                if (View.GONE == visibility) {
                                    myMp.setVolume(1, 1);
                                    FaXianFragment.isOpenVoice = true;
                                    holder.music.setImageDrawable(context.getResources().getDrawable(R.mipmap.vip_bofang));
                                }
                            }
                        }
                    }
                });
                //播放视频
                String path = Utils.getFaXianUrl(list.get(position));
                // The URI is set on every bind, but playback starts only when dianji is tapped.
                holder.mVideoView.setVideoURI(Uri.parse(path));
                holder.mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // Playback is muted at preparation and gets its real volume from
                        // isOpenVoice only at the first rendered frame, so no sound plays before
                        // the picture appears.
                        mediaPlayer.setVolume(0, 0);
                        //开始渲染画面后的监听
                        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                            @Override
                            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                // At the first rendered frame this player becomes myMp and takes
                                // its volume from the shared flag. The cover, play icon, progress
                                // bar and the VideoView's background are then removed. Other info
                                // events are ignored but still reported as handled.
                                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                    myMp = mp;
                                    if (FaXianFragment.isOpenVoice) {
                                        myMp.setVolume(1, 1);    //1有声音, 0 没声音
                                    } else {
                                        myMp.setVolume(0, 0);  //1有声音, 0 没声音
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
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        // Restarts the video on completion and turns looping on, so from then on
                        // the MediaPlayer repeats by itself.
                        mediaPlayer.start();
                        mediaPlayer.setLooping(true);
                    }
                });

                // On error the cover and play icon return, the spinner hides and a toast appears.
                // Returning true marks the error as handled, so VideoView shows no dialog of its
                // own and no completion callback follows.
                holder.mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                        // 播放错误时的监听
                        holder.jiazai.setVisibility(View.GONE);
                        holder.videoView.setVisibility(View.VISIBLE);
                        holder.imgPlay.setVisibility(View.VISIBLE);
                        ToastUtil.ToastMsgShort(context, "视频播放失败");
                        return true;
                    }
                });
                holder.dianji.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap toggles playback. Pausing hides the VideoView, shows the cover,
                        // marks the row stopped and clears palyIndex. Starting shows the spinner
                        // until the first frame and marks the row started. If another row was
                        // playing, that row is marked stopped and rebound: with row 1 playing, a
                        // tap on row 3 calls notifyItemChanged(1) and sets palyIndex to 3. The
                        // size check skips an index no longer inside the list.
                        if (holder.mVideoView.isPlaying()) {
                            holder.mVideoView.pause();
                            holder.mVideoView.setVisibility(View.GONE);
                            holder.videoView.setVisibility(View.VISIBLE);
                            holder.imgPlay.setVisibility(View.VISIBLE);
                            holder.jiazai.setVisibility(View.GONE);
                            list.get(position).setStart(false);
                            palyIndex = -1;
                        } else {
                            holder.mVideoView.start();
                            holder.mVideoView.setVisibility(View.VISIBLE);
                            holder.imgPlay.setVisibility(View.GONE);
                            holder.jiazai.setVisibility(View.VISIBLE);
                            list.get(position).setStart(true);
                            //刷新上次点击播放的view
                            if (palyIndex != -1 && palyIndex != position) {
                                if (palyIndex < list.size()) {
                                    list.get(palyIndex).setStart(false);
                                    notifyItemChanged(palyIndex);
                                }
                            }
                            palyIndex = position;
                        }
                    }
                });
                // Video rows use jxImgVideo as the goods badge and always hide jxImgImg, again
                // overriding the first-row rank badge.
                if (list.get(position).getIsGoods() == 1) {
                    holder.jxImgImg.setVisibility(View.GONE);
                    holder.jxImgVideo.setVisibility(View.VISIBLE);
                } else {
                    holder.jxImgImg.setVisibility(View.GONE);
                    holder.jxImgVideo.setVisibility(View.GONE);
                }
            }

            holder.content.setText(list.get(position).getContent());
            holder.content.onPreDraw();

            // Runs 100 ms later on the main thread's looper, after the TextView has laid out its
            // text, because getLineCount() needs a layout. If the holder was rebound to another
            // position in the meantime, it does nothing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (holder.getAdapterPosition() != position) return;
                    if (holder.content.getLineCount() > 2) { //如果大于两行，显示全文
                        String line = "";
                        if (Utils.getSingleLines(holder.content, 1).length() > 0) {
                            if (Utils.getSingleLines(holder.content, 1).length() > 15) {
                                line = Utils.getSingleLines(holder.content, 0) + Utils.getSingleLines(holder.content, 1).substring(0, 15).replace("\n", "");
                                try {
                                    Utils.putItAway(context, holder.content, list.get(position).getContent(), line, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                line = Utils.getSingleLines(holder.content, 0) + Utils.getSingleLines(holder.content, 1).replace("\n", "");
                                try {
                                    Utils.putItAway(context, holder.content, list.get(position).getContent(), line, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // When the second line is empty, that line itself is passed as the
                            // prefix and the last argument becomes true.
                            line = Utils.getSingleLines(holder.content, 1);
                            Utils.putItAway(context, holder.content, list.get(position).getContent(), line, true);
                        }
                    }
                }
            }, 100L);
            holder.content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Members (UserUtils.userType not 0) get the row text copied to the clipboard.
                    // Others see a login toast when no token is stored, or else a dialog leading
                    // to XuFeiActivity. Returning false leaves the long press unconsumed.
                    if (UserUtils.userType != 0) {//会员
                        //复制文案到剪贴板
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
                        clipboard.setText("" + list.get(position).getContent());
                        ToastUtil.ToastMsgShort(context, "文案已复制到剪贴板");
                    } else {
                        if (SPUtils.get(context, "PERSONAL_TOKEN", "").equals("")) {
                            ToastUtil.ToastMsgShort(context, "需要登录后才能操作");
                        } else {
                            //弹窗询问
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
                    return false;
                }
            });
            // isVip 1 rows show the author's time, download count, price and avatar, and wire the
            // delete button. Other rows show a fixed author name and avatar, "今天" and no price,
            // and clear deleteTv's listener.
            if (list.get(position).getIsVip() == 1) {
                holder.time.setText(StringUtil.friendly_time(list.get(position).getCreateTime()));
                // A zero download count shows the download label instead of "0".
                if (("" + list.get(position).getDownloadNum()).equals("0")) {
                    holder.downloadNum.setText("下载");
                } else {
                    holder.downloadNum.setText("" + list.get(position).getDownloadNum());
                }
                Log.i("下载数量", "数量" + list.get(position).getDownloadNum());
                holder.price.setVisibility(View.VISIBLE);
                holder.price.setText("" + list.get(position).getPrice());
                GlideLoadUtils.getInstance().glideLoadAvatar((Activity) context, list.get(position).getAvatar(), holder.avatar);
                holder.nameTv.setText(list.get(position).getUserName());
                // The delete tap reports only the bound position to the listener; the adapter
                // removes nothing and notifies nothing itself.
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
                holder.nameTv.setText("星禾助手");
                // Non-vip rows clear the delete listener so a reused holder cannot keep a previous
                // row's handler.
                holder.deleteTv.setOnClickListener(null);
            }
            //个人头像点击进入对标页
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the stored "ID" equals the row's author id, the user's own publish page
                    // opens; otherwise TaPublishListActivity opens with the author id as a string.
                    // SPUtils.get must return an Integer here for the cast.
                    if (ActivityUtils.isFastClick()) {
                        if ((int) SPUtils.get(context, "ID", 0) == list.get(position).getUserId()) {
                            context.startActivity(new Intent().setClass(context, MyPublishStatusActivity.class));
                        } else {
                            context.startActivity(new Intent()
                                    .putExtra("userId", "" + list.get(position).getUserId())
                                    .setClass(context, TaPublishListActivity.class));
                        }
                    }
                }
            });
            // Status 2 draws the guanzhu background with green text and any other status draws
            // guanzhu_h with white text. Both clear the label, so only the image shows the state.
            if (list.get(position).getAttentionStatus() == 2) { //关注
                holder.gzTv.setBackground(context.getResources().getDrawable(R.mipmap.guanzhu));
                holder.gzTv.setTextColor(context.getResources().getColor(R.color.text_green));
                holder.gzTv.setText("");
            } else {
                holder.gzTv.setBackground(context.getResources().getDrawable(R.mipmap.guanzhu_h));
                holder.gzTv.setTextColor(context.getResources().getColor(R.color.white));
                holder.gzTv.setText("");
            }
            holder.gzTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ActivityUtils.isFastClick()) {
                        // Status 1 requests type 2, after a confirmation dialog naming the author;
                        // any other status requests type 1 at once. attentionProductionUser then
                        // stores the type as the new status of every row by that author.
                        int type = 1;  //1关注  2取关
                        if (list.get(position).getAttentionStatus() == 1) {
                            type = 2;
                        } else {
                            type = 1;
                        }
                        if (type == 1) {   //关注
                            attentionProductionUser(list, position, holder.gzTv, type);
                        } else {
                            final int attentionType = type;
                            //弹窗询问
                            DialogUtil.cancelAttention(context, list.get(position).getUserName(), new MyOnClickListener() {
                                @Override
                                public void onClick() {
                                    attentionProductionUser(list, position, holder.gzTv, attentionType);
                                }
                            });
                        }
                    }
                }
            });
            holder.fenxiangtv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Share runs only after getWxLogo confirms an approved watermark. Text rows,
                    // and image rows with at most two URLs, go on to judgePayProduction in share
                    // mode. Image rows with more than two URLs get a toast pointing to download,
                    // and video rows get a toast that sharing is unavailable.
                    getWxLogo(context, new MyOnClickListener() {
                        @Override
                        public void onClick() {
                            selType = 2;   //分享
                            if (list.get(position).getType() == 1 || list.get(position).getType() == 2) {
                                if (list.get(position).getType() == 2 &&
                                        Utils.getFaXianListUrl(list.get(position)).size() > 2) { //多图
                                    ToastUtil.ToastMsgShort(context, "超过2张图片无法进行分享，请使用下载功能");
                                } else {
                                    judgePayProduction("" + list.get(position).getId(), position, true);  //是否支付
                                }
                            } else {
                                ToastUtil.ToastMsgShort(context, "抱歉，微信不支持分享视频，请下载后到微信发布");
                            }
                        }
                    });

                }
            });
            // The share icon runs the same watermark check and the same type and image-count rules
            // as the share label above.
            holder.fenxiang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getWxLogo(context, new MyOnClickListener() {
                        @Override
                        public void onClick() {
                            selType = 2;   //分享
                            if (list.get(position).getType() == 1 || list.get(position).getType() == 2) {
                                if (list.get(position).getType() == 2 &&
                                        Utils.getFaXianListUrl(list.get(position)).size() > 2) { //多图
                                    ToastUtil.ToastMsgShort(context, "超过2张图片无法进行分享，请使用下载功能");
                                } else {
                                    judgePayProduction("" + list.get(position).getId(), position, true);  //是否支付
                                }
                            } else {
                                ToastUtil.ToastMsgShort(context, "抱歉，微信不支持分享视频，请下载后到微信发布");
                            }
                        }
                    });

                }
            });
            holder.downloadImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Download taps run the same watermark check and then call judgePayProduction
                    // in download mode, with no type or image-count limit.
                    getWxLogo(context, new MyOnClickListener() {
                        @Override
                        public void onClick() {
                            selType = 1;   //下载
                            judgePayProduction("" + list.get(position).getId(), position, false);  //是否支付
                        }
                    });

                }
            });
            holder.downloadNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count label starts the same download flow as the download icon.
                    getWxLogo(context, new MyOnClickListener() {
                        @Override
                        public void onClick() {
                            selType = 1;   //下载
                            judgePayProduction("" + list.get(position).getId(), position, false);  //是否支付
                        }
                    });
                }
            });
            // Shows praise plus download count, or the collect label when the sum is 0; 3 praises
            // and 4 downloads give "7".
            if((""+(list.get(position).getPraiseNum()+list.get(position).getDownloadNum())).equals("0")){
                holder.zan.setText("收藏");
            }else{
                holder.zan.setText(""+(list.get(position).getPraiseNum()+list.get(position).getDownloadNum()));
            }
            holder.zan.setVisibility(View.VISIBLE);
            holder.zanImg.setVisibility(View.VISIBLE);
            // The filled icon needs both status 1 and a stored token, so a logged-out user always
            // sees the empty icon.
            if (list.get(position).getPraiseStatus() == 1) {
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
                public void onClick(View v) {
                    // Like taps pass the position, id and current status to the listener; the icon
                    // and count change only when the row is bound again.
                    listener.zan(position, "" + list.get(position).getId(), list.get(position).getPraiseStatus());
                }
            });
            holder.zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.zan(position, "" + list.get(position).getId(), list.get(position).getPraiseStatus());
                }
            });

            //显示用户的等级
            holder.levelTv.setVisibility(View.VISIBLE);
            // Level strings "1" to "8" pick lv1 to lv8, and anything else clears the background.
            // getLevel() must not be null, since equals is called on it.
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
            } else {
                holder.levelTv.setBackgroundResource(0);
            }
            holder.levelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ActivityUtils.isFastClick()) {
                        context.startActivity(new Intent(context, AccountLevelActivity.class));
                    }
                }
            });
            holder.priceTypeImg.setVisibility(View.VISIBLE);
            // Tags come from splitting getProductionTypeName() on commas, so "a,b" gives two tags.
            // A null value hides the tag layout and leaves its old adapter in place.
            holder.tagFlowLayout.setVisibility(list.get(position).getProductionTypeName() != null ? View.VISIBLE : View.GONE);
            holder.priceTypeImg.setImageResource(R.mipmap.icon_jinbi);
            if (list.get(position).getProductionTypeName() != null) {
                // A new TagAdapter is built on every bind, and its getView inflates one
                // item_faxian_tip TextView per tag.
                TagAdapter adapter = new TagAdapter<String>(list.get(position).getProductionTypeName().split(",")) {

                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_faxian_tip, holder.tagFlowLayout, false);
                        tv.setText(s);
                        return tv;
                    }
                };
                holder.tagFlowLayout.setAdapter(adapter);
            }

            // The source label appears only for a non-null, non-empty source, after a fixed
            // caption.
            if(list.get(position).getSource()!=null && !list.get(position).getSource().equals("")){
                holder.source.setVisibility(View.VISIBLE);
                holder.source.setText("来源："+list.get(position).getSource());
            }else{
                holder.source.setVisibility(View.GONE);
            }
        }
        int number = layoutManager.getChildCount();
        int count =layoutManager.getItemCount();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
    }

    //判断是否支付
    void judgePayProduction(String id, final int position, final boolean isfenxiang) {
        // Stores the row price in the static FaXianAdapter.JUDGE_PAY_PRICE, then asks the server
        // whether this user has paid for the production. The response data is parsed as JSON with
        // "data" and "msg": data "1" means paid, and msg is read as the cost. The result also sets
        // the static FaXianAdapter.JUDGE_PAY, which later steps send as isPay.
        FaXianAdapter.JUDGE_PAY_PRICE = list.get(position).getPrice();
        HttpUtils.getInstance().create(ApiService.class)
                .judgePayProduction(id,
                        "" + SPUtils.get(context, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        try {
                            // A body like {"data":"0","msg":"5"} means unpaid with a cost of 5. A
                            // missing key throws JSONException, which is only logged, so the tap
                            // then shows nothing.
                            JSONObject jsonObject1 = new JSONObject("" + response.body().getData());
                            String data = jsonObject1.getString("data");
                            String msg = jsonObject1.getString("msg");
                            // The share and download branches run the same steps; isfenxiang
                            // changes only the selType sent on.
                            if (isfenxiang) {
                                // If already paid, JUDGE_PAY becomes 1, the row text goes to the
                                // clipboard and the editor opens at once without a new charge.
                                if (data.equals("1")) {  //支付过
                                    FaXianAdapter.JUDGE_PAY = 1;  //支付过
                                    //复制文案到剪贴板
                                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
                                    clipboard.setText("" + list.get(position).getContent());
                                    List<String> urls = new ArrayList<>();
                                    // Image rows pass every URL from getFaXianListUrlNew, and
                                    // other rows pass a one-element list from getFaXianUrlNew. The
                                    // cast in the extras needs that list to be an ArrayList.
                                    if (list.get(position).getType() == 2) {
                                        urls = Utils.getFaXianListUrlNew(list.get(position));
                                    } else {
                                        urls.add(Utils.getFaXianUrlNew(list.get(position)));
                                    }
                                    // The extras are selType (2 for share, 1 for download), type
                                    // (2 for image rows, else 1), isPay from JUDGE_PAY, and isVip
                                    // (2 when userType is 0, else 1), plus the id, price and URL
                                    // list.
                                    context.startActivity(new Intent(context, AllChangeSYActivity.class)
                                            .putExtra("selType", isfenxiang ? 2 : 1)
                                            .putExtra("type", list.get(position).getType() == 2 ? 2 : 1)
                                            .putExtra("isPay", FaXianAdapter.JUDGE_PAY)
                                            .putExtra("isVip", UserUtils.userType == 0 ? 2 : 1)
                                            .putExtra("id", "" + list.get(position).getId())
                                            .putExtra("price", "" + list.get(position).getPrice())
                                            .putStringArrayListExtra("urls", (ArrayList<String>) urls));
                                } else {  //未支付
                                    // If unpaid, JUDGE_PAY becomes 2 and the user's balance is
                                    // fetched; a null user info ends the flow without any message.
                                    FaXianAdapter.JUDGE_PAY = 2;  //未支付
                                    new UserUtils().getHomeUserInfoByToken(context, new GetUserCallbackListener() {
                                        @Override
                                        public void getUser(UserInfo userInfo) {
                                            if (userInfo != null) {
                                                // msg must parse as an integer. A balance at or
                                                // above the cost shows a confirm dialog, whose
                                                // confirm calls downloadedProduction; the dialog
                                                // uses the free-chance text for cost 0 and the cost
                                                // text otherwise. A balance of 10 with msg "5" asks
                                                // to spend 5, while a balance of 3 with msg "5"
                                                // shows the recharge dialog leading to
                                                // MyGoldCoinTwoActivity.
                                                if (userInfo.getData().getBalance() >= Integer.parseInt(msg)) {
                                                    if (Integer.parseInt(msg) == 0) {
                                                        DialogUtil.homeDialog(context,
                                                                "是否消耗一次免费下载机会下载该案例？", "确认", "" + userInfo.getData().getBalance(), new OutListener() {
                                                                    @Override
                                                                    public void out() {
                                                                        //下载该作品
                                                                        downloadedProduction("" + list.get(position).getId(), isfenxiang ? 2 : 1,
                                                                                "" + list.get(position).getPrice(), position);
                                                                    }
                                                                });
                                                    } else {
                                                        DialogUtil.homeDialog(context,
                                                                "是否花费" + msg + "星禾币下载", "确认", "" + userInfo.getData().getBalance(), new OutListener() {
                                                                    @Override
                                                                    public void out() {
                                                                        //下载该作品
                                                                        downloadedProduction("" + list.get(position).getId(), isfenxiang ? 2 : 1,
                                                                                "" + list.get(position).getPrice(), position);
                                                                    }
                                                                });
                                                    }
                                                } else {  //余额不足
                                                    DialogUtil.homeDialog2(context, "你的星禾币余额不足,无法购买", "去充值", new OutListener() {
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
                                // Download mode follows the same paid and unpaid paths, with
                                // selType 1.
                                if (data.equals("1")) {  //支付过
                                    FaXianAdapter.JUDGE_PAY = 1;  //支付过
                                    //复制文案到剪贴板
                                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
                                    clipboard.setText("" + list.get(position).getContent());
                                    List<String> urls = new ArrayList<>();
                                    if (list.get(position).getType() == 2) {
                                        urls = Utils.getFaXianListUrlNew(list.get(position));
                                    } else {
                                        urls.add(Utils.getFaXianUrlNew(list.get(position)));
                                    }
                                    context.startActivity(new Intent(context, AllChangeSYActivity.class)
                                            .putExtra("selType", isfenxiang ? 2 : 1)
                                            .putExtra("type", list.get(position).getType() == 2 ? 2 : 1)
                                            .putExtra("isPay", FaXianAdapter.JUDGE_PAY)
                                            .putExtra("isVip", UserUtils.userType == 0 ? 2 : 1)
                                            .putExtra("id", "" + list.get(position).getId())
                                            .putExtra("price", "" + list.get(position).getPrice())
                                            .putStringArrayListExtra("urls", (ArrayList<String>) urls));
                                } else {  //未支付
                                    FaXianAdapter.JUDGE_PAY = 2;  //未支付
                                    new UserUtils().getHomeUserInfoByToken(context, new GetUserCallbackListener() {
                                        @Override
                                        public void getUser(UserInfo userInfo) {
                                            if (userInfo != null) {
                                                if (userInfo.getData().getBalance() >= Integer.parseInt(msg)) {
                                                    if (Integer.parseInt(msg) == 0) {
                                                        DialogUtil.homeDialog(context,
                                                                "是否消耗一次免费下载机会下载该案例？", "确认", "" + userInfo.getData().getBalance(), new OutListener() {
                                                                    @Override
                                                                    public void out() {
                                                                        //下载该作品
                                                                        downloadedProduction("" + list.get(position).getId(), isfenxiang ? 2 : 1,
                                                                                "" + list.get(position).getPrice(), position);
                                                                    }
                                                                });
                                                    } else {
                                                        DialogUtil.homeDialog(context,
                                                                "是否花费" + msg + "星禾币下载", "确认", "" + userInfo.getData().getBalance(), new OutListener() {
                                                                    @Override
                                                                    public void out() {
                                                                        //下载该作品
                                                                        downloadedProduction("" + list.get(position).getId(), isfenxiang ? 2 : 1,
                                                                                "" + list.get(position).getPrice(), position);
                                                                    }
                                                                });
                                                    }
                                                } else {  //余额不足
                                                    DialogUtil.homeDialog2(context, "你的星禾币余额不足,无法购买", "去充值", new OutListener() {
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
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // Network failures show the throwable's message as a toast.
                        ToastUtil.ToastMsgShort(context, t.getMessage());
                    }
                });
    }

    //下载作品
    void downloadedProduction(String id, final int type, final String price, final int position) {
        // Records the download or share: type is 1 for download and 2 for share, CLIENTSWITCH
        // falls back to "2" when unset, and the first argument is always 2. On success the
        // response body is not read. The row text is copied and the editor opens with isPay from
        // JUDGE_PAY, which the unpaid path set to 2 just before.
        HttpUtils.getInstance().create(ApiService.class)
                .downloadedProduction(2, id,
                        "" + SPUtils.get(context, "PERSONAL_TOKEN", ""),
                        type, "" + SPUtils.get(context, "CLIENTSWITCH", "2"),
                        price).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                //复制文案到剪贴板
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
                clipboard.setText("" + list.get(position).getContent());
                // Builds the URL list the same way as the paid path in judgePayProduction, so the
                // editor gets the same extras either way.
                List<String> urls = new ArrayList<>();
                if (list.get(position).getType() == 2) {
                    urls = Utils.getFaXianListUrlNew(list.get(position));
                } else {
                    urls.add(Utils.getFaXianUrlNew(list.get(position)));
                }
                context.startActivity(new Intent(context, AllChangeSYActivity.class)
                        .putExtra("selType", type)
                        .putExtra("type", list.get(position).getType() == 2 ? 2 : 1)
                        .putExtra("isPay", FaXianAdapter.JUDGE_PAY)
                        .putExtra("isVip", UserUtils.userType == 0 ? 2 : 1)
                        .putExtra("id", "" + list.get(position).getId())
                        .putExtra("price", "" + list.get(position).getPrice())
                        .putStringArrayListExtra("urls", (ArrayList<String>) urls));
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // Failure messages are matched as text. "1" means no watermark and its dialog
                // leads to MyWatermarkActivity; "2" means the watermark is under review and its
                // dialog only closes. t.getMessage() must be non-null for these checks.
                if (t.getMessage().equals("1") || t.getMessage().equals("2")) {  //水印未添加或审核中
                    String msg = "";
                    String btn = "";
                    if (t.getMessage().equals("1")) {
                        msg = "您未添加水印，无法下载。请您前往水印设置里面申请水印。";
                        btn = "去申请";
                    } else if (t.getMessage().equals("2")) {
                        msg = "您的水印正在审核制作中，请等待~";
                        btn = "知道了";
                    }
                    DialogUtil.queren(context, msg, btn, new OutListener() {
                        @Override
                        public void out() {
                            if (t.getMessage().equals("1")) {  //去设置
                                context.startActivity(new Intent().setClass(context, MyWatermarkActivity.class));
                            }
                        }
                    });
                } else if (t.getMessage().contains("一美币不足")) {
                    // A message containing the balance-shortage text opens the recharge dialog,
                    // and any other message is shown as a toast.
                    DialogUtil.homeDialog2(context, "你的星禾币余额不足,无法购买", "去充值", new OutListener() {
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

    //判断水印状态
    void getWxLogo(Context context, final MyOnClickListener listener) {
        // Fetches the user's watermark and calls listener.onClick() only when it exists with state
        // 1; a null watermark shows the apply dialog leading to CreateWatermarkActivity. The
        // context and listener parameters shadow the fields of the same names, and the local list
        // shadows the row list.
        HttpUtils.getInstance().create(ApiService.class)
                .getWxLogo("" + SPUtils.get(context, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        List<WatermarkBean.DataBean> list = new ArrayList<>();
                        // The body's data is turned back into a string and parsed with Gson into
                        // WatermarkBean; response.body() must be non-null here.
                        WatermarkBean bean = new Gson().fromJson("" + response.body().getData(), WatermarkBean.class);
                        list.add(bean.getData());
                        if (list.size() > 0) {
                            if (list.get(0) != null) {  //存在
                                // State 1 runs the deferred share or download action. Any other
                                // state on a non-null watermark shows the review dialog, whose
                                // confirm does nothing.
                                if (list.get(0).getState() == 1) {  //通过
                                    listener.onClick();
                                } else {  //审核
                                    //弹窗询问
                                    DialogUtil.queren(context, "您的水印正在审核制作中，请等待~", "知道了", new OutListener() {
                                        @Override
                                        public void out() {
                                        }
                                    });
                                }
                            } else {  //未添加
                                //弹窗询问
                                DialogUtil.queren(context, "您未添加水印，无法下载。请您前往水印设置里面申请水印。", "去申请", new OutListener() {
                                    @Override
                                    public void out() {
                                        context.startActivity(new Intent().setClass(context, CreateWatermarkActivity.class));
                                    }
                                });
                            }
                        } else {
                            //弹窗询问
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


    @Override
    public int getItemCount() {
        // Always at least 1: the footer when rows exist, the no-data row otherwise.
        return getnumber();
    }

    //关注或取消关注作品作者
    void attentionProductionUser(final List<ProductionBean.DataBean.RowsBean> list,
                                 final int position, final TextView gzTv, final int type) {
        // Sends the token, the type as a string and the author id. On success the tapped row's
        // gzTv and status are set, then every row with the same author id gets a status equal to
        // the type. A follow (type 1) on one row sets status 1 on all that author's rows, and the
        // redraw shows guanzhu_h on each. A failed request changes nothing and shows nothing.
        HttpUtils.getInstance().create(ApiService.class)
                .attentionProductionUser("" + SPUtils.get(context, "PERSONAL_TOKEN", ""), "" + type,
                        "" + list.get(position).getUserId())
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        if (type == 2) {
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
                        // onBindViewHolder passes the adapter's own list, so this loop updates the
                        // rows the adapter draws before notifyDataSetChanged redraws them.
                        for (ProductionBean.DataBean.RowsBean item : list) {
                            if (item.getUserId() == list.get(position).getUserId()) {
                                item.setAttentionStatus(type);
                            }
                        }
                        notifyDataSetChanged();
                        // Sets the static flag on FaXianGZFragment after every successful follow
                        // or unfollow.
                        FaXianGZFragment.isUpdata = true;
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {

                    }
                });
    }

    /**
     * Holds the views of item_faxian. videoView is the cover ImageView (R.id.video_view), while
     * mVideoView is the VideoView (R.id.videoView) that actually plays.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView music, downloadImg;
        VideoView mVideoView;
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
        TextView fenxiangtv;
        TextView downloadNum;
        TextView deleteTv;
        TextView price;
        TextView nameTv;
        TextView zan;
        ImageView zanImg;
        ImageView jxImg;
        TextView jxImgImg, jxImgVideo, jxOneImgImg;
        ImageView priceTypeImg;
        TextView levelTv;
        TagFlowLayout tagFlowLayout;
        RelativeLayout ngLL;
        TextView gzTv;
        TextView source;
        View bottomxian, bottomxian2;
        TextView bottomTitle;
        TextView vipIcon;
        TextView createTime;
        TextView fankui;

        /**
         * Looks up each view once per holder, so binding reuses these references instead of
         * calling findViewById on every bind.
         */
        public MyViewHolder(View view) {
            super(view);
            source = view.findViewById(R.id.source);
            music = (ImageView) view.findViewById(R.id.music);
            downloadImg = (ImageView) view.findViewById(R.id.download_img);
            mVideoView = (VideoView) view.findViewById(R.id.videoView);
            dianji = view.findViewById(R.id.dianji);
            jiazai = (ProgressBar) view.findViewById(R.id.pb_jiazai);
            nineGridTestLayout = (NineGridTestLayout) view.findViewById(R.id.layout_nine_grid);
            content = (TextView) view.findViewById(R.id.content);
            time = (TextView) view.findViewById(R.id.time);
            videoRl = (RelativeLayout) view.findViewById(R.id.video_rl);
            videoView = (ImageView) view.findViewById(R.id.video_view);
            photo = (ImageView) view.findViewById(R.id.photo);
            oneimgRl = (RelativeLayout) view.findViewById(R.id.oneimg_rl);
            imgPlay = (ImageView) view.findViewById(R.id.img_play);
            avatar = (CircleImageView) view.findViewById(R.id.header_icon);
            fenxiang = (ImageView) view.findViewById(R.id.fenxiang);
            fenxiangtv = (TextView) view.findViewById(R.id.fenxiangtv);
            downloadNum = (TextView) view.findViewById(R.id.downloadNum);
            deleteTv = (TextView) view.findViewById(R.id.delete_tv);
            price = (TextView) view.findViewById(R.id.price);
            nameTv = (TextView) view.findViewById(R.id.name_tv);
            zan = (TextView) view.findViewById(R.id.zan);
            zanImg = (ImageView) view.findViewById(R.id.zan_img);
            jxImg = (ImageView) view.findViewById(R.id.jx_img);
            jxImgImg = (TextView) view.findViewById(R.id.jx_img_img);
            jxImgVideo = (TextView) view.findViewById(R.id.jx_img_video);
            jxOneImgImg = (TextView) view.findViewById(R.id.jx_oneimg_img);
            priceTypeImg = (ImageView) view.findViewById(R.id.price_type_img);
            levelTv = (TextView) view.findViewById(R.id.level_tv);
            tagFlowLayout = (TagFlowLayout) view.findViewById(R.id.tag_tfl);
            ngLL = (RelativeLayout) view.findViewById(R.id.nine_grid_test_layout);
            gzTv = (TextView) view.findViewById(R.id.gz_tv);
            bottomxian = view.findViewById(R.id.bottom_xian);
            bottomxian2 = view.findViewById(R.id.bottom_xian2);
            bottomTitle = (TextView) view.findViewById(R.id.bottom_title);
            vipIcon = view.findViewById(R.id.vip_icon);
            createTime = view.findViewById(R.id.create_time);
            fankui =  view.findViewById(R.id.fankui);
        }
    }
}
