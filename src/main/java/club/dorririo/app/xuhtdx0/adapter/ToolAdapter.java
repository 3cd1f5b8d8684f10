/*
 * Shows a list of banner entries as center-cropped, rounded images loaded from each entry's path,
 * and reports taps to MyGZOnClickListener as the tapped position. refresh replaces the list
 * reference and redraws all rows.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.BannerBean;
import club.dorririo.app.xuhtdx0.listener.MyGZOnClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class ToolAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<BannerBean.DataBean> list;
    MyGZOnClickListener listener;
    public ToolAdapter(Context context,List<BannerBean.DataBean> list, MyGZOnClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }
    //刷新
    public void refresh(List<BannerBean.DataBean> list){
        this.list = list;
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_image2, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder hd = (MyViewHolder) holder;
        // CenterCrop runs before RoundedCorners, so the corners are rounded on the already-cropped
        // bitmap; Glide takes the radius of 20 in pixels.
        Glide.with(context).load(list.get(position).getPath()).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(20))).into(hd.img);
        hd.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time, so the listener must index the same
                // list.
                listener.onItemCallBack(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Needs a non-null list, and adds no footer or empty-state row.
        return list.size();
    }

    private class MyViewHolder extends RecyclerView.ViewHolder{
        private ImageView img;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.img = (ImageView) itemView.findViewById(R.id.item_image);
        }
    }
}
