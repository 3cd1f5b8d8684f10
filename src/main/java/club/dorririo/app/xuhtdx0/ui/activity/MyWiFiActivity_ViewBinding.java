/*
 * Wires MyWiFiActivity to its layout. It assigns the three ImageView fields and forwards clicks on
 * those images and on the three row containers to the activity's onClick. Each clicked view is
 * kept in its own field so that unbind can remove its listener later. unbind clears the activity's
 * fields, detaches all six listeners and fails if called a second time.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class MyWiFiActivity_ViewBinding implements Unbinder {
  /**
   * Set to null first in unbind; a null value marks the bindings as already cleared.
   */
  private MyWiFiActivity target;

  private View wifiImg1ClickView;
  private View wifiImg2ClickView;
  private View wifiImg3ClickView;
  private View wifiLl1ClickView;
  private View wifiLl2ClickView;
  private View wifiLl3ClickView;

  public MyWiFiActivity_ViewBinding(MyWiFiActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public MyWiFiActivity_ViewBinding(final MyWiFiActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with this description if the id is absent from source, so every
    // listed view must exist in the layout.
    view = Utils.findRequiredView(source, R.id.wifi_img1, "field 'wifiImg1' and method 'onClick'");
    target.wifiImg1 = Utils.castView(view, R.id.wifi_img1, "field 'wifiImg1'", ImageView.class);
    wifiImg1ClickView = view;
    // ButterKnife's debouncing listener ignores a click that follows another too quickly, then
    // passes the view to onClick, which dispatches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi_img2, "field 'wifiImg2' and method 'onClick'");
    target.wifiImg2 = Utils.castView(view, R.id.wifi_img2, "field 'wifiImg2'", ImageView.class);
    wifiImg2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi_img3, "field 'wifiImg3' and method 'onClick'");
    target.wifiImg3 = Utils.castView(view, R.id.wifi_img3, "field 'wifiImg3'", ImageView.class);
    wifiImg3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The row containers only get click listeners; the activity holds no fields for them.
    view = Utils.findRequiredView(source, R.id.wifi_ll1, "method 'onClick'");
    wifiLl1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi_ll2, "method 'onClick'");
    wifiLl2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi_ll3, "method 'onClick'");
    wifiLl3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyWiFiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The three image fields are the only activity fields this binding sets, so they are the only
    // ones reset.
    target.wifiImg1 = null;
    target.wifiImg2 = null;
    target.wifiImg3 = null;

    wifiImg1ClickView.setOnClickListener(null);
    wifiImg1ClickView = null;
    wifiImg2ClickView.setOnClickListener(null);
    wifiImg2ClickView = null;
    wifiImg3ClickView.setOnClickListener(null);
    wifiImg3ClickView = null;
    wifiLl1ClickView.setOnClickListener(null);
    wifiLl1ClickView = null;
    wifiLl2ClickView.setOnClickListener(null);
    wifiLl2ClickView = null;
    wifiLl3ClickView.setOnClickListener(null);
    wifiLl3ClickView = null;
  }
}
