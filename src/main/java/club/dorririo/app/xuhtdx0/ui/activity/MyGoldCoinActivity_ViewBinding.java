/*
 * Holds the ButterKnife view binding for MyGoldCoinActivity. The constructor finds views under a
 * root view and assigns number and the three package layouts to the activity's fields. It gives
 * eight views a DebouncingOnClickListener, and each one forwards to target.onClick, which tells
 * the views apart by id. The listened-to views are kept in fields so that unbind can detach their
 * listeners and clear every reference.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class MyGoldCoinActivity_ViewBinding implements Unbinder {
    /**
     * Set once in the constructor and cleared by unbind; null means the binding has already been
     * released.
     */
    private MyGoldCoinActivity target;

    /**
     * These references are kept only so that unbind can remove their click listeners.
     */
    private View viewPayTypeLL1;
    private View viewPayTypeLL2;
    private View viewPayTypeLL3;
    private View viewQiandao;
    private View viewGetJinbiTv;
    private View viewXieyiTv;
    private View viewPersonalKaiTv;
    private View viewTvRight;

    public MyGoldCoinActivity_ViewBinding(MyGoldCoinActivity target) {
        // Uses the activity window's decor view as the root, so it has to run after
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public MyGoldCoinActivity_ViewBinding(final MyGoldCoinActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails when the id is missing from the layout or the view is not a
        // TextView; the description text is used in that error.
        target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
        // Each package layout is looked up once, cast to LinearLayout for the activity field, and
        // kept as a plain View for unbinding.
        view = Utils.findRequiredView(source, R.id.pay_type_ll1, "field 'payTypeLL1' and method 'onClick'");
        target.payTypeLL1 = Utils.castView(view, R.id.pay_type_ll1, "field 'payTypeLL1'", LinearLayout.class);
        viewPayTypeLL1 = view;
        // The debouncing listener drops rapid repeat clicks before they reach target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pay_type_ll2, "field 'payTypeLL2' and method 'onClick'");
        target.payTypeLL2 = Utils.castView(view, R.id.pay_type_ll2, "field 'payTypeLL2'", LinearLayout.class);
        viewPayTypeLL2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pay_type_ll3, "field 'payTypeLL3' and method 'onClick'");
        target.payTypeLL3 = Utils.castView(view, R.id.pay_type_ll3, "field 'payTypeLL3'", LinearLayout.class);
        viewPayTypeLL3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The sign-in, earn-coins, agreement, open and right-title views only get a listener and
        // are not assigned to activity fields.
        view = Utils.findRequiredView(source, R.id.qiandao, "method 'onClick'");
        viewQiandao = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.get_jinbi_tv, "method 'onClick'");
        viewGetJinbiTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.xieyi_tv, "method 'onClick'");
        viewXieyiTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.personal_kai_tv, "method 'onClick'");
        viewPersonalKaiTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_right, "method 'onClick'");
        viewTvRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        MyGoldCoinActivity target = this.target;
        // A second call to unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes the binding count as released from this point on.
        this.target = null;

        // Nulling the fields keeps the activity from holding views after unbinding.
        target.number = null;
        target.payTypeLL1 = null;
        target.payTypeLL2 = null;
        target.payTypeLL3 = null;

        // Each listener holds target, so it is removed before the view reference is dropped.
        viewPayTypeLL1.setOnClickListener(null);
        viewPayTypeLL1 = null;
        viewPayTypeLL2.setOnClickListener(null);
        viewPayTypeLL2 = null;
        viewPayTypeLL3.setOnClickListener(null);
        viewPayTypeLL3 = null;
        viewQiandao.setOnClickListener(null);
        viewQiandao = null;
        viewGetJinbiTv.setOnClickListener(null);
        viewGetJinbiTv = null;
        viewXieyiTv.setOnClickListener(null);
        viewXieyiTv = null;
        viewPersonalKaiTv.setOnClickListener(null);
        viewPersonalKaiTv = null;
        viewTvRight.setOnClickListener(null);
        viewTvRight = null;
    }
}
