/*
 * Wires BindingPhoneActivity to its layout: the constructor finds each view by id, casts it to the
 * field's type, stores it on the activity, and sends clicks on the get-code, register and
 * agreement views to the activity's onClick. The click views are also kept here so that unbind can
 * detach their listeners and clear the activity's fields, which can be done only once.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class BindingPhoneActivity_ViewBinding implements Unbinder {
    private BindingPhoneActivity target;

    /**
     * These references exist only so unbind can remove the click listeners afterward.
     */
    private View tvGetCodeView;
    private View tvRegisterView;
    private View xieyiView;

    @UiThread
    public BindingPhoneActivity_ViewBinding(BindingPhoneActivity target) {
        // Uses the window's decor view as the source, so ids are searched across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BindingPhoneActivity_ViewBinding(final BindingPhoneActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent; the description string is used in that
        // error message.
        view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onClick'");
        target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
        tvGetCodeView = view;
        // The listener is debounced, so rapid repeated taps do not all reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.etP = Utils.findRequiredViewAsType(source, R.id.et_p, "field 'etP'", EditText.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
        target.etYaoqing = Utils.findRequiredViewAsType(source, R.id.et_yaoqing, "field 'etYaoqing'", EditText.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", AppCompatCheckBox.class);
        target.passwordLL = Utils.findRequiredViewAsType(source, R.id.password_ll, "field 'passwordLL'", LinearLayout.class);
        // tv_r is bound only for its click, so the activity has no field for it.
        view = Utils.findRequiredView(source, R.id.tv_r, "method 'onClick'");
        tvRegisterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.xieyi_tv, "method 'onClick'");
        xieyiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BindingPhoneActivity target = this.target;
        // A second unbind call throws instead of clearing fields twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvGetCode = null;
        target.etP = null;
        target.etCode = null;
        target.etPwd = null;
        target.etYaoqing = null;
        target.checkBox = null;
        target.passwordLL = null;

        // Removing the listeners stops the views from holding a reference to the activity through
        // the anonymous click handlers.
        tvGetCodeView.setOnClickListener(null);
        tvGetCodeView = null;
        tvRegisterView.setOnClickListener(null);
        tvRegisterView = null;
        xieyiView.setOnClickListener(null);
        xieyiView = null;
    }
}
