/*
 * Feeds a RecyclerView with recommended users, a trailing footer row, and a single placeholder row
 * when the list is empty. getItemCount always reserves one extra slot, and getItemViewType uses
 * that slot for the footer or the placeholder, so onBindViewHolder only fills rows backed by a
 * list entry. Tapping a row's follow button sends a follow or unfollow request. On success it
 * updates the button, the row's status and the matching entry in FaXianGZFragment.userlist, then
 * rebinds all rows.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.GZUserBean;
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

public class TaRecommendUsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    MyOnItemCallBackListener listener;
    List<GZUserBean.DataBean> list;
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder to pick
     * the layout and holder.
     */
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;

    public TaRecommendUsersAdapter(Context context, List<GZUserBean.DataBean> list, MyOnItemCallBackListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    /**
     * With an empty list the count is 1, so position 0 gets TYPE_NODATA; otherwise the last
     * position, list.size(), is the footer, e.g. three users give content at 0 to 2 and the footer
     * at 3.
     */
    @Override
    public int getItemViewType(int position) {
        if (list.size() == 0) {
            return TYPE_NODATA;
        }
        if (position == getnumber() - 1) {
            //最后一个item设置为footerView
            return TYPE_FOOTER;
        }
        return TYPE_CONTENT;
    }

    /**
     * Keeps the given list itself as the backing data and rebinds every row, including the footer.
     */
    public void refresh(List<GZUserBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NODATA) {
            View view =
                    LayoutInflater.from(context)
                            .inflate(R.layout.activity_main_nodata, parent, false);

            return new NoDataViewHolder(view);
        }
        if (viewType == TYPE_FOOTER) {
            View view =
                    LayoutInflater.from(context)
                            .inflate(R.layout.activity_main_foot, parent, false);

            return new FootViewHolder(view);
        }
        View view =
                LayoutInflater.from(context)
                        .inflate(R.layout.item_recommend_user, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder0, final int position) {
        // Placeholder and footer rows have nothing to bind, and only content rows have a
        // MyViewHolder, so the cast below would fail for them.
        if (getItemViewType(position) == TYPE_NODATA || getItemViewType(position) == TYPE_FOOTER) {
            return;
        } else {
            final MyViewHolder holder = (MyViewHolder) holder0;
            // The cast requires the adapter to be built with an Activity as its context.
            GlideLoadUtils.getInstance().glideLoadAvatar((Activity) context, list.get(position).getAvatar(), holder.avatar);
            holder.name.setText(list.get(position).getName());
            // Status 1 gets the filled drawable with white text; any other value gets the outline
            // drawable with green text.
            if (list.get(position).getAttentionStatus() == 1) {
                holder.gzTv.setBackground(context.getResources().getDrawable(R.mipmap.guanzhu_h));
                holder.gzTv.setTextColor(context.getResources().getColor(R.color.white));
                holder.gzTv.setText("");

            } else {
                holder.gzTv.setBackground(context.getResources().getDrawable(R.mipmap.guanzhu));
                holder.gzTv.setTextColor(context.getResources().getColor(R.color.text_green));
                holder.gzTv.setText("");
                holder.gzTv.setVisibility(View.VISIBLE);

            }

            // Avatar and name taps both open TaPublishListActivity with the user's byUserId as a
            // string extra, and only when ActivityUtils.isFastClick returns true.
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ActivityUtils.isFastClick()) {
                        context.startActivity(new Intent()
                                .putExtra("userId", "" + list.get(position).getByUserId() + "")
                                .setClass(context, TaPublishListActivity.class));
                    }

                }
            });
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ActivityUtils.isFastClick()) {
                        context.startActivity(new Intent()
                                .putExtra("userId", "" + list.get(position).getByUserId() + "")
                                .setClass(context, TaPublishListActivity.class));
                    }
                }
            });

            // The listener passes the status current at tap time, so the request flips whatever
            // state the row holds then.
            holder.gzTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    attentionProductionUser(list, position, holder.gzTv, list.get(position).getAttentionStatus());
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return getnumber();
    }

    /**
     * The extra slot is the footer when there is data and the placeholder when the list is empty;
     * a null list also yields one slot.
     */
    int getnumber() {
        if (list != null) {
            return list.size() + 1;
        } else {
            return 1;
        }
    }

    /**
     * Sends the stored PERSONAL_TOKEN (empty if unset), the action code and the target user id as
     * strings. The action code is the opposite of the current status: status 1 sends 2, and any
     * other status sends 1.
     */
    void attentionProductionUser(final List<GZUserBean.DataBean> list, final int position, final TextView gzTv, final int attentionStatus) {
        final int type = attentionStatus == 1 ? 2 : 1;
        HttpUtils.getInstance().create(ApiService.class).attentionProductionUser(SPUtils.get(context, "PERSONAL_TOKEN", "") + "", type + "", list.get(position).getByUserId() + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // Type 2 means the user was just unfollowed: show the outline style and record
                // status 2. Otherwise record status 1 with the filled style. The response body is
                // not inspected; any onSuccess call applies the change.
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
                // Scans the rows held by FaXianGZFragment for the followed user and stores the new
                // follow flag there too.
                for (RecommendUsersBean.DataBean.RowsBean rowsBean : FaXianGZFragment.userlist) {
                    if (rowsBean.getUserId() == list.get(position).getByUserId()) {
                        // The fragment's flag is true only when this request was a follow, type 1.
                        rowsBean.setIsgz(type == 1);
                    }
                }
                // Rebinding all rows keeps every bound view and its click listener consistent with
                // the updated statuses.
                notifyDataSetChanged();

            }

            // On failure the button and the list keep their previous state, so the user can tap
            // again.
            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }

    /**
     * Holds the avatar, name and follow button views of one content row, looked up once when the
     * row is created.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatar;
        private TextView name;
        private TextView gzTv;

        public MyViewHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.avatar_img);
            name = (TextView) itemView.findViewById(R.id.name);
            gzTv = (TextView) itemView.findViewById(R.id.gz_tv);


        }
    }

    /**
     * Footer holder; the progress bar is looked up here but not changed by this adapter after
     * creation.
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View itemView) {
            super(itemView);
            contentLoadingProgressBar = (ContentLoadingProgressBar) itemView.findViewById(R.id.pb_progress);
        }
    }

    /**
     * Holder for the single row shown when the list is empty; its image is only looked up, never
     * changed here.
     */
    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        ImageView noDataImg;

        public NoDataViewHolder(View itemView) {
            super(itemView);
            noDataImg = (ImageView) itemView.findViewById(R.id.no_data_img);
        }
    }

}
