/*
 * Binds the activity's views for Butter Knife. The constructor looks up each required id in the
 * source view, checks its type and stores it in the activity's fields. Clicks on three of those
 * views are sent to the activity's onClick through debouncing listeners. unbind reverses this
 * once: it nulls the fields and detaches the listeners. The clicked views are also kept in this
 * object, so their listeners can still be removed after the activity's fields are cleared.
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

public class ChangeSYActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until unbind, which uses null here to detect a second call
   * and throw.
   */
  private ChangeSYActivity target;

  private View okTvView;

  private View duotuLLView;

  private View xieyiTvView;

  public ChangeSYActivity_ViewBinding(ChangeSYActivity target) {
    // Searches the whole window's decor view, so the activity must have set its content view
    // first, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public ChangeSYActivity_ViewBinding(final ChangeSYActivity target, View source) {
    this.target = target;

    View view;
    target.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", ImageView.class);
    target.shuiyin = Utils.findRequiredViewAsType(source, R.id.shuiyin, "field 'shuiyin'", ImageView.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'mVideoView'", VideoView.class);
    // Throws if ok_tv is not in the layout; the quoted text names the field and method in that
    // error.
    view = Utils.findRequiredView(source, R.id.ok_tv, "field 'okTv' and method 'onClick'");
    target.okTv = Utils.castView(view, R.id.ok_tv, "field 'okTv'", TextView.class);
    okTvView = view;
    // The debouncing listener ignores a click that follows an accepted one too quickly, so a fast
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.reImg = Utils.findRequiredViewAsType(source, R.id.re_img, "field 'reImg'", ImageView.class);
    target.box = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'box'", AppCompatCheckBox.class);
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
    target.duotuALL = Utils.findRequiredViewAsType(source, R.id.duotu_all, "field 'duotuALL'", LinearLayout.class);
    target.index = Utils.findRequiredViewAsType(source, R.id.index, "field 'index'", TextView.class);
    // xieyi_tv gets a click listener but no field, so only this saved view lets unbind detach it.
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
    ChangeSYActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bg = null;
    target.shuiyin = null;
    target.mVideoView = null;
    target.okTv = null;
    target.reImg = null;
    target.box = null;
    target.duotuImg = null;
    target.duotuLL = null;
    target.duotuALL = null;
    target.index = null;

    // Listeners are removed through the saved views because the activity's fields were already
    // nulled above.
    okTvView.setOnClickListener(null);
    okTvView = null;
    duotuLLView.setOnClickListener(null);
    duotuLLView = null;
    xieyiTvView.setOnClickListener(null);
    xieyiTvView = null;
  }
}
