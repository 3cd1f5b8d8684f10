/*
 * A narrow five-option popup menu reports the chosen option number, 1 to 5, to the listener given
 * to showPopupWindow and then closes. Each call to showPopupWindow first colours the option for
 * the passed value blue and the rest black2. The call then either shows the window at the top-end
 * corner or, if it is already showing, closes it. The host's fl_menu_bg overlay fades in on show
 * and out in dismiss, so it must be non-null.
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
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.listener.PaiXuOnClickListener;
import club.dorririo.app.xuhtdx0.utils.Utils;

//顶级弹窗
public class TopPopWindow extends PopupWindow {
    private View conentView;
    private Activity mContext;
    /**
     * Value from the latest showPopupWindow call; it is only stored.
     */
    int value;
    PaiXuOnClickListener onClickListener;
    private FrameLayout fl_menu_bg;

    TextView tv1,tv2,tv3,tv4,tv5;

    public TopPopWindow(final Activity context, FrameLayout fl_menu_bg) {
        this.fl_menu_bg = fl_menu_bg;
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        // The width read here sets the popup width to a third of the display plus 40 px, using
        // integer division. For example, a 1080 px display gives 1080/3+40 = 400 px.
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置PopupWindow的View
        conentView = inflater.inflate(R.layout.toppopup_window, null);
        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(w/3+40);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimationPreview);
        tv1 = conentView.findViewById(R.id.tv1);
        tv2 = conentView.findViewById(R.id.tv2);
        tv3 = conentView.findViewById(R.id.tv3);
        tv4 = conentView.findViewById(R.id.tv4);
        tv5= conentView.findViewById(R.id.tv5);
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Options report 1 to 5, the same numbers showPopupWindow accepts for
                // highlighting.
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
        hideBg();
        super.dismiss();
    }

    // 显示popup可以根据按钮位置自己调整
    public void showPopupWindow(View parent, int value, PaiXuOnClickListener onClickListener) {
        this.value = value;
        this.onClickListener = onClickListener;

        // The text views are reused across shows. A value outside 1 to 5 leaves the colours from
        // the previous show in place.
        if (value==1){
            tv1.setTextColor(mContext.getResources().getColor(R.color.blue));
            tv2.setTextColor(mContext.getResources().getColor(R.color.black2));
            tv3.setTextColor(mContext.getResources().getColor(R.color.black2));
            tv4.setTextColor(mContext.getResources().getColor(R.color.black2));
            tv5.setTextColor(mContext.getResources().getColor(R.color.black2));
        }else if (value==2){
            tv1.setTextColor(mContext.getResources().getColor(R.color.black2));
            tv2.setTextColor(mContext.getResources().getColor(R.color.blue));
            tv3.setTextColor(mContext.getResources().getColor(R.color.black2));
            tv4.setTextColor(mContext.getResources().getColor(R.color.black2));
            tv5.setTextColor(mContext.getResources().getColor(R.color.black2));
        }else if (value==3){
            tv1.setTextColor(mContext.getResources().getColor(R.color.black2));
            tv2.setTextColor(mContext.getResources().getColor(R.color.black2));
            tv3.setTextColor(mContext.getResources().getColor(R.color.blue));
            tv4.setTextColor(mContext.getResources().getColor(R.color.black2));
            tv5.setTextColor(mContext.getResources().getColor(R.color.black2));
        }else if (value==4){
            tv1.setTextColor(mContext.getResources().getColor(R.color.black2));
            tv2.setTextColor(mContext.getResources().getColor(R.color.black2));
            tv3.setTextColor(mContext.getResources().getColor(R.color.black2));
            tv4.setTextColor(mContext.getResources().getColor(R.color.blue));
            tv5.setTextColor(mContext.getResources().getColor(R.color.black2));
        }else if (value==5){
            tv1.setTextColor(mContext.getResources().getColor(R.color.black2));
            tv2.setTextColor(mContext.getResources().getColor(R.color.black2));
            tv3.setTextColor(mContext.getResources().getColor(R.color.black2));
            tv4.setTextColor(mContext.getResources().getColor(R.color.black2));
            tv5.setTextColor(mContext.getResources().getColor(R.color.blue));
        }


        if (!this.isShowing()) {
            // Offset 40 px from the end edge, and 120 dp down after conversion through
            // Utils.dp2px.
            this.showAtLocation(parent, Gravity.TOP|Gravity.END, 40, Utils.dp2px(mContext,120.0F));
            showBg();
        } else {
            this.dismiss();
            hideBg();
        }
    }

    void showBg() {
        // Fades in only from GONE, so a repeated show does not restart the animation.
        if (fl_menu_bg.getVisibility() == View.GONE) {
            AlphaAnimation hideAnimation = new AlphaAnimation(0.1f, 1.0f);
            hideAnimation.setDuration(300);
            fl_menu_bg.setVisibility(View.VISIBLE);
            fl_menu_bg.setAnimation(hideAnimation);
        }
    }

    void hideBg(){
        // Fades from alpha 1.0 to 0.1 over 300 ms while the overlay becomes GONE.
        AlphaAnimation hideAnimation = new AlphaAnimation(1.0f, 0.1f);
        hideAnimation.setDuration(300);
        fl_menu_bg.setAnimation(hideAnimation);
        fl_menu_bg.setVisibility(View.GONE);
    }
}
