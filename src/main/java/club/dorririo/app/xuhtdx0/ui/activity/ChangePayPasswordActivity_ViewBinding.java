/*
 * Fills ChangePayPasswordActivity's two TextView fields and sets no click listeners; the box input
 * is looked up by the activity itself. The one-argument constructor searches the decor view, and
 * unbind nulls both fields and throws if the binding was already cleared.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class ChangePayPasswordActivity_ViewBinding implements Unbinder {
  private ChangePayPasswordActivity target;

  public ChangePayPasswordActivity_ViewBinding(ChangePayPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangePayPasswordActivity_ViewBinding(ChangePayPasswordActivity target, View source) {
    this.target = target;

    target.bodyTv = Utils.findRequiredViewAsType(source, R.id.body_tv, "field 'bodyTv'", TextView.class);
    target.bodyTv2 = Utils.findRequiredViewAsType(source, R.id.body_tv2, "field 'bodyTv2'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangePayPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bodyTv = null;
    target.bodyTv2 = null;
  }
}
