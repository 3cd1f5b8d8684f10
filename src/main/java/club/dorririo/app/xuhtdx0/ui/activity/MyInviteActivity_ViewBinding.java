/*
 * Binds MyInviteActivity's five summary TextViews by id from a source view, the window decor view
 * by default, into the activity's package-private fields. findRequiredViewAsType throws if a view
 * is missing or of another type. unbind nulls those fields and the target, so a second unbind
 * throws IllegalStateException.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class MyInviteActivity_ViewBinding implements Unbinder {
  private MyInviteActivity target;

  @UiThread
  public MyInviteActivity_ViewBinding(MyInviteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyInviteActivity_ViewBinding(MyInviteActivity target, View source) {
    this.target = target;

    target.dayTv = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'dayTv'", TextView.class);
    target.lvTv = Utils.findRequiredViewAsType(source, R.id.lv_tv, "field 'lvTv'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'priceTv'", TextView.class);
    target.okNumberTv = Utils.findRequiredViewAsType(source, R.id.ok_number_tv, "field 'okNumberTv'", TextView.class);
    target.noNumberTv = Utils.findRequiredViewAsType(source, R.id.no_number_tv, "field 'noNumberTv'", TextView.class);
  }

  @Override
  public void unbind() {
    MyInviteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dayTv = null;
    target.lvTv = null;
    target.priceTv = null;
    target.okNumberTv = null;
    target.noNumberTv = null;
  }
}
