/*
 * Connects MyInvitationListActivity's annotated fields and click handler to the views under a
 * given root. Each required view is looked up by id, cast where a field needs it, and given a
 * debouncing click listener that forwards to target.onClick. Every view that got a listener is
 * kept in a field so unbind can detach it. The constructor must run after the layout exists, and
 * unbind clears the activity's fields and listeners and may be called only once.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class MyInvitationListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private MyInvitationListActivity target;

  private View memberTvView;

  private View haveTimeView;

  private View noHaveTimeView;

  private View yaoqingImgView;

  private View tv1View;

  private View haveTimeTitleView;

  private View noHaveTimeTitleView;

  private View sousuoView;

  @UiThread
  public MyInvitationListActivity_ViewBinding(MyInvitationListActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyInvitationListActivity_ViewBinding(final MyInvitationListActivity target, View source) {
    this.target = target;

    View view;
    // The description string is reported if the id is missing, naming both the field and the
    // method that needed the view.
    view = Utils.findRequiredView(source, R.id.member_tv, "field 'memberTv' and method 'onClick'");
    target.memberTv = Utils.castView(view, R.id.member_tv, "field 'memberTv'", TextView.class);
    memberTvView = view;
    // Every listener forwards to the one onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.have_time, "field 'haveTimeTv' and method 'onClick'");
    target.haveTimeTv = Utils.castView(view, R.id.have_time, "field 'haveTimeTv'", TextView.class);
    haveTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.no_have_time, "field 'noHaveTimeTv' and method 'onClick'");
    target.noHaveTimeTv = Utils.castView(view, R.id.no_have_time, "field 'noHaveTimeTv'", TextView.class);
    noHaveTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These two get no listener here; the text watcher and clear action are attached in the
    // activity's initView.
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchEt'", EditText.class);
    target.searchDelete = Utils.findRequiredViewAsType(source, R.id.search_delete, "field 'searchDelete'", ImageView.class);
    // This view and the ones after it have no field in the activity and are kept only so unbind
    // can detach their listeners.
    view = Utils.findRequiredView(source, R.id.yaoqing_img, "method 'onClick'");
    yaoqingImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv1, "method 'onClick'");
    tv1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.have_time_title, "method 'onClick'");
    haveTimeTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.no_have_time_title, "method 'onClick'");
    noHaveTimeTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sousuo, "method 'onClick'");
    sousuoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyInvitationListActivity target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields so it no longer references the bound views.
    target.memberTv = null;
    target.haveTimeTv = null;
    target.noHaveTimeTv = null;
    target.searchEt = null;
    target.searchDelete = null;

    // Removes each click listener so the views stop forwarding to the activity after unbinding.
    memberTvView.setOnClickListener(null);
    memberTvView = null;
    haveTimeView.setOnClickListener(null);
    haveTimeView = null;
    noHaveTimeView.setOnClickListener(null);
    noHaveTimeView = null;
    yaoqingImgView.setOnClickListener(null);
    yaoqingImgView = null;
    tv1View.setOnClickListener(null);
    tv1View = null;
    haveTimeTitleView.setOnClickListener(null);
    haveTimeTitleView = null;
    noHaveTimeTitleView.setOnClickListener(null);
    noHaveTimeTitleView = null;
    sousuoView.setOnClickListener(null);
    sousuoView = null;
  }
}
