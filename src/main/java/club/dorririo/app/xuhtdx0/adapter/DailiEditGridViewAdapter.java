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
 * Grid of the options of an agent or organisation form. The selection is text: one option, or
 * several joined ("A,B", or "AB" as the organisation filter first joins them), and every option
 * found in it is highlighted. "" or null selects none.
 */
public class DailiEditGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> list;
    private String sel = "";

    public DailiEditGridViewAdapter(Context mContext, List<String> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public void refresh(List<String> list, String sel) {
        this.list = list;
        this.sel = sel == null ? "" : sel;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_tag, parent, false);
            holder = new ViewHolder();
            holder.tagTv = (TextView) convertView.findViewById(R.id.tag_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tagTv.setText(list.get(position));
        if (sel.contains(list.get(position))) {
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
