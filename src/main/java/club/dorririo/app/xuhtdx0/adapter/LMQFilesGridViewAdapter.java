package club.dorririo.app.xuhtdx0.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;

import com.chs.filepicker.filepicker.model.FileEntity;

import java.util.ArrayList;

/**
 * desc   :发布文章时选中的附件
 * The icon follows the file's extension as in LMQDetailFilesGridViewAdapter: pdf, Word, Excel, or
 * the default icon.
 */
public class LMQFilesGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<FileEntity> list;

    public LMQFilesGridViewAdapter(Context mContext, ArrayList<FileEntity> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public void refresh(ArrayList<FileEntity> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_file, parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String path = list.get(position).getPath().toLowerCase();
        String suffix = path.contains(".") ? path.substring(path.lastIndexOf('.') + 1) : "";
        if (suffix.equals("pdf")) {
            holder.img.setImageResource(R.mipmap.file_picker_pdf);
        } else if (suffix.startsWith("doc") || suffix.startsWith("dot")) {
            holder.img.setImageResource(R.mipmap.file_picker_word);
        } else if (suffix.startsWith("xls") || suffix.startsWith("xlt")) {
            holder.img.setImageResource(R.mipmap.file_excle);
        } else {
            holder.img.setImageResource(R.mipmap.file_picker_def);
        }
        holder.name.setText(list.get(position).getName());
        return convertView;
    }

    final class ViewHolder {
        ImageView img;
        TextView name;
    }
}
