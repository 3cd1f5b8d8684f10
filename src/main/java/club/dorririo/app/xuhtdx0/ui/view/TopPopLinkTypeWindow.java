/*
 * A drop-down list of five text options, each of which reports a fixed code from 1 to 5 to a
 * PaiXuOnClickListener. The popup's width is a third of the display width plus 40 px, and its
 * height wraps its content. A dimming frame fades in when the list is shown and is hidden by the
 * overridden dismiss. showPopupWindow supplies the listener, and the click handlers use it, so it
 * has to be called first.
 */
package club.dorririo.app.xuhtdx0.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.listener.PaiXuOnClickListener;

public class TopPopLinkTypeWindow extends PopupWindow {

    private View conentView;
    private Activity mContext;
    int value;
    private View positionView;
    private FrameLayout fl_menu_bg;
    /**
     * Assigned in showPopupWindow; all five handlers call it.
     */
    PaiXuOnClickListener onClickListener;
    TextView tv1, tv2, tv3, tv4, tv5;

    public TopPopLinkTypeWindow(final Activity context, FrameLayout fl_menu_bg, View positionView) {
        this.fl_menu_bg = fl_menu_bg;
        mContext = context;
        this.positionView = positionView;

        // 获取屏幕宽高
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the popup's size comes from the setWidth and setHeight
        // calls.
        conentView = inflater.inflate(R.layout.toppopup_link_type_window, null);
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        // w is the display width in pixels, and the popup takes a third of it plus 40; for
        // example, 1080 gives 400 px.
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(w / 3 + 40);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // With the transparent background set below, an outside tap or the back key closes the
        // popup through dismiss().
        this.setOutsideTouchable(true);
        this.update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimationPreview);

        // The layout must contain ids tv1 to tv5; if any is missing, findViewById returns null and
        // the setOnClickListener call below throws.
        tv1 = (TextView) conentView.findViewById(R.id.tv1);
        tv2 = (TextView) conentView.findViewById(R.id.tv2);
        tv3 = (TextView) conentView.findViewById(R.id.tv3);
        tv4 = (TextView) conentView.findViewById(R.id.tv4);
        tv5 = (TextView) conentView.findViewById(R.id.tv5);

        // Each option sends a 1-based code matching its view: tv1 sends 1, and so on up to tv5
        // sending 5.
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is notified first, and dismiss then hides the frame and the window.
                onClickListener.onClick(1);
                dismiss();
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(2);
                dismiss();
            }
        });
        tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(3);
                dismiss();
            }
        });
        tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(4);
                dismiss();
            }
        });
        // Sends 5, the last and highest code.
        tv5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(5);
                dismiss();
            }
        });
    }


    @Override
    public void dismiss() {
        // Hides the dimming frame before closing, so outside taps and back presses clear it as
        // well.
        hideBg();
        super.dismiss();
    }

    public void showPopupWindow(View parent, PaiXuOnClickListener onClickListener) {
        this.value = value;
        this.onClickListener = onClickListener;
        // If hidden, the list shows below positionView, shifted 15 px left with right gravity, and
        // the frame fades in; if already showing, it closes.
        if (!this.isShowing()) {
            this.showAsDropDown(positionView, -15, 0, Gravity.RIGHT);
            showBg();
        } else {
            this.dismiss();
            hideBg();
        }
    }


    void showBg() {
        // The fade-in runs only when the frame is currently GONE.
        if (fl_menu_bg.getVisibility() == View.GONE) {
            Animation alpha = new AlphaAnimation(0.1f, 1f);
            alpha.setDuration(300);
            fl_menu_bg.setVisibility(View.VISIBLE);
            fl_menu_bg.setAnimation(alpha);
        }
    }

    void hideBg() {
        // Sets up a 300 ms fade from full to 0.1 opacity, then sets the frame to GONE.
        Animation alpha = new AlphaAnimation(1f, 0.1f);
        alpha.setDuration(300);
        fl_menu_bg.setAnimation(alpha);
        fl_menu_bg.setVisibility(View.GONE);
    }

}
