/*
 * Binds TaPublishListActivityNew's profile header views into its fields and routes clicks on seven
 * views to the activity's onClick. Five of those views are also activity fields, so each is found
 * once and then cast. The two label views are bound for clicks only. References to all seven are
 * kept here, so unbind can null the twelve activity fields and then detach every listener.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.ui.view.CircleImageView;

public class TaPublishListActivityNew_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which lets a repeat unbind call be detected and rejected.
     */
    private TaPublishListActivityNew target;
    /**
     * These are held apart from the activity fields so unbind can clear their listeners. The last
     * two have no activity field at all.
     */
    private View viewAttentionNums;
    private View viewZhNums;
    private View viewTitleGz;
    private View viewGzImg;
    private View viewGzImgN;
    private View viewZhNumsTv;
    private View viewAttentionNumsTv;

    public TaPublishListActivityNew_ViewBinding(TaPublishListActivityNew target) {
        // The decor view is the search root, so the content view must be set before this binding
        // is created.
        this(target, target.getWindow().getDecorView());
    }

    public TaPublishListActivityNew_ViewBinding(final TaPublishListActivityNew target, View source) {
        this.target = target;

        View view;
        // The avatar must be the app's CircleImageView class in the layout, or this lookup throws
        // with the field name.
        target.avatarImg = Utils.findRequiredViewAsType(source, R.id.avatar_img, "field 'avatarImg'", CircleImageView.class);
        target.vipIcon = Utils.findRequiredViewAsType(source, R.id.vip_icon, "field 'vipIcon'", ImageView.class);
        target.taRzImg = Utils.findRequiredViewAsType(source, R.id.ta_rz_img, "field 'taRzImg'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.taRzTv = Utils.findRequiredViewAsType(source, R.id.ta_rz_tv, "field 'taRzTv'", TextView.class);
        target.publishNums = Utils.findRequiredViewAsType(source, R.id.publish_nums, "field 'publishNums'", TextView.class);
        // For a view that is both a field and a click target, the untyped lookup comes first and
        // castView then checks the type. The description names both uses, so a failure message
        // tells which binding broke.
        view = Utils.findRequiredView(source, R.id.attention_nums, "field 'attentionNums' and method 'onClick'");
        target.attentionNums = Utils.castView(view, R.id.attention_nums, "field 'attentionNums'", TextView.class);
        viewAttentionNums = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.zh_nums, "field 'zhNums' and method 'onClick'");
        target.zhNums = Utils.castView(view, R.id.zh_nums, "field 'zhNums'", TextView.class);
        viewZhNums = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.title_gz, "field 'titleGz' and method 'onClick'");
        target.titleGz = Utils.castView(view, R.id.title_gz, "field 'titleGz'", TextView.class);
        viewTitleGz = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The shadow container is a CardView field with no click binding, so it has no kept
        // reference here.
        target.mShadowLayout = Utils.findRequiredViewAsType(source, R.id.mShadowLayout, "field 'mShadowLayout'", CardView.class);
        view = Utils.findRequiredView(source, R.id.gz_img, "field 'gzImg' and method 'onClick'");
        target.gzImg = Utils.castView(view, R.id.gz_img, "field 'gzImg'", ImageView.class);
        viewGzImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.gz_img_n, "field 'gzImgN' and method 'onClick'");
        target.gzImgN = Utils.castView(view, R.id.gz_img_n, "field 'gzImgN'", ImageView.class);
        viewGzImgN = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The two label views only forward clicks to onClick, which must distinguish them from the
        // number views by id.
        view = Utils.findRequiredView(source, R.id.zh_nums_tv, "method 'onClick'");
        viewZhNumsTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.attention_nums_tv, "method 'onClick'");
        viewAttentionNumsTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        TaPublishListActivityNew target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields and listeners, so this binding no longer references the
        // activity.
        this.target = null;

        target.avatarImg = null;
        target.vipIcon = null;
        target.taRzImg = null;
        target.name = null;
        target.taRzTv = null;
        target.publishNums = null;
        target.attentionNums = null;
        target.zhNums = null;
        target.titleGz = null;
        target.mShadowLayout = null;
        target.gzImg = null;
        target.gzImgN = null;

        // Listeners are detached because each one captures the activity. These calls assume the
        // constructor finished and stored all seven views.
        viewAttentionNums.setOnClickListener(null);
        viewAttentionNums = null;
        viewZhNums.setOnClickListener(null);
        viewZhNums = null;
        viewTitleGz.setOnClickListener(null);
        viewTitleGz = null;
        viewGzImg.setOnClickListener(null);
        viewGzImg = null;
        viewGzImgN.setOnClickListener(null);
        viewGzImgN = null;
        viewZhNumsTv.setOnClickListener(null);
        viewZhNumsTv = null;
        viewAttentionNumsTv.setOnClickListener(null);
        viewAttentionNumsTv = null;
    }
}
