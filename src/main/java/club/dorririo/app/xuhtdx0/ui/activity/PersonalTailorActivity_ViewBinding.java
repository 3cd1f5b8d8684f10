/*
 * Connects PersonalTailorActivity to its layout: the constructor finds five views by ID and stores
 * them in the activity's fields. It also attaches debounced click listeners to two more views, and
 * both forward to the activity's onClick. unbind reverses this by clearing the fields and removing
 * both listeners, and it can run only once per binding.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.ui.view.CircleImageView;

public class PersonalTailorActivity_ViewBinding implements Unbinder {
    private PersonalTailorActivity target;

    /**
     * Held only so unbind can detach the click listeners, because the activity keeps no field for
     * these two views.
     */
    private View viewKefu;
    private View viewKefuDh;

    /**
     * Searches from the window's decor view, so the activity's content view must already be set or
     * the required lookups fail.
     */
    public PersonalTailorActivity_ViewBinding(PersonalTailorActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PersonalTailorActivity_ViewBinding(final PersonalTailorActivity target, View source) {
        this.target = target;

        View view;
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.avatarImg = Utils.findRequiredViewAsType(source, R.id.avatar_img, "field 'avatarImg'", CircleImageView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTv'", TextView.class);
        target.jyTv = Utils.findRequiredViewAsType(source, R.id.jy, "field 'jyTv'", TextView.class);
        target.zwTv = Utils.findRequiredViewAsType(source, R.id.zw, "field 'zwTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.kefu, "method 'onClick'");
        viewKefu = view;
        // The debouncing listener filters out rapid repeat clicks before calling doClick, so a
        // quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.kefu_dh, "method 'onClick'");
        viewKefuDh = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        PersonalTailorActivity target = this.target;
        // A null target means unbind already ran, so a second call throws instead of doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.avatarImg = null;
        target.nameTv = null;
        target.jyTv = null;
        target.zwTv = null;

        viewKefu.setOnClickListener(null);
        viewKefu = null;
        viewKefuDh.setOnClickListener(null);
        viewKefuDh = null;
    }
}
