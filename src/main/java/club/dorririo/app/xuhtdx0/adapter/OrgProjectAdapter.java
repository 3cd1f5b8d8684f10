/*
 * Shows organisation projects as item_org_project rows, each with a picture, a name, an amount in
 * thousands and a percentage. The caller supplies the list and a callback at construction. It can
 * later swap the whole list through refresh, and every bind reads that current list by position.
 * Tapping a row's delete image only reports the row's position to the callback. Any removal and
 * the refresh that follows are left to the caller.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.OrgBean;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class OrgProjectAdapter extends RecyclerView.Adapter<OrgProjectAdapter.ViewHolder> {
    /**
     * Replaced by reference in the constructor and in refresh, so the empty starting list only
     * matters until then. It must not become null, since getItemCount calls size on it.
     */
    private List<OrgBean.DataBean.ProjectListBean> list = new ArrayList<>();
    Context context;
    MyOnItemCallBackListener listener;

    public OrgProjectAdapter(Context context, List<OrgBean.DataBean.ProjectListBean> list, MyOnItemCallBackListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    /**
     * The adapter keeps the caller's list rather than a copy. Every row is redrawn, because no
     * finer change notification is given.
     */
    public void refresh(List<OrgBean.DataBean.ProjectListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    @Override
    public OrgProjectAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_org_project, parent, false);
        // create ViewHolder
        return new OrgProjectAdapter.ViewHolder(itemLayoutView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(OrgProjectAdapter.ViewHolder holder, int position) {

        //加载头像
        GlideLoadUtils.getInstance().glideLoadAvatar((Activity) context, list.get(position).getProjectPics(), holder.projectImg);
        holder.projectName.setText(list.get(position).getProjectName());
        if (!StringUtil.isEmpty(list.get(position).getProjectMoney())) {
            // The amount string is parsed and scaled to thousands. For example "12500" becomes
            // 12.5 and is shown as "12.5K·". A non-empty string that is not a number throws
            // NumberFormatException here.
            Double money = Double.parseDouble(list.get(position).getProjectMoney()) / 1000;
            // %.1f keeps one decimal and uses the default locale: 1234 gives "1.2K·", and some
            // locales print a comma instead of a point.
            holder.orgPrice.setText(String.format("%.1f", money) + "K·");
        } else {
            // Rows are recycled, so the amount is cleared explicitly; otherwise an earlier item's
            // amount could stay visible.
            holder.orgPrice.setText("");
        }

        // The percentage is shown only when present, so "30" becomes "30%" and an empty value
        // leaves the view blank rather than a lone "%".
        if (!StringUtil.isEmpty(list.get(position).getProjectScale())) {
            holder.orgScale.setText(list.get(position).getProjectScale() + "%");
        } else {
            holder.orgScale.setText("");
        }

        // The click reports the position captured at bind time, not a position looked up when the
        // click happens.
        holder.projectDeleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemCallBack(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView projectImg;
        TextView projectName;
        ImageView projectDeleteImg;
        TextView orgPrice;
        TextView orgScale;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            projectImg = itemLayoutView.findViewById(R.id.project_img);
            projectName = itemLayoutView.findViewById(R.id.project_name);
            projectDeleteImg = itemLayoutView.findViewById(R.id.project_delete_img);
            orgPrice = itemLayoutView.findViewById(R.id.org_price);
            orgScale = itemLayoutView.findViewById(R.id.org_scale);

        }
    }
}
