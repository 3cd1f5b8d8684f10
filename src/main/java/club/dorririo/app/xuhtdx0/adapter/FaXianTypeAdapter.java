/*
 * Shows a strip of selectable type tabs built from PublishTypeBean entries, keeping the selection
 * in each bean's sel flag. A tap clears every flag, sets the tapped one, rebinds the whole list
 * and then reports the position to the listener, leaving exactly one tab selected. Selected tabs
 * are drawn blue and bold with an indicator image below the text. The others use the search text
 * color, a normal sans-serif face and no indicator.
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
import android.widget.ImageView;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.PublishTypeBean;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;

import java.util.List;

public class FaXianTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int UPDATE_STATE=101;

    List<PublishTypeBean.DataBean> list;
    Context context;
    LinearLayoutManager layoutManager;
    MyOnItemCallBackListener listener;
    /**
     * Obtained from the context's system service in the constructor and reused for every row.
     */
    private LayoutInflater inflater;

    public FaXianTypeAdapter(Context context,List<PublishTypeBean.DataBean> list, LinearLayoutManager layoutManager, MyOnItemCallBackListener listener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.listener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the list and rebinds every tab.
     */
    public void refresh(List<PublishTypeBean.DataBean> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }
    /**
     * Unlike refresh, does not notify, so the caller must trigger a rebind.
     */
    public void setList(List<PublishTypeBean.DataBean> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.item_faxian_type,viewGroup,false);
        return new MyViewHolder(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final MyViewHolder myHolder = (MyViewHolder) holder;
        // Flags change on the shared beans before notifyDataSetChanged, so every row rebinds with
        // its new style. The listener is called last and already sees the updated flags.
        myHolder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (PublishTypeBean.DataBean dataBean : list) {
                    dataBean.setSel(false);
                }
                list.get(position).setSel(true);
                notifyDataSetChanged();
                listener.onItemCallBack(position);
            }
        });
        myHolder.title.setText(list.get(position).getTitle());
        // Both branches set color, face and indicator, so a reused holder never keeps the previous
        // tab's selected look.
        if(list.get(position).isSel()){
            myHolder.title.setTextColor(context.getResources().getColor(R.color.blue));
            myHolder.title.setTypeface(Typeface.DEFAULT_BOLD,Typeface.BOLD);
            setTagStatus(myHolder.title, true);
        }else {
            myHolder.title.setTextColor(context.getResources().getColor(R.color.search_text));
            myHolder.title.setTypeface(Typeface.SANS_SERIF,Typeface.NORMAL);
            setTagStatus(myHolder.title, false);
        }
        // The dot marker is hidden on every row of this adapter.
        myHolder.dianImg.setVisibility(View.INVISIBLE);
    }

    /**
     * Attaches the indicator below the text when check is true and removes it otherwise.
     * setCompoundDrawables draws with the drawable's own bounds, so they are first set to its
     * minimum size, or the image would not show.
     */
    public void setTagStatus(TextView tvTag,boolean check) {
        Drawable top = context.getResources().getDrawable(R.mipmap.type_bot_index);
        top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
        if (check) {
            tvTag.setCompoundDrawables(null, null, null, top);
        } else {
            tvTag.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public int getItemCount() {
        return getnumber();
    }

    /**
     * Row count is exactly the list size, or 0 for a null list; there is no footer or placeholder
     * row.
     */
    int getnumber() {
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title; //标题
        ImageView dianImg; //点

        public MyViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            dianImg = (ImageView) itemView.findViewById(R.id.dian_img);
        }
    }
}
