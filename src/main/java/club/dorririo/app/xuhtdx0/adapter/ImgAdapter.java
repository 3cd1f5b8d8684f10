package club.dorririo.app.xuhtdx0.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.ui.activity.PreviewImageActivity;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal strip of a designer's posters, one URL each. A tap opens the preview pager over all of
 * them at the tapped one.
 */
public class ImgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<String> list;

    public ImgAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    /** The item layout: the subclasses show the same item in other shapes. */
    protected int itemLayout() {
        return R.layout.item_img_poster;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(itemLayout(), parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderBase, final int position) {
        MyViewHolder holder = (MyViewHolder) holderBase;
        GlideLoadUtils.getInstance().glideLoad(context, list.get(position), holder.img);
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PreviewImageActivity.class);
                intent.putStringArrayListExtra("preview_images", new ArrayList<>(list));
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img;

        public MyViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
        }
    }
}
