/*
 * A drop-down panel that shows a grid of tag items, marks one as picked and reports the user's
 * choice, while fading a dimming frame in behind it. The constructor sets the initial selection
 * flags from mytype, builds the grid adapter over the same list and wires the item click handler.
 * showPopupWindow must run before any item is tapped, because it supplies the listener that the
 * click handler calls. A tap notifies the listener, moves the selection flag to the tapped item,
 * redraws the grid and closes the window. Closing goes through the overridden dismiss, so the
 * frame is hidden along with it.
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
import club.dorririo.app.xuhtdx0.adapter.CustomBuWeiGridViewAdapter;
import club.dorririo.app.xuhtdx0.bean.home.TagBean;
import club.dorririo.app.xuhtdx0.listener.HistoryBuWeiOnClickListener;

import java.util.List;

public class TopPopHistoryBuWeiWindow extends PopupWindow {

    /**
     * Holds the dict value of the item to preselect, compared as a string; null means select the
     * first item.
     */
    String mytype = "";
    private View conentView;
    private View positionView;
    private FrameLayout fl_menu_bg;
    /**
     * Assigned in showPopupWindow, not in the constructor; the item click handler calls it.
     */
    HistoryBuWeiOnClickListener onClickListener;
    /**
     * The caller's own list is kept by reference, so the selection flags written here are visible
     * to the caller and persist between shows.
     */
    List<TagBean.DataBean> tagList;
    CustomGridView customGridView;
    CustomBuWeiGridViewAdapter adapter;
    private Activity mContext;

    public TopPopHistoryBuWeiWindow(final Activity context, String mytype, FrameLayout fl_menu_bg, View positionView, List<TagBean.DataBean> tagList) {
        this.mytype = mytype;
        this.tagList = tagList;
        this.positionView = positionView;
        this.fl_menu_bg = fl_menu_bg;
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the popup's size comes from setWidth and setHeight below
        // rather than from the layout's root params.
        conentView = inflater.inflate(R.layout.toppopup_history_buwei_window, null);
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        this.setContentView(conentView);
        // Spans the full width; the height follows the grid's content.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take key events such as back, and outside-touchable lets a tap
        // outside close it; both route through dismiss().
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // Color.TRANSPARENT gives a transparent but non-null background; a background is what lets
        // outside touches and the back key close a PopupWindow on older platforms.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.AnimationPreview);
        customGridView = (CustomGridView) conentView.findViewById(R.id.custom_gridView);
        // With no type given, all flags are cleared and item 0 is selected; get(0) throws
        // IndexOutOfBoundsException if the list is empty.
        if (this.mytype == null) {
            for (TagBean.DataBean dataBean : this.tagList) {
                dataBean.setSel(false);
            }
            this.tagList.get(0).setSel(true);
        } else {
            for (TagBean.DataBean dataBean : this.tagList) {
                // Matching is on the string form: mytype "3" selects an item whose dict value
                // prints as 3. If nothing matches, no item is selected; if several match, all of
                // them are.
                if (this.mytype.equals("" + dataBean.getDictValue())) {
                    dataBean.setSel(true);
                } else {
                    dataBean.setSel(false);
                }
            }
        }
        adapter = new CustomBuWeiGridViewAdapter(mContext, this.tagList);

        customGridView.setAdapter(adapter);
        customGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is treated as the "all" entry: the listener gets a null value and a
                // fixed label, whatever item 0 holds.
                if (position == 0) {
                    onClickListener.onClick(null, "全部");
                } else {
                    // Both fields are turned into strings by concatenation, so a null dict value
                    // or label arrives as "null".
                    onClickListener.onClick("" + tagList.get(position).getDictValue(), "" + tagList.get(position).getDictLabel());
                }
                // The listener is notified before the flags move. This means it still sees the old
                // selection if it reads the list.
                for (TagBean.DataBean dataBean : tagList) {
                    dataBean.setSel(false);
                }
                tagList.get(position).setSel(true);
                // Redraws the grid so the highlight follows the new flag before the window closes.
                adapter.notifyDataSetChanged();
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // Hides the frame first, so every close path also clears the dimming, including outside
        // taps and the back key.
        hideBg();
        super.dismiss();
    }

    public void showPopupWindow(View parent, HistoryBuWeiOnClickListener onClickListener) {

        this.onClickListener = onClickListener;

        // Acts as a toggle: when hidden, the panel drops below positionView, shifted 15 px left
        // and aligned by right gravity, and the frame fades in; when already shown, it closes.
        if (!this.isShowing()) {
            this.showAsDropDown(positionView, -15, 0, Gravity.RIGHT);
            showBg();
        } else {
            dismiss();
            hideBg();
        }
    }

    void showBg() {
        // Only fades in when the frame is GONE, so a repeated show does not restart the animation.
        if (fl_menu_bg.getVisibility() == View.GONE) {
            Animation alpha = new AlphaAnimation(0.1f, 1f);
            alpha.setDuration(300);
            fl_menu_bg.setVisibility(View.VISIBLE);
            fl_menu_bg.setAnimation(alpha);
        }
    }

    void hideBg() {
        // Sets up a 300 ms fade from full opacity to 0.1, then marks the frame GONE.
        Animation alpha = new AlphaAnimation(1f, 0.1f);
        alpha.setDuration(300);
        fl_menu_bg.setAnimation(alpha);
        fl_menu_bg.setVisibility(View.GONE);
    }
}
