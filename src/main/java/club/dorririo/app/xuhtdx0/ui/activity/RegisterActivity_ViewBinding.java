/*
 * Binds RegisterActivity's annotated fields to views in its layout and routes clicks from three
 * views to target.onClick, in the form ButterKnife.bind uses. The constructor looks up each view
 * by id, casts it, stores it in the target's field, and keeps the clickable views so unbind can
 * detach their listeners. unbind nulls the target's fields and listeners and works once; a second
 * call throws.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View tvGetCodeView;

  private View tvRView;

  private View toLoginView;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout; the description names the
    // field and method for that error.
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onClick'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    tvGetCodeView = view;
    // ButterKnife's debouncing listener drops a click that closely follows another handled click,
    // so double taps do not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.etP = Utils.findRequiredViewAsType(source, R.id.et_p, "field 'etP'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etYaoqing = Utils.findRequiredViewAsType(source, R.id.et_yaoqing, "field 'etYaoqing'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_r, "field 'tvR' and method 'onClick'");
    target.tvR = Utils.castView(view, R.id.tv_r, "field 'tvR'", TextView.class);
    tvRView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.zhuceTv = Utils.findRequiredViewAsType(source, R.id.zhuce_tv, "field 'zhuceTv'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", AppCompatCheckBox.class);
    // toLogin has no field in the activity, only a click handler, so the view is kept just in
    // toLoginView for unbinding.
    view = Utils.findRequiredView(source, R.id.toLogin, "method 'onClick'");
    toLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // Clearing target first makes unbind one-shot; calling it again hits this guard.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGetCode = null;
    target.etP = null;
    target.etCode = null;
    target.etPwd = null;
    target.etName = null;
    target.etYaoqing = null;
    target.tvR = null;
    target.zhuceTv = null;
    target.checkBox = null;

    // Removing the listeners drops the views' references to the activity held through the click
    // handlers.
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    tvRView.setOnClickListener(null);
    tvRView = null;
    toLoginView.setOnClickListener(null);
    toLoginView = null;
  }
}
