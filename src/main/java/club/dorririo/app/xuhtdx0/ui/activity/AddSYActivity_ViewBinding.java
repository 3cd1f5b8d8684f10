/*
 * Connects AddSYActivity's recycler, three text views and three check boxes to its fields, and
 * routes clicks on ok_tv to target.onClick. Every lookup is required, so a layout that lacks any
 * of these ids fails at bind time. unbind clears the fields and the single listener, and throws if
 * it is called twice.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class AddSYActivity_ViewBinding implements Unbinder {
  private AddSYActivity target;

  /**
   * ok_tv is the only view given a click listener; this reference lets unbind remove that listener
   * after the activity's okTv field is nulled.
   */
  private View viewOkTv;

  public AddSYActivity_ViewBinding(AddSYActivity target) {
    // Uses the decor view, so it must run after the activity has set its layout.
    this(target, target.getWindow().getDecorView());
  }

  public AddSYActivity_ViewBinding(final AddSYActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ok_tv, "field 'okTv' and method 'onClick'");
    target.okTv = Utils.castView(view, R.id.ok_tv, "field 'okTv'", TextView.class);
    viewOkTv = view;
    // Debounced like the other bindings: a repeat click is ignored until the listener re-enables
    // itself on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", AppCompatCheckBox.class);
    target.xieyiTv = Utils.findRequiredViewAsType(source, R.id.xieyi_tv, "field 'xieyiTv'", TextView.class);
    target.xianCheckBox = Utils.findRequiredViewAsType(source, R.id.xian_check_box, "field 'xianCheckBox'", AppCompatCheckBox.class);
    target.xianColorCheckBox = Utils.findRequiredViewAsType(source, R.id.xiancolor_check_box, "field 'xianColorCheckBox'", AppCompatCheckBox.class);
  }

  @Override
  public void unbind() {
    AddSYActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.okTv = null;
    target.tvProgress = null;
    target.checkBox = null;
    target.xieyiTv = null;
    target.xianCheckBox = null;
    target.xianColorCheckBox = null;

    viewOkTv.setOnClickListener(null);
    viewOkTv = null;
  }
}
