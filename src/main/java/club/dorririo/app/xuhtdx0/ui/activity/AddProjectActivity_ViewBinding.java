/*
 * Connects AddProjectActivity's views to its fields and its click handler, and later undoes that
 * connection. The constructor looks up each view by id, failing if one is missing or of the wrong
 * type, and gives the add, delete and submit views a DebouncingOnClickListener that forwards to
 * target.onClick. unbind may be called only once; it nulls the fields and detaches the three
 * listeners.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.ui.view.AmountEditText;

public class AddProjectActivity_ViewBinding implements Unbinder {
  private AddProjectActivity target;

  /**
   * The clickable views are kept here so unbind can still remove their listeners after the
   * activity's fields are nulled; submit has no field in the activity, so viewSubmit is its only
   * reference.
   */
  private View viewAddProject;

  private View viewSubmit;

  private View viewProjectDeleteImg;

  public AddProjectActivity_ViewBinding(AddProjectActivity target) {
    // Searches the decor view, so views are found only after setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  public AddProjectActivity_ViewBinding(final AddProjectActivity target, View source) {
    this.target = target;

    View view;
    target.proName = Utils.findRequiredViewAsType(source, R.id.pro_name, "field 'proName'", EditText.class);
    target.proPrice = Utils.findRequiredViewAsType(source, R.id.pro_price, "field 'proPrice'", AmountEditText.class);
    target.projectScale = Utils.findRequiredViewAsType(source, R.id.project_Scale, "field 'projectScale'", EditText.class);
    view = Utils.findRequiredView(source, R.id.add_Project, "field 'addProject' and method 'onClick'");
    target.addProject = Utils.castView(view, R.id.add_Project, "field 'addProject'", TextView.class);
    viewAddProject = view;
    // The debouncing listener ignores further clicks until it re-enables itself on the main
    // thread, which filters out rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.project_delete_img, "field 'projectDeleteImg' and method 'onClick'");
    target.projectDeleteImg = Utils.castView(view, R.id.project_delete_img, "field 'projectDeleteImg'", ImageView.class);
    viewProjectDeleteImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.projectImg = Utils.findRequiredViewAsType(source, R.id.project_img, "field 'projectImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.submit, "method 'onClick'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AddProjectActivity target = this.target;
    // A second call throws IllegalStateException instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.proName = null;
    target.proPrice = null;
    target.projectScale = null;
    target.addProject = null;
    target.projectDeleteImg = null;
    target.projectImg = null;

    viewAddProject.setOnClickListener(null);
    viewAddProject = null;
    viewProjectDeleteImg.setOnClickListener(null);
    viewProjectDeleteImg = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
