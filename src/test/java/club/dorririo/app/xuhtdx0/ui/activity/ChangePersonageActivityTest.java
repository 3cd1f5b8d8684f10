package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;
import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.ui.fragment.MyFragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * From the Me tab the user edits the profile (nickname, intro, avatar, WeChat QR
 * code) and binds a WeChat account.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePersonageActivityTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    /** The signed-in user's profile screen, reached from the Me tab's avatar, as a controller. */
    private static ActivityController<ChangePersonageActivity> profile(String phone, String name) throws Exception {
        AppFlow.signIn(phone, "pw" + phone.substring(5), name);
        Activity main = AppFlow.start();
        AppFlow.tapInTab(main, MyFragment.class, R.id.avatar_rl);
        ActivityController<ChangePersonageActivity> c = AppFlow.open(main);
        AppFlow.waitFor(() -> name.equals(text(c.get(), R.id.nick_name)));
        return c;
    }

    @Test
    public void theUserRenamesAndWritesAnIntro() throws Exception {
        ActivityController<ChangePersonageActivity> c = profile("13912140001", "旧名字");
        ChangePersonageActivity profile = c.get();

        AppFlow.click(profile, R.id.nick_name);
        dialog("修改").findViewById(R.id.du_ok).performClick();
        ActivityController<ChangeBodyActivity> body = AppFlow.open(profile);
        c.pause().stop();
        ((EditText) body.get().findViewById(R.id.body_et)).setText("新名字");
        AppFlow.click(body.get(), R.id.tv_right);
        dialog("确定").findViewById(R.id.du_ok).performClick();
        AppFlow.waitFor(body.get()::isFinishing);
        c.restart().start().resume();
        AppFlow.waitFor(() -> "新名字".equals(text(profile, R.id.nick_name)));

        AppFlow.click(profile, R.id.remark_ll);
        body = AppFlow.open(profile);
        c.pause().stop();
        ((EditText) body.get().findViewById(R.id.body_et)).setText("十年皮肤管理");
        AppFlow.click(body.get(), R.id.tv_right);
        AppFlow.waitFor(body.get()::isFinishing);
        c.restart().start().resume();
        AppFlow.waitFor(() -> "十年皮肤管理".equals(text(profile, R.id.remark_tv)));
        JsonObject user = user(profile);
        assertEquals("新名字", user.get("name").getAsString());
        assertEquals("十年皮肤管理", user.get("remark").getAsString());
    }

    @Test
    public void theUserUploadsAnAvatarAndAWeChatQrCode() throws Exception {
        ActivityController<ChangePersonageActivity> c = profile("13912140002", "头像");
        ChangePersonageActivity profile = c.get();
        AppFlow.grantCameraAndStorage();
        File picture = picture(profile);

        // Avatar: picked in the gallery, then cut square by the crop screen.
        AppFlow.click(profile, R.id.changedetail_ll);
        ShadowDialog.getLatestDialog().findViewById(R.id.du_option2).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(profile).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop screen writes the cut picture where it was asked to, and hands it back too.
        try (OutputStream out = profile.getContentResolver().openOutputStream(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(Files.readAllBytes(picture.toPath()));
        }
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(300, 299, Bitmap.Config.ARGB_8888)));
        AppFlow.waitFor(() -> user(profile).get("avatar").getAsString().contains("/oss/avatar/"));

        // QR code: picked with the picker, uploaded as it is.
        assertEquals("\u672a\u8bbe\u7f6e", text(profile, R.id.wx_qr_code_tv));
        pickQrCode(profile, picture);
        AppFlow.waitFor(() -> "\u5df2\u8bbe\u7f6e".equals(text(profile, R.id.wx_qr_code_tv)));
        assertTrue(user(profile).get("wxQrCode").getAsString().contains("/oss/wxQrCode/"));
    }

    @Test
    public void theUserShootsTheWeChatQrCodeWithTheCamera() throws Exception {
        ActivityController<ChangePersonageActivity> c = profile("13912140004", "拍二维码");
        ChangePersonageActivity profile = c.get();
        AppFlow.grantCameraAndStorage();
        byte[] photo = Files.readAllBytes(picture(profile).toPath());

        // The camera app writes the photo where it was asked to, and hands back no data.
        AppFlow.click(profile, R.id.wx_qr_code_ll);
        ShadowDialog.getLatestDialog().findViewById(R.id.du_option1).performClick();
        Intent capture = shadowOf(profile).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        try (OutputStream out = profile.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(photo);
        }
        shadowOf(profile).receiveResult(capture, Activity.RESULT_OK, null);
        AppFlow.waitFor(() -> "\u5df2\u8bbe\u7f6e".equals(text(profile, R.id.wx_qr_code_tv)));
        String url = user(profile).get("wxQrCode").getAsString();
        assertTrue(url, url.contains("/oss/wxQrCode/") && url.endsWith(".jpg"));
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(photo, readAll(in));
        }
    }

    @Test
    public void aWeChatQrCodeThatCannotBeUploadedIsReported() throws Exception {
        ActivityController<ChangePersonageActivity> c = profile("13912140006", "二维码失败");
        ChangePersonageActivity profile = c.get();
        AppFlow.grantCameraAndStorage();
        File picture = new File(profile.getCacheDir(), "gone.png");

        pickQrCode(profile, picture);
        AppFlow.waitFor(() -> "\u4e0a\u4f20\u5931\u8d25".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("\u672a\u8bbe\u7f6e", text(profile, R.id.wx_qr_code_tv));
    }

    @Test
    public void anAvatarPickedFromDownloadsOnANewerPhoneGoesToTheCrop() throws Exception {
        ActivityController<ChangePersonageActivity> c = profile("13912140005", "下载头像");
        ChangePersonageActivity profile = c.get();
        AppFlow.grantCameraAndStorage();
        // The Downloads documents provider of newer phones names its documents "msf:<id>".
        ResolveInfo downloads = new ResolveInfo();
        downloads.providerInfo = new ProviderInfo();
        downloads.providerInfo.authority = "com.android.downloads.documents";
        shadowOf(profile.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), downloads);
        Uri document = DocumentsContract.buildDocumentUri("com.android.downloads.documents", "msf:31");

        AppFlow.click(profile, R.id.changedetail_ll);
        ShadowDialog.getLatestDialog().findViewById(R.id.du_option2).performClick();
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(document));
        Intent crop = shadowOf(profile).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(document, crop.getData());
    }

    /** Picks the picture as the WeChat QR code with the picker. */
    private static void pickQrCode(ChangePersonageActivity profile, File picture) {
        AppFlow.click(profile, R.id.wx_qr_code_ll);
        ShadowDialog.getLatestDialog().findViewById(R.id.du_option2).performClick();
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        media.setPictureType("image/png");
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(media)));
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    @Test
    public void nicknamesMustFitAndARenameWithinTheFreePeriodCostsCoins() throws Exception {
        ActivityController<ChangePersonageActivity> c = profile("13912140003", "第一个");
        ChangePersonageActivity profile = c.get();
        AppFlow.click(profile, R.id.nick_name);
        dialog("修改").findViewById(R.id.du_ok).performClick();
        ChangeBodyActivity body = (ChangeBodyActivity) AppFlow.next(profile);
        EditText et = body.findViewById(R.id.body_et);
        for (String refused : new String[]{"ab", "一二三四五六七", "12345"}) {
            et.setText(refused);
            AppFlow.click(body, R.id.tv_right);
            assertTrue(refused, ShadowToast.getTextOfLatestToast().startsWith(refused.equals("ab") ? "昵称太短"
                    : refused.equals("12345") ? "名称必须包含" : "昵称太长"));
        }
        et.setText("第二个");
        AppFlow.click(body, R.id.tv_right);
        dialog("确定").findViewById(R.id.du_ok).performClick();
        AppFlow.waitFor(body::isFinishing);

        // The second rename within the free period costs coins this new user hasn't got.
        AppFlow.click(profile, R.id.nick_name);
        Dialog cost = dialog("修改");
        assertTrue(((TextView) cost.findViewById(R.id.du_message)).getText().toString().contains("10"));
        cost.findViewById(R.id.du_ok).performClick();
        dialog("去充值").findViewById(R.id.du_ok).performClick();
        assertEquals(MyGoldCoinTwoActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertEquals("第二个", user(profile).get("name").getAsString());
    }

    @Test
    public void bindingWeChatNeedsTheWeChatApp() throws Exception {
        ActivityController<ChangePersonageActivity> c = profile("13912150001", "微信");
        ChangePersonageActivity profile = c.get();
        AppFlow.waitFor(() -> "未绑定".equals(text(profile, R.id.wx_status_tv)));
        AppFlow.click(profile, R.id.wx_status_ll);
        AppFlow.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("失败："));
        assertEquals("未绑定", text(profile, R.id.wx_status_tv));

        // An account bound before (as a WeChat log-in binds it) is shown so, and rebinding asks first.
        String token = "" + club.dorririo.app.xuhtdx0.utils.SPUtils.get(profile, "PERSONAL_TOKEN", "");
        HttpUtils.getInstance().create(ApiService.class).addThirdParty("", "微信", "1", "openid-15", "", token, "unionid-15").execute();
        ChangePersonageActivity again = (ChangePersonageActivity) org.robolectric.Robolectric.buildActivity(ChangePersonageActivity.class).setup().get();
        AppFlow.waitFor(() -> "已绑定".equals(text(again, R.id.wx_status_tv)));
        ShadowToast.reset();
        AppFlow.click(again, R.id.wx_status_ll);
        dialog("确认换绑").findViewById(R.id.du_ok).performClick();
        AppFlow.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("失败："));
    }

    /** The dialog that shows now with the given confirm button, once it has come. */
    static Dialog dialog(String ok) {
        AppFlow.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.du_ok) != null
                    && ok.equals(((TextView) d.findViewById(R.id.du_ok)).getText().toString());
        });
        return ShadowDialog.getLatestDialog();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static JsonObject user(Activity a) throws Exception {
        String token = "" + club.dorririo.app.xuhtdx0.utils.SPUtils.get(a, "PERSONAL_TOKEN", "");
        String reply = HttpUtils.getInstance().create(ApiService.class).getOneYmzsUser(token).execute().body().getData() + "";
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data");
    }

    static File picture(Activity a) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 90));
        File file = new File(a.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
