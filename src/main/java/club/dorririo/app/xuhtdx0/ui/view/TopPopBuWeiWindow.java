/*
 * Drop-down filter popup with two grids: a fixed price grid of three entries coded 0 to 2, and a
 * tag grid built from the caller's list. The constructor marks the preselected entries through
 * each bean's sel flag. A click in either grid reports a price string and a tag string to the
 * listener passed to showPopupWindow, so that call must come before any click. Showing fades in
 * the shared overlay fl_menu_bg, and dismiss fades it out.
 */
package club.dorririo.app.xuhtdx0.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.CustomBuWeiGridViewAdapter;
import club.dorririo.app.xuhtdx0.bean.home.TagBean;
import club.dorririo.app.xuhtdx0.listener.BuWeiOnClickListener;
import club.dorririo.app.xuhtdx0.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TopPopBuWeiWindow extends PopupWindow {

    private View conentView;
    private Activity mContext;
    private FrameLayout fl_menu_bg;
    CustomGridView customGridView1, customGridView2;
    List<TagBean.DataBean> priceList = new ArrayList<>();
    /**
     * An empty string stands for the first, catch-all entry of each grid.
     */
    String priceCode = "", tagIndex = "";
    CustomBuWeiGridViewAdapter adapter1, adapter2;
    int value;
    BuWeiOnClickListener onClickListener;
    List<TagBean.DataBean> tagList;

    /**
     * priceCode and type2 must be non-null, and tagList must be non-empty when type2 is empty; the
     * beans in tagList are changed in place, so the caller's list carries the selection.
     */
    public TopPopBuWeiWindow(final Activity context, String priceCode, String type2, FrameLayout fl_menu_bg, List<TagBean.DataBean> tagList) {
        this.priceCode = priceCode;
        this.tagIndex = type2;
        this.tagList = tagList;
        this.fl_menu_bg = fl_menu_bg;
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.toppopup_buwei_window, null);
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        setContentView(conentView);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.AnimationPreview);

        customGridView1 = conentView.findViewById(R.id.custom_gridView1);
        customGridView2 = conentView.findViewById(R.id.custom_gridView2);
        TagBean.DataBean tag0 = new TagBean.DataBean();
        tag0.setSel(false);
        tag0.setDictLabel("全部");
        tag0.setDictCode(0);
        priceList.add(tag0);
        TagBean.DataBean tag1 = new TagBean.DataBean();
        tag1.setSel(false);
        tag1.setDictLabel("现金");
        tag1.setDictCode(1);
        priceList.add(tag1);
        TagBean.DataBean tag2 = new TagBean.DataBean();
        tag2.setSel(false);
        tag2.setDictLabel("一美币");
        tag2.setDictCode(2);
        priceList.add(tag2);
        // Any code other than "", "1" or "2" leaves no price entry selected.
        if (priceCode.equals("")) priceList.get(0).setSel(true);
        else if (priceCode.equals("1")) priceList.get(1).setSel(true);
        else if (priceCode.equals("2")) priceList.get(2).setSel(true);
        // A non-empty type2 is compared with each tag's dictValue as text, so no tag is selected
        // when nothing matches.
        if (type2.equals("")) {
            for (TagBean.DataBean tag : this.tagList) {
                tag.setSel(false);
            }
            this.tagList.get(0).setSel(true);
        } else {
            for (TagBean.DataBean tag : this.tagList) {
                if (type2.equals("" + tag.getDictValue())) tag.setSel(true);
                else tag.setSel(false);
            }
        }
        adapter1 = new CustomBuWeiGridViewAdapter(context, priceList);
        adapter2 = new CustomBuWeiGridViewAdapter(context, this.tagList);
        customGridView1.setAdapter(adapter1);
        customGridView2.setAdapter(adapter2);

        customGridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // tagIndex becomes the position of the last tag whose dictValue matches the
                // constructor's type2. With dictValues 3 and 5 and type2 "5" it is "1"; with no
                // match it keeps its earlier value.
                for (int i = 0; i < tagList.size(); i++) if (type2.equals("" + tagList.get(i).getDictValue())) tagIndex = "" + i;
                // Position 0 is reported as "" and the others as their number, matching the codes
                // read at construction.
                if (position == 0) onClickListener.onClick("", tagIndex);
                else onClickListener.onClick("" + position, tagIndex);
                for (TagBean.DataBean tag : priceList) tag.setSel(false);
                priceList.get(position).setSel(true);
                adapter1.notifyDataSetChanged();
                dismiss();
            }
        });
        customGridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The price part is the code passed at construction, because price clicks never
                // update this field; the tag part is the clicked position, with 0 sent as "".
                if (position == 0) onClickListener.onClick(TopPopBuWeiWindow.this.priceCode, "");
                else onClickListener.onClick(TopPopBuWeiWindow.this.priceCode, "" + position);
                for (TagBean.DataBean tag : tagList) tag.setSel(false);
                tagList.get(position).setSel(true);
                adapter2.notifyDataSetChanged();
                dismiss();
            }
        });
    }

    /**
     * Outside touches and the back key also close the popup through this override, so the overlay
     * is hidden on those closes too.
     */
    @Override
    public void dismiss() {
        hideBg();
        super.dismiss();
    }

    /**
     * Works as a toggle: a call while closed shows the popup at the top end edge, 120 dp down; a
     * call while open closes it.
     */
    public void showPopupWindow(View parent, int value, BuWeiOnClickListener onClickListener) {
        this.value = value;
        this.onClickListener = onClickListener;
        if (!this.isShowing()) {
            showAtLocation(parent, Gravity.END | Gravity.TOP, 0, Utils.dp2px(mContext, 120.0f));
            showBg();
        } else {
            dismiss();
            hideBg();
        }
    }

    void showBg() {
        // The fade-in runs only when the overlay is hidden, so showing again does not restart the
        // animation.
        if (fl_menu_bg.getVisibility() == View.GONE) {
            Animation animation = new AlphaAnimation(0.1f, 1.0f);
            animation.setDuration(300);
            fl_menu_bg.setVisibility(View.VISIBLE);
            fl_menu_bg.setAnimation(animation);
        }
    }

    /**
     * This runs unconditionally, so the second call from showPopupWindow only restarts the 300 ms
     * fade on a view that is already gone.
     */
    void hideBg() {
        Animation animation = new AlphaAnimation(1.0f, 0.1f);
        animation.setDuration(300);
        fl_menu_bg.setAnimation(animation);
        fl_menu_bg.setVisibility(View.GONE);
    }
}
