/*
 * Connects DailiDetailActivity's view fields to the views in its layout and routes clicks on the
 * visibility icon to the activity's onClick. The constructor looks up each view by id and checks
 * its type. unbind later clears those fields and the click listener, so the activity no longer
 * holds the views.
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

public class DailiDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is what marks the bindings as cleared.
   */
  private DailiDetailActivity target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View isShowImgClickView;

  public DailiDetailActivity_ViewBinding(DailiDetailActivity target) {
    // Uses the window's decor view as the root for all id lookups.
    this(target, target.getWindow().getDecorView());
  }

  public DailiDetailActivity_ViewBinding(final DailiDetailActivity target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field if the id is absent or the view
    // has the wrong type. The layout ids and these field types must therefore stay in step.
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
    target.selImg = Utils.findRequiredViewAsType(source, R.id.sel_img, "field 'selImg'", ImageView.class);
    // Looked up as a plain View first, so the same reference serves both the field and the click
    // listener.
    View view = Utils.findRequiredView(source, R.id.is_show_img, "field 'isShowImg' and method 'onClick'");
    target.isShowImg = Utils.castView(view, R.id.is_show_img, "field 'isShowImg'", ImageView.class);
    isShowImgClickView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before passing the click to the
    // activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.btLL = Utils.findRequiredViewAsType(source, R.id.bt_ll, "field 'btLL'", LinearLayout.class);
    target.delete1 = Utils.findRequiredViewAsType(source, R.id.delete1, "field 'delete1'", ImageView.class);
    target.delete2 = Utils.findRequiredViewAsType(source, R.id.delete2, "field 'delete2'", ImageView.class);
    target.delete3 = Utils.findRequiredViewAsType(source, R.id.delete3, "field 'delete3'", ImageView.class);
  }

  @Override
  public void unbind() {
    DailiDetailActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
    target.btLL = null;
    target.delete1 = null;
    target.delete2 = null;
    target.delete3 = null;

    // Detaching the listener releases the anonymous class, which holds a reference to the
    // activity.
    isShowImgClickView.setOnClickListener(null);
    isShowImgClickView = null;
  }
}
