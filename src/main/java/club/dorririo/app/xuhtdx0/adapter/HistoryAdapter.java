/*
 * Feeds a RecyclerView with a history of image posts (type 1) and video posts (type 2). It adds
 * one trailing footer row, or shows a single placeholder row when the list is empty. getnumber
 * supplies the row count, getItemViewType picks the row kind from it, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder fills content rows. Click handlers created during
 * binding read the item through the list field and the bound position, so after refresh swaps the
 * list they act on whatever item now sits at that index. Share and download requests go out to the
 * MyItemCallbackListener given at construction, while copy, preview and playback are handled here.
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

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    Context context;
    /**
     * Backing data, replaced as a whole by refresh. Every handler bound in onBindViewHolder reads
     * it again at click time.
     */
    List<HistoryImgAndVideoBean>list;
    /**
     * View-type ids returned by getItemViewType and switched on in onCreateViewHolder. The values
     * only need to differ from each other.
     */
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;
    LinearLayoutManager layoutManager;
    /**
     * Receives share (fenxiang) and download (xiazai) requests with the row position, the item id
     * as a string and the item type.
     */
    MyItemCallbackListener listener;
    public HistoryAdapter(Context context, List<HistoryImgAndVideoBean> list, LinearLayoutManager layoutManager,MyItemCallbackListener listener) {
        this.context=context;
        this.list=list;
        this.layoutManager=layoutManager;
        this.listener=listener;
    }
    @Override
    public int getItemViewType(int position) {
        // An empty list yields the placeholder type, and since getnumber then returns 1, only
        // position 0 exists. Otherwise the last index is the footer: with 3 items the count is 4,
        // positions 0 to 2 are content and 3 is the footer.
        if(list.size()==0){
            return TYPE_NODATA;
        }else if(position==getnumber()-1){//最后一个item设置为footerView
            return TYPE_FOOTER;
        }else{
            return TYPE_CONTENT;
        }
    }

    /**
     * Stores the caller's list reference itself and redraws every row, so later changes to that
     * list show up on the next bind.
     */
    public void refresh(List<HistoryImgAndVideoBean>list){
        this.list=list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than placeholder or footer gets the content layout.
        if(viewType==TYPE_NODATA){
            View view= LayoutInflater.from(context).inflate(R.layout.activity_main_nodata,parent,false);
            return new NoDataViewHolder(view);
        }
        if(viewType==TYPE_FOOTER){
            View view= LayoutInflater.from(context).inflate(R.layout.activity_main_foot,parent,false);
            return new FootViewHolder(view);
        }
        View view= LayoutInflater.from(context).inflate(R.layout.item_faxian,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only content rows are filled. Placeholder and footer rows keep their layouts as
        // inflated.
        if(getItemViewType(position)!=TYPE_NODATA&&getItemViewType(position)!=TYPE_FOOTER){
            MyViewHolder myViewHolder= (MyViewHolder) holder;
            // Holders are recycled across image and video rows, so each bind first resets what
            // either branch may change. It hides price and music, restores the media frame to the
            // layout params captured in the holder constructor (a video bind may have resized it),
            // and resets the download label.
            myViewHolder.price.setVisibility(View.GONE);
            myViewHolder.music.setVisibility(View.GONE);
            myViewHolder.videoRl.setLayoutParams(myViewHolder.videoRlParams);
            myViewHolder.downloadNum.setText("下载");
            // Type 1 keeps its data under getImgs() and type 2 under getVideos(). Any other type
            // gets only the shared avatar, name and download setup further down.
            if(list.get(position).getType()==1){
                // Full opacity undoes the dimming a video bind applies to the share button on a
                // recycled holder.
                myViewHolder.fenxiang.setAlpha(1f);
                myViewHolder.ngLL.setVisibility(View.GONE);
                myViewHolder.nineGridTestLayout.setVisibility(View.GONE);
                // With no file list, the grid stays hidden and the media frame keeps whatever
                // visibility the holder last had.
                if(list.get(position).getImgs().getYmzsImageFiles()!=null){
                    myViewHolder.time.setText(list.get(position).getImgs().getTime());
                    myViewHolder.time.setVisibility(View.GONE);
                    final List<String>resultList=new ArrayList<>();
                    // Builds one display URL per file, keeping file order. It uses the safety URL
                    // passed through Utils.getUrl when that is non-empty, and the plain view URL
                    // otherwise.
                    for(HistoryPicBean.DataBean.RowsBean.YmzsImageFilesBean bean:list.get(position).getImgs().getYmzsImageFiles()){
                        if(StringUtil.isEmpty(bean.getFileViewUrlSafety())){
                            resultList.add(bean.getFileViewUrl());
                        }else{
                            resultList.add(Utils.getUrl(bean.getFileViewUrlSafety()));
                        }

                    }
                    // Two or more images go to the nine-grid with the media frame hidden. A single
                    // image is shown as a still in the media frame with the play badge hidden.
                    if(resultList.size()>1){
                        myViewHolder.ngLL.setVisibility(View.VISIBLE);
                        myViewHolder.nineGridTestLayout.setVisibility(View.VISIBLE);
                        myViewHolder.nineGridTestLayout.setIsShowAll(true);
                        myViewHolder.nineGridTestLayout.setUrlList(resultList);
                        myViewHolder.videoRl.setVisibility(View.GONE);
                    }else{
                        myViewHolder.videoRl.setVisibility(View.VISIBLE);

                        myViewHolder.imgPlay.setVisibility(View.GONE);
                        // The appended OSS resize parameter requests a reduced copy of the first
                        // image for the thumbnail.
                        GlideLoadUtils.getInstance().glideLoadGridImage(context,resultList.get(0)+"?x-oss-process=image/resize,p_30",myViewHolder.videoView,20);
                        myViewHolder.videoRl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Tapping opens a preview of every collected URL starting at index
                                // 0. The context must be an Activity for the cast to succeed.
                                List<LocalMedia>selectList=new ArrayList<>();
                                for(String s:resultList){
                                    LocalMedia localMedia=new LocalMedia();
                                    localMedia.setPath(s);
                                    selectList.add(localMedia);
                                }
                                PictureSelector.create((Activity) context).themeStyle(R.style.picture_QQ_style).openExternalPreview(0, selectList);
                            }
                        });
                        myViewHolder.nineGridTestLayout.setVisibility(View.GONE);
                        myViewHolder.ngLL.setVisibility(View.GONE);
                    }
                }
                myViewHolder.content.setText(list.get(position).getImgs().getName());
                // A long press copies the post's name to the clipboard and shows a toast.
                myViewHolder.content.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(""+list.get(position).getImgs().getName());
                        ToastUtil.ToastMsgShort(context,"文案已复制到剪贴板");
                        // Returning false leaves the long click unconsumed.
                        return false;
                    }
                });
                myViewHolder.fenxiang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(list.get(position).getType()==1){
                            // Sharing is refused for more than two images: three files give the
                            // toast, two files proceed. Before the listener is asked to share, the
                            // name is copied to the clipboard so it is ready to paste.
                            if(list.get(position).getImgs().getYmzsImageFiles().size()>2){
                                ToastUtil.ToastMsgShort(context,"超过2张图片无法进行分享，请使用下载功能");
                            }else{
                                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                clipboard.setText(""+list.get(position).getImgs().getName());
                                listener.fenxiang(position,""+list.get(position).getImgs().getId(),""+list.get(position).getImgs().getName(),list.get(position).getType());
                            }
                        }else{
                            ToastUtil.ToastMsgShort(context,"抱歉，微信不支持分享视频，请下载后到微信发布");
                        }
                    }
                });
            }else if(list.get(position).getType()==2){
                // Captured so the size callback below can tell whether this row still shows the
                // same item when the bitmap arrives.
                final HistoryImgAndVideoBean boundBean=list.get(position);
                // Loads a snapshot frame of the video only to learn its size and reshape the media
                // frame, skipping the memory cache. The visible thumbnail is loaded separately
                // further down.
                Glide.with(context).asBitmap().load(Utils.getFaXianUrl(list.get(position).getVideos())+"?x-oss-process=video/snapshot,t_1,m_fast").skipMemoryCache(true).into(
                        new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // The load finishes asynchronously. If the holder has since moved
                                // to another position, or refresh replaced the item, resizing
                                // would reshape an unrelated row, so it returns early.
                                if(myViewHolder.getAdapterPosition()!=position||list.get(position)!=boundBean){
                                    return;
                                }
                                //这里可以确认图片的宽高
                                int imgWidth = resource.getWidth();
                                int imgHeight = resource.getHeight();
                                // Landscape frames take the screen width less 50dp, with the
                                // height scaled by the ratio div returns. For example, a ratio of
                                // 0.72 on a 720-pixel-tall frame gives a height of 518 pixels.
                                // Portrait and square frames get a fixed 300dp height and a width
                                // scaled the same way. Both branches use 10dp vertical and 25dp
                                // horizontal margins.
                                if(imgWidth>imgHeight){
                                    int defaultWidth=context.getResources().getDisplayMetrics().widthPixels- Utils.dp2px(context,50);
                                    double scale = AddChangeSYActivity.div(defaultWidth, imgWidth, 2);
                                    int heigth = (int) (scale * imgHeight);
                                    LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT, heigth);
                                    layoutParams.topMargin=Utils.dp2px(context,10);
                                    layoutParams.leftMargin=Utils.dp2px(context,25);
                                    layoutParams.rightMargin=Utils.dp2px(context,25);
                                    layoutParams.bottomMargin=Utils.dp2px(context,10);
                                    myViewHolder.videoRl.setLayoutParams(layoutParams);
                                }else{
                                    int heigth=Utils.dp2px(context,300);
                                    double scale = AddChangeSYActivity.div(heigth, imgHeight, 2);
                                    int widthImg = (int) (scale * imgWidth);
                                    LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(
                                            widthImg, heigth);
                                    layoutParams.topMargin=Utils.dp2px(context,10);
                                    layoutParams.leftMargin=Utils.dp2px(context,25);
                                    layoutParams.rightMargin=Utils.dp2px(context,25);
                                    layoutParams.bottomMargin=Utils.dp2px(context,10);
                                    myViewHolder.videoRl.setLayoutParams(layoutParams);
                                }
                            }
                        });
                myViewHolder.time.setText(list.get(position).getVideos().getTime());
                myViewHolder.time.setVisibility(View.GONE);
                // Share is dimmed for video, and tapping it only shows a notice.
                myViewHolder.fenxiang.setAlpha(0.5f);
                myViewHolder.fenxiang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ToastUtil.ToastMsgShort(context,"抱歉，微信不支持分享视频，请下载后到微信发布");
                    }
                });
                // A video row never uses the grid and always shows the media frame with the play
                // badge over it.
                myViewHolder.nineGridTestLayout.setVisibility(View.GONE);
                myViewHolder.imgPlay.setVisibility(View.VISIBLE);
                myViewHolder.videoRl.setVisibility(View.VISIBLE);
                // The thumbnail uses the same safety-first URL choice as image files, with the OSS
                // video snapshot parameter so a still frame is loaded rather than the video.
                if(StringUtil.isEmpty(list.get(position).getVideos().getFileViewUrlSafety())){
                    GlideLoadUtils.getInstance().glideLoadGridImage(context,list.get(position).getVideos().getFileViewUrl()+"?x-oss-process=video/snapshot,t_1,m_fast",myViewHolder.videoView,20);
                }else{
                    GlideLoadUtils.getInstance().glideLoadGridImage(context, Utils.getUrl(list.get(position).getVideos().getFileViewUrlSafety())+"?x-oss-process=video/snapshot,t_1,m_fast",myViewHolder.videoView,20);
                }
                // Tapping plays the video with PictureSelector's external player. The same URL
                // choice is made again at click time from the current list.
                myViewHolder.videoRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(StringUtil.isEmpty(list.get(position).getVideos().getFileViewUrlSafety())){
                            PictureSelector.create((Activity) context).externalPictureVideo(list.get(position).getVideos().getFileViewUrl());
                        }else{
                            PictureSelector.create((Activity) context).externalPictureVideo(Utils.getUrl(list.get(position).getVideos().getFileViewUrlSafety()));
                        }

                    }
                });
                myViewHolder.content.setText(list.get(position).getVideos().getName());
                myViewHolder.content.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(""+list.get(position).getVideos().getName());
                        ToastUtil.ToastMsgShort(context,"文案已复制到剪贴板");
                        return false;
                    }
                });
            }

            // Every content row shows the same bundled avatar and fixed display name, whatever the
            // item.
            GlideLoadUtils.getInstance().glideLoad((Activity) context, R.mipmap.logo_user,myViewHolder.avatar);
            myViewHolder.nameTv.setText("一美助手");
            // Both download controls call xiazai with the same arguments: the image post id for
            // type 1, otherwise the video post id, as a string.
            myViewHolder.downloadImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(list.get(position).getType()==1){
                        listener.xiazai(position,""+list.get(position).getImgs().getId(),list.get(position).getType());
                    }else{
                        listener.xiazai(position,""+list.get(position).getVideos().getId(),list.get(position).getType());
                    }
                }
            });
            myViewHolder.downloadNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(list.get(position).getType()==1){
                        listener.xiazai(position,""+list.get(position).getImgs().getId(),list.get(position).getType());
                    }else{
                        listener.xiazai(position,""+list.get(position).getVideos().getId(),list.get(position).getType());
                    }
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
     * One row beyond the data, footer or placeholder. A null list still counts as one row.
     */
    int getnumber(){
        return list!=null? list.size()+1 :1;
    }
    /**
     * Holds the content-row views. videoRlParams keeps the media frame's inflated layout params so
     * each bind can put them back after a video bind replaced them.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView music;
        NineGridTestLayout nineGridTestLayout;
        TextView content,time;
        RelativeLayout videoRl;
        ImageView videoView,imgPlay;
        CircleImageView avatar;
        ImageView fenxiang;
        TextView downloadNum;
        ImageView downloadImg;
        TextView deleteTv;
        TextView price;
        TextView nameTv;
        LinearLayout vipLL;
        RelativeLayout ngLL;
        ViewGroup.LayoutParams videoRlParams;
        public MyViewHolder(View itemView) {
            super(itemView);
            music=itemView.findViewById(R.id.music);
            nineGridTestLayout=itemView.findViewById(R.id.layout_nine_grid);
            content=itemView.findViewById(R.id.content);
            time=itemView.findViewById(R.id.time);
            videoRl=itemView.findViewById(R.id.video_rl);
            videoRlParams=videoRl.getLayoutParams();
            videoView=itemView.findViewById(R.id.video_view);
            imgPlay=itemView.findViewById(R.id.img_play);
            avatar=itemView.findViewById(R.id.header_icon);
            fenxiang=itemView.findViewById(R.id.fenxiang);
            downloadNum=itemView.findViewById(R.id.downloadNum);
            downloadImg=itemView.findViewById(R.id.download_img);
            deleteTv=itemView.findViewById(R.id.delete_tv);
            price=itemView.findViewById(R.id.price);
            nameTv=itemView.findViewById(R.id.name_tv);
            vipLL=itemView.findViewById(R.id.vip_ll);
            ngLL=itemView.findViewById(R.id.nine_grid_test_layout);
        }
    }

    /**
     * Footer row holding a progress bar. The adapter never binds or toggles it.
     */
    private class FootViewHolder extends RecyclerView.ViewHolder{
        ContentLoadingProgressBar contentLoadingProgressBar;
        public FootViewHolder(View itemView) {
            super(itemView);
            contentLoadingProgressBar=itemView.findViewById(R.id.pb_progress);
        }
    }

    /**
     * Placeholder row used when the list is empty. Nothing is bound to it.
     */
    private class NoDataViewHolder extends RecyclerView.ViewHolder{
        ImageView noDataImg;
        public NoDataViewHolder(View itemView) {
            super(itemView);
            noDataImg=itemView.findViewById(R.id.no_data_img);
        }
    }

}
