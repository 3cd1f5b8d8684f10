/*
 * Binds the course screen's views by id onto its fields and sends clicks from the cover image,
 * play button, pay button and comment bar to the activity's onClick through debouncing listeners.
 * unbind reverses this, nulling the fields and detaching each listener; it can run only once per
 * binding.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

import com.dueeeke.videoplayer.player.IjkVideoView;
import com.flyco.tablayout.SlidingTabLayout;

public class CourseDetailActivity_ViewBinding implements Unbinder {
  private CourseDetailActivity target;

  private View videoImgClickView;
  private View playImgClickView;
  private View payTvClickView;
  private View evaluateLlClickView;

  /**
   * Binds against the window's decor view, so every id is searched in the whole screen.
   */
  public CourseDetailActivity_ViewBinding(CourseDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CourseDetailActivity_ViewBinding(final CourseDetailActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if a view is absent from the layout, naming the field in the
    // message.
    target.ijkVideoView = Utils.findRequiredViewAsType(source, R.id.ijkVideoView, "field 'ijkVideoView'", IjkVideoView.class);
    view = Utils.findRequiredView(source, R.id.video_img, "field 'videoImg' and method 'onClick'");
    target.videoImg = Utils.castView(view, R.id.video_img, "field 'videoImg'", ImageView.class);
    // Each view with a listener is kept so unbind can detach it later.
    videoImgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_img, "field 'playImg' and method 'onClick'");
    target.playImg = Utils.castView(view, R.id.play_img, "field 'playImg'", ImageView.class);
    playImgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.payPirceTv = Utils.findRequiredViewAsType(source, R.id.pay_pirce_tv, "field 'payPirceTv'", TextView.class);
    // The pay button and the comment bar only get listeners; the activity finds the comment bar
    // itself with findViewById.
    view = Utils.findRequiredView(source, R.id.pay_tv, "method 'onClick'");
    payTvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.evaluate_ll, "method 'onClick'");
    evaluateLlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CourseDetailActivity target = this.target;
    // A second unbind throws because the target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ijkVideoView = null;
    target.videoImg = null;
    target.playImg = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.payPirceTv = null;

    // Detaching the listeners stops the views from holding the activity after unbinding.
    videoImgClickView.setOnClickListener(null);
    videoImgClickView = null;
    playImgClickView.setOnClickListener(null);
    playImgClickView = null;
    payTvClickView.setOnClickListener(null);
    payTvClickView = null;
    evaluateLlClickView.setOnClickListener(null);
    evaluateLlClickView = null;
  }
}
