/*
 * Shows account search results in a RecyclerView. Each account row shows an avatar, a name, a
 * badge while the expire time is in the future, and a follow button, and the list always ends with
 * one extra row that holds a progress bar. The follow button either opens the login screen when no
 * token is stored, or calls attentionProductionUser, through a confirmation dialog when the row's
 * status is 1. That request's success callback writes the new status back into the shared list and
 * redraws every row, so onBindViewHolder then sets the button's visibility from that status.
 * Tapping a row opens the stored user's own publish screen when the IDs match, and otherwise
 * another user's list.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import club.dorririo.app.xuhtdx0.bean.home.SearchAccountBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyOnClickListener;
import club.dorririo.app.xuhtdx0.ui.activity.LoginActivity;
import club.dorririo.app.xuhtdx0.ui.activity.MyPublishStatusActivity;
import club.dorririo.app.xuhtdx0.ui.activity.TaPublishListActivity;
import club.dorririo.app.xuhtdx0.ui.view.CircleImageView;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;

import java.text.ParseException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SearchAccountListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<SearchAccountBean.DataBean.RowsBean> list;
    Context context;
    LinearLayoutManager layoutManager;
    /**
     * Three view types: an account row, the trailing progress footer and the placeholder shown for
     * an empty list.
     */
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;

    public SearchAccountListAdapter(Context context, LinearLayoutManager layoutManager, List<SearchAccountBean.DataBean.RowsBean> list) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
    }

    /**
     * Stores the caller's list reference and rebinds every row. Later changes the caller makes to
     * that list show up at the next bind.
     */
    public void refresh(List<SearchAccountBean.DataBean.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list gives a count of 1 from getnumber, so its only row, position 0, becomes
        // the placeholder and no footer is shown.
        if (list.size() == 0) {
            return TYPE_NODATA;
        }
        // The footer is always the last slot. With 3 accounts the count is 4, so positions 0 to 2
        // are accounts and position 3 is the footer.
        if (position == getnumber() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NODATA) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, parent, false);
            return new SearchAccountListAdapter.NoDataViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, parent, false);
            return new SearchAccountListAdapter.FootViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_search_account, parent, false);
            return new SearchAccountListAdapter.MyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Placeholder and footer rows keep their inflated layouts unchanged, so only account rows
        // are bound.
        if (getItemViewType(position) != TYPE_NODATA && getItemViewType(position) != TYPE_FOOTER) {
            final SearchAccountListAdapter.MyViewHolder holder = (SearchAccountListAdapter.MyViewHolder) viewHolder;
            try {
                // Shows the badge only while the parsed expire time is later than now. A
                // ParseException is logged and the badge is hidden.
                if (StringUtil.dateFormaters.get().parse("" + list.get(position).getExpireTime()).getTime() > System.currentTimeMillis()) {
                    holder.vip.setVisibility(View.VISIBLE);
                }else {
                    holder.vip.setVisibility(View.GONE);
                }
            } catch (ParseException e) {
                e.printStackTrace();
                holder.vip.setVisibility(View.GONE);
            }
            // Status 1 hides the follow button. Any other value shows it with the unfollowed
            // drawable.
            if (list.get(position).getAttentionStatus() == 1) {
                holder.gz.setBackground(context.getResources().getDrawable(R.mipmap.guanzhu_h));
                holder.gz.setText("");
                holder.gz.setVisibility(View.GONE);
            } else {
                holder.gz.setBackground(context.getResources().getDrawable(R.mipmap.guanzhu));
                holder.gz.setText("");
                holder.gz.setVisibility(View.VISIBLE);
            }
            // The cast requires the adapter's context to be an Activity, and concatenating with ""
            // turns a null avatar into the text "null".
            GlideLoadUtils.getInstance().glideLoadAvatar((Activity) context, "" + list.get(position).getAvatar(), holder.avatar);
            holder.name.setText(list.get(position).getName());
            holder.gz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ActivityUtils.isFastClick()) {
                        // An empty stored PERSONAL_TOKEN means nobody is logged in, so the tap
                        // opens the login screen and no request is sent.
                        if (SPUtils.get(context, "PERSONAL_TOKEN", "").equals(""))
                            context.startActivity(new Intent().setClass(context, LoginActivity.class));
                        else {
                            // Type 2 is sent when the row's status is 1, and type 1 otherwise.
                            // Only type 2 waits for the DialogUtil.cancelAttention callback before
                            // the request goes out.
                            int type = list.get(position).getAttentionStatus() == 1 ? 2 : 1;
                            if (type == 1) {
                                attentionProductionUser(list, position, holder.gz, type);
                            } else {
                                DialogUtil.cancelAttention(context, list.get(position).getName(), new MyOnClickListener() {
                                    @Override
                                    public void onClick() {
                                        attentionProductionUser(list, position, holder.gz, type);
                                    }
                                });
                            }
                        }
                    }
                }
            });
            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ActivityUtils.isFastClick()) {
                        // The stored ID defaults to 0 when absent, so with no stored ID every row
                        // opens TaPublishListActivity, unless a row's ID is 0.
                        if ((int) SPUtils.get(context, "ID", 0) == list.get(position).getId()) {
                            context.startActivity(new Intent().setClass(context, MyPublishStatusActivity.class));
                        } else {
                            context.startActivity(new Intent().putExtra("userId", "" + list.get(position).getId())
                                    .setClass(context, TaPublishListActivity.class));
                        }
                    }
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
     * One slot more than the list size, for the footer. A null list still yields 1.
     */
    int getnumber() {
        if (list != null) {
            return list.size() + 1;
        }
        return 1;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll;
        ImageView vip;
        CircleImageView avatar;
        TextView name;
        TextView gz;

        public MyViewHolder(View view) {
            super(view);
            ll = (LinearLayout) view.findViewById(R.id.ll);
            vip = (ImageView) view.findViewById(R.id.vip);
            avatar = (CircleImageView) view.findViewById(R.id.avatar);
            name = (TextView) view.findViewById(R.id.name);
            gz = (TextView) view.findViewById(R.id.gz);
        }
    }

    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        ImageView noDataImg;

        public NoDataViewHolder(View view) {
            super(view);
            noDataImg = (ImageView) view.findViewById(R.id.no_data_img);
        }
    }

    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View view) {
            super(view);
            contentLoadingProgressBar = (ContentLoadingProgressBar) view.findViewById(R.id.pb_progress);
        }
    }

    /**
     * Sends the token, the type and the row's ID, all as strings. The local view and list are
     * changed only when the request succeeds.
     */
    void attentionProductionUser(List<SearchAccountBean.DataBean.RowsBean> list, int position, final TextView gzTv, int type) {
        HttpUtils.getInstance().create(ApiService.class).attentionProductionUser("" + SPUtils.get(context, "PERSONAL_TOKEN", ""), "" + type, "" + list.get(position).getId())
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // Type 2 stores status 2 and type 1 stores status 1. The redraw that
                        // follows reads that status again.
                        if (type == 2) {
                            gzTv.setBackground(context.getResources().getDrawable(R.mipmap.guanzhu));
                            gzTv.setTextColor(context.getResources().getColor(R.color.text_green));
                            gzTv.setText("");
                            list.get(position).setAttentionStatus(2);
                        } else {
                            gzTv.setBackground(context.getResources().getDrawable(R.mipmap.guanzhu_h));
                            gzTv.setTextColor(context.getResources().getColor(R.color.white));
                            gzTv.setText("");
                            list.get(position).setAttentionStatus(1);
                        }
                        // The full rebind runs onBindViewHolder again, which hides the button for
                        // status 1 and sets the unfollowed drawable for status 2. Because of that,
                        // the colours set just above count only for the moment before the rebind.
                        notifyDataSetChanged();
                    }

                    // On failure the list and the button are left as they were, and nothing is
                    // shown to the user.
                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {

                    }
                });
    }
}
