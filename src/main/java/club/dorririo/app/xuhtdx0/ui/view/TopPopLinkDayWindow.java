/*
 * A drop-down grid of day strings supplied by the caller. Tapping a cell reports that cell's
 * position, not its text, to a PaiXuOnClickListener, and then closes the window. Showing fades a
 * dimming frame in, and every dismiss hides it again. showPopupWindow sets the listener and acts
 * as a show/close toggle.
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
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.CustomLinkGridViewAdapter;
import club.dorririo.app.xuhtdx0.listener.PaiXuOnClickListener;

import java.util.ArrayList;
import java.util.List;

public class TopPopLinkDayWindow extends PopupWindow {

    /**
     * The empty list is replaced by the constructor argument; the adapter reads that same list.
     */
    List<String> days = new ArrayList<>();
    private View conentView;
    private Activity mContext;
    int value;
    private View positionView;
    private FrameLayout fl_menu_bg;
    /**
     * Set only in showPopupWindow, which therefore has to run before a cell can be tapped.
     */
    PaiXuOnClickListener onClickListener;
    CustomGridView customGridView;
    CustomLinkGridViewAdapter adapter;

    public TopPopLinkDayWindow(final Activity context, FrameLayout fl_menu_bg, View positionView, List<String> days) {
        this.days = days;
        this.fl_menu_bg = fl_menu_bg;
        mContext = context;
        this.positionView = positionView;

        // 获取屏幕宽高
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the width and height set below decide the popup's size.
        conentView = inflater.inflate(R.layout.toppopup_link_day_window, null);
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        // w is the display width in pixels, and the popup takes half of it plus 40; for example,
        // 1080 gives 580 px.
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(w / 2 + 40);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // With the transparent background, this lets an outside tap or the back key close the
        // window through dismiss().
        this.setOutsideTouchable(true);
        this.update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimationPreview);

        customGridView = (CustomGridView) conentView.findViewById(R.id.custom_gridView);
        // The adapter keeps no selection state here, so position N corresponds to days.get(N) in
        // list order.
        adapter = new CustomLinkGridViewAdapter(mContext, this.days);
        customGridView.setAdapter(adapter);
        customGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sends the index only, so the caller has to look the string up in its own list.
                onClickListener.onClick(position);
                dismiss();
            }
        });
    }


    @Override
    public void dismiss() {
        // Clears the dimming frame on every close path before the window itself goes away.
        hideBg();
        super.dismiss();
    }

    public void showPopupWindow(View parent, PaiXuOnClickListener onClickListener) {
        this.value = value;
        this.onClickListener = onClickListener;
        // If hidden, the window shows 15 px left of positionView's right edge and fades the frame
        // in; if already showing, it closes.
        if (!this.isShowing()) {
            this.showAsDropDown(positionView, -15, 0, Gravity.RIGHT);
            showBg();
        } else {
            this.dismiss();
            hideBg();
        }
    }


    void showBg() {
        // The fade-in runs only when the frame is GONE, which avoids restarting it on a repeated
        // show.
        if (fl_menu_bg.getVisibility() == View.GONE) {
            Animation alpha = new AlphaAnimation(0.1f, 1f);
            alpha.setDuration(300);
            fl_menu_bg.setVisibility(View.VISIBLE);
            fl_menu_bg.setAnimation(alpha);
        }
    }

    void hideBg() {
        // Sets up a 300 ms fade from full to 0.1 opacity, then marks the frame GONE.
        Animation alpha = new AlphaAnimation(1f, 0.1f);
        alpha.setDuration(300);
        fl_menu_bg.setAnimation(alpha);
        fl_menu_bg.setVisibility(View.GONE);
    }

}
