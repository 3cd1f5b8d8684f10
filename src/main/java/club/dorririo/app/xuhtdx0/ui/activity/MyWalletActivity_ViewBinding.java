/*
 * ButterKnife view binding for MyWalletActivity. The constructor looks up each view by id under a
 * root view, writes it into the activity's package-private fields, and attaches click listeners
 * that forward to target.onClick. Seven views get listeners, and only my_psw_ll is both a field
 * and a click source. unbind undoes all of this and may run only once.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

import com.flyco.tablayout.SlidingTabLayout;

public class MyWalletActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind clears it and uses the null to detect a second call.
   */
  private MyWalletActivity target;

  /**
   * These views are kept only so that unbind can detach their click listeners.
   */
  private View myPswLLView;
  private View myJbLlView;
  private View myAccountLlView;
  private View cashWithdrawalView;
  private View cashWithdrawal2View;
  private View goWebView;
  private View tipsView;

  /**
   * Uses the activity's decor view as the search root, so ids anywhere in the window can be found.
   */
  public MyWalletActivity_ViewBinding(MyWalletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyWalletActivity_ViewBinding(final MyWalletActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent. The description string names the field and
    // the method for that error message.
    view = Utils.findRequiredView(source, R.id.my_psw_ll, "field 'myPswLL' and method 'onClick'");
    target.myPswLL = Utils.castView(view, R.id.my_psw_ll, "field 'myPswLL'", LinearLayout.class);
    myPswLLView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, then forwards to the activity's
    // single onClick switch, which tells views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // findRequiredViewAsType combines lookup and cast, and fails with the field name if the view
    // is missing or of the wrong type.
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'priceTv'", TextView.class);
    target.goldTv = Utils.findRequiredViewAsType(source, R.id.gold, "field 'goldTv'", TextView.class);
    target.publishPriceTv = Utils.findRequiredViewAsType(source, R.id.publish_price_tv, "field 'publishPriceTv'", TextView.class);
    target.yaoqingPriceTv = Utils.findRequiredViewAsType(source, R.id.yaoqing_price_tv, "field 'yaoqingPriceTv'", TextView.class);
    target.tixianPriceTv = Utils.findRequiredViewAsType(source, R.id.tixian_price_tv, "field 'tixianPriceTv'", TextView.class);
    target.priceTv2 = Utils.findRequiredViewAsType(source, R.id.price_tv2, "field 'priceTv2'", TextView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.shouru_tv, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.zhichu_tv, "field 'tv2'", TextView.class);
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'img1'", ImageView.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img2, "field 'img2'", ImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    // This view and those below have no field; only their listeners are attached and recorded.
    view = Utils.findRequiredView(source, R.id.my_jb_ll, "method 'onClick'");
    myJbLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_account_ll, "method 'onClick'");
    myAccountLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cash_withdrawal, "method 'onClick'");
    cashWithdrawalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cash_withdrawal2, "method 'onClick'");
    cashWithdrawal2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_web, "method 'onClick'");
    goWebView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tips, "method 'onClick'");
    tipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyWalletActivity target = this.target;
    // A second unbind fails here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to the views.
    target.myPswLL = null;
    target.priceTv = null;
    target.goldTv = null;
    target.publishPriceTv = null;
    target.yaoqingPriceTv = null;
    target.tixianPriceTv = null;
    target.priceTv2 = null;
    target.tv1 = null;
    target.tv2 = null;
    target.img1 = null;
    target.img2 = null;
    target.tabLayout = null;
    target.viewPager = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    myPswLLView.setOnClickListener(null);
    myPswLLView = null;
    myJbLlView.setOnClickListener(null);
    myJbLlView = null;
    myAccountLlView.setOnClickListener(null);
    myAccountLlView = null;
    cashWithdrawalView.setOnClickListener(null);
    cashWithdrawalView = null;
    cashWithdrawal2View.setOnClickListener(null);
    cashWithdrawal2View = null;
    goWebView.setOnClickListener(null);
    goWebView = null;
    tipsView.setOnClickListener(null);
    tipsView = null;
  }
}
