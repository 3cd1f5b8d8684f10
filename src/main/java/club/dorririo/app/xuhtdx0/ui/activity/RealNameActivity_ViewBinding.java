/*
 * Binds RealNameActivity's fields to views in the layout by ID. findRequiredView fails with the
 * quoted field description when an ID is absent, and castView checks the expected type. Each
 * clickable view gets a debouncing listener that forwards to target.onClick. unbind reverses all
 * of this and may run only once.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class RealNameActivity_ViewBinding implements Unbinder {
    private RealNameActivity target;

    /**
     * Kept only so unbind can remove each click listener.
     */
    private View viewNickName;
    private View viewId;
    private View viewCardFront;
    private View viewCardReverse;
    private View viewSubmit;

    public RealNameActivity_ViewBinding(RealNameActivity target) {
        // Binds against the window's decor view, so setContentView must have run first.
        this(target, target.getWindow().getDecorView());
    }

    public RealNameActivity_ViewBinding(final RealNameActivity target, View source) {
        this.target = target;

        View view;
        // nick_name and id also forward clicks, but onClick has no case for them, so those taps do
        // nothing.
        view = Utils.findRequiredView(source, R.id.nick_name,"field 'nickName' and method 'onClick'");
        target.nickName = Utils.castView(view,R.id.nick_name,"field 'nickName'",TextView.class);
        viewNickName = view;
        // The debouncing base class suppresses repeated clicks that arrive in quick succession
        // before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The text fields are looked up and type-checked only, with no click handling.
        target.nickNameEt = Utils.findRequiredViewAsType(source, R.id.nick_name_et,"field 'nickNameEt'",EditText.class);
        view = Utils.findRequiredView(source, R.id.id,"field 'id' and method 'onClick'");
        target.id = Utils.castView(view,R.id.id,"field 'id'",TextView.class);
        viewId = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.idEt = Utils.findRequiredViewAsType(source, R.id.id_et,"field 'idEt'",EditText.class);
        view = Utils.findRequiredView(source, R.id.cardFront,"field 'cardFront' and method 'onClick'");
        target.cardFront = Utils.castView(view,R.id.cardFront,"field 'cardFront'",ImageView.class);
        viewCardFront = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cardReverse,"field 'cardReverse' and method 'onClick'");
        target.cardReverse = Utils.castView(view,R.id.cardReverse,"field 'cardReverse'",ImageView.class);
        viewCardReverse = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.submit,"field 'submit' and method 'onClick'");
        target.submit = Utils.castView(view,R.id.submit,"field 'submit'",TextView.class);
        viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.nameLL = Utils.findRequiredViewAsType(source, R.id.name_ll,"field 'nameLL'",LinearLayout.class);
    }

    @Override
    public void unbind() {
        RealNameActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // The reference is cleared before the fields, so a second unbind hits the null check and
        // throws.
        this.target = null;

        target.nickName=null;
        target.nickNameEt=null;
        target.id=null;
        target.idEt=null;
        target.cardFront=null;
        target.cardReverse=null;
        target.submit=null;
        target.nameLL=null;

        // Listeners are removed so the views no longer hold references back to the activity.
        viewNickName.setOnClickListener(null);
        viewNickName = null;
        viewId.setOnClickListener(null);
        viewId = null;
        viewCardFront.setOnClickListener(null);
        viewCardFront = null;
        viewCardReverse.setOnClickListener(null);
        viewCardReverse = null;
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
    }
}
