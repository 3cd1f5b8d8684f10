package club.dorririo.app.xuhtdx0.adapter;

import android.content.Context;

/**
 * The picked-image grid of the order screens. It works as GridImageAdapter does, and setDelete(false)
 * hides the delete buttons where a record's images are only shown.
 */
public class GridLongImageAdapter extends GridImageAdapter {

    public interface onAddPicClickListener extends GridImageAdapter.onAddPicClickListener {
    }

    public interface OnItemClickListener extends GridImageAdapter.OnItemClickListener {
    }

    public GridLongImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        super(context, mOnAddPicClickListener);
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
