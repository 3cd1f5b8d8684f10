/*
 * Lists cities from OrgZhiChiBean.DataBean as tappable labels in the item_org_edit layout and
 * highlights the row whose city code equals selectedCityCode. refresh takes a new list and a new
 * selected code together, so data and highlight change in the same redraw. Taps only send the row
 * position to the listener, and the caller is expected to answer with a refresh carrying the new
 * code.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.OrgZhiChiBean;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;

import java.util.List;

public class CityOrgCityAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<OrgZhiChiBean.DataBean> list;
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;
    MyOnItemCallBackListener listener;
    String selectedCityCode;

    public CityOrgCityAdapter(Context context, String selectedCityCode, List<OrgZhiChiBean.DataBean> list, MyOnItemCallBackListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
        this.selectedCityCode = selectedCityCode;
    }

    /**
     * Sets both fields before a single notifyDataSetChanged, so every row is rebound once against
     * the new list and code pair.
     */
    public void refresh(List<OrgZhiChiBean.DataBean> list,String selectedCityCode){
        this.list = list;
        this.selectedCityCode=selectedCityCode;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_CONTENT;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_org_edit,viewGroup,false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MyViewHolder holder = (MyViewHolder) viewHolder;
        holder.name.setText(list.get(position).getCityName());
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this row was bound.
                listener.onItemCallBack(position);
            }
        });
        // selectedCityCode must be non-null because equals is called on it; a row whose own code
        // is null simply shows as unselected.
        if (selectedCityCode.equals(list.get(position).getCityCode())){
            holder.name.setTextColor(context.getResources().getColor(R.color.text_green));
            // Colour and background are set in both branches, because a recycled label would
            // otherwise keep the previous row's look.
            holder.name.setBackground(context.getResources().getDrawable(R.drawable.shape_green_tou_bg_4));
        }else{
            holder.name.setTextColor(context.getResources().getColor(R.color.black2));
            holder.name.setBackground(context.getResources().getDrawable(R.drawable.shape_hui_bg_4));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (list!=null){
            return list.size();
        }else{
            return 0;
        }
    }


    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
        }

    }
}
