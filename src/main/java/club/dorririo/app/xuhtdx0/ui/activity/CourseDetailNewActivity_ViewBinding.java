/*
 * Puts CourseDetailNewActivity's views into its fields and sends clicks on four of those views to
 * the activity's onClick. unbind later undoes all of this. The one-argument constructor searches
 * under the window's decor view. The two-argument constructor does the work, and fails through
 * Utils.findRequiredView when a required id is missing from the layout. The four clicked views are
 * kept in fields so unbind can detach their listeners, and unbind may run only once.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

import com.flyco.tablayout.SlidingTabLayout;

public class CourseDetailNewActivity_ViewBinding implements Unbinder {
  private CourseDetailNewActivity target;

  /**
   * Kept only so unbind can remove the listener. pay_tv and evaluate_ll are clicked too, but no
   * activity field receives them.
   */
  private View videoImgView;
  private View playImgView;
  private View payTvView;
  private View evaluateLlView;

  public CourseDetailNewActivity_ViewBinding(CourseDetailNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CourseDetailNewActivity_ViewBinding(final CourseDetailNewActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.video_img, "field 'videoImg' and method 'onClick'");
    target.videoImg = Utils.castView(view, R.id.video_img, "field 'videoImg'", ImageView.class);
    videoImgView = view;
    // All four listeners call the same target.onClick, so the activity has to tell the views apart
    // by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_img, "field 'playImg' and method 'onClick'");
    target.playImg = Utils.castView(view, R.id.play_img, "field 'playImg'", ImageView.class);
    playImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These views are only stored, with no listener. findRequiredViewAsType both finds the view
    // and checks its class.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.payPirceTv = Utils.findRequiredViewAsType(source, R.id.pay_pirce_tv, "field 'payPirceTv'", TextView.class);
    target.bodyLL = Utils.findRequiredViewAsType(source, R.id.bodyll, "field 'bodyLL'", LinearLayout.class);
    target.videoViewRl = Utils.findRequiredViewAsType(source, R.id.video_view_rl, "field 'videoViewRl'", RelativeLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appBarLayout'", AppBarLayout.class);
    // pay_tv is looked up only for its click, so the activity gets no field for it.
    view = Utils.findRequiredView(source, R.id.pay_tv, "method 'onClick'");
    payTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.evaluate_ll, "method 'onClick'");
    evaluateLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CourseDetailNewActivity target = this.target;
    // The first unbind nulls target, so a second call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoImg = null;
    target.playImg = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.payPirceTv = null;
    target.bodyLL = null;
    target.videoViewRl = null;
    target.appBarLayout = null;

    // The listeners are removed so these views stop referring to the anonymous listeners, which
    // hold the activity.
    videoImgView.setOnClickListener(null);
    videoImgView = null;
    playImgView.setOnClickListener(null);
    playImgView = null;
    payTvView.setOnClickListener(null);
    payTvView = null;
    evaluateLlView.setOnClickListener(null);
    evaluateLlView = null;
  }
}
