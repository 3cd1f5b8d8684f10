/*
 * Connects a PaymentLinkActivity to the views in its layout through ButterKnife. The constructor
 * looks up each required view by id and stores it in the activity's matching field. For six of
 * those views it also attaches a debounced click listener that forwards to target.onClick. Four of
 * the clickable views are also fields on the activity, while fz and wx are only clickable and are
 * kept solely in this object. The root view defaults to the window's decor view, and unbind
 * reverses all of this work and can run only once.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class PaymentLinkActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value afterwards marks the bindings as
   * released.
   */
  private PaymentLinkActivity target;

  /**
   * Clickable views are kept here only so that unbind can detach their listeners later.
   */
  private View typeTvView;
  private View dayTvView;
  private View dateTvView;
  private View sysTvView;
  private View fzView;
  private View wxView;

  public PaymentLinkActivity_ViewBinding(PaymentLinkActivity target) {
    // Searches the whole window, so every id below must exist somewhere in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public PaymentLinkActivity_ViewBinding(final PaymentLinkActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description when the id is absent, so a layout missing any
    // of these ids breaks binding instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.type_tv, "field 'typeTv' and method 'onClick'");
    target.typeTv = Utils.castView(view, R.id.type_tv, "field 'typeTv'", TextView.class);
    typeTvView = view;
    // The debouncing listener ignores clicks that arrive in quick succession. Each listener passes
    // the clicked view, so the activity's single onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.day_tv, "field 'dayTv' and method 'onClick'");
    target.dayTv = Utils.castView(view, R.id.day_tv, "field 'dayTv'", TextView.class);
    dayTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Plain fields are looked up and cast in one call and get no listener.
    target.priceEt = Utils.findRequiredViewAsType(source, R.id.price_et, "field 'priceEt'", EditText.class);
    target.goldMoneyEt = Utils.findRequiredViewAsType(source, R.id.goldprice_et, "field 'goldMoneyEt'", EditText.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.date_tv, "field 'dateTv' and method 'onClick'");
    target.dateTv = Utils.castView(view, R.id.date_tv, "field 'dateTv'", TextView.class);
    dateTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.dayLL = Utils.findRequiredViewAsType(source, R.id.day_ll, "field 'dayLL'", LinearLayout.class);
    target.dateLL = Utils.findRequiredViewAsType(source, R.id.date_ll, "field 'dateLL'", LinearLayout.class);
    target.coinNumsLL = Utils.findRequiredViewAsType(source, R.id.coinNums_ll, "field 'coinNumsLL'", LinearLayout.class);
    target.goldpriceLL = Utils.findRequiredViewAsType(source, R.id.goldprice_ll, "field 'goldpriceLL'", LinearLayout.class);
    target.coinNums = Utils.findRequiredViewAsType(source, R.id.coinNums, "field 'coinNums'", EditText.class);
    target.bili = Utils.findRequiredViewAsType(source, R.id.bili, "field 'bili'", TextView.class);
    target.biliLL = Utils.findRequiredViewAsType(source, R.id.bili_ll, "field 'biliLL'", LinearLayout.class);
    target.sysLL = Utils.findRequiredViewAsType(source, R.id.sys_ll, "field 'sysLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.sys_tv, "field 'sysTv' and method 'onClick'");
    target.sysTv = Utils.castView(view, R.id.sys_tv, "field 'sysTv'", TextView.class);
    sysTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.descriptionEt = Utils.findRequiredViewAsType(source, R.id.description_et, "field 'descriptionEt'", EditText.class);
    // fz and wx have no matching field on the activity; only their click handling is bound.
    view = Utils.findRequiredView(source, R.id.fz, "method 'onClick'");
    fzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.wx, "method 'onClick'");
    wxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    PaymentLinkActivity target = this.target;
    // target is nulled right after this check, so any repeated call to unbind trips it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields lets the views be released while the activity object lives on,
    // so any later access to these fields sees null.
    target.typeTv = null;
    target.dayTv = null;
    target.priceEt = null;
    target.goldMoneyEt = null;
    target.frameLayout = null;
    target.phoneEt = null;
    target.dateTv = null;
    target.dayLL = null;
    target.dateLL = null;
    target.coinNumsLL = null;
    target.goldpriceLL = null;
    target.coinNums = null;
    target.bili = null;
    target.biliLL = null;
    target.sysLL = null;
    target.sysTv = null;
    target.descriptionEt = null;

    // Listeners are removed before the references are dropped, so the views stop holding anonymous
    // classes that capture the activity.
    typeTvView.setOnClickListener(null);
    typeTvView = null;
    dayTvView.setOnClickListener(null);
    dayTvView = null;
    dateTvView.setOnClickListener(null);
    dateTvView = null;
    sysTvView.setOnClickListener(null);
    sysTvView = null;
    fzView.setOnClickListener(null);
    fzView = null;
    wxView.setOnClickListener(null);
    wxView = null;
  }
}
