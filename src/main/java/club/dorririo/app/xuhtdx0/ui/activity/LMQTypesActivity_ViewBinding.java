/*
 * Wires the add_types view, found under the given root view (the window's decor view when only the
 * activity is passed), to LMQTypesActivity.onClick through a debouncing click listener. unbind
 * detaches that listener and drops both references. A second unbind throws IllegalStateException
 * because target is already null.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class LMQTypesActivity_ViewBinding implements Unbinder {
  private LMQTypesActivity target;

  private View viewAddTypes;

  public LMQTypesActivity_ViewBinding(LMQTypesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LMQTypesActivity_ViewBinding(final LMQTypesActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.add_types, "method 'onClick'");
    viewAddTypes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewAddTypes.setOnClickListener(null);
    viewAddTypes = null;
  }
}
