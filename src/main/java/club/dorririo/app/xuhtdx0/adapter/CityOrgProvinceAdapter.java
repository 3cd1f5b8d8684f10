/*
 * Shows a list of province entries, one row per CityJsonBean, and highlights the row whose
 * province code equals the stored selected code. Tapping a row's name passes that row's position
 * to the callback listener. The caller moves the highlight by passing a new list and code to
 * refresh, which rebinds every row.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.content.Context;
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

/**
 * 省
 */
public class CityOrgProvinceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_CONTENT = 0; //内容
    private static final int TYPE_FOOTER = 1;  //脚部
    private static final int TYPE_NODATA = 2;  //无数据
    Context context;
    List<CityJsonBean> list;
    MyOnItemCallBackListener listener;
    /**
     * Compared against each item's province code in onBindViewHolder by calling equals on this
     * value, so it must be non-null whenever rows are bound.
     */
    String  selectedCode;

    public CityOrgProvinceAdapter(Context context, String selectedCode,List<CityJsonBean> list, MyOnItemCallBackListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
        this.selectedCode=selectedCode;
    }

    /**
     * Swaps the data and the selection together, then rebinds all rows. The highlight therefore
     * moves to whichever row now matches the code, and every other row is reset to the plain
     * style.
     */
    public void refresh(List<CityJsonBean> list,String  selectedCode) {
        this.list = list;
        this.selectedCode=selectedCode;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder;
        // Every position gets the same row layout, because getItemViewType returns TYPE_CONTENT
        // for every position.
        View view = LayoutInflater.from(context).inflate(R.layout.item_agent_l, parent, false);
        holder = new MyViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        myHolder.name.setText(list.get(position).getProvinceName());
        myHolder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured when the row was last bound. A refresh rebinds
                // every row and replaces this listener, so the index refers to the current list.
                listener.onItemCallBack(position);
            }
        });
        // Both branches set text colour, marker visibility and background, because recycled
        // holders keep whatever the previous row left. For example, with items A, B and C and the
        // code of B selected, only position 1 shows the marker on a white background.
        if (selectedCode.equals(list.get(position).getProvinceCode())){
            myHolder.view.setVisibility(View.VISIBLE);
            myHolder.name.setTextColor(context.getResources().getColor(R.color.text_green));
            myHolder.ll.setBackgroundColor(context.getResources().getColor(R.color.white));
        }else {
            myHolder.name.setTextColor(context.getResources().getColor(R.color.black2));
            myHolder.view.setVisibility(View.GONE);
            myHolder.ll.setBackgroundColor(context.getResources().getColor(R.color.line));
        }

    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_CONTENT;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so nothing is bound until refresh supplies data.
        return list != null ? list.size() : 0;
    }

    /**
     * 常规
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        View view;
        LinearLayout ll;

        /**
         * Child views are looked up once per holder and reused on every rebind.
         */
        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            this.view = view.findViewById(R.id.view);
            ll = (LinearLayout) view.findViewById(R.id.ll);
        }
    }


}
