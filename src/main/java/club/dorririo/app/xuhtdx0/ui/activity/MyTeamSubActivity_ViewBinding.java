/*
 * Connects MyTeamSubActivity's view fields to its inflated layout. Each required view is found by
 * id and cast into the matching field. The submit and kaitong_tv views get listeners that forward
 * to the activity's onClick. unbind clears those fields and listeners, and a second unbind throws.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class MyTeamSubActivity_ViewBinding implements Unbinder {
    private MyTeamSubActivity target;

    private View viewSubmit;
    private View viewKaitongTv;

    /**
     * With no explicit root, views are searched from the activity window's decor view.
     */
    public MyTeamSubActivity_ViewBinding(MyTeamSubActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MyTeamSubActivity_ViewBinding(final MyTeamSubActivity target, View source) {
        this.target = target;

        View view;
        target.title1 = Utils.findRequiredViewAsType(source, R.id.title1, "field 'title1'", TextView.class);
        target.title2 = Utils.findRequiredViewAsType(source, R.id.title2, "field 'title2'", TextView.class);
        // findRequiredView throws, using the given description, when the layout has no view with
        // this id.
        view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
        target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
        viewSubmit = view;
        // The debouncing listener drops a repeat click that arrives before the first one is
        // processed, so a double tap sends one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.kaitong_tv, "field 'kaitongTv' and method 'onClick'");
        target.kaitongTv = Utils.castView(view, R.id.kaitong_tv, "field 'kaitongTv'", TextView.class);
        viewKaitongTv = view;
        // kaitong_tv forwards to the same onClick, which switches on the clicked view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    }

    @Override
    public void unbind() {
        MyTeamSubActivity target = this.target;
        // target doubles as the bound flag: it is nulled on the first call, so a second call fails
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title1 = null;
        target.title2 = null;
        target.submit = null;
        target.kaitongTv = null;
        target.phone = null;

        // Listeners are removed so the views no longer point back to the activity.
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
        viewKaitongTv.setOnClickListener(null);
        viewKaitongTv = null;
    }
}
