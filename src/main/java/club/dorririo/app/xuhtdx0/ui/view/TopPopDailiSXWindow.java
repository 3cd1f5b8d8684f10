/*
 * A drop-down filter panel with four single-choice grids, each backed by a caller-supplied list of
 * options and the currently chosen string for that grid. Tapping an item toggles it, and the
 * grid's adapter is refreshed so the mark moves. Submit sends the four choices to the listener
 * given in showPopupWindow, and cancel sends four empty strings and clears the choices. Opening
 * fades in the overlay frame and closing fades it out, and both swap the arrow icon on tv, which
 * is green when any choice is set. showPopupWindow must run before either button is tapped, since
 * it is what sets the listener.
 */
package club.dorririo.app.xuhtdx0.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.DailiEditGridViewAdapter;
import club.dorririo.app.xuhtdx0.listener.DailiOnClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 代理筛选
 */
public class TopPopDailiSXWindow extends PopupWindow {

    private Activity mContext;
    private View conentView;
    /**
     * Set only by showPopupWindow; both buttons call it.
     */
    DailiOnClickListener onClickListener;
    /**
     * Label whose right-hand arrow icon shows whether the panel is open and whether any filter is
     * set.
     */
    TextView tv;
    /**
     * Overlay made visible while the panel is open and hidden by every dismiss.
     */
    private FrameLayout fl_menu_bg;

    /**
     * The constructor replaces these with the caller's lists by reference, so a grid position
     * indexes straight into the same list the caller holds.
     */
    private List<String> jobYears = new ArrayList<>();
    private List<String> monthNums = new ArrayList<>();
    private List<String> hopeScale = new ArrayList<>();
    private List<String> agentPeriod = new ArrayList<>();

    CustomGridView jobYearsGV;
    CustomGridView monthNumsGV;
    CustomGridView hopeScaleGV;
    CustomGridView agentPeriodGV;

    DailiEditGridViewAdapter jobYearsAdapter;
    DailiEditGridViewAdapter monthNumAdapter;
    DailiEditGridViewAdapter hopeScaleAdapter;
    DailiEditGridViewAdapter agentPeriodAdapter;

    /**
     * One chosen value per grid, so each grid holds at most one choice; the toggle handlers set a
     * field back to "" when its choice is tapped again.
     */
    private String jobYearsStr = "";
    private String monthNumsStr = "";
    private String hopeScaleStr = "";
    private String agentPeriodStr = "";


    TextView cancel, submit;


    /**
     * Stores lists and selections, inflates and configures the popup, then wires each grid to its
     * own adapter and click handler, and the buttons to the listener.
     */
    public TopPopDailiSXWindow(final Activity context, TextView tv,
                               String jobYearsStr, String monthNumsStr, String hopeScaleStr, String agentPeriodStr,
                               final FrameLayout fl_menu_bg, List<String> jobYears,
                               List<String> monthNums, List<String> hopeScale, List<String> agentPeriod) {
        this.jobYears = jobYears;
        this.monthNums = monthNums;
        this.hopeScale = hopeScale;
        this.agentPeriod = agentPeriod;

        this.tv = tv;
        this.fl_menu_bg = fl_menu_bg;
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 加载popupWindow的布局文件
        conentView = inflater.inflate(R.layout.dialog_shaixuan_dali, null);
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.FILL_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // With focus and outside touch enabled, a tap outside or Back closes the window through
        // the overridden dismiss, so the overlay and icon are reset on those paths too.
        this.setOutsideTouchable(true);

        this.update();
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // These must be set before the refresh calls below, which mark the initial choice in each
        // grid.
        this.jobYearsStr = jobYearsStr;
        this.monthNumsStr = monthNumsStr;
        this.hopeScaleStr = hopeScaleStr;
        this.agentPeriodStr = agentPeriodStr;

        cancel = conentView.findViewById(R.id.cancel);
        submit = conentView.findViewById(R.id.submit);
        jobYearsGV = conentView.findViewById(R.id.job_years);
        monthNumsGV = conentView.findViewById(R.id.month_nums);
        hopeScaleGV = conentView.findViewById(R.id.hope_scale);
        agentPeriodGV = conentView.findViewById(R.id.agent_period);

        // Each adapter gets its grid's option list; refresh below passes the current choice so the
        // matching cell can be drawn as selected.
        jobYearsAdapter = new DailiEditGridViewAdapter(mContext, jobYears);
        monthNumAdapter = new DailiEditGridViewAdapter(mContext, monthNums);
        hopeScaleAdapter = new DailiEditGridViewAdapter(mContext, hopeScale);
        agentPeriodAdapter = new DailiEditGridViewAdapter(mContext, agentPeriod);

        jobYearsGV.setAdapter(jobYearsAdapter);
        monthNumsGV.setAdapter(monthNumAdapter);
        hopeScaleGV.setAdapter(hopeScaleAdapter);
        agentPeriodGV.setAdapter(agentPeriodAdapter);

        jobYearsAdapter.refresh(jobYears,this.jobYearsStr);
        monthNumAdapter.refresh(monthNums,this.monthNumsStr);
        hopeScaleAdapter.refresh(hopeScale,this.hopeScaleStr);
        agentPeriodAdapter.refresh(agentPeriod,this.agentPeriodStr);

        jobYearsGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggle: with jobYearsStr "A", tapping "A" clears it to "" and tapping "B"
                // replaces it with "B", so a grid never holds two choices.
                if(TopPopDailiSXWindow.this.jobYearsStr.equals(jobYears.get(position))){
                    TopPopDailiSXWindow.this.jobYearsStr = "";
                }else{
                    TopPopDailiSXWindow.this.jobYearsStr = jobYears.get(position);
                }
                // Redraws the grid so the new choice, or none, is marked.
                jobYearsAdapter.refresh(jobYears,TopPopDailiSXWindow.this.jobYearsStr);
            }
        });

        monthNumsGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same toggle rule as the first grid, for monthNumsStr.
                if(TopPopDailiSXWindow.this.monthNumsStr.equals(monthNums.get(position))){
                    TopPopDailiSXWindow.this.monthNumsStr = "";
                }else{
                    TopPopDailiSXWindow.this.monthNumsStr = monthNums.get(position);
                }
                monthNumAdapter.refresh(monthNums,TopPopDailiSXWindow.this.monthNumsStr);
            }
        });

        hopeScaleGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same toggle rule, for hopeScaleStr.
                if(TopPopDailiSXWindow.this.hopeScaleStr.equals(hopeScale.get(position))){
                    TopPopDailiSXWindow.this.hopeScaleStr = "";
                }else{
                    TopPopDailiSXWindow.this.hopeScaleStr = hopeScale.get(position);
                }
                hopeScaleAdapter.refresh(hopeScale,TopPopDailiSXWindow.this.hopeScaleStr);
            }
        });

        agentPeriodGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same toggle rule, for agentPeriodStr.
                if(TopPopDailiSXWindow.this.agentPeriodStr.equals(agentPeriod.get(position))){
                    TopPopDailiSXWindow.this.agentPeriodStr = "";
                }else{
                    TopPopDailiSXWindow.this.agentPeriodStr = agentPeriod.get(position);
                }
                agentPeriodAdapter.refresh(agentPeriod,TopPopDailiSXWindow.this.agentPeriodStr);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports an empty filter first, then clears the fields, so the dismiss below sees
                // no choice and hideBg sets the black down arrow.
                onClickListener.onClickShai("","","","");
                TopPopDailiSXWindow.this.jobYearsStr = "";
                TopPopDailiSXWindow.this.monthNumsStr = "";
                TopPopDailiSXWindow.this.hopeScaleStr = "";
                TopPopDailiSXWindow.this.agentPeriodStr = "";
                // Runs after the clears so the icon reflects the reset state.
                dismiss();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current choices; the fields keep their values, so the same window
                // reopens with them still marked.
                onClickListener.onClickShai(TopPopDailiSXWindow.this.jobYearsStr,TopPopDailiSXWindow.this.monthNumsStr,
                        TopPopDailiSXWindow.this.hopeScaleStr,TopPopDailiSXWindow.this.agentPeriodStr);
                dismiss();
            }
        });

    }

    /**
     * Every close path, including buttons, outside taps and toggling via showPopupWindow, passes
     * through here, so the overlay hides and the icon resets before the window closes.
     */
    @Override
    public void dismiss() {
        hideBg();
        super.dismiss();
    }

    /**
     * Acts as a toggle: opens below parent and fades the overlay in when hidden, otherwise closes.
     * The listener is replaced on each call, open or close.
     */
    public void showPopupWindow(View parent, DailiOnClickListener listener) {
        onClickListener = listener;
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent);
            showBg();
        } else {
            hideBg();
            this.dismiss();
        }
    }

    /**
     * The GONE check keeps a second call from restarting the fade, and the icon swap is inside it
     * too.
     */
    void showBg() {
        if (fl_menu_bg.getVisibility() == View.GONE) {
            Animation animation = new AlphaAnimation((float) 0.1, (float) 1);
            animation.setDuration(200);
            fl_menu_bg.setVisibility(View.VISIBLE);
            fl_menu_bg.setAnimation(animation);

            /**
             * 改变向上的图标
             */
            String s = jobYearsStr+monthNumsStr+hopeScaleStr+agentPeriodStr;
            // The concatenation is empty only when all four choices are empty; for "", "B", "", ""
            // it is "B", so the up arrow is green.
            if(s.equals("")){
                setTagStatus(tv, false, false);
            }else{
                setTagStatus(tv,false,true);
            }
        }
    }

    /**
     * Unlike showBg this runs unconditionally, so the fade-out and icon reset happen even if the
     * overlay is already hidden.
     */
    void hideBg() {
        Animation animation = new AlphaAnimation((float) 1, (float) 0.1);
        animation.setDuration(200);
        fl_menu_bg.setAnimation(animation);
        fl_menu_bg.setVisibility(View.GONE);

        /**
         * 改变向下的图标
         */
        String s = jobYearsStr+monthNumsStr+hopeScaleStr+agentPeriodStr;
        if(s.equals("")){
            setTagStatus(tv, true, false);
        }else{
            setTagStatus(tv,true,true);
        }
    }

    /**
     * collapsed = true picks the downward (xia) arrow and false picks the upward (shang) one. isGreen
     * picks the green variant used when a filter is set. The icon is placed on the right of tv.
     */
    public void setTagStatus(TextView tv, boolean collapsed, boolean isGreen) {
        Drawable drawable = null;
        if (collapsed) {
            if (isGreen) {
                drawable = mContext.getResources().getDrawable(R.mipmap.pop_xia_green);
            } else {
                drawable = mContext.getResources().getDrawable(R.mipmap.pop_xia_black);
            }

        } else {
            if (isGreen) {
                drawable = mContext.getResources().getDrawable(R.mipmap.pop_shang_green);
            } else {
                drawable = mContext.getResources().getDrawable(R.mipmap.pop_shang_black);
            }
        }

        // setCompoundDrawables draws the drawable with its own bounds, so they are set to its
        // minimum size first, or it would have no size to draw.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, null, drawable, null);
    }
}
