/*
 * Connects MyGoldCoinDialogActivity's annotated fields and its onClick handler to the views of its
 * layout. The constructor looks up each view in the source view, keeps the six clickable ones, and
 * gives each a listener that forwards to target.onClick. unbind reverses this. The lookups are
 * required, so a missing id makes the constructor fail instead of leaving a null field.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.ui.view.CustomGridView;

public class MyGoldCoinDialogActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to detect a second call.
   */
  private MyGoldCoinDialogActivity target;

  /**
   * The click views are kept so that unbind can detach their listeners.
   */
  private View ll1View;

  private View noView;

  private View ll2View;

  private View ll3View;

  private View xieyiView;

  private View personalKaiView;

  public MyGoldCoinDialogActivity_ViewBinding(MyGoldCoinDialogActivity target) {
    // Given only the activity, the whole window decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public MyGoldCoinDialogActivity_ViewBinding(final MyGoldCoinDialogActivity target, View source) {
    this.target = target;

    View view;
    target.customGridView = Utils.findRequiredViewAsType(source, R.id.custom_gridView, "field 'customGridView'", CustomGridView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'img1'", ImageView.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img2, "field 'img2'", ImageView.class);
    target.img3 = Utils.findRequiredViewAsType(source, R.id.img3, "field 'img3'", ImageView.class);
    // ll1 is both a field and a click target, so it is found once, cast, and reused for the
    // listener.
    view = Utils.findRequiredView(source, R.id.ll1, "field 'll1' and method 'onClick'");
    target.ll1 = Utils.castView(view, R.id.ll1, "field 'll1'", LinearLayout.class);
    ll1View = view;
    // DebouncingOnClickListener ignores further clicks until a re-enable posted to the main thread
    // has run. This comes on top of the isFastClick check inside onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // no, ll2, ll3, xieyi_tv and personal_kai_tv have no fields and are found only so they can
    // receive the listener.
    view = Utils.findRequiredView(source, R.id.no, "method 'onClick'");
    noView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll2, "method 'onClick'");
    ll2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll3, "method 'onClick'");
    ll3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.xieyi_tv, "method 'onClick'");
    xieyiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_kai_tv, "method 'onClick'");
    personalKaiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MyGoldCoinDialogActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the views.
    target.customGridView = null;
    target.money = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.ll1 = null;

    // Removing the listeners means the views no longer reach the activity through the anonymous
    // listener classes.
    ll1View.setOnClickListener(null);
    ll1View = null;
    noView.setOnClickListener(null);
    noView = null;
    ll2View.setOnClickListener(null);
    ll2View = null;
    ll3View.setOnClickListener(null);
    ll3View = null;
    xieyiView.setOnClickListener(null);
    xieyiView = null;
    personalKaiView.setOnClickListener(null);
    personalKaiView = null;
  }
}
