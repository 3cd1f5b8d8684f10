/*
 * Shows a full-width drop-down under an anchor view with three sort choices, coded as "", "1" and
 * "2", and marks the current code in green when built. A tap stores the code, reports it to the
 * listener given to showPopupWindow and closes the window. showPopupWindow toggles the window open
 * or shut; opening fades in the shared fl_menu_bg frame and dismiss fades it out. Both steps
 * redraw the icon on tagView: an up arrow while open, a down arrow when closed, and green whenever
 * the code is not "".
 */
package club.dorririo.app.xuhtdx0.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.listener.DailiOnClickListener;

public class TopPopOrgPXWindow extends PopupWindow {

    private Activity mContext;
    private View conentView;
    TextView tagView;

    private FrameLayout fl_menu_bg;

    /**
     * Assigned only in showPopupWindow, which is also the only place the window is shown, so it is
     * set before any item can be tapped.
     */
    DailiOnClickListener onClickListener;

    public TopPopOrgPXWindow(final Activity mContext, TextView tagView, String selected, FrameLayout fl_menu_bg) {
        this.tagView = tagView;
        this.mContext = mContext;
        // The current code; showBg and hideBg call equals on it to pick a green or black tag icon,
        // so it must not be null.
        this.selected = selected;
        this.fl_menu_bg = fl_menu_bg;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.dialog_paixu_org, null);
        int h = mContext.getWindowManager().getDefaultDisplay().getHeight();
        int w = mContext.getWindowManager().getDefaultDisplay().getWidth();
        setContentView(conentView);
        setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Focusable plus outside-touchable lets a touch outside the content close the window; the
        // transparent background below keeps the layout's own look.
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        tv0 = conentView.findViewById(R.id.tv0);
        tv1 = conentView.findViewById(R.id.tv1);
        tv2 = conentView.findViewById(R.id.tv2);

        // A code other than "", "1" or "2" matches no branch, so all three items keep the colours
        // from the layout.
        if (selected.equals("")) {
            tv0.setTextColor(mContext.getResources().getColor(R.color.green));
            tv1.setTextColor(mContext.getResources().getColor(R.color.black2));
            tv2.setTextColor(mContext.getResources().getColor(R.color.black2));
        } else if (selected.equals("1")) {
            tv0.setTextColor(mContext.getResources().getColor(R.color.black2));
            tv1.setTextColor(mContext.getResources().getColor(R.color.green));
            tv2.setTextColor(mContext.getResources().getColor(R.color.black2));
        } else if (selected.equals("2")) {
            tv0.setTextColor(mContext.getResources().getColor(R.color.black2));
            tv1.setTextColor(mContext.getResources().getColor(R.color.black2));
            tv2.setTextColor(mContext.getResources().getColor(R.color.green));
        }

        tv0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Updated before dismiss so that hideBg sees the new code: "1" leaves a green down
                // arrow, "" a black one.
                TopPopOrgPXWindow.this.selected = "";
                onClickListener.onClick("");
                dismiss();
            }
        });
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TopPopOrgPXWindow.this.selected = "1";
                onClickListener.onClick("1");
                dismiss();
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TopPopOrgPXWindow.this.selected = "2";
                onClickListener.onClick("2");
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        hideBg();
        super.dismiss();
    }

    /**
     * The listener is replaced on every call, even on one that closes the window.
     */
    public void showPopupWindow(View parent, DailiOnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        if (!this.isShowing()) {
            this.showAsDropDown(parent);
            showBg();
        } else {
            hideBg();
            this.dismiss();
        }
    }

    TextView tv0, tv1, tv2;
    String selected;

    void showBg() {
        // Runs only while the frame is hidden, so a call while the background is visible neither
        // restarts the fade nor redraws the tag.
        if (fl_menu_bg.getVisibility() == View.GONE) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
            alphaAnimation.setDuration(200);

            fl_menu_bg.setVisibility(View.VISIBLE);
            fl_menu_bg.setAnimation(alphaAnimation);
            if (selected.equals("")) {
                setTagStatus(tagView, false, false);
            } else {
                setTagStatus(tagView, false, true);
            }
        }
    }

    void hideBg() {
        // Unlike showBg there is no visibility check, so each call replays the fade-out and draws
        // a down arrow.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.1f);
        alphaAnimation.setDuration(200);

        fl_menu_bg.setAnimation(alphaAnimation);
        fl_menu_bg.setVisibility(View.GONE);
        if (selected.equals("")) {
            setTagStatus(tagView, true, false);
        } else {
            setTagStatus(tagView, true, true);
        }
    }

    /**
     * 设置标签状态
     * collapsed 为真时显示向下箭头，selected 为真时显示绿色图标
     */
    public void setTagStatus(TextView tagView, boolean collapsed, boolean selected) {
        Drawable drawable;
        if (collapsed)
            if (selected)
                drawable = mContext.getResources().getDrawable(R.mipmap.pop_xia_green);
            else
                drawable = mContext.getResources().getDrawable(R.mipmap.pop_xia_black);
        else {
            if (selected)
                drawable = mContext.getResources().getDrawable(R.mipmap.pop_shang_green);
            else
                drawable = mContext.getResources().getDrawable(R.mipmap.pop_shang_black);
        }

        // setCompoundDrawables needs bounds already set, so they are taken from the drawable's
        // minimum size; the icon goes to the right of the text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tagView.setCompoundDrawables(null, null, drawable, null);

    }

}
