/*
 * Shows article labels as selectable tabs in a RecyclerView, where each item's sel flag marks the
 * chosen tab. A tap clears every flag, sets the tapped one, redraws all rows and then reports the
 * position to the listener. Binding styles each tab from its flag. Position 1 gets a yellow look
 * plus an icon drawn by setTagStatus, and every other position gets a blue or grey look.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.LMQTypeBean;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;

import java.util.List;

public class LMQTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<LMQTypeBean.DataBean> list = null;
    LinearLayoutManager layoutManager;
    MyOnItemCallBackListener listener;
    private LayoutInflater inflater;

    public LMQTypeAdapter(Context context, List<LMQTypeBean.DataBean> list, LinearLayoutManager layoutManager, MyOnItemCallBackListener listener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.listener = listener;
        // Gets the inflater once from the context, and onCreateViewHolder reuses it for every row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void refresh(List<LMQTypeBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list without notifying the RecyclerView, so unlike refresh the caller must call
     * notifyDataSetChanged itself.
     */
    public void setList(List<LMQTypeBean.DataBean> list) {
        this.list = list;
    }

    public static final int UPDATE_STATE = 101;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建view
        View view = inflater.inflate(R.layout.item_lmq_article_type, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        myHolder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All flags are cleared before the tapped one is set, so after a tap only one tab
                // is selected. The position was captured at bind time. It still matches the row
                // because notifyDataSetChanged rebinds every row after each tap.
                for (LMQTypeBean.DataBean dataBean : list) {
                    dataBean.setSel(false);
                }
                list.get(position).setSel(true);
                notifyDataSetChanged();
                listener.onItemCallBack(position);
            }
        });
        myHolder.title.setText(list.get(position).getLabelName());
        if (list.get(position).isSel()) {
            // Position 1 gets the icon variant. In the selected case the background set on the
            // following lines replaces the outline that setTagStatus sets, because it runs
            // afterwards.
            if (position == 1) {
                setTagStatus(myHolder.title, true);
                myHolder.title.setTextColor(context.getResources().getColor(R.color.white));
                myHolder.title.setTypeface(Typeface.DEFAULT_BOLD,Typeface.BOLD);
                myHolder.title.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_yellow_bg_5));
            } else {
                // Removes any icon left on a recycled holder that last showed position 1.
                myHolder.title.setCompoundDrawables(null, null, null, null);
                myHolder.title.setTextColor(context.getResources().getColor(R.color.blue));
                myHolder.title.setTypeface(Typeface.DEFAULT_BOLD,Typeface.BOLD);
                myHolder.title.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_blue_tou_bg_5));
            }
        } else {

            // Unselected position 1 keeps the outline background and the plain icon from
            // setTagStatus; the other unselected tabs get a grey background and normal-weight
            // text.
            if (position == 1) {
                setTagStatus(myHolder.title, false);
                myHolder.title.setTextColor(context.getResources().getColor(R.color.yellow));
                myHolder.title.setTypeface(Typeface.DEFAULT_BOLD,Typeface.BOLD);
                myHolder.title.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_yellow_tou_bg_5));
            } else {
                myHolder.title.setCompoundDrawables(null, null, null, null);
                myHolder.title.setTextColor(context.getResources().getColor(R.color.search_text));
                myHolder.title.setTypeface(Typeface.SANS_SERIF,Typeface.NORMAL);
                myHolder.title.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_hui_f5f6f7_bg_5));
            }
        }
    }

    public void setTagStatus(TextView view, boolean selected) {
        Drawable drawable = null;
        if (selected)
            drawable = context.getResources().getDrawable(R.mipmap.item_lmq_article_icon_w);
        else
            drawable = context.getResources().getDrawable(R.mipmap.item_lmq_article_icon);
        // setCompoundDrawables does not size the drawable, so its bounds are set to the drawable's
        // minimum size first; without bounds it would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_yellow_tou_bg_5));
        view.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public int getItemCount() {
        return getnumber();
    }

    int getnumber() {
        return list != null ? list.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
        }
    }
}
