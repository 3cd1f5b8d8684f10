/*
 * Lists recommended users with an avatar, a name and a follow button, one row per list entry, with
 * no footer or empty-state row. Tapping a row opens TaPublishListActivity for that user, and
 * tapping the button sends a follow or unfollow request through ApiService. When the request
 * succeeds, the callback flips the button, updates the item here and the item at the same index in
 * FaXianGZFragment.userlist, then redraws all rows. The context must be an Activity, since the
 * avatar load casts it.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class RecommendUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;
    public static int palyIndex = -1;
    Context context;
    List<RecommendUsersBean.DataBean.RowsBean> list;
    MyOnItemCallBackListener listener;

    public RecommendUserAdapter(Context context, List<RecommendUsersBean.DataBean.RowsBean> list, MyOnItemCallBackListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    public void refresh(List<RecommendUsersBean.DataBean.RowsBean> datas_) {
        this.list = datas_;
        notifyDataSetChanged();
    }

    /**
     * Every row inflates the same layout; viewType is not read.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_user_list, parent, false);
        holder = new RecommendUserAdapter.MyViewHolder(view);
        return holder;

    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder_, final int position) {
        final MyViewHolder holder = (MyViewHolder) holder_;
        GlideLoadUtils.getInstance().glideLoadAvatar((Activity) context, list.get(position).getAvatar(), holder.avatar);
        holder.name.setText(list.get(position).getName());
        // The follow state is shown by the background drawable and text color alone; the text is
        // cleared in both states.
        if (list.get(position).isIsgz()){
            holder.gzTv.setBackground(context.getResources().getDrawable(R.mipmap.guanzhu_h));
            holder.gzTv.setTextColor(context.getResources().getColor(R.color.white));
            holder.gzTv.setText("");
        } else {
            holder.gzTv.setBackground(context.getResources().getDrawable(R.mipmap.guanzhu));
            holder.gzTv.setTextColor(context.getResources().getColor(R.color.text_green));
            holder.gzTv.setText("");
        }
        holder.cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id is passed as a string extra named userId, built by concatenating
                // getByUserId onto an empty string.
                context.startActivity(new Intent().putExtra("userId",""+list.get(position).getByUserId()).setClass(context, TaPublishListActivity.class));
            }
        });
        holder.gzTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the follow state read at tap time, so the request toggles it.
                attentionProductionUser(list,position,holder.gzTv,list.get(position).isIsgz());
            }
        });
    }

    @Override
    public int getItemCount() {
        return getnumber();
    }
    private class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatar;
        TextView gzTv;
        TextView name;
        LinearLayout cl;
        public MyViewHolder(View itemView) {
            super(itemView);
            cl = itemView.findViewById(R.id.cl);
            avatar = itemView.findViewById(R.id.avatar_img);
            name = itemView.findViewById(R.id.name);
            gzTv = itemView.findViewById(R.id.gz_tv);
        }

    }



    /**
     * The count equals the list size; a null list counts as 0.
     */
    int getnumber() {
        int number = 1;
        if (list != null) {
            number = list.size();
        } else {
            number = 0;
        }
        return number;
    }
    /**
     * Sends action 2 when isgz is true and 1 otherwise, together with the token saved under
     * PERSONAL_TOKEN (empty if none) and the target user id, all as strings.
     */
    void attentionProductionUser(List<RecommendUsersBean.DataBean.RowsBean> list, int position, TextView gzTv, boolean isgz) {
        int actiontype = 1;//1关注，2取消
        if(isgz){
            actiontype = 2;
        } else {
            actiontype = 1;
        }
        HttpUtils.getInstance().create(ApiService.class).attentionProductionUser(
                ""+SPUtils.get(context,"PERSONAL_TOKEN",""),
                "" + actiontype,
                "" + list.get(position).getByUserId()
        ).enqueue(new RequestCallBack<BaseRespone>(
        ) {
            @Override
            public void onSuccess(Call<BaseRespone> call_, Response<BaseRespone> response) {
                // The response body is not read; the old isgz value decides the new look.
                // FaXianGZFragment.userlist must hold the same users in the same order as list,
                // because both are updated at the same position.
                if (isgz){
                    gzTv.setBackground(context.getResources().getDrawable(R.mipmap.guanzhu));
                    gzTv.setTextColor(context.getResources().getColor(R.color.text_green));
                    gzTv.setText("");
                    list.get(position).setIsgz(false);
                    FaXianGZFragment.userlist.get(position).setIsgz(false);
                } else{
                    gzTv.setBackground(context.getResources().getDrawable(R.mipmap.guanzhu_h));
                    gzTv.setTextColor(context.getResources().getColor(R.color.white));
                    gzTv.setText("");
                    list.get(position).setIsgz(true);
                    FaXianGZFragment.userlist.get(position).setIsgz(true);
                }
                // Redraws every row so the bound views match the changed bean.
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
            }
        });
    }
}
