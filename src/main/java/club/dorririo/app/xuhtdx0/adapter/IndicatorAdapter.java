package club.dorririo.app.xuhtdx0.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.DesignerBean;

import java.util.List;

/**
 * One dot per page of the designer pager (each page a group of designers).
 */
public class IndicatorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<List<DesignerBean.DataBean>> list;
    /**
     * The highlighted page, shared by every instance. Callers set it and then refresh.
     */
    public static int tab;

    public IndicatorAdapter(Context context, List<List<DesignerBean.DataBean>> list) {
        this.context = context;
        this.list = list;
    }

    public void refresh(List<List<DesignerBean.DataBean>> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_indicator, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        myHolder.indicatorImg.setBackgroundResource(tab == position ? R.drawable.indicator_sel : R.drawable.indicator_n);
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        View indicatorImg;

        public MyViewHolder(View itemView) {
            super(itemView);
            indicatorImg = itemView.findViewById(R.id.indicator_img);
        }
    }
}
