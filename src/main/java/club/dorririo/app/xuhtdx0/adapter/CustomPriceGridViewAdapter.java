/*
 * Shows a grid of coin amounts that works as a single-choice picker. The selected state is stored
 * in each bean's sel flag, and the cell's background and text colour follow that flag. Tapping a
 * cell clears the flag on every bean and sets it on the tapped one. It then reports the position
 * to the listener and redraws, so exactly one cell ends up highlighted. refresh swaps in a new
 * list, whose flags decide the initial highlight.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.CoinNumBean;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;

import java.util.List;

public class CustomPriceGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<CoinNumBean.DataBean> list;
    private String price;
    private MyOnItemCallBackListener onItemCallBackListener;

    public CustomPriceGridViewAdapter(Context mContext, List<CoinNumBean.DataBean> list, String price,MyOnItemCallBackListener onItemCallBackListener) {
        this.mContext = mContext;
        this.list = list;
        this.price = price;
        this.onItemCallBackListener = onItemCallBackListener;
    }

    public void refresh(List<CoinNumBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_price_window, null);
            holder = new ViewHolder();
            holder.bgll = (LinearLayout) convertView.findViewById(R.id.bg_ll);
            holder.priceTv = (TextView) convertView.findViewById(R.id.price_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Concatenating with an empty string passes the coin number as text rather than as an int,
        // which setText would treat as a resource id.
        holder.priceTv.setText(""+list.get(position).getCoinNum());

        // Both states set the background and the colour because recycled cells may carry the other
        // state.
        if(list.get(position).isSel()) {
            holder.bgll.setBackgroundResource(R.mipmap.price_sel_y);
            holder.priceTv.setTextColor(mContext.getResources().getColor(R.color.theme));
        }else {
            holder.bgll.setBackgroundResource(R.mipmap.price_sel_n);
            holder.priceTv.setTextColor(mContext.getResources().getColor(R.color.black));
        }

        // Order matters: all flags are cleared first and then the tapped one is set, so exactly
        // one bean stays selected. Example: with cell 0 selected, tapping cell 2 clears 0, sets 2,
        // calls back with 2, then redraws. The listener runs after the flags change, so it already
        // sees the new selection.
        holder.bgll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for(CoinNumBean.DataBean  bean: list) {
                    bean.setSel(false);
                }
                list.get(position).setSel(true);
                onItemCallBackListener.onItemCallBack(position);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * Caches the background container and the price text of one cell.
     */
    final class ViewHolder {
        LinearLayout bgll;
        TextView priceTv;
    }
}
