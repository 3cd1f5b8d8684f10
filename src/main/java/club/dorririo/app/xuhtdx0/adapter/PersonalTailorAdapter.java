/*
 * Shows poster groups as rows, each with a title, a "more" view and its own horizontal
 * RecyclerView of images split out of a comma-separated URL string. The item count is always the
 * data size plus one. The extra last slot is a footer holding a progress bar; when the list is
 * null or empty, that single slot is a no-data placeholder instead. getItemViewType picks among
 * the three layouts, and both onCreateViewHolder and onBindViewHolder follow its choice. Tapping
 * "more" opens PersonaLAnLiListActivity with the row's title and its full URL string.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.PersonalTailorBean;
import club.dorririo.app.xuhtdx0.ui.activity.PersonaLAnLiListActivity;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PersonalTailorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static int palyIndex = -1;
    List<PersonalTailorBean.DataBean.RowsBean> list;
    Context context;
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;

    public PersonalTailorAdapter(Context context, List<PersonalTailorBean.DataBean.RowsBean> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public int getItemViewType(int position) {
        // Tested before the footer check: an empty or null list still counts one slot, and that
        // slot must show the placeholder, not a footer.
        if (list == null || list.size() == 0) {
            return TYPE_NODATA;
        }
        // With three rows getnumber is 4, so positions 0 to 2 are content and position 3 is the
        // footer.
        if (position == getnumber() - 1) { //最后一个item设置为footerView
            return TYPE_FOOTER;
        } else {
            return TYPE_CONTENT;
        }
    }


    /**
     * Keeps the new list by reference and redraws everything. A null list here switches the view
     * to the placeholder slot.
     */
    public void refresh(List<PersonalTailorBean.DataBean.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type gets its own layout; any other value falls through to the content row.
        if (viewType == TYPE_NODATA) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, parent, false);
            return new PersonalTailorAdapter.NoDataViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, parent, false);
            return new PersonalTailorAdapter.FootViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_personal_img, parent, false);
        return new PersonalTailorAdapter.MyViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The placeholder and footer layouts carry no per-item data, so only content rows are
        // bound.
        if (getItemViewType(position) == TYPE_NODATA) {

        } else if (getItemViewType(position) == TYPE_FOOTER) {

        } else {
            // This cast holds because a TYPE_CONTENT position is always created as MyViewHolder in
            // onCreateViewHolder.
            PersonalTailorAdapter.MyViewHolder myViewHolder = (PersonalTailorAdapter.MyViewHolder) holder;
            myViewHolder.title.setText(list.get(position).getPosterStr());
            myViewHolder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The activity starts only when isFastClick returns true, so repeated taps are
                    // filtered by that check.
                    if (ActivityUtils.isFastClick()) {
                        // Both extras are read from the list at click time using the bound
                        // position. "lists" carries the raw comma-separated string, not the split
                        // list.
                        context.startActivity(new Intent().putExtra("title", list.get(position).getPosterStr()).putExtra("lists", list.get(position).getPosterUrl()).setClass(context, PersonaLAnLiListActivity.class));
                    }
                }
            });

            // A new layout manager and ImgAdapter are set on every bind, because a recycled row's
            // inner RecyclerView may still hold another row's images.
            LinearLayoutManager layoutManager=new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
            // "a.jpg,b.jpg" gives two entries, and a null URL string throws NullPointerException.
            // The ArrayList copy makes the list resizable, which the fixed-size Arrays.asList
            // result is not.
            List<String> lists = new ArrayList<>(Arrays.asList(list.get(position).getPosterUrl().split(",")));
            ImgAdapter imgAdapter = new ImgAdapter(context, lists);
             myViewHolder.recyclerView.setLayoutManager(layoutManager);
              myViewHolder.recyclerView.setAdapter(imgAdapter);


        }

    }

    @Override
    public int getItemCount() {
        return getnumber();
    }

    /**
     * Data size plus one for the trailing footer. A null list returns 1, so the placeholder still
     * has a slot.
     */
    int getnumber() {
        if (list != null) {
            return list.size() + 1;
        } else {
            return 1;
        }
    }

    /**
     * Holder for the placeholder row; it is created only when there is no data.
     */
    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        ImageView noDataImg;

        public NoDataViewHolder(View itemView) {
            super(itemView);
            noDataImg = itemView.findViewById(R.id.no_data_img);
        }
    }

    /**
     * Holder for the trailing footer row, which holds the pb_progress bar.
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View itemView) {
            super(itemView);
            contentLoadingProgressBar = itemView.findViewById(R.id.pb_progress);
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView ;
        TextView title;
        TextView more;

        public MyViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            recyclerView = itemLayoutView.findViewById(R.id.h_recyclerview);
            title = itemLayoutView.findViewById(R.id.title);
            more = itemLayoutView.findViewById(R.id.more);
        }
    }
}
