/*
 * Shows organisation projects as item_org_show_project rows: a picture, the name wrapped in '#'
 * marks, an amount in thousands and a percentage. Tapping a picture opens a PictureSelector
 * preview over every project's picture, starting at the tapped row. The list comes from the
 * constructor or refresh, and each bind reads it by position.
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

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class OrgShowProjectAdapter extends RecyclerView.Adapter<OrgShowProjectAdapter.ViewHolder> {
    private List<OrgBean.DataBean.ProjectListBean> list = new ArrayList<>();
    Context context;
    MyOnItemCallBackListener listener;

    public OrgShowProjectAdapter(Context context, List<OrgBean.DataBean.ProjectListBean> list, MyOnItemCallBackListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    /**
     * Swaps in the caller's list by reference and redraws every row. Later clicks build their
     * preview from this list.
     */
    public void refresh(List<OrgBean.DataBean.ProjectListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    @Override
    public OrgShowProjectAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_org_show_project, parent, false);
        // create ViewHolder
        return new OrgShowProjectAdapter.ViewHolder(itemLayoutView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(OrgShowProjectAdapter.ViewHolder holder, int position) {

        //加载头像
        GlideLoadUtils.getInstance().glideLoadAvatar((Activity) context, list.get(position).getProjectPics(), holder.projectImg);
        // The name is framed as a tag, so "Garden" is shown as "#Garden#". Because this is string
        // concatenation, a null name shows as "#null#".
        holder.projectName.setText("#"+list.get(position).getProjectName()+"#");
        if (!StringUtil.isEmpty(list.get(position).getProjectMoney())) {
            // Scales the amount to thousands, so "2500" gives 2.5. A non-empty string that is not
            // a number throws NumberFormatException.
            Double money = Double.parseDouble(list.get(position).getProjectMoney()) / 1000;
            // %.1f keeps one decimal in the default locale, so 1234 is shown as "1.2K·".
            holder.orgPrice.setText(String.format("%.1f", money) + "K·");
        } else {
            // Cleared so that a recycled row does not keep an earlier project's amount.
            holder.orgPrice.setText("");
        }

        // Unlike money, the scale is formatted even when empty, e.g. "30" -> "30%".
        holder.orgScale.setText(list.get(position).getProjectScale() + "%");

        // The handler captures the bound position. It reads the list only when tapped, so the
        // preview matches the list current at that moment.
        holder.projectImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<LocalMedia> mediaList = new ArrayList<>();
                // One LocalMedia per project, in list order, holding only the picture path. This
                // keeps the preview index equal to the row position.
                for (OrgBean.DataBean.ProjectListBean project : list) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(project.getProjectPics());
                    mediaList.add(localMedia);
                }
                // Casting the context requires an Activity. Passing the bound position makes the
                // preview start on the tapped project's picture.
                PictureSelector.create((Activity) context)
                        .themeStyle(R.style.picture_QQ_style)
                        .openExternalPreview(position, mediaList ,true);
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
        TextView orgPrice;
        TextView orgScale;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            projectImg = itemLayoutView.findViewById(R.id.project_img);
            projectName = itemLayoutView.findViewById(R.id.project_name);
            orgPrice = itemLayoutView.findViewById(R.id.org_price);
            orgScale = itemLayoutView.findViewById(R.id.org_scale);

        }
    }
}
