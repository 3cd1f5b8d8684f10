package club.dorririo.app.xuhtdx0.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;

import java.util.List;

/**
 * Grid of the text choices of a drop-down (TopPopLinkDayWindow), one cell each.
 */
public class CustomLinkGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> list;

    public CustomLinkGridViewAdapter(Context mContext, List<String> list) {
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
        holder.tagTv.setText(list.get(position));
        return convertView;
    }

    final class ViewHolder {
        TextView tagTv;
    }
}
