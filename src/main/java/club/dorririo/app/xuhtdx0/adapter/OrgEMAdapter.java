package club.dorririo.app.xuhtdx0.adapter;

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

import java.util.ArrayList;
import java.util.List;

/**
 * 地址列表的RecyclerView
 */

public class OrgEMAdapter extends RecyclerView.Adapter<OrgEMAdapter.ViewHolder> {
    Context context;
    private List<OrgBean.DataBean.EmListBean> list = new ArrayList<>();

    MyOnItemCallBackListener listener;

    /**
     * The list passed here replaces the empty default. It must not be null, because getItemCount
     * calls size() without a check.
     */
    public OrgEMAdapter(Context context, List<OrgBean.DataBean.EmListBean> list, MyOnItemCallBackListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    public void refresh(List<OrgBean.DataBean.EmListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView projectImg, projectDeleteImg;
        TextView projectName;

        public ViewHolder(View itemView) {
            super(itemView);
            projectImg = (ImageView) itemView.findViewById(R.id.project_img);
            projectName = (TextView) itemView.findViewById(R.id.project_name);
            projectDeleteImg = (ImageView) itemView.findViewById(R.id.project_delete_img);
        }
    }

    @Override
    public OrgEMAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with the parent's context. The stored context is only used for
        // image loading, and it must be an Activity there.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_org_em, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final OrgEMAdapter.ViewHolder holder, final int position) {

        // addrPics is loaded into projectImg as the image, and addrName is used as the label.
        GlideLoadUtils.getInstance().glideLoadAvatar((Activity) context, list.get(position).getAddrPics(), holder.projectImg);
        holder.projectName.setText(list.get(position).getAddrName());

        // The delete icon passes the row position, as it was at bind time, to onItemCallBack.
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


}
