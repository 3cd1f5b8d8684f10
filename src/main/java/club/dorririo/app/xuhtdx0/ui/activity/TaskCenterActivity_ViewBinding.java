/*
 * Connects TaskCenterActivity to the views ButterKnife manages: the seven sign-in cells with their
 * day and value labels, the task row container, the weekly task count and the lottery button. The
 * constructor looks each one up by id under a root view and stores it in the activity's field.
 * unbind clears the same fields.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class TaskCenterActivity_ViewBinding implements Unbinder {
    private TaskCenterActivity target;

    /**
     * The window's decor view is used as the root, so the activity's content view must already be
     * set when this runs.
     */
    public TaskCenterActivity_ViewBinding(TaskCenterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TaskCenterActivity_ViewBinding(TaskCenterActivity target, View source) {
        this.target = target;

        // Each lookup throws with the quoted field description if the id is missing from the
        // layout or the view is not of the given class, so a layout without one of these ids fails
        // at bind time.
        target.qdll1 = Utils.findRequiredViewAsType(source, R.id.qd_ll_1, "field 'qdll1'", LinearLayout.class);
        target.qdll2 = Utils.findRequiredViewAsType(source, R.id.qd_ll_2, "field 'qdll2'", LinearLayout.class);
        target.qdll3 = Utils.findRequiredViewAsType(source, R.id.qd_ll_3, "field 'qdll3'", LinearLayout.class);
        target.qdll4 = Utils.findRequiredViewAsType(source, R.id.qd_ll_4, "field 'qdll4'", LinearLayout.class);
        target.qdll5 = Utils.findRequiredViewAsType(source, R.id.qd_ll_5, "field 'qdll5'", LinearLayout.class);
        target.qdll6 = Utils.findRequiredViewAsType(source, R.id.qd_ll_6, "field 'qdll6'", LinearLayout.class);
        target.qdll7 = Utils.findRequiredViewAsType(source, R.id.qd_ll_7, "field 'qdll7'", LinearLayout.class);
        target.qdday1 = Utils.findRequiredViewAsType(source, R.id.qd_day1, "field 'qdday1'", TextView.class);
        target.qdday2 = Utils.findRequiredViewAsType(source, R.id.qd_day2, "field 'qdday2'", TextView.class);
        target.qdday3 = Utils.findRequiredViewAsType(source, R.id.qd_day3, "field 'qdday3'", TextView.class);
        target.qdday4 = Utils.findRequiredViewAsType(source, R.id.qd_day4, "field 'qdday4'", TextView.class);
        target.qdday5 = Utils.findRequiredViewAsType(source, R.id.qd_day5, "field 'qdday5'", TextView.class);
        target.qdday6 = Utils.findRequiredViewAsType(source, R.id.qd_day6, "field 'qdday6'", TextView.class);
        target.qdday7 = Utils.findRequiredViewAsType(source, R.id.qd_day7, "field 'qdday7'", TextView.class);
        target.qdjy1 = Utils.findRequiredViewAsType(source, R.id.qd_jy_1, "field 'qdjy1'", TextView.class);
        target.qdjy2 = Utils.findRequiredViewAsType(source, R.id.qd_jy_2, "field 'qdjy2'", TextView.class);
        target.qdjy3 = Utils.findRequiredViewAsType(source, R.id.qd_jy_3, "field 'qdjy3'", TextView.class);
        target.qdjy4 = Utils.findRequiredViewAsType(source, R.id.qd_jy_4, "field 'qdjy4'", TextView.class);
        target.qdjy5 = Utils.findRequiredViewAsType(source, R.id.qd_jy_5, "field 'qdjy5'", TextView.class);
        target.qdjy6 = Utils.findRequiredViewAsType(source, R.id.qd_jy_6, "field 'qdjy6'", TextView.class);
        target.qdjy7 = Utils.findRequiredViewAsType(source, R.id.qd_jy_7, "field 'qdjy7'", TextView.class);
        // Only these 24 fields are set here; progressBar, empiricalValue, body, dayTv, qiandaoTv,
        // number1 and number2 are left to initView.
        target.addViewLL = Utils.findRequiredViewAsType(source, R.id.add_view_ll, "field 'addViewLL'", LinearLayout.class);
        target.taskNumberTv = Utils.findRequiredViewAsType(source, R.id.task_number_tv, "field 'taskNumberTv'", TextView.class);
        target.choujiangTv = Utils.findRequiredViewAsType(source, R.id.choujiang_tv, "field 'choujiangTv'", TextView.class);
    }

    @Override
    public void unbind() {
        TaskCenterActivity target = this.target;
        // A second unbind throws instead of passing silently, because target was cleared the first
        // time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to these views; any later callback
        // that reaches them would then hit null.
        target.qdll1 = null;
        target.qdll2 = null;
        target.qdll3 = null;
        target.qdll4 = null;
        target.qdll5 = null;
        target.qdll6 = null;
        target.qdll7 = null;
        target.qdday1 = null;
        target.qdday2 = null;
        target.qdday3 = null;
        target.qdday4 = null;
        target.qdday5 = null;
        target.qdday6 = null;
        target.qdday7 = null;
        target.qdjy1 = null;
        target.qdjy2 = null;
        target.qdjy3 = null;
        target.qdjy4 = null;
        target.qdjy5 = null;
        target.qdjy6 = null;
        target.qdjy7 = null;
        target.addViewLL = null;
        target.taskNumberTv = null;
        target.choujiangTv = null;
    }
}
