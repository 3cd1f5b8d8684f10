/*
 * Puts CourseListDetailActivity's video image, layout containers, list and refresh layout into its
 * fields, and sends clicks on video_img to the activity's onClick. unbind reverses this, once.
 * Every lookup is required, so a layout that lacks one of these ids fails at bind time instead of
 * leaving a field null.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class CourseListDetailActivity_ViewBinding implements Unbinder {
    private CourseListDetailActivity target;

    /**
     * The only view given a listener here, kept so unbind can detach it.
     */
    private View videoImgView;

    public CourseListDetailActivity_ViewBinding(CourseListDetailActivity target) {
        // Binds against the whole window content, reached through the decor view.
        this(target, target.getWindow().getDecorView());
    }

    public CourseListDetailActivity_ViewBinding(final CourseListDetailActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.video_img, "field 'videoImg' and method 'onClick'");
        target.videoImg = Utils.castView(view, R.id.video_img, "field 'videoImg'", ImageView.class);
        videoImgView = view;
        // The listener calls the activity's onClick, which receives the video_img view itself.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.bodyLL = Utils.findRequiredViewAsType(source, R.id.bodyll, "field 'bodyLL'", LinearLayout.class);
        target.videoViewRl = Utils.findRequiredViewAsType(source, R.id.video_view_rl, "field 'videoViewRl'", RelativeLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appBarLayout'", AppBarLayout.class);
        // The list and refresh layout are set here. Code that uses them must run after binding and
        // before unbind.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        CourseListDetailActivity target = this.target;
        // The first unbind nulls target, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoImg = null;
        target.bodyLL = null;
        target.videoViewRl = null;
        target.appBarLayout = null;
        target.recyclerView = null;
        target.refreshLayout = null;

        // Removing the listener drops the view's reference to the listener, which holds the
        // activity.
        videoImgView.setOnClickListener(null);
        videoImgView = null;
    }
}
