/*
 * Shows provinces in a list and marks the one whose code matches selectedProvinceCode with a
 * visible indicator view, text_green text and a white row background. Other rows get black2 text,
 * a hidden indicator and a line-coloured background. refresh sets the list and the selected code
 * together before one redraw, and taps only report the row position to the listener.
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
import club.dorririo.app.xuhtdx0.bean.home.CityJsonBean;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;

import java.util.List;

public class CityAgentProvinceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<CityJsonBean> list;
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;
    MyOnItemCallBackListener listener;
    /**
     * Compared with each row's province code on every bind, so it must be non-null.
     */
    String selectedProvinceCode;

    public CityAgentProvinceAdapter(Context context, String selectedProvinceCode, List<CityJsonBean> list, MyOnItemCallBackListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
        this.selectedProvinceCode = selectedProvinceCode;
    }

    public void refresh(List<CityJsonBean> list, String selectedProvinceCode) {
        this.list = list;
        this.selectedProvinceCode = selectedProvinceCode;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_CONTENT;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_agent_l, viewGroup, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MyViewHolder holder = (MyViewHolder) viewHolder;
        holder.name.setText(list.get(position).getProvinceName());
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemCallBack(position);
            }
        });
        // Each branch resets indicator visibility, text colour and row background together,
        // because a recycled row may still carry the selected look of another province.
        if (selectedProvinceCode.equals(list.get(position).getProvinceCode())) {
            holder.view.setVisibility(View.VISIBLE);
            holder.name.setTextColor(context.getResources().getColor(R.color.text_green));
            holder.ll.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            holder.name.setTextColor(context.getResources().getColor(R.color.black2));
            // GONE rather than INVISIBLE, so the indicator takes no layout space in unselected
            // rows.
            holder.view.setVisibility(View.GONE);
            holder.ll.setBackgroundColor(context.getResources().getColor(R.color.line));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }


    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        LinearLayout ll;
        View view;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            // Kept as a plain View, since it is only shown or hidden.
            view = itemView.findViewById(R.id.view);
            ll = (LinearLayout) itemView.findViewById(R.id.ll);
        }

    }
}
