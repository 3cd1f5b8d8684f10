/*
 * Shows a list of entries, each with a name and a formatted creation time, in a RecyclerView. When
 * the list has items, it ends with one footer row. A null or empty list shows a single no-data row
 * instead. refresh swaps the list and redraws, while setList only swaps it and leaves the notify
 * call to the caller.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.JiangPinBean;
import club.dorririo.app.xuhtdx0.listener.MyItemCallbackListener;
import club.dorririo.app.xuhtdx0.utils.StringUtil;

import java.util.List;

public class JiangPinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    Context context;
    List<JiangPinBean.DataBean> list;
    LinearLayoutManager layoutManager;

    MyItemCallbackListener listener;

    private static final int TYPE_NODATA = 2;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_CONTENT = 0;


    public JiangPinAdapter(Context context, List<JiangPinBean.DataBean> list, LinearLayoutManager layoutManager) {

        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty list gives one no-data row, since getnumber returns 1 then.
        if (list == null || list.size() == 0) {
            return TYPE_NODATA;
        }

        // For 2 entries getnumber is 3, so positions 0 and 1 are content and 2 is the footer.
        if (position == getnumber() - 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_CONTENT;
        }


    }


    public void refresh(List<JiangPinBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Changes the backing list without notifying the adapter. Callers must notify afterwards;
     * until then the view keeps showing the old rows and count.
     */
    public void setList(List<JiangPinBean.DataBean> list) {


        this.list = list;

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        if (viewType == TYPE_NODATA) {

            View itemView = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, parent, false);
            return new NoDataViewHolder(itemView);

        } else if (viewType == TYPE_FOOTER) {

            View itemView = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, parent, false);
            return new FootViewHolder(itemView);

        }
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_my_jp, parent, false);
        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


        // Only content rows reach the MyViewHolder cast. No-data and footer rows use other holder
        // classes.
        if (getItemViewType(position) != TYPE_NODATA && getItemViewType(position) != TYPE_FOOTER) {
            final MyViewHolder itemHolder = (MyViewHolder) holder;

            itemHolder.body.setText(list.get(position).getName());

            // createTime is formatted by StringUtil.staringToDate before it is shown.
            itemHolder.time.setText(StringUtil.staringToDate((list.get(position).getCreateTime())));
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
     * Number of entries plus the footer, or 1 for a null list so the no-data row shows.
     */
    int getnumber() {
        return list != null ? (list.size() + 1) : 1;
    }

    /**
     * Holds the name and time views of one content row, looked up once when the holder is created.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView body;
        TextView time;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            body = itemView.findViewById(R.id.body);
            time = itemView.findViewById(R.id.time);
        }
    }

    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        ImageView noDataImg;

        public NoDataViewHolder(@NonNull View itemView) {
            super(itemView);
            noDataImg = itemView.findViewById(R.id.no_data_img);
        }
    }

    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(@NonNull View itemView) {
            super(itemView);
            contentLoadingProgressBar = (ContentLoadingProgressBar) itemView.findViewById(R.id.pb_progress);
        }
    }

}
