/*
 * ButterKnife binding for SetNameActivity: it assigns the required et_name field and sends next_tv
 * clicks through a DebouncingOnClickListener to the activity's onClick. The next_tv view is kept
 * only so unbind can remove its listener. unbind nulls etName, and calling it twice throws
 * IllegalStateException.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class SetNameActivity_ViewBinding implements Unbinder {
  private SetNameActivity target;

  private View viewNextTv;

  public SetNameActivity_ViewBinding(SetNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SetNameActivity_ViewBinding(SetNameActivity target, View source) {
    this.target = target;

    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    // next_tv gets no field in the activity, only the click handler.
    view = Utils.findRequiredView(source, R.id.next_tv, "method 'onClick'");
    viewNextTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SetNameActivity target = this.target;
    // Bindings can be cleared only once; this throws if unbind was already called.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;

    viewNextTv.setOnClickListener(null);
    viewNextTv = null;
  }
}
