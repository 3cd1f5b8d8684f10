/*
 * Adapter for the strip of selected images, built on CommonRecycleAdapter with a caller-supplied
 * item layout. Each item shows a thumbnail loaded through GlideLoadUtils and a delete icon whose
 * click reports the item's position to the DeleteListener. An item with id -1 is shown as the
 * fixed upload tile instead. refresh swaps in a new list and redraws everything.
 */
package club.dorririo.app.xuhtdx0.utils.album;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.listener.DeleteListener;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;

import java.util.ArrayList;

public class SelectedImageAdapter extends CommonRecycleAdapter<Image> {
    private Context mContext;
    private ArrayList<Image> data;
    private DeleteListener deleteListener;

    /**
     * Only this class's own list reference is replaced before notifyDataSetChanged redraws all
     * items.
     */
    public void refresh(ArrayList<Image> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public SelectedImageAdapter(Context mContext, ArrayList<Image> data, int layoutId, DeleteListener deleteListener) {
        super(mContext, data, layoutId);
        this.mContext = mContext;
        this.data = data;
        this.deleteListener = deleteListener;

    }

    @Override
    protected void convert(CommonViewHolder holder, Image image, final int position) {
        ImageView ivSelectedImage = (ImageView) holder.getView(R.id.iv_selected_image);
        ImageView deleteImg = (ImageView) holder.getView(R.id.delete_img);
        // Id -1 marks the upload placeholder: it shows the up_img drawable and hides the delete
        // icon so it cannot be removed.
        if (image.getId() == -1) {
            GlideLoadUtils.getInstance().glideLoad(mContext, R.drawable.up_img, ivSelectedImage);
            deleteImg.setVisibility(View.GONE);
        } else {
            // isUrl picks the source: remote items load from getImgUrl, local ones from getPath.
            if (data.get(position).isUrl()){
                GlideLoadUtils.getInstance().glideLoad(mContext, data.get(position).getImgUrl(), ivSelectedImage);
            }else {
                GlideLoadUtils.getInstance().glideLoad(mContext, data.get(position).getPath(), ivSelectedImage);
            }
            deleteImg.setVisibility(View.VISIBLE);
            deleteImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion is reported only when ActivityUtils.isFastClick() returns true; the
                    // position passed is the one captured when this item was bound.
                    if (ActivityUtils.isFastClick())
                        deleteListener.delete(position);
                }
            });
        }
    }

}
