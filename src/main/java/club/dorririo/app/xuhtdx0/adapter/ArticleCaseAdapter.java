/*
 * Feeds a RecyclerView with ArticleBean entries, showing each entry's content and time and passing
 * taps on a row to a MyItemCallbackListener. A footer row always follows the last entry. A null or
 * empty list yields a single no-data row instead.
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
import club.dorririo.app.xuhtdx0.bean.home.ArticleBean;
import club.dorririo.app.xuhtdx0.listener.MyItemCallbackListener;

import java.util.List;

public class ArticleCaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Holds the caller's list object itself; refresh replaces the reference and rebinds every row.
     */
    List<ArticleBean.DataBean> list;
    LinearLayoutManager layoutManager;

    /**
     * Content rows, the trailing footer, and the lone placeholder used when there are no entries.
     */
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;


    MyItemCallbackListener listener;

    public ArticleCaseAdapter(Context context, List<ArticleBean.DataBean> list, LinearLayoutManager layoutManager, MyItemCallbackListener listener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty list turns every position into the placeholder, and getnumber then
        // reports one item. Otherwise the slot after the last entry is the footer: with 3 entries,
        // positions 0 to 2 are content and 3 is the footer.
        if (list == null || list.size() == 0) {
            return TYPE_NODATA;
        }
        if (position == getnumber() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_CONTENT;
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_NODATA) {
            view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, parent, false);
            return new NoDataViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, parent, false);
            return new FootViewHolder(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_article_case, parent, false);
            return new MyViewHolder(view);
        }
    }

    public void refresh(List<ArticleBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 绑定ViewHolder
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder_f, int position) {
        // Only content rows are bound; the footer and the placeholder keep their inflated layout.
        if (getItemViewType(position) != TYPE_NODATA && getItemViewType(position) != TYPE_FOOTER) {
            MyViewHolder holder = (MyViewHolder) holder_f;
            holder.bodyTv.setText(list.get(position).getContent());
            holder.timeTv.setText(list.get(position).getTime());
            // The listener receives the position captured when this row was bound, not a value
            // read at tap time.
            holder.cl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onOnItemClick(position);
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
     * Entry count plus one for the footer: 3 entries give 4. A null list still gives 1, and so
     * does an empty one, which leaves room for the placeholder row.
     */
    int getnumber() {
        if (list != null) {
            return list.size() + 1;
        } else {
            return 1;
        }
    }


    /**
     * 上拉加载ViewHolder
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        /**
         * Footer progress bar; nothing in this adapter sets it after inflation.
         */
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
            noDataImg = itemView.findViewById(R.id.no_data_img);
        }
    }

    /**
     * 内容ViewHolder
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once per holder and reused whenever the row is rebound to another entry.
         */
        private TextView bodyTv, timeTv;
        private ConstraintLayout cl;
        public MyViewHolder(View itemView) {
            super(itemView);
            bodyTv = itemView.findViewById(R.id.body_tv);
            timeTv = itemView.findViewById(R.id.time_tv);
            cl = itemView.findViewById(R.id.cl);
        }
    }
}
