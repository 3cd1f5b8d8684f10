/*
 * Binds CashWithdrawalActivity's six view fields to views found by id under the given root and
 * clears them again on unbind. The one-argument constructor uses the window's decor view as that
 * root. Each lookup is required and typed, so a missing id or a wrong view class fails at bind
 * time, and the message names the field. No click listeners are set here;
 * CashWithdrawalActivity.initView attaches them itself.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.ui.view.AmountEditText;

public class CashWithdrawalActivity_ViewBinding implements Unbinder {
  private CashWithdrawalActivity target;

  public CashWithdrawalActivity_ViewBinding(CashWithdrawalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CashWithdrawalActivity_ViewBinding(CashWithdrawalActivity target, View source) {
    this.target = target;

    target.accountLL = Utils.findRequiredViewAsType(source, R.id.account_ll, "field 'accountLL'", LinearLayout.class);
    target.accountTv = Utils.findRequiredViewAsType(source, R.id.account_tv, "field 'accountTv'", TextView.class);
    target.priceEt = Utils.findRequiredViewAsType(source, R.id.price_et, "field 'priceEt'", AmountEditText.class);
    target.allPriceTv = Utils.findRequiredViewAsType(source, R.id.all_price_tv, "field 'allPriceTv'", TextView.class);
    target.myPriceTv = Utils.findRequiredViewAsType(source, R.id.my_price_tv, "field 'myPriceTv'", TextView.class);
    target.okTv = Utils.findRequiredViewAsType(source, R.id.ok_tv, "field 'okTv'", TextView.class);
  }

  @Override
  public void unbind() {
    CashWithdrawalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of clearing the fields twice.
    this.target = null;

    target.accountLL = null;
    target.accountTv = null;
    target.priceEt = null;
    target.allPriceTv = null;
    target.myPriceTv = null;
    target.okTv = null;
  }
}
