/*
 * Shows a list of invited users in a RecyclerView: one row per user with name, phone, creation
 * time, avatar and a fixed status label, followed by one footer row, or a single placeholder row
 * when the list is null or empty. getnumber counts the rows, getItemViewType picks the type for
 * each position, onCreateViewHolder inflates the matching layout and onBindViewHolder fills only
 * user rows. refresh swaps the list and redraws everything.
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
import club.dorririo.app.xuhtdx0.bean.home.MyInviteBean;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.ui.view.CircleImageView;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;

import java.util.List;

public class MyFailListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    MyOnItemCallBackListener listener;
    /**
     * Kept by reference; null is accepted and shows the placeholder.
     */
    List<MyInviteBean.DataBean.UserFailListBean> list;
    LinearLayoutManager layoutManager;

    /**
     * Returned by getItemViewType and matched in onCreateViewHolder, so the values must stay in
     * step.
     */
    private static final int TYPE_CONTENT = 0;

    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;


    public MyFailListAdapter(Context context, List<MyInviteBean.DataBean.UserFailListBean> list,
                             final LinearLayoutManager layoutManager, MyOnItemCallBackListener listener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.listener = listener;
    }


    /**
     * Null or empty is tested first, so the placeholder takes the only row; with two users,
     * positions 0 and 1 are content and 2 is the footer.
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
     * Replaces the stored reference and redraws every row; an empty or null list switches the view
     * to the placeholder.
     */
    public void refresh(List<MyInviteBean.DataBean.UserFailListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_NODATA) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, viewGroup, false);
            return new NoDataViewHolder(view);
        } else if ((viewType == TYPE_FOOTER)) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, viewGroup, false);
            return new FootViewHolder(view);
        } else {
            // Inflates the same row layout MyInviteListAdapter uses; the two differ in the status
            // text they set.
            View view = LayoutInflater.from(context).inflate(R.layout.item_my_invitation, viewGroup, false);
            return new MyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only content rows read from list, and their positions stay below list.size(), so the get
        // calls are in range.
        if (getItemViewType(position) == TYPE_NODATA || (getItemViewType(position) == TYPE_FOOTER)) {

        } else {
            MyViewHolder myHolder = (MyViewHolder) holder;
            // Appending an empty string gives setText a String whatever the getter returns; a null
            // reference shows as the text null.
            myHolder.name.setText(list.get(position).getName() + "");
            myHolder.phoneNumber.setText(list.get(position).getPhone() + "");
            myHolder.time.setText(list.get(position).getCreateTime() + "");
            // The status is a fixed label for every row here, not read from the bean.
            myHolder.status.setText("未登录");

            // Loads the avatar into the CircleImageView through the shared GlideLoadUtils
            // instance.
            GlideLoadUtils.getInstance().glideLoad(context, list.get(position).getAvatar(), myHolder.avatar);

        }

        int childCount = layoutManager.getChildCount(); // 加载数量
        int itemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();


    }

    /**
     * At least 1, so the placeholder row can be shown with no data.
     */
    @Override
    public int getItemCount() {
        return getnumber();
    }


    /**
     * Caches the invitation row views once per holder so binding only sets values.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private CircleImageView avatar;
        private TextView phoneNumber;
        private TextView time;
        private TextView status;

        public MyViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.nameLogo);
            name = itemView.findViewById(R.id.name);
            phoneNumber = itemView.findViewById(R.id.phone_number);
            time = itemView.findViewById(R.id.time);
            status = itemView.findViewById(R.id.status);
        }
    }

    /**
     * A null or empty list gives 1 row, the placeholder; four users give five rows, the fifth
     * being the footer.
     */
    int getnumber() {  //增加了foot类型，所以总数要＋１
        return list != null ? list.size() + 1 : 1;
    }

    /**
     * Holder for the footer layout; nothing is bound to it.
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
