/*
 * Backs a RecyclerView of circle entries that always has one extra slot at the end. getnumber adds
 * that slot, and getItemViewType turns it into a footer with a progress bar, or into a single
 * no-data placeholder when the list is null or empty. onCreateViewHolder inflates the layout that
 * matches the type. Only content rows are bound, and tapping one opens LMQDetailActivity with the
 * circle id and user id as string extras.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.LMQListBean;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.ui.activity.LMQDetailActivity;
import club.dorririo.app.xuhtdx0.ui.view.YuanJiaoImageView2;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;

import java.util.List;

public class CircleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<LMQListBean.DataBean.RowsBean> list;
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder, so they
     * must stay distinct.
     */
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;
    MyOnItemCallBackListener listener;
    LinearLayoutManager layoutManager;

    public CircleAdapter(Context context, List<LMQListBean.DataBean.RowsBean> list, LinearLayoutManager layoutManager, MyOnItemCallBackListener listener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.listener = listener;
    }

    /**
     * 判断当前item是否是FooterView
     */
    @Override
    public int getItemViewType(int position) {
        // This is checked before the footer rule because with a null or empty list getnumber
        // returns 1, and position 0 would otherwise be taken as the footer.
        if (list == null || list.size() == 0) {
            return TYPE_NODATA;
        }
        // The last slot is the footer: with 10 rows getnumber is 11, so position 10 gets
        // TYPE_FOOTER and positions 0 to 9 are content.
        if (position == getnumber() - 1) {
            return TYPE_FOOTER;

        } else {
            return TYPE_CONTENT;
        }

    }

    public void refresh(List<LMQListBean.DataBean.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (i == TYPE_NODATA) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, viewGroup, false);
            return new NoDataViewHolder(view);
        } else if (i == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, viewGroup, false);
            return new FootViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_lmq_sub, viewGroup, false);
            return new MyViewHolder(view);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // Footer and no-data rows have nothing to bind. Content indices match list indices because
        // the extra slot sits after the last entry.
        if (getItemViewType(position) != TYPE_NODATA && getItemViewType(position) != TYPE_FOOTER) {
            MyViewHolder holder = (MyViewHolder) viewHolder;
            GlideLoadUtils.getInstance().glideLoad(context, list.get(position).getIndexUrl(),holder.img);
            holder.titleTv.setText(list.get(position).getCircleName());
            holder.body.setText(list.get(position).getRemark());
            holder.numbers.setText("成员" + list.get(position).getAttentionNum() + "+");
            // This later call decides the shown text, so a null or empty remark gets a fixed
            // placeholder instead of a blank body.
            holder.body.setText(list.get(position).getRemark() == null || list.get(position).getRemark().equals("") ? "暂无简介" : list.get(position).getRemark());
            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ids are appended to an empty string, so the extras are sent as strings. The
                    // list is read at click time with the position captured at bind time, so the
                    // current list must still hold that index.
                    context.startActivity(new Intent().putExtra("circleId", list.get(position).getId() + "").putExtra("userId", list.get(position).getUserId() + "").setClass(context, LMQDetailActivity.class));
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
     * 取长度
     */
    int getnumber() {
        // Adds one slot for the footer or placeholder, so even a null list yields exactly one row,
        // which getItemViewType makes the no-data view.
        if (list != null) {
            return list.size() + 1;
        } else {
            return 1;
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        YuanJiaoImageView2 img;
        TextView titleTv, body, numbers;
        LinearLayout ll;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            img = (YuanJiaoImageView2) itemView.findViewById(R.id.img);
            titleTv = (TextView) itemView.findViewById(R.id.title_tv);
            numbers = (TextView) itemView.findViewById(R.id.numbers);
            body = (TextView) itemView.findViewById(R.id.body);
            ll = (LinearLayout) itemView.findViewById(R.id.ll);
        }
    }

    private class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(View view) {
            super(view);
            contentLoadingProgressBar = (ContentLoadingProgressBar) view.findViewById(R.id.pb_progress);
        }

        ContentLoadingProgressBar contentLoadingProgressBar;
    }

    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        public NoDataViewHolder(View view) {
            super(view);
            noDataImg = (ImageView) view.findViewById(R.id.no_data_img);
        }

        ImageView noDataImg;
    }
}
