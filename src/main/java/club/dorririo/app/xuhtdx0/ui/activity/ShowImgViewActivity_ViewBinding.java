/*
 * Fills ShowImgViewActivity's erweimaImg from the erweima_img view and clears it on unbind; a
 * second unbind throws IllegalStateException.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class ShowImgViewActivity_ViewBinding implements Unbinder {
  private ShowImgViewActivity target;

  public ShowImgViewActivity_ViewBinding(ShowImgViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShowImgViewActivity_ViewBinding(ShowImgViewActivity target, View source) {
    this.target = target;

    // Binding fails with the given description if erweima_img is missing or is not an ImageView.
    target.erweimaImg = Utils.findRequiredViewAsType(source, R.id.erweima_img, "field 'erweimaImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    ShowImgViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.erweimaImg = null;
  }
}
