/*
 * Feeds a RecyclerView of circle entries from a list of row beans, binding each row's circle name,
 * user name, cover image and avatar into one item layout, and turning the final position into an
 * add button that opens CreateLMQActivity. Tapping any other row opens LMQDetailActivity with that
 * row's id and user id. The list is held by reference: refresh swaps it and redraws, while setList
 * swaps it silently and leaves notifying to the caller.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.LMQListBean;
import club.dorririo.app.xuhtdx0.listener.MyItemCallbackListener;
import club.dorririo.app.xuhtdx0.ui.activity.CreateLMQActivity;
import club.dorririo.app.xuhtdx0.ui.activity.LMQDetailActivity;
import club.dorririo.app.xuhtdx0.ui.view.CircleImageView;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;

import java.util.List;

/**
 * desc   : 圈子列表适配器
 */

public class LMHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    Context context;
    List<LMQListBean.DataBean.RowsBean> list;
    MediaPlayer myMp;
    /**
     * Static, so one value is shared by every instance of this adapter.
     */
    public static int palyIndex = -1;
    LinearLayoutManager layoutManager;

    int type;
    int selType = 1;
    String typeStr = "-1";

    boolean isTopShow = true;


    MyItemCallbackListener listener;


    public LMHomeAdapter(Context context, List<LMQListBean.DataBean.RowsBean> list, LinearLayoutManager layoutManager, int type, MyItemCallbackListener listener, String typeStr)
    {
        this.context = context;
        this.list = list;
        this.type = type;
        this.layoutManager = layoutManager;
        this.listener = listener;
        this.typeStr = typeStr;
    }


    /**
     * Replaces the backing list and calls notifyDataSetChanged, so every visible row is rebound
     * against the new data.
     */
    public void refresh(List<LMQListBean.DataBean.RowsBean> list)
    {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Only swaps the reference; nothing redraws until the caller triggers a notify, and until then
     * the bound rows can disagree with the new list.
     */
    public void setList(List<LMQListBean.DataBean.RowsBean> list)
    {
        this.list = list;
    }

    private static final int TYPE_CONTENT = 0;

    /**
     * Every position reports the same view type, so all rows share one layout and any holder can
     * be recycled into any position.
     */
    @Override
    public int getItemViewType(int position)
    {
        return TYPE_CONTENT;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Passing parent with attachToRoot false gives the item the parent's layout params while
        // leaving the attaching to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_lm_home, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        MyViewHolder myViewHolder = (MyViewHolder) holder;

        // 最后一项显示为添加按钮
        if (position == list.size() - 1)
        {
            // Both branches set all three visibilities because holders are recycled: a holder that
            // last showed the add button must be switched back for a normal row, and vice versa.
            // With a list of 4 items, position 3 shows only the add button and its own row data is
            // not bound.
            myViewHolder.oneimgRl.setVisibility(View.GONE);
            myViewHolder.userLL.setVisibility(View.GONE);
            myViewHolder.addImg.setVisibility(View.VISIBLE);

            myViewHolder.addImg.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    context.startActivity(new Intent(context, CreateLMQActivity.class));
                }
            });

            return;
        }
        else
        {
            myViewHolder.oneimgRl.setVisibility(View.VISIBLE);
            myViewHolder.userLL.setVisibility(View.VISIBLE);
            myViewHolder.addImg.setVisibility(View.GONE);
        }

        myViewHolder.body.setText(list.get(position).getCircleName());
        myViewHolder.name.setText(list.get(position).getName());
        GlideLoadUtils.getInstance().glideLoad(context, list.get(position).getIndexUrl(), myViewHolder.photo);
        GlideLoadUtils.getInstance().glideLoad(context, list.get(position).getAvatar(), myViewHolder.avatar);

        // The img view is shown only when isMy() is true and hidden otherwise, so a recycled
        // holder never keeps the previous row's state.
        if (list.get(position).isMy()){
            myViewHolder.img.setVisibility(View.VISIBLE);
        }else {
            myViewHolder.img.setVisibility(View.GONE);
        }
        
        myViewHolder.itemLL.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Both ids become strings by concatenating "", so the detail screen receives
                // string extras; position is the one captured when this row was bound.
                context.startActivity(new Intent().putExtra("circleId", list.get(position).getId() + "").putExtra("userId", list.get(position).getUserId() + "").setClass(context, LMQDetailActivity.class));
            }
        });
    }

    public class MyViewHolder extends RecyclerView.ViewHolder
    {

        LinearLayout itemLL;
        ImageView photo;
        RelativeLayout oneimgRl;
        LinearLayout userLL;
        ImageView img;
        ImageView addImg;
        TextView body;
        TextView name;
        CircleImageView avatar;

        public MyViewHolder(View itemView)
        {
            super(itemView);
            itemLL = itemView.findViewById(R.id.item_ll);
            photo = itemView.findViewById(R.id.photo);
            oneimgRl = itemView.findViewById(R.id.oneimg_rl);
            userLL = itemView.findViewById(R.id.user_ll);
            img = itemView.findViewById(R.id.img);
            addImg = itemView.findViewById(R.id.add_img);
            body = itemView.findViewById(R.id.body);

            name = itemView.findViewById(R.id.name_tv);
            avatar = itemView.findViewById(R.id.avatar);
        }
    }


    @Override
    public int getItemCount()
    {
        return getnumber();
    }

    /**
     * A null list counts as zero items, so the adapter can exist before any data arrives.
     */
    int getnumber()
    {
        if (list != null)
        {
            return list.size();
        }

        return 0;
    }
}
