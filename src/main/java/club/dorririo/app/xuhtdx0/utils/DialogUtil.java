package club.dorririo.app.xuhtdx0.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.CityJsonBean;
import club.dorririo.app.xuhtdx0.bean.home.CoinNumBean;
import club.dorririo.app.xuhtdx0.bean.home.GiveDayBean;
import club.dorririo.app.xuhtdx0.bean.home.IsSignBean;
import club.dorririo.app.xuhtdx0.bean.home.PublishTypeBean;
import club.dorririo.app.xuhtdx0.bean.home.SHTagBean;
import club.dorririo.app.xuhtdx0.bean.home.TeamRecallListBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyCityClickListener;
import club.dorririo.app.xuhtdx0.listener.MyDetailCallbackListener;
import club.dorririo.app.xuhtdx0.listener.MyDialogOnClickListener;
import club.dorririo.app.xuhtdx0.listener.MyDislikeClickListener;
import club.dorririo.app.xuhtdx0.listener.MyInvitationCallbackListener;
import club.dorririo.app.xuhtdx0.listener.MyOnClickListener;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.listener.MySelTypeClickListener;
import club.dorririo.app.xuhtdx0.listener.MyShareClickListener;
import club.dorririo.app.xuhtdx0.listener.MyXiaZaiOnClickListener;
import club.dorririo.app.xuhtdx0.listener.MyYaoQingClickListener;
import club.dorririo.app.xuhtdx0.listener.OnCityViewClick;
import club.dorririo.app.xuhtdx0.listener.OnPayOrderListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.listener.ShuiyinListener;
import club.dorririo.app.xuhtdx0.listener.YaoQingListener;
import club.dorririo.app.xuhtdx0.listener.YaoQingReplyListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The app's dialogs. Each one shows its own layout (res/layout/dialog_util_*.xml), closes when a
 * button is tapped and then calls back the listener it was given for that button; "取消" only
 * closes it.
 */
public class DialogUtil {
    /** Province names, city names per province and area names per city, filled by alertCityWindow. */
    public static List<String> options1Items = new ArrayList<>();
    public static List<List<String>> options2Items = new ArrayList<>();
    public static List<List<List<String>>> options3Items = new ArrayList<>();
    /** The provinces behind options1Items, in the same order. */
    public static List<CityJsonBean> optionsItems = new ArrayList<>();

    private static Dialog create(Context context, int layout) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    private static void text(Dialog dialog, int id, CharSequence text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    /** A tap on id closes the dialog and then runs action (if any). */
    private static void tap(final Dialog dialog, int id, final Runnable action) {
        dialog.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (action != null) {
                    action.run();
                }
            }
        });
    }

    /** A message with a cancel button and a confirm button that runs action. */
    private static Dialog confirm(Context context, int layout, String message, String okText, Runnable action) {
        Dialog dialog = create(context, layout);
        if (message != null) {
            text(dialog, R.id.du_message, message);
        }
        if (okText != null) {
            text(dialog, R.id.du_ok, okText);
        }
        tap(dialog, R.id.du_ok, action);
        if (dialog.findViewById(R.id.du_cancel) != null) {
            tap(dialog, R.id.du_cancel, null);
        }
        dialog.show();
        return dialog;
    }

    private static Runnable run(final OutListener l) {
        return new Runnable() {
            @Override
            public void run() {
                l.out();
            }
        };
    }

    private static Runnable run(final MyOnClickListener l) {
        return new Runnable() {
            @Override
            public void run() {
                l.onClick();
            }
        };
    }

    /** Adds a row to the dialog's list that closes the dialog and runs action. */
    private static TextView row(final Dialog dialog, String label, final Runnable action) {
        LinearLayout list = (LinearLayout) dialog.findViewById(R.id.du_list);
        TextView row = new TextView(dialog.getContext());
        row.setText(label);
        row.setTextSize(15);
        row.setTextColor(Color.parseColor("#222222"));
        row.setPadding(20, 24, 20, 24);
        row.setBackgroundColor(list.getChildCount() % 2 == 0 ? Color.parseColor("#F7F7F7") : Color.WHITE);
        if (action != null) {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    action.run();
                }
            });
        }
        list.addView(row);
        return row;
    }

    private static void startScreen(Context context, String activity) {
        Intent intent = new Intent().setClassName(context, "club.dorririo.app.xuhtdx0.ui.activity." + activity);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // ---- messages ----

    public static void tips(Context context, String message, String button) {
        Dialog dialog = create(context, R.layout.dialog_util_tips);
        text(dialog, R.id.du_message, message);
        text(dialog, R.id.du_ok, button);
        tap(dialog, R.id.du_ok, null);
        dialog.show();
    }

    public static void tips2(Context context, String message, String button) {
        Dialog dialog = create(context, R.layout.dialog_util_tips2);
        text(dialog, R.id.du_message, message);
        text(dialog, R.id.du_ok, button);
        tap(dialog, R.id.du_ok, null);
        dialog.show();
    }

    public static void tips3(Context context, String message) {
        Dialog dialog = create(context, R.layout.dialog_util_tips3);
        text(dialog, R.id.du_message, message);
        tap(dialog, R.id.du_ok, null);
        dialog.show();
    }

    public static void wordsTips(Context context, String message, boolean success) {
        Dialog dialog = create(context, R.layout.dialog_util_words_tips);
        text(dialog, R.id.du_message, message);
        ((TextView) dialog.findViewById(R.id.du_message)).setTextColor(success ? Color.parseColor("#2E9E4F") : Color.parseColor("#E0443E"));
        tap(dialog, R.id.du_ok, null);
        dialog.show();
    }

    public static void shenheStatus(Context context, boolean passed) {
        Dialog dialog = create(context, R.layout.dialog_util_shenhe_status);
        text(dialog, R.id.du_message, passed ? "审核已通过" : "已驳回");
        tap(dialog, R.id.du_ok, null);
        dialog.show();
    }

    public static void chengnuo(Context context, String title, String content) {
        Dialog dialog = create(context, R.layout.dialog_util_chengnuo);
        text(dialog, R.id.du_title, title);
        text(dialog, R.id.du_message, content);
        tap(dialog, R.id.du_ok, null);
        dialog.show();
    }

    public static void giveDays(Context context, GiveDayBean bean) {
        Dialog dialog = create(context, R.layout.dialog_util_give_days);
        String date = bean != null && bean.getData() != null ? bean.getData().getGiveDate() : "";
        text(dialog, R.id.du_message, "系统已为您赠送会员，赠送日期：" + date);
        tap(dialog, R.id.du_ok, null);
        dialog.show();
    }

    /** The VIP explanation for user type 0, 1 or 2, shown at most once per refresh time. */
    public static void shuomin(final Context context, final int type, String refreshTime) {
        final Dialog dialog = create(context, R.layout.dialog_util_shuomin);
        // type (from HomeNew): 2 a team account, else a personal one (0 or 1 by the account's state).
        String body;
        if (type != 2) {
            body = "会员素材库定时更新，会员可下载无水印原图和视频。";
        } else {
            body = "团队账号由团队管理员统一开通会员，可使用团队素材库。";
        }
        text(dialog, R.id.du_message, body + "\n下次更新：" + refreshTime);
        SPUtils.put(context, "NO_CHANGE_VIP", type + "");
        SPUtils.put(context, "DIALOG_VIP", refreshTime);
        final CheckBox never = (CheckBox) dialog.findViewById(R.id.du_check);
        tap(dialog, R.id.du_ok, new Runnable() {
            @Override
            public void run() {
                if (never.isChecked()) {
                    SPUtils.put(context, "NO_DIALOG_VIP", type + "");
                }
            }
        });
        dialog.show();
    }

    /** Tells how to share a saved case; shown once (SHARE_ANLI). */
    public static void shareAnLi(final Context context) {
        Dialog dialog = create(context, R.layout.dialog_util_share_anli);
        tap(dialog, R.id.du_ok, new Runnable() {
            @Override
            public void run() {
                SPUtils.put(context, "SHARE_ANLI", "1");
            }
        });
        dialog.show();
    }

    // ---- confirmations ----

    public static void queren(Context context, String message, String button, OutListener listener) {
        confirm(context, R.layout.dialog_util_queren, message, button, run(listener));
    }

    /** The consent to the user agreement and privacy policy; button agrees. */
    public static void querenXY2(Context context, String button, OutListener listener) {
        Dialog dialog = create(context, R.layout.dialog_util_queren_xy2);
        dialog.setCancelable(false);
        text(dialog, R.id.du_message, "欢迎使用本应用。在使用前，请阅读《用户协议》与《隐私政策》：我们会在您使用相应功能时，"
                + "按需申请存储、相机和电话权限，用于保存和发布图片视频、拍摄头像及联系客服；您的账号信息仅用于提供服务。"
                + "点击“" + button + "”即表示您已阅读并同意上述协议。");
        text(dialog, R.id.du_ok, button);
        tap(dialog, R.id.du_ok, run(listener));
        tap(dialog, R.id.du_cancel, null);
        dialog.show();
    }

    public static void homeDialog(Context context, String message, String button, String balance, OutListener listener) {
        Dialog dialog = confirm(context, R.layout.dialog_util_home_dialog, message, button, run(listener));
        text(dialog, R.id.du_message2, "当前余额：" + balance);
    }

    public static void homeDialog2(Context context, String message, String button, OutListener listener) {
        confirm(context, R.layout.dialog_util_home_dialog2, message, button, run(listener));
    }

    public static void myDialog(Context context, String message, String button, OutListener listener) {
        confirm(context, R.layout.dialog_util_my_dialog, message, button, run(listener));
    }

    /** Like queren with no way out but its button. */
    public static void noCode(Context context, String message, String button, OutListener listener) {
        confirm(context, R.layout.dialog_util_no_code, message, button, run(listener)).setCancelable(false);
    }

    public static void out(Context context, String message, OutListener listener) {
        confirm(context, R.layout.dialog_util_out, message, null, run(listener));
    }

    public static void tishi(Context context, String message, String cancel, String ok, MyOnClickListener listener) {
        Dialog dialog = confirm(context, R.layout.dialog_util_tishi, message, ok, run(listener));
        text(dialog, R.id.du_cancel, cancel);
    }

    public static void wxChangeDialog(Context context, String title, String message, String button, OutListener listener) {
        Dialog dialog = confirm(context, R.layout.dialog_util_wx_change_dialog, message, button, run(listener));
        text(dialog, R.id.du_title, title);
    }

    /** Asks, then deletes the app's cache folders (images, downloads kept there) and calls out. */
    public static void clearCache(final Context context, String message, final OutListener listener) {
        confirm(context, R.layout.dialog_util_clear_cache, message, null, new Runnable() {
            @Override
            public void run() {
                deleteContents(context.getCacheDir());
                deleteContents(context.getExternalCacheDir());
                ToastUtil.ToastMsgShort(context, "缓存已清除");
                listener.out();
            }
        });
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteContents(f);
            }
            f.delete();
        }
    }

    public static void callPhone(Context context, String message, MyOnClickListener listener) {
        confirm(context, R.layout.dialog_util_call_phone, message, null, run(listener));
    }

    public static void cancelAttention(Context context, String name, MyOnClickListener listener) {
        confirm(context, R.layout.dialog_util_cancel_attention, "确定不再关注“" + name + "”吗？", null, run(listener));
    }

    public static void addAlipay(Context context, String account, OutListener listener) {
        confirm(context, R.layout.dialog_util_add_alipay, "请确认支付宝账号：\n" + account, null, run(listener));
    }

    /** Offers the member top-up: its button opens XuFeiActivity. */
    public static void goXuFei(final Context context, String message) {
        confirm(context, R.layout.dialog_util_go_xufei, message, null, new Runnable() {
            @Override
            public void run() {
                startScreen(context, "XuFeiActivity");
            }
        });
    }

    public static void VIPXuFei(Context context, MyOnClickListener listener) {
        confirm(context, R.layout.dialog_util_vip_xufei, null, null, run(listener));
    }

    public static void ZYRZ(Context context, MyOnClickListener listener) {
        confirm(context, R.layout.dialog_util_zyrz, null, null, run(listener)).setCancelable(false);
    }

    public static void downloadDialog(Context context, MyOnClickListener listener) {
        confirm(context, R.layout.dialog_util_download_dialog, null, null, run(listener));
    }

    public static void zhuxiao(Context context, MyOnClickListener listener) {
        confirm(context, R.layout.dialog_util_zhuxiao, null, null, run(listener));
    }

    public static void zhuxiaoSuccess(Context context, MyOnClickListener listener) {
        confirm(context, R.layout.dialog_util_zhuxiao_success, null, null, run(listener)).setCancelable(false);
    }

    /** Opens PublishActivity on its button. */
    public static void publish(final Context context) {
        confirm(context, R.layout.dialog_util_publish, null, null, new Runnable() {
            @Override
            public void run() {
                startScreen(context, "PublishActivity");
            }
        });
    }

    /**
     * The publishing rules. Agreeing is remembered (FABU = YES) so they are not shown again; not
     * agreeing calls out.
     */
    public static void xieyi(final Context context, OutListener listener) {
        Dialog dialog = create(context, R.layout.dialog_util_xieyi);
        dialog.setCancelable(false);
        text(dialog, R.id.du_message, "1. 发布的图片、视频须为本人拍摄或已获授权，不得侵犯他人肖像权与著作权；\n"
                + "2. 不得发布违法违规、虚假夸大或低俗内容；\n"
                + "3. 案例经审核通过后才会展示，被驳回的案例可修改后重新提交；\n"
                + "4. 违反以上规则的账号将被限制发布。");
        tap(dialog, R.id.du_ok, new Runnable() {
            @Override
            public void run() {
                SPUtils.put(context, "FABU", "YES");
            }
        });
        tap(dialog, R.id.du_cancel, run(listener));
        dialog.show();
    }

    public static void tiXianTips(Context context, String number, MyOnClickListener listener) {
        confirm(context, R.layout.dialog_util_tixian_tips, "本月发布团队素材满3条才可提现，您已发布" + number + "条。", null, run(listener));
    }

    public static void yaoqingReply(Context context, String name, final YaoQingReplyListener listener) {
        Dialog dialog = create(context, R.layout.dialog_util_yaoqing_reply);
        dialog.setCancelable(false);
        text(dialog, R.id.du_message, name + " 邀请您加入团队");
        tap(dialog, R.id.du_ok, new Runnable() {
            @Override
            public void run() {
                listener.accept();
            }
        });
        tap(dialog, R.id.du_cancel, new Runnable() {
            @Override
            public void run() {
                listener.refuse();
            }
        });
        dialog.show();
    }

    /** A publisher's numbers; its button follows them, when not followed yet (status 1 means followed). */
    public static void taZHL(Context context, int attentionStatus, String downloadNums, String payProductionSum, MyOnClickListener listener) {
        Dialog dialog = confirm(context, R.layout.dialog_util_ta_zhl, "案例被下载 " + downloadNums + " 次\n付费案例 " + payProductionSum + " 个", null, run(listener));
        if (attentionStatus == 1) {
            dialog.findViewById(R.id.du_ok).setVisibility(View.GONE);
        }
    }

    /** Today's sign-in; the streak so far (bean may still be null). */
    public static void signIn(Context context, IsSignBean.DataBean bean, MyOnClickListener listener) {
        int days = bean == null ? 0 : bean.getSuccRecord();
        confirm(context, R.layout.dialog_util_sign_in, "已连续签到 " + days + " 天", null, run(listener));
    }

    /**
     * Today's sign-in with its reward: 10 experience points per day of the current 7-day round.
     * The button hands the dialog (left open) and the reward on.
     */
    public static void signInTwo(Context context, IsSignBean.DataBean bean, final MyDialogOnClickListener listener) {
        final Dialog dialog = create(context, R.layout.dialog_util_sign_in_two);
        int streak = bean == null ? 0 : bean.getSuccRecord();
        final String reward = String.valueOf((streak % 7 + 1) * 10);
        text(dialog, R.id.du_message, "已连续签到 " + streak + " 天\n今日签到可得经验值 +" + reward);
        dialog.findViewById(R.id.du_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(dialog, reward);
            }
        });
        tap(dialog, R.id.du_cancel, null);
        dialog.show();
    }

    // ---- choices ----

    public static void xiazai(Context context, final MyXiaZaiOnClickListener listener) {
        Dialog dialog = create(context, R.layout.dialog_util_xiazai);
        tap(dialog, R.id.du_option1, new Runnable() {
            @Override
            public void run() {
                listener.onClick(1);
            }
        });
        tap(dialog, R.id.du_option2, new Runnable() {
            @Override
            public void run() {
                listener.onClick(2);
            }
        });
        tap(dialog, R.id.du_cancel, null);
        dialog.show();
    }

    private static void twoWays(Context context, int layout, final MyDetailCallbackListener listener) {
        Dialog dialog = create(context, layout);
        tap(dialog, R.id.du_option1, new Runnable() {
            @Override
            public void run() {
                listener.photograph();
            }
        });
        tap(dialog, R.id.du_option2, new Runnable() {
            @Override
            public void run() {
                listener.album();
            }
        });
        tap(dialog, R.id.du_cancel, null);
        dialog.show();
    }

    /** photograph: one stitched long picture; album: the pictures one by one. */
    public static void pingjie(Context context, MyDetailCallbackListener listener) {
        twoWays(context, R.layout.dialog_util_pingjie, listener);
    }

    public static void photo(Context context, MyDetailCallbackListener listener) {
        twoWays(context, R.layout.dialog_util_photo, listener);
    }

    private static void items(Context context, int layout, String first, final MyOnItemCallBackListener listener) {
        Dialog dialog = create(context, layout);
        if (first != null) {
            text(dialog, R.id.du_option1, first);
        }
        tap(dialog, R.id.du_option1, new Runnable() {
            @Override
            public void run() {
                listener.onItemCallBack(1);
            }
        });
        tap(dialog, R.id.du_option2, new Runnable() {
            @Override
            public void run() {
                listener.onItemCallBack(2);
            }
        });
        tap(dialog, R.id.du_cancel, null);
        dialog.show();
    }

    /** 1: edit the circle, 2: dissolve it. */
    public static void editAnddelete(Context context, MyOnItemCallBackListener listener) {
        items(context, R.layout.dialog_util_edit_and_delete, null, listener);
    }

    /** 1: pin (or unpin when type is 2, pinned now), 2: delete. */
    public static void toppingAnddelete(Activity context, int type, MyOnItemCallBackListener listener) {
        items(context, R.layout.dialog_util_topping_and_delete, type == 2 ? "取消置顶" : "置顶", listener);
    }

    /** Each reason button hands its own text on. */
    public static void dislike(Context context, final MyDislikeClickListener listener) {
        final Dialog dialog = create(context, R.layout.dialog_util_dislike);
        for (final int id : new int[]{R.id.du_option1, R.id.du_option2, R.id.du_option3}) {
            tap(dialog, id, new Runnable() {
                @Override
                public void run() {
                    listener.onClick(((TextView) dialog.findViewById(id)).getText().toString());
                }
            });
        }
        tap(dialog, R.id.du_cancel, null);
        dialog.show();
    }

    /** 1: edit a picture, 2: film a video, 3: pick from the album. */
    public static void shuiyin(Context context, final ShuiyinListener listener) {
        Dialog dialog = create(context, R.layout.dialog_util_shuiyin);
        int[] ids = {R.id.du_option1, R.id.du_option2, R.id.du_option3};
        for (int i = 0; i < ids.length; i++) {
            final int which = i + 1;
            tap(dialog, ids[i], new Runnable() {
                @Override
                public void run() {
                    listener.shuiyin(which);
                }
            });
        }
        tap(dialog, R.id.du_cancel, null);
        dialog.show();
    }

    public static void yaoqing(Context context, final MyYaoQingClickListener listener) {
        Dialog dialog = create(context, R.layout.dialog_util_yaoqing);
        tap(dialog, R.id.du_option1, new Runnable() {
            @Override
            public void run() {
                listener.wexin();
            }
        });
        tap(dialog, R.id.du_option2, new Runnable() {
            @Override
            public void run() {
                listener.app();
            }
        });
        tap(dialog, R.id.du_cancel, null);
        dialog.show();
    }

    /** A team member: call them, or take them out of the team (prohibit 1). */
    public static void setTeamPersonnel(Context context, String name, final MyInvitationCallbackListener listener) {
        member(context, R.layout.dialog_util_set_team_personnel, name, null, listener, 1);
    }

    /** An invited user: call them, or disable the account (prohibit 0, sent as state "1", the state of a disabled one), or enable it when state is 1 (prohibit 1, sent as "2"). */
    public static void setInvitation(Context context, String name, int state, final MyInvitationCallbackListener listener) {
        member(context, R.layout.dialog_util_set_invitation, name, state == 1 ? "启用账号" : null, listener, state == 1 ? 1 : 0);
    }

    private static void member(Context context, int layout, String name, String second, final MyInvitationCallbackListener listener, final int prohibit) {
        Dialog dialog = create(context, layout);
        text(dialog, R.id.du_title, name);
        if (second != null) {
            text(dialog, R.id.du_option2, second);
        }
        tap(dialog, R.id.du_option1, new Runnable() {
            @Override
            public void run() {
                listener.call();
            }
        });
        tap(dialog, R.id.du_option2, new Runnable() {
            @Override
            public void run() {
                listener.prohibit(prohibit);
            }
        });
        tap(dialog, R.id.du_cancel, null);
        dialog.show();
    }

    // ---- input ----

    private static String input(Dialog dialog) {
        return ((EditText) dialog.findViewById(R.id.du_input)).getText().toString().trim();
    }

    /** Passes the typed text on; empty text keeps the dialog open. */
    private static void typed(Context context, int layout, String hint, final MyDislikeClickListener listener) {
        final Dialog dialog = create(context, layout);
        if (hint != null) {
            ((EditText) dialog.findViewById(R.id.du_input)).setHint(hint);
        }
        dialog.findViewById(R.id.du_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = input(dialog);
                if (s.isEmpty()) {
                    ToastUtil.ToastMsgShort(dialog.getContext(), "请输入内容");
                    return;
                }
                dialog.dismiss();
                listener.onClick(s);
            }
        });
        tap(dialog, R.id.du_cancel, null);
        dialog.show();
    }

    public static void addLMQtype(Context context, MyDislikeClickListener listener) {
        typed(context, R.layout.dialog_util_add_lmq_type, null, listener);
    }

    /** The reason of a rejection; isCase tells a case from a watermark or an order. */
    public static void shenhe(Context context, boolean isCase, MyDislikeClickListener listener) {
        typed(context, R.layout.dialog_util_shenhe, isCase ? "请输入驳回该案例的原因" : "请输入驳回原因", listener);
    }

    /** A phone number to invite into the team. */
    public static void yaoqing2(Context context, int type, final YaoQingListener listener) {
        final Dialog dialog = create(context, R.layout.dialog_util_yaoqing2);
        dialog.findViewById(R.id.du_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = input(dialog);
                if (!phone.matches("1\\d{10}")) {
                    ToastUtil.ToastMsgShort(dialog.getContext(), "请输入正确的手机号");
                    return;
                }
                dialog.dismiss();
                listener.yaoqing(phone);
            }
        });
        tap(dialog, R.id.du_cancel, null);
        dialog.show();
    }

    /** The withdrawal of amount: pay(amount, password) once six digits are typed, or wjmm to reset it. */
    public static void payPassword(Context context, final String amount, final OnPayOrderListener listener) {
        final Dialog dialog = create(context, R.layout.dialog_util_pay_password);
        text(dialog, R.id.du_message, "提现金额 ¥" + amount);
        dialog.findViewById(R.id.du_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = input(dialog);
                if (!pwd.matches("\\d{6}")) {
                    ToastUtil.ToastMsgShort(dialog.getContext(), "请输入6位支付密码");
                    return;
                }
                dialog.dismiss();
                listener.pay(amount, pwd);
            }
        });
        tap(dialog, R.id.du_option1, new Runnable() {
            @Override
            public void run() {
                listener.wjmm();
            }
        });
        tap(dialog, R.id.du_cancel, null);
        dialog.show();
    }

    // ---- lists ----

    /** Approves with a tag: the chosen tag's value is handed on. */
    public static void shTag(Context context, List<SHTagBean.DataBean> tags, final MyDislikeClickListener listener) {
        Dialog dialog = create(context, R.layout.dialog_util_sh_tag);
        for (final SHTagBean.DataBean tag : tags) {
            row(dialog, tag.getDictLabel(), new Runnable() {
                @Override
                public void run() {
                    listener.onClick(tag.getDictValue());
                }
            });
        }
        tap(dialog, R.id.du_cancel, null);
        dialog.show();
    }

    public static void selType(Context context, String title, ArrayList<PublishTypeBean.DataBean.ChildrenBean> children, final MySelTypeClickListener listener) {
        Dialog dialog = create(context, R.layout.dialog_util_sel_type);
        text(dialog, R.id.du_title, title);
        if (children != null) {
            for (final PublishTypeBean.DataBean.ChildrenBean child : children) {
                row(dialog, child.getTitle(), new Runnable() {
                    @Override
                    public void run() {
                        listener.sel(child);
                    }
                });
            }
        }
        tap(dialog, R.id.du_cancel, null);
        dialog.show();
    }

    /** The members that can be recalled; its button recalls them all. */
    public static void recall(Context context, List<TeamRecallListBean.DataBean.TeamListBean> members, MyOnClickListener listener) {
        Dialog dialog = create(context, R.layout.dialog_util_recall);
        for (TeamRecallListBean.DataBean.TeamListBean m : members) {
            row(dialog, m.getName() + "  " + m.getPhone(), null);
        }
        tap(dialog, R.id.du_ok, run(listener));
        tap(dialog, R.id.du_cancel, null);
        dialog.show();
    }

    /**
     * The coin prices a case may cost. Choosing one asks the server to change the case's price;
     * once it has, the price is shown in priceView and out is called.
     */
    public static void changePrice(final Context context, final TextView priceView, final String productionId, CoinNumBean coinNumBean, final OutListener listener) {
        Dialog dialog = create(context, R.layout.dialog_util_change_price);
        if (coinNumBean.getData() != null) {
            for (final CoinNumBean.DataBean coin : coinNumBean.getData()) {
                row(dialog, coin.getCoinNum() + "一美币", new Runnable() {
                    @Override
                    public void run() {
                        HttpUtils.getInstance().create(ApiService.class)
                                .editProductionPrice("" + coin.getId(), productionId, "" + SPUtils.get(context, "PERSONAL_TOKEN", ""))
                                .enqueue(new RequestCallBack<BaseRespone>() {
                                    @Override
                                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                                        priceView.setText("" + coin.getCoinNum());
                                        ToastUtil.ToastMsgShort(context, "价格已修改");
                                        listener.out();
                                    }

                                    @Override
                                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                                        ToastUtil.ToastMsgShort(context, t.getMessage());
                                    }
                                });
                    }
                });
            }
        }
        tap(dialog, R.id.du_cancel, null);
        dialog.show();
    }

    private static List<CityJsonBean> provinces(Context context) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open("json.json"), "UTF-8"))) {
            String line;
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        List<CityJsonBean> list = sb.length() == 0 ? null
                : new Gson().<List<CityJsonBean>>fromJson(sb.toString(), new TypeToken<List<CityJsonBean>>() {
                }.getType());
        return list == null ? new ArrayList<CityJsonBean>() : list;
    }

    /** Picks a city: "全国" or a province, then one of its cities. */
    public static void alertCity(final Context context, final MyCityClickListener listener) {
        final Dialog dialog = create(context, R.layout.dialog_util_alert_city);
        final CityJsonBean.CitiesListBean whole = new CityJsonBean.CitiesListBean();
        whole.setCityName("全国");
        whole.setCityCode("0");
        row(dialog, "全国", new Runnable() {
            @Override
            public void run() {
                listener.onClick(whole);
            }
        });
        for (final CityJsonBean province : provinces(context)) {
            final TextView r = row(dialog, province.getProvinceName(), null);
            r.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((LinearLayout) dialog.findViewById(R.id.du_list)).removeAllViews();
                    text(dialog, R.id.du_title, province.getProvinceName());
                    for (final CityJsonBean.CitiesListBean city : province.getCitiesList()) {
                        row(dialog, city.getCityName(), new Runnable() {
                            @Override
                            public void run() {
                                listener.onClick(city);
                            }
                        });
                    }
                }
            });
        }
        tap(dialog, R.id.du_cancel, null);
        dialog.show();
    }

    /**
     * Picks a province, a city and an area, step by step, and reports their positions in
     * options1Items, options2Items and options3Items (filled here from assets/json.json).
     */
    public static void alertCityWindow(final Context context, final OnCityViewClick listener) {
        optionsItems = provinces(context);
        options1Items = new ArrayList<>();
        options2Items = new ArrayList<>();
        options3Items = new ArrayList<>();
        for (CityJsonBean p : optionsItems) {
            options1Items.add(p.getProvinceName());
            List<String> cities = new ArrayList<>();
            List<List<String>> areas = new ArrayList<>();
            for (CityJsonBean.CitiesListBean c : p.getCitiesList()) {
                cities.add(c.getCityName());
                List<String> a = new ArrayList<>();
                if (c.getAreasList() != null) {
                    for (CityJsonBean.CitiesListBean.AreasListBean area : c.getAreasList()) {
                        a.add(area.getAreaName());
                    }
                }
                areas.add(a);
            }
            options2Items.add(cities);
            options3Items.add(areas);
        }
        final Dialog dialog = create(context, R.layout.dialog_util_alert_city_window);
        final LinearLayout list = (LinearLayout) dialog.findViewById(R.id.du_list);
        for (int i = 0; i < options1Items.size(); i++) {
            final int p = i;
            row(dialog, options1Items.get(i), null).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    list.removeAllViews();
                    text(dialog, R.id.du_title, "选择城市");
                    for (int j = 0; j < options2Items.get(p).size(); j++) {
                        final int c = j;
                        row(dialog, options2Items.get(p).get(j), null).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                list.removeAllViews();
                                text(dialog, R.id.du_title, "选择区县");
                                for (int k = 0; k < options3Items.get(p).get(c).size(); k++) {
                                    final int a = k;
                                    final TextView r = row(dialog, options3Items.get(p).get(c).get(k), null);
                                    r.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            listener.onClick(r, p, c, a);
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            });
        }
        tap(dialog, R.id.du_cancel, null);
        dialog.show();
    }

    // ---- pictures and sharing ----

    private static void picture(Context context, ImageView view, Object source) {
        if (source instanceof File) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inSampleSize = 4;
            view.setImageBitmap(BitmapFactory.decodeFile(((File) source).getPath(), o));
        } else if (source != null) {
            GlideLoadUtils.getInstance().glideLoad(context, source.toString(), view);
        }
    }

    private static void shareTo(Context context, UMImage image, SHARE_MEDIA platform) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new ShareAction((Activity) context).withMedia(image).setPlatform(platform).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
            }

            @Override
            public void onResult(SHARE_MEDIA media) {
                ToastUtil.ToastMsgShort(app, "分享成功");
            }

            @Override
            public void onError(SHARE_MEDIA media, Throwable t) {
                ToastUtil.ToastMsgShort(app, "分享失败：" + t.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA media) {
                ToastUtil.ToastMsgShort(app, "分享已取消");
            }
        }).share();
    }

    private static void sharePicture(final Context context, final UMImage image, Object preview, final MyOnClickListener after) {
        Dialog dialog = create(context, R.layout.dialog_util_share);
        picture(context, (ImageView) dialog.findViewById(R.id.du_image), preview);
        tap(dialog, R.id.du_option1, new Runnable() {
            @Override
            public void run() {
                shareTo(context, image, SHARE_MEDIA.WEIXIN);
                if (after != null) {
                    after.onClick();
                }
            }
        });
        tap(dialog, R.id.du_option2, new Runnable() {
            @Override
            public void run() {
                shareTo(context, image, SHARE_MEDIA.WEIXIN_CIRCLE);
                if (after != null) {
                    after.onClick();
                }
            }
        });
        tap(dialog, R.id.du_cancel, null);
        dialog.show();
    }

    /** Shares image (shown from url) to WeChat friends or Moments. */
    public static void share(Context context, UMImage image, String url) {
        sharePicture(context, image, url, null);
    }

    public static void share(Context context, UMImage image, File file) {
        sharePicture(context, image, file, null);
    }

    /** Like share(context, image, file), then listener once a share has started. */
    public static void share(Context context, UMImage image, File file, MyOnClickListener listener) {
        sharePicture(context, image, file, listener);
    }

    private static void shareMenu(Context context, int layout, final MyShareClickListener listener) {
        Dialog dialog = create(context, layout);
        tap(dialog, R.id.du_option1, new Runnable() {
            @Override
            public void run() {
                listener.wexin();
            }
        });
        tap(dialog, R.id.du_option2, new Runnable() {
            @Override
            public void run() {
                listener.wexinCircle();
            }
        });
        tap(dialog, R.id.du_option3, new Runnable() {
            @Override
            public void run() {
                listener.qCode();
            }
        });
        tap(dialog, R.id.du_cancel, null);
        dialog.show();
    }

    public static void share(Context context, MyShareClickListener listener) {
        shareMenu(context, R.layout.dialog_util_share_menu, listener);
    }

    public static void shareYMBK(Context context, MyShareClickListener listener) {
        shareMenu(context, R.layout.dialog_util_share_ymbk, listener);
    }

    /** The service's WeChat QR code at url; its button (save) calls out. */
    public static void kefuewm(Context context, String url, OutListener listener) {
        Dialog dialog = confirm(context, R.layout.dialog_util_kefuewm, null, null, run(listener));
        picture(context, (ImageView) dialog.findViewById(R.id.du_image), url);
    }
}
