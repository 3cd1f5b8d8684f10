/*
 * Binds XuFeiActivity's avatar, name, type, time and gold-count views from a root view into its
 * fields, and routes clicks on cz_tv to its onClick. unbind undoes both steps. The one-argument
 * constructor uses the window's decor view as the root, so the content view must already be set.
 * The findRequired calls throw when a view is missing or has the wrong type.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.ui.view.CircleImageView;

public class XuFeiActivity_ViewBinding implements Unbinder {
    private XuFeiActivity target;

    /**
     * Kept so that unbind can detach the listener after the target's fields are cleared.
     */
    private View czTv;

    public XuFeiActivity_ViewBinding(XuFeiActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public XuFeiActivity_ViewBinding(final XuFeiActivity target, View source) {
        this.target = target;

        target.avatarImg = Utils.findRequiredViewAsType(source, R.id.avatar_img, "field 'avatarImg'", CircleImageView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
        target.typeTv = Utils.findRequiredViewAsType(source, R.id.type_tv, "field 'typeTv'", TextView.class);
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
        target.goldsTv = Utils.findRequiredViewAsType(source, R.id.golds_tv, "field 'goldsTv'", TextView.class);
        czTv = Utils.findRequiredView(source, R.id.cz_tv, "method 'onClick'");
        // The debouncing listener drops rapid repeat taps before passing the click on to the
        // activity.
        czTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        XuFeiActivity target = this.target;
        // Nulling target right after the check makes a second unbind throw instead of acting on
        // stale views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.avatarImg = null;
        target.nameTv = null;
        target.typeTv = null;
        target.timeTv = null;
        target.goldsTv = null;

        // Removing the listener drops the anonymous class's reference to the activity.
        czTv.setOnClickListener(null);
        czTv = null;
    }
}
