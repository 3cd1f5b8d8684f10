/*
 * Connects WatermarkShowActivity's type view so that its clicks reach target.onClick through a
 * DebouncingOnClickListener, and undoes that wiring in unbind.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class WatermarkShowActivity_ViewBinding implements Unbinder {
  private WatermarkShowActivity target;

  private View typeView;

  public WatermarkShowActivity_ViewBinding(WatermarkShowActivity target) {
    // Uses the window's decor view as the root for the view lookup.
    this(target, target.getWindow().getDecorView());
  }

  public WatermarkShowActivity_ViewBinding(final WatermarkShowActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when R.id.type is missing from source, and the text names the method
    // for that error.
    view = Utils.findRequiredView(source, R.id.type, "method 'onClick'");
    typeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    WatermarkShowActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    typeView.setOnClickListener(null);
    typeView = null;
  }
}
