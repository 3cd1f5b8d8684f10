package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import backend.Operator;
import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.ui.fragment.LevelFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.MyFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The daily check-in with the weekly tasks, and the account level that the
 * experience fills, from the Me tab.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskCenterActivityTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Test
    public void checkingInGivesExperienceAndTheTasksLeadOn() throws Exception {
        String token = AppFlow.signIn("13919790001", "pw790001", "任务");
        Activity main = AppFlow.start();
        MainActivityNew.navigationBar.selectTab(4);
        AppFlow.tapInTab(main, MyFragment.class, R.id.qiandao_ll);
        ActivityController<TaskCenterActivity> c = AppFlow.open(main);
        TaskCenterActivity tasks = c.get();
        ViewGroup rows = tasks.findViewById(R.id.add_view_ll);
        AppFlow.waitFor(() -> "签到".equals(text(tasks, R.id.qiandao_tv)) && rows.getChildCount() == 3);
        assertEquals("已连续签到0天", text(tasks, R.id.day_tv));
        assertEquals("去发布", button(rows, 0).getText().toString());
        assertEquals("去下载", button(rows, 1).getText().toString());
        assertEquals("去充值", button(rows, 2).getText().toString());

        AppFlow.click(tasks, R.id.qiandao_tv);
        AppFlow.waitFor(() -> "已连续签到1天".equals(text(tasks, R.id.day_tv)) && "20".equals(text(tasks, R.id.empiricalValue)));
        assertEquals("签到成功，经验值+20", ShadowToast.getTextOfLatestToast());
        assertEquals("已签到", text(tasks, R.id.qiandao_tv));
        assertEquals("距离升级至2还需要80经验", text(tasks, R.id.body));

        button(rows, 0).performClick();
        assertEquals("发布案例需要实名认证", WalletTest.dialogText());
        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        button(rows, 2).performClick();
        assertEquals(MyGoldCoinTwoActivity.class.getName(), shadowOf(tasks).getNextStartedActivity().getComponent().getClassName());

        // A coin package paid from the wallet this week finishes the recharge task.
        Operator.income("13919790001", 10);
        WalletTest.api().createBeautyCoinOrder("1", "2", 4, token).execute();
        c.pause().stop().restart().start().resume();
        AppFlow.waitFor(() -> "已完成".equals(button(rows, 2).getText().toString()));
        assertEquals("1", text(tasks, R.id.task_number_tv));
        // The lottery waits for all of the week's tasks.
        AppFlow.click(tasks, R.id.choujiang_tv);
        assertNull(shadowOf(tasks).getNextStartedActivity());
        button(rows, 1).performClick();
        assertEquals(MainActivityNew.class.getName(), shadowOf(tasks).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tasks.isFinishing());
    }

    @Test
    public void theLevelScreenShowsTheExperienceStillNeeded() throws Exception {
        String token = AppFlow.signIn("13919800001", "pw800001", "等级");
        WalletTest.api().signEverydayGetBeautyCoin(token).execute();
        Activity main = AppFlow.start();
        MainActivityNew.navigationBar.selectTab(4);
        AppFlow.tapInTab(main, MyFragment.class, R.id.level_ll);
        Activity level = AppFlow.next(main);
        AppFlow.waitFor(() -> "LV.1".equals(text(level, R.id.level)));
        assertEquals("还需80经验", text(level, R.id.body2));
        assertEquals("100", text(level, R.id.number2));
        assertEquals("发布作品获益50%", text(level, R.id.sacn));
        assertEquals("已完成2/3", text(level, R.id.ok));
        AppFlow.click(level, R.id.go1);
        assertEquals(TaskCenterActivity.class.getName(), shadowOf(level).getNextStartedActivity().getComponent().getClassName());
        AppFlow.click(level, R.id.go2);
        assertEquals("发布案例需要实名认证", WalletTest.dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.du_ok).performClick();
        assertEquals(RealNameActivity.class.getName(), shadowOf(level).getNextStartedActivity().getComponent().getClassName());
        AppFlow.click(level, R.id.go4);
        assertEquals(MainActivityNew.class.getName(), shadowOf(level).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLevelPageInvitesFriends() throws Exception {
        AppFlow.signIn("13919800002", "pw800002", "邀请");
        AppFlow.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LevelFragment(host, 1)).commitNow();
        AppFlow.settle(500);
        AppFlow.click(host, R.id.go3);
        assertEquals("邀请好友", shadowOf(host).getNextStartedActivity().getStringExtra("title"));
    }

    /** A rotation re-creates the level list page as the level list, not as the level tasks. */
    @Test
    public void theLevelListComesBackAfterARotation() throws Exception {
        AppFlow.backend();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LevelFragment(host.get(), 2)).commitNow();
        host.recreate();
        assertEquals(View.VISIBLE, host.get().findViewById(R.id.level_ll2).getVisibility());
        assertEquals(View.GONE, host.get().findViewById(R.id.level_ll1).getVisibility());
    }

    static TextView button(ViewGroup rows, int i) {
        return rows.getChildAt(i).findViewById(R.id.tasks_bt);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
