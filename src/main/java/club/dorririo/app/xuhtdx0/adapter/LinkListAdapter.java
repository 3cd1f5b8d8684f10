/*
 * Feeds a RecyclerView with order rows showing the order name, phone and creation time, and opens
 * LinkDetailActivity when a row is tapped. The count is the list size plus one: a footer row after
 * the content, or a lone placeholder row when the list is null or empty. The status string given
 * to the constructor is stored once and passed to every detail screen opened from this list.
 * refresh swaps the list and redraws all rows.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.content.Context;
import android.content.Intent;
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
import club.dorririo.app.xuhtdx0.bean.home.LinkBean;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.ui.activity.LinkDetailActivity;

import java.util.List;

public class LinkListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;
    Context context;
    List<LinkBean.DataBean.RowsBean> list;
    LinearLayoutManager layoutManager;
    MyOnItemCallBackListener listener;
    /**
     * The default is overwritten by the constructor; the value is forwarded as the status extra of
     * every detail launch.
     */
    String status = "";

    public LinkListAdapter(Context mContext, List<LinkBean.DataBean.RowsBean> list, LinearLayoutManager mLayoutManager, String status, MyOnItemCallBackListener myOnItemCallBackListener) {
        this.context = mContext;
        this.list = list;
        this.layoutManager = mLayoutManager;
        this.listener = myOnItemCallBackListener;
        this.status = status;
    }

    @Override
    public int getItemViewType(int i) {
        if (this.list == null || this.list.size() == 0) {
            return TYPE_NODATA;
        }
        // The footer is the position equal to list.size(); with 2 orders the count is 3 and
        // position 2 is the footer.
        return i == getnumber() - 1 ? TYPE_FOOTER : TYPE_CONTENT;
    }

    public void refresh(List<LinkBean.DataBean.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NODATA) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.activity_main_nodata, parent, false);
            return new NoDataViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.activity_main_foot, parent, false);
            return new FootViewHolder(view);
        } else {
            View view = LayoutInflater.from(this.context).inflate(R.layout.item_link_list, parent, false);
            return new MyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only content rows are built as MyViewHolder, so the cast below holds only after ruling
        // out the other two kinds.
        if (getItemViewType(position) != TYPE_NODATA && getItemViewType(position) != TYPE_FOOTER) {
            final MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.type.setText(this.list.get(position).getOrderName());
            // Appending an empty string turns the phone value into text for setText.
            myViewHolder.phone.setText(this.list.get(position).getPhone() + "");
            // The day view is always emptied, so the title extra built from type plus day equals
            // the order name alone.
            myViewHolder.day.setText("");
            myViewHolder.time.setText(this.list.get(position).getCreateTime());
            // The status view is hidden on every content row; the status travels only through the
            // launch extras.
            myViewHolder.status.setVisibility(View.GONE);
            // A fresh listener is set on each bind, replacing the one left from the holder's
            // previous row.
            myViewHolder.cl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The title is read back from the row's views, while the order id is turned
                    // into a string, e.g. id 42 becomes "42".
                    context.startActivity(new Intent().putExtra("title", myViewHolder.type.getText().toString() + myViewHolder.day.getText().toString()).putExtra("orderId", list.get(position).getId() + "").putExtra("status", status + "").setClass(context, LinkDetailActivity.class));
                }
            });
        }
        int childCount = this.layoutManager.getChildCount();
        int itemCount = this.layoutManager.getItemCount();
        int findLastVisibleItemPosition = this.layoutManager.findLastVisibleItemPosition();
    }

    @Override
    public int getItemCount() {
        return getnumber();
    }

    // One extra row for the footer
    int getnumber() {
        List<LinkBean.DataBean.RowsBean> list = this.list;
        // A null list still yields 1, giving the placeholder row its slot.
        if (list != null) {
            return list.size() + 1;
        }
        return 1;
    }

    /**
     * Caches the row's views; cl is the whole row area that receives the tap.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout cl;
        TextView day;
        TextView phone;
        TextView status;
        TextView time;
        TextView type;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.phone = itemView.findViewById(R.id.phone);
            this.type = itemView.findViewById(R.id.type);
            this.day = itemView.findViewById(R.id.day);
            this.time = itemView.findViewById(R.id.time);
            this.status = itemView.findViewById(R.id.status);
            this.cl = itemView.findViewById(R.id.cl);
        }
    }

    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View itemView) {
            super(itemView);
            this.contentLoadingProgressBar = itemView.findViewById(R.id.pb_progress);
        }
    }

    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        ImageView noDataImg;

        public NoDataViewHolder(View itemView) {
            super(itemView);
            this.noDataImg = itemView.findViewById(R.id.no_data_img);
        }
    }
}
