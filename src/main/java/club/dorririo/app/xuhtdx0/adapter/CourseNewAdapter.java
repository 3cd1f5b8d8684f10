/*
 * Feeds a RecyclerView of course cards from a list of course beans and always adds one extra row
 * at the end. getItemCount and getItemViewType both rely on getnumber, which counts the list size
 * plus one. The last position therefore becomes a footer row with a progress bar, and a null or
 * empty list yields a single placeholder row instead. onCreateViewHolder inflates one of three
 * layouts based on that type, and onBindViewHolder fills only content rows, passing taps back
 * through the listener with the row position.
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
import club.dorririo.app.xuhtdx0.bean.home.CourseNewBean;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;

import java.util.List;

public class CourseNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Course rows. May be null, in which case the adapter shows only the placeholder row.
     */
    List<CourseNewBean.DataBean> list;
    private static final int TYPE_CONTENT = 0;//内容类型
    private static final int TYPE_FOOTER = 1;//加载更多区域
    private static final int TYPE_NODATA = 2;//无内容
    LinearLayoutManager layoutManager;
    MyOnItemCallBackListener listener;

    public CourseNewAdapter(Context context, List<CourseNewBean.DataBean> list, LinearLayoutManager layoutManager, MyOnItemCallBackListener listener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.listener = listener;
    }

    /**
     * Keeps the reference it is given instead of copying it, then rebinds every row. The next bind
     * uses whatever that list holds at that moment.
     */
    public void refresh(List<CourseNewBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // This check runs before the footer check. With an empty list getnumber() is 1, so
        // position 0 would otherwise be treated as the footer; here it becomes the placeholder.
        if (list == null || list.size() == 0) {
            return TYPE_NODATA;
        }
        // Example: 5 courses give 6 rows, where positions 0 to 4 are content and position 5 is the
        // footer.
        if (position == getnumber() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NODATA) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, parent, false);
            return new NoDataViewHolder(view);
        }
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, parent, false);
            return new FootViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_course, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        // Only content rows carry data, so footer and placeholder holders stay as inflated. A
        // content position is always below list.size(), which keeps list.get(position) in range.
        if (getItemViewType(position) != TYPE_NODATA && getItemViewType(position) != TYPE_FOOTER) {
            final MyViewHolder holder = (MyViewHolder) holder1;
            GlideLoadUtils.getInstance().glideLoadRoundedCorners(context,list.get(position).getCurriculumCoverPlan(),null,holder.img);
            holder.lecturerName.setText(list.get(position).getLecturerName());
            holder.bodyTv.setText(list.get(position).getCurriculumName());
            // The purchase count gets a "people bought" suffix, and the price gets a yuan sign
            // prefix.
            holder.number.setText(list.get(position).getCount()+"人购买");
            holder.price.setText("¥"+list.get(position).getPrice());
            // The badge shows only when the flag is 1. The else branch hides it again because a
            // recycled holder may still show it from another row.
            if(list.get(position).getIsRecommend()==1) {
                holder.isRecommend.setVisibility(View.VISIBLE );
            }else {
                holder.isRecommend.setVisibility(View.GONE);
            }
            // Types 1, 2 and 3 each have their own category label. Any other value, including 0,
            // falls through to the fourth label.
            if(list.get(position).getType()==1) {
                holder.typeTv.setText("医美咨询");
            }else   if(list.get(position).getType()==2) {
                holder.typeTv.setText("医美营销");
            }else   if(list.get(position).getType()==3) {
                holder.typeTv.setText("渠道开发");
            }else {
                holder.typeTv.setText("运营管理");
            }

            // A new listener is set on every bind and captures the position bound at that time.
            // The callback receives that index into list.
            holder.cl.setOnClickListener(new View.OnClickListener() {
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

    /**
     * Returns the list size plus one footer row, or 1 when list is null. Sharing this between
     * getItemCount and getItemViewType keeps both in agreement on where the footer sits.
     */
    int getnumber() {
        return list != null ? list.size() + 1 : 1;
    }
    /**
     * Holder for course cards. It looks up its views once, when it is created.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView isRecommend;
        private ImageView img;
        private TextView bodyTv,lecturerName,number,price,typeTv;
        private ConstraintLayout cl;
        public MyViewHolder(View view) {
            super(view);
            isRecommend = view.findViewById(R.id.is_recommend);
            img = view.findViewById(R.id.img);
            bodyTv = view.findViewById(R.id.body_tv);
            lecturerName = view.findViewById(R.id.name_tv);
            number = view.findViewById(R.id.number);
            price = view.findViewById(R.id.price);
            cl = view.findViewById(R.id.cl);
            typeTv = view.findViewById(R.id.type_tv);
        }
    }
    //脚布局
    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View itemView) {
            super(itemView);
            contentLoadingProgressBar = itemView.findViewById(R.id.pb_progress);
        }
    }

    //无数据布局
    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        ImageView noDataImg;

        public NoDataViewHolder(View itemView) {
            super(itemView);
            noDataImg = itemView.findViewById(R.id.no_data_img);
        }
    }
}
