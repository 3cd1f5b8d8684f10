/*
 * A drop-down list of coin packages, built once from the given list. Tapping a row reports that
 * row's index to a listener and closes the menu. Showing and closing also fade a caller-supplied
 * overlay in and out. The listener is supplied by showPopupWindow, which must run before any row
 * is tapped.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.CoinNumBean;
import club.dorririo.app.xuhtdx0.listener.PaiXuOnClickListener;

import java.util.List;

public class TopPopPriceWindow extends PopupWindow {
    private Activity mContext;
    private View conentView;
    private View positionView;
    private FrameLayout fl_menu_bg;
    PaiXuOnClickListener onClickListener;
    int value;
    LinearLayout addViewLL;
    /**
     * 构造一个四周是空白的PopupWindow
     */
    public TopPopPriceWindow(Activity context, FrameLayout fl_menu_bg, View view, List<CoinNumBean.DataBean> nums) {
        this.fl_menu_bg = fl_menu_bg;
        this.mContext = context;
        positionView = view;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        conentView = inflater.inflate(R.layout.toppopup_price_window, null);
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();

        setContentView(conentView);
        // The width is a third of the screen plus 70 px, so a 1080 px wide display gives 430 px.
        setWidth(w / 3 + 70);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusable(true);
        setOutsideTouchable(true);
        update();

        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.AnimationPreview);

        addViewLL = conentView.findViewById(R.id.add_view_ll);

        // This clears any children from the inflated layout so only the generated rows remain; an
        // empty nums leaves the menu with no rows.
        addViewLL.removeAllViews();

        for (int i = 0; i < nums.size(); i++) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_top_popup_price, null);
            TextView tv = itemView.findViewById(R.id.tv1);
            // Each row shows the coin count, 个 and the money equivalent, so a package of 10 coins
            // worth 1 reads 10个 (¥1).
            tv.setText(nums.get(i).getCoinNum()+"个 (¥"+nums.get(i).getEqualMoney()+")");

            // j is an effectively final copy of i so the click handler can capture it; the
            // listener receives the zero-based position in nums.
            int j = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onClick(j);
                    dismiss();
                }
            });
            addViewLL.addView(itemView);
        }
    }

    /**
     * Every close, including outside touches, hides the overlay before the window goes away.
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
        this.value = value;
        this.onClickListener = listener;

        // When closed, the menu opens aligned to the right edge of the constructor's anchor view
        // and moved 15 px left; when open, it closes.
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
        // The overlay fades in over 300 ms only if it is currently hidden.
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
