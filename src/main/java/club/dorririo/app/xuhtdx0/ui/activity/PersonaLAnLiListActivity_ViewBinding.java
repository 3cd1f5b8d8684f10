/*
 * Binds the kefu and kefu_dh views of a PersonaLAnLiListActivity to its onClick through debounced
 * click listeners; neither view is stored on the activity. unbind detaches both listeners and may
 * run once, because a second call finds target already null and throws.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class PersonaLAnLiListActivity_ViewBinding implements Unbinder {
  private PersonaLAnLiListActivity target;

  private View kefuView;
  private View kefuDhView;

  public PersonaLAnLiListActivity_ViewBinding(PersonaLAnLiListActivity target) {
    // Uses the window's decor view as the root when searching for both ids.
    this(target, target.getWindow().getDecorView());
  }

  public PersonaLAnLiListActivity_ViewBinding(final PersonaLAnLiListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.kefu, "method 'onClick'");
    kefuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.kefu_dh, "method 'onClick'");
    kefuDhView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    PersonaLAnLiListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    kefuView.setOnClickListener(null);
    kefuView = null;
    kefuDhView.setOnClickListener(null);
    kefuDhView = null;
  }
}
