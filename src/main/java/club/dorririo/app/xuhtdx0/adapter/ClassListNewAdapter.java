/*
 * Lists video entries (RowsBean) by name, followed by a footer row, or shows a single no-data row
 * when the list is null or empty. getnumber sets the row count to entries plus one.
 * getItemViewType uses that count to pick the footer for the last position and the no-data type
 * for an empty list, and onCreateViewHolder inflates the matching layout. Tapping a content row
 * passes its position to the listener.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.ClassesVidesListBean;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;

import java.util.List;

public class ClassListNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_CONTENT = 0;  //内容
    private static final int TYPE_FOOTER = 1;  //脚部
    private static final int TYPE_NODATA = 2;  //无数据
    Context context;
    List<ClassesVidesListBean.DataBean.RowsBean> list;
    LinearLayoutManager layoutManager;
    /**
     * Receives the adapter position of a tapped content row.
     */
    MyOnItemCallBackListener listener;


    public ClassListNewAdapter(Context context, List<ClassesVidesListBean.DataBean.RowsBean> list, LinearLayoutManager layoutManager, MyOnItemCallBackListener listener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.listener = listener;

    }

    @Override
    public int getItemViewType(int position) {
        // This test must come before the footer test: with no entries the count is 1, and position
        // 0 equals getnumber() - 1, so the ordering makes it the no-data row.
        if (list == null || list.size() == 0) {
            return TYPE_NODATA;
        } else if (position == getnumber() - 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_CONTENT;
        }
    }

    /**
     * Replaces the list reference and rebinds every row. A null or empty list shows only the
     * no-data row.
     */
    public void refresh(List<ClassesVidesListBean.DataBean.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        if (viewType == TYPE_NODATA) {
            view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, parent, false);
            holder = new NoDataViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, parent, false);
            holder = new FootViewHolder(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_class_list_new, parent, false);
            holder = new MyViewHolder(view);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer and no-data layouts are static, so nothing is bound for them. Only content
        // positions reach the MyViewHolder cast, matching what onCreateViewHolder built for
        // TYPE_CONTENT.
        if (getItemViewType(position) == TYPE_NODATA || getItemViewType(position) == TYPE_FOOTER) {
        } else {
            MyViewHolder myHolder = (MyViewHolder) holder;
            myHolder.name.setText(list.get(position).getVideoName());
            myHolder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position captured at bind time. Each rebind installs a new
                    // listener with the current position.
                    listener.onItemCallBack(position);
                }
            });

        }
        int visibleItemCount = layoutManager.getChildCount();//可见item数
        int totalItemCount = layoutManager.getItemCount();//总item数
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

    }

    @Override
    public int getItemCount() {
        return getnumber();
    }

    /**
     * 无数据
     */
    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        ImageView noDataImg;

        public NoDataViewHolder(View view) {
            super(view);
            noDataImg = (ImageView) view.findViewById(R.id.no_data_img);
        }
    }

    /**
     * 脚部
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View view) {
            super(view);
            contentLoadingProgressBar = (ContentLoadingProgressBar) view.findViewById(R.id.pb_progress);
        }
    }

    /**
     * 常规
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private LinearLayout ll;


        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name_tv);
            ll = (LinearLayout) view.findViewById(R.id.ll);
        }
    }

    /**
     * Returns entries plus one, so the adapter always has at least one row. For example, 2 videos
     * give 3 rows (2 content and 1 footer), and a null list gives 1 no-data row.
     */
    int getnumber() {
        int number = 0;
        if (list != null) {
            number = list.size() + 1;
        } else {
            number = 0 + 1;
        }
        return number;
    }

}
