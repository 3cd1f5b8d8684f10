/*
 * Connects the views of a LinkDetailActivity's layout to the activity's fields and routes clicks
 * on four of them to its single onClick method. The two-argument constructor finds each view by id
 * under a root view, casts it to the field's type and assigns it to the activity. For type_tv,
 * day_tv, fz and wx it also stores the view in a private holder and attaches a debouncing
 * listener. unbind reverses this once: it clears the activity's fields and detaches those four
 * listeners.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class LinkDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; unbind treats null here as "already unbound".
   */
  private LinkDetailActivity target;

  /**
   * View holders exist only for views that got a click listener, so unbind can detach them; plain
   * fields such as priceTv need no holder.
   */
  private View typeTvView;

  private View dayTvView;

  private View fzView;

  private View wxView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or every required lookup fails.
   */
  public LinkDetailActivity_ViewBinding(LinkDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LinkDetailActivity_ViewBinding(final LinkDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is absent under source; the
    // description string is used only in that error message.
    view = Utils.findRequiredView(source, R.id.type_tv, "field 'typeTv' and method 'onClick'");
    // castView turns a wrong view type into an IllegalStateException that names the field, instead
    // of a bare ClassCastException.
    target.typeTv = Utils.castView(view, R.id.type_tv, "field 'typeTv'", TextView.class);
    typeTvView = view;
    // All four listeners call the same target.onClick, so the activity must tell the views apart
    // by view id; the debouncing base class drops a repeat click that arrives before the main
    // thread re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.day_tv, "field 'dayTv' and method 'onClick'");
    target.dayTv = Utils.castView(view, R.id.day_tv, "field 'dayTv'", TextView.class);
    dayTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler are found and cast in one call and get no holder field.
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'priceTv'", TextView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    target.statusLL = Utils.findRequiredViewAsType(source, R.id.status_LL, "field 'statusLL'", LinearLayout.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'dateTv'", TextView.class);
    target.dayLL = Utils.findRequiredViewAsType(source, R.id.day_ll, "field 'dayLL'", LinearLayout.class);
    target.dateLL = Utils.findRequiredViewAsType(source, R.id.date_ll, "field 'dateLL'", LinearLayout.class);
    target.coinNumsLL = Utils.findRequiredViewAsType(source, R.id.coinNums_ll, "field 'coinNumsLL'", LinearLayout.class);
    target.coinNums = Utils.findRequiredViewAsType(source, R.id.coinNums, "field 'coinNums'", EditText.class);
    target.bili = Utils.findRequiredViewAsType(source, R.id.bili, "field 'bili'", TextView.class);
    target.biliLL = Utils.findRequiredViewAsType(source, R.id.bili_ll, "field 'biliLL'", LinearLayout.class);
    target.sysLL = Utils.findRequiredViewAsType(source, R.id.sys_ll, "field 'sysLL'", LinearLayout.class);
    target.sysTv = Utils.findRequiredViewAsType(source, R.id.sys_tv, "field 'sysTv'", TextView.class);
    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.description_tv, "field 'descriptionTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fz, "field 'fz' and method 'onClick'");
    target.fz = Utils.castView(view, R.id.fz, "field 'fz'", TextView.class);
    fzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wx, "field 'wx' and method 'onClick'");
    target.wx = Utils.castView(view, R.id.wx, "field 'wx'", TextView.class);
    wxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target into a local before clearing the field so the rest of the method can still
    // reach the activity.
    LinkDetailActivity target = this.target;
    // A second unbind call fails here, because the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeTv = null;
    target.dayTv = null;
    target.priceTv = null;
    target.nameTv = null;
    target.timeTv = null;
    target.statusLL = null;
    target.phone = null;
    target.dateTv = null;
    target.dayLL = null;
    target.dateLL = null;
    target.coinNumsLL = null;
    target.coinNums = null;
    target.bili = null;
    target.biliLL = null;
    target.sysLL = null;
    target.sysTv = null;
    target.descriptionTv = null;
    target.fz = null;
    target.wx = null;

    // The anonymous listeners capture the activity, so detaching them keeps the views from holding
    // a reference to it after unbind.
    typeTvView.setOnClickListener(null);
    typeTvView = null;
    dayTvView.setOnClickListener(null);
    dayTvView = null;
    fzView.setOnClickListener(null);
    fzView = null;
    wxView.setOnClickListener(null);
    wxView = null;
  }
}
