/*
 * Lists the user's courses with cover image, lecturer, title, buyer count, a recommend badge and a
 * category label, and reports taps on a row to the listener by position. The item count is the
 * data size plus one: an empty or null list shows a single no-data view, otherwise the extra last
 * position is a loading footer. Row layouts are picked in getItemViewType and only content rows
 * are bound with data.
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
import club.dorririo.app.xuhtdx0.bean.home.CourseCollectionBeanNew;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;

import java.util.List;

/**
 * 我的课程 adapter
 */
public class MyCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<CourseCollectionBeanNew.DataBeanX.DataBean> list;
    LinearLayoutManager layoutManager;
    MyOnItemCallBackListener listener;

    public MyCourseAdapter(Context context, List<CourseCollectionBeanNew.DataBeanX.DataBean> list, LinearLayoutManager layoutManager, MyOnItemCallBackListener listener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.listener = listener;
    }


    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;


    @Override
    public int getItemViewType(int position) {

        // With 5 courses the count is 6, positions 0 to 4 are content and position 5 is the
        // footer; a null or empty list gives exactly one no-data item at position 0.
        if (list == null || list.size() == 0) {
            return TYPE_NODATA;
        } else if (position == getnumber() - 1) {

            return TYPE_FOOTER;
        } else {
            return TYPE_CONTENT;
        }
    }


    /**
     * notifyDataSetChanged 刷新列表
     *
     * @param list
     */
    public void refresh(List<CourseCollectionBeanNew.DataBeanX.DataBean> list) {
        // Replaces the list and redraws everything, so the footer moves to the new last position.
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View convertView;
        // The layout is chosen by the view type alone, so the holder class created here must match
        // the cast made in onBindViewHolder.
        if (viewType == TYPE_NODATA) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, viewGroup, false);
            return new MyCourseAdapter.NoDataViewHolder(convertView);
        } else if (viewType == TYPE_FOOTER) {

            convertView = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, viewGroup, false);
            return new MyCourseAdapter.FootViewHolder(convertView);
        }
        convertView = LayoutInflater.from(context).inflate(R.layout.item_course, viewGroup, false);

        return new MyCourseAdapter.MyViewHolder(convertView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        // No-data and footer items show their inflated layouts as they are; only content rows get
        // data.
        if (getItemViewType(position) == TYPE_NODATA) {

        } else if (getItemViewType(position) == TYPE_FOOTER) {
        } else {
            final MyViewHolder myHolder = (MyViewHolder) holder;

            GlideLoadUtils.getInstance().glideLoadRoundedCorners(context, list.get(position).getCurriculumCoverPlan(), null, myHolder.img);
            myHolder.lecturerName.setText(list.get(position).getLecturerName());
            myHolder.bodyTv.setText(list.get(position).getCurriculumName());
            // For example, a count of 8 shows "8人购买".
            myHolder.number.setText(list.get(position).getCount() + "人购买");

            // The price text is filled in, but the price view is then hidden for every row.
            myHolder.price.setText("¥" + list.get(position).getPrice());
            myHolder.price.setVisibility(View.GONE);

            // Only a value of exactly 1 shows the badge; the else branch hides it again because a
            // recycled holder may still show it from an earlier row.
            if (list.get(position).getIsRecommend() == 1) {
                myHolder.isRecommend.setVisibility(View.VISIBLE);

            } else {
                myHolder.isRecommend.setVisibility(View.GONE);
            }

            // Types 1, 2 and 3 get their own labels; any other value, including 0 or a negative,
            // falls to the last label.
            if (list.get(position).getType() == 1) {
                myHolder.typeTv.setText("医美咨询");
            } else if (list.get(position).getType() == 2) {
                myHolder.typeTv.setText("医美营销");

            } else if (list.get(position).getType() == 3) {
                myHolder.typeTv.setText("渠道开发");

            }else {
                myHolder.typeTv.setText("运营管理");
            }


            // The click reports the position captured at bind time; the listener decides what to
            // do with it.
            myHolder.cl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemCallBack(position);
                }
            });
        }


        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int lastin = layoutManager.findLastVisibleItemPosition();


    }


    @Override
    public int getItemCount() {
        return getnumber();
    }

    /**
     * 获取list的数量
     *
     * @return
     */
    int getnumber() {
        // Null is treated like an empty list, still giving one item for the no-data view.
        if (list != null) {

            return list.size() + 1;
        } else {
            return 1;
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
            noDataImg = itemView.findViewById(R.id.no_data_img);
        }
    }

    /**
     * Views are looked up once per holder, so binding only sets values on them.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private ImageView isRecommend;
        private TextView bodyTv;
        private TextView lecturerName;
        private TextView number;
        private TextView price;
        private TextView typeTv;
        private ConstraintLayout cl;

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


}
