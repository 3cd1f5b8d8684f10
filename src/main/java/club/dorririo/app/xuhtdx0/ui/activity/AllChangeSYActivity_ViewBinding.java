/*
 * Connects AllChangeSYActivity's view fields to its layout and sends clicks on four views to
 * target.onClick. The one-argument constructor binds against the window's decor view. The
 * two-argument one looks up each id in source and fails with an exception naming the field when a
 * view is absent or of the wrong type. Click listeners are debounced, and the clicked views are
 * kept so unbind can detach them; unbind nulls each bound field and may run only once.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class AllChangeSYActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as released.
   */
  private AllChangeSYActivity target;

  /**
   * Views that carry click listeners, kept only so unbind can remove those listeners.
   */
  private View okTvView;
  private View wusyLLView;
  private View duotuLLView;
  private View xieyiTvView;

  public AllChangeSYActivity_ViewBinding(AllChangeSYActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AllChangeSYActivity_ViewBinding(final AllChangeSYActivity target, View source) {
    this.target = target;

    target.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", ImageView.class);
    target.shuiyin = Utils.findRequiredViewAsType(source, R.id.shuiyin, "field 'shuiyin'", ImageView.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'mVideoView'", VideoView.class);
    // ok_tv is both a field and a click source, so it is found once as a plain View and then cast
    // for the field.
    View view = Utils.findRequiredView(source, R.id.ok_tv, "field 'okTv' and method 'onClick'");
    target.okTv = Utils.castView(view, R.id.ok_tv, "field 'okTv'", TextView.class);
    okTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.reImg = Utils.findRequiredViewAsType(source, R.id.re_img, "field 'reImg'", ImageView.class);
    target.box = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'box'", AppCompatCheckBox.class);
    target.wusyImg = Utils.findRequiredViewAsType(source, R.id.wusy_img, "field 'wusyImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.wusy_ll, "field 'wusyLL' and method 'onClick'");
    target.wusyLL = Utils.castView(view, R.id.wusy_ll, "field 'wusyLL'", LinearLayout.class);
    wusyLLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.duotuImg = Utils.findRequiredViewAsType(source, R.id.duotu_img, "field 'duotuImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.duotu_ll, "field 'duotuLL' and method 'onClick'");
    target.duotuLL = Utils.castView(view, R.id.duotu_ll, "field 'duotuLL'", LinearLayout.class);
    duotuLLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.index = Utils.findRequiredViewAsType(source, R.id.index, "field 'index'", TextView.class);
    target.syVip = Utils.findRequiredViewAsType(source, R.id.sy_vip, "field 'syVip'", ImageView.class);
    // xieyi_tv is bound for its click only and has no field on the target.
    view = Utils.findRequiredView(source, R.id.xieyi_tv, "method 'onClick'");
    xieyiTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AllChangeSYActivity target = this.target;
    // A second unbind throws IllegalStateException instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bg = null;
    target.shuiyin = null;
    target.mVideoView = null;
    target.okTv = null;
    target.reImg = null;
    target.box = null;
    target.wusyImg = null;
    target.wusyLL = null;
    target.duotuImg = null;
    target.duotuLL = null;
    target.index = null;
    target.syVip = null;

    // Removing the listeners drops their references to the target activity.
    okTvView.setOnClickListener(null);
    okTvView = null;
    wusyLLView.setOnClickListener(null);
    wusyLLView = null;
    duotuLLView.setOnClickListener(null);
    duotuLLView = null;
    xieyiTvView.setOnClickListener(null);
    xieyiTvView = null;
  }
}
