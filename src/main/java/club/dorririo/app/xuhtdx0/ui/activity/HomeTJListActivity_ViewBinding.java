/*
 * Routes taps on the tv_right view of HomeTJListActivity to its onClick through a debouncing
 * listener, looking the view up in the window's decor view unless another root is passed. No
 * fields of the activity are set; unbind detaches the listener and throws IllegalStateException if
 * called again.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class HomeTJListActivity_ViewBinding implements Unbinder {
  private HomeTJListActivity target;

  /**
   * Kept only to detach the listener in unbind.
   */
  private View tvRightView;

  public HomeTJListActivity_ViewBinding(HomeTJListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HomeTJListActivity_ViewBinding(final HomeTJListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'onClick'");
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    HomeTJListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    tvRightView.setOnClickListener(null);
    tvRightView = null;
  }
}
