package club.dorririo.app.xuhtdx0.adapter;

import android.content.Context;

import club.dorririo.app.xuhtdx0.R;

import java.util.ArrayList;

/**
 * Row of square images of a post, one URL each. A tap opens the preview pager over all of
 * them at the tapped one.
 */
public class ImgFangAdapter extends ImgAdapter {

    public ImgFangAdapter(Context context, ArrayList<String> list) {
        super(context, list);
    }

    @Override
    protected int itemLayout() {
        return R.layout.item_img_fang;
    }
}
