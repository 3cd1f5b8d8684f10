package club.dorririo.app.xuhtdx0.ui.activity;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

/**
 * Binds the views of AddChangeSYActivity (its @BindView fields) and routes the ok_tv and xieyi_tv
 * taps to onClick, as AllChangeSYActivity_ViewBinding does for the download copy of this screen.
 */
public class AddChangeSYActivity_ViewBinding implements Unbinder {
  private AddChangeSYActivity target;

  private View okTvView;
  private View xieyiTvView;

  public AddChangeSYActivity_ViewBinding(AddChangeSYActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddChangeSYActivity_ViewBinding(final AddChangeSYActivity target, View source) {
    this.target = target;

    target.shuiyin = Utils.findRequiredViewAsType(source, R.id.shuiyin, "field 'shuiyin'", ImageView.class);
    target.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", ImageView.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.mVideoView, "field 'mVideoView'", VideoView.class);
    View view = Utils.findRequiredView(source, R.id.ok_tv, "field 'okTv' and method 'onClick'");
    target.okTv = Utils.castView(view, R.id.ok_tv, "field 'okTv'", TextView.class);
    okTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.box = Utils.findRequiredViewAsType(source, R.id.box, "field 'box'", AppCompatCheckBox.class);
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
    AddChangeSYActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shuiyin = null;
    target.bg = null;
    target.mVideoView = null;
    target.okTv = null;
    target.box = null;

    okTvView.setOnClickListener(null);
    okTvView = null;
    xieyiTvView.setOnClickListener(null);
    xieyiTvView = null;
  }
}
