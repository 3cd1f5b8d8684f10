/*
 * Shows a row of followed users as avatar cells, where the last list entry is drawn as a control
 * cell instead of a user. That cell switches the whole row between browse and delete mode. The
 * mode lives in each entry's isShow flag: tapping the control cell sets every flag to the same
 * value and calls refresh to rebind all cells. In delete mode a user cell's delete icon and avatar
 * both report its position to the listener. Otherwise tapping the avatar opens that user's publish
 * list, or the current user's own status page when the stored ID matches.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.GZUserBean;
import club.dorririo.app.xuhtdx0.listener.MyGZOnClickListener;
import club.dorririo.app.xuhtdx0.ui.activity.MyPublishStatusActivity;
import club.dorririo.app.xuhtdx0.ui.activity.TaPublishListActivity;
import club.dorririo.app.xuhtdx0.ui.view.CircleImageView;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;

import java.util.List;

public class HeaderGZAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Its last element is rendered as the control cell, not as a user.
     */
    List<GZUserBean.DataBean> list;
    LinearLayoutManager layoutManager;
    MyGZOnClickListener listener;


    /**
     * 初始化
     *
     * @param context
     * @param layoutManager
     */
    public HeaderGZAdapter(Context context, List<GZUserBean.DataBean> list, LinearLayoutManager layoutManager, MyGZOnClickListener listener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.listener = listener;
    }

    /**
     * 刷新数据
     *
     * @param list
     */
    public void refresh(List<GZUserBean.DataBean> list) {
        // Used by the control cell's taps as well as by callers, so any change to the isShow flags
        // is redrawn across all cells.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every cell uses one layout; onBindViewHolder decides per position whether it acts as the
        // control or a user.
        View view = LayoutInflater.from(context).inflate(R.layout.item_gz, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * 数据刷新
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        // The last position is the control cell: it hides the delete icon and avatar background,
        // and its isShow flag picks the icon and label. With 4 entries, positions 0 to 2 are users
        // and 3 is the control.
        if (position == list.size() - 1) {
            myHolder.delete.setVisibility(View.GONE);
            myHolder.avatarBg.setVisibility(View.INVISIBLE);
            // Because the toggle sets all flags alike, this entry's flag reflects the mode of the
            // whole row.
            if (list.get(position).isShow()) {
                //可以删除
                GlideLoadUtils.getInstance().glideLoad((Activity) context, R.mipmap.edit_ok_img, myHolder.avatar);
                myHolder.name.setText("完成");
                myHolder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing every flag leaves delete mode; refresh then rebinds each user
                        // cell so its delete icon is hidden.
                        for (GZUserBean.DataBean dataBean : list) {
                            dataBean.setShow(false);
                        }
                        refresh(list);
                    }
                });
            } else {
                //不可删除
                GlideLoadUtils.getInstance().glideLoad((Activity) context, R.mipmap.edit_img, myHolder.avatar);
                myHolder.name.setText("关注管理");

                myHolder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Setting every flag enters delete mode, so after refresh each user cell
                        // shows its delete icon and the control shows the done label.
                        for (GZUserBean.DataBean dataBean : list) {
                            dataBean.setShow(true);
                        }
                        refresh(list);
                    }
                });
            }

        } else {
            // User cells show name and avatar and restore the background that the control cell
            // hides.
            myHolder.name.setText(list.get(position).getName());
            GlideLoadUtils.getInstance().glideLoadAvatar((Activity) context, list.get(position).getAvatar(), myHolder.avatar);
            myHolder.avatarBg.setVisibility(View.VISIBLE);
            if (list.get(position).isShow()) {
                //可以删除
                myHolder.delete.setVisibility(View.VISIBLE);
                myHolder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Delete and avatar taps both hand the position captured at bind time to
                        // the listener.
                        listener.onItemCallBack(position);
                    }
                });
                myHolder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemCallBack(position);
                    }
                });
            } else {
                //不可删除
                myHolder.delete.setVisibility(View.GONE);
                myHolder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The ID stored through SPUtils, defaulting to 0, is compared with the
                        // entry's byUserId to choose the own status screen over another user's
                        // list.
                        if ((int) SPUtils.get(context, "ID", 0) == list.get(position).getByUserId()) {
                            context.startActivity(new Intent().setClass(context, MyPublishStatusActivity.class));
                        } else {
                            // The user id travels as a String extra named userId, built by
                            // appending an empty string to the number.
                            context.startActivity(new Intent().putExtra("userId", list.get(position).getByUserId() + "").setClass(context, TaPublishListActivity.class));
                        }
                    }
                });
            }
        }

    }

    @Override
    public int getItemCount() {
        // Counts the control entry too, so there is exactly one cell per list element.
        return list.size();
    }


    private class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private CircleImageView avatar;
        /**
         * Made invisible rather than gone on the control cell, so that cell keeps the same space
         * as user cells.
         */
        private CircleImageView avatarBg;
        private ImageView delete;

        public MyViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            avatar = itemView.findViewById(R.id.avatar_img);
            avatarBg = itemView.findViewById(R.id.avatar_img_bg);
            delete = itemView.findViewById(R.id.delete);

        }
    }
}
