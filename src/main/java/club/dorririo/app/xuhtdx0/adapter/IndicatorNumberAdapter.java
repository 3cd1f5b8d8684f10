/*
 * Draws a row of indicator images in a RecyclerView, one for each entry in an Integer list, plus
 * one footer row after them. The item count is the list size plus one, so position list.size() is
 * the footer and every earlier position is content. When the list is null or empty, the only row
 * is a no-data view. The static tab field is shared by all instances and picks which position gets
 * the selected drawable; a change shows only when rows are bound again, for example after refresh.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;

import java.util.List;

public class IndicatorNumberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<Integer> list;
    /**
     * Position drawn with the selected drawable. Because it is static it starts at 0, so the first
     * content row is selected until it is changed.
     */
    public static int tab;

    /**
     * View types returned by getItemViewType and matched in onCreateViewHolder. Content is 0, so
     * any other value falls through to the indicator layout.
     */
    private static final int TYPE_NODATA = 2;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_CONTENT = 0;


    public IndicatorNumberAdapter(Context context, List<Integer> list) {

        this.context = context;
        this.list = list;


    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty list makes every position the no-data type. Since getnumber returns 1 in
        // both cases, there is exactly one such row.
        if (list == null || list.size() == 0) {
            return TYPE_NODATA;
        }

        // The last slot is the footer. For a list of 3, getnumber is 4, so position 3 is the
        // footer and positions 0 to 2 are content.
        if (position == getnumber() - 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_CONTENT;
        }


    }


    /**
     * Keeps the caller's list reference rather than a copy, then redraws every row.
     */
    public void refresh(List<Integer> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    MyOnItemCallBackListener listener;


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
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_indicator, parent, false);
        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


        // No-data and footer rows have nothing to bind. They use other holder classes, so they
        // must return before the cast below.
        if (getItemViewType(position) == TYPE_NODATA || getItemViewType(position) == TYPE_FOOTER) {
            return;
        }


        MyViewHolder myHolder = (MyViewHolder) holder;

        // With tab 2 and 4 content rows, position 2 gets indicator_sel and positions 0, 1 and 3
        // get indicator_n. Both branches set a drawable, so a recycled holder never keeps an old
        // selection.
        if (tab == position) {
            myHolder.indicatorImg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.indicator_sel));

        } else {
            myHolder.indicatorImg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.indicator_n));

        }

    }


    @Override
    public int getItemCount() {
        return getnumber();
    }

    /**
     * Content count plus one footer. It is 1 for a null list, so the no-data row still shows.
     */
    int getnumber() {
        return list != null ? (list.size() + 1) : 1;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView indicatorImg;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            indicatorImg = itemView.findViewById(R.id.indicator_img);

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
