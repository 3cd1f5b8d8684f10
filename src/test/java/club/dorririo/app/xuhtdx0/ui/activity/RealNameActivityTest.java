package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;

import backend.BackendServer;
import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.ui.fragment.MyFragment;

import com.baidu.ocr.ui.camera.CameraActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * From the Me tab an unverified user shoots both sides of the ID card, types the name and
 * number (the OCR stand-in recognises nothing) and submits them; the account is then verified.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameActivityTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    /** The real-name screen, reached from the Me tab once it knows the user isn't verified. */
    private static Activity realName(Activity main) {
        MyFragment me = MyMessageListActivityTest.me(main);
        AppFlow.waitFor(() -> !"".equals(ReflectionHelpers.getField(me, "whetherIdCardTv")));
        AppFlow.tapInTab(main, MyFragment.class, R.id.my_rz_ll);
        AppFlow.grantCameraAndStorage();
        return AppFlow.next(main);
    }

    /** Taps a card side: the OCR camera screen has the camera app take the picture, and hands it back. */
    private static void shoot(Activity realName, int side) throws Exception {
        AppFlow.click(realName, side);
        Intent request = shadowOf(realName).getNextStartedActivity();
        Activity camera = Robolectric.buildActivity(CameraActivity.class, request).setup().get();
        Intent capture = shadowOf(camera).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        try (FileOutputStream out = new FileOutputStream(request.getStringExtra(CameraActivity.KEY_OUTPUT_FILE_PATH))) {
            Bitmap.createBitmap(856, 540, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent());
        shadowOf(realName).receiveResult(request, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        AppFlow.waitFor(() -> "身份证识别错误，请重新上传".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    @Test
    public void theUserShootsTheCardTypesTheDetailsAndIsVerified() throws Exception {
        AppFlow.signIn("13912160001", "pw160001", "实名");
        Activity main = AppFlow.start();
        Activity realName = realName(main);
        shoot(realName, R.id.cardFront);
        shoot(realName, R.id.cardReverse);
        ((EditText) realName.findViewById(R.id.nick_name_et)).setText("张三");
        ((EditText) realName.findViewById(R.id.id_et)).setText("110105199003071239");
        AppFlow.click(realName, R.id.submit);
        AppFlow.waitFor(realName::isFinishing);
        assertEquals("提交审核中", ShadowToast.getTextOfLatestToast());

        // At the next start the Me tab counts the account as verified: the entry no longer opens the screen.
        Activity again = AppFlow.start();
        MyFragment me = MyMessageListActivityTest.me(again);
        AppFlow.waitFor(() -> !"".equals(ReflectionHelpers.getField(me, "whetherIdCardTv")));
        AppFlow.tapInTab(again, MyFragment.class, R.id.my_rz_ll);
        assertEquals("\u5df2\u8ba4\u8bc1", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(again).getNextStartedActivity());
        assertEquals(1, club.dorririo.app.xuhtdx0.utils.SPUtils.get(again, "IS_PUBLISH", 0));
    }

    @Test
    public void submittingNeedsBothSidesAndAProperNameAndNumber() throws Exception {
        AppFlow.signIn("13912160002", "pw160002", "实名二");
        Activity realName = realName(AppFlow.start());
        AppFlow.click(realName, R.id.submit);
        assertEquals("请拍摄/选择身份证人像面", ShadowToast.getTextOfLatestToast());
        shoot(realName, R.id.cardFront);
        AppFlow.click(realName, R.id.submit);
        assertEquals("请拍摄/选择身份证国徽面", ShadowToast.getTextOfLatestToast());
        shoot(realName, R.id.cardReverse);
        EditText name = realName.findViewById(R.id.nick_name_et);
        EditText number = realName.findViewById(R.id.id_et);
        name.setText("Tom");
        number.setText("110105199003071239");
        AppFlow.click(realName, R.id.submit);
        assertEquals("请输入正确的真实姓名", ShadowToast.getTextOfLatestToast());
        name.setText("张三");
        number.setText("110105199003071230");
        AppFlow.click(realName, R.id.submit);
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        AppFlow.settle(300);
        assertEquals(false, realName.isFinishing());
    }

    @Test
    public void aCardThatCannotBeUploadedOrSentIsReported() throws Exception {
        AppFlow.signIn("13912160003", "pw160003", "实名三");
        Activity realName = realName(AppFlow.start());
        shoot(realName, R.id.cardFront);
        shoot(realName, R.id.cardReverse);
        ((EditText) realName.findViewById(R.id.nick_name_et)).setText("张三");
        ((EditText) realName.findViewById(R.id.id_et)).setText("110105199003071239");
        // The back's photo is gone from the device when the user submits.
        File back = ReflectionHelpers.getField(realName, "file2");
        byte[] photo = Files.readAllBytes(back.toPath());
        assertTrue(back.delete());
        AppFlow.click(realName, R.id.submit);
        AppFlow.waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The network is down when the card is sent.
        Files.write(back.toPath(), photo);
        PublishLMQActivityTest.tapOffline(realName, R.id.submit);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(realName.isFinishing());
    }
}
