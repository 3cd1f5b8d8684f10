package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A signed-in user with a nickname but no staff member is sent from the start to enter an
 * invitation code. An empty or unknown code is refused; a staff member's code is taken, the promo
 * page is shown once and leads to the main screen, and the next start goes straight there.
 */
@RunWith(RobolectricTestRunner.class)
public class SetStaffNameActivityTest {

    @Test
    public void theInvitationCodeThenThePromoPageThenTheMainScreen() throws Exception {
        String token = AppFlow.register("13911000801", "pw0801", "无邀请", "");
        SPUtils.put(RuntimeEnvironment.getApplication(), "PERSONAL_TOKEN", token);
        SPUtils.put(RuntimeEnvironment.getApplication(), "PHONE", "13911000801");
        Activity next = AppFlow.start();
        assertTrue(next instanceof SetStaffNameActivity);
        SetStaffNameActivity screen = (SetStaffNameActivity) next;

        AppFlow.click(screen, R.id.next_tv);
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
        screen.etName.setText("12345");
        AppFlow.click(screen, R.id.next_tv);
        AppFlow.waitFor(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        screen.etName.setText("100001");
        AppFlow.click(screen, R.id.next_tv);
        Activity promo = AppFlow.next(screen);
        assertTrue(promo instanceof XuanChuanActivity);
        assertEquals(1, MainActivityNew.dialog);
        assertEquals("YES", SPUtils.get(promo, "XUANCHUAN", ""));
        MainActivityNew.open = false;
        AppFlow.click(promo, R.id.go);
        assertTrue(AppFlow.next(promo) instanceof MainActivityNew);
        assertTrue(MainActivityNew.open);

        assertTrue(AppFlow.start() instanceof MainActivityNew);
    }
}
