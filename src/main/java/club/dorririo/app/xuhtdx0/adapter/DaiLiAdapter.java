/*
 * Lists agent rows and opens a RongIM private chat when one is tapped. Each row shows an avatar, a
 * name and several agent figures from a DailiListBean row. A tap is handled only when
 * ActivityUtils.isFastClick() allows it and the stored "AUDIT" value is "2"; otherwise a toast
 * says the institution's review is pending. After both checks pass, the row's user info is
 * registered with RongIM and a buildOrgAndAgent request is sent. The private conversation then
 * opens with the row's name as its title. Every row uses a single view type.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.DailiListBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.ui.view.CircleImageView;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;

import com.aliyun.svideo.common.utils.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class DaiLiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Agent rows. A null list gives zero rows.
     */
    List<DailiListBean.DataBean.RowsBean> list;
    private static final int TYPE_CONTENT = 0;//内容类型
    public static int palyIndex = -1;

    public DaiLiAdapter(Context context, List<DailiListBean.DataBean.RowsBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the list reference and rebinds every row.
     */
    public void refresh(List<DailiListBean.DataBean.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_daili, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        MyViewHolder holder = (MyViewHolder) holder1;
        // The context is cast to Activity here, so an adapter built with a non-Activity context
        // fails on its first bind.
        GlideLoadUtils.getInstance().glideLoadAvatar((Activity) context, list.get(position).getAvatar(), holder.avatar);
        holder.nameTv.setText(list.get(position).getAgentName());
        holder.jobYears.setText(list.get(position).getJobYears());
        holder.monthNums.setText("反款" + list.get(position).getAgentPeriod());
        holder.hopeScale.setText(list.get(position).getHopeScale());
        holder.agentPeriod.setText(list.get(position).getMonthNums());
        holder.useCome.setText(list.get(position).getUseComeStr());

        holder.constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole tap handler runs only when ActivityUtils.isFastClick() returns true.
                if (ActivityUtils.isFastClick()) {
                    // The default is "0", so when no value has been stored the tap stops here with
                    // the toast. Only the exact string "2" lets it continue.
                    if(!SPUtils.get(context, "AUDIT", "0").equals("2")) {
                        ToastUtils.show(context,"您的医院机构入驻信息审核中，请等待审核通过");
                        return;
                    }
                    // Built from this row's user id, name and avatar. The provider set below
                    // returns this same object only when this row's userId is requested.
                    UserInfo userInfo = new UserInfo("" + list.get(position).getUserId(), list.get(position).getAgentName(), Uri.parse(list.get(position).getAvatar()));
                    Log.i("IM_RONG", list.get(position).getUserId() + "    " + list.get(position).getAgentName() + "   " + Uri.parse(list.get(position).getAvatar()));

                    // 查询联系人聊天
                    RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                        @Override
                        public UserInfo getUserInfo(String userId) {
                            return userInfo.getUserId().equals(userId) ? userInfo : null;
                        }
                    }, true);
                    // Puts this row's info into RongIM's user cache before the conversation is
                    // opened.
                    RongIM.getInstance().refreshUserInfoCache(userInfo);
                    String id = "" + list.get(position).getUserId();
                    // The request is asynchronous, so the conversation opens immediately without
                    // waiting for a reply.
                    buildOrgAndAgent(id);
                    String title = list.get(position).getAgentName();
                    RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, id, title, null);
                }
            }
        });

    }

    /**
     * Sends the peer's user id and the stored PERSONAL_TOKEN to ApiService.buildOrgAndAgent; the
     * token is an empty string if none is stored. Both callbacks are empty, so success and failure
     * change nothing visible.
     */
    private void buildOrgAndAgent(String id) {
        HttpUtils.getInstance().create(ApiService.class).buildOrgAndAgent(id, ""+SPUtils.get(context,"PERSONAL_TOKEN","")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return list != null ? list.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_CONTENT;
    }

    /**
     * Holder for one agent row. The clickable container is the layout with the id cl.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout constraintLayout;
        CircleImageView avatar;
        TextView nameTv, jobYears, monthNums, hopeScale, agentPeriod, useCome;

        public MyViewHolder(View view) {
            super(view);
            constraintLayout = view.findViewById(R.id.cl);
            avatar = view.findViewById(R.id.avatar);
            nameTv = view.findViewById(R.id.name);
            jobYears = view.findViewById(R.id.jobYears);
            monthNums = view.findViewById(R.id.monthNums);
            hopeScale = view.findViewById(R.id.hopeScale);
            agentPeriod = view.findViewById(R.id.agentPeriod);
            useCome = view.findViewById(R.id.useCome);
        }
    }
}
