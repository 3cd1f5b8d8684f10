package club.dorririo.app.xuhtdx0.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.MuBanMBBean;

import java.util.List;

/**
 * Grid of template types; the type whose sel flag is set is highlighted.
 */
public class CustomMuBanGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<MuBanMBBean.DataBean> list;

    public CustomMuBanGridViewAdapter(Context mContext, List<MuBanMBBean.DataBean> list) {
        this.mContext = mContext;
        this.list = list;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_tag, parent, false);
            holder = new ViewHolder();
            holder.tagTv = (TextView) convertView.findViewById(R.id.tag_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tagTv.setText(list.get(position).getDictLabel());
        // Both branches set background and colour, so a recycled cell keeps no old highlight.
        if (list.get(position).isSel()) {
            holder.tagTv.setBackgroundResource(R.drawable.shape_theme_bg_5);
            holder.tagTv.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.tagTv.setBackgroundResource(R.drawable.shape_hui_bg_5);
            holder.tagTv.setTextColor(mContext.getResources().getColor(R.color.black));
        }
        return convertView;
    }

    final class ViewHolder {
        TextView tagTv;
    }
}
