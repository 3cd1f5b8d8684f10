/*
 * Connects FeedbackActivity's view fields to its layout and sends submit clicks to the activity's
 * onClick. The constructor finds each required view by id inside source and stores it on the
 * activity; the one-argument form uses the window's decor view as source. unbind clears those
 * fields and the click listener, and can run only once.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private FeedbackActivity target;

  /**
   * Kept so unbind can remove the click listener from the submit view.
   */
  private View submitTvView;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.bodyEt = Utils.findRequiredViewAsType(source, R.id.body_et, "field 'bodyEt'", EditText.class);
    target.lengthTv = Utils.findRequiredViewAsType(source, R.id.length_tv, "field 'lengthTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submit_tv, "field 'submitTv' and method 'onClick'");
    target.submitTv = Utils.castView(view, R.id.submit_tv, "field 'submitTv'", TextView.class);
    submitTvView = view;
    // Clicks go through ButterKnife's debouncing listener to FeedbackActivity.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bodyEt = null;
    target.lengthTv = null;
    target.submitTv = null;
    target.recyclerView = null;

    submitTvView.setOnClickListener(null);
    submitTvView = null;
  }
}
