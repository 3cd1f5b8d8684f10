/*
 * Connects MainActivity to its inflated views through ButterKnife. It fills customGridView from
 * custom_gridView and routes clicks on setting_img through a DebouncingOnClickListener to
 * MainActivity.onClick. unbind reverses both steps.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.ui.view.CustomGridView;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    private View settingImgView;

    public MainActivity_ViewBinding(MainActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        // The quoted description names the binding in the exception that ButterKnife raises if the
        // view is absent from the layout.
        target.customGridView = Utils.findRequiredViewAsType(source, R.id.custom_gridView, "field 'customGridView'", CustomGridView.class);
        view = Utils.findRequiredView(source, R.id.setting_img, "method 'onClick'");
        settingImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.customGridView = null;

        settingImgView.setOnClickListener(null);
        settingImgView = null;
    }
}
