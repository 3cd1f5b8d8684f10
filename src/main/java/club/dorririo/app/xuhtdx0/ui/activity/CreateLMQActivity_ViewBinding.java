/*
 * Binds the views of a CreateLMQActivity layout to the activity's fields and routes clicks on six
 * of them to the activity's single onClick method. The constructor looks up each view by id in a
 * source view, which defaults to the window's decor view, and assigns it to a field of the target.
 * The six clickable views are also kept here so that unbind can detach their listeners. unbind
 * must follow the constructor and may run only once: it clears the target's fields and listeners,
 * and a second call throws.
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
import club.dorririo.app.xuhtdx0.ui.view.AmountEditText;

public class CreateLMQActivity_ViewBinding implements Unbinder {
  private CreateLMQActivity target;

  /**
   * These six views are held only so unbind can remove their click listeners; the target's own
   * fields are cleared separately.
   */
  private View homeImgView;
  private View indexImgView;
  private View createView;
  private View mianView;
  private View shouView;
  private View cancelView;

  /**
   * Searches the activity's decor view, so the activity's content view must already be set, or the
   * required lookups below fail.
   */
  public CreateLMQActivity_ViewBinding(CreateLMQActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreateLMQActivity_ViewBinding(final CreateLMQActivity target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the exception message that ButterKnife raises when the id
    // is missing or the view has another type.
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", EditText.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", EditText.class);
    view = Utils.findRequiredView(source, R.id.home_img, "field 'homeImg' and method 'onClick'");
    target.homeImg = Utils.castView(view, R.id.home_img, "field 'homeImg'", ImageView.class);
    homeImgView = view;
    // A debouncing listener drops a rapid repeat click instead of calling onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six listeners call the same target.onClick, which has to tell the views apart by
        // v.getId().
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.index_img, "field 'indexImg' and method 'onClick'");
    target.indexImg = Utils.castView(view, R.id.index_img, "field 'indexImg'", ImageView.class);
    indexImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.create, "field 'create' and method 'onClick'");
    target.create = Utils.castView(view, R.id.create, "field 'create'", TextView.class);
    createView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mian, "field 'mian' and method 'onClick'");
    target.mian = Utils.castView(view, R.id.mian, "field 'mian'", TextView.class);
    mianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shou, "field 'shou' and method 'onClick'");
    target.shou = Utils.castView(view, R.id.shou, "field 'shou'", TextView.class);
    shouView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.priceEt = Utils.findRequiredViewAsType(source, R.id.price_et, "field 'priceEt'", AmountEditText.class);
    target.jineLL = Utils.findRequiredViewAsType(source, R.id.jine_ll, "field 'jineLL'", LinearLayout.class);
    target.jineLL2 = Utils.findRequiredViewAsType(source, R.id.jine_ll2, "field 'jineLL2'", LinearLayout.class);
    // view1 and view2 are bound as plain View with no cast, so any view type in the layout is
    // accepted.
    target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
    target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
    // cancel has no field on the target; it is bound only for its click, so cancelView is the sole
    // reference kept.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied and this.target nulled before any clearing, so a second unbind call
    // hits the null check and throws.
    CreateLMQActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameEt = null;
    target.remark = null;
    target.homeImg = null;
    target.indexImg = null;
    target.create = null;
    target.mian = null;
    target.shou = null;
    target.priceEt = null;
    target.jineLL = null;
    target.jineLL2 = null;
    target.view1 = null;
    target.view2 = null;

    // Each listener is cleared so the view no longer references the anonymous listener, which
    // captures the target.
    homeImgView.setOnClickListener(null);
    homeImgView = null;
    indexImgView.setOnClickListener(null);
    indexImgView = null;
    createView.setOnClickListener(null);
    createView = null;
    mianView.setOnClickListener(null);
    mianView = null;
    shouView.setOnClickListener(null);
    shouView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
