/*
 * Connects OrderOtherPayActivity's fields and click handling to its layout. The constructor finds
 * each required view under source, stores it in the activity's fields, and attaches debouncing
 * click listeners to ll1, pay, ll2 and ll3 that all forward to target.onClick. unbind reverses
 * this: it nulls the activity's fields, detaches the listeners, and throws if called a second
 * time.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class OrderOtherPayActivity_ViewBinding implements Unbinder {
  private OrderOtherPayActivity target;

  private View ll1ClickView;

  private View payClickView;

  private View ll2ClickView;

  private View ll3ClickView;

  public OrderOtherPayActivity_ViewBinding(OrderOtherPayActivity target) {
    // The one-argument form uses the activity window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  public OrderOtherPayActivity_ViewBinding(final OrderOtherPayActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is not in the layout or the view has a different
    // type, naming the field in the message.
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'priceTv'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'img1'", ImageView.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img2, "field 'img2'", ImageView.class);
    target.img3 = Utils.findRequiredViewAsType(source, R.id.img3, "field 'img3'", ImageView.class);
    View view;
    // ll1 is both a field and a click target, so the view is looked up once, cast for the field,
    // and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.ll1, "field 'll1' and method 'onClick'");
    target.ll1 = Utils.castView(view, R.id.ll1, "field 'll1'", LinearLayout.class);
    ll1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.ll1View = Utils.findRequiredView(source, R.id.ll1_view, "field 'll1View'");
    // The pay, ll2 and ll3 views are click targets only. Each view is kept solely so that unbind
    // can remove its listener.
    view = Utils.findRequiredView(source, R.id.pay, "method 'onClick'");
    payClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll2, "method 'onClick'");
    ll2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll3, "method 'onClick'");
    ll3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    OrderOtherPayActivity target = this.target;
    // Nulling target marks the binding as cleared, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.priceTv = null;
    target.money = null;
    target.title = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.ll1 = null;
    target.ll1View = null;

    // Removing the listeners stops the views from holding references that lead back to the
    // activity.
    ll1ClickView.setOnClickListener(null);
    ll1ClickView = null;
    payClickView.setOnClickListener(null);
    payClickView = null;
    ll2ClickView.setOnClickListener(null);
    ll2ClickView = null;
    ll3ClickView.setOnClickListener(null);
    ll3ClickView = null;
  }
}
