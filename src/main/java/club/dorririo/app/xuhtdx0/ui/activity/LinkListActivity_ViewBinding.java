/*
 * Binds LinkListActivity's tab labels and click handling to its layout. The constructor finds
 * views tv2 to tv5, assigns them to fields tab2 to tab5, and attaches to those four views and to
 * tv1 a debouncing listener that forwards to target.onClick. unbind clears the four fields and
 * detaches all five listeners, and it may run only once.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class LinkListActivity_ViewBinding implements Unbinder {
  private LinkListActivity target;

  /**
   * Holders for the five views that got listeners, kept only so unbind can remove them.
   */
  private View tab2View;

  private View tab3View;

  private View tab4View;

  private View tab5View;

  private View tv1View;

  public LinkListActivity_ViewBinding(LinkListActivity target) {
    // The decor view is the lookup root, so this works only after the activity has set its content
    // view.
    this(target, target.getWindow().getDecorView());
  }

  public LinkListActivity_ViewBinding(final LinkListActivity target, View source) {
    this.target = target;

    View view;
    // View id tv2 is stored in field tab2, and likewise tv3 to tv5 in tab3 to tab5; the field
    // number is one ahead of the id's page index.
    view = Utils.findRequiredView(source, R.id.tv2, "field 'tab2' and method 'onClick'");
    target.tab2 = Utils.castView(view, R.id.tv2, "field 'tab2'", TextView.class);
    tab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv3, "field 'tab3' and method 'onClick'");
    target.tab3 = Utils.castView(view, R.id.tv3, "field 'tab3'", TextView.class);
    tab3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv4, "field 'tab4' and method 'onClick'");
    target.tab4 = Utils.castView(view, R.id.tv4, "field 'tab4'", TextView.class);
    tab4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv5, "field 'tab5' and method 'onClick'");
    target.tab5 = Utils.castView(view, R.id.tv5, "field 'tab5'", TextView.class);
    tab5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv1 has no field in the activity; it is looked up only to attach the click listener, so its
    // description names just the method.
    view = Utils.findRequiredView(source, R.id.tv1, "method 'onClick'");
    tv1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LinkListActivity target = this.target;
    // Repeated unbind is an error: the target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab2 = null;
    target.tab3 = null;
    target.tab4 = null;
    target.tab5 = null;

    // Removing the listeners drops their captured reference to the activity.
    tab2View.setOnClickListener(null);
    tab2View = null;
    tab3View.setOnClickListener(null);
    tab3View = null;
    tab4View.setOnClickListener(null);
    tab4View = null;
    tab5View.setOnClickListener(null);
    tab5View = null;
    tv1View.setOnClickListener(null);
    tv1View = null;
  }
}
