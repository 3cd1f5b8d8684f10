/*
 * Binds ChengNuoActivity's views for Butter Knife. It fills the submitTv and recyclerView fields
 * from the source view and sends clicks on submit_tv and xiazai to the activity's onClick through
 * debouncing listeners. unbind may run only once; it nulls both fields and detaches both listeners
 * through the views saved here.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class ChengNuoActivity_ViewBinding implements Unbinder {
  private ChengNuoActivity target;

  private View submitTvView;

  private View xiazaiView;

  public ChengNuoActivity_ViewBinding(ChengNuoActivity target) {
    // Searches the decor view, so the layout must already be set; ChengNuoActivity binds right
    // after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public ChengNuoActivity_ViewBinding(final ChengNuoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.submit_tv, "field 'submitTv' and method 'onClick'");
    target.submitTv = Utils.castView(view, R.id.submit_tv, "field 'submitTv'", TextView.class);
    submitTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    // xiazai only triggers onClick and has no field in the activity, so this saved view is the
    // only handle unbind has on it.
    view = Utils.findRequiredView(source, R.id.xiazai, "method 'onClick'");
    xiazaiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChengNuoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.submitTv = null;
    target.recyclerView = null;

    submitTvView.setOnClickListener(null);
    submitTvView = null;
    xiazaiView.setOnClickListener(null);
    xiazaiView = null;
  }
}
