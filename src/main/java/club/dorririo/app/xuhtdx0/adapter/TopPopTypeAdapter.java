/*
 * Shows a list of category rows, each with a title, an image and a flow layout of child tags, plus
 * one trailing footer row, or a single no-data row when the list is null or empty. Selection state
 * lives in the beans themselves: each category's sel flag and each child's sel flag. Every bind
 * reads these flags to decide which tag areas are expanded and which tags are green. Title and
 * image taps toggle which category is expanded, and then redraw every row. A tag tap keeps exactly
 * one child selected across the whole list and reports the category position and tag index to the
 * listener.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.content.Context;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.ProductionBean;
import club.dorririo.app.xuhtdx0.bean.home.PublishTypeBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyTypeItemCallbackListener;
import club.dorririo.app.xuhtdx0.ui.fragment.FaXianGZFragment;
import club.dorririo.app.xuhtdx0.ui.searchView.FlowLayout;
import club.dorririo.app.xuhtdx0.ui.searchView.TagAdapter;
import club.dorririo.app.xuhtdx0.ui.searchView.TagFlowLayout;
import club.dorririo.app.xuhtdx0.utils.SPUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class TopPopTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    LinearLayoutManager layoutManager;
    Context context;
    List<PublishTypeBean.DataBean> list;

    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;

    /**
     * 获取Item的类型
     */
    @Override
    public int getItemViewType(int position) {
        // A null or empty list still yields a count of one from getnumber. This check runs before
        // the footer test, so that single row at position 0 becomes the no-data view rather than
        // the footer.
        if (list == null || list.size() == 0) return TYPE_NODATA;
        // The last position is the extra slot added by getnumber. For example, with 3 categories
        // the count is 4: positions 0 to 2 are content and position 3 is the footer.
        if (position == getnumber() - 1) {
            return TYPE_FOOTER;

        } else {
            return TYPE_CONTENT;
        }
    }

    /**
     * Swaps in the new list reference and redraws everything. setList below only swaps the
     * reference, so after it the caller must notify the adapter itself.
     */
    public void refresh(List<PublishTypeBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * The listener receives tag selections. The layout manager is only queried at the end of each
     * bind.
     */
    public TopPopTypeAdapter(Context context, List<PublishTypeBean.DataBean> list, LinearLayoutManager layoutManager, MyTypeItemCallbackListener listener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.listener = listener;
    }

    MyTypeItemCallbackListener listener;
    public void setList(List<PublishTypeBean.DataBean> list) {
        this.list = list;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_NODATA) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, viewGroup, false);
            return new NoDataViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, viewGroup, false);
            return new FootViewHolder(view);
        }
        View view= LayoutInflater.from(context).inflate(R.layout.item_faxian_sub_type,viewGroup,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mholder, final int position) {
        // Only content rows get data bound; no-data and footer holders keep their inflated layouts
        // unchanged.
        if (getItemViewType(position) != TYPE_NODATA && getItemViewType(position) != TYPE_FOOTER) {
            MyViewHolder holder=(MyViewHolder)mholder;
            holder.title.setText(list.get(position).getTitle());
            // Clears every category's flag, then selects this row only if its tags are currently
            // hidden. A tap on an expanded row therefore leaves nothing selected and collapses it.
            // position is the one captured when the row was bound.
            holder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (PublishTypeBean.DataBean bean : list) {
                        bean.setSel(false);
                    }
                    if (holder.tagFlowLayout.getVisibility() != View.VISIBLE) {
                        list.get(position).setSel(true);

                    }
                    // A full redraw is needed because other rows may need to collapse; their
                    // visibility is only recomputed during binding.
                    notifyDataSetChanged();
                }
            });
            // The image repeats the title's toggle, so either view expands or collapses the row.
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (PublishTypeBean.DataBean bean : list) {
                        bean.setSel(false);
                    }
                    if (holder.tagFlowLayout.getVisibility() != View.VISIBLE) {
                        list.get(position).setSel(true);

                    }
                    notifyDataSetChanged();
                }
            });
            // Reset to hidden first because holders are recycled; otherwise a row could keep the
            // expanded state of the item it last showed.
            holder.tagFlowLayout.setVisibility(View.GONE);
            // A row also stays expanded when any of its child tags is selected, even if the
            // category flag itself is false, so a chosen tag stays visible after another row is
            // collapsed.
            for(PublishTypeBean.DataBean.ChildrenBean bean:list.get(position).getChildren()){
                if(bean.isSel()){
                    holder.tagFlowLayout.setVisibility(View.VISIBLE);
                }
            }
            if(list.get(position).isSel()){
                holder.tagFlowLayout.setVisibility(View.VISIBLE);
            }
            // A new tag adapter is built on every bind from this category's children. Each tag
            // reads the child's sel flag at the time it is drawn: green text and border when
            // selected, grey otherwise.
            TagAdapter tagAdapter=new TagAdapter<PublishTypeBean.DataBean.ChildrenBean>(list.get(position).getChildren()) {
                @Override
                public View getView(FlowLayout parent, int p, PublishTypeBean.DataBean.ChildrenBean o) {
                    TextView tv= (TextView) LayoutInflater.from(context).inflate(R.layout.tv_tag2,holder.tagFlowLayout,false);
                    tv.setText(o.getTitle());
                    if(list.get(position).getChildren().get(p).isSel()){
                        tv.setTextColor(context.getResources().getColor(R.color.green));
                        tv.setBackgroundResource(R.drawable.shape_green_bg_15);//设置选中框
                    }else{
                        tv.setTextColor(context.getResources().getColor(R.color.black2));
                        tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_hui_bg_15));
                    }

                    return tv;
                }
            };
            holder.tagFlowLayout.setAdapter(tagAdapter);
            holder.tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public void onTagClick(View view, int p, FlowLayout parent) {
                    // Clearing the children of every category, not just this one, keeps at most
                    // one tag selected in the whole list.
                    for (PublishTypeBean.DataBean bean : list) {
                        for (PublishTypeBean.DataBean.ChildrenBean bean2 : bean.getChildren()) {
                            bean2.setSel(false);
                        }
                    }
                    list.get(position).getChildren().get(p).setSel(true);
                    // Only this row's tags are redrawn. The listener then gets the category
                    // position and the tag index within that category, in that order.
                    tagAdapter.notifyDataChanged();
                    listener.onItemCallBack(position,p);
                }
            });
        }
        layoutManager.getChildCount();
        layoutManager.getItemCount();
        layoutManager.findLastVisibleItemPosition();
    }

    /**
     * Holds the title, the image and the tag flow layout of one category row; it is used only for
     * content rows.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView img;
        TagFlowLayout tagFlowLayout;
        public MyViewHolder(View view) {
            super(view);
            title=view.findViewById(R.id.title);
            img=view.findViewById(R.id.img);
            tagFlowLayout=view.findViewById(R.id.tag_tfl);
        }
    }



    @Override
    public int getItemCount() {
        return getnumber();
    }

    /**
     * Adds one to the list size for the footer slot; a null list counts as the single row shown as
     * no-data.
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
     * Takes its own list of production rows, which shadows the field. It sends the stored
     * PERSONAL_TOKEN (empty when unset), the type and the user id of the row at position to the
     * follow endpoint.
     */
    void attentionProductionUser(List<ProductionBean.DataBean.RowsBean> list, int position, TextView gzTv, int type) {
        HttpUtils.getInstance().create(ApiService.class).attentionProductionUser(SPUtils.get(context, "PERSONAL_TOKEN", "") + "", type + "", list.get(position).getUserId() + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // Type 2 shows the green "关注" button and status 2; any other type shows the grey
                // "已关注" button and status 1.
                if (type == 2) {
                    gzTv.setBackground(context.getResources().getDrawable(R.drawable.shape_green_bg_10));
                    gzTv.setTextColor(context.getResources().getColor(R.color.text_green));
                    gzTv.setText("关注");
                    list.get(position).setAttentionStatus(2);
                } else {
                    gzTv.setBackground(context.getResources().getDrawable(R.drawable.shape_hui_bg_3));
                    gzTv.setTextColor(context.getResources().getColor(R.color.white));
                    gzTv.setText("已关注");
                    list.get(position).setAttentionStatus(1);

                }
                // Every row by the same user receives the new status, so repeated entries for one
                // user stay consistent. The loop writes type itself, so it overrides the 1 set
                // just above whenever type is not 1 or 2.
                for (ProductionBean.DataBean.RowsBean bean : list) {
                    if (bean.getUserId() == list.get(position).getUserId()) {
                        bean.setAttentionStatus(type);
                    }
                }
                notifyDataSetChanged();
                // Sets a static flag on the fragment so that it knows follow data changed.
                FaXianGZFragment.isUpdata = true;
            }

            // On failure nothing is updated, and the button keeps its previous look.
            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }

}
