package club.dorririo.app.xuhtdx0.adapter;

import android.content.Context;

import club.dorririo.app.xuhtdx0.R;

import java.util.ArrayList;

/**
 * Staggered grid of a designer's case images, one URL each. A tap opens the preview pager over all of
 * them at the tapped one.
 */
public class PersonalAnLiAdapter extends ImgAdapter {

    public PersonalAnLiAdapter(Context context, ArrayList<String> list) {
        super(context, list);
    }

    @Override
    protected int itemLayout() {
        return R.layout.item_img_staggered;
    }
}
