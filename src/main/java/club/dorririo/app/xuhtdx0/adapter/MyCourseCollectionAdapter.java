/*
 * Feeds a RecyclerView with course beans: one row per course, then one footer row, or a single
 * placeholder row when the list is null or empty. getnumber sets the row count, getItemViewType
 * maps each position to one of three view types, onCreateViewHolder inflates the layout for that
 * type, and onBindViewHolder fills only course rows. refresh swaps in a new list and redraws every
 * row. Tapping a course row hands its position to the listener given at construction.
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
import club.dorririo.app.xuhtdx0.bean.home.CourseCollectionBean;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;

import java.util.List;

public class MyCourseCollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    MyOnItemCallBackListener listener;
    /**
     * Held by reference, not copied; refresh replaces it, and null is accepted and treated like an
     * empty list.
     */
    List<CourseCollectionBean.DataBeanX.DataBean> list;
    LinearLayoutManager layoutManager;

    /**
     * These codes are returned by getItemViewType and tested by onCreateViewHolder, so both must
     * use the same values.
     */
    private static final int TYPE_CONTENT = 0;

    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;


    public MyCourseCollectionAdapter(Context context, List<CourseCollectionBean.DataBeanX.DataBean> list,
                                     final LinearLayoutManager layoutManager, MyOnItemCallBackListener listener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.listener = listener;
    }


    /**
     * The empty check runs before the position test, so a null or empty list yields TYPE_NODATA
     * for any position; otherwise the last position, getnumber() - 1, is the footer. With three
     * courses, positions 0 to 2 are content and 3 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        /*
         * 判断当前item是否等于总数据数 等于就加载加载更多的view
         */
        if (list == null || list.size() == 0) {
            return TYPE_NODATA;//加载空布局
        } else if ((position == getnumber() - 1)) {
            return TYPE_FOOTER;//加载加载更多的view
        } else {
            return TYPE_CONTENT; //加载内容
        }
    }

    /**
     * notifyDataSetChanged rebuilds every row, including the switch between placeholder and
     * content rows; passing null or an empty list leaves only the placeholder.
     */
    public void refresh(List<CourseCollectionBean.DataBeanX.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Each type gets its own holder class, and onBindViewHolder casts to MyViewHolder only for
     * TYPE_CONTENT, so a new type needs a branch in both places.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_NODATA) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, viewGroup, false);
            return new NoDataViewHolder(view);
        } else if ((viewType == TYPE_FOOTER)) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, viewGroup, false);
            return new FootViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_course, viewGroup, false);
            return new MyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Placeholder and footer rows have nothing to bind; content positions run from 0 to
        // list.size() - 1, so list.get(position) stays in range.
        if (getItemViewType(position) == TYPE_NODATA || (getItemViewType(position) == TYPE_FOOTER)) {

        } else {
            MyViewHolder myHolder = (MyViewHolder) holder;

            GlideLoadUtils.getInstance().glideLoadRoundedCorners(context, list.get(position).getCurriculumCoverPlan(), null, myHolder.img);

            myHolder.lecturerName.setText(list.get(position).getLecturerName());
            myHolder.bodyTv.setText(list.get(position).getCurriculumName());
            // Concatenation produces a String, so setText takes its text overload and never the
            // int resource-id one, whatever type the getter returns.
            myHolder.number.setText(list.get(position).getCount() + "人购买");
            myHolder.price.setText("¥" + list.get(position).getPrice() + "");
            // The price text is filled in, but the view is then set GONE, so it takes no space in
            // the row.
            myHolder.price.setVisibility(View.GONE);

            // Both branches set visibility because holders are recycled; a row reused from a
            // recommended course would otherwise keep its badge. Only the exact value 1 shows it.
            if (list.get(position).getIsRecommend() == 1) { // 是否推荐(1是0否)
                myHolder.isRecommend.setVisibility(View.VISIBLE);
            } else {
                myHolder.isRecommend.setVisibility(View.GONE);
            }

            // 课程类型(1医美咨询 2医美营销 3渠道开发 4运营管理)
            if (list.get(position).getType() == 1) {
                myHolder.typeTv.setText("医美咨询");
            } else if (list.get(position).getType() == 2) {
                myHolder.typeTv.setText("医美营销");
            } else if (list.get(position).getType() == 3) {
                myHolder.typeTv.setText("渠道开发");
            } else {
                // Any type other than 1, 2 or 3, including 0 or unknown codes, lands on this
                // label, not only 4.
                myHolder.typeTv.setText("运营管理");
            }

            // A new listener is set on every bind, so a recycled row reports the position it was
            // last bound to, not one from an earlier bind.
            myHolder.cl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemCallBack(position);
                }
            });
        }

        int childCount = layoutManager.getChildCount(); // 加载数量
        int itemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();


    }

    /**
     * Never below 1, so there is always a row for the placeholder even without data.
     */
    @Override
    public int getItemCount() {
        return getnumber();
    }


    /**
     * Looks up the item_course views once per holder so each bind only sets values.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView isRecommend;
        private ImageView img;
        private TextView bodyTv;
        private TextView lecturerName;
        private TextView number;
        private TextView price;
        private ConstraintLayout cl;
        private TextView typeTv;

        public MyViewHolder(View itemView) {
            super(itemView);
            isRecommend = itemView.findViewById(R.id.is_recommend);
            img = itemView.findViewById(R.id.img);
            bodyTv = itemView.findViewById(R.id.body_tv);
            lecturerName = itemView.findViewById(R.id.name_tv);
            number = itemView.findViewById(R.id.number);
            price = itemView.findViewById(R.id.price);
            cl = itemView.findViewById(R.id.cl);
            typeTv = itemView.findViewById(R.id.type_tv);
        }
    }

    /**
     * An empty list also gives 1, the single placeholder row; five courses give six rows, the
     * sixth being the footer.
     */
    int getnumber() {  //增加了foot类型，所以总数要＋１
        return list != null ? list.size() + 1 : 1;
    }

    /**
     * Holder for the footer layout; onBindViewHolder binds nothing to it.
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View itemView) {
            super(itemView);
            contentLoadingProgressBar = itemView.findViewById(R.id.pb_progress);
        }
    }

    /**
     * 当显示加载空布局时加载
     */
    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        ImageView noDataImg;

        public NoDataViewHolder(View itemView) {
            super(itemView);
            noDataImg = itemView.findViewById(R.id.no_data_img);
        }
    }
}
