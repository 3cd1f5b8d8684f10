/*
 * Connects the go button of XuanChuanActivity to its onClick through a debouncing listener, taking
 * the window's decor view as the root when only the activity is given. unbind removes the
 * listener. A second unbind throws IllegalStateException.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class XuanChuanActivity_ViewBinding implements Unbinder {
    private XuanChuanActivity target;

    /**
     * Remembered only so that unbind can remove the click listener.
     */
    private View goView;

    public XuanChuanActivity_ViewBinding(XuanChuanActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public XuanChuanActivity_ViewBinding(final XuanChuanActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the layout has no view with the go id; the description string names the method
        // in that error.
        view = Utils.findRequiredView(source, R.id.go, "method 'onClick'");
        goView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        XuanChuanActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the listener drops its captured reference to the activity.
        goView.setOnClickListener(null);
        goView = null;
    }
}
