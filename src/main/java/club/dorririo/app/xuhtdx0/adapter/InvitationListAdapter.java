/*
 * Lists invited users in a RecyclerView that ends with a footer row, showing each user's name,
 * phone, avatar, role label and an expiry or disabled status. When an item's show flag is set, its
 * row fetches that user's sub-users from the server. It fills its add_ll container with one
 * inflated sub-row per sub-user, or with a no-data view when there are none. The container's tag
 * holds the id being loaded, so a late reply for a recycled or collapsed row is dropped. A long
 * press on a sub-row passes its bean to the callback listener given at construction.
 */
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
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.InvitationBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyInvitationItemCallbackListener;
import club.dorririo.app.xuhtdx0.ui.view.CircleImageView;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;

import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class InvitationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Cast to Activity when avatars are loaded, so the adapter must be built with an Activity.
     */
    Context context;
    List<InvitationBean.DataBean.RowsBean> list;
    LinearLayoutManager layoutManager;
    /**
     * Gets the bean of a sub-row when that row is long-pressed.
     */
    MyInvitationItemCallbackListener myOnItemCallBackListener;

    private static final int TYPE_NODATA = 2;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_CONTENT = 0;


    public InvitationListAdapter(Context context, LinearLayoutManager layoutManager, List<InvitationBean.DataBean.RowsBean> list, MyInvitationItemCallbackListener myOnItemCallBackListener) {

        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.myOnItemCallBackListener = myOnItemCallBackListener;
    }


    /**
     * Swaps in the new list reference and redraws every row. Each bound row whose show flag is set
     * starts a new sub-user fetch.
     */
    public void refresh(List<InvitationBean.DataBean.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list makes the single row (getnumber is 1) the no-data view.
        if (list.size() == 0) {
            return TYPE_NODATA;

        }

        // With 5 invitees getnumber is 6, so position 5 is the footer and 0 to 4 are content rows.
        if (position == getnumber() - 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_CONTENT;
        }


    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == TYPE_NODATA) {

            View itemView = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, parent, false);
            return new NoDataViewHolder(itemView);

        } else if (viewType == TYPE_FOOTER) {

            View itemView = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, parent, false);
            return new FootViewHolder(itemView);

        }
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_invitation, parent, false);
        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Only content rows are bound. The other types hold different holder classes, so the cast
        // below would fail for them.
        if (getItemViewType(position) != TYPE_NODATA && getItemViewType(position) != TYPE_FOOTER) {
            final MyViewHolder itemHolder = (MyViewHolder) holder;

            itemHolder.name.setText(list.get(position).getName());

            // Removes dashes and a +86 prefix, then trims. For example, "+86 123-4567-890" becomes
            // "+86 1234567890", then " 1234567890", then "1234567890".
            itemHolder.phone.setText(list.get(position).getPhone().replace("-", "").replace("+86", "").trim());

            // The context cast here needs an Activity.
            GlideLoadUtils.getInstance().glideLoadAvatar((Activity) context, list.get(position).getAvatar(), itemHolder.nameLogo);


            // Hidden first, so a role code outside the matched values still leaves the icon
            // hidden. Each matched role then sets the icon again.
            itemHolder.moreImg.setVisibility(View.GONE);

            // Each role code maps to a fixed label, and only codes 3 and 4 show the more icon. A
            // code outside 0 to 8 leaves roleTv with whatever text the recycled view last held.
            if (list.get(position).getRole() == 0 || list.get(position).getRole() == 7) {
                itemHolder.roleTv.setText("(个人)");
                itemHolder.moreImg.setVisibility(View.GONE);

            } else if (list.get(position).getRole() == 1) {
                itemHolder.roleTv.setText("(经理)");
                itemHolder.moreImg.setVisibility(View.GONE);

            } else if (list.get(position).getRole() == 2) {
                itemHolder.roleTv.setText("(AL员工)");
                itemHolder.moreImg.setVisibility(View.GONE);

            } else if (list.get(position).getRole() == 3) {
                itemHolder.roleTv.setText("(机构版)");
                itemHolder.moreImg.setVisibility(View.VISIBLE);

            } else if (list.get(position).getRole() == 4) {
                itemHolder.roleTv.setText("(团队管理员)");
                itemHolder.moreImg.setVisibility(View.VISIBLE);

            } else if (list.get(position).getRole() == 5) {
                itemHolder.roleTv.setText("(团队子账号)");
                itemHolder.moreImg.setVisibility(View.GONE);

            } else if (list.get(position).getRole() == 6) {
                itemHolder.roleTv.setText("(总监)");
                itemHolder.moreImg.setVisibility(View.GONE);

            } else if (list.get(position).getRole() == 8) {
                itemHolder.roleTv.setText("(官方)");
                itemHolder.moreImg.setVisibility(View.GONE);

            }


            // With the show flag set, the icon switches and this user's sub-users load into addLL.
            // Otherwise the container is emptied and its tag set to null, so any reply still in
            // flight for this row fails the tag check and is ignored.
            if (list.get(position).isMyIsShow()) {

                itemHolder.moreImg.setImageDrawable(context.getResources().getDrawable(R.mipmap.my_more_wps));

                newGetStaffYmzsUsers(itemHolder.addLL, list.get(position).getId() + "");
            } else {
                itemHolder.moreImg.setImageDrawable(context.getResources().getDrawable(R.mipmap.my_more));
                itemHolder.addLL.removeAllViews();
                itemHolder.addLL.setTag(null);
            }

            // State 1 marks a disabled account, shown in red. Any other state lets
            // StringUtil.isOverdue fill the time view from the expire time.
            if (list.get(position).getState() == 1) {

                itemHolder.time.setText("已禁用");
                itemHolder.time.setTextColor(context.getResources().getColor(R.color.color_red));
            } else {

                StringUtil.isOverdue(context, itemHolder.time, list.get(position).getExpireTime());

            }


            itemHolder.onlickLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            itemHolder.onlickLL.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return false;
                }
            });
        }

        layoutManager.getChildCount();
        layoutManager.getItemCount();
        layoutManager.findLastVisibleItemPosition();


    }

    /**
     * Starts an asynchronous fetch of one user's sub-users, passing the PERSONAL_TOKEN value read
     * through SPUtils with "" as its default. The container is cleared and tagged with the id
     * before the request, so it stays empty until a matching reply arrives and a newer bind can
     * take it over.
     */
    private void newGetStaffYmzsUsers(LinearLayout addLL, String userId) {

        addLL.removeAllViews();
        addLL.setTag(userId);

        HttpUtils.getInstance().create(ApiService.class).newGetStaffYmzsUsers(userId, SPUtils.get(context, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                // The holder may have been rebound or collapsed since the request began. For
                // example, a request goes out for id 12, the row is then rebound to id 30, and the
                // tag reads 30, so the reply for 12 is dropped.
                if (!userId.equals(addLL.getTag())) {
                    return;
                }

                // The response data is turned into a string and parsed again by Gson into an
                // InvitationBean, whose data rows are the sub-users.
                InvitationBean bean = new Gson().fromJson(response.body().getData() + "", InvitationBean.class);

                // Two requests for the same id can both pass the tag check. Clearing here stops
                // the second reply from adding rows next to the first one's.
                addLL.removeAllViews();

                for (InvitationBean.DataBean.RowsBean subUser : bean.getData().getRows()) {
                    addTJ(addLL, subUser);
                }


                // An empty row list shows one no-data view instead, so the expanded area is not
                // left blank.
                if (bean.getData().getRows().size() == 0) {
                    addNoData(addLL);

                }

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

                // A failure only shows the throwable's message. addLL stays empty.
                ToastUtil.ToastMsgShort(context, t.getMessage());

            }
        });


    }


    /**
     * Builds one sub-user row using the same phone, avatar, role and status rules as the main
     * rows, links its long press to the listener, and appends it to addLL. It is inflated with a
     * null parent, so the layout root's own layout params are not applied.
     */
    public void addTJ(LinearLayout addLL, InvitationBean.DataBean.RowsBean bean) {


        View subRow = LayoutInflater.from(context).inflate(R.layout.item_invitation_sub, null);

        CircleImageView nameLogo = subRow.findViewById(R.id.nameLogo);
        TextView name = subRow.findViewById(R.id.name);
        TextView time = subRow.findViewById(R.id.time);
        TextView roleTv = subRow.findViewById(R.id.role_tv);
        TextView phone = subRow.findViewById(R.id.phone_number);
        TextView statusTv = subRow.findViewById(R.id.status_tv);

        LinearLayout onlickLL = subRow.findViewById(R.id.onlick_ll);

        name.setText(bean.getName());
        phone.setText(bean.getPhone().replace("-", "").replace("+86", "").trim());

        GlideLoadUtils.getInstance().glideLoadAvatar((Activity) context, bean.getAvatar(), nameLogo);


        // Same role-code mapping as the main rows, but sub-rows have no more icon. An unknown code
        // leaves the label as it was inflated.
        if (bean.getRole() == 0 || bean.getRole() == 7) {
            roleTv.setText("(个人)");
        } else if (bean.getRole() == 1) {
            roleTv.setText("(经理)");
        } else if (bean.getRole() == 2) {
            roleTv.setText("(AL员工)");
        } else if (bean.getRole() == 3) {
            roleTv.setText("(机构版)");
        } else if (bean.getRole() == 4) {
            roleTv.setText("(团队管理员)");
        } else if (bean.getRole() == 5) {
            roleTv.setText("(团队子账号)");
        } else if (bean.getRole() == 6) {
            roleTv.setText("(总监)");
        } else if (bean.getRole() == 8) {
            roleTv.setText("(官方)");
        }

        if (bean.getState() == 1) {

            time.setText("已禁用");
            time.setTextColor(context.getResources().getColor(R.color.color_red));
        } else {

            StringUtil.isOverdue(context, time, bean.getExpireTime());

        }


        // Passes this sub-user's bean to the listener. Returning false reports the long press as
        // not consumed.
        onlickLL.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                myOnItemCallBackListener.onItemSubCallBack(bean);
                return false;
            }
        });

        addLL.addView(subRow);
    }

    /**
     * Appended when a user has no sub-users, after the container has been cleared.
     */
    public void addNoData(LinearLayout addLL) {
        View noDataView = LayoutInflater.from(context).inflate(R.layout.item_invitation_sub_nodata, null);

        addLL.addView(noDataView);
    }

    @Override
    public int getItemCount() {
        return getnumber();
    }

    /**
     * Content count plus one footer, or 1 for a null list.
     */
    int getnumber() {
        return list != null ? (list.size() + 1) : 1;
    }

    /**
     * Holds one invitee row's views. addLL is the container that receives the inflated sub-user
     * rows.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView nameLogo;
        TextView name;
        TextView time;
        TextView roleTv;
        TextView phone;
        TextView statusTv;
        ImageView moreImg;
        LinearLayout onlickLL;

        LinearLayout addLL;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            nameLogo = itemView.findViewById(R.id.nameLogo);
            phone = itemView.findViewById(R.id.phone_number);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            roleTv = itemView.findViewById(R.id.role_tv);
            statusTv = itemView.findViewById(R.id.status_tv);
            moreImg = itemView.findViewById(R.id.more_img);
            onlickLL = itemView.findViewById(R.id.onlick_ll);
            addLL = itemView.findViewById(R.id.add_ll);
        }
    }

    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        ImageView noDataImg;

        public NoDataViewHolder(@NonNull View itemView) {
            super(itemView);
            noDataImg = itemView.findViewById(R.id.no_data_img);
        }
    }

    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(@NonNull View itemView) {
            super(itemView);
            contentLoadingProgressBar = (ContentLoadingProgressBar) itemView.findViewById(R.id.pb_progress);
        }
    }

}
