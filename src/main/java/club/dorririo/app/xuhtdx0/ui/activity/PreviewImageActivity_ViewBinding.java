/*
 * Binds PreviewImageActivity's view pager, count text and left image from its layout into the
 * activity's fields, and unbind clears them again.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class PreviewImageActivity_ViewBinding implements Unbinder {
    private PreviewImageActivity target;

    /**
     * Searches from the window's decor view, so the content view must be set before this binding
     * is created.
     */
    public PreviewImageActivity_ViewBinding(PreviewImageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PreviewImageActivity_ViewBinding(PreviewImageActivity target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        target.mCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mCount'", TextView.class);
        target.imgLeft = Utils.findRequiredViewAsType(source, R.id.img_left, "field 'imgLeft'", ImageView.class);
    }

    @Override
    public void unbind() {
        PreviewImageActivity target = this.target;
        // The first unbind nulls target, so a repeated call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mCount = null;
        target.imgLeft = null;
    }
}
