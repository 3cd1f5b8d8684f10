/*
 * Provides the dot indicator row for the label pager. It shows one dot per page plus a trailing
 * footer item holding a progress bar, or a single no-data item when the page list is null or
 * empty. getnumber supplies the count, and getItemViewType maps each position to a dot, the footer
 * or the no-data view. onBindViewHolder paints the dot whose position equals the static tab as
 * selected. Since tab is static, every instance shares it, and changing it redraws nothing until
 * the adapter is notified, for example through refresh.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.content.Context;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.ProdLabelBean;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;

import java.util.List;

public class ProdlabelIndicatorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_NODATA = 2;
    Context context;
    MyOnItemCallBackListener listener;
    List<List<ProdLabelBean.DataBean>> list;
    /**
     * Index of the selected dot. A value outside 0 to list.size() minus 1 leaves every dot drawn
     * as unselected.
     */
    public static int tab;

    public ProdlabelIndicatorAdapter(Context context, List<List<ProdLabelBean.DataBean>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty or null list still yields one item, because getnumber returns 1 in both cases.
        // This check makes that item the no-data view rather than a footer.
        if (list == null || list.size() == 0) {
            return TYPE_NODATA;
        }
        // With 3 pages the count is 4, so positions 0 to 2 are dots and position 3 is the footer.
        if (position == getnumber() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_CONTENT;
    }

    public void refresh(List<List<ProdLabelBean.DataBean>> Data) {
        list = Data;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_NODATA) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, parent, false);
            holder = new NoDataViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, parent, false);
            holder = new FootViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_indicator, parent, false);
            holder = new MyViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Footer and no-data holders need no binding. Only dot holders switch between the selected
        // and normal drawables, and a rebound recycled dot is repainted both ways.
        if (getItemViewType(position) != TYPE_NODATA && getItemViewType(position) != TYPE_FOOTER) {
            MyViewHolder myHolder = (MyViewHolder) holder;
            if (tab == position) {
                myHolder.indicatorImg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.indicator_sel));
            } else {
                myHolder.indicatorImg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.indicator_n));
            }
        }
    }

    @Override
    public int getItemCount() {
        return getnumber();
    }

    /**
     * Always one more than the page count, with the extra slot used as the footer, or as the
     * no-data view when the list is null or empty.
     */
    int getnumber(){
        if(list != null){
            return list.size() + 1;
        }else {
            return 1;
        }

    }

    private class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView indicatorImg;

        public MyViewHolder(View itemView) {
            super(itemView);
            indicatorImg = (ImageView) itemView.findViewById(R.id.indicator_img);
        }
    }

    private class FootViewHolder extends RecyclerView.ViewHolder {

        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View itemView) {
            super(itemView);
            contentLoadingProgressBar = itemView.findViewById(R.id.pb_progress);
        }
    }

    private class NoDataViewHolder extends RecyclerView.ViewHolder {

        ImageView noDataImg;

        public NoDataViewHolder(View itemView) {
            super(itemView);
            noDataImg = (ImageView) itemView.findViewById(R.id.no_data_img);
        }
    }


}
