/*
 * Fills a grid of QuanYiBean cells, each showing an image plus a title and a body text. The image
 * is loaded through GlideLoadUtils from the bean's getImgId() value. Reused cell views keep a
 * ViewHolder in their tag, and refresh replaces the list and redraws the grid.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.QuanYiBean;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;

import java.util.List;

public class CustomGridQuanYiViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<QuanYiBean> list;

    public CustomGridQuanYiViewAdapter(Context mContext, List<QuanYiBean> list) {
        this.mContext = mContext;
        this.list = list;
    }
    public void refresh(List<QuanYiBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null list gives zero cells.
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
        // Inflates a cell only when no recycled view is available. Otherwise it reuses the holder
        // stored in the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_quanyi, null);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
            holder.bodyTv = (TextView) convertView.findViewById(R.id.body_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Requests the image again on every bind, so a recycled ImageView gets this cell's image
        // rather than keeping the previous one.
        GlideLoadUtils.getInstance().glideLoad(mContext,list.get(position).getImgId(),holder.img);
        holder.titleTv.setText(list.get(position).getTitle());
        holder.bodyTv .setText(list.get(position).getBody());

        return convertView;
    }

    /**
     * Holds the image and the two text views of one cell.
     */
    final class ViewHolder {
        ImageView img ;
        TextView titleTv ;
        TextView bodyTv ;
    }
}
