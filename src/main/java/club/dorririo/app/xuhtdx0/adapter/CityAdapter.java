/*
 * Lists city names from CityJsonBean.CitiesListBean as single text rows and reports the tapped
 * row's position to the listener. getItemViewType returns TYPE_CONTENT for every position, so all
 * rows share the item_address layout. The caller replaces the data through refresh, which rebinds
 * every row.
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
import club.dorririo.app.xuhtdx0.bean.home.CityJsonBean;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;

import java.util.List;

public class CityAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<CityJsonBean.CitiesListBean> list;
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;
    MyOnItemCallBackListener listener;

    public CityAdapter(Context context, List<CityJsonBean.CitiesListBean> list, MyOnItemCallBackListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    public void refresh(List<CityJsonBean.CitiesListBean> list){
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, so onCreateViewHolder never needs to branch on it.
        return TYPE_CONTENT;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_address,viewGroup,false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MyViewHolder holder = (MyViewHolder) viewHolder;
        holder.title.setText(list.get(position).getCityName());
        // The click is bound to the title text only, not the whole row, and it reports the
        // position as it was when the row was bound.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemCallBack(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the adapter can be attached before any data arrives.
        if (list!=null){
            return list.size();
        }else {
            return 0;
        }
    }


    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title_tv);
        }

    }
}
