/*
 * Lists text snippets from WordsBean rows, each showing its type name after a '#' and its content,
 * plus a copy action that hands the row position to a MyOnItemCallBackListener. The list has one
 * extra row: a no-data row when the list is null or empty, otherwise a trailing footer with a
 * progress bar. getItemViewType chooses the row kind and onCreateViewHolder inflates the matching
 * layout and holder. refresh replaces the shared list and redraws everything.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.content.Context;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.WordsBean;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;

import java.util.List;

public class WordsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * May be null; null or empty yields the single no-data row.
     */
    List<WordsBean.DataBean.RowsBean> list;
    LinearLayoutManager layoutManager;
    MyOnItemCallBackListener listener;
    //普通布局
    private final int TYPE_CONTENT = 0;
    //脚布局
    private final int TYPE_FOOTER = 1;
    //无数据布局
    private final int TYPE_NODATA = 2;

    public WordsListAdapter(Context context, List<WordsBean.DataBean.RowsBean> list, LinearLayoutManager layoutManager, MyOnItemCallBackListener listener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.listener = listener;

    }


    @Override
    public int getItemViewType(int position) {
        // Tested before the footer check because with no data the only position, 0, also equals
        // getnumber() - 1.
        if (list == null || list.size() == 0) {
            return TYPE_NODATA;

        } else if (position == getnumber() - 1) {
            //最后一项是加载更多FootView,其余是Item
            return TYPE_FOOTER;

        } else {
            return TYPE_CONTENT;
        }
    }

    /**
     * Stores the caller's reference rather than a copy and rebinds all rows.
     */
    public void refresh(List<WordsBean.DataBean.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_NODATA) {//无数据
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, viewGroup, false);

            return new NoDataViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {//加载更多
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, viewGroup, false);

            return new FootViewHolder(view);
        } else {//显示数据
            View view = LayoutInflater.from(context).inflate(R.layout.item_words_list, viewGroup, false);

            return new MyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        //判断是否是 普通/无数据/加载中 布局,不同类型布局处理不同
        if (getItemViewType(position) != TYPE_NODATA && getItemViewType(position) != TYPE_FOOTER) {

            // The cast holds because only content positions get here, and onCreateViewHolder
            // created those as MyViewHolder.
            MyViewHolder myHolder = (MyViewHolder) holder;

            myHolder.type.setText("#" + list.get(position).getProductionTypeName());
            myHolder.body.setText(list.get(position).getContent());

            // The adapter copies nothing itself; the listener gets only the position and must
            // resolve the row on its own. It must not be null.
            myHolder.copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemCallBack(position);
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

    int getnumber() {
        // 5 rows give 6 positions, 0 to 4 content and 5 footer; a null list gives 1.
        return list != null ? list.size() + 1 : 1;
    }

    /**
     * 普通布局
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        //类型
        private TextView type;
        //内容
        private TextView body;
        //复制
        private TextView copy;

        public MyViewHolder(View view) {
            super(view);

            type = view.findViewById(R.id.type);
            body = view.findViewById(R.id.body);
            copy = view.findViewById(R.id.copy);
        }
    }

    /**
     * 无数据布局
     */
    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        ImageView noDataImg;

        public NoDataViewHolder(View view) {
            super(view);
            noDataImg = view.findViewById(R.id.no_data_img);

        }
    }

    /**
     * 加载更多布局
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up but never driven by this adapter; onBindViewHolder skips footer rows.
         */
        ContentLoadingProgressBar contentLoadingProgressBar;


        public FootViewHolder(View view) {
            super(view);

            contentLoadingProgressBar = view.findViewById(R.id.pb_progress);

        }
    }
}
