/*
 * Binds the change, wjmm, view1 and view2 views of a PasswordSetingActivity to its fields. Clicks
 * on change, wjmm and my_account are routed to its onClick through debouncing listeners. unbind
 * may run once: it clears those fields, detaches the three listeners and forgets the activity.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class PasswordSetingActivity_ViewBinding implements Unbinder {
  private PasswordSetingActivity target;

  /**
   * Holds the clickable views so unbind can detach their listeners. my_account has no field on the
   * activity, so myAccountView is its only reference here.
   */
  private View changeView;

  private View wjmmView;

  private View myAccountView;

  public PasswordSetingActivity_ViewBinding(PasswordSetingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PasswordSetingActivity_ViewBinding(final PasswordSetingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.change, "field 'change' and method 'onClick'");
    target.change = Utils.castView(view, R.id.change, "field 'change'", TextView.class);
    changeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wjmm, "field 'wjmm' and method 'onClick'");
    target.wjmm = Utils.castView(view, R.id.wjmm, "field 'wjmm'", TextView.class);
    wjmmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // view1 and view2 are stored as plain, uncast Views and get no listener. The activity only
    // toggles their visibility.
    target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
    target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
    view = Utils.findRequiredView(source, R.id.my_account, "method 'onClick'");
    myAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PasswordSetingActivity target = this.target;
    // A second unbind finds target null and throws, because the first call nulls it before
    // clearing anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.change = null;
    target.wjmm = null;
    target.view1 = null;
    target.view2 = null;

    changeView.setOnClickListener(null);
    changeView = null;
    wjmmView.setOnClickListener(null);
    wjmmView = null;
    myAccountView.setOnClickListener(null);
    myAccountView = null;
  }
}
