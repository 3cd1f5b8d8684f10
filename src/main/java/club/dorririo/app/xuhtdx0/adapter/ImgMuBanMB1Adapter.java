package club.dorririo.app.xuhtdx0.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.MuBanTJSubBean;
import club.dorririo.app.xuhtdx0.ui.activity.PreviewImageActivity;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of portrait templates, cover and title. A tap opens the image in the preview pager.
 */
public class ImgMuBanMB1Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<MuBanTJSubBean.DataBean.RowsBean> list;

    public ImgMuBanMB1Adapter(Context context, List<MuBanTJSubBean.DataBean.RowsBean> list) {
        this.context = context;
        this.list = list;
    }

    public void refresh(List<MuBanTJSubBean.DataBean.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /** The item layout: the subclasses show the same item in other shapes. */
    protected int itemLayout() {
        return R.layout.item_muban_img_v;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(itemLayout(), parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderBase, final int position) {
        MyViewHolder holder = (MyViewHolder) holderBase;
        GlideLoadUtils.getInstance().glideLoad(context, list.get(position).getSmallImg(), holder.img);
        holder.title.setText(list.get(position).getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> images = new ArrayList<>();
                images.add(list.get(position).getSmallImg());
                context.startActivity(new Intent(context, PreviewImageActivity.class).putStringArrayListExtra("preview_images", images));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView title;

        public MyViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            title = itemView.findViewById(R.id.title);
        }
    }
}
