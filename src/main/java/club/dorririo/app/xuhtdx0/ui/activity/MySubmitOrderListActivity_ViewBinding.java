/*
 * Sends debounced clicks on the activity's submit_order view to its onClick, binding no field, and
 * removes that listener on unbind. When no source view is given, it searches the window's decor
 * view. A second unbind throws because target is already null.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class MySubmitOrderListActivity_ViewBinding implements Unbinder {
  private MySubmitOrderListActivity target;

  private View submitOrderView;

  public MySubmitOrderListActivity_ViewBinding(MySubmitOrderListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MySubmitOrderListActivity_ViewBinding(final MySubmitOrderListActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the layout has no submit_order view; the text names the method in that error.
    view = Utils.findRequiredView(source, R.id.submit_order, "method 'onClick'");
    submitOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    submitOrderView.setOnClickListener(null);
    submitOrderView = null;
  }
}
