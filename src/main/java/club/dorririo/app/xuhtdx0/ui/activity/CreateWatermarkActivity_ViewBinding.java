/*
 * Binds CreateWatermarkActivity's two input fields, its preview container and its image view, and
 * routes clicks on ok_tv to the activity's onClick. The constructor looks the views up in a source
 * view, which defaults to the decor view. unbind clears the fields and the click listener, and it
 * throws if it runs a second time.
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

public class CreateWatermarkActivity_ViewBinding implements Unbinder {
  private CreateWatermarkActivity target;

  /**
   * Held only so unbind can remove its listener, because the activity has no field for ok_tv.
   */
  private View okTvView;

  public CreateWatermarkActivity_ViewBinding(CreateWatermarkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreateWatermarkActivity_ViewBinding(final CreateWatermarkActivity target, View source) {
    this.target = target;

    View view;
    target.brandEt = Utils.findRequiredViewAsType(source, R.id.brand_et, "field 'brandEt'", EditText.class);
    target.wxEt = Utils.findRequiredViewAsType(source, R.id.wx_et, "field 'wxEt'", EditText.class);
    target.shuiyingLL = Utils.findRequiredViewAsType(source, R.id.shuiying_ll, "field 'shuiyingLL'", LinearLayout.class);
    target.yulan = Utils.findRequiredViewAsType(source, R.id.yulan, "field 'yulan'", ImageView.class);
    // Bound for the click alone; onClick tells it apart by the R.id.ok_tv id.
    view = Utils.findRequiredView(source, R.id.ok_tv, "method 'onClick'");
    okTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CreateWatermarkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call fail the check above.
    this.target = null;

    target.brandEt = null;
    target.wxEt = null;
    target.shuiyingLL = null;
    target.yulan = null;

    okTvView.setOnClickListener(null);
    okTvView = null;
  }
}
