package club.dorririo.app.xuhtdx0.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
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
import club.dorririo.app.xuhtdx0.bean.home.MyTeamPersonnelBean;
import club.dorririo.app.xuhtdx0.listener.JoinedTeamListener;
import club.dorririo.app.xuhtdx0.ui.view.CircleImageView;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;

import java.util.List;

/**
 * Team member list with one extra row at the end. A non-empty list ends in a footer, and an empty
 * list shows a single no-data row instead. Members with status 0 are join requests that can be
 * accepted or refused.
 */
public class MyTeamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<MyTeamPersonnelBean.DataBean.RowsBean> list;
    LinearLayoutManager layoutManager;
    JoinedTeamListener listener;
    //无数据
    private static final int TYPE_NODATA = 2;
    //底部
    private static final int TYPE_FOOTER = 1;
    //内容
    private static final int TYPE_CONTENT = 0;
    @Override
    public int getItemViewType(int position) {
        int type;
        // The empty check comes first: with no members the count is still 1, and that only row
        // must be the no-data view, not the footer.
        if (list == null || list.size() == 0)
            return TYPE_NODATA;
        // The last position is always the footer. For 3 members the count is 4, so positions 0–2
        // are members and 3 is the footer.
        if (position == getnumber() - 1) {
            type =  TYPE_FOOTER;
        }else {
            type =  TYPE_CONTENT;
        }
        return type;
    }

    public MyTeamAdapter(Context context, List<MyTeamPersonnelBean.DataBean.RowsBean> list,
                         LinearLayoutManager layoutManager, JoinedTeamListener listener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.listener = listener;
    }

    /**
     * The given list is stored as is, not copied, and every row is redrawn.
     */
    public void refresh(List<MyTeamPersonnelBean.DataBean.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == TYPE_NODATA) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, parent, false);
            return new NoDataViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, parent, false);
            return new FootViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_team_personnel, parent, false);
            return new MyViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // No-data and footer rows have no data to bind.
        if ((getItemViewType(position) == TYPE_NODATA || getItemViewType(position) == TYPE_FOOTER)) {

        }  else {
            // This cast holds because onCreateViewHolder builds a MyViewHolder for every type
            // other than no-data and footer.
            MyViewHolder myHolder = (MyViewHolder) holder;
            // context must be an Activity, because it is cast here.
            GlideLoadUtils.getInstance().glideLoadAvatar((Activity) context, list.get(position).getAvatar(), myHolder.avatar);
            myHolder.name.setText(list.get(position).getName());
            myHolder.time.setText(list.get(position).getUpdateTime());
            myHolder.phone.setText(list.get(position).getPhone());

            // Both branches set every visibility, so a recycled holder never keeps the previous
            // row's state. Status 0 is a pending request: the time is hidden and accept/refuse are
            // shown.
            if (list.get(position).getStatus() == 0) {
                myHolder.remark.setText("申请加入团队");
                myHolder.time.setVisibility(View.GONE);
                myHolder.accept.setVisibility(View.VISIBLE);
                myHolder.refuse.setVisibility(View.VISIBLE);
            } else {
                myHolder.remark.setText("已加入团队");
                myHolder.time.setVisibility(View.VISIBLE);
                myHolder.accept.setVisibility(View.GONE);
                myHolder.refuse.setVisibility(View.GONE);
            }

            // Accept passes decision code 1 and refuse passes 2. Both also pass the row position
            // and the user id as a string.
            myHolder.accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.JoinedTeam(position, list.get(position).getUserId() + "", 1);
                }
            });

            myHolder.refuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.JoinedTeam(position, list.get(position).getUserId() + "", 2);
                }
            });

            // Tapping the row body reports only the position.
            myHolder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(position);
                }
            });
        }

        int childCount = layoutManager.getChildCount();
        int ItemCount = layoutManager.getItemCount();
        int Position = layoutManager.findLastVisibleItemPosition();
    }

    @Override
    public int getItemCount() {
        return getnumber();
    }


    /**
     * The row count is the list size plus one footer. A null list still gives 1.
     */
    int getnumber() {
        if (list != null) {
            return list.size() + 1;
        } else {
            return 1;
        }

    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll;
        CircleImageView avatar;
        TextView name, time, accept, refuse, phone, remark;


        public MyViewHolder(View itemView) {
            super(itemView);
            ll = itemView.findViewById(R.id.ll);
            avatar = (CircleImageView) itemView.findViewById(R.id.avatar_img);
            name = (TextView) itemView.findViewById(R.id.name);
            time = (TextView) itemView.findViewById(R.id.time);
            accept = (TextView) itemView.findViewById(R.id.accept);
            refuse = (TextView) itemView.findViewById(R.id.refuse);
            phone = (TextView) itemView.findViewById(R.id.phone);
            remark = (TextView) itemView.findViewById(R.id.remark);
        }
    }

    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(@NonNull View itemView) {
            super(itemView);
            contentLoadingProgressBar = itemView.findViewById(R.id.pb_progress);
        }
    }

    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        ImageView noDataImg;

        public NoDataViewHolder(@NonNull View itemView) {
            super(itemView);
            noDataImg = (ImageView) itemView.findViewById(R.id.no_data_img);
        }
    }


}
