/*
 * Binds the login screen's views to LoginActivity and funnels clicks on ten of them into its one
 * onClick method. The constructor looks up each view under the root, casts and stores twelve of
 * them in the activity's fields, and attaches debouncing listeners. Four of the clickable views,
 * forget_password_tv, login_tv, phonelogin and wxlogin, get a listener but no field. unbind clears
 * the twelve fields, detaches the ten listeners, and throws if called a second time.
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

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * One holder for each of the ten views with a listener, so unbind can detach them; the EditTexts
   * and layouts have none.
   */
  private View tvGetCodeView;

  private View checkBoxView;

  private View createTvView;

  private View type1View;

  private View type2View;

  private View showImgView;

  private View forgetPasswordTvView;

  private View loginTvView;

  private View phoneLoginView;

  private View wxLoginView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // The window's decor view is the search root, so the content view must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException with this description if the id is
    // missing, and a wrong view type is reported the same way by castView.
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onClick'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    tvGetCodeView = view;
    // Every listener calls the same target.onClick, so the activity must dispatch on the clicked
    // view's id; the debouncing base class drops a repeat click that comes before the main thread
    // re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_box, "field 'checkBox' and method 'onClick'");
    // check_box is bound as an ImageView and made clickable, unlike the EditTexts below, which
    // only become fields.
    target.checkBox = Utils.castView(view, R.id.check_box, "field 'checkBox'", ImageView.class);
    checkBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The three input fields are found and cast in one step and get no listener or holder.
    target.etP = Utils.findRequiredViewAsType(source, R.id.et_p, "field 'etP'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.create_tv, "field 'createTv' and method 'onClick'");
    target.createTv = Utils.castView(view, R.id.create_tv, "field 'createTv'", TextView.class);
    createTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.zhuceTv = Utils.findRequiredViewAsType(source, R.id.zhuce_tv, "field 'zhuceTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.type1, "field 'type1' and method 'onClick'");
    target.type1 = Utils.castView(view, R.id.type1, "field 'type1'", TextView.class);
    type1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.type2, "field 'type2' and method 'onClick'");
    target.type2 = Utils.castView(view, R.id.type2, "field 'type2'", TextView.class);
    type2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // typell1 and typell2 are plain LinearLayout fields with no click handling.
    target.typell1 = Utils.findRequiredViewAsType(source, R.id.type_ll1, "field 'typell1'", LinearLayout.class);
    target.typell2 = Utils.findRequiredViewAsType(source, R.id.type_ll2, "field 'typell2'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.show_img, "field 'showImg' and method 'onClick'");
    target.showImg = Utils.castView(view, R.id.show_img, "field 'showImg'", ImageView.class);
    showImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only the listener is attached here, so the activity has no field for this view and unbind
    // nulls nothing for it in the target.
    view = Utils.findRequiredView(source, R.id.forget_password_tv, "method 'onClick'");
    forgetPasswordTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_tv, "method 'onClick'");
    loginTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phonelogin, "method 'onClick'");
    phoneLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wxlogin, "method 'onClick'");
    wxLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target to a local so its fields can still be cleared after the shared field is
    // set to null.
    LoginActivity target = this.target;
    // The null check makes a second unbind fail here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All twelve fields set in the constructor are cleared, including the three EditTexts and two
    // layouts that had no listener.
    target.tvGetCode = null;
    target.checkBox = null;
    target.etP = null;
    target.etCode = null;
    target.etPwd = null;
    target.createTv = null;
    target.zhuceTv = null;
    target.type1 = null;
    target.type2 = null;
    target.typell1 = null;
    target.typell2 = null;
    target.showImg = null;

    // Each anonymous listener captures the activity, so detaching all ten releases those
    // references along with the holder fields.
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    checkBoxView.setOnClickListener(null);
    checkBoxView = null;
    createTvView.setOnClickListener(null);
    createTvView = null;
    type1View.setOnClickListener(null);
    type1View = null;
    type2View.setOnClickListener(null);
    type2View = null;
    showImgView.setOnClickListener(null);
    showImgView = null;
    forgetPasswordTvView.setOnClickListener(null);
    forgetPasswordTvView = null;
    loginTvView.setOnClickListener(null);
    loginTvView = null;
    phoneLoginView.setOnClickListener(null);
    phoneLoginView = null;
    wxLoginView.setOnClickListener(null);
    wxLoginView = null;
  }
}
