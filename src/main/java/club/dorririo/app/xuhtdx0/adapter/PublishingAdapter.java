/*
 * Feeds a RecyclerView with published items. Each item row shows price, content, time, tags and
 * media, and a footer row with a progress bar follows the last item, or a single no-data row is
 * shown when the list is null or empty. getnumber sets the count to the list size plus one, and
 * getItemViewType uses that count to put the footer last. onCreateViewHolder and onBindViewHolder
 * then branch on that type. Delete and upload taps go to the MyPublishListenter given to the
 * constructor, while media taps open PictureSelector previews.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.AnLiWorkBean;
import club.dorririo.app.xuhtdx0.bean.home.PublishTypeBean;
import club.dorririo.app.xuhtdx0.listener.MyPublishListenter;
import club.dorririo.app.xuhtdx0.ui.searchView.FlowLayout;
import club.dorririo.app.xuhtdx0.ui.searchView.TagAdapter;
import club.dorririo.app.xuhtdx0.ui.searchView.TagFlowLayout;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
import club.dorririo.app.xuhtdx0.widget.NineGridTestLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PublishingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and read by onCreateViewHolder and
     * onBindViewHolder; they only need to differ from each other.
     */
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;
    Context context;
    List<AnLiWorkBean> list;
    LinearLayoutManager layoutManager;
    MyPublishListenter listener;

    public PublishingAdapter(Context context, List<AnLiWorkBean> list, LinearLayoutManager layoutManager, MyPublishListenter listener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.listener = listener;
    }
    @Override
    public int getItemViewType(int position) {
        // A null or empty list yields a single row, because getnumber returns 1, and that row is
        // the no-data view, so the footer never appears without data.
        if (list == null || list.size() == 0) {//空数据
            return TYPE_NODATA;
        } else {
            // The footer is the last position: with 3 items getnumber is 4, positions 0 to 2 are
            // content and position 3 is the footer.
            if (position == getnumber() - 1) {
                return TYPE_FOOTER;
            } else {
                return TYPE_CONTENT;
            }
        }
    }

    /**
     * Replaces the list reference and redraws every row; the list is held rather than copied, so
     * later changes to it by the caller show up on the next bind.
     */
    public void refresh(List<AnLiWorkBean> datas_) {
        this.list = datas_;
        notifyDataSetChanged();
    }
    /**
     * Swaps the list without notifying RecyclerView, so the caller must call a notify method
     * afterwards or the row count and bound rows can disagree with the data.
     */
    public void setList(List<AnLiWorkBean> datas_) {
        this.list = datas_;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder holder = null;

        // Each view type inflates its own layout against parent without attaching it, since
        // RecyclerView attaches the view itself.
        if (viewType == TYPE_NODATA) {//空数据
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, parent, false);
            holder = new PublishingAdapter.NoDataViewHolder(view);
        } else {
            if (viewType == TYPE_FOOTER) {//底部刷新
                View view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, parent, false);
                holder = new PublishingAdapter.FootViewHolder(view);
            } else {
                View view = LayoutInflater.from(context).inflate(R.layout.item_publishing, parent, false);
                holder = new PublishingAdapter.MyViewHolder(view);
            }
        }
        return holder;

    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder_, final int position) {
        if (getItemViewType(position) == TYPE_NODATA || getItemViewType(position) == TYPE_FOOTER) {//没有数据和底部刷新
            // 这两个不需要填充数据

        } else {
            // Only content rows reach here, so the cast matches the MyViewHolder created for
            // TYPE_CONTENT.
            final MyViewHolder holder = (MyViewHolder) holder_;
            // Status 1 (uploading) and 2 (queued for upload) show only the progress text and hide
            // the delete, upload and status controls; any other status shows those controls and
            // hides the text.
            if (this.list.get(position).getStatus()==1||this.list.get(position).getStatus()==2){
                holder.updateing.setVisibility(View.VISIBLE);
                holder.deleteTv.setVisibility(View.GONE);
                holder.upload.setVisibility(View.GONE);
                holder.updatestatus.setVisibility(View.GONE);
                if (this.list.get(position).getStatus()==1){
                    holder.updateing.setText("案例上传中...");
                } else {
                    holder.updateing.setText("案例上传排队中...");
                }
            } else {
                holder.updateing.setVisibility(View.GONE);
                holder.deleteTv.setVisibility(View.VISIBLE);
                holder.upload.setVisibility(View.VISIBLE);
                holder.updatestatus.setVisibility(View.VISIBLE);
            }
            // Reset first because holders are recycled; the date header is then shown at position
            // 0 or where the day, as formatted by StringUtil.longdays, differs from the row above,
            // so consecutive rows of the same day share one header.
            holder.today.setVisibility(View.GONE);
            if (position==0){
                holder.today.setVisibility(View.VISIBLE);
                holder.today.setText(StringUtil.longdays(this.list.get(position).getTime()));
            } else {
                if (position<list.size()){
                    if (StringUtil.longdays(this.list.get(position-1).getTime()).equals(StringUtil.longdays(this.list.get(position).getTime()))){
                        holder.today.setVisibility(View.GONE);
                    } else {
                        holder.today.setVisibility(View.VISIBLE);
                        holder.today.setText(StringUtil.longdays(this.list.get(position).getTime()));
                    }
                }
            }
            holder.price.setText(this.list.get(position).getPrice());
            holder.time.setText(StringUtil.longtime(this.list.get(position).getTime()));
            holder.content.setText(this.list.get(position).getContent());
            holder.tagFlowLayout.setVisibility(View.VISIBLE);
            // A null selTags hides the tag row. Otherwise selTags is parsed as a JSON array of
            // ChildrenBean, and the titles are joined with commas and split again into one tag per
            // title: titles A and B give "A,B,", which split turns into [A, B] because trailing
            // empty strings are dropped. A title containing a comma becomes several tags, and an
            // empty array gives one empty tag.
            if ((this.list.get(position).getSelTags()!=null)){
                ArrayList<PublishTypeBean.DataBean.ChildrenBean> tags = new ArrayList<>();
                Gson gson = new Gson();
                tags = gson.fromJson(this.list.get(position).getSelTags(),
                        new TypeToken<List<PublishTypeBean.DataBean.ChildrenBean>>() {
                        }.getType()
                );
                StringBuilder builder = new StringBuilder();
                for (PublishTypeBean.DataBean.ChildrenBean info : tags) {
                    builder.append(info.getTitle()+",");
                }
                TagAdapter<String> tag = new TagAdapter<String>(builder.substring(0, builder.toString().length()).split(",")) {
                    @Override
                    public View getView(FlowLayout parent, int position, String info) {
                        // Each tag view is inflated against the row's tagFlowLayout without
                        // attaching; the flow layout adds it.
                        TextView tag = (TextView) LayoutInflater.from(context).inflate(R.layout.item_faxian_tip, holder.tagFlowLayout, false);
                        tag.setText(info);
                        return tag;
                    }
                };
                holder.tagFlowLayout.setAdapter(tag);
            } else {
                holder.tagFlowLayout.setVisibility(View.GONE);
            }
            // Both click handlers capture position as it was at bind time; delete reports that
            // position, while upload reports the item's time value instead.
            holder.deleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.delete(position);
                }
            });
            holder.upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.upload(list.get(position).getTime());
                }
            });
            // Type "2" holds images. More than one URL uses the nine-grid. Exactly one URL is
            // drawn in videoRl as a still image with the play icon hidden. An empty URL list
            // or any other type leaves both views hidden.
            holder.nineGridTestLayout.setVisibility(View.GONE);
            // Clearing the listener keeps a recycled row from reusing the previous item's preview
            // click when this item shows no media.
            holder.videoRl.setVisibility(View.GONE);
            holder.videoRl.setOnClickListener(null);
            if (list.get(position).getType().equals("2")){
                if (list.get(position).getUrlPathList().size()>0){
                    List<String> urllist = list.get(position).getUrlPathList();
                    if(urllist.size()>1){
                        holder.nineGridTestLayout.setVisibility(View.VISIBLE);
                        //需要是否显示完整九宫图调用此方法
                        holder.nineGridTestLayout.setIsShowAll(true);
                        holder.nineGridTestLayout.setUrlList(urllist);
                        holder.videoRl.setVisibility(View.GONE);
                    } else {
                        holder.nineGridTestLayout.setVisibility(View.GONE);
                        holder.videoRl.setVisibility(View.VISIBLE);
                        holder.imgPlay.setVisibility(View.GONE);
                        GlideLoadUtils.getInstance().glideLoadGridImage(context, urllist.get(0), holder.videoView, 20);
                        holder.videoRl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Wraps each URL as a LocalMedia path so PictureSelector can
                                // preview them starting at index 0; in this single-URL branch the
                                // list has one entry. The cast requires context to be an Activity.
                                List<LocalMedia> selectList_ = new ArrayList<>();
                                for( String item : urllist){
                                    LocalMedia localMedia = new LocalMedia();
                                    localMedia.setPath(item);
                                    selectList_.add(localMedia);
                                }
                                PictureSelector.create((Activity) context)
                                        .themeStyle(R.style.picture_QQ_style).openExternalPreview(0, selectList_);
                            }
                        });
                    }
                }
            } else if (list.get(position).getType().equals("3") && list.get(position).getUrlPathList().size()>0){
                // Type "3" with at least one URL is a video: the first URL is loaded into
                // videoView as a thumbnail with the play icon shown, and a tap plays that same URL
                // through PictureSelector.
                holder.nineGridTestLayout.setVisibility(View.GONE);
                holder.imgPlay.setVisibility(View.VISIBLE);
                holder.videoRl.setVisibility(View.VISIBLE);
                GlideLoadUtils.getInstance().glideLoadGridImage(context, list.get(position).getUrlPathList().get(0), holder.videoView, 20);
                holder.videoRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PictureSelector.create((Activity) context)
                                .externalPictureVideo(list.get(position).getUrlPathList().get(0));
                    }
                });
            }
        }

        //布局管理器中子view的数量
        layoutManager.getChildCount();
        //当前的总数量(已经加载的所有数据的数量)
        layoutManager.getItemCount();
        //当前最后一条展示的view
        layoutManager.findLastVisibleItemPosition();
    }

    @Override
    public int getItemCount() {
        // Delegates to getnumber, so the count always includes the footer or the no-data row.
        return getnumber();
    }

    /**
     * 底部View刷新的ViewHolder
     *
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        /** 进度条 */
        ContentLoadingProgressBar contentLoadingProgressBar;
        public FootViewHolder(View itemView) {
            super(itemView);
            contentLoadingProgressBar = itemView.findViewById(R.id.pb_progress);
        }

    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView deleteTv;
        TextView upload;
        NineGridTestLayout nineGridTestLayout;
        ImageView imgPlay;
        ImageView videoView;
        RelativeLayout videoRl;
        TextView time;
        TextView today;
        TextView price;
        TextView updateing;
        TextView updatestatus;
        TextView content;
        TagFlowLayout tagFlowLayout;
        /**
         * Looks up every child view once per holder, so onBindViewHolder only sets values; each id
         * must exist in item_publishing, or findViewById leaves that field null.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            nineGridTestLayout = itemView.findViewById(R.id.layout_nine_grid);
            price = itemView.findViewById(R.id.price);
            content = itemView.findViewById(R.id.content);
            today = itemView.findViewById(R.id.today);
            time = itemView.findViewById(R.id.time);
            tagFlowLayout = itemView.findViewById(R.id.tag_tfl);
            updateing = itemView.findViewById(R.id.updateing);
            deleteTv = itemView.findViewById(R.id.delete_tv);
            upload = itemView.findViewById(R.id.upload);
            updatestatus = itemView.findViewById(R.id.updatestatus);
            videoRl = itemView.findViewById(R.id.video_rl);
            videoView = itemView.findViewById(R.id.video_view);
            imgPlay = itemView.findViewById(R.id.img_play);
        }

    }


    /**
     * 没有数据的ViewHolder
     *
     */
    private class NoDataViewHolder extends RecyclerView.ViewHolder {

        ImageView noDataImg;

        public NoDataViewHolder(View itemView) {
            super(itemView);
            noDataImg = (ImageView) itemView.findViewById(R.id.no_data_img);

        }

    }

    /**
     * Counts the rows as the list size plus one for the footer, or 1 for a null list; an empty
     * list also gives 1, and getItemViewType shows that single row as the no-data view.
     */
    int getnumber() {
        int number = 1;
        if (list != null) {
            number = list.size() + 1;
        } else {
            number = 1;
        }
        return number;
    }
}
