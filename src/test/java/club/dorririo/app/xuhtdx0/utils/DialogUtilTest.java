package club.dorririo.app.xuhtdx0.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.listener.MyDislikeClickListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A dialog's button closes it and calls back its listener; the cancel button only closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogUtilTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static class Count implements OutListener {
        int n;

        @Override
        public void out() {
            n++;
        }
    }

    private static Dialog shown() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    @Test
    public void confirmCallsBackAndCancelDoesNot() {
        Count agreed = new Count();
        DialogUtil.querenXY2(activity, "同意", agreed);
        Dialog d = shown();
        d.findViewById(R.id.du_cancel).performClick();
        assertFalse(d.isShowing());
        assertEquals(0, agreed.n);

        DialogUtil.querenXY2(activity, "同意", agreed);
        shown().findViewById(R.id.du_ok).performClick();
        assertEquals(1, agreed.n);
    }

    @Test
    public void agreeingToThePublishingRulesIsRemembered() {
        Count left = new Count();
        DialogUtil.xieyi(activity, left);
        shown().findViewById(R.id.du_ok).performClick();
        assertEquals("YES", SPUtils.get(activity, "FABU", ""));
        assertEquals(0, left.n);

        DialogUtil.xieyi(activity, left);
        shown().findViewById(R.id.du_cancel).performClick();
        assertEquals(1, left.n);
    }

    @Test
    public void theVipNoteRemembersWhatWasShown() {
        DialogUtil.shuomin(activity, 1, "2024-03-05 10:00:00");
        assertEquals("1", SPUtils.get(activity, "NO_CHANGE_VIP", ""));
        assertEquals("2024-03-05 10:00:00", SPUtils.get(activity, "DIALOG_VIP", ""));
        shown().findViewById(R.id.du_ok).performClick();
        assertEquals("", SPUtils.get(activity, "NO_DIALOG_VIP", ""));

        DialogUtil.shuomin(activity, 1, "2024-03-05 10:00:00");
        Dialog d = shown();
        ((CheckBox) d.findViewById(R.id.du_check)).setChecked(true);
        d.findViewById(R.id.du_ok).performClick();
        assertEquals("1", SPUtils.get(activity, "NO_DIALOG_VIP", ""));
    }

    @Test
    public void aRejectionNeedsAReason() {
        final String[] reason = new String[1];
        DialogUtil.shenhe(activity, true, new MyDislikeClickListener() {
            @Override
            public void onClick(String s) {
                reason[0] = s;
            }
        });
        Dialog d = shown();
        d.findViewById(R.id.du_ok).performClick();
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(R.id.du_input)).setText(" 图片模糊 ");
        d.findViewById(R.id.du_ok).performClick();
        assertFalse(d.isShowing());
        assertEquals("图片模糊", reason[0]);
    }
}
