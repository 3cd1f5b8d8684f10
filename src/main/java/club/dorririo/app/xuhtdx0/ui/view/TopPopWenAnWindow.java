/*
 * A single-choice grid popup drops down from an anchor view, marks one DictDataList entry as
 * selected, reports the clicked position to the listener and then closes. The constructor sets
 * each entry's sel flag by comparing its dictCode, as a string, with mytype, or selects the first
 * entry when mytype is null. The flags are stored on the passed beans, so the selection stays with
 * the list. The host's fl_menu_bg overlay is shown with the popup and hidden in dismiss, so it
 * must be non-null.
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
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.CustomWenAnGridViewAdapter;
import club.dorririo.app.xuhtdx0.bean.home.ProductionBean;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;

import java.util.List;

//顶级弹窗
public class TopPopWenAnWindow extends PopupWindow {
    private View conentView;
    private Activity mContext;
    MyOnItemCallBackListener onClickListener;
    private FrameLayout fl_menu_bg;
    CustomGridView customGridView;
    /**
     * Anchor for showAsDropDown; placement uses this view, not the parent argument of
     * showPopupWindow.
     */
    private View positionView;
    //筛选列表
    List<ProductionBean.DataBean.RowsBean.DictDataList> tagList;
    CustomWenAnGridViewAdapter adapter;
    /**
     * dictCode, as a string, of the entry to preselect; null means the first entry.
     */
    String mytype = "";

    public TopPopWenAnWindow(final Activity mContext, String mytype, FrameLayout fl_menu_bg, View positionView, List<ProductionBean.DataBean.RowsBean.DictDataList> tagList) {
        this.mytype = mytype;
        this.tagList = tagList;
        this.positionView = positionView;
        this.fl_menu_bg = fl_menu_bg;
        this.mContext = mContext;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int h = mContext.getWindowManager().getDefaultDisplay().getHeight();
        int w = mContext.getWindowManager().getDefaultDisplay().getWidth();
        // 设置PopupWindow的View
        conentView = inflater.inflate(R.layout.toppopup_history_buwei_window, null);
        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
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

        customGridView = conentView.findViewById(R.id.custom_gridView);

        // The null case needs a non-empty tagList, since index 0 is selected. If mytype matches no
        // entry, nothing is selected; if several dictCodes match, all of them are.
        if (this.mytype == null) {
            for (ProductionBean.DataBean.RowsBean.DictDataList bean : this.tagList) {
                bean.setSel(false);
            }
            this.tagList.get(0).setSel(true);
        } else {
            for (ProductionBean.DataBean.RowsBean.DictDataList bean : this.tagList) {
                // For example, a dictCode of 3 becomes "3" and matches mytype "3".
                if (this.mytype.equals(bean.getDictCode() + "")) {
                    bean.setSel(true);
                } else {
                    bean.setSel(false);
                }
            }
        }
        adapter = new CustomWenAnGridViewAdapter(mContext, this.tagList);
        customGridView.setAdapter(adapter);

        customGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener receives the index into tagList before the flags are updated.
                onClickListener.onItemCallBack(position);
                for (ProductionBean.DataBean.RowsBean.DictDataList bean : TopPopWenAnWindow.this.tagList) {
                    bean.setSel(false);
                }
                TopPopWenAnWindow.this.tagList.get(position).setSel(true);
                // Redraws the grid so only the clicked cell shows as selected, then closes.
                adapter.notifyDataSetChanged();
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
    public void showPopupWindow(View parent, MyOnItemCallBackListener onClickListener) {
        this.onClickListener = onClickListener;
        if (!this.isShowing()) {
            // Drops below positionView, aligned to its right edge and shifted 15 px left.
            this.showAsDropDown(positionView, -15, 0, Gravity.RIGHT);
            showBg();
        } else {
            this.dismiss();
            hideBg();
        }
    }

    void showBg() {
        // Fades in only from GONE, so showing while the overlay is already visible does not
        // restart the animation.
        if (fl_menu_bg.getVisibility() == View.GONE) {
            AlphaAnimation hideAnimation = new AlphaAnimation(0.1f, 1.0f);
            hideAnimation.setDuration(300);
            fl_menu_bg.setVisibility(View.VISIBLE);
            fl_menu_bg.setAnimation(hideAnimation);
        }
    }

    void hideBg() {
        // Fades from alpha 1.0 to 0.1 over 300 ms while the overlay becomes GONE.
        AlphaAnimation hideAnimation = new AlphaAnimation(1.0f, 0.1f);
        hideAnimation.setDuration(300);
        fl_menu_bg.setAnimation(hideAnimation);
        fl_menu_bg.setVisibility(View.GONE);
    }
}
