/*
 * Connects CourseNewActivity's four course_type buttons to its onClick, and disconnects them in
 * unbind. No activity fields are set, since the activity finds its list and refresh layout itself
 * with findViewById. Each button is kept in a field so its listener can be removed later.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class CourseNewActivity_ViewBinding implements Unbinder {
  private CourseNewActivity target;

  private View courseType1View;
  private View courseType2View;
  private View courseType3View;
  private View courseType4View;

  public CourseNewActivity_ViewBinding(CourseNewActivity target) {
    // Binds against the whole window content, reached through the decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CourseNewActivity_ViewBinding(final CourseNewActivity target, View source) {
    this.target = target;

    View view;
    // A layout missing any of the four ids fails here, at bind time.
    view = Utils.findRequiredView(source, R.id.course_type1, "method 'onClick'");
    courseType1View = view;
    // All four listeners call the same onClick, which tells the buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.course_type2, "method 'onClick'");
    courseType2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.course_type3, "method 'onClick'");
    courseType3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.course_type4, "method 'onClick'");
    courseType4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The first unbind nulls target, so a second call throws. No activity fields need clearing
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners drops each button's reference to its listener, which holds the
    // activity.
    courseType1View.setOnClickListener(null);
    courseType1View = null;
    courseType2View.setOnClickListener(null);
    courseType2View = null;
    courseType3View.setOnClickListener(null);
    courseType3View = null;
    courseType4View.setOnClickListener(null);
    courseType4View = null;
  }
}
