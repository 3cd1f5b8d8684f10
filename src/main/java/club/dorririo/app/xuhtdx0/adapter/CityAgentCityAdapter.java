/*
 * Shows agent cities as tappable labels and highlights the one whose city code matches
 * selectedCityCode. refresh replaces the list and the selected code together, then redraws, so the
 * highlight follows the caller's current choice. A tap only reports the row position to the
 * listener; changing the highlight is left to the caller's next refresh.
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
import club.dorririo.app.xuhtdx0.bean.home.AgentCityBean;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;

import java.util.List;

public class CityAgentCityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<AgentCityBean.DataBean> list;
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;
    MyOnItemCallBackListener listener;
    /**
     * Code of the highlighted city, compared with each row's city code during bind.
     */
    String selectedCityCode;

    public CityAgentCityAdapter(Context context, String selectedCityCode, List<AgentCityBean.DataBean> list, MyOnItemCallBackListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
        this.selectedCityCode = selectedCityCode;
    }

    public void refresh(List<AgentCityBean.DataBean> list, String selectedCityCode) {
        this.list = list;
        this.selectedCityCode = selectedCityCode;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_CONTENT;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_org_edit, viewGroup, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MyViewHolder holder = (MyViewHolder) viewHolder;
        holder.name.setText(list.get(position).getCityName());
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemCallBack(position);
            }
        });

        // selectedCityCode is the receiver of equals, so it must be non-null; a row whose own city
        // code is null just shows as unselected.
        if (selectedCityCode.equals(list.get(position).getCityCode())) {
            holder.name.setTextColor(context.getResources().getColor(R.color.text_green));
            // Both branches set text colour and background, because a recycled label keeps
            // whatever the previous row left on it.
            holder.name.setBackground(context.getResources().getDrawable(R.drawable.shape_green_tou_bg_4));
        } else {
            holder.name.setTextColor(context.getResources().getColor(R.color.black2));
            holder.name.setBackground(context.getResources().getDrawable(R.drawable.shape_hui_bg_4));

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        if (list != null) {
            return list.size();
        } else {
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
