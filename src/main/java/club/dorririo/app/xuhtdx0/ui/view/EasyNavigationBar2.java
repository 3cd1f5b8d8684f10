package club.dorririo.app.xuhtdx0.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.next.easynavigation.view.EasyNavigationBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's bottom tab bar with its pages. It is set up in a chain (titleItems(...).normalIconItems
 * (...)...build()): build() puts the fragments in a pager that only the tabs turn, a dividing line,
 * and a row of tabs, each an icon over a title, tinted and swapped to the selected icon for the
 * selected tab. A tap on a tab asks the OnTabClickListener first; if it returns true the tab is
 * not selected. Each tab can carry a red count badge (setMsgPointCount, clearMsgPoint) and a red
 * dot (setHintPoint). Sizes are in dp, text size in sp.
 */
public class EasyNavigationBar2 extends LinearLayout {
    private String[] titles = new String[0];
    private int[] normalIcons, selectIcons;
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentManager fragmentManager;
    private int iconSize = 22, tabTextSize = 12, tabTextTop = 2, navigationHeight = 60, lineHeight = 1, hintPointSize = 6;
    private int normalTextColor = Color.parseColor("#666666"), selectTextColor = Color.parseColor("#2BB673");
    private int navigationBackground = Color.WHITE;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;
    private EasyNavigationBar.OnTabClickListener onTabClickListener;
    private boolean smoothScroll = true;

    private NoScrollViewPager pager;
    private final List<ImageView> icons = new ArrayList<>();
    private final List<TextView> texts = new ArrayList<>();
    private final List<TextView> msgPoints = new ArrayList<>();
    private final List<View> hintPoints = new ArrayList<>();
    private int selected = -1;

    public EasyNavigationBar2(Context context) {
        this(context, null);
    }

    public EasyNavigationBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public EasyNavigationBar2 titleItems(String[] titles) {
        this.titles = titles;
        return this;
    }

    public EasyNavigationBar2 normalIconItems(int[] icons) {
        normalIcons = icons;
        return this;
    }

    public EasyNavigationBar2 selectIconItems(int[] icons) {
        selectIcons = icons;
        return this;
    }

    public EasyNavigationBar2 fragmentList(List<Fragment> fragments) {
        this.fragments = fragments;
        return this;
    }

    public EasyNavigationBar2 fragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public EasyNavigationBar2 iconSize(int dp) {
        iconSize = dp;
        return this;
    }

    public EasyNavigationBar2 tabTextSize(int sp) {
        tabTextSize = sp;
        return this;
    }

    public EasyNavigationBar2 tabTextTop(int dp) {
        tabTextTop = dp;
        return this;
    }

    public EasyNavigationBar2 navigationHeight(int dp) {
        navigationHeight = dp;
        return this;
    }

    public EasyNavigationBar2 lineHeight(int dp) {
        lineHeight = dp;
        return this;
    }

    public EasyNavigationBar2 normalTextColor(int color) {
        normalTextColor = color;
        return this;
    }

    public EasyNavigationBar2 selectTextColor(int color) {
        selectTextColor = color;
        return this;
    }

    public EasyNavigationBar2 scaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public EasyNavigationBar2 navigationBackground(int color) {
        navigationBackground = color;
        return this;
    }

    public EasyNavigationBar2 onTabClickListener(EasyNavigationBar.OnTabClickListener listener) {
        onTabClickListener = listener;
        return this;
    }

    public EasyNavigationBar2 smoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
        return this;
    }

    public EasyNavigationBar2 hintPointSize(int dp) {
        hintPointSize = dp;
        return this;
    }

    public void build() {
        removeAllViews();
        icons.clear();
        texts.clear();
        msgPoints.clear();
        hintPoints.clear();
        selected = -1;

        pager = new NoScrollViewPager(getContext());
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        if (fragmentManager != null && fragments != null && !fragments.isEmpty()) {
            pager.setOffscreenPageLimit(fragments.size());
            pager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    return fragments.get(position);
                }

                @Override
                public int getCount() {
                    return fragments.size();
                }
            });
        }

        View line = new View(getContext());
        line.setBackgroundColor(Color.parseColor("#DDDDDD"));
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, dp(lineHeight)));

        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setBackgroundColor(navigationBackground);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, dp(navigationHeight)));
        for (int i = 0; i < titles.length; i++) {
            row.addView(tab(i), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        if (titles.length > 0) {
            selectTab(0);
        }
    }

    private View tab(final int position) {
        FrameLayout tab = new FrameLayout(getContext());
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView icon = new ImageView(getContext());
        icon.setScaleType(scaleType);
        content.addView(icon, new LayoutParams(dp(iconSize), dp(iconSize)));
        TextView text = new TextView(getContext());
        text.setText(titles[position]);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
        text.setTextColor(normalTextColor);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(tabTextTop);
        content.addView(text, textParams);
        tab.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        TextView msgPoint = new TextView(getContext());
        msgPoint.setTextColor(Color.WHITE);
        msgPoint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        msgPoint.setGravity(Gravity.CENTER);
        msgPoint.setMinWidth(dp(16));
        msgPoint.setPadding(dp(4), 0, dp(4), 0);
        msgPoint.setBackground(red(dp(8)));
        msgPoint.setVisibility(GONE);
        FrameLayout.LayoutParams msgParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                dp(16), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        msgParams.leftMargin = dp(iconSize);
        msgParams.topMargin = dp(2);
        tab.addView(msgPoint, msgParams);

        View hintPoint = new View(getContext());
        hintPoint.setBackground(red(dp(hintPointSize) / 2f));
        hintPoint.setVisibility(GONE);
        FrameLayout.LayoutParams hintParams = new FrameLayout.LayoutParams(dp(hintPointSize), dp(hintPointSize),
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        hintParams.leftMargin = dp(iconSize);
        hintParams.topMargin = dp(4);
        tab.addView(hintPoint, hintParams);

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTabClickListener != null && onTabClickListener.onTabClickEvent(v, position)) {
                    return;
                }
                selectTab(position);
            }
        });
        icons.add(icon);
        texts.add(text);
        msgPoints.add(msgPoint);
        hintPoints.add(hintPoint);
        return tab;
    }

    /** Selects the tab at position and turns the pager to its page; the click listener is not asked. */
    public void selectTab(int position) {
        for (int i = 0; i < texts.size(); i++) {
            boolean on = i == position;
            texts.get(i).setTextColor(on ? selectTextColor : normalTextColor);
            int[] set = on ? selectIcons : normalIcons;
            if (set != null && i < set.length) {
                icons.get(i).setImageResource(set[i]);
            }
        }
        if (pager != null && pager.getAdapter() != null && position < pager.getAdapter().getCount()) {
            pager.setCurrentItem(position, smoothScroll && selected >= 0);
        }
        selected = position;
    }

    /** Shows count on the tab's red badge, "99+" above 99. */
    public void setMsgPointCount(int position, int count) {
        TextView point = msgPoints.get(position);
        point.setText(count > 99 ? "99+" : String.valueOf(count));
        point.setVisibility(VISIBLE);
    }

    public void clearMsgPoint(int position) {
        msgPoints.get(position).setVisibility(GONE);
    }

    public void setHintPoint(int position, boolean show) {
        hintPoints.get(position).setVisibility(show ? VISIBLE : GONE);
    }

    private GradientDrawable red(float radius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.parseColor("#FF3B30"));
        shape.setCornerRadius(radius);
        return shape;
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
