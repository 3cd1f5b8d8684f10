/*
 * Backs a grid of coin packages, where each cell shows a coin count, a price and a bonus-coin
 * count from one bean. Whether a cell is highlighted comes from the bean's isS() flag; this
 * adapter only reads that flag. A true flag gives the highlighted background with blue text, and a
 * false flag gives the plain background with black and grey text. Cell views are reused, and each
 * keeps a ViewHolder in its tag so lookups happen once. refresh swaps the list and redraws the
 * grid.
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
import club.dorririo.app.xuhtdx0.bean.home.MyGoldCoinBean;

import java.util.List;

public class CustomGoldGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<MyGoldCoinBean.DataBean.ListBean> list;

    public CustomGoldGridViewAdapter(Context mContext, List<MyGoldCoinBean.DataBean.ListBean> list) {
        this.mContext = mContext;
        this.list = list;
    }
    public void refresh(List<MyGoldCoinBean.DataBean.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null list gives an empty grid instead of an exception.
        return list!=null?list.size():0;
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
        // Inflates a cell only when no recycled view is supplied. A recycled view already carries
        // its ViewHolder in its tag, so findViewById runs once per view.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gold_coin, null);
            holder = new ViewHolder();
            holder.bgLL = (LinearLayout) convertView.findViewById(R.id.bg_ll);
            holder.coinNums = (TextView) convertView.findViewById(R.id.coinNums);
            holder.prices = (TextView) convertView.findViewById(R.id.prices);
            holder.giveCoinNums = (TextView) convertView.findViewById(R.id.giveCoinNums);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Concatenating with an empty string makes the value text. This way setText never receives
        // a bare int, which it would treat as a string resource id.
        holder.coinNums.setText(""+list.get(position).getCoinNums());
        holder.prices .setText("¥"+list.get(position).getPrices());
        holder.giveCoinNums.setText("送"+list.get(position).getGiveCoinNums()+"个");

        // Both branches set the background and all three colours because a recycled cell may still
        // show the other state.
        if(list.get(position).isS()) {
            holder.bgLL.setBackgroundResource(R.mipmap.gold_item_bg_y);
            holder.coinNums.setTextColor(mContext.getResources().getColor(R.color.blue));
            holder.prices.setTextColor(mContext.getResources().getColor(R.color.blue));
            holder.giveCoinNums.setTextColor(mContext.getResources().getColor(R.color.blue));
        }else{
            holder.bgLL.setBackgroundResource(R.mipmap.gold_item_bg_n);
            holder.coinNums.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.prices.setTextColor(mContext.getResources().getColor(R.color.search_text));
            holder.giveCoinNums.setTextColor(mContext.getResources().getColor(R.color.search_text));
        }
        return convertView;
    }

    /**
     * Caches the four views of one cell so getView can skip repeated lookups.
     */
    final class ViewHolder {
        LinearLayout bgLL ;
        TextView coinNums ;
        TextView prices ;
        TextView giveCoinNums ;
    }
}
