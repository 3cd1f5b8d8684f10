/*
 * Connects the two image fields of VipTeamSettingActivity to the views production_status_img and
 * dw_status_img, found under the window's decor view or a given root, and clears them on unbind.
 * findRequiredViewAsType fails if a view is missing or has another type.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class VipTeamSettingActivity_ViewBinding implements Unbinder {
  private VipTeamSettingActivity target;

  public VipTeamSettingActivity_ViewBinding(VipTeamSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VipTeamSettingActivity_ViewBinding(VipTeamSettingActivity target, View source) {
    this.target = target;

    target.productionStatusImg = Utils.findRequiredViewAsType(source, R.id.production_status_img, "field 'productionStatusImg'", ImageView.class);
    target.dwStatusImg = Utils.findRequiredViewAsType(source, R.id.dw_status_img, "field 'dwStatusImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    VipTeamSettingActivity target = this.target;
    // A second unbind throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productionStatusImg = null;
    target.dwStatusImg = null;
  }
}
