/*
 * Shows product label cards, each with a rounded image, the label prefixed by "#" and an update
 * count. A tap, once ActivityUtils.isFastClick returns true, opens FXAnLiListActivity with extras
 * chosen by the exact label text. getItemViewType returns TYPE_CONTENT for every position, and
 * onCreateViewHolder always inflates the same card layout. The members-only label checks
 * UserUtils.userType before navigating and shows a toast instead when the type is 0.
 */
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
import club.dorririo.app.xuhtdx0.bean.home.ProdLabelBean;
import club.dorririo.app.xuhtdx0.ui.activity.FXAnLiListActivity;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.UserUtils;

import com.aliyun.svideo.common.utils.ToastUtils;

import java.util.List;

public class ImgFaXianTopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_FOOTER = 1;     //尾布局
    private static final int TYPE_CONTENT = 0;    //内容布局
    private static final int TYPE_NODATA = 2;     //无数据
    Context context;
    List<ProdLabelBean.DataBean> list;

    public ImgFaXianTopAdapter(Context context, List<ProdLabelBean.DataBean> list) {
        this.context = context;
        this.list = list;

    }

    public void refresh(List<ProdLabelBean.DataBean> list){
        this.list = list;
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_img_faxian_top, parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderBase, final int position) {
        // This cast holds because onCreateViewHolder only ever creates MyViewHolder.
        MyViewHolder holder = (MyViewHolder) holderBase;
        GlideLoadUtils.getInstance().glideLoadRoundedCorners(context,list.get(position).getFileUrl(),holder.img);
        // String concatenation shows a null label as "#null".
        holder.proLabelStr.setText("#"+list.get(position).getProLabelStr());
        holder.nums.setText("更新"+list.get(position).getNums()+"条");
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActivityUtils.isFastClick()) {
                    Intent intent = new Intent();
                    // The label is matched by its exact text. Only this branch can stop
                    // navigation: with userType 0 it shows a toast and starts nothing.
                    if (list.get(position).getProLabelStr().equals("会员免费专区")){
                            if (UserUtils.userType!=0){
                                // The members-only list is requested with an empty type and
                                // isGoods set to "5".
                                intent.putExtra("type", "");
                                intent.putExtra("isGoods", "5");
                                intent.putExtra("prodLabel", "");
                                intent.putExtra("title", "会员免费专区");
                                intent.setClass(context, FXAnLiListActivity.class);
                                context.startActivity(intent);
                            }else {
                                ToastUtils.show(context,"只有会员才能使用");
                            }
                    }else {
                        // Three fixed labels set their own extras. The image label sends type "2",
                        // the video label sends type "3", and the featured label sends isGoods
                        // "1". Any other label sends isGoods "0" with its own prodLabel id and
                        // uses its text as the title. Every branch sets all four extras that
                        // FXAnLiListActivity is started with.
                        if (list.get(position).getProLabelStr().equals("图片案例")) {
                            intent.putExtra("type", "2");
                            intent.putExtra("isGoods", "0");
                            intent.putExtra("prodLabel", "");
                            intent.putExtra("title", "图片案例");
                        } else if (list.get(position).getProLabelStr().equals("视频案例")) {
                            intent.putExtra("type", "3");
                            intent.putExtra("isGoods", "0");
                            intent.putExtra("prodLabel", "");
                            intent.putExtra("title", "视频案例");
                        } else if (list.get(position).getProLabelStr().equals("精选案例")) {
                            intent.putExtra("type", "");
                            intent.putExtra("isGoods", "1");
                            intent.putExtra("prodLabel", "");
                            intent.putExtra("title", "精选案例");
                        } else {
                            intent.putExtra("type", "");
                            intent.putExtra("isGoods", "0");
                            intent.putExtra("prodLabel", ""+list.get(position).getProdLabel());
                            intent.putExtra("title", ""+list.get(position).getProLabelStr());
                        }
                        intent.setClass(context, FXAnLiListActivity.class);
                        context.startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return list!=null? list.size():0;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_CONTENT;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView nums, proLabelStr ,redTitle;
        public MyViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            nums = (TextView) itemView.findViewById(R.id.nums);
            redTitle = itemView.findViewById(R.id.red_title);
            proLabelStr = itemView.findViewById(R.id.proLabelStr);
        }
    }

}
