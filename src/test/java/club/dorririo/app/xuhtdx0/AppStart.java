package club.dorririo.app.xuhtdx0;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import club.dorririo.app.xuhtdx0.ui.activity.MainActivityNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command (not a test: surefire runs it only when named). It starts the backend
 * stand-in, points the URL setting at it, lets Robolectric create the manifest's application and
 * launcher activity, and for each screen on the way (AgreeActivity, its consent dialog, the screen
 * that go opens, and each of MainActivityNew's five tabs) saves a PNG under target/start/ and
 * prints the texts shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppFlow.backend();
        // What Android does when the process starts and Robolectric doesn't: the manifest's providers.
        AppFlow.freshProcess();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity agree = Robolectric.buildActivity(launcher, launch).setup().visible().get();
        show("1-" + launcher.getSimpleName(), agree.getWindow().getDecorView());

        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing()) {
            show("2-consent", consent.getWindow().getDecorView());
            consent.findViewById(R.id.du_ok).performClick();
            AppFlow.settle(100);
        }
        SystemClock.sleep(1100);
        agree.findViewById(club.dorririo.app.client.R.id.go_tv).performClick();
        final Intent[] next = new Intent[1];
        AppFlow.waitFor(() -> (next[0] = shadowOf(agree).getNextStartedActivity()) != null);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> nextClass = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
        Activity main = Robolectric.buildActivity(nextClass, next[0]).setup().visible().get();
        AppFlow.settle(1500);
        show("3-" + nextClass.getSimpleName(), main.getWindow().getDecorView());
        if (main instanceof MainActivityNew) {
            for (int tab = 0; tab < 5; tab++) {
                MainActivityNew.navigationBar.selectTab(tab);
                AppFlow.settle(1000);
                show("4-tab" + tab, main.getWindow().getDecorView());
            }
        }
    }

    /** Draws the window as a phone screen of 1080 x 1920 would show it (a dialog at its own size). */
    private static void show(String name, View root) throws Exception {
        int w = 1080, h = 1920;
        if (root.getLayoutParams() != null && root.getLayoutParams().width != ViewGroup.LayoutParams.MATCH_PARENT) {
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
            w = root.getMeasuredWidth();
            h = root.getMeasuredHeight();
        }
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/start");
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + name + " (" + png.getPath() + ")" + texts);
    }

    private static void collect(View v, StringBuilder texts) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.append("\n   ").append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }
}
