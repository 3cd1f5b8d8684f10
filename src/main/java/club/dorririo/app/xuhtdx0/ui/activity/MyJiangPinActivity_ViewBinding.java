/*
 * Binds MyJiangPinActivity's empty-state layout and goTv by id, by default from the window decor
 * view, and routes goTv clicks to the activity's onClick through a DebouncingOnClickListener,
 * which drops rapid repeat clicks. It keeps goTvClickView so unbind can detach the listener.
 * unbind clears both fields and the target; a second call throws IllegalStateException.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class MyJiangPinActivity_ViewBinding implements Unbinder {
  private MyJiangPinActivity target;

  private View goTvClickView;

  @UiThread
  public MyJiangPinActivity_ViewBinding(MyJiangPinActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyJiangPinActivity_ViewBinding(final MyJiangPinActivity target, View source) {
    this.target = target;

    target.noDataLL = Utils.findRequiredViewAsType(source, R.id.no_data_ll, "field 'noDataLL'", LinearLayout.class);
    View view;
    // Looked up as a plain View first, so the same reference serves both the field cast and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.go_tv, "field 'goTv' and method 'onClick'");
    target.goTv = Utils.castView(view, R.id.go_tv, "field 'goTv'", TextView.class);
    goTvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MyJiangPinActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noDataLL = null;
    target.goTv = null;

    goTvClickView.setOnClickListener(null);
    goTvClickView = null;
  }
}
