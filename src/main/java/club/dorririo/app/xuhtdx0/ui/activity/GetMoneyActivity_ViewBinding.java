/*
 * Binds GetMoneyActivity to its layout: the sign-in view is stored in qiandaoTv and, together with
 * the publish and invite views, is routed to the activity's onClick through debouncing listeners.
 * The one-argument constructor searches the window's decor view, and a missing id makes
 * findRequiredView throw. unbind clears the field and detaches all three listeners once; a second
 * call throws IllegalStateException.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class GetMoneyActivity_ViewBinding implements Unbinder {
  private GetMoneyActivity target;

  /**
   * Held only so unbind can detach their listeners; the publish and invite views have no field in
   * the activity.
   */
  private View qiandaoView;
  private View fabuView;
  private View yaoqingView;

  public GetMoneyActivity_ViewBinding(GetMoneyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GetMoneyActivity_ViewBinding(final GetMoneyActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.qiandao_tv, "field 'qiandaoTv' and method 'onClick'");
    target.qiandaoTv = Utils.castView(view, R.id.qiandao_tv, "field 'qiandaoTv'", TextView.class);
    qiandaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fabu_tv, "method 'onClick'");
    fabuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.yaoqing_tv, "method 'onClick'");
    yaoqingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    GetMoneyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above instead of
    // repeating the cleanup.
    this.target = null;

    target.qiandaoTv = null;

    qiandaoView.setOnClickListener(null);
    qiandaoView = null;
    fabuView.setOnClickListener(null);
    fabuView = null;
    yaoqingView.setOnClickListener(null);
    yaoqingView = null;
  }
}
