/*
 * A small fixed-size drop-down menu whose one active entry starts case publishing. Tapping that
 * entry passes a fast-click check and then asks UserUtils, through a callback, whether the user
 * has passed identity verification. A verified user gets the publish dialog. Anyone else gets a
 * confirmation dialog that can open RealNameActivity. showPopupWindow toggles the menu below its
 * anchor.
 */
package club.dorririo.app.xuhtdx0.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.listener.GetWhetherIdCardCallbackListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.listener.PaiXuOnClickListener;
import club.dorririo.app.xuhtdx0.ui.activity.RealNameActivity;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.UserUtils;
import club.dorririo.app.xuhtdx0.utils.Utils;

public class TopPopHomeJiaWindow extends PopupWindow {

    private View conentView;
    /**
     * The Activity is kept so that the 45 dp offset in showPopupWindow can be converted with
     * Utils.dip2px.
     */
    private Activity mContext;
    int value;
    private View positionView;
    View view1;
    /**
     * Stored by showPopupWindow; nothing in this class calls it.
     */
    PaiXuOnClickListener onClickListener;
    LinearLayout publishLL, publishTeamLL;

    public TopPopHomeJiaWindow(final Activity context, FrameLayout fl_menu_bg, View positionView) {

        mContext = context;

        this.positionView = positionView;

        // 获取屏幕宽高
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the window size comes from the setWidth and setHeight
        // calls, which pass 190 and 157 through Utils.dip2px.
        conentView = inflater.inflate(R.layout.toppopup_homejia_window, null);
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(Utils.dip2px(context, 190));
        // 设置弹出窗体的高
        this.setHeight(Utils.dip2px(context, 157));
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // Together with the transparent background set below, this lets a tap outside the menu
        // close it.
        this.setOutsideTouchable(true);
        this.update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimationPreview);

        publishLL = (LinearLayout) conentView.findViewById(R.id.publish_ll);
        publishTeamLL = (LinearLayout) conentView.findViewById(R.id.publish_team_ll);
        // The team-publishing entry and the divider view1 are hidden, which leaves publishLL as
        // the only visible action.
        publishTeamLL.setVisibility(View.GONE);
        view1 = conentView.findViewById(R.id.view1);
        view1.setVisibility(View.GONE);
        publishLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The identity check runs only when ActivityUtils.isFastClick() returns true.
                if (ActivityUtils.isFastClick()) {
                    // The answer comes back later through the callback, and the menu is not
                    // dismissed here, so it stays open while the check runs.
                    new UserUtils().getUserWhetherIdCard(context, new GetWhetherIdCardCallbackListener() {
                        @Override
                        public void getUserWhetherIdCard(int whether, String msg) {
                            // Only the value 1 opens the publish dialog; any other value,
                            // including 0, leads to the verification prompt. msg is not used.
                            if (whether == 1) {
                                DialogUtil.publish(context);
                            } else {
                                // The prompt says that publishing a case requires real-name
                                // verification, and its button reads "go verify"; the OutListener
                                // runs when DialogUtil invokes out().
                                DialogUtil.queren(context, "发布案例需要实名认证", "去认证", new OutListener() {
                                    @Override
                                    public void out() {
                                        // An explicit intent started from the Activity context, so
                                        // no new-task flag is needed.
                                        context.startActivity(new Intent().setClass(context, RealNameActivity.class));
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
    }


    @Override
    public void dismiss() {
        // Only delegates to PopupWindow; this window has no background frame to hide.
        super.dismiss();
    }

    public void showPopupWindow(View parent, PaiXuOnClickListener onClickListener) {

        this.onClickListener = onClickListener;
        if (!this.isShowing()) {
            // Drops below positionView and is then lifted by 45 dp, so it overlaps the anchor;
            // right gravity lines up the right edges.
            this.showAsDropDown(positionView, 0, -Utils.dip2px(mContext, 45), Gravity.RIGHT);
        } else {
            this.dismiss();
        }
    }
}
