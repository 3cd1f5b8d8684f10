/*
 * Shows a list of selectable type labels with no footer or placeholder, so the count equals the
 * list size, or zero for a null list. Each bean's sel flag decides the label's text color and
 * background. Tapping a label clears sel on every bean, sets it on the tapped one, redraws all
 * rows and then reports the position to the listener, leaving one item selected. setList swaps the
 * list without redrawing, so its caller must notify afterwards; refresh does both.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.MuBanMBBean;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;

import java.util.List;

public class MuBanMBTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int UPDATE_STATE = 101;
    Context context;
    private LayoutInflater inflater;
    List<MuBanMBBean.DataBean> list;
    MyOnItemCallBackListener listener;

    public MuBanMBTypeAdapter(Context mContext, List<MuBanMBBean.DataBean> list, MyOnItemCallBackListener myOnItemCallBackListener) {
        this.context = mContext;
        this.list = list;
        this.listener = myOnItemCallBackListener;
        // The inflater is fetched once from the context and reused for every row.
        this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void refresh(List<MuBanMBBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Does not notify the RecyclerView; the caller has to trigger a redraw or the rows keep
     * showing the old list.
     */
    public void setList(List<MuBanMBBean.DataBean> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(this.inflater.inflate(R.layout.item_muban_type, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing every flag first leaves only the tapped item selected afterwards.
                for (MuBanMBBean.DataBean mb : MuBanMBTypeAdapter.this.list) {
                    mb.setSel(false);
                }
                MuBanMBTypeAdapter.this.list.get(position).setSel(true);
                // Redraws every row so the previously selected label loses its highlight before
                // the listener is told.
                MuBanMBTypeAdapter.this.notifyDataSetChanged();
                MuBanMBTypeAdapter.this.listener.onItemCallBack(position);
            }
        });
        myViewHolder.title.setText(this.list.get(position).getDictLabel());
        // Selected labels get the blue text and background and return early; the lines below style
        // unselected ones, so every bind sets both color and background and recycled holders never
        // keep a stale style.
        if (this.list.get(position).isSel()) {
            myViewHolder.title.setTextColor(this.context.getResources().getColor(R.color.text_blue));
            myViewHolder.title.setBackground(this.context.getResources().getDrawable(R.drawable.shape_blue_tou_bg_5));
            return;
        }
        myViewHolder.title.setTextColor(this.context.getResources().getColor(R.color.search_text));
        myViewHolder.title.setBackground(this.context.getResources().getDrawable(R.drawable.shape_search_bg_4));
    }

    @Override
    public int getItemCount() {
        return getnumber();
    }

    int getnumber() {
        List<MuBanMBBean.DataBean> list = this.list;
        // A null list means no rows at all, since this adapter has no placeholder row.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView dianImg;
        TextView title;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.title);
            this.dianImg = itemView.findViewById(R.id.dian_img);
        }
    }
}
