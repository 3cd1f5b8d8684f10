/*
 * Binds the activity's submit_order view to its submitOrder TextView field and sends clicks on it,
 * debounced, to the activity's onClick. unbind removes both links. When only the activity is
 * given, the view is found under the window's decor view. unbind may run once: it nulls target,
 * and a second call throws.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class MySHOrderListActivity_ViewBinding implements Unbinder {
  private MySHOrderListActivity target;

  private View submitOrderView;

  public MySHOrderListActivity_ViewBinding(MySHOrderListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MySHOrderListActivity_ViewBinding(final MySHOrderListActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no submit_order view; the text names the field and method in that
    // error.
    view = Utils.findRequiredView(source, R.id.submit_order, "field 'submitOrder' and method 'onClick'");
    target.submitOrder = Utils.castView(view, R.id.submit_order, "field 'submitOrder'", TextView.class);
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
    MySHOrderListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.submitOrder = null;

    submitOrderView.setOnClickListener(null);
    submitOrderView = null;
  }
}
