/*
 * Binds SubmitOrderActivity's layout views into its fields, sends clicks on five views to the
 * activity's one onClick handler, and undoes all of this in unbind. The constructor looks up
 * twenty views by resource id and casts each to its field's type. It also keeps its own references
 * to the five clickable views, because the activity has no fields for them and unbind must detach
 * their listeners. unbind may be called once; it nulls both the activity's fields and the kept
 * views.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class SubmitOrderActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. unbind sets it to null, and a later unbind call checks for that null to
     * detect that it is a repeat.
     */
    private SubmitOrderActivity target;
    /**
     * These five references exist only so unbind can remove their click listeners later; none of
     * these views is stored in an activity field.
     */
    private View viewTypeLl;
    private View viewDataLl;
    private View viewSelDataLl;
    private View viewSelDesignerLl;
    private View viewSubmit;

    public SubmitOrderActivity_ViewBinding(SubmitOrderActivity target) {
        // Searches from the window's decor view, so every id below must be somewhere in the
        // activity's view tree, and the content view must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public SubmitOrderActivity_ViewBinding(final SubmitOrderActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws an IllegalStateException that names the quoted field if the id is
        // missing or the view is not of the given class. A layout edit that drops or retypes one
        // of these views therefore fails here, at bind time.
        target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
        target.typeTv = Utils.findRequiredViewAsType(source, R.id.type_tv, "field 'typeTv'", TextView.class);
        target.img1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'img1'", ImageView.class);
        target.dataTv = Utils.findRequiredViewAsType(source, R.id.data_tv, "field 'dataTv'", TextView.class);
        target.selDataTv = Utils.findRequiredViewAsType(source, R.id.sel_data_tv, "field 'selDataTv'", TextView.class);
        target.bili = Utils.findRequiredViewAsType(source, R.id.bili, "field 'bili'", TextView.class);
        target.goldNumber = Utils.findRequiredViewAsType(source, R.id.gold_number, "field 'goldNumber'", EditText.class);
        target.img2 = Utils.findRequiredViewAsType(source, R.id.img2, "field 'img2'", ImageView.class);
        target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", EditText.class);
        target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", EditText.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
        target.selDesignerAll = Utils.findRequiredViewAsType(source, R.id.sel_designer_all, "field 'selDesignerAll'", LinearLayout.class);
        target.descriptionLL = Utils.findRequiredViewAsType(source, R.id.description_ll, "field 'descriptionLL'", LinearLayout.class);
        target.goldLL = Utils.findRequiredViewAsType(source, R.id.gold_ll, "field 'goldLL'", LinearLayout.class);
        target.biliLL = Utils.findRequiredViewAsType(source, R.id.bili_ll, "field 'biliLL'", LinearLayout.class);
        target.dataAll = Utils.findRequiredViewAsType(source, R.id.data_all, "field 'dataAll'", LinearLayout.class);
        target.selDataAll = Utils.findRequiredViewAsType(source, R.id.sel_data_all, "field 'selDataAll'", LinearLayout.class);
        target.descriptionET = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionET'", EditText.class);
        target.selDesignerTv = Utils.findRequiredViewAsType(source, R.id.sel_designer_tv, "field 'selDesignerTv'", TextView.class);
        // Views bound only for clicks are looked up without a cast. All five share the activity's
        // onClick, which must tell them apart by v.getId().
        view = Utils.findRequiredView(source, R.id.type_ll, "method 'onClick'");
        viewTypeLl = view;
        // ButterKnife's DebouncingOnClickListener ignores clicks that come in quick succession, so
        // a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.data_ll, "method 'onClick'");
        viewDataLl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sel_data_ll, "method 'onClick'");
        viewSelDataLl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sel_designer_ll, "method 'onClick'");
        viewSelDesignerLl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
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
        SubmitOrderActivity target = this.target;
        // A second unbind call fails here instead of calling setOnClickListener on views that were
        // already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.phone = null;
        target.typeTv = null;
        target.img1 = null;
        target.dataTv = null;
        target.selDataTv = null;
        target.bili = null;
        target.goldNumber = null;
        target.img2 = null;
        target.money = null;
        target.remark = null;
        target.recyclerView = null;
        target.frameLayout = null;
        target.selDesignerAll = null;
        target.descriptionLL = null;
        target.goldLL = null;
        target.biliLL = null;
        target.dataAll = null;
        target.selDataAll = null;
        target.descriptionET = null;
        target.selDesignerTv = null;

        // Each anonymous listener holds the activity, so it is removed before the reference is
        // dropped. Otherwise the view would still keep the activity reachable.
        viewTypeLl.setOnClickListener(null);
        viewTypeLl = null;
        viewDataLl.setOnClickListener(null);
        viewDataLl = null;
        viewSelDataLl.setOnClickListener(null);
        viewSelDataLl = null;
        viewSelDesignerLl.setOnClickListener(null);
        viewSelDesignerLl = null;
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
    }
}
