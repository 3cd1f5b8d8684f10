/*
 * Binds ZhuXiaoActivity's consent image, submit button, name label and WebView from a root view
 * into its fields. Clicks on the image and the button go through debouncing listeners to its
 * onClick. unbind nulls the fields and detaches both listeners, and a second call throws. The
 * one-argument constructor uses the window's decor view as the root.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class ZhuXiaoActivity_ViewBinding implements Unbinder {
    private ZhuXiaoActivity target;

    /**
     * Kept separately from the target's fields so that unbind can still detach the listeners after
     * those fields are nulled.
     */
    private View zxSelImgView;
    private View submitView;

    public ZhuXiaoActivity_ViewBinding(ZhuXiaoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ZhuXiaoActivity_ViewBinding(final ZhuXiaoActivity target, View source) {
        this.target = target;

        View view;
        // The description string appears in the exception thrown when the view is missing;
        // castView throws if the view is not an ImageView.
        view = Utils.findRequiredView(source, R.id.zx_sel_img, "field 'zxSelImg' and method 'onClick'");
        target.zxSelImg = Utils.castView(view, R.id.zx_sel_img, "field 'zxSelImg'", ImageView.class);
        zxSelImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
        target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views without click handling are looked up and type-checked in one step.
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.web, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        ZhuXiaoActivity target = this.target;
        // target is nulled right after the check, so a repeated unbind is detected and rejected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.zxSelImg = null;
        target.submit = null;
        target.name = null;
        target.webView = null;

        // Detaching both listeners drops their captured references to the activity.
        zxSelImgView.setOnClickListener(null);
        zxSelImgView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
