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

/**
 * Binds SettingActivity's view fields and routes every clickable view's taps to
 * SettingActivity.onClick. It is created by ButterKnife.bind and released by unbind.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Each clickable view is kept in its own field only so that unbind can detach its listener.
   */
  private View view2131362907;

  private View view2131364038;

  private View view2131362944;

  private View view2131362128;

  private View view2131362359;

  private View view2131364086;

  private View view2131364091;

  private View view2131362893;

  private View view2131362096;

  private View view2131362094;

  private View view2131361827;

  private View view2131362390;

  private View view2131364039;

  private View view2131364103;

  private View view2131362108;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Binds against the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout. The quoted text names the
    // field in that error.
    target.versionTv = Utils.findRequiredViewAsType(source, R.id.version_tv, "field 'versionTv'", TextView.class);
    // This view both fills a field and forwards clicks, so it is looked up once and cast
    // afterwards.
    view = Utils.findRequiredView(source, R.id.password_status_tv, "field 'passwordStatusTv' and method 'onClick'");
    target.passwordStatusTv = Utils.castView(view, R.id.password_status_tv, "field 'passwordStatusTv'", TextView.class);
    view2131362907 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks shared across all bound views. This
    // comes on top of the isFastClick checks in onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.switchLL = Utils.findRequiredViewAsType(source, R.id.switch_ll, "field 'switchLL'", LinearLayout.class);
    target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
    target.switchView = Utils.findRequiredViewAsType(source, R.id.switch_view, "field 'switchView'", Switch.class);
    view = Utils.findRequiredView(source, R.id.wifi_status_tv, "field 'wifiStatusTv' and method 'onClick'");
    target.wifiStatusTv = Utils.castView(view, R.id.wifi_status_tv, "field 'wifiStatusTv'", TextView.class);
    view2131364038 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The phone text is itself clickable and shares the change-phone branch in onClick.
    view = Utils.findRequiredView(source, R.id.phone, "field 'phoneTv' and method 'onClick'");
    target.phoneTv = Utils.castView(view, R.id.phone, "field 'phoneTv'", TextView.class);
    view2131362944 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.chengnuoAuditTv = Utils.findRequiredViewAsType(source, R.id.chengnuo_audit_tv, "field 'chengnuoAuditTv'", TextView.class);
    // btll is bound here but gets no click listener.
    target.btll = Utils.findRequiredViewAsType(source, R.id.btll, "field 'btll'", LinearLayout.class);
    // Views bound only for clicks have no target field. They are reachable only through the stored
    // view reference.
    view = Utils.findRequiredView(source, R.id.clear_cache_ll, "method 'onClick'");
    view2131362128 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_tv, "method 'onClick'");
    view2131362359 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yhxy_tv, "method 'onClick'");
    view2131364086 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yszc_tv, "method 'onClick'");
    view2131364091 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.out_tv, "method 'onClick'");
    view2131362893 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_phone_tv, "method 'onClick'");
    view2131362096 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_password_tv, "method 'onClick'");
    view2131362094 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_tv, "method 'onClick'");
    view2131361827 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.genxin_ll, "method 'onClick'");
    view2131362390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi_tv, "method 'onClick'");
    view2131364039 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zhuxiao_tv, "method 'onClick'");
    view2131364103 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chengnuo_tv, "method 'onClick'");
    view2131362108 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Can be called once. A second call throws because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a later unbind fails fast instead of touching released views.
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.versionTv = null;
    target.passwordStatusTv = null;
    target.switchLL = null;
    target.view1 = null;
    target.switchView = null;
    target.wifiStatusTv = null;
    target.phoneTv = null;
    target.chengnuoAuditTv = null;
    target.btll = null;

    // Listeners are removed before the references are dropped, so the views stop calling back into
    // the activity.
    view2131362907.setOnClickListener(null);
    view2131362907 = null;
    view2131364038.setOnClickListener(null);
    view2131364038 = null;
    view2131362944.setOnClickListener(null);
    view2131362944 = null;
    view2131362128.setOnClickListener(null);
    view2131362128 = null;
    view2131362359.setOnClickListener(null);
    view2131362359 = null;
    view2131364086.setOnClickListener(null);
    view2131364086 = null;
    view2131364091.setOnClickListener(null);
    view2131364091 = null;
    view2131362893.setOnClickListener(null);
    view2131362893 = null;
    view2131362096.setOnClickListener(null);
    view2131362096 = null;
    view2131362094.setOnClickListener(null);
    view2131362094 = null;
    view2131361827.setOnClickListener(null);
    view2131361827 = null;
    view2131362390.setOnClickListener(null);
    view2131362390 = null;
    view2131364039.setOnClickListener(null);
    view2131364039 = null;
    view2131364103.setOnClickListener(null);
    view2131364103 = null;
    view2131362108.setOnClickListener(null);
    view2131362108 = null;
  }
}
