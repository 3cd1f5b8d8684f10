/*
 * ButterKnife binding for EncyclopeDetailActivity. The constructor looks up fifteen views by id
 * and assigns them straight to the activity's package-private fields, and unbind clears those
 * fields and drops the activity reference.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class EncyclopeDetailActivity_ViewBinding implements Unbinder {
  private EncyclopeDetailActivity target;

  /**
   * The single-argument form searches the activity window's decor view, so it only finds views
   * after setContentView.
   */
  public EncyclopeDetailActivity_ViewBinding(EncyclopeDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EncyclopeDetailActivity_ViewBinding(EncyclopeDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field name if the id is absent from the layout
    // or the view has another type, so every id here must exist in the inflated layout.
    target.showImg = Utils.findRequiredViewAsType(source, R.id.show_img, "field 'showImg'", ImageView.class);
    target.projectDesc = Utils.findRequiredViewAsType(source, R.id.project_desc, "field 'projectDesc'", TextView.class);
    target.projectGood = Utils.findRequiredViewAsType(source, R.id.project_good, "field 'projectGood'", TextView.class);
    target.projectBad = Utils.findRequiredViewAsType(source, R.id.project_bad, "field 'projectBad'", TextView.class);
    target.projectNot = Utils.findRequiredViewAsType(source, R.id.project_not, "field 'projectNot'", TextView.class);
    target.projectWell = Utils.findRequiredViewAsType(source, R.id.project_well, "field 'projectWell'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.titleTv1 = Utils.findRequiredViewAsType(source, R.id.title_tv1, "field 'titleTv1'", TextView.class);
    target.titleTv2 = Utils.findRequiredViewAsType(source, R.id.title_tv2, "field 'titleTv2'", TextView.class);
    target.titleTv3 = Utils.findRequiredViewAsType(source, R.id.title_tv3, "field 'titleTv3'", TextView.class);
    target.titleTv4 = Utils.findRequiredViewAsType(source, R.id.title_tv4, "field 'titleTv4'", TextView.class);
    target.titleTv7 = Utils.findRequiredViewAsType(source, R.id.title_tv7, "field 'titleTv7'", TextView.class);
    target.ll3 = Utils.findRequiredViewAsType(source, R.id.ll3, "field 'll3'", LinearLayout.class);
    target.ll4 = Utils.findRequiredViewAsType(source, R.id.ll4, "field 'll4'", LinearLayout.class);
    target.ll5 = Utils.findRequiredViewAsType(source, R.id.ll5, "field 'll5'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    EncyclopeDetailActivity target = this.target;
    // A second unbind throws; target is cleared before the fields so the binding holds no
    // reference to the activity afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these fields from the activity fails with a NullPointerException.
    target.showImg = null;
    target.projectDesc = null;
    target.projectGood = null;
    target.projectBad = null;
    target.projectNot = null;
    target.projectWell = null;
    target.recyclerView = null;
    target.titleTv1 = null;
    target.titleTv2 = null;
    target.titleTv3 = null;
    target.titleTv4 = null;
    target.titleTv7 = null;
    target.ll3 = null;
    target.ll4 = null;
    target.ll5 = null;
  }
}
