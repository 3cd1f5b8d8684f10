/*
 * Connects WatermarkTypeActivity's fields to views in its layout and sends taps on the five bottom
 * images, delete_tv and sel_img to the activity's onClick. The constructor must run after the
 * layout is set, since every lookup is required and fails on a missing id or a wrong view type.
 * unbind undoes the binding and may be called only once.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class WatermarkTypeActivity_ViewBinding implements Unbinder {
  /**
   * unbind clears this first, so a second unbind call finds null and throws.
   */
  private WatermarkTypeActivity target;

  /**
   * Kept apart from the activity's fields so unbind can still remove click listeners after it has
   * nulled those fields; delete_tv and sel_img have no field in the activity, so these are their
   * only references.
   */
  private View bottomImg1View;

  private View bottomImg2View;

  private View bottomImg3View;

  private View bottomImg4View;

  private View bottomImg5View;

  private View deleteTvView;

  private View selImgView;

  public WatermarkTypeActivity_ViewBinding(WatermarkTypeActivity target) {
    // Looks in the whole window's decor view, so the ids may sit anywhere in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public WatermarkTypeActivity_ViewBinding(final WatermarkTypeActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error raised when the id is missing, naming the field
    // or method that needed it.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.bottom_img1, "field 'bottomImg1' and method 'onClick'");
    // castView checks that the found view is an ImageView before assigning it, so a layout with
    // another view type fails here instead of later.
    target.bottomImg1 = Utils.castView(view, R.id.bottom_img1, "field 'bottomImg1'", ImageView.class);
    bottomImg1View = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeat clicks before doClick runs;
    // every bound view calls the same onClick, which tells them apart by getId.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_img2, "field 'bottomImg2' and method 'onClick'");
    target.bottomImg2 = Utils.castView(view, R.id.bottom_img2, "field 'bottomImg2'", ImageView.class);
    bottomImg2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_img3, "field 'bottomImg3' and method 'onClick'");
    target.bottomImg3 = Utils.castView(view, R.id.bottom_img3, "field 'bottomImg3'", ImageView.class);
    bottomImg3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_img4, "field 'bottomImg4' and method 'onClick'");
    target.bottomImg4 = Utils.castView(view, R.id.bottom_img4, "field 'bottomImg4'", ImageView.class);
    bottomImg4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_img5, "field 'bottomImg5' and method 'onClick'");
    target.bottomImg5 = Utils.castView(view, R.id.bottom_img5, "field 'bottomImg5'", ImageView.class);
    bottomImg5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    deleteTvView = Utils.findRequiredView(source, R.id.delete_tv, "method 'onClick'");
    deleteTvView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    selImgView = Utils.findRequiredView(source, R.id.sel_img, "method 'onClick'");
    selImgView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    WatermarkTypeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.bottomImg1 = null;
    target.bottomImg2 = null;
    target.bottomImg3 = null;
    target.bottomImg4 = null;
    target.bottomImg5 = null;

    // Listeners are removed from the views themselves so the views stop calling into the activity
    // after unbind.
    bottomImg1View.setOnClickListener(null);
    bottomImg1View = null;
    bottomImg2View.setOnClickListener(null);
    bottomImg2View = null;
    bottomImg3View.setOnClickListener(null);
    bottomImg3View = null;
    bottomImg4View.setOnClickListener(null);
    bottomImg4View = null;
    bottomImg5View.setOnClickListener(null);
    bottomImg5View = null;
    deleteTvView.setOnClickListener(null);
    deleteTvView = null;
    selImgView.setOnClickListener(null);
    selImgView = null;
  }
}
