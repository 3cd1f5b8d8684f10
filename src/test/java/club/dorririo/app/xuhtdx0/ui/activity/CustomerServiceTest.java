package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.TextView;

import backend.Operator;
import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.ui.fragment.MyFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.ToolFragmentNew;
import club.dorririo.app.xuhtdx0.utils.UserUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The user's consultant, and the chat-skills page for members. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

    /**
     * "me" → contact customer service shows the consultant who looks after the user (the
     * staff member of the invitation code), saves the consultant's QR code to the album and offers
     * WeChat, and calls the staff phone.
     */
    @Test
    public void theConsultantIsShownSavedAndCalled() throws Exception {
        AppFlow.signIn("13918000101", "pw0101", "顾客");
        Activity main = AppFlow.start();
        MainActivityNew.navigationBar.selectTab(4);
        AppFlow.tapInTab(main, MyFragment.class, R.id.kf_ll);
        MyKeFuActivity kefu = (MyKeFuActivity) AppFlow.next(main);
        AppFlow.waitFor(() -> "客服小王".equals(kefu.name.getText().toString()));
        assertEquals("简介:您的专属顾问，有问题随时联系", kefu.remark.getText().toString());

        AppFlow.click(kefu, R.id.erweima);
        AppFlow.waitFor(() -> "客服二维码已保存至相册\n是否前往微信添加客服？".equals(message(ShadowDialog.getLatestDialog())));
        Dialog offer = ShadowDialog.getLatestDialog();
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ymzs");
        assertTrue(java.util.Arrays.stream(album.listFiles()).anyMatch(f -> f.getName().endsWith(".png") && f.length() > 0));
        offer.findViewById(R.id.du_ok).performClick();
        assertEquals("weixin://", shadowOf(kefu).getNextStartedActivity().getDataString());

        AppFlow.click(kefu, R.id.tv_right);
        kefu.onRequestPermissionsResult(1101, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("呼叫客服\n13800000001", ((TextView) call.findViewById(R.id.du_message)).getText().toString());
        call.findViewById(R.id.du_ok).performClick();
        Intent dial = shadowOf(kefu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
    }

    /**
     * The tools tab's chat skills is for members: a user without membership is offered the
     * membership instead; a member gets the chat-skills page.
     */
    @Test
    public void chatSkillsOpenForMembersOnly() throws Exception {
        AppFlow.signIn("13918000102", "pw0102", "学话术");
        Activity main = AppFlow.start();
        AppFlow.waitFor(() -> UserUtils.userInfo != null);
        MainActivityNew.navigationBar.selectTab(1);
        AppFlow.tapInTab(main, ToolFragmentNew.class, R.id.liaotian_ll2);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("购买会员才能使用,需要进入充值界面吗?", ((TextView) offer.findViewById(R.id.du_message)).getText().toString());
        offer.findViewById(R.id.du_ok).performClick();
        assertEquals(XuFeiActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Operator.member("13918000102");
        Activity again = AppFlow.start();
        AppFlow.waitFor(() -> UserUtils.userInfo != null);
        MainActivityNew.navigationBar.selectTab(1);
        AppFlow.tapInTab(again, ToolFragmentNew.class, R.id.liaotian_ll2);
        WebActivity web = (WebActivity) AppFlow.next(again);
        assertEquals("聊天技巧", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl().startsWith("https://cschat.antcloud.com.cn/index.htm"));
    }

    private static String message(Dialog dialog) {
        TextView text = dialog == null ? null : dialog.findViewById(R.id.du_message);
        return text == null ? null : text.getText().toString();
    }
}
