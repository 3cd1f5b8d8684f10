/*
 * Feeds a RecyclerView with news-style rows: each shows a title, a relative creation time and a
 * cover image, and one extra row follows them. getItemCount always reports one more than the list
 * size. getItemViewType uses that count to tag the last position as the footer, or tags every
 * position as the no-data view when the list is null or empty. onCreateViewHolder inflates one
 * layout per tag, and onBindViewHolder fills only content rows, passing row taps to the listener.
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
import club.dorririo.app.xuhtdx0.bean.home.ZiXunBean;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;

import java.util.List;

public class ZiXunAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows shown; may be null, in which case a single no-data row is displayed.
     */
    List<ZiXunBean.DataBean.RowsBean> list;
    Context context;
    LinearLayoutManager layoutManager;
    private static final int TYPE_CONTENT = 0;//类型1：内容项的item
    private static final int TYPE_FOOTER = 1;//类型2：底部视图的item
    /**
     * Tag for the lone row shown when there is no data; it takes precedence over the footer tag.
     */
    private static final int TYPE_NODATA = 2;
    MyOnItemCallBackListener listener;

    public ZiXunAdapter(Context context, List<ZiXunBean.DataBean.RowsBean> list, LinearLayoutManager layoutManager, MyOnItemCallBackListener listener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        //如果有数据就显示底部状态栏，否则显示无数据界面
        if (list == null || list.size() == 0) {
            return TYPE_NODATA;
        }
        // Example: with 3 rows getnumber() is 4, so positions 0 to 2 are content and position 3 is
        // the footer.
        if (position == getnumber() - 1) {//进行判断显示类型，来创建返回不同的View
            return TYPE_FOOTER;
        } else {
            return TYPE_CONTENT;
        }
    }

    /**
     * Keeps the passed list by reference, so later changes to it show on the next bind;
     * notifyDataSetChanged rebinds every row, footer included.
     */
    public void refresh( List<ZiXunBean.DataBean.RowsBean> list ) {
        this.list=list;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NODATA) {
            View v = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, parent, false);
            return new NoDataViewHolder(v);
        } else if (viewType == TYPE_FOOTER) {
            View footView = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, parent, false);
            return new FootViewHolder(footView);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.item_zixun, parent, false);
            return new MyViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // No-data and footer rows bind nothing, so their inflated layouts show as they are.
        if (getItemViewType(position) == TYPE_NODATA || getItemViewType(position) == TYPE_FOOTER) {

        } else {//判断是否是底部
            // The cast holds because only content positions reach here, and onCreateViewHolder
            // built those as MyViewHolder.
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.title.setText(list.get(position).getTitle());
            myViewHolder.time.setText("示例公司 "+StringUtil.friendly_time(list.get(position).getCreateTime()));
            GlideLoadUtils.getInstance().glideLoadGridImage(context,list.get(position).getCover(),myViewHolder.img,10);
            myViewHolder.cl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when the row was bound, not one looked up at
                    // click time.
                    listener.onItemCallBack(position);
                }
            });
        }
        int childCount = layoutManager.getChildCount();
        int itemCount = layoutManager.getItemCount();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
    }

    @Override
    public int getItemCount() {
        return getnumber();
    }

    /**
     * List rows plus one: the footer when rows exist, or the no-data row when the list is null or
     * empty, so the count is never below 1.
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


    /**
     * Holds the views of one content row; cl is the whole-row container that receives the click
     * listener.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView time;
        TextView title;
        ImageView img;
        ConstraintLayout cl;

        public MyViewHolder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.time);
            title = itemView.findViewById(R.id.title);
            img = itemView.findViewById(R.id.img);
            cl = itemView.findViewById(R.id.cl);
        }
    }

    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View itemView) {
            super(itemView);
            contentLoadingProgressBar = itemView.findViewById(R.id.pb_progress);
        }
    }
}
