/*
 * ButterKnife binding for SelectAccountActivity: it looks up each required view by id, stores it
 * in the activity's fields, and routes clicks on add_weixin and add_alipay through
 * DebouncingOnClickListener to the activity's onClick. The clickable views are also kept here so
 * unbind can remove their listeners. unbind nulls the activity's view fields, and calling it twice
 * throws.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class SelectAccountActivity_ViewBinding implements Unbinder {
  private SelectAccountActivity target;

  private View viewAddWeixin;

  private View viewAddAlipay;

  /**
   * With only an activity, binding searches the window's decor view, so it must run after
   * setContentView.
   */
  public SelectAccountActivity_ViewBinding(SelectAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectAccountActivity_ViewBinding(SelectAccountActivity target, View source) {
    this.target = target;

    View view;
    target.title1 = Utils.findRequiredViewAsType(source, R.id.title1, "field 'title1'", TextView.class);
    target.addViewLL = Utils.findRequiredViewAsType(source, R.id.add_view_ll, "field 'addViewLL'", LinearLayout.class);
    target.addLL = Utils.findRequiredViewAsType(source, R.id.add_ll, "field 'addLL'", LinearLayout.class);
    // findRequiredView fails when the id is missing from the layout; castView then checks the view
    // is a TextView before assigning it.
    view = Utils.findRequiredView(source, R.id.add_weixin, "field 'addWeixin' and method 'onClick'");
    target.addWeixin = Utils.castView(view, R.id.add_weixin, "field 'addWeixin'", TextView.class);
    // Kept so unbind can clear the listener from this exact view.
    viewAddWeixin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.addAlipayTips = Utils.findRequiredViewAsType(source, R.id.add_alipay_tips, "field 'addAlipayTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_alipay, "field 'addAlipay' and method 'onClick'");
    target.addAlipay = Utils.castView(view, R.id.add_alipay, "field 'addAlipay'", TextView.class);
    viewAddAlipay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SelectAccountActivity target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title1 = null;
    target.addViewLL = null;
    target.addLL = null;
    target.addWeixin = null;
    target.addAlipayTips = null;
    target.addAlipay = null;

    viewAddWeixin.setOnClickListener(null);
    viewAddWeixin = null;
    viewAddAlipay.setOnClickListener(null);
    viewAddAlipay = null;
  }
}
