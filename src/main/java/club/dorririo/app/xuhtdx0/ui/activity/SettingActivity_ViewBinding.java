/*
 * Binds SettingActivity's views and click handlers by resource id. The constructor looks up each
 * required view, casts it, and assigns the fields that SettingActivity reads. Every clickable view
 * gets a debouncing listener that forwards to target.onClick, where the id selects the action. A
 * reference to each clickable view is kept so that unbind can detach its listener, and unbind also
 * nulls the activity's fields and may run only once.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings were already released.
   */
  private SettingActivity target;

  /**
   * Each of these view fields holds a clickable view only so that unbind can remove its listener;
   * nothing else reads them.
   */
  private View viewPasswordStatusTv;

  private View viewWifiStatusTv;

  private View viewPhone;

  private View viewClearCacheLl;

  private View viewFeedbackTv;

  private View viewYhxyTv;

  private View viewYszcTv;

  private View viewOutTv;

  private View viewChangePhoneTv;

  private View viewChangePasswordTv;

  private View viewAboutTv;

  private View viewGenxinLl;

  private View viewWifiTv;

  private View viewZhuxiaoTv;

  private View viewChengnuoTv;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // This form searches the window's decor view, so setContentView must have run first or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and its typed variant throw IllegalStateException naming the field when the
    // id is absent from the layout, so a layout edit that drops one of these ids fails at bind
    // time.
    target.versionTv = Utils.findRequiredViewAsType(source, R.id.version_tv, "field 'versionTv'", TextView.class);
    // For views that are both a field and a click target, the lookup is done once and then cast,
    // so the same view object is stored in the field and gets the listener.
    view = Utils.findRequiredView(source, R.id.password_status_tv, "field 'passwordStatusTv' and method 'onClick'");
    target.passwordStatusTv = Utils.castView(view, R.id.password_status_tv, "field 'passwordStatusTv'", TextView.class);
    viewPasswordStatusTv = view;
    // DebouncingOnClickListener drops further clicks until the main thread runs its re-enable
    // post, so a double tap reaches onClick once; onClick adds its own isFastClick check for most
    // ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.switchLL = Utils.findRequiredViewAsType(source, R.id.switch_ll, "field 'switchLL'", LinearLayout.class);
    // view1 is stored as a plain View, so no cast is needed.
    target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
    target.switchView = Utils.findRequiredViewAsType(source, R.id.switch_view, "field 'switchView'", Switch.class);
    view = Utils.findRequiredView(source, R.id.wifi_status_tv, "field 'wifiStatusTv' and method 'onClick'");
    target.wifiStatusTv = Utils.castView(view, R.id.wifi_status_tv, "field 'wifiStatusTv'", TextView.class);
    viewWifiStatusTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone, "field 'phoneTv' and method 'onClick'");
    target.phoneTv = Utils.castView(view, R.id.phone, "field 'phoneTv'", TextView.class);
    viewPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.chengnuoAuditTv = Utils.findRequiredViewAsType(source, R.id.chengnuo_audit_tv, "field 'chengnuoAuditTv'", TextView.class);
    target.btll = Utils.findRequiredViewAsType(source, R.id.btll, "field 'btll'", LinearLayout.class);
    // Click-only views have no field in the activity, so the reference kept here is the only way
    // unbind can reach them.
    view = Utils.findRequiredView(source, R.id.clear_cache_ll, "method 'onClick'");
    viewClearCacheLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_tv, "method 'onClick'");
    viewFeedbackTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yhxy_tv, "method 'onClick'");
    viewYhxyTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yszc_tv, "method 'onClick'");
    viewYszcTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.out_tv, "method 'onClick'");
    viewOutTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_phone_tv, "method 'onClick'");
    viewChangePhoneTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_password_tv, "method 'onClick'");
    viewChangePasswordTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_tv, "method 'onClick'");
    viewAboutTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.genxin_ll, "method 'onClick'");
    viewGenxinLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi_tv, "method 'onClick'");
    viewWifiTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zhuxiao_tv, "method 'onClick'");
    viewZhuxiaoTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chengnuo_tv, "method 'onClick'");
    viewChengnuoTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its hold on the view tree; any later access to them in
    // SettingActivity throws NullPointerException.
    target.versionTv = null;
    target.passwordStatusTv = null;
    target.switchLL = null;
    target.view1 = null;
    target.switchView = null;
    target.wifiStatusTv = null;
    target.phoneTv = null;
    target.chengnuoAuditTv = null;
    target.btll = null;

    // Each listener is removed before its reference is dropped, because the listener captures
    // target and would otherwise keep the activity reachable from the view.
    viewPasswordStatusTv.setOnClickListener(null);
    viewPasswordStatusTv = null;
    viewWifiStatusTv.setOnClickListener(null);
    viewWifiStatusTv = null;
    viewPhone.setOnClickListener(null);
    viewPhone = null;
    viewClearCacheLl.setOnClickListener(null);
    viewClearCacheLl = null;
    viewFeedbackTv.setOnClickListener(null);
    viewFeedbackTv = null;
    viewYhxyTv.setOnClickListener(null);
    viewYhxyTv = null;
    viewYszcTv.setOnClickListener(null);
    viewYszcTv = null;
    viewOutTv.setOnClickListener(null);
    viewOutTv = null;
    viewChangePhoneTv.setOnClickListener(null);
    viewChangePhoneTv = null;
    viewChangePasswordTv.setOnClickListener(null);
    viewChangePasswordTv = null;
    viewAboutTv.setOnClickListener(null);
    viewAboutTv = null;
    viewGenxinLl.setOnClickListener(null);
    viewGenxinLl = null;
    viewWifiTv.setOnClickListener(null);
    viewWifiTv = null;
    viewZhuxiaoTv.setOnClickListener(null);
    viewZhuxiaoTv = null;
    viewChengnuoTv.setOnClickListener(null);
    viewChengnuoTv = null;
  }
}
