/*
 * Shows a row of recommended template headers, each with a label, an update count and an image
 * loaded through the Glide helper. Every position uses one view type, and a null list gives zero
 * items. Tapping an item posts a MuBanMessageEvent carrying that item's dict code on the default
 * EventBus and then selects tab 1 on MuBanActivity's static navigation bar.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.MuBanMessageEvent;
import club.dorririo.app.xuhtdx0.bean.home.MuBanTJTopBean;
import club.dorririo.app.xuhtdx0.ui.activity.MuBanActivity;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 模板推荐 adapter
 */
public class MuBanTJTopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<MuBanTJTopBean.DataBean> list;


    ImgMuBanTJ1Adapter adapter;

    ImgMuBanTJ2Adapter adapter2;

    private static final int TYPE_CONTENT = 0;


    /**
     * 初始化适配器
     *
     * @param context
     * @param list
     */
    public MuBanTJTopAdapter(Context context, List<MuBanTJTopBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public int getItemViewType(int position) {

        // A single layout is used for every position, so there is no footer or empty-state row
        // here.
        return TYPE_CONTENT;

    }


    /**
     * notifyDataSetChanged 刷新列表
     *
     * @param list
     */
    public void refresh(List<MuBanTJTopBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    /**
     * 更新列表
     *
     * @param list
     */
    public void setList(List<MuBanTJTopBean.DataBean> list) {
        // Only replaces the reference; call refresh or notify the adapter to redraw.
        this.list = list;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View convertView;

        convertView = LayoutInflater.from(context).inflate(R.layout.item_muban_head_img, viewGroup, false);

        return new MyViewHolder(convertView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final MyViewHolder myHolder = (MyViewHolder) holder;

        myHolder.title.setText(list.get(position).getProLabelStr());
        // The tip reads, for example, "#已更新12条" when getNums returns 12.
        myHolder.tip.setText("#已更新" + list.get(position).getNums() + "条");


        GlideLoadUtils.getInstance().glideLoad(context, list.get(position).getFileUrl(), myHolder.img);

        myHolder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is posted before the tab switch, so subscribers registered at that
                // moment receive the code first; navigationBar is static and must already exist
                // when an item is tapped.
                EventBus.getDefault().post(new MuBanMessageEvent(list.get(position).getDictCode()));

                MuBanActivity.navigationBar.selectTab(1);

            }
        });

    }


    @Override
    public int getItemCount() {
        return getnumber();
    }


    /**
     * 获取list的数量
     *
     * @return
     */
    int getnumber() {
        // A null list yields zero items.
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }

    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView img;
        TextView tip;

        LinearLayout ll;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            img = itemView.findViewById(R.id.img);
            tip = (TextView) itemView.findViewById(R.id.tip);
            ll = (LinearLayout) itemView.findViewById(R.id.ll);


        }
    }


}
