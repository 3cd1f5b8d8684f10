/*
 * Sort-order popup with four options, tv0 to tv3, carrying the codes "", "1", "2" and "3"; the
 * current option is shown in green. A click stores the new code in str, reports it to the
 * DailiOnClickListener set by showPopupWindow, and dismisses the popup. Showing and hiding also
 * fade the shared overlay and swap the arrow icon on the caller's trigger TextView. That icon
 * depends on whether the popup is open and whether a non-empty code is chosen.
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
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.listener.DailiOnClickListener;

public class TopPopDailiPXWindow extends PopupWindow {

    private View conentView;
    private Activity mContext;
    private FrameLayout fl_menu_bg;
    String str;
    TextView tv,tv0,tv1,tv2,tv3;
    DailiOnClickListener onClickListener;

    /**
     * str must be non-null; a value outside the four codes leaves every option in the layout's own
     * color.
     */
    public TopPopDailiPXWindow(final Activity context, TextView main, String str, FrameLayout fl_menu_bg) {
        this.tv = main;
        this.str = str;
        this.fl_menu_bg = fl_menu_bg;
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.dialog_paixu_dali, null);
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        setContentView(conentView);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        tv0 = conentView.findViewById(R.id.tv0);
        tv1 = conentView.findViewById(R.id.tv1);
        tv2 = conentView.findViewById(R.id.tv2);
        tv3 = conentView.findViewById(R.id.tv3);

        // For each recognized code, exactly one option turns green and the other three turn
        // black2.
        if (this.str.equals("")) {tv0.setTextColor(mContext.getResources().getColor(R.color.green));tv1.setTextColor(mContext.getResources().getColor(R.color.black2));tv2.setTextColor(mContext.getResources().getColor(R.color.black2));tv3.setTextColor(mContext.getResources().getColor(R.color.black2));}
        else if (this.str.equals("1")){tv0.setTextColor(mContext.getResources().getColor(R.color.black2));tv1.setTextColor(mContext.getResources().getColor(R.color.green));tv2.setTextColor(mContext.getResources().getColor(R.color.black2));tv3.setTextColor(mContext.getResources().getColor(R.color.black2));}
        else if (this.str.equals("2")){tv0.setTextColor(mContext.getResources().getColor(R.color.black2));tv1.setTextColor(mContext.getResources().getColor(R.color.black2));tv2.setTextColor(mContext.getResources().getColor(R.color.green));tv3.setTextColor(mContext.getResources().getColor(R.color.black2));}
        else if (this.str.equals("3")){tv0.setTextColor(mContext.getResources().getColor(R.color.black2));tv1.setTextColor(mContext.getResources().getColor(R.color.black2));tv2.setTextColor(mContext.getResources().getColor(R.color.black2));tv3.setTextColor(mContext.getResources().getColor(R.color.green));}

        tv0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // str is updated before dismiss so that hideBg draws the trigger arrow from the
                // new code.
                TopPopDailiPXWindow.this.str = "";
                onClickListener.onClick("");
                dismiss();
            }
        });
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TopPopDailiPXWindow.this.str = "1";
                onClickListener.onClick("1");
                dismiss();
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TopPopDailiPXWindow.this.str = "2";
                onClickListener.onClick("2");
                dismiss();
            }
        });
        tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TopPopDailiPXWindow.this.str = "3";
                onClickListener.onClick("3");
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
     * Works as a toggle: it opens below parent when closed and closes when open, and the listener
     * is replaced on every call.
     */
    public void showPopupWindow(View parent, DailiOnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        if (!this.isShowing()) {
            showAsDropDown(parent);
            showBg();
        } else {
            // dismiss hides the overlay again, so hideBg runs twice on this path.
            hideBg();
            dismiss();
        }
    }

    void showBg() {
        if (fl_menu_bg.getVisibility() == View.GONE) {
            Animation animation = new AlphaAnimation(0.1f, 1.0f);
            animation.setDuration(200);
            fl_menu_bg.setVisibility(View.VISIBLE);
            fl_menu_bg.setAnimation(animation);
            // While open, the trigger shows the pop_shang icon, green when a non-empty code is
            // chosen.
            if (str.equals("")) setTagStatus(tv, false, false);
            else setTagStatus(tv, false, true);
        }
    }

    void hideBg() {
        // The 200 ms fade runs from full to 0.1 alpha, while visibility is set to GONE at once.
        Animation animation = new AlphaAnimation(1.0f, 0.1f);
        animation.setDuration(200);
        fl_menu_bg.setAnimation(animation);
        fl_menu_bg.setVisibility(View.GONE);
        // After closing, the trigger shows the pop_xia icon, green only for a non-empty code: code
        // "2" gives the green one and code "" the black one.
        if (str.equals("")) setTagStatus(tv, true, false);
        else setTagStatus(tv, true, true);
    }

    /**
     * collapsed chooses between the pop_xia and pop_shang pairs, selected picks the green member
     * of the pair, and the icon goes on the right side of tv.
     */
    public void setTagStatus(TextView tv, boolean collapsed, boolean selected) {
        Drawable drawable = null;
        if (collapsed) {
            if (selected) drawable = mContext.getResources().getDrawable(R.mipmap.pop_xia_green);
            else drawable = mContext.getResources().getDrawable(R.mipmap.pop_xia_black);
        } else if (selected) drawable = mContext.getResources().getDrawable(R.mipmap.pop_shang_green);
        else drawable = mContext.getResources().getDrawable(R.mipmap.pop_shang_black);
        // setCompoundDrawables keeps the drawable's existing bounds, so they are set to its
        // minimum size here; a freshly loaded drawable would otherwise have empty bounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, null, drawable, null);
    }
}
