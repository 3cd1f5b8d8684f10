/*
 * Binds OrgDetailActivity's 28 view fields to its layout and routes six clickable views to its
 * onClick. The constructor looks up each id under source, checks its type and stores the view on
 * target. For addressEt, submit, picImg, keyImg, catePicImg and the go_baidumap view, it also adds
 * a debounced listener that calls target.onClick. unbind may be called at most once; it nulls
 * every field and clears each listener, covering the same set of views the constructor touched.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class OrgDetailActivity_ViewBinding implements Unbinder {
  private OrgDetailActivity target;

  private View addressEtClickView;
  private View submitClickView;
  private View picImgClickView;
  private View keyImgClickView;
  private View catePicImgClickView;
  private View goBaidumapClickView;

  public OrgDetailActivity_ViewBinding(OrgDetailActivity target) {
    // Uses the window's decor view as the search root when no view is given.
    this(target, target.getWindow().getDecorView());
  }

  public OrgDetailActivity_ViewBinding(final OrgDetailActivity target, View source) {
    this.target = target;

    View view;
    // Field names need not match ids: orgNameTv comes from the name id and orgPeriod1 from
    // org_period. The quoted text names the field in the error raised when a required view is
    // absent or of another type.
    target.orgNameTv = Utils.findRequiredViewAsType(source, R.id.name, "field 'orgNameTv'", TextView.class);
    // A view that is both a field and a click source is found once and cast to the field type. It
    // is then kept in a ClickView field for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.address_et, "field 'addressEt' and method 'onClick'");
    target.addressEt = Utils.castView(view, R.id.address_et, "field 'addressEt'", TextView.class);
    addressEtClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.areaTv = Utils.findRequiredViewAsType(source, R.id.area_tv, "field 'areaTv'", TextView.class);
    target.orgQuality = Utils.findRequiredViewAsType(source, R.id.org_quality, "field 'orgQuality'", TextView.class);
    target.orgQuality2 = Utils.findRequiredViewAsType(source, R.id.org_quality2, "field 'orgQuality2'", TextView.class);
    target.orgCertification = Utils.findRequiredViewAsType(source, R.id.org_certification, "field 'orgCertification'", TextView.class);
    target.orgCertification2 = Utils.findRequiredViewAsType(source, R.id.org_certification2, "field 'orgCertification2'", TextView.class);
    target.orgServe1 = Utils.findRequiredViewAsType(source, R.id.org_serve1, "field 'orgServe1'", TextView.class);
    target.orgServe2 = Utils.findRequiredViewAsType(source, R.id.org_serve2, "field 'orgServe2'", TextView.class);
    target.orgPeriod1 = Utils.findRequiredViewAsType(source, R.id.org_period, "field 'orgPeriod1'", TextView.class);
    target.orgPeriod2 = Utils.findRequiredViewAsType(source, R.id.org_period2, "field 'orgPeriod2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    submitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.scale = Utils.findRequiredViewAsType(source, R.id.scale, "field 'scale'", TextView.class);
    target.ticketSales = Utils.findRequiredViewAsType(source, R.id.ticketSales, "field 'ticketSales'", TextView.class);
    target.cooperationDesc = Utils.findRequiredViewAsType(source, R.id.cooperationDesc, "field 'cooperationDesc'", TextView.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", TextView.class);
    target.projectRecyclerview = Utils.findRequiredViewAsType(source, R.id.project_recyclerview, "field 'projectRecyclerview'", RecyclerView.class);
    target.emRecyclerview = Utils.findRequiredViewAsType(source, R.id.em_recyclerview, "field 'emRecyclerview'", RecyclerView.class);
    target.myDetailLL = Utils.findRequiredViewAsType(source, R.id.my_detail_ll, "field 'myDetailLL'", LinearLayout.class);
    target.picLL = Utils.findRequiredViewAsType(source, R.id.pic_ll, "field 'picLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.pic_img, "field 'picImg' and method 'onClick'");
    target.picImg = Utils.castView(view, R.id.pic_img, "field 'picImg'", ImageView.class);
    picImgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.keyLL = Utils.findRequiredViewAsType(source, R.id.key_ll, "field 'keyLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.key_img, "field 'keyImg' and method 'onClick'");
    target.keyImg = Utils.castView(view, R.id.key_img, "field 'keyImg'", ImageView.class);
    keyImgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.catePicLL = Utils.findRequiredViewAsType(source, R.id.cate_pic_ll, "field 'catePicLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.cate_pic_img, "field 'catePicImg' and method 'onClick'");
    target.catePicImg = Utils.castView(view, R.id.cate_pic_img, "field 'catePicImg'", ImageView.class);
    catePicImgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // nameET, phoneET and vxET are typed as TextView, so the cast also accepts any subclass of
    // TextView placed at those ids in the layout.
    target.nameET = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameET'", TextView.class);
    target.phoneET = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneET'", TextView.class);
    target.vxET = Utils.findRequiredViewAsType(source, R.id.vx_et, "field 'vxET'", TextView.class);
    // The map view gets a click listener but no field on target.
    view = Utils.findRequiredView(source, R.id.go_baidumap, "method 'onClick'");
    goBaidumapClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    OrgDetailActivity target = this.target;
    // Throws on a second call, because target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing has to cover every field set in the constructor, or the activity keeps references
    // to views after unbinding. A field added there needs a matching line here.
    target.orgNameTv = null;
    target.addressEt = null;
    target.areaTv = null;
    target.orgQuality = null;
    target.orgQuality2 = null;
    target.orgCertification = null;
    target.orgCertification2 = null;
    target.orgServe1 = null;
    target.orgServe2 = null;
    target.orgPeriod1 = null;
    target.orgPeriod2 = null;
    target.submit = null;
    target.scale = null;
    target.ticketSales = null;
    target.cooperationDesc = null;
    target.remark = null;
    target.projectRecyclerview = null;
    target.emRecyclerview = null;
    target.myDetailLL = null;
    target.picLL = null;
    target.picImg = null;
    target.keyLL = null;
    target.keyImg = null;
    target.catePicLL = null;
    target.catePicImg = null;
    target.nameET = null;
    target.phoneET = null;
    target.vxET = null;

    // Each stored click view has its listener removed before the reference is dropped. These six
    // must match the six listeners set in the constructor.
    addressEtClickView.setOnClickListener(null);
    addressEtClickView = null;
    submitClickView.setOnClickListener(null);
    submitClickView = null;
    picImgClickView.setOnClickListener(null);
    picImgClickView = null;
    keyImgClickView.setOnClickListener(null);
    keyImgClickView = null;
    catePicImgClickView.setOnClickListener(null);
    catePicImgClickView = null;
    goBaidumapClickView.setOnClickListener(null);
    goBaidumapClickView = null;
  }
}
