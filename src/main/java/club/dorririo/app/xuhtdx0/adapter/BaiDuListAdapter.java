/*
 * Shows location search results in a RecyclerView, one row per BaiDuAllBean. Each bean's status
 * decides whether the name and address come from its POI record or from its suggestion record.
 * Selected rows are drawn in blue. Tapping a row passes its position to the listener given at
 * construction, and new data comes back in through refresh or setList.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.BaiDuAllBean;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;

import java.util.List;

public class BaiDuListAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<BaiDuAllBean> list;
    MyOnItemCallBackListener listener;

    public BaiDuListAdapter(Context context, List<BaiDuAllBean> list, MyOnItemCallBackListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    /**
     * Stores the caller's list reference and rebinds every row, so later edits to that same list
     * show up on the next bind.
     */
    public void refresh(List<BaiDuAllBean> list){
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Swaps the list without notifying the RecyclerView, so the caller must trigger a redraw
     * itself or rows keep the old data.
     */
    public void setList(List<BaiDuAllBean> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_baidu_address,viewGroup,false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        MyViewHolder holder = (MyViewHolder) viewHolder;
        // Selection only changes colours: unselected rows give name and address two different
        // colours, and a selected row makes both blue.
        if (!list.get(position).isSel()){
            holder.name.setTextColor(context.getResources().getColor(R.color.black2));
            holder.address.setTextColor(context.getResources().getColor(R.color.search_text));
        }else{
            holder.name.setTextColor(context.getResources().getColor(R.color.blue));
            holder.address.setTextColor(context.getResources().getColor(R.color.blue));
        }
        // Status 1 reads the POI's name and address; any other status reads the suggestion's key
        // and address, so that object must be present.
        if (list.get(position).getStatus() == 1){
            holder.name.setText(list.get(position).getPoiInfo().name);
            holder.address.setText(list.get(position).getPoiInfo().address);
        }else{
            holder.name.setText(list.get(position).getSuggestionInfo().key);
            holder.address.setText(list.get(position).getSuggestionInfo().address);
        }
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this row was bound.
                listener.onItemCallBack(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return getnumber();
    }

    /**
     * 取长度
     */
    int getnumber() {
        // The list must be non-null here, because size() is called without a check.
        return list.size();

    }


    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name,address;
        LinearLayout ll;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            address = (TextView) itemView.findViewById(R.id.address);
            ll = (LinearLayout) itemView.findViewById(R.id.ll);
        }
    }
}
