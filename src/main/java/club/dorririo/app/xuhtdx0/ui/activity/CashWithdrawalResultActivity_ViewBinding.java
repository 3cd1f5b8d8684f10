/*
 * Binds CashWithdrawalResultActivity's amount, account and confirm views by id and routes confirm
 * taps to the activity's onClick, then undoes both on unbind.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class CashWithdrawalResultActivity_ViewBinding implements Unbinder {
  private CashWithdrawalResultActivity target;

  /**
   * Keeps the confirm view separately so unbind can still remove its listener after the target's
   * fields are cleared.
   */
  private View okTvView;

  public CashWithdrawalResultActivity_ViewBinding(CashWithdrawalResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CashWithdrawalResultActivity_ViewBinding(final CashWithdrawalResultActivity target,
      View source) {
    this.target = target;

    target.accountTv = Utils.findRequiredViewAsType(source, R.id.account_tv, "field 'accountTv'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'priceTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ok_tv, "field 'okTv' and method 'onClick'");
    target.okTv = Utils.castView(view, R.id.ok_tv, "field 'okTv'", TextView.class);
    okTvView = view;
    // DebouncingOnClickListener drops further taps until the main thread runs the re-enable it
    // posts, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CashWithdrawalResultActivity target = this.target;
    // A null target means unbind already ran, and the throw keeps the listener removal below from
    // running on a cleared view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountTv = null;
    target.priceTv = null;
    target.okTv = null;

    okTvView.setOnClickListener(null);
    okTvView = null;
  }
}
