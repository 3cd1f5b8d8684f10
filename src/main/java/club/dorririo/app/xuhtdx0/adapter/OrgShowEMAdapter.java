/*
 * Lists the em entries of an organisation as item_org_show_em rows, each showing a picture and a
 * name. Tapping any row's picture opens a full-screen PictureSelector preview that covers the
 * pictures of all entries, starting at the tapped one. The list comes in through the constructor
 * and can be replaced with refresh, which redraws every row.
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

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class OrgShowEMAdapter extends RecyclerView.Adapter<OrgShowEMAdapter.ViewHolder> {
    private List<OrgBean.DataBean.EmListBean> list = new ArrayList<>();
    Context context;
    MyOnItemCallBackListener listener;

    public OrgShowEMAdapter(Context context, List<OrgBean.DataBean.EmListBean> list, MyOnItemCallBackListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    /**
     * Keeps the given list by reference and redraws all rows. The click handlers read the field,
     * so they see the new list too.
     */
    public void refresh(List<OrgBean.DataBean.EmListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    @Override
    public OrgShowEMAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_org_show_em, parent, false);
        // create ViewHolder
        return new OrgShowEMAdapter.ViewHolder(itemLayoutView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(OrgShowEMAdapter.ViewHolder holder, int position) {

        //加载头像
        GlideLoadUtils.getInstance().glideLoadAvatar((Activity) context, list.get(position).getAddrPics(), holder.projectImg);
        // Each bind overwrites both the name and the picture, so a recycled row keeps nothing from
        // a previous entry.
        holder.projectName.setText(list.get(position).getAddrName());
        // The preview list is built when the click happens, from the whole current list, so it
        // reflects the latest refresh.
        holder.projectImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<LocalMedia> mediaList = new ArrayList<>();
                // One LocalMedia per entry, in list order, with only the picture path set. Preview
                // index i therefore matches row i.
                for (OrgBean.DataBean.EmListBean em : list) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(em.getAddrPics());
                    mediaList.add(localMedia);
                }
                // The context must be an Activity or this cast throws ClassCastException. The
                // preview opens at the bound position, so the tapped picture is shown first.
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

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            projectImg = itemLayoutView.findViewById(R.id.project_img);
            projectName = itemLayoutView.findViewById(R.id.project_name);

        }
    }
}
