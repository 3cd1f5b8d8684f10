package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import backend.BackendServer;
import backend.Operator;
import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.ui.fragment.MyFragment;
import club.dorririo.app.xuhtdx0.utils.SPUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The user applies for a watermark from the Me tab, sees it under review and then
 * approved, changes its style, and deletes it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatermarkTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Test
    public void theUserAppliesSeesTheReviewStateAndDeletes() throws Exception {
        String token = AppFlow.signIn("13915450001", "pw450001", "水印");
        Activity main = AppFlow.start();
        MainActivityNew.navigationBar.selectTab(4);
        AppFlow.tapInTab(main, MyFragment.class, R.id.shuiying_ll);
        Activity mine = AppFlow.next(main);
        AppFlow.waitFor(() -> "添加".equals(text(mine, R.id.tv_right)));
        AppFlow.click(mine, R.id.tv_right);
        Activity create = AppFlow.next(mine);
        ((EditText) create.findViewById(R.id.brand_et)).setText("美丽工作室");
        ((EditText) create.findViewById(R.id.wx_et)).setText("meili88");
        AppFlow.settle(300);
        AppFlow.click(create, R.id.ok_tv);
        AppFlow.waitFor(create::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());

        JsonObject wx = data(Cases.api().getWxLogo(token).execute().body().getData());
        assertEquals("meili88", wx.get("wx").getAsString());
        assertEquals(0, wx.get("state").getAsInt());
        assertTrue(wx.get("path").getAsString(), wx.get("path").getAsString().contains("/oss/ymzs/watermark/"));
        // The uploaded picture is the preview: the brand and the id drawn on its ground.
        Bitmap png;
        try (InputStream in = new URL(wx.get("path").getAsString()).openStream()) {
            png = BitmapFactory.decodeStream(in);
        }
        assertEquals(create.findViewById(R.id.shuiying_ll).getWidth(), png.getWidth());
        int drawn = 0;
        for (int y = 0; y < png.getHeight(); y++) {
            for (int x = 0; x < png.getWidth(); x++) {
                if (png.getPixel(x, y) != png.getPixel(0, 0)) drawn++;
            }
        }
        assertTrue("drawn " + drawn, drawn > 0 && drawn < png.getWidth() * png.getHeight());

        // Under review it can't be deleted; once approved it can.
        AppFlow.tapInTab(main, MyFragment.class, R.id.shuiying_ll);
        Activity pending = AppFlow.next(main);
        AppFlow.waitFor(() -> "删除".equals(text(pending, R.id.tv_right)));
        assertEquals("美丽工作室|审核中|", row(pending));
        int dialogs = ShadowDialog.getShownDialogs().size();
        AppFlow.click(pending, R.id.tv_right);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        approve(wx.get("id").getAsString());
        AppFlow.tapInTab(main, MyFragment.class, R.id.shuiying_ll);
        Activity approved = AppFlow.next(main);
        AppFlow.waitFor(() -> row(approved).equals("美丽工作室|已通过|"));
        AppFlow.click(approved, R.id.tv_right);
        ShadowDialog.getLatestDialog().findViewById(R.id.du_ok).performClick();
        AppFlow.waitFor(approved::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(null, data(Cases.api().getWxLogo(token).execute().body().getData()));
    }

    @Test
    public void aMemberChangesTheLayoutFontAndTransparency() throws Exception {
        String token = AppFlow.signIn("13915470001", "pw470001", "样式");
        Operator.member("13915470001");
        String before = approvedWatermark(token).get("path").getAsString();
        Activity main = AppFlow.start();
        MainActivityNew.navigationBar.selectTab(4);
        AppFlow.tapInTab(main, MyFragment.class, R.id.shuiying_ll);
        Activity mine = AppFlow.next(main);
        AppFlow.waitFor(() -> row(mine).equals("美丽|已通过|"));
        AppFlow.click(mine, R.id.type);
        WatermarkChangeTypeActivity style = (WatermarkChangeTypeActivity) AppFlow.next(mine);
        // The layout's placeholder is a bitmap too, so the wait is for the downloaded logo.
        AppFlow.waitFor(() -> style.myLogoBitmap != null);
        AppFlow.click(style, R.id.rl3);
        AppFlow.click(style, R.id.text_rl4);
        ((SeekBar) style.findViewById(R.id.seekbar)).setProgress(30);
        AppFlow.settle(200);
        assertEquals("40", text(style, R.id.seekbar_tv));
        AppFlow.click(style, R.id.tv_right);
        AppFlow.waitFor(style::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, SPUtils.get(style, "WXTYPE", 1));
        JsonObject wx = data(Cases.api().getWxLogo(token).execute().body().getData());
        assertEquals("4|40|3", wx.get("fontType").getAsString() + "|" + wx.get("diaphaneity").getAsString() + "|" + wx.get("wxType").getAsString());
        assertTrue(wx.get("path").getAsString(), !before.equals(wx.get("path").getAsString()) && wx.get("path").getAsString().contains("/oss/ymzs/watermark/"));
    }

    @Test
    public void membersOnlyFontsLeadANonMemberToTheMembership() throws Exception {
        String token = AppFlow.signIn("13915470002", "pw470002", "字体");
        approvedWatermark(token);
        AppFlow.start();
        WatermarkChangeTypeActivity style = Robolectric.buildActivity(WatermarkChangeTypeActivity.class).setup().get();
        // The layout's placeholder is a bitmap too, so the wait is for the downloaded logo.
        AppFlow.waitFor(() -> style.myLogoBitmap != null);
        AppFlow.click(style, R.id.text_rl6);
        AppFlow.click(style, R.id.tv_right);
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        ShadowDialog.getLatestDialog().findViewById(R.id.du_ok).performClick();
        assertEquals(XuFeiActivity.class.getName(), shadowOf(style).getNextStartedActivity().getComponent().getClassName());
        // Other fonts are everyone's.
        AppFlow.click(style, R.id.text_rl2);
        AppFlow.click(style, R.id.tv_right);
        AppFlow.waitFor(style::isFinishing);
        assertEquals("2", data(Cases.api().getWxLogo(token).execute().body().getData()).get("fontType").getAsString());
    }

    @Test
    public void theStyleScreenOfAUserWithNoWatermarkCloses() throws Exception {
        AppFlow.signIn("13915490001", "pw490001", "无水印");
        Activity main = AppFlow.start();
        MainActivityNew.navigationBar.selectTab(4);
        AppFlow.tapInTab(main, MyFragment.class, R.id.shuiying_ll);
        Activity mine = AppFlow.next(main);
        AppFlow.waitFor(() -> "添加".equals(text(mine, R.id.tv_right)));
        AppFlow.click(mine, R.id.type);
        Activity style = AppFlow.next(mine);
        AppFlow.waitFor(style::isFinishing);
    }

    @Test
    public void aTeamMemberUsesTheTeamWatermarkButCannotChangeIt() throws Exception {
        String admin = Cases.reply(Cases.api().login("", "13800000003", "", "team123", 1, "", "", "2").execute()).get("data").getAsString();
        JsonObject team = data(Cases.api().getWxLogo(admin).execute().body().getData());
        if (team == null) Cases.watermark(admin, true);
        else if (team.get("state").getAsInt() != 1) approve(team.get("id").getAsString());
        String token = AppFlow.signIn("13915460001", "pw460001", "成员");
        Cases.reply(Cases.api().inviterByWxJoinTeam("3", token).execute());
        Activity main = AppFlow.start();
        MainActivityNew.navigationBar.selectTab(4);
        AppFlow.tapInTab(main, MyFragment.class, R.id.shuiying_ll);
        Activity mine = AppFlow.next(main);
        AppFlow.waitFor(() -> row(mine).endsWith("|已通过|"));
        RecyclerView rows = mine.findViewById(R.id.recycler_view);
        MuBanActivityTest.tap(rows.findViewHolderForAdapterPosition(0).itemView);
        assertEquals("团队管理员才可设置水印详情,请联系团队管理员", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(mine).getNextStartedActivity());
        int dialogs = ShadowDialog.getShownDialogs().size();
        AppFlow.click(mine, R.id.tv_right);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aStyleThatCannotBeUploadedIsReportedAndCanBeSavedAgain() throws Exception {
        String token = AppFlow.signIn("13915470003", "pw470003", "上传");
        approvedWatermark(token);
        AppFlow.start();
        WatermarkChangeTypeActivity style = Robolectric.buildActivity(WatermarkChangeTypeActivity.class).setup().get();
        AppFlow.waitFor(() -> style.myLogoBitmap != null);
        AppFlow.click(style, R.id.text_rl2);
        // The storage refuses the upload: its folder is a file.
        String oss = System.getProperty("xuhtdx0.oss.dir");
        File blocked = File.createTempFile("oss", ".blocked");
        System.setProperty("xuhtdx0.oss.dir", blocked.getPath());
        try {
            AppFlow.click(style, R.id.tv_right);
            AppFlow.waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            if (oss == null) System.clearProperty("xuhtdx0.oss.dir");
            else System.setProperty("xuhtdx0.oss.dir", oss);
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        AppFlow.click(style, R.id.tv_right);
        AppFlow.waitFor(style::isFinishing);
    }

    /** The staff review (the staff console's job) approves the watermark. */
    static void approve(String id) throws Exception {
        Cases.reply(Cases.api().doWaterMarkAudit("", "1", id, Cases.staff()).execute());
    }

    /** The user's watermark (the server's label picture), approved. */
    static JsonObject approvedWatermark(String token) throws Exception {
        Cases.watermark(token, true);
        return data(Cases.api().getWxLogo(token).execute().body().getData());
    }

    /** The texts of the watermark list's one row. */
    static String row(Activity a) {
        RecyclerView rows = a.findViewById(R.id.recycler_view);
        if (rows.getAdapter() == null || rows.getAdapter().getItemCount() == 0) return "";
        rows.measure(0, 0);
        rows.layout(0, 0, 900, 900);
        return FeedbackActivityTest.textsOf(rows.findViewHolderForAdapterPosition(0).itemView);
    }

    static JsonObject data(Object reply) {
        JsonElement d = JsonParser.parseString("" + reply).getAsJsonObject().get("data");
        return d == null || d.isJsonNull() ? null : d.getAsJsonObject();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
