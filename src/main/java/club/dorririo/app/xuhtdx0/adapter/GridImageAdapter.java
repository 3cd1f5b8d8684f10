package club.dorririo.app.xuhtdx0.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of picked images and videos. While fewer than selectMax are picked, an add tile follows
 * them and calls onAddPicClick. Each picked tile has a delete button: an item marked old (already
 * uploaded) is handed to onDelPicClick(position) for the screen to remove and record; any other
 * item is removed here, after which onDelPicClick() lets the screen update its state.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    private Context context;
    private List<LocalMedia> list = new ArrayList<>();
    private int selectMax = 9;
    boolean delete = true;
    private onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();

        void onDelPicClick();

        void onDelPicClick(int position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * Keeps the caller's list object, so removals made here show in the caller's list too.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position == list.size() ? TYPE_CAMERA : TYPE_PICTURE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_grid_picked_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.img.setImageDrawable(null);
            holder.addTv.setVisibility(View.VISIBLE);
            holder.delTv.setVisibility(View.GONE);
            holder.videoTv.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            return;
        }
        LocalMedia media = list.get(position);
        holder.addTv.setVisibility(View.GONE);
        holder.delTv.setVisibility(delete ? View.VISIBLE : View.GONE);
        holder.videoTv.setVisibility(PictureMimeType.pictureToVideo(media.getPictureType()) == PictureConfig.TYPE_VIDEO ? View.VISIBLE : View.GONE);
        // A cropped copy, when the picker made one, is what gets uploaded, so it is what is shown.
        String path = media.getCutPath() != null ? media.getCutPath() : media.getPath();
        GlideLoadUtils.getInstance().glideLoadGridImage(context, path, holder.img, 10);
        holder.delTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's current position, not the bound one: earlier deletions shift it.
                int index = holder.getAdapterPosition();
                if (index == RecyclerView.NO_POSITION || index >= list.size()) {
                    return;
                }
                if (list.get(index).isOld()) {
                    mOnAddPicClickListener.onDelPicClick(index);
                } else {
                    list.remove(index);
                    notifyItemRemoved(index);
                    notifyItemRangeChanged(index, list.size());
                    mOnAddPicClickListener.onDelPicClick();
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView addTv, delTv, videoTv;

        public ViewHolder(View view) {
            super(view);
            img = view.findViewById(R.id.fiv);
            addTv = view.findViewById(R.id.add_tv);
            delTv = view.findViewById(R.id.ll_del);
            videoTv = view.findViewById(R.id.tv_duration);
        }
    }
}
