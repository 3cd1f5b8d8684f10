package club.dorririo.app.xuhtdx0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import club.dorririo.app.xuhtdx0.application.MallApplication;
import club.dorririo.app.xuhtdx0.application.SophixStubApplication;
import club.dorririo.app.xuhtdx0.ui.activity.AgreeActivity;
import club.dorririo.app.xuhtdx0.ui.activity.MainActivityNew;
import club.dorririo.app.xuhtdx0.ui.rong.PhoneMessage;
import club.dorririo.app.xuhtdx0.utils.SPUtils;

import io.rong.imkit.RongIM;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The program's start: the manifest's application hands on to
 * MallApplication, the launcher AgreeActivity asks for consent in its dialog, and go asks the
 * backend for the version and opens the screen the reply leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Activity agree;

    @Before
    public void launch() {
        AppFlow.backend();
        AppFlow.freshProcess();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(AgreeActivity.class.getName(), launch.getComponent().getClassName());
        agree = Robolectric.buildActivity(AgreeActivity.class, launch).setup().get();
    }

    @Test
    public void aNewUserConsentsAndGoesOnToTheMainScreen() {
        Object app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SophixStubApplication);
        assertTrue(ReflectionHelpers.getField(app, "realApplication") instanceof MallApplication);
        assertTrue(RongIM.getMessageTemplate(PhoneMessage.class) != null);

        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.du_ok).performClick();
        assertEquals("YES", SPUtils.get(agree, "TONGYI2", ""));

        AppFlow.click(agree, club.dorririo.app.client.R.id.go_tv);
        Activity next = AppFlow.next(agree);
        assertTrue(next instanceof MainActivityNew);
        assertTrue(agree.isFinishing());
        assertEquals("1", SPUtils.get(agree, "PT_SHHOW", ""));
    }

    @Test
    public void aSignedInUserGoesOnAndLeavesNoAgreementScreenBehind() throws Exception {
        AppFlow.signIn("13910370001", "pw370001", "开屏");
        ShadowDialog.getLatestDialog().findViewById(R.id.du_ok).performClick();
        AppFlow.click(agree, club.dorririo.app.client.R.id.go_tv);
        AppFlow.waitFor(agree::isFinishing);
        assertTrue(shadowOf(agree).getNextStartedActivity() != null);
    }

    @Test
    public void withoutConsentGoOnlyAsksAgain() {
        ShadowDialog.getLatestDialog().findViewById(R.id.du_cancel).performClick();
        assertEquals("", SPUtils.get(agree, "TONGYI2", ""));

        AppFlow.click(agree, club.dorririo.app.client.R.id.go_tv);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        AppFlow.settle(500);
        assertNull(shadowOf(agree).getNextStartedActivity());
        assertFalse(agree.isFinishing());

        again.findViewById(R.id.du_ok).performClick();
        assertTrue(AppFlow.next(agree) instanceof MainActivityNew);
    }
}
