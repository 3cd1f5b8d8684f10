/*
 * A full-screen filter popup lets the user pick one of four type buttons and a parent/child
 * category from a nested list. Each choice goes to the listener passed to showPopupWindow as a
 * (selectedType, parentTypeId, childTypeId) triple. The constructor highlights the buttons from
 * the passed state, puts a "全部" child with an empty id at the front of every category, and wires
 * the RecyclerView adapter and the click handlers. The three string fields carry the current
 * selection between callbacks, so a type click reports the last category and a category click
 * reports the last type. The click handlers call the listener stored by showPopupWindow, so that
 * method must run before the user can click.
 */
package club.dorririo.app.xuhtdx0.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.TopPopTypeAdapter;
import club.dorririo.app.xuhtdx0.bean.home.PublishTypeBean;
import club.dorririo.app.xuhtdx0.listener.MyTypeItemCallbackListener;
import club.dorririo.app.xuhtdx0.listener.TopPopTypeOnClickListener;

import java.util.ArrayList;
import java.util.List;

//顶级弹窗
public class TopPopTypeWindow extends PopupWindow {
    /**
     * Root of the inflated layout; every child view below is looked up from it.
     */
    private View conentView;
    private Activity mContext;
    TopPopTypeOnClickListener onClickListener;
    /**
     * Overlay owned by the host screen. It may be null here, which is why showBg and hideBg check
     * it first.
     */
    private FrameLayout fl_menu_bg;
    RecyclerView recyclerView;

    /**
     * typeTv1 to typeTv4 are mutually exclusive type choices; typeTv5 clears the category filter
     * instead.
     */
    TextView typeTv1, typeTv2, typeTv3, typeTv4, typeTv5;

    List<PublishTypeBean.DataBean> priceList = new ArrayList<>();
    LinearLayoutManager layoutManager;
    TopPopTypeAdapter adapter;
    List<PublishTypeBean.DataBean> tagList;
    /**
     * Current selection. Empty parent and child ids mean no category filter is active, and all
     * three values are sent to the listener together.
     */
    String selectedType = "";
    String parentTypeId = "";
    String childTypeId = "";

    public TopPopTypeWindow(final Activity context, String selectedType, String parentTypeId, String childTypeId, FrameLayout fl_menu_bg, final List<PublishTypeBean.DataBean> tagList) {
        this.selectedType = selectedType;
        this.parentTypeId = parentTypeId;
        this.childTypeId = childTypeId;
        this.tagList = tagList;
        this.fl_menu_bg = fl_menu_bg;
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置PopupWindow的View
        conentView = inflater.inflate(R.layout.toppopup_type_window, null);
        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // Focusable plus outside-touchable lets an outside touch or the back key close the window
        // through dismiss, so the overlay is hidden on those paths too.
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimationPreview);

        recyclerView = conentView.findViewById(R.id.recyclerView);
        typeTv1 = conentView.findViewById(R.id.type_tv1);
        typeTv2 = conentView.findViewById(R.id.type_tv2);
        typeTv3 = conentView.findViewById(R.id.type_tv3);
        typeTv4 = conentView.findViewById(R.id.type_tv4);
        typeTv5 = conentView.findViewById(R.id.type_tv5);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // typeTv5 starts highlighted only when both ids are empty, that is, when no category
        // filter is in effect.
        if (parentTypeId.equals("") && childTypeId.equals(""))
            setBg(context, typeTv5, true);
        else
            setBg(context, typeTv5, false);

        // Maps selectedType "1" to "4" onto the type buttons. Any other value leaves them in their
        // layout's default look.
        setBg(context, selectedType);

        // 每个分类的子项前插入一个"全部"
        if (tagList.size() > 0) {
            // Only the first category's first child is checked to tell whether the entry was
            // already inserted. The beans are changed in place, so without this check a second
            // window built from the same list would add another "全部". If the first category has no
            // children, no category gets the entry.
            if (tagList.get(0).getChildren().size() > 0) {
                if (!tagList.get(0).getChildren().get(0).getTitle().equals("全部")) {
                    for (PublishTypeBean.DataBean bean : tagList) {
                        // Each category gets a new list with the extra entry first. Original child
                        // i therefore moves to position i+1, and position 0 is the entry.
                        ArrayList<PublishTypeBean.DataBean.ChildrenBean> beans = new ArrayList<>();
                        PublishTypeBean.DataBean.ChildrenBean children = new PublishTypeBean.DataBean.ChildrenBean();
                        // An empty child id means that choosing this entry reports the parent id
                        // with no child filter.
                        children.setId("");
                        children.setTitle("全部");
                        beans.add(children);
                        beans.addAll(bean.getChildren());
                        bean.setChildren(beans);
                    }
                }
            }
        }

        adapter = new TopPopTypeAdapter(context, tagList, layoutManager, new MyTypeItemCallbackListener() {
            @Override
            public void onItemCallBack(int parentPosition, int childPosition) {
                // Appending "" turns the id into a String; a null id would become the text "null".
                TopPopTypeWindow.this.parentTypeId = tagList.get(parentPosition).getId() + "";
                // For example, parentPosition 2 with childPosition 0 reports category 2's id and
                // the inserted entry's empty id.
                TopPopTypeWindow.this.childTypeId = tagList.get(parentPosition).getChildren().get(childPosition).getId() + "";

                onClickListener.onClick(TopPopTypeWindow.this.selectedType, TopPopTypeWindow.this.parentTypeId, TopPopTypeWindow.this.childTypeId);
                // A category is now chosen, so the clear button loses its highlight. The window
                // closes right after the listener is told.
                setBg(context, typeTv5, false);
                dismiss();
            }

            @Override
            public void onItemToPosition(int parentPosition) {

            }
        });
        recyclerView.setAdapter(adapter);
        // Second stage of smoothMoveToPosition. When the target lay below the visible range, the
        // first scroll only brings it on screen. Once that scroll settles (IDLE), the method runs
        // again so it can align the item to the top.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (mShouldScroll && RecyclerView.SCROLL_STATE_IDLE == newState) {
                    mShouldScroll = false;
                    smoothMoveToPosition(recyclerView, mToPosition);
                }
            }

        });
        //点击蒙层关闭筛选框
        conentView.findViewById(R.id.diss_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the dimmed area outside the panel closes the popup without reporting
                // anything.
                TopPopTypeWindow.this.dismiss();
            }
        });


        typeTv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A type click reports right away with the current category ids. Unlike a category
                // or clear click, it leaves the popup open.
                TopPopTypeWindow.this.selectedType = "1";
                setBg(context, typeTv1, true);
                setBg(context, typeTv2, false);
                setBg(context, typeTv3, false);
                setBg(context, typeTv4, false);
                onClickListener.onClick(TopPopTypeWindow.this.selectedType, TopPopTypeWindow.this.parentTypeId, TopPopTypeWindow.this.childTypeId);
            }
        });
        typeTv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopPopTypeWindow.this.selectedType = "2";
                setBg(context, typeTv1, false);
                setBg(context, typeTv2, true);
                setBg(context, typeTv3, false);
                setBg(context, typeTv4, false);
                onClickListener.onClick(TopPopTypeWindow.this.selectedType, TopPopTypeWindow.this.parentTypeId, TopPopTypeWindow.this.childTypeId);
            }
        });
        typeTv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopPopTypeWindow.this.selectedType = "3";
                setBg(context, typeTv1, false);
                setBg(context, typeTv2, false);
                setBg(context, typeTv3, true);
                setBg(context, typeTv4, false);
                onClickListener.onClick(TopPopTypeWindow.this.selectedType, TopPopTypeWindow.this.parentTypeId, TopPopTypeWindow.this.childTypeId);
            }
        });
        typeTv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopPopTypeWindow.this.selectedType = "4";
                setBg(context, typeTv1, false);
                setBg(context, typeTv2, false);
                setBg(context, typeTv3, false);
                setBg(context, typeTv4, true);
                onClickListener.onClick(TopPopTypeWindow.this.selectedType, TopPopTypeWindow.this.parentTypeId, TopPopTypeWindow.this.childTypeId);
            }
        });

        typeTv5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the category filter but keeps the selected type, then reports, highlights
                // the clear button and closes.
                TopPopTypeWindow.this.parentTypeId = "";
                TopPopTypeWindow.this.childTypeId = "";

                onClickListener.onClick(TopPopTypeWindow.this.selectedType, TopPopTypeWindow.this.parentTypeId, TopPopTypeWindow.this.childTypeId);
                setBg(context, typeTv5, true);
                // The sel flags live on the shared beans. Resetting them here means the adapter,
                // and any later window built from the same list, shows no child selected.
                for (PublishTypeBean.DataBean dataBean : tagList) {
                    for (PublishTypeBean.DataBean.ChildrenBean bean : dataBean.getChildren()) {
                        bean.setSel(false);
                    }
                }
                dismiss();
            }
        });

    }


    /**
     * Selected means green text on the green rounded background; otherwise black2 text on the
     * outlined white background.
     */
    public void setBg(Context context, TextView tv, boolean isSelected) {
        if (isSelected) {
            tv.setTextColor(context.getResources().getColor(R.color.green));
            tv.setBackgroundResource(R.drawable.shape_green_bg_15);
        } else {
            tv.setTextColor(context.getResources().getColor(R.color.black2));
            tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_white_line_xian_15));
        }
    }

    /**
     * Only touches typeTv1 to typeTv4, never typeTv5, and does nothing for a type outside "1" to
     * "4".
     */
    public void setBg(Context context, String type) {
        if (type.equals("1")) {
            setBg(context, typeTv1, true);
            setBg(context, typeTv2, false);
            setBg(context, typeTv3, false);
            setBg(context, typeTv4, false);
        } else if (type.equals("2")) {
            setBg(context, typeTv1, false);
            setBg(context, typeTv2, true);
            setBg(context, typeTv3, false);
            setBg(context, typeTv4, false);
        } else if (type.equals("3")) {
            setBg(context, typeTv1, false);
            setBg(context, typeTv2, false);
            setBg(context, typeTv3, true);
            setBg(context, typeTv4, false);
        } else if (type.equals("4")) {
            setBg(context, typeTv1, false);
            setBg(context, typeTv2, false);
            setBg(context, typeTv3, false);
            setBg(context, typeTv4, true);
        }
    }

    @Override
    public void dismiss() {
        // The overlay is hidden before the window closes, so any close path that calls dismiss
        // also fades it out.
        hideBg();
        super.dismiss();
    }

    // 显示popup可以根据按钮位置自己调整
    public void showPopupWindow(View parent, TopPopTypeOnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        // Acts as a toggle: a second call while showing closes the window. The listener is
        // replaced in both cases.
        if (!this.isShowing()) {
            showBg();
            // Anchored top-end with no offset; with MATCH_PARENT width and height, it covers the
            // whole window.
            this.showAtLocation(parent, Gravity.TOP | Gravity.END, 0, 0);
        } else {
            this.dismiss();
        }
    }

    void showBg() {
        if (fl_menu_bg != null) {
            // Animates only when the overlay is GONE, so a repeated show does not restart the
            // fade.
            if (fl_menu_bg.getVisibility() == View.GONE) {
                AlphaAnimation hideAnimation = new AlphaAnimation(0.1f, 1.0f);
                hideAnimation.setDuration(300);
                fl_menu_bg.setVisibility(View.VISIBLE);
                fl_menu_bg.setAnimation(hideAnimation);
            }
        }
    }

    void hideBg() {
        if (fl_menu_bg != null) {
            // Fades from alpha 1.0 to 0.1 over 300 ms while the overlay is set GONE.
            AlphaAnimation hideAnimation = new AlphaAnimation(1.0f, 0.1f);
            hideAnimation.setDuration(300);
            fl_menu_bg.setAnimation(hideAnimation);
            fl_menu_bg.setVisibility(View.GONE);
        }
    }

    /**
     * Pending scroll target and flag, handed from smoothMoveToPosition to the scroll listener.
     */
    private int mToPosition;
    private boolean mShouldScroll;

    /**
     * 滑动到指定位置
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));

        // Chooses a case by the visible range. With items 3 to 7 on screen: target 1 uses
        // smoothScrollToPosition; target 5 gives movePosition 2 and scrolls by that child's top so
        // it lands at the top; target 10 scrolls it into view and sets the flag for a second pass.
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前，使用smoothScrollToPosition
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置之后，最后一个可见项之前
            int movePosition = position - firstItem;
            // Guards getChildAt against an index outside the attached children.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                // smoothScrollBy来滑动到指定位置
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后，则先调用smoothScrollToPosition再调用该方法
            mRecyclerView.smoothScrollToPosition(position);
            // Set after the scroll starts; the listener reads them when the scroll becomes IDLE.
            mToPosition = position;
            mShouldScroll = true;
        }
    }

}
