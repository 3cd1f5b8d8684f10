/*
 * Connects MyTeamActivity's view fields to the views in the layout and sends taps on the invite
 * view to the activity's onClick. unbind undoes both of these.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class MyTeamActivity_ViewBinding implements Unbinder {
  private MyTeamActivity target;

  private View yaoqingView;

  @UiThread
  public MyTeamActivity_ViewBinding(MyTeamActivity target) {
    // Searches from the window's decor view, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyTeamActivity_ViewBinding(final MyTeamActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is not in the layout. The description string names the field and the method
    // in that error.
    view = Utils.findRequiredView(source, R.id.yaoqing_tv, "field 'yaoqingtv' and method 'onClick'");
    target.yaoqingtv = Utils.castView(view, R.id.yaoqing_tv, "field 'yaoqingtv'", TextView.class);
    yaoqingView = view;
    // The debouncing listener drops a tap that comes before the previous tap has been handled, so
    // a quick double tap opens the invite dialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.administerLL1 = Utils.findRequiredViewAsType(source, R.id.administer_ll1, "field 'administerLL1'", LinearLayout.class);
    target.administerLL2 = Utils.findRequiredViewAsType(source, R.id.administer_ll2, "field 'administerLL2'", LinearLayout.class);
    target.administerLL3 = Utils.findRequiredViewAsType(source, R.id.administer_ll3, "field 'administerLL3'", LinearLayout.class);
    target.userNums = Utils.findRequiredViewAsType(source, R.id.userNums, "field 'userNums'", TextView.class);
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchEt'", EditText.class);
    target.recallCl = Utils.findRequiredViewAsType(source, R.id.recall_cl, "field 'recallCl'", ConstraintLayout.class);
    target.teamRecallTv = Utils.findRequiredViewAsType(source, R.id.team_recall_tv, "field 'teamRecallTv'", TextView.class);
  }

  @Override
  public void unbind() {
    MyTeamActivity target = this.target;
    // A second call to unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.yaoqingtv = null;
    target.administerLL1 = null;
    target.administerLL2 = null;
    target.administerLL3 = null;
    target.userNums = null;
    target.searchEt = null;
    target.recallCl = null;
    target.teamRecallTv = null;

    // Removing the listener makes the invite view stop calling the activity.
    yaoqingView.setOnClickListener(null);
    yaoqingView = null;
  }
}
