/*
 * Connects the views of the organisation edit screen to the fields of an OrgEditActivity and
 * routes their clicks to its onClick. The constructor looks each view up by id under a root view,
 * casts it to the field's declared type and assigns it. Thirteen of the views also get a
 * debouncing click listener, and those views are also kept in this object's own fields. unbind
 * must be called at most once after construction: it clears the activity's fields, detaches every
 * listener added here and drops the activity reference.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.ui.view.AmountEditText;
import club.dorririo.app.xuhtdx0.ui.view.CustomGridView;

/**
 * Implements ButterKnife's Unbinder so the owner can release all of these bindings through that
 * interface alone.
 */
public class OrgEditActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private OrgEditActivity target;

  /**
   * Clickable views are held here as well as in the activity's fields. That lets unbind detach
   * listeners even from the three views (add_Project, add_Em, look_demo) that have no matching
   * field on the activity.
   */
  private View czView;

  private View addProjectView;

  private View addEmView;

  private View goBaiDuMapView;

  private View lookDemoView;

  private View keyLLView;

  private View catePicLLView;

  private View picImgView;

  private View keyImgView;

  private View picLLView;

  private View areaTvView;

  private View catePicImgView;

  private View submitView;

  /**
   * Uses the window's decor view as the lookup root, so each id below may sit anywhere in the
   * activity's window. The content view must already be set, or the required lookups fail.
   */
  public OrgEditActivity_ViewBinding(OrgEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequired call throws an IllegalStateException, whose message includes the quoted
   * description, when the id is absent. castView and findRequiredViewAsType also throw when the
   * view is not of the requested class. A layout change that drops or retypes one of these ids
   * therefore fails here at bind time, not later as a null field.
   */
  public OrgEditActivity_ViewBinding(final OrgEditActivity target, View source) {
    this.target = target;

    // Reused holder: each clickable view is first found as a plain View and kept here. It is then
    // cast for the activity's field, stored in this object's own field and given a listener.
    View view;
    target.scrollView1 = Utils.findRequiredViewAsType(source, R.id.scrollView1, "field 'scrollView1'", ScrollView.class);
    target.scrollView2 = Utils.findRequiredViewAsType(source, R.id.scrollView2, "field 'scrollView2'", ScrollView.class);
    target.scrollView3 = Utils.findRequiredViewAsType(source, R.id.scrollView3, "field 'scrollView3'", ScrollView.class);
    target.orgNameET = Utils.findRequiredViewAsType(source, R.id.name, "field 'orgNameET'", EditText.class);
    target.addressEt = Utils.findRequiredViewAsType(source, R.id.address_et, "field 'addressEt'", EditText.class);
    // The description names both the field and onClick because this single lookup serves both
    // bindings.
    view = Utils.findRequiredView(source, R.id.go_baidumap, "field 'goBaiDuMap' and method 'onClick'");
    target.goBaiDuMap = Utils.castView(view, R.id.go_baidumap, "field 'goBaiDuMap'", TextView.class);
    goBaiDuMapView = view;
    // The listener captures the final target parameter, and every clickable view forwards to the
    // same target.onClick, so the activity must tell them apart by v.getId().
    // DebouncingOnClickListener shares one enabled flag across all its instances and resets it
    // with a runnable posted after each click. A double tap, on the same view or another bound
    // view, therefore runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.loctionName = Utils.findRequiredViewAsType(source, R.id.loction_name, "field 'loctionName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.area_tv, "field 'areaTv' and method 'onClick'");
    target.areaTv = Utils.castView(view, R.id.area_tv, "field 'areaTv'", TextView.class);
    areaTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.orgQuality = Utils.findRequiredViewAsType(source, R.id.org_quality, "field 'orgQuality'", CustomGridView.class);
    target.orgCertification = Utils.findRequiredViewAsType(source, R.id.org_certification, "field 'orgCertification'", CustomGridView.class);
    target.orgServe = Utils.findRequiredViewAsType(source, R.id.org_serve, "field 'orgServe'", CustomGridView.class);
    target.orgPeriod = Utils.findRequiredViewAsType(source, R.id.org_period, "field 'orgPeriod'", CustomGridView.class);
    target.t1 = Utils.findRequiredViewAsType(source, R.id.t1, "field 't1'", TextView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.t2 = Utils.findRequiredViewAsType(source, R.id.t2, "field 't2'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.t3 = Utils.findRequiredViewAsType(source, R.id.t3, "field 't3'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    // stepView1 and stepView2 are stored as plain View with no cast, so any view class in the
    // layout is accepted for these ids.
    target.stepView1 = Utils.findRequiredView(source, R.id.step_view1, "field 'stepView1'");
    target.stepView2 = Utils.findRequiredView(source, R.id.step_view2, "field 'stepView2'");
    view = Utils.findRequiredView(source, R.id.cz, "field 'cz' and method 'onClick'");
    target.cz = Utils.castView(view, R.id.cz, "field 'cz'", TextView.class);
    czView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.scale = Utils.findRequiredViewAsType(source, R.id.scale, "field 'scale'", EditText.class);
    target.ticketSales = Utils.findRequiredViewAsType(source, R.id.ticketSales, "field 'ticketSales'", AmountEditText.class);
    target.cooperationDesc = Utils.findRequiredViewAsType(source, R.id.cooperationDesc, "field 'cooperationDesc'", EditText.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", EditText.class);
    target.projectRecyclerview = Utils.findRequiredViewAsType(source, R.id.project_recyclerview, "field 'projectRecyclerview'", RecyclerView.class);
    target.emRecyclerview = Utils.findRequiredViewAsType(source, R.id.em_recyclerview, "field 'emRecyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.pic_ll, "field 'picLL' and method 'onClick'");
    target.picLL = Utils.castView(view, R.id.pic_ll, "field 'picLL'", LinearLayout.class);
    picLLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pic_img, "field 'picImg' and method 'onClick'");
    target.picImg = Utils.castView(view, R.id.pic_img, "field 'picImg'", ImageView.class);
    picImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.key_ll, "field 'keyLL' and method 'onClick'");
    target.keyLL = Utils.castView(view, R.id.key_ll, "field 'keyLL'", LinearLayout.class);
    keyLLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.key_img, "field 'keyImg' and method 'onClick'");
    target.keyImg = Utils.castView(view, R.id.key_img, "field 'keyImg'", ImageView.class);
    keyImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cate_pic_ll, "field 'catePicLL' and method 'onClick'");
    target.catePicLL = Utils.castView(view, R.id.cate_pic_ll, "field 'catePicLL'", LinearLayout.class);
    catePicLLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cate_pic_img, "field 'catePicImg' and method 'onClick'");
    target.catePicImg = Utils.castView(view, R.id.cate_pic_img, "field 'catePicImg'", ImageView.class);
    catePicImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.nameET = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameET'", EditText.class);
    target.phoneET = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneET'", EditText.class);
    target.vxET = Utils.findRequiredViewAsType(source, R.id.vx_et, "field 'vxET'", EditText.class);
    // add_Project, add_Em and look_demo are bound for clicks only. The activity gets no field for
    // them, so addProjectView, addEmView and lookDemoView are their only references here.
    view = Utils.findRequiredView(source, R.id.add_Project, "method 'onClick'");
    addProjectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_Em, "method 'onClick'");
    addEmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.look_demo, "method 'onClick'");
    lookDemoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local and nulling this.target before anything else makes a second call throw,
    // instead of running again against a cleared activity.
    OrgEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity no longer holds any of the bound views.
    target.scrollView1 = null;
    target.scrollView2 = null;
    target.scrollView3 = null;
    target.orgNameET = null;
    target.addressEt = null;
    target.goBaiDuMap = null;
    target.loctionName = null;
    target.areaTv = null;
    target.orgQuality = null;
    target.orgCertification = null;
    target.orgServe = null;
    target.orgPeriod = null;
    target.t1 = null;
    target.tv1 = null;
    target.t2 = null;
    target.tv2 = null;
    target.t3 = null;
    target.tv3 = null;
    target.stepView1 = null;
    target.stepView2 = null;
    target.cz = null;
    target.submit = null;
    target.scale = null;
    target.ticketSales = null;
    target.cooperationDesc = null;
    target.remark = null;
    target.projectRecyclerview = null;
    target.emRecyclerview = null;
    target.picLL = null;
    target.picImg = null;
    target.keyLL = null;
    target.keyImg = null;
    target.catePicLL = null;
    target.catePicImg = null;
    target.nameET = null;
    target.phoneET = null;
    target.vxET = null;

    // Removing each listener breaks the reference that view holds, through its anonymous listener,
    // to the activity. These fields are all non-null at this point because the constructor either
    // assigned every one or threw.
    goBaiDuMapView.setOnClickListener(null);
    goBaiDuMapView = null;
    areaTvView.setOnClickListener(null);
    areaTvView = null;
    czView.setOnClickListener(null);
    czView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    picLLView.setOnClickListener(null);
    picLLView = null;
    picImgView.setOnClickListener(null);
    picImgView = null;
    keyLLView.setOnClickListener(null);
    keyLLView = null;
    keyImgView.setOnClickListener(null);
    keyImgView = null;
    catePicLLView.setOnClickListener(null);
    catePicLLView = null;
    catePicImgView.setOnClickListener(null);
    catePicImgView = null;
    addProjectView.setOnClickListener(null);
    addProjectView = null;
    addEmView.setOnClickListener(null);
    addEmView = null;
    lookDemoView.setOnClickListener(null);
    lookDemoView = null;
  }
}
