/*
 * Looks up the views of WatermarkChangeTypeActivity's layout by resource id, stores them in the
 * activity's fields, and attaches click handlers that all forward to the activity's single onClick
 * method. The constructor does every lookup and listener registration at once, so the layout must
 * already be inflated under the source view. A missing id or a wrong view type stops the binding
 * with an exception that names the field. The private View fields keep the clickable views only so
 * that unbind can detach their listeners. unbind then nulls every bound field and listener, and
 * may run only once per instance.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

/**
 * Implements ButterKnife's Unbinder, so the activity can hold this object and release all of its
 * bindings in one call.
 */
public class WatermarkChangeTypeActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings have already
   * been released.
   */
  private WatermarkChangeTypeActivity target;

  /**
   * Kept only so that unbind can remove the click listener set on ll1; the same view is also
   * stored in the activity's ll1 field.
   */
  private View ll1ClickView;

  private View ll2ClickView;

  private View ll3ClickView;

  /**
   * The text_rl1 to text_rl11 and rl1 to rl9 views are held only here, not in activity fields,
   * because they are bound only for their clicks. These references are the only way unbind can
   * reach those views.
   */
  private View textRl1View;

  private View textRl2View;

  private View textRl3View;

  private View textRl4View;

  private View textRl5View;

  private View textRl6View;

  private View textRl7View;

  private View textRl8View;

  private View textRl9View;

  private View textRl10View;

  private View textRl11View;

  private View rl1View;

  private View rl2View;

  private View rl3View;

  private View rl4View;

  private View rl5View;

  private View rl6View;

  private View rl7View;

  private View rl8View;

  private View rl9View;

  /**
   * Uses the window's decor view as the search root, so lookups cover the whole window. The
   * activity must have set its content view before this runs, or the first required lookup fails.
   */
  public WatermarkChangeTypeActivity_ViewBinding(WatermarkChangeTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for each id. The final target parameter is captured by every
   * listener below, so clicks still reach the activity through that captured reference.
   */
  public WatermarkChangeTypeActivity_ViewBinding(final WatermarkChangeTypeActivity target,
      View source) {
    // Stored so that unbind can find the activity later and detect a second call.
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent under source,
    // using the quoted description in its message. It also throws if the view found is not of the
    // requested class.
    target.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", ImageView.class);
    target.shuiyin = Utils.findRequiredViewAsType(source, R.id.shuiyin, "field 'shuiyin'", ImageView.class);
    // root_rl is bound as a plain ViewGroup, so any layout subclass passes the type check.
    target.mViewGroup = Utils.findRequiredViewAsType(source, R.id.root_rl, "field 'mViewGroup'", ViewGroup.class);
    // ll1 is both a field and a click source, so it is looked up once with findRequiredView and
    // then cast, rather than looked up twice. The description names both uses so an error message
    // points at each.
    view = Utils.findRequiredView(source, R.id.ll1, "field 'll1' and method 'onClick'");
    target.ll1 = Utils.castView(view, R.id.ll1, "field 'll1'", LinearLayout.class);
    ll1ClickView = view;
    // DebouncingOnClickListener filters repeated clicks that arrive in quick succession before it
    // passes the view to doClick, so a fast double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed through unchanged, so the activity's onClick must tell the 23
        // click sources apart, for example by the view's id.
        target.onClick(clicked);
      }
    });
    // Views bound without a listener need no matching private field here, because unbind only has
    // to null their activity fields.
    target.zitiHS = Utils.findRequiredViewAsType(source, R.id.ziti_hs, "field 'zitiHS'", HorizontalScrollView.class);
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'img1'", ImageView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.textSelImg1 = Utils.findRequiredViewAsType(source, R.id.text_sel_img1, "field 'textSelImg1'", ImageView.class);
    target.textSelImg2 = Utils.findRequiredViewAsType(source, R.id.text_sel_img2, "field 'textSelImg2'", ImageView.class);
    target.textSelImg3 = Utils.findRequiredViewAsType(source, R.id.text_sel_img3, "field 'textSelImg3'", ImageView.class);
    target.textSelImg4 = Utils.findRequiredViewAsType(source, R.id.text_sel_img4, "field 'textSelImg4'", ImageView.class);
    target.textSelImg5 = Utils.findRequiredViewAsType(source, R.id.text_sel_img5, "field 'textSelImg5'", ImageView.class);
    target.textSelImg6 = Utils.findRequiredViewAsType(source, R.id.text_sel_img6, "field 'textSelImg6'", ImageView.class);
    target.textSelImg7 = Utils.findRequiredViewAsType(source, R.id.text_sel_img7, "field 'textSelImg7'", ImageView.class);
    target.textSelImg8 = Utils.findRequiredViewAsType(source, R.id.text_sel_img8, "field 'textSelImg8'", ImageView.class);
    target.textSelImg9 = Utils.findRequiredViewAsType(source, R.id.text_sel_img9, "field 'textSelImg9'", ImageView.class);
    target.textSelImg10 = Utils.findRequiredViewAsType(source, R.id.text_sel_img10, "field 'textSelImg10'", ImageView.class);
    target.textSelImg11 = Utils.findRequiredViewAsType(source, R.id.text_sel_img11, "field 'textSelImg11'", ImageView.class);
    target.textVipImg1 = Utils.findRequiredViewAsType(source, R.id.text_vip_img1, "field 'textVipImg1'", ImageView.class);
    target.textVipImg2 = Utils.findRequiredViewAsType(source, R.id.text_vip_img2, "field 'textVipImg2'", ImageView.class);
    target.textVipImg3 = Utils.findRequiredViewAsType(source, R.id.text_vip_img3, "field 'textVipImg3'", ImageView.class);
    target.textVipImg4 = Utils.findRequiredViewAsType(source, R.id.text_vip_img4, "field 'textVipImg4'", ImageView.class);
    target.textVipImg5 = Utils.findRequiredViewAsType(source, R.id.text_vip_img5, "field 'textVipImg5'", ImageView.class);
    target.textVipImg6 = Utils.findRequiredViewAsType(source, R.id.text_vip_img6, "field 'textVipImg6'", ImageView.class);
    target.textVipImg7 = Utils.findRequiredViewAsType(source, R.id.text_vip_img7, "field 'textVipImg7'", ImageView.class);
    // Same pattern as ll1: one lookup serves both the ll2 field and its click listener, and the
    // view is saved for unbind.
    view = Utils.findRequiredView(source, R.id.ll2, "field 'll2' and method 'onClick'");
    target.ll2 = Utils.castView(view, R.id.ll2, "field 'll2'", LinearLayout.class);
    ll2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.touLL = Utils.findRequiredViewAsType(source, R.id.tou_ll, "field 'touLL'", LinearLayout.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img2, "field 'img2'", ImageView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    // Same pattern again for ll3, the third of the three views that are both fields and click
    // sources.
    view = Utils.findRequiredView(source, R.id.ll3, "field 'll3' and method 'onClick'");
    target.ll3 = Utils.castView(view, R.id.ll3, "field 'll3'", LinearLayout.class);
    ll3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // type_cl is bound as a HorizontalScrollView. Changing that layout element to another
    // container type would fail the cast at bind time.
    target.typeCL = Utils.findRequiredViewAsType(source, R.id.type_cl, "field 'typeCL'", HorizontalScrollView.class);
    target.img3 = Utils.findRequiredViewAsType(source, R.id.img3, "field 'img3'", ImageView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    target.typeSelImg1 = Utils.findRequiredViewAsType(source, R.id.type_sel_img1, "field 'typeSelImg1'", ImageView.class);
    target.typeSelImg2 = Utils.findRequiredViewAsType(source, R.id.type_sel_img2, "field 'typeSelImg2'", ImageView.class);
    target.typeSelImg3 = Utils.findRequiredViewAsType(source, R.id.type_sel_img3, "field 'typeSelImg3'", ImageView.class);
    target.typeSelImg4 = Utils.findRequiredViewAsType(source, R.id.type_sel_img4, "field 'typeSelImg4'", ImageView.class);
    target.typeSelImg5 = Utils.findRequiredViewAsType(source, R.id.type_sel_img5, "field 'typeSelImg5'", ImageView.class);
    target.typeSelImg6 = Utils.findRequiredViewAsType(source, R.id.type_sel_img6, "field 'typeSelImg6'", ImageView.class);
    target.typeSelImg7 = Utils.findRequiredViewAsType(source, R.id.type_sel_img7, "field 'typeSelImg7'", ImageView.class);
    target.typeSelImg8 = Utils.findRequiredViewAsType(source, R.id.type_sel_img8, "field 'typeSelImg8'", ImageView.class);
    target.typeSelImg9 = Utils.findRequiredViewAsType(source, R.id.type_sel_img9, "field 'typeSelImg9'", ImageView.class);
    target.shuiyingLL = Utils.findRequiredViewAsType(source, R.id.shuiying_ll, "field 'shuiyingLL'", LinearLayout.class);
    target.seekbarTv = Utils.findRequiredViewAsType(source, R.id.seekbar_tv, "field 'seekbarTv'", TextView.class);
    // The seekbar is only bound here and gets no listener; any change listener has to be attached
    // by the activity itself.
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
    // From here on each id is bound only for its click. findRequiredView is used without a cast,
    // so any View subclass is accepted, and the description names only the method.
    view = Utils.findRequiredView(source, R.id.text_rl1, "method 'onClick'");
    textRl1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_rl2, "method 'onClick'");
    textRl2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_rl3, "method 'onClick'");
    textRl3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_rl4, "method 'onClick'");
    textRl4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_rl5, "method 'onClick'");
    textRl5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_rl6, "method 'onClick'");
    textRl6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_rl7, "method 'onClick'");
    textRl7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_rl8, "method 'onClick'");
    textRl8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_rl9, "method 'onClick'");
    textRl9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_rl10, "method 'onClick'");
    textRl10View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // text_rl11 ends the run of eleven text_rl views, which matches the count of textSelImg1 to
    // textSelImg11. Adding a row needs a new lookup here, a new field above and a matching release
    // in unbind.
    view = Utils.findRequiredView(source, R.id.text_rl11, "method 'onClick'");
    textRl11View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // rl1 to rl9 match in count the typeSelImg1 to typeSelImg9 indicators bound above; each one
    // forwards to the same onClick.
    view = Utils.findRequiredView(source, R.id.rl1, "method 'onClick'");
    rl1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl2, "method 'onClick'");
    rl2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl3, "method 'onClick'");
    rl3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl4, "method 'onClick'");
    rl4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl5, "method 'onClick'");
    rl5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl6, "method 'onClick'");
    rl6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl7, "method 'onClick'");
    rl7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl8, "method 'onClick'");
    rl8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Last registration. If any earlier lookup throws, the constructor never finishes and no
    // Unbinder is returned, so nothing needs unbinding.
    view = Utils.findRequiredView(source, R.id.rl9, "method 'onClick'");
    rl9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Releases everything the constructor set up. A second call throws instead of doing nothing
   * silently.
   */
  @Override
  public void unbind() {
    // Copied to a local because the field is cleared below, before the activity's fields are
    // nulled through this reference.
    WatermarkChangeTypeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field first makes any later call fail the check above.
    this.target = null;

    // Nulling the activity's fields drops its references to the views. Activity code that reads
    // these fields after unbind will get null.
    target.bg = null;
    target.shuiyin = null;
    target.mViewGroup = null;
    target.ll1 = null;
    target.zitiHS = null;
    target.img1 = null;
    target.tv1 = null;
    target.textSelImg1 = null;
    target.textSelImg2 = null;
    target.textSelImg3 = null;
    target.textSelImg4 = null;
    target.textSelImg5 = null;
    target.textSelImg6 = null;
    target.textSelImg7 = null;
    target.textSelImg8 = null;
    target.textSelImg9 = null;
    target.textSelImg10 = null;
    target.textSelImg11 = null;
    target.textVipImg1 = null;
    target.textVipImg2 = null;
    target.textVipImg3 = null;
    target.textVipImg4 = null;
    target.textVipImg5 = null;
    target.textVipImg6 = null;
    target.textVipImg7 = null;
    target.ll2 = null;
    target.touLL = null;
    target.img2 = null;
    target.tv2 = null;
    target.ll3 = null;
    target.typeCL = null;
    target.img3 = null;
    target.tv3 = null;
    target.typeSelImg1 = null;
    target.typeSelImg2 = null;
    target.typeSelImg3 = null;
    target.typeSelImg4 = null;
    target.typeSelImg5 = null;
    target.typeSelImg6 = null;
    target.typeSelImg7 = null;
    target.typeSelImg8 = null;
    target.typeSelImg9 = null;
    target.shuiyingLL = null;
    target.seekbarTv = null;
    target.seekbar = null;

    // Removing each listener cuts the link from the view to the anonymous listener, which holds
    // the activity. Setting the field to null then drops this object's own reference to the view.
    ll1ClickView.setOnClickListener(null);
    ll1ClickView = null;
    ll2ClickView.setOnClickListener(null);
    ll2ClickView = null;
    ll3ClickView.setOnClickListener(null);
    ll3ClickView = null;
    textRl1View.setOnClickListener(null);
    textRl1View = null;
    textRl2View.setOnClickListener(null);
    textRl2View = null;
    textRl3View.setOnClickListener(null);
    textRl3View = null;
    textRl4View.setOnClickListener(null);
    textRl4View = null;
    textRl5View.setOnClickListener(null);
    textRl5View = null;
    textRl6View.setOnClickListener(null);
    textRl6View = null;
    textRl7View.setOnClickListener(null);
    textRl7View = null;
    textRl8View.setOnClickListener(null);
    textRl8View = null;
    textRl9View.setOnClickListener(null);
    textRl9View = null;
    textRl10View.setOnClickListener(null);
    textRl10View = null;
    textRl11View.setOnClickListener(null);
    textRl11View = null;
    rl1View.setOnClickListener(null);
    rl1View = null;
    rl2View.setOnClickListener(null);
    rl2View = null;
    rl3View.setOnClickListener(null);
    rl3View = null;
    rl4View.setOnClickListener(null);
    rl4View = null;
    rl5View.setOnClickListener(null);
    rl5View = null;
    rl6View.setOnClickListener(null);
    rl6View = null;
    rl7View.setOnClickListener(null);
    rl7View = null;
    rl8View.setOnClickListener(null);
    rl8View = null;
    // Each click view saved by the constructor is released in this list. A view registered there
    // but left out here would keep its listener, and through it the activity.
    rl9View.setOnClickListener(null);
    rl9View = null;
  }
}
