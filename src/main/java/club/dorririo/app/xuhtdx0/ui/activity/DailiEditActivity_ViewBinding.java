/*
 * Wires DailiEditActivity's view fields to views found by id under a root view, and sends clicks
 * from seven views to the activity's single onClick method. The constructor runs once, usually
 * when the activity is set up. It fills seventeen target fields and attaches a debouncing listener
 * to each clickable view. unbind reverses both steps: it nulls the fields and detaches the
 * listeners. The bound views themselves are not cleared, so unbind must be called at most once per
 * binding.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.ui.view.CustomGridView;

public class DailiEditActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. A null value marks the binding as already cleared.
   */
  private DailiEditActivity target;

  /**
   * The clickable views are kept here so unbind can detach their listeners. delete1, delete2,
   * delete3, cz and submit have no matching field on the activity, so these references are the
   * only handle to them.
   */
  private View selImgView;

  private View isShowImgView;

  private View delete1View;

  private View delete2View;

  private View delete3View;

  private View czView;

  private View submitView;

  /**
   * Searches the window's decor view. It must run after the activity's content view is set, or the
   * required lookups below find nothing and fail.
   */
  public DailiEditActivity_ViewBinding(DailiEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup searches below source. A view that is missing or of the wrong class makes
   * findRequiredView or the cast fail with a message that includes the quoted description.
   */
  public DailiEditActivity_ViewBinding(final DailiEditActivity target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.nameTips = Utils.findRequiredViewAsType(source, R.id.name_tips, "field 'nameTips'", TextView.class);
    target.vxEt = Utils.findRequiredViewAsType(source, R.id.vx_et, "field 'vxEt'", EditText.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
    target.jobYearsGV = Utils.findRequiredViewAsType(source, R.id.job_years, "field 'jobYearsGV'", CustomGridView.class);
    target.monthNumsGV = Utils.findRequiredViewAsType(source, R.id.month_nums, "field 'monthNumsGV'", CustomGridView.class);
    target.hopeScaleGV = Utils.findRequiredViewAsType(source, R.id.hope_scale, "field 'hopeScaleGV'", CustomGridView.class);
    target.agentPeriodGV = Utils.findRequiredViewAsType(source, R.id.agent_period, "field 'agentPeriodGV'", CustomGridView.class);
    target.cityLL1 = Utils.findRequiredViewAsType(source, R.id.city_ll1, "field 'cityLL1'", LinearLayout.class);
    target.name1 = Utils.findRequiredViewAsType(source, R.id.name1, "field 'name1'", TextView.class);
    target.cityLL2 = Utils.findRequiredViewAsType(source, R.id.city_ll2, "field 'cityLL2'", LinearLayout.class);
    target.name2 = Utils.findRequiredViewAsType(source, R.id.name2, "field 'name2'", TextView.class);
    target.cityLL3 = Utils.findRequiredViewAsType(source, R.id.city_ll3, "field 'cityLL3'", LinearLayout.class);
    target.name3 = Utils.findRequiredViewAsType(source, R.id.name3, "field 'name3'", TextView.class);
    // One local is reused for each view that takes a click listener, and each is then stored in
    // its own field.
    View view;
    view = Utils.findRequiredView(source, R.id.sel_img, "field 'selImg' and method 'onClick'");
    target.selImg = Utils.castView(view, R.id.sel_img, "field 'selImg'", ImageView.class);
    selImgView = view;
    // The debouncing listener drops extra clicks that arrive before the click being handled
    // completes. Every listener here calls the same target.onClick with the clicked view, so
    // onClick must tell the seven sources apart itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.is_show_img, "field 'isShowImg' and method 'onClick'");
    target.isShowImg = Utils.castView(view, R.id.is_show_img, "field 'isShowImg'", ImageView.class);
    isShowImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.isShowLL = Utils.findRequiredViewAsType(source, R.id.is_show_ll, "field 'isShowLL'", LinearLayout.class);
    // Only a click handler is bound to this view; no field is set on the activity.
    view = Utils.findRequiredView(source, R.id.delete1, "method 'onClick'");
    delete1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete2, "method 'onClick'");
    delete2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete3, "method 'onClick'");
    delete3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cz, "method 'onClick'");
    czView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "method 'onClick'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    DailiEditActivity target = this.target;
    // A second unbind, or one after the target was lost, throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the binding counts as spent even if a later step
    // throws.
    this.target = null;

    target.name = null;
    target.nameTips = null;
    target.vxEt = null;
    target.phoneEt = null;
    target.jobYearsGV = null;
    target.monthNumsGV = null;
    target.hopeScaleGV = null;
    target.agentPeriodGV = null;
    target.cityLL1 = null;
    target.name1 = null;
    target.cityLL2 = null;
    target.name2 = null;
    target.cityLL3 = null;
    target.name3 = null;
    target.selImg = null;
    target.isShowImg = null;
    target.isShowLL = null;

    // The anonymous listeners capture target. Detaching them stops the views from keeping the
    // activity reachable after unbind.
    selImgView.setOnClickListener(null);
    selImgView = null;
    isShowImgView.setOnClickListener(null);
    isShowImgView = null;
    delete1View.setOnClickListener(null);
    delete1View = null;
    delete2View.setOnClickListener(null);
    delete2View = null;
    delete3View.setOnClickListener(null);
    delete3View = null;
    czView.setOnClickListener(null);
    czView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
