/*
 * Binds ChangePhoneActivity's get-code button and two input fields, and forwards clicks on the
 * get-code button and change_phone_tv to the activity's onClick. The get-code view is both a field
 * and a click source, so it is fetched once, cast to TextView and kept for unbind. The submit view
 * is click-only. unbind nulls the three fields, detaches both listeners and throws on a second
 * call.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class ChangePhoneActivity_ViewBinding implements Unbinder {
  private ChangePhoneActivity target;

  private View viewTvGetCode;

  private View viewChangePhoneTv;

  public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangePhoneActivity_ViewBinding(final ChangePhoneActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onClick'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    viewTvGetCode = view;
    // During the countdown the activity calls setClickable(false) on this same view, which stops
    // touch clicks from reaching this listener until onFinish enables it again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    // Click-only, so no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.change_phone_tv, "method 'onClick'");
    viewChangePhoneTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChangePhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGetCode = null;
    target.etPhone = null;
    target.etCode = null;

    // Listener removal uses the private copies, so it does not depend on the activity fields
    // nulled just above.
    viewTvGetCode.setOnClickListener(null);
    viewTvGetCode = null;
    viewChangePhoneTv.setOnClickListener(null);
    viewChangePhoneTv = null;
  }
}
