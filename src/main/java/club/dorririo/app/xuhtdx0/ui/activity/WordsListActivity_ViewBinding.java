/*
 * Wires the activity's img_left view to its onClick through a debouncing click listener, and
 * removes that listener again in unbind.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class WordsListActivity_ViewBinding implements Unbinder {
  private WordsListActivity target;

  private View imgLeftView;

  public WordsListActivity_ViewBinding(WordsListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WordsListActivity_ViewBinding(final WordsListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_left, "method 'onClick'");
    imgLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WordsListActivity target = this.target;
    // A second unbind throws because target was cleared by the first. Removing the listener stops
    // the view from calling back into the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    imgLeftView.setOnClickListener(null);
    imgLeftView = null;
  }
}
