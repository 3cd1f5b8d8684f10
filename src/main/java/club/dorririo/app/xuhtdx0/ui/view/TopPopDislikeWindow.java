/*
 * A small popup of fixed size with a single option, tv1, that reports the value 1 to the listener
 * and closes. It always appears next to positionView, given at construction, and ignores the
 * parent passed to showPopupWindow. Opening and closing fade the overlay frame in or out over 300
 * ms, and showPopupWindow must be called before the option can be tapped, since it sets the
 * listener.
 */
package club.dorririo.app.xuhtdx0.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.listener.PaiXuOnClickListener;
import club.dorririo.app.xuhtdx0.utils.Utils;

/**
 * 不感兴趣弹窗
 */
public class TopPopDislikeWindow extends PopupWindow {

    private Activity mContext;
    private View conentView;
    PaiXuOnClickListener onClickListener;
    private FrameLayout fl_menu_bg;
    TextView     tv1;
    int value;
    /**
     * Anchor for the popup; showPopupWindow uses this rather than its own parent argument.
     */
    private View positionView;


    public TopPopDislikeWindow(final Activity context, final FrameLayout fl_menu_bg,View positionView) {
        this.fl_menu_bg = fl_menu_bg;
        this.mContext = context;
        this.positionView = positionView;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 加载popupWindow的布局文件
        conentView = inflater.inflate(R.layout.toppopup_dislike_window, null);
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(Utils.dip2px(mContext,150));
        // 设置弹出窗体的高
        this.setHeight(Utils.dip2px(mContext,100));
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // Enter and exit animation taken from the AnimationPreview style.
        this.setAnimationStyle(R.style.AnimationPreview);
        tv1 = conentView.findViewById(R.id.tv1);

        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports option 1 to the listener set by showPopupWindow, then closes.
                onClickListener.onClick(1);
                dismiss();
            }
        });




    }

    /**
     * Every close path, including outside taps and Back, hides the overlay before the window
     * closes.
     */
    @Override
    public void dismiss() {
        hideBg();
        super.dismiss();

    }

    /**
     * Toggles: when hidden, drops below positionView shifted 15 px left and 55 px up, aligned to
     * its right edge; when showing, closes instead.
     */
    public void showPopupWindow(View parent, PaiXuOnClickListener listener) {
        onClickListener = listener;
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(positionView, -15,  -55, Gravity.RIGHT);
            showBg();
        } else {
            this.dismiss();
        }
    }



    /**
     * Fades in only if the overlay is hidden, so repeated calls do not restart the animation.
     */
    void showBg() {
        if (fl_menu_bg.getVisibility() == View.GONE) {
            Animation animation = new AlphaAnimation((float) 0.1, (float) 1);
            animation.setDuration(300);
            fl_menu_bg.setVisibility(View.VISIBLE);
            fl_menu_bg.setAnimation(animation);
        }
    }

    void hideBg() {
        // Runs on every close, even if the overlay is already hidden.
        Animation animation = new AlphaAnimation((float) 1, (float) 0.1);
        animation.setDuration(300);
        fl_menu_bg.setAnimation(animation);
        fl_menu_bg.setVisibility(View.GONE);
    }
    
}
