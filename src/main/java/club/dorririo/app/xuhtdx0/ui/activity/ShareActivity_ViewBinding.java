/*
 * Binds ShareActivity's views by id. It stores the fenxiang_ll layout in the activity's fxll field
 * and sends clicks on goback, weixin and pengyouquan to the activity's single onClick, which tells
 * them apart by the clicked view. The three clicked views are kept in fields so that unbind can
 * detach their listeners. Unbind clears everything once and throws if it is called again.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class ShareActivity_ViewBinding implements Unbinder {
  private ShareActivity target;

  private View viewGoback;

  private View viewWeixin;

  private View viewPengyouquan;

  public ShareActivity_ViewBinding(ShareActivity target) {
    // The one-argument form binds against the window's decor view, so the activity's content view
    // must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    View view;
    target.fxll = Utils.findRequiredViewAsType(source, R.id.fenxiang_ll, "field 'fxll'", LinearLayout.class);
    // findRequiredView fails with the given description if the id is absent, so all three
    // clickable ids must exist in the layout.
    view = Utils.findRequiredView(source, R.id.goback, "method 'onClick'");
    viewGoback = view;
    // The debouncing listener drops rapid repeat clicks before doClick forwards the view to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.weixin, "method 'onClick'");
    viewWeixin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.pengyouquan, "method 'onClick'");
    viewPengyouquan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ShareActivity target = this.target;
    // Nulling target first makes a second unbind call fail here instead of touching fields that
    // are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fxll = null;

    viewGoback.setOnClickListener(null);
    viewGoback = null;
    viewWeixin.setOnClickListener(null);
    viewWeixin = null;
    viewPengyouquan.setOnClickListener(null);
    viewPengyouquan = null;
  }
}
