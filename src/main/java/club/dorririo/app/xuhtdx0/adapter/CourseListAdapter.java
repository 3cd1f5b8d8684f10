/*
 * Lists class entries (RowsBean) as cards with a rounded cover image, class name and lecturer. A
 * footer row follows the cards, and a single no-data row replaces them when the list is null or
 * empty. getnumber sets the count to entries plus one, and getItemViewType uses it to choose
 * footer, no-data or content. onCreateViewHolder inflates the matching layout. Tapping a card
 * passes its position to the listener.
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
import club.dorririo.app.xuhtdx0.bean.home.ClassesListBean;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;

import java.util.List;

public class CourseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_CONTENT = 0;  //内容
    private static final int TYPE_FOOTER = 1;  //脚部
    private static final int TYPE_NODATA = 2;  //无数据
    Context context;
    List<ClassesListBean.DataBean.RowsBean> list;
    LinearLayoutManager layoutManager;
    /**
     * Receives the adapter position of a tapped card.
     */
    MyOnItemCallBackListener listener;


    public CourseListAdapter(Context context, List<ClassesListBean.DataBean.RowsBean> list, LinearLayoutManager layoutManager, MyOnItemCallBackListener listener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.listener = listener;

    }

    @Override
    public int getItemViewType(int position) {
        // The empty case is tested first: an empty list still yields one row, and position 0 would
        // otherwise equal getnumber() - 1 and be treated as the footer.
        if (list == null || list.size() == 0) {
            return TYPE_NODATA;
        } else if (position == getnumber() - 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_CONTENT;
        }
    }

    /**
     * Replaces the list reference and rebinds every row. Passing null or an empty list leaves only
     * the no-data row.
     */
    public void refresh(List<ClassesListBean.DataBean.RowsBean> list) {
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
            view = LayoutInflater.from(context).inflate(R.layout.item_course_list, parent, false);
            holder = new MyViewHolder(view);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer and no-data rows use static layouts with nothing to fill. Only content positions
        // reach the MyViewHolder cast built for TYPE_CONTENT in onCreateViewHolder.
        if (getItemViewType(position) == TYPE_NODATA || getItemViewType(position) == TYPE_FOOTER) {
        } else {
            MyViewHolder myHolder = (MyViewHolder) holder;
            // Concatenating an empty string always produces a String. A null cover value therefore
            // becomes the text "null" rather than a null reference before it is passed to the
            // image loader.
            final String url = list.get(position).getClassesCoverPicture() + "";
            // The shared GlideLoadUtils instance loads the cover into the card image with rounded
            // corners.
            GlideLoadUtils.getInstance().glideLoadRoundedCorners(context, url, null, myHolder.img);
            myHolder.title.setText(list.get(position).getClassesName());
            myHolder.lecturer.setText(list.get(position).getLecturer());
            myHolder.cl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position captured when the card was bound. After refresh, each
                    // card is rebound with its new position.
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
        private TextView title;
        private TextView lecturer;
        private ConstraintLayout cl;

        public MyViewHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.img);
            title = (TextView) view.findViewById(R.id.title);
            lecturer = (TextView) view.findViewById(R.id.lecturer);
            cl = (ConstraintLayout) view.findViewById(R.id.cl);
        }
    }

    /**
     * The extra row is always present. For example, 2 classes give 3 rows (two cards and the
     * footer), and a null list gives the single no-data row.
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
