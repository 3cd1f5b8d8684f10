/*
 * Shows a row of selectable labels using the same single-selection pattern as the sub-type list.
 * Each bean stores its own selected flag; a tap clears every flag, marks the tapped entry, redraws
 * all rows and then passes the position to the listener. A selected label is drawn in bold black2
 * text and any other label in normal search_text color, with no background change.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.EncyclopeTypeBean;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;

import java.util.List;

public class EncyclopeTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;

    Context context;

    List<EncyclopeTypeBean.DataBean.DictDataTwoListBean> list;
    LinearLayoutManager layoutManager;
    MyOnItemCallBackListener listener;

    public static final int UPDATE_STATE = 101;



    public EncyclopeTypeAdapter(Context context, List<EncyclopeTypeBean.DataBean.DictDataTwoListBean> list, LinearLayoutManager layoutManager
            , MyOnItemCallBackListener listener) {
        this.context=context;
        this.list =list;
        this.layoutManager=layoutManager;
        this.listener=listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public void refresh(List<EncyclopeTypeBean.DataBean.DictDataTwoListBean> list) {
        this.list =list;
        notifyDataSetChanged();
    }

    public void setList(List<EncyclopeTypeBean.DataBean.DictDataTwoListBean> list){
        this.list =list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView =inflater.inflate(R.layout.item_faxian_type, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder h = (MyViewHolder) holder;

        // Flags change before notifyDataSetChanged so every rebind sees the new selection; the
        // listener is called last and must be non-null.
        h.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for(EncyclopeTypeBean.DataBean.DictDataTwoListBean b:list){
                    b.setSel(false);
                }
                list.get(position).setSel(true);
                notifyDataSetChanged();
                listener.onItemCallBack(position);
            }
        });
        h.title.setText(list.get(position).getDictLabel());

        // Both branches set the color and typeface, so a recycled holder does not keep the
        // previous row's style.
        if(list.get(position).isSel()){
            h.title.setTextColor(context.getResources().getColor(R.color.black2));
            h.title.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
        }else{
            h.title.setTextColor(context.getResources().getColor(R.color.search_text));
            h.title.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        }

    }

    @Override
    public int getItemCount() {
        return getnumber();
    }

    /**
     * A null list counts as zero rows.
     */
    int getnumber() {
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView title;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
        }
    }



}
