/*
 * Lists course entries (RowsBean) as cards with a rounded cover image, star rating, score label,
 * name, view count and price. A trailing footer row follows the cards, and a single no-data row
 * replaces them when the list is null or empty. getnumber sets the row count to entries plus one,
 * and getItemViewType uses it to choose content, footer or no-data. onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder fills only content rows. Tapping a card passes its
 * position to the listener.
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
import club.dorririo.app.xuhtdx0.bean.home.CourseBean;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.ui.view.RatingBar;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;

import java.util.List;

public class CourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_CONTENT = 0;  //内容
    private static final int TYPE_FOOTER = 1;  //脚部
    private static final int TYPE_NODATA = 2;  //无数据
    Context context;
    List<CourseBean.DataBean.RowsBean> list;
    LinearLayoutManager layoutManager;
    /**
     * Receives the adapter position of a tapped card.
     */
    MyOnItemCallBackListener listener;


    public CourseAdapter(Context context, List<CourseBean.DataBean.RowsBean> list, LinearLayoutManager layoutManager, MyOnItemCallBackListener listener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.listener = listener;

    }

    @Override
    public int getItemViewType(int position) {
        // Checked before the footer test, because an empty list still has one row, and position 0
        // would otherwise equal getnumber() - 1.
        if (list == null || list.size() == 0) {
            return TYPE_NODATA;
        } else if (position == getnumber() - 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_CONTENT;
        }
    }

    /**
     * Replaces the list reference and rebinds all rows. A null or empty list switches to the
     * single no-data row.
     */
    public void refresh(List<CourseBean.DataBean.RowsBean> list) {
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
            view = LayoutInflater.from(context).inflate(R.layout.item_course, parent, false);
            holder = new MyViewHolder(view);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer and no-data rows show fixed layouts with nothing to bind. Only TYPE_CONTENT
        // positions reach the cast, which matches the MyViewHolder that onCreateViewHolder builds
        // for that type.
        if (getItemViewType(position) == TYPE_NODATA || getItemViewType(position) == TYPE_FOOTER) {
        } else {
            MyViewHolder myHolder = (MyViewHolder) holder;
            final String url = list.get(position).getCurriculumCoverPlan();
            // Loads the cover URL into the card image with rounded corners through the shared
            // GlideLoadUtils instance.
            GlideLoadUtils.getInstance().glideLoadRoundedCorners(context, url, null, myHolder.img);
            // The bar is set non-clickable and given a listener that does nothing, so the stars
            // shown come only from the item's content level set below.
            myHolder.ratingBar.setClickable(false);
            // The same content level feeds both the score text, suffixed with "分", and the star
            // count. A level of 4, for example, shows "4分" next to four stars.
            myHolder.fenTv.setText(list.get(position).getContentLevel() + "分");
            myHolder.ratingBar.setStar(list.get(position).getContentLevel());
            myHolder.ratingBar.setStepSize(RatingBar.StepSize.Full);
            myHolder.ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
                @Override
                public void onRatingChange(float ratingCount) {
                }
            });
            myHolder.bodyTv.setText(list.get(position).getCurriculumName());
            // The view count is suffixed with "人学过" and the price prefixed with "¥", both built by
            // string concatenation.
            myHolder.number.setText(list.get(position).getViewCounts() + "人学过");
            myHolder.price.setText("¥" + list.get(position).getPrice());
            myHolder.cl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position captured at bind time. Every rebind replaces this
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
        private ImageView img;
        private TextView bodyTv;
        private RatingBar ratingBar;
        private TextView fenTv;
        private TextView number;
        private TextView price;
        private ConstraintLayout cl;

        public MyViewHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.img);
            bodyTv = (TextView) view.findViewById(R.id.body_tv);
            ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
            fenTv = (TextView) view.findViewById(R.id.fen_tv);
            number = (TextView) view.findViewById(R.id.number);
            price = (TextView) view.findViewById(R.id.price);
            cl = (ConstraintLayout) view.findViewById(R.id.cl);
        }
    }

    /**
     * Always returns entries plus one, so at least one row exists. For example, 3 courses give 4
     * rows, and a null list gives 1 no-data row.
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
