/*
 * Connects a SetStaffNameActivity to its layout. The code field, the image and its container are
 * looked up and stored in the activity. The next, no-code and save views are looked up only to
 * send their taps to the activity's onClick. unbind, allowed once, clears the stored fields and
 * removes the three listeners.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class SetStaffNameActivity_ViewBinding implements Unbinder {
  private SetStaffNameActivity target;

  private View viewNextTv;

  private View viewNocodeTv;

  private View viewSave;

  public SetStaffNameActivity_ViewBinding(SetStaffNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequired call throws if its id is missing, so a layout lacking any of these six views
   * fails at bind time.
   */
  public SetStaffNameActivity_ViewBinding(final SetStaffNameActivity target, View source) {
    this.target = target;

    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.erweimaImg = Utils.findRequiredViewAsType(source, R.id.erweima_img, "field 'erweimaImg'", ImageView.class);
    target.erweimaLL = Utils.findRequiredViewAsType(source, R.id.erweima_ll, "field 'erweimaLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.next_tv, "method 'onClick'");
    viewNextTv = view;
    // DebouncingOnClickListener drops a tap that follows another too closely, so a double tap does
    // not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.nocode_tv, "method 'onClick'");
    viewNocodeTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "method 'onClick'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SetStaffNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.erweimaImg = null;
    target.erweimaLL = null;

    // These three views are held only by this object, so these fields are the one way to detach
    // their listeners.
    viewNextTv.setOnClickListener(null);
    viewNextTv = null;
    viewNocodeTv.setOnClickListener(null);
    viewNocodeTv = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
