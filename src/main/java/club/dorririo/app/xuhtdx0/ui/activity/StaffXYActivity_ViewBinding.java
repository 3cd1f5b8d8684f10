/*
 * Connects the R.id.get button to StaffXYActivity.onClick through a debouncing listener, and keeps
 * the view so unbind can detach the listener.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class StaffXYActivity_ViewBinding implements Unbinder {
    private StaffXYActivity target;

    private View getView;

    public StaffXYActivity_ViewBinding(StaffXYActivity target) {
        // Uses the window's decor view as the root for the view lookup.
        this(target, target.getWindow().getDecorView());
    }

    public StaffXYActivity_ViewBinding(final StaffXYActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks R.id.get.
        view = Utils.findRequiredView(source, R.id.get, "method 'onClick'");
        getView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, because target is set to null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        getView.setOnClickListener(null);
        getView = null;
    }
}
