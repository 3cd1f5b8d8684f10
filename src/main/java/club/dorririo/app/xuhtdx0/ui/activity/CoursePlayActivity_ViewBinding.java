/*
 * Connects the pay button in the activity's layout to CoursePlayActivity.onClick and removes that
 * link on unbind. The one-argument constructor searches the window's decor view for the button,
 * and after unbind the binding holds no references.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class CoursePlayActivity_ViewBinding implements Unbinder {
    private CoursePlayActivity target;

    private View payTvView;

    public CoursePlayActivity_ViewBinding(CoursePlayActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CoursePlayActivity_ViewBinding(final CoursePlayActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.pay_tv, "method 'onClick'");
        payTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Unbind may run only once; a second call throws rather than touching the cleared view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        payTvView.setOnClickListener(null);
        payTvView = null;
    }
}
