package club.dorririo.app.xuhtdx0.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.VipPriceBean;

import java.util.List;

/**
 * Grid of membership plans: term, price and struck-through former price. The plan whose sel flag
 * is set gets the theme outline.
 */
public class VipGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<VipPriceBean> list;

    public VipGridViewAdapter(Context mContext, List<VipPriceBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public void refresh(List<VipPriceBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_vip_price, parent, false);
            holder = new ViewHolder();
            holder.bgLL = (LinearLayout) convertView.findViewById(R.id.bg_ll);
            holder.time = (TextView) convertView.findViewById(R.id.time_tv);
            holder.price = (TextView) convertView.findViewById(R.id.price_tv);
            holder.oldPrice = (TextView) convertView.findViewById(R.id.old_price_tv);
            holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.time.setText(list.get(position).getTime());
        holder.price.setText("¥" + list.get(position).getPrice());
        holder.oldPrice.setText(list.get(position).getOldPrice());
        holder.bgLL.setBackgroundResource(list.get(position).isSel() ? R.drawable.shape_theme_no_bg_5 : R.drawable.shape_hui_bg_5);
        return convertView;
    }

    final class ViewHolder {
        LinearLayout bgLL;
        TextView time;
        TextView price;
        TextView oldPrice;
    }
}
