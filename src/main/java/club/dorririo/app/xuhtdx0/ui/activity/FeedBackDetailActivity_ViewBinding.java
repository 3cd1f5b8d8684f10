/*
 * Binds FeedBackDetailActivity's six view fields by looking up each required id under a root view
 * and casting it to the field's type. unbind sets those fields back to null. The one-argument
 * constructor uses the window's decor view as the root, so the content view must be set before
 * binding.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.widget.NineGridTestLayout;

public class FeedBackDetailActivity_ViewBinding implements Unbinder {
  private FeedBackDetailActivity target;

  public FeedBackDetailActivity_ViewBinding(FeedBackDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedBackDetailActivity_ViewBinding(FeedBackDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has the wrong type, and the quoted
    // field name appears in that error.
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.content2 = Utils.findRequiredViewAsType(source, R.id.content2, "field 'content2'", TextView.class);
    target.time2 = Utils.findRequiredViewAsType(source, R.id.time2, "field 'time2'", TextView.class);
    target.content2LL = Utils.findRequiredViewAsType(source, R.id.content2_ll, "field 'content2LL'", LinearLayout.class);
    target.nineGridTestLayout = Utils.findRequiredViewAsType(source, R.id.layout_nine_grid, "field 'nineGridTestLayout'", NineGridTestLayout.class);
  }

  @Override
  public void unbind() {
    FeedBackDetailActivity target = this.target;
    // Calling unbind a second time throws. The target is cleared before the fields so the binding
    // cannot be reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding references to its views after unbinding.
    target.content = null;
    target.time = null;
    target.content2 = null;
    target.time2 = null;
    target.content2LL = null;
    target.nineGridTestLayout = null;
  }
}
