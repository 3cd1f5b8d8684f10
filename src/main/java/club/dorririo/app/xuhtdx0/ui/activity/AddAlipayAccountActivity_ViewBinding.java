package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

/**
 * Binds the views of AddAlipayAccountActivity (its @BindView fields) and routes the add_tv tap to
 * onClick, which handles it.
 */
public class AddAlipayAccountActivity_ViewBinding implements Unbinder {
  private AddAlipayAccountActivity target;

  private View viewAddTv;

  public AddAlipayAccountActivity_ViewBinding(AddAlipayAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddAlipayAccountActivity_ViewBinding(final AddAlipayAccountActivity target, View source) {
    this.target = target;

    target.accountEt = Utils.findRequiredViewAsType(source, R.id.account_et, "field 'accountEt'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.add_tv, "field 'addTv' and method 'onClick'");
    target.addTv = Utils.castView(view, R.id.add_tv, "field 'addTv'", TextView.class);
    viewAddTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", EditText.class);
  }

  @Override
  public void unbind() {
    AddAlipayAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountEt = null;
    target.addTv = null;
    target.nameEt = null;

    viewAddTv.setOnClickListener(null);
    viewAddTv = null;
  }
}
