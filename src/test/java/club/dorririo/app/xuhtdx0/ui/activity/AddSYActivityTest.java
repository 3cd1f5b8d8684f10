package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Message;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import backend.BackendServer;
import backend.Operator;
import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.ui.fragment.ToolFragmentNew;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * A member puts the watermark on a photo of their own: the tools tab, the picker, the
 * drag screen, and the picture saved to the album with the watermark drawn on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddSYActivityTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Test
    public void aMemberWatermarksAPhotoIntoTheAlbum() throws Exception {
        member("13915480001", "快捷");
        AppFlow.grantCameraAndStorage();
        Activity main = AppFlow.start();
        MainActivityNew.navigationBar.selectTab(1);
        AppFlow.settle(500);
        AppFlow.tapInTab(main, ToolFragmentNew.class, R.id.shuiying_ll);
        Activity addSY = AppFlow.next(main);
        pick(addSY, photo(800, 600), "image/png");
        assertEquals("添加水印", ((TextView) addSY.findViewById(R.id.ok_tv)).getText().toString());

        AppFlow.click(addSY, R.id.ok_tv);
        AddChangeSYActivity drag = (AddChangeSYActivity) AppFlow.next(addSY);
        AppFlow.waitFor(() -> drag.newh != 0 && "确 定".equals(drag.okTv.getText().toString()));
        ((AppCompatCheckBox) drag.findViewById(R.id.box)).setChecked(true);
        AppFlow.click(drag, R.id.ok_tv);
        Activity share = AppFlow.next(drag);
        assertEquals(ShareActivity.class, share.getClass());
        assertTrue(drag.isFinishing() && addSY.isFinishing());

        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ymzs").listFiles((d, n) -> n.endsWith(".png"));
        assertEquals(1, saved.length);
        Bitmap out = BitmapFactory.decodeFile(saved[0].getPath());
        // Narrower than 1000: scaled to 1080 wide (1.35 times), the watermark drawn over it.
        assertEquals(1080 + "x" + 810, out.getWidth() + "x" + out.getHeight());
        int marked = 0;
        for (int y = 0; y < out.getHeight(); y += 10) {
            for (int x = 0; x < out.getWidth(); x += 10) {
                if (out.getPixel(x, y) != Color.rgb(40, 160, 220)) marked++;
            }
        }
        assertTrue("marked " + marked, marked > 0);
    }

    @Test
    public void aVideoIsWatermarkedOnThePhoneIntoTheAlbum() throws Exception {
        member("13915480002", "视频");
        AppFlow.grantCameraAndStorage();
        AppFlow.start();
        File clip = clip("clip.mp4");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        Activity addSY = Robolectric.buildActivity(AddSYActivity.class).setup().get();
        pick(addSY, clip, "video/mp4");
        // Without the drag box ticked, the video is watermarked here, on the phone.
        AppFlow.click(addSY, R.id.ok_tv);
        assertEquals(ShareActivity.class, AppFlow.next(addSY).getClass());
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ymzs").listFiles((d, n) -> n.endsWith(".mp4"));
        assertEquals(1, saved.length);
        // The video editor stand-in gives the clip back as it is.
        assertEquals("a clip of the user's own", new String(Files.readAllBytes(saved[0].toPath())));
    }

    @Test
    public void messagesArrivingAfterTheVideoDragScreenClosesAreDropped() throws Exception {
        member("13915480004", "离开");
        AppFlow.start();
        File first = clip("first.mp4");
        File second = clip("second.mp4");
        for (File clip : new File[]{first, second}) {
            ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
            ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
            ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        }
        ActivityController<AddChangeSYActivity> screen = drag(first, second);
        AddChangeSYActivity drag = screen.get();
        AppFlow.waitFor(() -> drag.newh != 0);
        screen.pause().stop().destroy();
        // A measurement and a finished download that the user's threads report after leaving.
        drag.handler.sendMessage(Message.obtain(drag.handler, 3, "720,1280"));
        drag.handler.sendEmptyMessage(6);
        AppFlow.settle(500);
        assertEquals(0, drag.myPhotoUrlsPosition);
    }

    @Test
    public void aFirstVideoWithoutAReadableSizeLeavesTheDragScreenOpen() throws Exception {
        member("13915480005", "无尺寸");
        AppFlow.start();
        AddChangeSYActivity drag = drag(clip("unsized.mp4")).get();
        AppFlow.waitFor(() -> drag.myLogoBitmap != null);
        AppFlow.settle(1000);
        assertEquals(0, drag.newh);
        assertFalse(drag.isFinishing());
    }

    @Test
    public void aFailedVideoUploadClosesTheDragScreensProgressDialog() throws Exception {
        member("13915480007", "上传");
        AppFlow.start();
        File clip = clip("gone.mp4");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        AddChangeSYActivity drag = drag(clip).get();
        AppFlow.waitFor(() -> drag.newh != 0);
        // The clip is gone from the phone before the upload reads it.
        assertTrue(clip.delete());
        ((AppCompatCheckBox) drag.findViewById(R.id.box)).setChecked(true);
        AppFlow.click(drag, R.id.ok_tv);
        AppFlow.waitFor(() -> !AddChangeSYActivity.pd.isShowing());
        assertFalse(drag.isFinishing());
    }

    @Test
    public void aFailedUploadOfTheServerPathHidesTheProgressRing() throws Exception {
        member("13915480008", "服务端");
        AppFlow.grantCameraAndStorage();
        AppFlow.start();
        Activity addSY = Robolectric.buildActivity(AddSYActivity.class).setup().get();
        File own = photo(300, 200);
        pick(addSY, own, "image/png");
        // The server asks for its own watermarking, and the photo is gone before the upload reads it.
        club.dorririo.app.xuhtdx0.utils.SPUtils.put(addSY, "CLIENTSWITCH", "1");
        assertTrue(own.delete());
        AppFlow.click(addSY, R.id.ok_tv);
        AppFlow.waitFor(() -> AddSYActivity.circleProgress.getVisibility() == View.GONE);
        assertNull(shadowOf(addSY).getNextStartedActivity());
    }

    @Test
    public void theServerPathUploadsTheFirstPhotoOfAScreenOpenedAfterAFinishedOne() throws Exception {
        member("13915480009", "再来");
        AppFlow.grantCameraAndStorage();
        AppFlow.start();
        // Where a finished one-photo upload chain leaves it.
        AddSYActivity.position = 1;
        Activity addSY = Robolectric.buildActivity(AddSYActivity.class).setup().get();
        pick(addSY, photo(400, 300), "image/png");
        club.dorririo.app.xuhtdx0.utils.SPUtils.put(addSY, "CLIENTSWITCH", "1");
        AppFlow.click(addSY, R.id.ok_tv);
        // Uploaded and watermarked by the server, the photo is downloaded once storage is allowed.
        AppFlow.waitFor(() -> shadowOf(addSY).getLastRequestedPermission() != null);
    }

    @Test
    public void storageGrantedForPickingOpensTheGallery() throws Exception {
        AppFlow.signIn("13915480006", "pw480006", "授权");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        AppFlow.start();
        Activity addSY = Robolectric.buildActivity(AddSYActivity.class).setup().get();
        AppFlow.click(addSY, R.id.ok_tv);
        ShadowActivity.PermissionsRequest ask = shadowOf(addSY).getLastRequestedPermission();
        shadowOf(addSY).clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        addSY.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(PictureSelectorActivity.class.getName(), shadowOf(addSY).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNonMemberIsOfferedTheMembershipInstead() throws Exception {
        AppFlow.signIn("13915480003", "pw480003", "非会员");
        Activity main = AppFlow.start();
        MainActivityNew.navigationBar.selectTab(1);
        AppFlow.settle(500);
        AppFlow.tapInTab(main, ToolFragmentNew.class, R.id.shuiying_ll);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        ShadowDialog.getLatestDialog().findViewById(R.id.du_ok).performClick();
        assertEquals(XuFeiActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theNextPhotosWatermarkIsShownAtTheOffsetItIsSavedWith() throws Exception {
        member("13915480010", "下一张");
        AppFlow.start();
        ArrayList<String> urls = new ArrayList<>();
        urls.add(photo(800, 600).getPath());
        urls.add(photo(600, 800).getPath());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddChangeSYActivity.class).putExtra("selType", 1).putExtra("type", 2)
                .putStringArrayListExtra("urls", urls);
        AddChangeSYActivity drag = Robolectric.buildActivity(AddChangeSYActivity.class, open).setup().get();
        AppFlow.waitFor(() -> drag.newh != 0 && "下一个".equals(drag.okTv.getText().toString()));
        // The watermark of the first photo is dragged up, and that photo saved.
        drag.onTouch(drag.shuiyin, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 500, 0));
        drag.onTouch(drag.shuiyin, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 480, 0));
        assertEquals(-20, ((RelativeLayout.LayoutParams) drag.shuiyin.getLayoutParams()).topMargin);
        ((AppCompatCheckBox) drag.findViewById(R.id.box)).setChecked(true);
        AppFlow.click(drag, R.id.ok_tv);
        AppFlow.waitFor(() -> drag.myPhotoUrlsPosition == 1 && "确 定".equals(drag.okTv.getText().toString()));
        assertEquals(drag.previewYDistance, ((RelativeLayout.LayoutParams) drag.shuiyin.getLayoutParams()).topMargin);
    }

    /** Signs in a member with an approved watermark. */
    private static void member(String phone, String name) throws Exception {
        String token = AppFlow.signIn(phone, "pw" + phone.substring(5), name);
        Operator.member(phone);
        WatermarkTest.approvedWatermark(token);
    }

    /** Picks the file with the picker that the quick watermark screen's button opens. */
    private static void pick(Activity addSY, File file, String type) {
        AppFlow.click(addSY, R.id.ok_tv);
        LocalMedia picked = new LocalMedia();
        picked.setPath(file.getPath());
        picked.setPictureType(type);
        shadowOf(addSY).receiveResult(shadowOf(addSY).getNextStartedActivity(), Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(picked)));
    }

    /** A clip of the user's own in the device's camera folder, with no size until one is added. */
    private static File clip(String name) throws Exception {
        File clip = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name);
        clip.getParentFile().mkdirs();
        Files.write(clip.toPath(), "a clip of the user's own".getBytes());
        return clip;
    }

    /** The video drag screen, opened on the clips. */
    private static ActivityController<AddChangeSYActivity> drag(File... clips) {
        ArrayList<LocalMedia> videos = new ArrayList<>();
        ArrayList<String> urls = new ArrayList<>();
        for (File clip : clips) {
            LocalMedia video = new LocalMedia();
            video.setPath(clip.getPath());
            video.setPictureType("video/mp4");
            videos.add(video);
            urls.add(clip.getPath());
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddChangeSYActivity.class).putExtra("selType", 1).putExtra("type", 1)
                .putExtra("list", videos).putStringArrayListExtra("urls", urls);
        return Robolectric.buildActivity(AddChangeSYActivity.class, open).setup();
    }

    /** A plain photo of the given size in the device's camera folder. */
    static File photo(int w, int h) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(40, 160, 220));
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File f = new File(dir, "own" + w + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
