/*
 * Shows picture cases as item_picture_case rows. Each content row hides its title, shows the case
 * name and loads the first image file of the case. The item count is the data size plus one. The
 * last slot is a footer with a progress bar, or, for a null or empty list, the only slot is a
 * no-data placeholder. Taps on the row and on its fenxiangLL and xiazaiLL areas are handed to the
 * listener with the row's position. The two area taps first copy the case name to the clipboard.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.PicBean;
import club.dorririo.app.xuhtdx0.listener.MyItemCallbackListener;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;

import java.util.List;

public class PictureCaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<PicBean.DataBean> list;
    Context context;
    LinearLayoutManager layoutManager;
    MyItemCallbackListener listener;
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;

    /**
     * The listener must not be null, since every content-row click calls it without a check.
     */
    public PictureCaseAdapter(Context context, List<PicBean.DataBean> list, LinearLayoutManager layoutManager,MyItemCallbackListener listener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.listener=listener;
    }


        @Override
    public int getItemViewType(int position) {
        // Checked first, because an empty or null list still reports one slot, and that slot must
        // be the placeholder rather than the footer.
        if (list == null || list.size() == 0) {
            return TYPE_NODATA;
        }
        // For five cases getnumber is 6, so positions 0 to 4 are content and position 5 is the
        // footer.
        if (position == getnumber() - 1) { //最后一个item设置为footerView
            return TYPE_FOOTER;
        } else {
            return TYPE_CONTENT;
        }
    }


    /**
     * Replaces the list by reference and redraws every row. The click handlers read the new list
     * from then on.
     */
    public void refresh( List<PicBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type from getItemViewType selects the layout; anything other than the
        // placeholder or footer becomes a content row.
        if (viewType == TYPE_NODATA) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, parent, false);
            return new NoDataViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, parent, false);
            return new FootViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_picture_case, parent, false);
        return new MyViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The placeholder and footer rows bind nothing; only content rows are filled in.
        if (getItemViewType(position) == TYPE_NODATA) {

        } else if (getItemViewType(position) == TYPE_FOOTER) {

        } else {


            // This cast holds because a TYPE_CONTENT position is always created as MyViewHolder.
            PictureCaseAdapter.MyViewHolder myViewHolder = (PictureCaseAdapter.MyViewHolder) holder;
            // The title is hidden on every content bind, so a recycled row never shows it.
            myViewHolder.titleTv.setVisibility(View.GONE);
            myViewHolder.bodyTv.setText(list.get(position).getName());

            // Only the first entry of getYmzsImageFiles is loaded. An empty file list throws
            // IndexOutOfBoundsException here.
            GlideLoadUtils.getInstance().glideLoadLtLm(context, list.get(position).getYmzsImageFiles().get(0).getFileViewUrl(), myViewHolder.img);
            // A tap anywhere on the row's cl layout reports only the bound position.
            myViewHolder.cl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onOnItemClick(position);
                }
            });

            myViewHolder.fenxiangLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The name is put on the clipboard before the listener is called, so it is
                    // already there when the listener runs.
                    ClipboardManager cm = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(list.get(position).getName());
                    // Passes the position and the id turned into a String by concatenating it with
                    // "". It then passes an empty String and the fixed value 2.
                    listener.fenxiang(position,list.get(position).getId()+"","",2);
                }
            });

            myViewHolder.xiazaiLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClipboardManager cm = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(list.get(position).getName());
                    // Same clipboard copy as fenxiangLL, then the position, the id as a String and
                    // the case's type are passed on.
                    listener.xiazai(position,list.get(position).getId()+"",list.get(position).getType());
                }
            });
        }

        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

    }

    @Override
    public int getItemCount() {
        return getnumber();
    }

    /**
     * Data size plus one for the footer, or 1 for a null list so that the placeholder has a slot.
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
            noDataImg = itemView.findViewById(R.id.no_data_img);
        }
    }

    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View itemView) {
            super(itemView);
            contentLoadingProgressBar = itemView.findViewById(R.id.pb_progress);
        }
    }


    /**
     * Holder for a content row. Its fields are looked up once here and then reused on every bind
     * of this recycled view.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTv;

        private ImageView img;
        private ConstraintLayout cl;
        private LinearLayout fenxiangLL;
        private LinearLayout xiazaiLL;
        private TextView bodyTv;

        public MyViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            titleTv = itemLayoutView.findViewById(R.id.title_tv);
            img = itemLayoutView.findViewById(R.id.img);
            cl = itemLayoutView.findViewById(R.id.cl);
            fenxiangLL = itemLayoutView.findViewById(R.id.fenxiang_ll);
            xiazaiLL = itemLayoutView.findViewById(R.id.xiazai_ll);
            bodyTv = itemLayoutView.findViewById(R.id.body_tv);

        }
    }
}
