/*
 * Lists course entries (ChildBean) followed by one extra row: a footer when there are entries, or
 * a single no-data row when the list is null or empty. getnumber fixes the row count at entries
 * plus one. getItemViewType uses that count to mark the last position as the footer, and
 * onCreateViewHolder inflates the layout for each type. Content rows show the name, plus either a
 * play label or a lock icon chosen from static isPay flags on two detail activities and each
 * item's free flag. Tapping a row passes its position to the listener.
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
import club.dorririo.app.xuhtdx0.bean.home.ClassListBean;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.ui.activity.CourseDetailActivity;
import club.dorririo.app.xuhtdx0.ui.activity.CourseDetailNewActivity;

import java.util.List;

public class ClassListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_CONTENT = 0;  //内容
    private static final int TYPE_FOOTER = 1;  //脚部
    private static final int TYPE_NODATA = 2;  //无数据
    Context context;
    List<ClassListBean.DataBean.ChildBean> list;
    LinearLayoutManager layoutManager;
    /**
     * Receives the adapter position of a tapped content row.
     */
    MyOnItemCallBackListener listener;


    public ClassListAdapter(Context context, List<ClassListBean.DataBean.ChildBean> list, LinearLayoutManager layoutManager, MyOnItemCallBackListener listener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.listener = listener;

    }

    @Override
    public int getItemViewType(int position) {
        // The empty check runs first because with no entries getnumber returns 1, so position 0
        // would also match the footer test. This ordering makes that single row the no-data view.
        if (list == null || list.size() == 0) {
            return TYPE_NODATA;
        } else if (position == getnumber() - 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_CONTENT;
        }
    }

    /**
     * Replaces the list reference and rebinds all rows. Passing null or an empty list collapses
     * the view to the single no-data row.
     */
    public void refresh(List<ClassListBean.DataBean.ChildBean> list) {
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
            view = LayoutInflater.from(context).inflate(R.layout.item_class_list, parent, false);
            holder = new MyViewHolder(view);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // No-data and footer rows have no per-item data to bind. Only TYPE_CONTENT positions reach
        // the cast below, which holds because onCreateViewHolder builds a MyViewHolder only for
        // that type.
        if (getItemViewType(position) == TYPE_NODATA || getItemViewType(position) == TYPE_FOOTER) {
        } else {
            MyViewHolder myHolder = (MyViewHolder) holder;
            myHolder.name.setText(list.get(position).getCurriculumName());
            // The CourseDetailActivity flag is checked first; when it is true, both the play label
            // and the lock are hidden, whatever the other flag or the item says. The
            // CourseDetailNewActivity flag makes the play label INVISIBLE, keeping its space, and
            // hides the lock. Only when neither flag is set does each item's free flag decide.
            if (CourseDetailActivity.isPay) {
                myHolder.playTv.setVisibility(View.GONE);
                myHolder.suoImg.setVisibility(View.GONE);
            } else if (CourseDetailNewActivity.isPay) {
                myHolder.playTv.setVisibility(View.INVISIBLE);
                myHolder.suoImg.setVisibility(View.GONE);
            } else {
                // Only the exact string "1" counts as free. Any other value shows the lock instead
                // of the play label. The flag must be non-null, since equals is called on it.
                if (list.get(position).getIsFree().equals("1")) {
                    myHolder.playTv.setVisibility(View.VISIBLE);
                    myHolder.suoImg.setVisibility(View.GONE);
                } else {
                    myHolder.playTv.setVisibility(View.GONE);
                    myHolder.suoImg.setVisibility(View.VISIBLE);
                }
            }
            myHolder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is captured at bind time. After refresh the rows are rebound,
                    // so the reported index matches the current list.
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
        private TextView playTv;
        private ImageView suoImg;
        private LinearLayout ll;


        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name_tv);
            playTv = (TextView) view.findViewById(R.id.play_tv);
            suoImg = (ImageView) view.findViewById(R.id.suo_img);
            ll = (LinearLayout) view.findViewById(R.id.ll);
        }
    }

    /**
     * The count is always entries plus one, and never zero. The extra slot is the footer when
     * entries exist, or the no-data row when the list is null or empty (0 + 1 = 1). For example, 5
     * entries give 6 rows.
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
