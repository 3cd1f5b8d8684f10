/*
 * Shows a list of production rows in a RecyclerView, with a footer row after them or a single
 * placeholder row when the list is empty. Each content row picks a single image, a nine-grid of
 * images or an inline video from the row's type, and sizes the media box once Glide delivers the
 * bitmap. Share and download clicks run a chain of calls: getWxLogo checks the watermark, then
 * judgePayProduction asks whether the item is paid, and it either opens AllChangeSYActivity or
 * checks the balance before downloadedProduction. The static palyIndex and the myMp player are
 * shared across rows so that starting one video resets the flag of the one started before it, and
 * the music button reaches the live player.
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

public class TaPublishNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types from getItemViewType. TYPE_FOOTER takes the last adapter position whenever the
     * list has rows, and TYPE_NODATA is the only type while the list is empty.
     */
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;  //尾部
    private static final int TYPE_NODATA = 2;  //无数据

    Context context;

    List<ProductionBean.DataBean.RowsBean> list;

    /**
     * Position of the row whose video was last started by a tap on dianji, or -1 when none is. The
     * field is static, so every instance of this adapter shares it; a tap on another row uses it
     * to clear the earlier row's start flag and rebind that row.
     */
    public static int palyIndex = -1;
    /**
     * Caller-supplied mode. When it equals 7, each share and download click asks the user to
     * confirm spending one download before judgePayProduction runs. The gzTv handler declares its
     * own local named type, which hides this field inside that handler only.
     */
    int type;
    LinearLayoutManager layoutManager;
    /**
     * Receives the delete click through onOnItemClick and both praise clicks through zan, with
     * position, id as a string and the current praise status. The adapter does not change praise
     * state itself, so the caller must update the row and rebind it.
     */
    MyItemCallbackListener listener;
    /**
     * Player that last reported video rendering start (info code 3). The music button changes this
     * player's volume, so the player can belong to a row other than the one whose button was
     * tapped.
     */
    MediaPlayer myMp;
    /**
     * Share clicks set this to 2 and download clicks set it to 1, just before the pay check runs.
     */
    int selType = 1;
    /**
     * Ranking mode. With "-1" no ranking badge appears; with "1", "2" or "3", row 0 shows the
     * weekly, monthly or daily badge text on the rank background.
     */
    String typeStr = "-1";
    /**
     * When true, viewTop is shown on row 0 and hidden on other rows. When false, binding never
     * touches viewTop, so it keeps whatever visibility the layout gave it.
     */
    boolean isTopShow = true;

    /**
     * Stores the caller's list object itself, not a copy. Changes the caller makes to that list
     * show up at the next notify. isTopShow keeps its default of true.
     */
    public TaPublishNewAdapter(Context context, List<ProductionBean.DataBean.RowsBean> list, LinearLayoutManager layoutManager, int type, MyItemCallbackListener myItemClickLinstener , String typeStr) {
        this.context = context;
        this.list = list;
        this.type = type;
        this.layoutManager = layoutManager;
        listener = myItemClickLinstener;
        this.typeStr = typeStr;

    }

    /**
     * Same as the six-argument constructor, but it also lets the caller stop the viewTop handling
     * on row 0 by passing false.
     */
    public TaPublishNewAdapter(Context context, List<ProductionBean.DataBean.RowsBean> list, LinearLayoutManager layoutManager, int type, MyItemCallbackListener myItemClickLinstener , String typeStr,boolean isTopShow) {
        this.context = context;
        this.list = list;
        this.type = type;
        this.layoutManager = layoutManager;
        listener = myItemClickLinstener;
        this.typeStr = typeStr;
        this.isTopShow = isTopShow;

    }

    /**
     * With an empty list the single row is the placeholder. Otherwise the last position is the
     * footer, and that position equals list.size() because getnumber adds one row. Example: with 3
     * rows, positions 0 to 2 are content and position 3 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        //最后加一个尾部
        if (list.size() == 0) {  //无数据
            return TYPE_NODATA;
        } else if (position == getnumber() - 1) {  //尾部
            return TYPE_FOOTER;
        } else {
            return TYPE_CONTENT;
        }
    }
    /**
     * Replaces the backing list and redraws every row. Use this instead of setList when the
     * visible content must change right away.
     */
    public void refresh(List<ProductionBean.DataBean.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    /**
     * Swaps the list without notifying. The caller must trigger a notify before the RecyclerView
     * reads the new item count, or positions will not match the data.
     */
    public void setList(List<ProductionBean.DataBean.RowsBean> list) {
        this.list = list;
    }

    /**
     * Inflates one of three layouts by view type. Any type other than the placeholder and the
     * footer falls through to the content layout and MyViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // 定义返回的布局
        if (viewType == TYPE_NODATA) {
            v = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, parent, false);
            return new NoDataViewHolder(v);
        }else if (viewType == TYPE_FOOTER) {
            v = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, parent, false);
            return new FootViewHolder(v);
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.item_faxian, parent, false);
            return new MyViewHolder(v);
        }
    }

    /**
     * Only content rows are bound; the footer and the placeholder keep their inflated views.
     * Holders are recycled, so the code first resets the media views and then shows only what the
     * row's type needs. The Glide callbacks and the delayed text runnable compare
     * getAdapterPosition with the bound position and drop results for a holder that has since been
     * rebound.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {


        if (getItemViewType(position) != TYPE_NODATA && getItemViewType(position) != TYPE_FOOTER) {
            MyViewHolder holder = (MyViewHolder) holder1;
                // A null or empty source hides the label. That way a recycled holder does not keep
                // the previous row's source text.
                if (list.get(position).getSource()!=null && !list.get(position).getSource().equals("")){
                    holder.source.setVisibility(View.VISIBLE);
                    holder.source.setText("来源："+list.get(position).getSource());
                }else {
                    holder.source.setVisibility(View.GONE);
                }

            if (isTopShow){
                if (position == 0){
                    holder.viewTop.setVisibility(View.VISIBLE);
                }else {
                    holder.viewTop.setVisibility(View.GONE);
                }
            }
            // The VIP icon shows only while the expiry time lies in the future. It is hidden
            // without an expiry time; an unparseable value leaves its visibility untouched.
            if (list.get(position).getExpireTime() != null){
                try {
                    if (StringUtil.dateFormaters.get().parse(list.get(position).getExpireTime()+"").getTime() > System.currentTimeMillis()){
                        holder.vipIcon.setVisibility(View.VISIBLE);
                    }else {
                        holder.vipIcon.setVisibility(View.GONE);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                holder.vipIcon.setVisibility(View.GONE);
            }
            // Tapping createTime opens WebActivity with the download disclaimer title and page. It
            // only does so when ActivityUtils.isFastClick returns true, which filters out repeated
            // taps.
            holder.createTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (ActivityUtils.isFastClick()) {
                        context.startActivity(new Intent().putExtra("title","用户下载作品免责协议政策").putExtra("url", "http://app.example/zs/html/xiazai_Privacy.html")
                                .setClass(context,WebActivity.class));
                    }

                }
            });
            // Opens FeedbackActivity with this row's id as a string and the fixed type "1", behind
            // the same isFastClick guard.
            holder.fankui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (ActivityUtils.isFastClick()) {
                        context.startActivity(new Intent().putExtra("id",list.get(position).getId()+"").putExtra("type","1")
                                .setClass(context,FeedbackActivity.class));
                    }

                }
            });

            // Reset step for recycled holders. Every media container, the play icon, the loading
            // spinner, jx and bottomTitle start hidden, while createTime and gzTv start visible.
            // Without this, a holder last used for a video could still show its player under an
            // image row.
            holder.createTime.setVisibility(View.VISIBLE);
            holder.nineGridTestLayout.setVisibility(View.GONE);
            holder.ngLL.setVisibility(View.GONE);
            holder.photo.setVisibility(View.GONE);
            holder.oneimgRl.setVisibility(View.GONE);
            holder.jxImg2.setVisibility(View.GONE);
            holder.fl.setVisibility(View.GONE);
            holder.videoView.setVisibility(View.GONE);
            holder.mVideoView.setVisibility(View.GONE);
            holder.imgPlay.setVisibility(View.GONE);
            holder.pb_jiazai.setVisibility(View.GONE);
            holder.gzTv.setVisibility(View.VISIBLE);
            holder.jx.setVisibility(View.GONE);
            holder.bottomTitle.setVisibility(View.GONE);
            // The ranking badge appears only on row 0 and only when a ranking mode is set. The
            // badge view depends on the layout: jxImg for a multi-image grid, jxImg2 for a single
            // image, and jxImg1 for other types. Example: typeStr "2" on a three-image row puts
            // the monthly text on jxImg. The type branches below set jxImg and jxImg1 again from
            // isGoods after this block runs.
            if (position == 0 && !typeStr.equals("-1")){
                holder.bottomxian.setVisibility(View.GONE);
                holder.bottomxian2.setVisibility(View.VISIBLE);
                if (list.get(position).getType() == 2){
                    if (Utils.getFaXianListUrl(list.get(position)).size()>1){
                        holder.jxImg.setVisibility(View.VISIBLE);
                        holder.jxImg1.setVisibility(View.GONE);
                        holder.jxImg2.setVisibility(View.GONE);
                        if (typeStr.equals("1")){
                            Log.i("123123123",position+"周榜1111111");
                            holder.jxImg.setText("周榜");
                            holder.jxImg.setBackgroundResource(R.mipmap.rank_bg);
                        }else if (typeStr.equals("2")){
                            holder.jxImg.setText("月榜");
                            holder.jxImg.setBackgroundResource(R.mipmap.rank_bg);
                        }else if (typeStr.equals("3")){
                            holder.jxImg.setText("日榜");
                            holder.jxImg.setBackgroundResource(R.mipmap.rank_bg);
                        }
                    }else {
                        holder.jxImg.setVisibility(View.GONE);
                        holder.jxImg1.setVisibility(View.GONE);
                        holder.jxImg2.setVisibility(View.VISIBLE);
                        if (typeStr.equals("1")) {
                            Log.i("123123123", "周榜2222222222");
                            holder.jxImg2.setText("周榜");
                            holder.jxImg2.setBackgroundResource(R.mipmap.rank_bg);
                        } else if (typeStr.equals("2")) {
                            holder.jxImg2.setText("月榜");
                            holder.jxImg2.setBackgroundResource(R.mipmap.rank_bg);
                        } else if (typeStr.equals("3")) {
                            holder.jxImg2.setText("日榜");
                            holder.jxImg2.setBackgroundResource(R.mipmap.rank_bg);
                        }
                    }

                }else {
                    holder.jxImg.setVisibility(View.GONE);
                    holder.jxImg1.setVisibility(View.VISIBLE);
                    if (typeStr.equals("1")) {
                        Log.i("123123123", "周榜333333333333");
                        holder.jxImg1.setText("周榜");
                        holder.jxImg1.setBackgroundResource(R.mipmap.rank_bg);
                    } else if (typeStr.equals("2")) {
                        holder.jxImg1.setText("月榜");
                        holder.jxImg1.setBackgroundResource(R.mipmap.rank_bg);
                    } else if (typeStr.equals("3")) {
                        holder.jxImg1.setText("日榜");
                        holder.jxImg1.setBackgroundResource(R.mipmap.rank_bg);
                    }
                }

            }else {
                // Rows without a ranking badge show the plain divider bottomxian. jxImg2 is shown
                // only when isGoods is 1.
                Log.i("123123123",position+"       444444444444");
                holder.bottomxian.setVisibility(View.VISIBLE);
                holder.bottomxian2.setVisibility(View.GONE);
                holder.jxImg.setVisibility(View.GONE);
                holder.jxImg1.setVisibility(View.GONE);
                if (list.get(position).getIsGoods() == 1){
                    holder.jxImg2.setVisibility(View.VISIBLE);
                }else {
                    holder.jxImg2.setVisibility(View.GONE);
                }
            }
            // Type 1 leaves the media views hidden from the reset step and keeps the share icon
            // fully opaque.
            if (list.get(position).getType() == 1) {  //单张图片
                holder.fenxiang.setAlpha(1.0f);
                holder.nineGridTestLayout.setVisibility(View.GONE);
                holder.ngLL.setVisibility(View.GONE);
            } else if (list.get(position).getType() == 2) {  //图片
                holder.fenxiang.setAlpha(1.0f);
                holder.nineGridTestLayout.setOnClick(true);
                holder.nineGridTestLayout.setIsShowSy(true);
                holder.nineGridTestLayout.setVisibility(View.GONE);
                holder.ngLL.setVisibility(View.GONE);

                // An empty URL list leaves every image view hidden. getFaXianListUrl is called
                // again to build resultList, which the photo click handler keeps for the preview.
                if (Utils.getFaXianListUrl(list.get(position)).size() > 0) {
                    final List<String> resultList = Utils.getFaXianListUrl(list.get(position));
                    Log.i("getFaXianListUrl",resultList.get(0)+"----------------------"+list.get(position).getContent());

                    // More than one URL uses the nine-grid, which receives the whole list. Exactly
                    // one URL uses the single photo box, sized from the bitmap's shape.
                    if (resultList.size()>1){
                        holder.nineGridTestLayout.setIsShowAll(true);
                        holder.nineGridTestLayout.setUrlList(resultList);
                        holder.nineGridTestLayout.setVisibility(View.VISIBLE);
                        holder.ngLL.setVisibility(View.VISIBLE);
                        holder.fl.setVisibility(View.GONE);
                        holder.mVideoView.setVisibility(View.GONE);
                        holder.videoView.setVisibility(View.GONE);
                        holder.photo.setVisibility(View.GONE);
                        holder.oneimgRl.setVisibility(View.GONE);
                    }else {
                        holder.nineGridTestLayout.setVisibility(View.GONE);
                        holder.ngLL.setVisibility(View.GONE);
                        holder.fl.setVisibility(View.GONE);
                        holder.mVideoView.setVisibility(View.GONE);
                        holder.videoView.setVisibility(View.GONE);
                        holder.imgPlay.setVisibility(View.GONE);
                        holder.photo.setVisibility(View.VISIBLE);
                        holder.oneimgRl.setVisibility(View.VISIBLE);

                        // This load exists only to measure the first image and size oneimgRl; the
                        // visible photo is loaded separately below with the same processing query.
                        // skipMemoryCache(true) makes this measuring load bypass Glide's memory
                        // cache.
                        Glide.with(context).asBitmap().load(resultList.get(0)+ "?x-oss-process=image/resize,p_70").skipMemoryCache(true).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // Drops the result if the holder was rebound to another position
                                // while the bitmap was loading. Otherwise another row's box would
                                // get this image's size.
                                if (holder.getAdapterPosition() != position) {
                                    return;
                                }
                                int width = resource.getWidth();
                                int height = resource.getHeight();
                                // Wider images fill the screen width minus 50dp, and their height
                                // is scaled by div(bw, width, 2). Example: on a 1080px-wide screen
                                // where 50dp is 150px, bw is 930. The 25dp side margins on the
                                // MATCH_PARENT box add up to the same 50dp.
                                if (width>height){
                                    int bw = context.getResources().getDisplayMetrics().widthPixels - Utils.dp2px(context,50);
                                    int newHeight = (int) (height * AddChangeSYActivity.div(bw,width,2));
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, newHeight);
                                    layoutParams.topMargin = Utils.dp2px(context,10);
                                    layoutParams.leftMargin = Utils.dp2px(context,25);
                                    layoutParams.rightMargin = Utils.dp2px(context,25);
                                    layoutParams.bottomMargin = Utils.dp2px(context,10);
                                    holder.oneimgRl.setLayoutParams(layoutParams);
                                }else {
                                    int bh = Utils.dp2px(context,300);
                                    int newWidth = (int) (width * AddChangeSYActivity.div(bh,height,2));
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(newWidth, bh);
                                    layoutParams.topMargin = Utils.dp2px(context,10);
                                    layoutParams.leftMargin = Utils.dp2px(context,25);
                                    layoutParams.rightMargin = Utils.dp2px(context,25);
                                    layoutParams.bottomMargin = Utils.dp2px(context,10);
                                    holder.oneimgRl.setLayoutParams(layoutParams);
                                }

                            }
                        });

                        GlideLoadUtils.getInstance().glideLoad(context, resultList.get(0)+ "?x-oss-process=image/resize,p_70", holder.photo);
                        // Without a saved PERSONAL_TOKEN the tap opens LoginActivity. Otherwise
                        // every URL of the row is wrapped in a LocalMedia and shown in
                        // PictureSelector's external preview, starting at index 0. The cast
                        // requires the adapter's context to be an Activity.
                        holder.photo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (SPUtils.get(context, "PERSONAL_TOKEN", "").equals("")) {
                                    context.startActivity(new Intent().setClass(context, LoginActivity.class));
                                } else {
                                    holder.nineGridTestLayout.setIsShowSy(true);
                                    List<LocalMedia> gridList = new ArrayList<>();
                                    for (String url : resultList) {
                                        LocalMedia localMedia = new LocalMedia();
                                        localMedia.setPath(url);
                                        gridList.add(localMedia);
                                    }
                                    PictureSelector
                                            .create((Activity) context)
                                            .themeStyle(R.style.picture_QQ_style)
                                            .openExternalPreview(0, gridList,true);
                                }
                            }
                        });
                    }
                }
                // For image rows the goods marker is jxImg, and jxImg1 is hidden in both cases.
                if (list.get(position).getIsGoods() == 1) {
                    holder.jxImg.setVisibility(View.VISIBLE);
                    holder.jxImg1.setVisibility(View.GONE);
                } else {
                    holder.jxImg.setVisibility(View.GONE);
                    holder.jxImg1.setVisibility(View.GONE);
                }
            } else if (list.get(position).getType() == 3) { //视频
                Glide.with(context).asBitmap().load(Utils.getFaXianUrl(list.get(position)) + "?x-oss-process=video/snapshot,t_1,m_fast").skipMemoryCache(true).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (holder.getAdapterPosition() != position) {
                            return;
                        }
                        int width = resource.getWidth();
                        int height = resource.getHeight();
                        if (width>height){
                            int bw = context.getResources().getDisplayMetrics().widthPixels - Utils.dp2px(context,50);
                            int newHeight = (int) (height * AddChangeSYActivity.div(bw,width,2));
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, newHeight);
                            layoutParams.topMargin = Utils.dp2px(context,10);
                            layoutParams.leftMargin = Utils.dp2px(context,25);
                            layoutParams.rightMargin = Utils.dp2px(context,25);
                            layoutParams.bottomMargin = Utils.dp2px(context,10);
                            holder.fl.setLayoutParams(layoutParams);
                        }else {
                            int bh = Utils.dp2px(context,300);
                            int newWidth = (int) (width * AddChangeSYActivity.div(bh,height,2));
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(newWidth, bh);
                            layoutParams.topMargin = Utils.dp2px(context,10);
                            layoutParams.leftMargin = Utils.dp2px(context,25);
                            layoutParams.rightMargin = Utils.dp2px(context,25);
                            layoutParams.bottomMargin = Utils.dp2px(context,10);
                            holder.fl.setLayoutParams(layoutParams);
                        }

                    }
                });
                // The share icon drops to half opacity for videos. The share handlers below refuse
                // any type other than 1 and 2.
                holder.fenxiang.setAlpha(0.5f);
                holder.nineGridTestLayout.setVisibility(View.GONE);
                holder.ngLL.setVisibility(View.GONE);
                holder.imgPlay.setVisibility(View.VISIBLE);
                holder.fl.setVisibility(View.VISIBLE);
                holder.mVideoView.setVisibility(View.VISIBLE);
                holder.videoView.setVisibility(View.VISIBLE);
                GlideLoadUtils.getInstance().glideLoad(context,  Utils.getFaXianUrl(list.get(position)) + "?x-oss-process=video/snapshot,t_1,m_fast", holder.videoView);
                // The icon follows the mute flag kept in FaXianFragment.isOpenVoice, which other
                // screens read and write as well.
                if (FaXianFragment.isOpenVoice) {
                    holder.music.setImageDrawable(context.getResources().getDrawable(R.mipmap.vip_bofang));
                } else {
                    holder.music.setImageDrawable(context.getResources().getDrawable(R.mipmap.vip_mute));
                }
                // Changes volume only when a player has started rendering and this row's thumbnail
                // is hidden, which happens after rendering start or a pause. Otherwise the tap
                // does nothing. The volume change reaches myMp, the last player to render, and it
                // flips the shared flag.
                holder.music.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (FaXianFragment.isOpenVoice) {
                            //静音
                            if (myMp != null && View.GONE == holder.videoView.getVisibility()) {
                                myMp.setVolume(0, 0);  //参数分别是左右声道，取值范围为0-1
                                FaXianFragment.isOpenVoice = false;
                                holder.music.setImageDrawable(context.getResources().getDrawable(R.mipmap.vip_mute));
                            }
                        } else {
                            //开启声音
                            if (myMp != null && View.GONE == holder.videoView.getVisibility()) {
                                myMp.setVolume(1, 1);  //参数分别是左右声道，取值范围为0-1
                                FaXianFragment.isOpenVoice = true;
                                holder.music.setImageDrawable(context.getResources().getDrawable(R.mipmap.vip_bofang));
                            }
                        }
                    }
                });

                // Sets the source on every bind. Playback does not start here; it starts when
                // dianji is tapped.
                holder.mVideoView.setVideoURI(Uri.parse(Utils.getFaXianUrl(list.get(position))));
                holder.mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Starts muted, and the real volume is applied at rendering start. No
                        // sound plays before the first frame shows.
                        mp.setVolume(0, 0);  //参数分别是左右声道，取值范围为0-1
                        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                            @Override
                            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                // 3: 视频开始渲染
                                if (what == 3) {
                                    // Keeps this player for the music button and applies the
                                    // shared mute flag. It also drops the thumbnail, the play
                                    // icon, the spinner and the VideoView background so the live
                                    // frames show.
                                    myMp = mp;
                                    if (FaXianFragment.isOpenVoice){
                                        myMp.setVolume(1, 1);
                                    }else {
                                        myMp.setVolume(0, 0);
                                    }
                                    holder.mVideoView.setBackground(null);
                                    holder.videoView.setVisibility(View.GONE);
                                    holder.imgPlay.setVisibility(View.GONE);
                                    holder.pb_jiazai.setVisibility(View.GONE);
                                }
                                // Returns true for every info event, which reports each event as
                                // handled.
                                return true;
                            }
                        });

                    }
                });
                holder.mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        //播放完成后重新开始
                        mp.start();
                        // After the first completion, the player restarts and looping is turned
                        // on, so the clip then repeats without coming back here.
                        mp.setLooping(true);//循环播放
                    }
                });
                // Returning true marks the error as handled, so VideoView does not show its own
                // error dialog. The thumbnail and play icon return and a short toast appears.
                holder.mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        holder.pb_jiazai.setVisibility(View.GONE);
                        holder.videoView.setVisibility(View.VISIBLE);
                        holder.imgPlay.setVisibility(View.VISIBLE);
                        ToastUtil.ToastMsgShort(context, "视频无法播放");
                        return true;
                    }
                });

                // Toggles playback. Pausing hides the VideoView, shows the thumbnail and play icon
                // again, clears the row's start flag and resets palyIndex to -1. Starting shows
                // the spinner until rendering begins and marks the row as started.
                holder.dianji.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.mVideoView.isPlaying()) {
                            holder.mVideoView.pause();
                            holder.mVideoView.setVisibility(View.GONE);
                            holder.videoView.setVisibility(View.VISIBLE);
                            holder.imgPlay.setVisibility(View.VISIBLE);
                            holder.pb_jiazai.setVisibility(View.GONE);
                            list.get(position).setStart(false);
                            palyIndex = -1;
                        } else {
                            holder.mVideoView.start();
                            holder.mVideoView.setVisibility(View.VISIBLE);
                            holder.imgPlay.setVisibility(View.GONE);
                            holder.pb_jiazai.setVisibility(View.VISIBLE);
                            list.get(position).setStart(true);
                            // Clears the previously started row and rebinds it, but only if that
                            // row is a different row and its index is still inside the list.
                            // Example: palyIndex is 2 and row 5 is tapped, so row 2's flag is
                            // cleared, row 2 is rebound, and palyIndex becomes 5.
                            if (palyIndex != -1 && palyIndex != position && palyIndex < list.size()) {
                                list.get(palyIndex).setStart(false);
                                notifyItemChanged(palyIndex);
                            }
                            palyIndex = position;
                        }
                    }
                });
                // For video rows the goods marker is jxImg1, the reverse of image rows.
                if (list.get(position).getIsGoods() == 1) {
                    holder.jxImg.setVisibility(View.GONE);
                    holder.jxImg1.setVisibility(View.VISIBLE);
                } else {
                    holder.jxImg.setVisibility(View.GONE);
                    holder.jxImg1.setVisibility(View.GONE);
                }
            }
            holder.work.setText(list.get(position).getContent());
            holder.work.onPreDraw();
            // Waits 100 ms before reading getLineCount, so the freshly set text has a layout to
            // count. The position check skips holders rebound during the wait.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (holder.getAdapterPosition() != position) {
                        return;
                    }
                    if (holder.work.getLineCount() > 2) {      // 当行数大于2时
                        if (Utils.getSingleLines(holder.work, 1).length() > 0) { // 第二行有文字时
                            if (Utils.getSingleLines(holder.work, 1).length() > 15) {  // 第二行超过15个字时只取前15个字
                                // The collapsed text is the whole first line plus the first 15
                                // characters of the second line, with newlines removed. Example: a
                                // 20-character second line keeps its first 15. putItAway receives
                                // both the full content and this shortened text.
                                String content = Utils.getSingleLines(holder.work, 0) + Utils.getSingleLines(holder.work, 1).substring(0, 15).replace("\n","");
                                try {
                                    Utils.putItAway(context, holder.work, list.get(position).getContent(), content, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                String content = Utils.getSingleLines(holder.work, 0) + Utils.getSingleLines(holder.work, 1).replace("\n","");
                                try {
                                    Utils.putItAway(context, holder.work, list.get(position).getContent(), content, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // When the second line holds no text, that line is passed to putItAway
                            // with true as the last argument instead of the joined text. Unlike
                            // the other two calls, this one has no try/catch around it.
                            Utils.putItAway(context, holder.work, list.get(position).getContent(), Utils.getSingleLines(holder.work, 1), true);
                        }
                    }
                }
            }, 100);
            // A long press copies the row text for users whose userType is not 0. With userType 0
            // it shows a login toast when no token is saved, or a recharge prompt that opens
            // XuFeiActivity. Returning false leaves the long click unconsumed.
            holder.work.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (UserUtils.userType == 0){
                        if (SPUtils.get(context,"PERSONAL_TOKEN","").equals("")){
                            ToastUtil.ToastMsgShort(context,"需要登录后才能操作");
                        }else {
                            DialogUtil.queren(context, "购买会员才能使用,需要进入充值界面吗?", "去充值", new OutListener() {
                                @Override
                                public void out() {
                                    if (ActivityUtils.isFastClick()) {
                                        context.startActivity(new Intent().setClass(context, XuFeiActivity.class));
                                    }

                                }
                            });

                        }
                    }else {
                        ClipboardManager cbm = (ClipboardManager) (context.getSystemService(Context.CLIPBOARD_SERVICE));
                        cbm.setText("" + list.get(position).getContent());
                        ToastUtil.ToastMsgShort(context, "文案已复制到剪贴板");
                    }
                    return false;
                }
            });
            // Rows with isVip 1 show the publisher's avatar, name, price and download count, and
            // only these rows attach the delete listener. Other rows show the default logo, a
            // fixed name and the download label. A download count of 0 shows the label instead of
            // the number.
            if (list.get(position).getIsVip() == 1){
                holder.look.setText(list.get(position).getDownloadNum() == 0 ? "下载" : (list.get(position).getDownloadNum() + ""));
                Log.i("下载数量","数量"+list.get(position).getDownloadNum());
                holder.price.setVisibility(View.VISIBLE);
                holder.price.setText(list.get(position).getPrice()+"");
                GlideLoadUtils.getInstance().glideLoadAvatar((Activity) context, list.get(position).getAvatar(), holder.pic);
                holder.name.setText(list.get(position).getUserName());
                holder.deleteTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onOnItemClick(position);
                    }
                });
            }else {
                holder.look.setText( "下载");
                holder.price.setVisibility(View.GONE);
                GlideLoadUtils.getInstance().glideLoad((Activity) context, R.mipmap.logo_user, holder.pic);
                holder.name.setText("优品助手");
            }
            // Compares the saved ID, which defaults to 0, with the row's userId. A match opens
            // MyPublishStatusActivity; otherwise TaPublishListActivity opens with the userId as a
            // string.
            holder.pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (ActivityUtils.isFastClick()) {
                        if ((int) SPUtils.get(context, "ID", 0) == list.get(position).getUserId()) {
                            context.startActivity(new Intent().setClass(context, MyPublishStatusActivity.class));
                        } else {
                            context.startActivity(new Intent().putExtra("userId", list.get(position).getUserId() + "").setClass(context, TaPublishListActivity.class));
                        }
                    }

                }
            });
            // attentionStatus 2 gets the guanzhu drawable with green text, and any other status
            // gets guanzhu_h with white text. attentionProductionUser applies the same mapping
            // when a request succeeds.
            if (list.get(position).getAttentionStatus() == 2) {
                holder.gzTv.setBackground(context.getResources().getDrawable(R.mipmap.guanzhu));
                holder.gzTv.setTextColor(context.getResources().getColor(R.color.text_green));
                holder.gzTv.setText("");
            } else {
                holder.gzTv.setBackground(context.getResources().getDrawable(R.mipmap.guanzhu_h));
                holder.gzTv.setTextColor(context.getResources().getColor(R.color.white));
                holder.gzTv.setText("");
            }
            // Status 1 sends request type 2, but only after DialogUtil.cancelAttention confirms.
            // Any other status, including 0, sends type 1 at once. On success the status of every
            // row by that user becomes the type that was sent.
            holder.gzTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ActivityUtils.isFastClick()) {
                        int type;
                        if (list.get(position).getAttentionStatus() == 1)
                            type = 2;
                        else {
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
            });
            // Share path. getWxLogo checks the watermark first and runs this callback only when
            // the watermark state is 1. Non-image rows and image rows with more than 2 URLs get a
            // toast. Other rows go to judgePayProduction with isfenxiang true, behind a confirm
            // dialog when the field type is 7.
            holder.fenxiangtv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getWxLogo(context, new MyOnClickListener() {
                        @Override
                        public void onClick() {
                            selType = 2;
                            if (list.get(position).getType() != 1 && list.get(position).getType() != 2) {
                                ToastUtil.ToastMsgShort(context, "抱歉，微信不支持分享视频，请下载后到微信发布");
                            }else if (list.get(position).getType() == 2 && Utils.getFaXianListUrl(list.get(position)).size() > 2){
                                ToastUtil.ToastMsgShort(context, "超过2张图片无法进行分享，请使用下载功能");
                            }else {
                                if (type == 7) {
                                    DialogUtil.homeDialog(context, "是否花费一次下载次数", "确认", "", new OutListener() {
                                        @Override
                                        public void out() {
                                            judgePayProduction(list.get(position).getId() + "", position,true);
                                        }
                                    });
                                } else {
                                    judgePayProduction(list.get(position).getId() + "", position, true);
                                }
                            }
                        }
                    });
                }
            });

            // Same share flow as fenxiangtv, attached to the share icon.
            holder.fenxiang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getWxLogo(context, new MyOnClickListener() {
                        @Override
                        public void onClick() {
                            selType = 2;
                            if (list.get(position).getType() != 1 && list.get(position).getType() != 2) {
                                ToastUtil.ToastMsgShort(context, "抱歉，微信不支持分享视频，请下载后到微信发布");
                            }else if (list.get(position).getType() == 2 && Utils.getFaXianListUrl(list.get(position)).size() > 2){
                                ToastUtil.ToastMsgShort(context, "超过2张图片无法进行分享，请使用下载功能");
                            }else {
                                if (type == 7) {
                                    DialogUtil.homeDialog(context, "是否花费一次下载次数", "确认", "", new OutListener() {
                                        @Override
                                        public void out() {
                                            judgePayProduction(list.get(position).getId() + "", position,true);
                                        }
                                    });
                                } else {
                                    judgePayProduction(list.get(position).getId() + "", position, true);
                                }
                            }
                        }
                    });
                }
            });
            // Download path. It uses the same watermark gate but has no restriction on type or
            // image count, and calls judgePayProduction with isfenxiang false.
            holder.btn_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getWxLogo(context, new MyOnClickListener() {
                        @Override
                        public void onClick() {
                            selType = 1;
                            if (type == 7) {
                                DialogUtil.homeDialog(context, "是否花费一次下载次数", "确认", "", new OutListener() {
                                    @Override
                                    public void out() {
                                        judgePayProduction(list.get(position).getId() + "", position,false);
                                    }
                                });
                            } else {
                                judgePayProduction(list.get(position).getId() + "", position, false);
                            }
                        }
                    });
                }
            });
            // Same download flow as btn_download, attached to the download-count label.
            holder.look.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getWxLogo(context, new MyOnClickListener() {
                        @Override
                        public void onClick() {
                            selType = 1;
                            if (type == 7) {
                                DialogUtil.homeDialog(context, "是否花费一次下载次数", "确认", "", new OutListener() {
                                    @Override
                                    public void out() {
                                        judgePayProduction(list.get(position).getId() + "", position,false);
                                    }
                                });
                            } else {
                                judgePayProduction(list.get(position).getId() + "", position, false);
                            }
                        }
                    });
                }
            });
            // Shows the sum of praise and download counts as one number, or the collect label when
            // the sum is 0. Example: 3 praises and 4 downloads show 7.
            holder.zan.setText(((list.get(position).getPraiseNum() + list.get(position).getDownloadNum()) + "").equals("0") ? "收藏" : ((list.get(position).getPraiseNum() + list.get(position).getDownloadNum()) + ""));
            holder.zan.setVisibility(View.VISIBLE);
            holder.zan_img.setVisibility(View.VISIBLE);
            //点赞状态
            if (list.get(position).getPraiseStatus() == 1) {
                if (SPUtils.get(context, "PERSONAL_TOKEN", "").equals("")) {  // 未登录
                    holder.zan_img.setBackgroundResource(R.mipmap.sc_0);
                } else {
                    // The filled icon needs both praiseStatus 1 and a saved token. A logged-out
                    // user sees the empty icon even on a praised row.
                    holder.zan_img.setBackgroundResource(R.mipmap.sc_12);
                }

            } else {
                holder.zan_img.setBackgroundResource(R.mipmap.sc_0);
            }
            // Both the icon and the count send position, id and the current status to
            // listener.zan. The icon changes only after the caller updates the row and rebinds.
            holder.zan_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.zan(position, list.get(position).getId() + "", list.get(position).getPraiseStatus());

                }
            });
            holder.zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.zan(position, list.get(position).getId() + "", list.get(position).getPraiseStatus());

                }
            });
            // levelTv is made visible before the null check. Levels "1" to "8" each pick a
            // matching badge drawable. The listener that opens AccountLevelActivity is attached
            // only when the level is not null.
            holder.levelTv.setVisibility(View.VISIBLE);
            if (list.get(position).getLevel() != null) {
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
                    public void onClick(View v) {
                        if (ActivityUtils.isFastClick()) {
                            context.startActivity(new Intent(context, AccountLevelActivity.class));
                        }
                    }
                });

            }
            holder.priceTypeImg.setVisibility(View.VISIBLE);
            holder.tagFlowLayout.setVisibility(View.VISIBLE);
            holder.priceTypeImg.setImageResource(R.mipmap.icon_jinbi);
            if (list.get(position).getProductionTypeName() != null) {
                // productionTypeName is a comma-separated list, and each piece becomes one chip
                // inflated from item_faxian_tip. Example: "a,b" gives two chips. Inside getView,
                // the parameter named position is the tag index, not the bound row.
                TagAdapter adapter = new TagAdapter<String>(list.get(position).getProductionTypeName().split(",")) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_faxian_tip
                                , holder.tagFlowLayout, false);
                        tv.setText(s);
                        return tv;
                    }
                };
                holder.tagFlowLayout.setAdapter(adapter);
            } else {
                // A null productionTypeName hides the tag layout, so a recycled holder does not
                // show the previous row's tags.
                holder.tagFlowLayout.setVisibility(View.GONE);
            }
        }
        int count = layoutManager.getChildCount();
        int totalCount = layoutManager.getItemCount();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

    }

    /**
     * Delegates to getnumber, so the count always includes the trailing footer or placeholder row.
     */
    @Override
    public int getItemCount() {
        return getnumber();
    }

    /**
     * Content rows plus one, for the footer or, with an empty list, the placeholder. A null list
     * also gives one row. Example: 10 rows give 11 items.
     */
    int getnumber() {
        if (list != null) {
            return list.size() + 1;
        } else {
            return 1;
        }
    }

    /**
     * Sends the saved token, the request type and the row's userId. On success it updates the
     * tapped gzTv directly, copies the type into every row by the same user, rebinds everything
     * and sets FaXianGZFragment.isUpdata. A failure changes nothing on screen.
     */
    void attentionProductionUser(List<ProductionBean.DataBean.RowsBean> list, int position, TextView gzTv, int type) {
        HttpUtils.getInstance().create(ApiService.class).attentionProductionUser(SPUtils.get(context, "PERSONAL_TOKEN", "") + "", type + "", list.get(position).getUserId() + "").enqueue(new RequestCallBack<BaseRespone>() {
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
                // Keeps every row by the same publisher in step. Example: three rows by one user
                // all get status 2 after a successful type 2 request.
                for (ProductionBean.DataBean.RowsBean item : list) {
                    if (item.getUserId() == list.get(position).getUserId()) {
                        item.setAttentionStatus(type);
                    }
                }
                notifyDataSetChanged();
                FaXianGZFragment.isUpdata = true;
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
            }
        });
    }

    /**
     * Stores the row's price in FaXianAdapter.JUDGE_PAY_PRICE, then asks the server about ids with
     * the saved token. The reply's data field is itself a JSON text with keys data and msg. data
     * "1" counts as paid and opens AllChangeSYActivity directly; any other value goes through the
     * balance check before downloadedProduction.
     */
    void judgePayProduction(String ids, int position, boolean isfenxiang) {
        FaXianAdapter.JUDGE_PAY_PRICE = list.get(position).getPrice();
        HttpUtils.getInstance().create(ApiService.class).judgePayProduction(ids, SPUtils.get(context, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    // The data is turned into a string and parsed again. If the data or msg key is
                    // missing, a JSONException is thrown and the retry toast appears.
                    JSONObject jsonObj = new JSONObject(response.body().getData() + "");
                    String data = jsonObj.getString("data");
                    String msg = jsonObj.getString("msg");
                    if (isfenxiang) {
                        // Paid share: sets JUDGE_PAY to 1, copies the row text to the clipboard
                        // and collects the URLs to hand over.
                        if (data.equals("1")) {
                            FaXianAdapter.JUDGE_PAY = 1;
                            ClipboardManager cbm = (ClipboardManager) (context.getSystemService(Context.CLIPBOARD_SERVICE));
                            cbm.setText("" + list.get(position).getContent());
                            List<String> urls = new ArrayList<>();
                            // Multi-image rows pass the whole list from getFaXianListUrlNew. Other
                            // types pass a one-element list holding getFaXianUrlNew's result.
                            if (list.get(position).getType() == 2) {
                                urls = Utils.getFaXianListUrlNew(list.get(position));
                            } else {
                                urls.add(Utils.getFaXianUrlNew(list.get(position)));
                            }
                            Log.i("isVip123", UserUtils.userType + "当前会员是");
                            // The extras are: selType 2 for share or 1 for download, type 2 for
                            // multi-image or 1 otherwise, isPay from JUDGE_PAY, isVip 2 when
                            // userType is 0 or 1 otherwise, then id, price and the URL list.
                            context.startActivity(new Intent(context, AllChangeSYActivity.class)
                                    .putExtra("selType", (isfenxiang ? 2 : 1))
                                    .putExtra("type", (list.get(position).getType() == 2 ? 2 : 1))
                                    .putExtra("isPay", FaXianAdapter.JUDGE_PAY)
                                    .putExtra("isVip", (UserUtils.userType == 0 ? 2 : 1))
                                    .putExtra("id", list.get(position).getId() + "")
                                    .putExtra("price", list.get(position).getPrice() + "")
                                    .putStringArrayListExtra("urls", (ArrayList<String>) urls));
                        } else {
                            // Unpaid share: sets JUDGE_PAY to 2, fetches the user's info and waits
                            // for its callback. A null userInfo ends the flow without any dialog.
                            FaXianAdapter.JUDGE_PAY = 2;
                            new UserUtils().getHomeUserInfoByToken(context, new GetUserCallbackListener() {
                                @Override
                                public void getUser(UserInfo userInfo) {
                                    if (userInfo != null) {
                                        // msg holds the price, compared as an integer against the
                                        // balance. Example: with balance 50 and msg "30", the
                                        // confirm dialog asks about 30 and shows 50. With balance
                                        // 20, the top-up dialog opens MyGoldCoinTwoActivity.
                                        if (userInfo.getData().getBalance() >= Integer.parseInt(msg)) {
                                            DialogUtil.homeDialog(context, "是否花费" + msg + "优品币下载", "确认", userInfo.getData().getBalance() + "", new OutListener() {
                                                @Override
                                                public void out() {
                                                    downloadedProduction(list.get(position).getId() + "", (isfenxiang ? 2 : 1), list.get(position).getPrice() + "", position);
                                                }
                                            });
                                        } else {
                                            DialogUtil.homeDialog2(context, "你的优品币余额不足,无法购买", "去充值", new OutListener() {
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
                        // Download variant with the same steps as the share branch. isfenxiang is
                        // false here, so selType 1 reaches AllChangeSYActivity and
                        // downloadedProduction.
                        if (data.equals("1")) {
                            FaXianAdapter.JUDGE_PAY = 1;
                            ClipboardManager cbm = (ClipboardManager) (context.getSystemService(Context.CLIPBOARD_SERVICE));
                            cbm.setText("" + list.get(position).getContent());
                            List<String> urls = new ArrayList<>();
                            if (list.get(position).getType() == 2) {
                                urls = Utils.getFaXianListUrlNew(list.get(position));
                            } else {
                                urls.add(Utils.getFaXianUrlNew(list.get(position)));
                            }
                            Log.i("isVip123", UserUtils.userType + "当前会员是");
                            context.startActivity(new Intent(context, AllChangeSYActivity.class)
                                    .putExtra("selType", (isfenxiang ? 2 : 1))
                                    .putExtra("type", (list.get(position).getType() == 2 ? 2 : 1))
                                    .putExtra("isPay", FaXianAdapter.JUDGE_PAY)
                                    .putExtra("isVip", (UserUtils.userType == 0 ? 2 : 1))
                                    .putExtra("id", list.get(position).getId() + "")
                                    .putExtra("price", list.get(position).getPrice() + "")
                                    .putStringArrayListExtra("urls", (ArrayList<String>) urls));
                        } else {
                            FaXianAdapter.JUDGE_PAY = 2;
                            new UserUtils().getHomeUserInfoByToken(context, new GetUserCallbackListener() {
                                @Override
                                public void getUser(UserInfo userInfo) {
                                    if (userInfo != null) {
                                        if (userInfo.getData().getBalance() >= Integer.parseInt(msg)) {
                                            DialogUtil.homeDialog(context, "是否花费" + msg + "优品币下载", "确认", userInfo.getData().getBalance() + "", new OutListener() {
                                                @Override
                                                public void out() {
                                                    downloadedProduction(list.get(position).getId() + "", (isfenxiang ? 2 : 1), list.get(position).getPrice() + "", position);
                                                }
                                            });
                                        } else {
                                            DialogUtil.homeDialog2(context, "你的优品币余额不足,无法购买", "去充值", new OutListener() {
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
                    ToastUtil.ToastMsgShort(context, "数据异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // A network or server failure in the pay check only shows the error message as a
                // toast.
                ToastUtil.ToastMsgShort(context, t.getMessage());
            }
        });
    }

    /**
     * Sends the fixed first argument 2, ids, the token, selType, the saved CLIENTSWITCH value
     * (default "2") and the price. On success it repeats the paid path and opens
     * AllChangeSYActivity with the given selType. isPay comes from FaXianAdapter.JUDGE_PAY, which
     * judgePayProduction set to 2 before its dialog led here.
     */
    void downloadedProduction(String ids, int selType, String price, int position) {
        HttpUtils.getInstance().create(ApiService.class).downloadedProduction(2, ids, SPUtils.get(context, "PERSONAL_TOKEN", "") + "", selType, SPUtils.get(context, "CLIENTSWITCH", "2") + "", price).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                ClipboardManager cbm = (ClipboardManager) (context.getSystemService(Context.CLIPBOARD_SERVICE));
                cbm.setText("" + list.get(position).getContent());
                List<String> urls = new ArrayList<>();
                if (list.get(position).getType() == 2) {
                    urls = Utils.getFaXianListUrlNew(list.get(position));
                } else {
                    urls.add(Utils.getFaXianUrlNew(list.get(position)));
                }
                Log.i("retrofit12", UserUtils.userType + "当前会员是");
                context.startActivity(new Intent(context, AllChangeSYActivity.class)
                        .putExtra("selType", selType)
                        .putExtra("type", (list.get(position).getType() == 2 ? 2 : 1))
                        .putExtra("isPay", FaXianAdapter.JUDGE_PAY)
                        .putExtra("isVip", (UserUtils.userType == 0 ? 2 : 1))
                        .putExtra("id", list.get(position).getId() + "")
                        .putExtra("price", list.get(position).getPrice() + "")
                        .putStringArrayListExtra("urls", (ArrayList<String>) urls));
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // The failure message works as a code. "1" shows the apply-watermark dialog, whose
                // button opens MyWatermarkActivity. "2" shows the under-review notice, whose
                // button does nothing. A message containing the shown balance text offers a
                // top-up. Anything else appears as a toast.
                if (t.getMessage().equals("1") || t.getMessage().equals("2")) {
                    String msg = "";
                    String msgBtn = "";
                    if (t.getMessage().equals("1")) {
                        msg = "您未添加水印，无法下载。请您前往水印设置里面申请水印。";
                        msgBtn = "去申请";
                    } else if (t.getMessage().equals("2")) {
                        msg = "您的水印正在审核制作中，请等待~";
                        msgBtn = "知道了";
                    }
                    DialogUtil.queren(context, msg, msgBtn, new OutListener() {
                        @Override
                        public void out() {
                            if (t.getMessage().equals("1")) {
                                context.startActivity(new Intent().setClass(context, MyWatermarkActivity.class));
                            }
                        }
                    });
                } else if (t.getMessage().contains("一美币不足")) {
                    DialogUtil.homeDialog2(context, "你的优品币余额不足,无法购买", "去充值", new OutListener() {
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

    /**
     * Gate for share and download. It fetches the user's watermark record with the token and
     * parses it with Gson into WatermarkBean. State 1 runs clickListener. Any other state shows
     * the under-review notice. A null record shows the apply dialog that opens
     * CreateWatermarkActivity. The context parameter hides the field of the same name.
     */
    void getWxLogo(Context context, final MyOnClickListener clickListener) {
        HttpUtils.getInstance().create(ApiService.class).getWxLogo(SPUtils.get(context, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                List<WatermarkBean.DataBean> dataBeans = new ArrayList<>();
                dataBeans.add(new Gson().fromJson(response.body().getData() + "", WatermarkBean.class).getData());
                // The list holds exactly one entry after the add above, so only the null check
                // decides between the state check and the apply dialog.
                if (dataBeans.size() > 0 && dataBeans.get(0) != null) {
                    if (dataBeans.get(0).getState() == 1) {
                        clickListener.onClick();
                    } else {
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
                // A failed watermark request shows the error message as a toast and never runs
                // clickListener.
                ToastUtil.ToastMsgShort(context, t.getMessage());
            }
        });
    }

    //加载更多数据尾部
    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar pb;

        public FootViewHolder(View itemView) {
            super(itemView);
            pb = (ContentLoadingProgressBar) itemView.findViewById(R.id.pb_progress);

        }
    }

    //无数据时显示
    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;

        public NoDataViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.no_data_img);
        }
    }

    /**
     * Finds every view of item_faxian once per holder, so binding does not search the layout
     * again. Some field names differ from their ids: jxImg is jx_img_img, jxImg1 is jx_img_video,
     * jxImg2 is jx_oneimg_img, look is downloadNum and ngLL is nine_grid_test_layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {


        TextView source;
        TextView fankui;
        View viewTop;
        ImageView music;
        TextView createTime;
        ImageView btn_download;
        /**
         * The VideoView that plays the clip. The field videoView below is the snapshot ImageView
         * drawn over it.
         */
        VideoView mVideoView;
        View dianji;
        ProgressBar pb_jiazai;
        NineGridTestLayout nineGridTestLayout;
        RelativeLayout ngLL;
        RelativeLayout oneimgRl;
        TextView work;
        ImageView photo;
        RelativeLayout fl;
        /**
         * Thumbnail ImageView from video_view. Its visibility tells the music button whether
         * playback is showing.
         */
        ImageView videoView;
        ImageView imgPlay;
        CircleImageView pic;
        ImageView fenxiang;
        TextView fenxiangtv;
        TextView look;
        ImageView jx;
        TextView price;
        TextView name;
        TextView zan;
        ImageView zan_img;
        ImageView priceTypeImg;
        TextView levelTv;
        TagFlowLayout tagFlowLayout;
        TextView gzTv;
        TextView deleteTv;
        TextView vipIcon;
        TextView jxImg;
        TextView jxImg1;
        TextView jxImg2;
        View bottomxian;
        View bottomxian2;
        TextView bottomTitle;

        public MyViewHolder(final View view) {
            super(view);
            source = view.findViewById(R.id.source);
            fankui = view.findViewById(R.id.fankui);
            viewTop = view.findViewById(R.id.view_top);
            music = view.findViewById(R.id.music);
            btn_download = view.findViewById(R.id.download_img);
            // Looked up from the id videoView and cast to VideoView. The ImageView stored in the
            // field videoView comes from the id video_view instead.
            mVideoView = (VideoView) view.findViewById(R.id.videoView);
            dianji = view.findViewById(R.id.dianji);
            pb_jiazai = view.findViewById(R.id.pb_jiazai);
            nineGridTestLayout = view.findViewById(R.id.layout_nine_grid);
            work = view.findViewById(R.id.content);
            fl = view.findViewById(R.id.video_rl);
            videoView = view.findViewById(R.id.video_view);
            photo = view.findViewById(R.id.photo);
            oneimgRl = view.findViewById(R.id.oneimg_rl);
            imgPlay = view.findViewById(R.id.img_play);
            pic = view.findViewById(R.id.header_icon);
            fenxiang = view.findViewById(R.id.fenxiang);
            fenxiangtv = view.findViewById(R.id.fenxiangtv);
            look = view.findViewById(R.id.downloadNum);
            deleteTv = view.findViewById(R.id.delete_tv);
            price = view.findViewById(R.id.price);
            name = view.findViewById(R.id.name_tv);
            zan = view.findViewById(R.id.zan);
            zan_img = view.findViewById(R.id.zan_img);
            jx = view.findViewById(R.id.jx_img);
            jxImg = view.findViewById(R.id.jx_img_img);
            jxImg1 = view.findViewById(R.id.jx_img_video);
            jxImg2 = view.findViewById(R.id.jx_oneimg_img);
            priceTypeImg = view.findViewById(R.id.price_type_img);
            levelTv = view.findViewById(R.id.level_tv);
            tagFlowLayout = view.findViewById(R.id.tag_tfl);
            ngLL = view.findViewById(R.id.nine_grid_test_layout);
            gzTv = view.findViewById(R.id.gz_tv);
            bottomxian = view.findViewById(R.id.bottom_xian);
            bottomxian2 = view.findViewById(R.id.bottom_xian2);
            bottomTitle = view.findViewById(R.id.bottom_title);
            vipIcon = view.findViewById(R.id.vip_icon);
            createTime  = view.findViewById(R.id.create_time);

        }
    }

}
