package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import backend.BackendServer;
import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.ui.fragment.MyFragment;

import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * From the Me tab a user shares the sign-up link to WeChat, or opens "my QR code": the
 * code holds the sign-up link with the user's invitation code, and it can be saved to the album.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyQcodeActivityTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Test
    public void aUserInvitesWithTheLinkOrTheQrCode() throws Exception {
        String token = AppFlow.signIn("13921950001", "pw950001", "邀请人");
        String code = JsonParser.parseString(Circles.api().getOneYmzsUser(token).execute().body().getData())
                .getAsJsonObject().getAsJsonObject("data").get("code").getAsString();
        Activity main = AppFlow.start();
        Roles.me(main);
        AppFlow.tapInTab(main, MyFragment.class, R.id.invitation_ll);
        Circles.inDialog(R.id.du_option1);
        AppFlow.settle(200);
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("失败"));

        AppFlow.tapInTab(main, MyFragment.class, R.id.invitation_ll);
        Circles.inDialog(R.id.du_option3);
        Activity qr = AppFlow.next(main);
        AppFlow.waitFor(() -> ("邀请码：" + code).equals(Circles.text(qr.getWindow().getDecorView(), R.id.code_tv)));
        assertEquals("邀请人", Circles.text(qr.getWindow().getDecorView(), R.id.name_tv));
        Bitmap b = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qcode_img)).getDrawable()).getBitmap();
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // The code has a one-module margin, too thin for the finder-pattern search with some
        // contents: read it as the whole image.
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        assertEquals("http://portal.example/zs/Assistant_registration.html?userCode=" + code, link);

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppFlow.click(qr, R.id.save_tv);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent scan = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertTrue(new File(scan.getData().getPath()).length() > 0);
    }
}
