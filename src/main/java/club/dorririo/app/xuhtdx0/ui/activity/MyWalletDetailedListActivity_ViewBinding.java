/*
 * Connects MyWalletDetailedListActivity to its layout. The constructor stores the no-data
 * container in the activity's noDataLL field and sends clicks on go_tv to the activity's onClick
 * through a debouncing listener. It keeps the clicked view so that unbind can detach that
 * listener, and unbind may run only once per binding.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class MyWalletDetailedListActivity_ViewBinding implements Unbinder {
  private MyWalletDetailedListActivity target;

  private View goTvClickView;

  public MyWalletDetailedListActivity_ViewBinding(MyWalletDetailedListActivity target) {
    // With only an activity given, the window's decor view is the search root, so ids are looked
    // up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public MyWalletDetailedListActivity_ViewBinding(final MyWalletDetailedListActivity target,
      View source) {
    this.target = target;

    View view;
    target.noDataLL = Utils.findRequiredViewAsType(source, R.id.no_data_ll, "field 'noDataLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.go_tv, "method 'onClick'");
    goTvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyWalletDetailedListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noDataLL = null;

    goTvClickView.setOnClickListener(null);
    goTvClickView = null;
  }
}
