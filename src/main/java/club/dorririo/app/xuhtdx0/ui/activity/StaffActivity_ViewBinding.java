/*
 * ButterKnife binding for StaffActivity. It looks up five required views in source and gives each
 * a DebouncingOnClickListener that forwards the click to target.onClick, where the view id picks
 * the action. unbind removes those listeners and drops all references.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class StaffActivity_ViewBinding implements Unbinder {
  private StaffActivity target;

  private View shuiyinLlView;

  private View anliLlView;

  private View orderTvView;

  private View payTvView;

  private View tvView;

  /**
   * The one-argument form binds against the activity's whole decor view.
   */
  public StaffActivity_ViewBinding(StaffActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StaffActivity_ViewBinding(final StaffActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, using the given description
    // in the message.
    view = Utils.findRequiredView(source, R.id.shuiyin_ll, "method 'onClick'");
    shuiyinLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.anli_ll, "method 'onClick'");
    anliLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_tv, "method 'onClick'");
    orderTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_tv, "method 'onClick'");
    payTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv, "method 'onClick'");
    tvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind call throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    shuiyinLlView.setOnClickListener(null);
    shuiyinLlView = null;
    anliLlView.setOnClickListener(null);
    anliLlView = null;
    orderTvView.setOnClickListener(null);
    orderTvView = null;
    payTvView.setOnClickListener(null);
    payTvView = null;
    tvView.setOnClickListener(null);
    tvView = null;
  }
}
