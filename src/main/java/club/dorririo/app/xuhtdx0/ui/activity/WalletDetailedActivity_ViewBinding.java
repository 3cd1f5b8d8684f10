/*
 * Connects WalletDetailedActivity's annotated view fields to the views in its layout and later
 * clears them. The constructor looks up each view by id under a root view and casts it to the
 * field's type. unbind drops the activity reference and sets every field to null, and it may run
 * only once per binding.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.ui.view.CircleImageView;
import club.dorririo.app.xuhtdx0.widget.NineGridTestLayout;

public class WalletDetailedActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled in; unbind sets this to null, which marks the binding as
     * cleared.
     */
    private WalletDetailedActivity target;

    public WalletDetailedActivity_ViewBinding(WalletDetailedActivity target) {
        // When only the activity is given, the window's decor view is the search root, so the
        // content view must already be set or the lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public WalletDetailedActivity_ViewBinding(WalletDetailedActivity target, View source) {
        this.target = target;

        // Each lookup fails if the id is absent or the view has another class, and the quoted text
        // names the field in that error.
        target.avatarImg = Utils.findRequiredViewAsType(source, R.id.avatar_img, "field 'avatarImg'", CircleImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name'", TextView.class);
        target.priceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'priceTv'", TextView.class);
        target.statusTv = Utils.findRequiredViewAsType(source, R.id.status, "field 'statusTv'", TextView.class);
        target.tixianLL = Utils.findRequiredViewAsType(source, R.id.tixian_ll, "field 'tixianLL'", LinearLayout.class);
        target.toTv = Utils.findRequiredViewAsType(source, R.id.to_tv, "field 'toTv'", TextView.class);
        target.createTime = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'createTime'", TextView.class);
        target.endTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TextView.class);
        target.orderNumber = Utils.findRequiredViewAsType(source, R.id.order_number, "field 'orderNumber'", TextView.class);
        target.shouruLL = Utils.findRequiredViewAsType(source, R.id.shouru_ll, "field 'shouruLL'", LinearLayout.class);
        target.anliLL = Utils.findRequiredViewAsType(source, R.id.anli_ll, "field 'anliLL'", LinearLayout.class);
        target.typeTv = Utils.findRequiredViewAsType(source, R.id.type_tv, "field 'typeTv'", TextView.class);
        target.nineGridTestLayout = Utils.findRequiredViewAsType(source, R.id.layout_nine_grid, "field 'nineGridTestLayout'", NineGridTestLayout.class);
        target.payTime = Utils.findRequiredViewAsType(source, R.id.pay_time, "field 'payTime'", TextView.class);
        target.orderTv = Utils.findRequiredViewAsType(source, R.id.order_tv, "field 'orderTv'", TextView.class);
    }

    @Override
    public void unbind() {
        WalletDetailedActivity target = this.target;
        // A second unbind finds the target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so this binding no longer holds
        // the activity.
        this.target = null;

        target.avatarImg = null;
        target.name = null;
        target.priceTv = null;
        target.statusTv = null;
        target.tixianLL = null;
        target.toTv = null;
        target.createTime = null;
        target.endTime = null;
        target.orderNumber = null;
        target.shouruLL = null;
        target.anliLL = null;
        target.typeTv = null;
        target.nineGridTestLayout = null;
        target.payTime = null;
        target.orderTv = null;
    }
}
