/*
 * Feeds a RecyclerView with evaluation rows, each showing an avatar, name, star rating, date and
 * text, followed by one footer row that holds a progress bar. getItemCount reports one more than
 * the list size, or 1 for a null list. getItemViewType compares against that same count, so the
 * last position becomes the footer. With a null or empty list the only row becomes a no-data
 * placeholder instead. onCreateViewHolder inflates a layout for the chosen type, onBindViewHolder
 * fills only content rows, and row taps go to the listener with the row's position.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.EvaluateBean;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.ui.view.CircleImageView;
import club.dorririo.app.xuhtdx0.ui.view.RatingBar;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;

import java.util.List;

public class EvaluateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; the three
     * values must stay distinct.
     */
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;  //说明是带有Footer的
    private static final int TYPE_NODATA = 2;  //说明是无数据状态的

    /**
     * Backing rows; null is accepted and counts as empty. refresh replaces it wholesale.
     */
    List<EvaluateBean.DataBean> list;
    Context context;
    LinearLayoutManager layoutManager;
    MyOnItemCallBackListener listener;

    public EvaluateAdapter(Context context,List<EvaluateBean.DataBean> list, LinearLayoutManager layoutManager, MyOnItemCallBackListener listener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Checked first so that an empty or null list yields the placeholder at position 0, where
        // the footer test would also match (0 + 1 == 1).
        if (list == null || list.size() == 0) {
            return TYPE_NODATA;
        }
        // 最后一个item设置为footerView
        if (position + 1 == getnumber()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_CONTENT;
        }
    }

    /**
     * Keeps the passed list reference and rebinds every row; later edits to that same list show
     * only after another notify call.
     */
    public void refresh(List<EvaluateBean.DataBean> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }
    /**
     * 创建View，被LayoutManager所用
     *
     * @param viewGroup
     * @param viewType
     * @return
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_NODATA) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, viewGroup, false);
            return new NoDataViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, viewGroup, false);
            return new FootViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_evaluate, viewGroup, false);
            return new MyViewHolder(view);
        }
    }
    /**
     * 数据的绑定显示
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Only content rows are bound, since the footer and placeholder views carry no per-row
        // data. The type is recomputed here so it matches the holder that onCreateViewHolder made
        // for this position.
        if (getItemViewType(position) != TYPE_NODATA && getItemViewType(position) != TYPE_FOOTER) {
            MyViewHolder myHolder = (MyViewHolder) holder;
            GlideLoadUtils.getInstance().glideLoadRoundedCorners(context, list.get(position).getYmzsUserAvatar(), null, myHolder.avatar);
            // The bar is display-only: clicks are disabled, the bean's content level sets the
            // stars, and stepping is in whole stars.
            myHolder.ratingBar.setClickable(false);
            myHolder.ratingBar.setStar(list.get(position).getContentLevel());
            myHolder.ratingBar.setStepSize(RatingBar.StepSize.Full);
            myHolder.ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
                @Override
                public void onRatingChange(float RatingCount) {
                }
            });  //星星

            myHolder.name.setText(list.get(position).getYmzsUserName());
            // Shows only the text before the first space of the creation time, so "A B" is shown
            // as "A". A null time or an empty leading part leaves the time view as it was.
            if(list.get(position).getCreateTime() != null && list.get(position).getCreateTime().split(" ")[0] != null && list.get(position).getCreateTime().split(" ")[0].length() > 0){
                myHolder.time.setText(list.get(position).getCreateTime().split(" ")[0]);
            }
            myHolder.body.setText(list.get(position).getContent());
            // The listener receives the position captured when this row was bound.
            myHolder.cl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemCallBack(position);
                }
            });
        }
        int childCount = layoutManager.getChildCount();
        int itemCount = layoutManager.getItemCount();
        int indexPosition = layoutManager.findLastVisibleItemPosition();
    }


    @Override
    public int getItemCount() {
        return getnumber();
    }

    /**
     * Row count including the footer: list size + 1, or 1 when the list is null, so the
     * placeholder row still appears.
     */
    int getnumber() {
        if (list != null) {
            return list.size() + 1;
        } else {
            return 1;
        }
    }

    /**
     * Looks up the item_evaluate views once per holder, so each bind only sets values.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatar; //头像
        private TextView name; //姓名
        private RatingBar ratingBar; //评分
        private TextView time; //时间
        private TextView body; //内容
        private ConstraintLayout cl; //内容

        public MyViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar); //头像
            name = itemView.findViewById(R.id.name); //姓名
            ratingBar = itemView.findViewById(R.id.ratingBar); //评分
            time = itemView.findViewById(R.id.time); //时间
            body = itemView.findViewById(R.id.body); //内容
            cl = itemView.findViewById(R.id.cl); //内容
        }
    }

    //显示加载状态的
    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar;
        public FootViewHolder(View itemView) {
            super(itemView);
            contentLoadingProgressBar = itemView.findViewById(R.id.pb_progress);
        }
    }

    //无数据状态的
    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        ImageView noDataImg;
        public NoDataViewHolder(View itemView) {
            super(itemView);
            noDataImg = itemView.findViewById(R.id.no_data_img);
        }
    }
}
