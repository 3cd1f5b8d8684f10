/*
 * Connects ChangePasswordActivity to its layout. It fills the old, new and repeat password fields
 * and routes clicks on ok_tv to the activity's onClick. Clicks pass through
 * DebouncingOnClickListener, which suppresses rapid repeated clicks, so a quick double tap does
 * not start two requests.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  /**
   * Kept only so unbind can remove the listener installed here.
   */
  private View viewOkTv;

  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    View view;
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'etNewPassword'", EditText.class);
    target.etNewPassword2 = Utils.findRequiredViewAsType(source, R.id.et_new_password2, "field 'etNewPassword2'", EditText.class);
    // The quoted text appears only in the exception thrown when ok_tv is absent from the layout.
    view = Utils.findRequiredView(source, R.id.ok_tv, "method 'onClick'");
    viewOkTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // Fails fast on a second unbind, since target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPassword = null;
    target.etNewPassword = null;
    target.etNewPassword2 = null;

    viewOkTv.setOnClickListener(null);
    viewOkTv = null;
  }
}
