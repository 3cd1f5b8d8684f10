/*
 * A small drop-down menu with two text options: a tap reports 1 or 2 to a listener and closes the
 * menu, and a caller-supplied overlay is dimmed while it is open. The anchor comes from the
 * constructor, while the listener is supplied on each showPopupWindow call, which must happen
 * before an option is tapped.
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

public class TopPopPriceTypeWindow extends PopupWindow {
    private Activity mContext;
    private View conentView;
    private View positionView;
    private FrameLayout fl_menu_bg;
    PaiXuOnClickListener onClickListener;
    int value;

    TextView tv1, tv2;

    /**
     * 构造一个四周是空白的PopupWindow
     */
    public TopPopPriceTypeWindow(Activity context, FrameLayout fl_menu_bg, View view) {
        this.fl_menu_bg = fl_menu_bg;
        this.mContext = context;
        positionView = view;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        conentView = inflater.inflate(R.layout.toppopup_price_type_window, null);
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();

        setContentView(conentView);
        // The width is a third of the screen plus 40 px, so a 1080 px wide display gives 400 px.
        setWidth(w/3+40);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusable(true);
        setOutsideTouchable(true);
        update();

        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.AnimationPreview);

        tv1 = conentView.findViewById(R.id.tv1);
        tv2 = conentView.findViewById(R.id.tv2);

        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top option reports 1 and the bottom option reports 2; dismiss then also
                // hides the overlay.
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
    }

    /**
     * Overriding dismiss makes every close path, including outside touches, hide the overlay.
     */
    @Override
    public void dismiss() {
        hideBg();
        super.dismiss();
    }

    /**
     * 显示popupWindow
     *
     * @param parent
     */
    public void showPopupWindow(View parent, PaiXuOnClickListener listener) {
        this.onClickListener = listener;

        // The popup is aligned to the right edge of the constructor's anchor view and shifted 15
        // px left; the parent argument does not position it. If it is already showing, this call
        // closes it instead.
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            showAsDropDown(positionView, -15, 0, Gravity.RIGHT);
            showBg();
        } else {
            dismiss();
            hideBg();
        }
    }

    /**
     * 显示背景阴影
     */
    void showBg() {
        // The visibility check keeps an already visible overlay from replaying its 300 ms fade-in.
        if (fl_menu_bg.getVisibility() == View.GONE) {
            Animation alphaAnimation = new AlphaAnimation(0.1F, 1.0F);
            alphaAnimation.setDuration(300);
            fl_menu_bg.setVisibility(View.VISIBLE);
            fl_menu_bg.setAnimation(alphaAnimation);
        }
    }

    /**
     * 隐藏背景阴影
     */
    void hideBg() {
        Animation alphaAnimation = new AlphaAnimation(1.0F, 0.1F);
        alphaAnimation.setDuration(300);
        fl_menu_bg.setAnimation(alphaAnimation);
        fl_menu_bg.setVisibility(View.GONE);
    }
}
