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
import org.robolectric.shadows.ShadowToast;

/**
 * A signed-in user with no nickname is sent from the start to set one. Names of fewer than
 * 3 or more than 12 units (a Chinese character counts 2), the reserved brand name and names without
 * a Chinese or Latin letter are refused; an accepted name is saved and, as the user has a staff
 * member, the promo page follows.
 */
@RunWith(RobolectricTestRunner.class)
public class SetNameActivityTest {

    private static void refused(SetNameActivity screen, String name, String why) {
        screen.etName.setText(name);
        AppFlow.click(screen, R.id.next_tv);
        assertEquals(name, why, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theStartAsksForANicknameAndSavesAnAcceptedOne() throws Exception {
        AppFlow.signIn("13911000701", "pw0701", "");
        Activity next = AppFlow.start();
        assertTrue(next instanceof SetNameActivity);
        SetNameActivity screen = (SetNameActivity) next;

        refused(screen, "ab", "昵称太短");
        refused(screen, "一二三四五六七", "昵称太长");
        refused(screen, "星河助理", "名称不能是星河助理");
        refused(screen, "12345", "名称必须包含中文或英文");
        AppFlow.settle(300);
        assertFalse(screen.isFinishing());

        screen.etName.setText("小明ab");
        AppFlow.click(screen, R.id.next_tv);
        Activity promo = AppFlow.next(screen);
        assertTrue(promo instanceof XuanChuanActivity);
        assertTrue(screen.isFinishing());
        assertEquals(1, MainActivityNew.dialog);
        assertEquals("小明ab", SPUtils.get(screen, "NAME", ""));
    }
}
