/*
 * Finds the body EditText and the name-tips LinearLayout under a source view and stores them in a
 * ChangeBodyActivity's fields; unbind clears both. The one-argument constructor searches the
 * activity's window decor view, so the content view must already be set.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class ChangeBodyActivity_ViewBinding implements Unbinder {
  private ChangeBodyActivity target;

  public ChangeBodyActivity_ViewBinding(ChangeBodyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangeBodyActivity_ViewBinding(ChangeBodyActivity target, View source) {
    this.target = target;

    target.bodyEt = Utils.findRequiredViewAsType(source, R.id.body_et, "field 'bodyEt'", EditText.class);
    target.nameTips = Utils.findRequiredViewAsType(source, R.id.name_tips, "field 'nameTips'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ChangeBodyActivity target = this.target;
    // Copying target to a local before nulling the field makes a second unbind fail with this
    // exception rather than partway through.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bodyEt = null;
    target.nameTips = null;
  }
}
