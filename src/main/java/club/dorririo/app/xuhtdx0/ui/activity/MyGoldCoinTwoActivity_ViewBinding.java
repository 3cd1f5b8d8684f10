/*
 * Connects MyGoldCoinTwoActivity to its layout: it finds views by id, stores them in the
 * activity's fields, and attaches a DebouncingOnClickListener to seven of them that forwards each
 * tap to target.onClick. The clickable views are kept in private fields so that unbind can detach
 * their listeners and clear every reference; unbind may run only once, and a second call throws.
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

public class MyGoldCoinTwoActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it is set to null by unbind, which is how a repeat unbind is detected.
   */
  private MyGoldCoinTwoActivity target;

  /**
   * This and the following View fields hold each clicked view so that unbind can remove its
   * listener.
   */
  private View ll1View;

  private View checkBoxView;

  private View ll2View;

  private View ll3View;

  private View xieyiTvView;

  private View personalKaiTvView;

  private View tvRightView;

  public MyGoldCoinTwoActivity_ViewBinding(MyGoldCoinTwoActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public MyGoldCoinTwoActivity_ViewBinding(final MyGoldCoinTwoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view has the wrong
    // type; the quoted description only labels that error.
    target.customGridView = Utils.findRequiredViewAsType(source, R.id.custom_gridView, "field 'customGridView'", CustomGridView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.giveScan = Utils.findRequiredViewAsType(source, R.id.giveScan, "field 'giveScan'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'img1'", ImageView.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img2, "field 'img2'", ImageView.class);
    target.img3 = Utils.findRequiredViewAsType(source, R.id.img3, "field 'img3'", ImageView.class);
    // ll1 and check_box serve both as fields and as click sources, so each is found once and then
    // cast; the other clickable views are kept only for their listener.
    view = Utils.findRequiredView(source, R.id.ll1, "field 'll1' and method 'onClick'");
    target.ll1 = Utils.castView(view, R.id.ll1, "field 'll1'", LinearLayout.class);
    ll1View = view;
    // DebouncingOnClickListener ignores a click that follows another before the next frame, a
    // second guard beside ActivityUtils.isFastClick in onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_box, "field 'checkBox' and method 'onClick'");
    target.checkBox = Utils.castView(view, R.id.check_box, "field 'checkBox'", ImageView.class);
    checkBoxView = view;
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
    xieyiTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_kai_tv, "method 'onClick'");
    personalKaiTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'onClick'");
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MyGoldCoinTwoActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customGridView = null;
    target.number = null;
    target.giveScan = null;
    target.money = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.ll1 = null;
    target.checkBox = null;

    // Listeners are removed so that the views no longer hold anonymous listeners that reference
    // the activity.
    ll1View.setOnClickListener(null);
    ll1View = null;
    checkBoxView.setOnClickListener(null);
    checkBoxView = null;
    ll2View.setOnClickListener(null);
    ll2View = null;
    ll3View.setOnClickListener(null);
    ll3View = null;
    xieyiTvView.setOnClickListener(null);
    xieyiTvView = null;
    personalKaiTvView.setOnClickListener(null);
    personalKaiTvView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
  }
}
