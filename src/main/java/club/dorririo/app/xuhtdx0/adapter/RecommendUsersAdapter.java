/*
 * Shows recommended users in a RecyclerView, with one extra row at the end that is a progress
 * footer, or a no-data image when the list is empty. Each content row loads an avatar and name,
 * opens TaPublishListActivity for that user when either is tapped, and styles gzTv from the row's
 * isIsgz flag. Tapping gzTv sends a request through ApiService with the saved PERSONAL_TOKEN. On
 * success it flips the flag both in this adapter's list and in FaXianGZFragment.userlist, then
 * redraws. refresh swaps the whole backing list.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.RecommendUsersBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.ui.activity.TaPublishListActivity;
import club.dorririo.app.xuhtdx0.ui.fragment.FaXianGZFragment;
import club.dorririo.app.xuhtdx0.ui.view.CircleImageView;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class RecommendUsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor keeps the very list object it is given, so flag changes made here are seen
     * by whoever passed the list in.
     */
    List<RecommendUsersBean.DataBean.RowsBean> list;
    Context context;
    MyOnItemCallBackListener listener;

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;

    public RecommendUsersAdapter(Context context, List<RecommendUsersBean.DataBean.RowsBean> list, MyOnItemCallBackListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list still counts as one row, because getnumber returns 1, and that row is the
        // no-data view rather than a footer. Otherwise the last position is the footer. Example: 3
        // users give a count of 4, with positions 0–2 as content and 3 as the footer.
        if (list.size() == 0) {
            return TYPE_NODATA;
        } else if (position == getnumber() - 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_CONTENT;
        }
    }

    /**
     * Replaces the list reference and redraws every row; row clicks and follow updates then act on
     * the new list.
     */
    public void refresh(List<RecommendUsersBean.DataBean.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // i is the view type that getItemViewType chose for the position.
        if (i == TYPE_NODATA) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, viewGroup, false);
            return new NoDataViewHolder(view);
        } else if (i == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, viewGroup, false);
            return new FootViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_user, viewGroup, false);
            return new MyViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // Footer and no-data rows carry no data, so only content rows reach the cast to
        // MyViewHolder below.
        if (getItemViewType(position) == TYPE_NODATA || getItemViewType(position) == TYPE_FOOTER) {
            return;
        }
        final MyViewHolder holder = (MyViewHolder) viewHolder;

        GlideLoadUtils.getInstance().glideLoadAvatar((Activity) context, list.get(position).getAvatar(), holder.avatar);
        holder.name.setText(list.get(position).getName());
        // Both branches set the background, text color and text because holders are reused, and a
        // recycled row must not keep the previous user's look.
        if (list.get(position).isIsgz()) {
            holder.gzTv.setBackground(context.getResources().getDrawable(R.mipmap.guanzhu_h));
            holder.gzTv.setTextColor(context.getResources().getColor(R.color.white));
            holder.gzTv.setText("");
        } else {
            holder.gzTv.setBackground(context.getResources().getDrawable(R.mipmap.guanzhu));
            holder.gzTv.setTextColor(context.getResources().getColor(R.color.text_green));
            holder.gzTv.setText("");
            holder.gzTv.setVisibility(View.VISIBLE);
        }

        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityUtils.isFastClick()) {
                    // The user id is sent as a String extra under the key userId, built by
                    // concatenating with an empty string.
                    context.startActivity(new Intent().putExtra("userId", ""+list.get(position).getByUserId()).setClass(context, TaPublishListActivity.class));
                }
            }
        });

        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityUtils.isFastClick()) {
                    context.startActivity(new Intent().putExtra("userId", ""+list.get(position).getByUserId()).setClass(context, TaPublishListActivity.class));
                }
            }
        });

        holder.gzTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the flag as it stands at bind time; the request's action and the later UI
                // change are both decided from this value.
                attentionProductionUser(list,position,holder.gzTv,list.get(position).isIsgz());
            }
        });

    }

    @Override
    public int getItemCount() {
        return getnumber();
    }

    /**
     * The row count is the data size plus one trailing row, and a null list counts as a single
     * row.
     */
    int getnumber() {
        if (list != null) {
            return list.size() + 1;
        } else {
            return 1;
        }
    }

    /*
     * 关注/取消生产用户
     */
    void attentionProductionUser(List<RecommendUsersBean.DataBean.RowsBean> list, int position,TextView gzTv,boolean isgz) {

        int action = 1;//关注1；取消2；
        if (isgz) {
            action = 2;
        } else action = 1;
        // Every parameter is sent as a String: the token read from SPUtils, the action code, and
        // the row's getByUserId.
        HttpUtils.getInstance()
                .create(ApiService.class)
                .attentionProductionUser("" + SPUtils.get(context, "PERSONAL_TOKEN", ""), "" + action, "" + list.get(position).getByUserId())
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // On success the button look and the row flag move to the opposite of
                        // isgz.
                        if (isgz) {
                            gzTv.setBackground(context.getResources().getDrawable(R.mipmap.guanzhu));
                            gzTv.setTextColor(context.getResources().getColor(R.color.text_green));
                            gzTv.setText("");
                                list.get(position).setIsgz(false);
                        } else {
                            gzTv.setBackground(context.getResources().getDrawable(R.mipmap.guanzhu_h));
                            gzTv.setTextColor(context.getResources().getColor(R.color.white));
                            gzTv.setText("");
                                list.get(position).setIsgz(true);
                        }
                        // Entries in the shared FaXianGZFragment.userlist whose getUserId matches
                        // this row get the same new flag, so the other screen stays in step.
                        for (RecommendUsersBean.DataBean.RowsBean user : FaXianGZFragment.userlist) {
                            if (user.getUserId() == list.get(position).getUserId()) {
                                user.setIsgz(!isgz);
                            }
                        }
                        // Redraws all rows so each one rereads its state from the updated list.
                        notifyDataSetChanged();

                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable e) {
                    }
                });
    }


    /**
     * Holds the avatar, name and gzTv views from item_recommend_user.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView  avatar;
        private TextView name;
        private TextView gzTv;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.avatar_img);
            name = itemView.findViewById(R.id.name);
            gzTv=itemView.findViewById(R.id.gz_tv);


        }
    }

    /**
     * Holder for the trailing footer row, keeping the layout's progress bar.
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {

        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(@NonNull View itemView) {
            super(itemView);

            contentLoadingProgressBar = itemView.findViewById(R.id.pb_progress);
        }
    }

    /**
     * Holder for the single row shown when the list is empty.
     */
    private class NoDataViewHolder extends RecyclerView.ViewHolder {

        ImageView noDataImg;

        public NoDataViewHolder(@NonNull View itemView) {
            super(itemView);

            noDataImg = itemView.findViewById(R.id.no_data_img);
        }
    }

}
