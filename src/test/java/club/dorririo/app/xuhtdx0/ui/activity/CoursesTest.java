package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import backend.Operator;
import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.ui.fragment.CourseCatalogFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.CourseEvaluateFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.CourseIntroduceFragment;
import club.dorririo.app.xuhtdx0.common.DeviceUuidFactory;
import club.dorririo.app.xuhtdx0.ui.fragment.CourseSubFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.MyFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.TeacherFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.TeacherFragment2;
import club.dorririo.app.xuhtdx0.ui.fragment.ToolFragmentNew;
import club.dorririo.app.xuhtdx0.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The course centre by category, a course's detail (intro, catalogue, comments,
 * favourite, buy), the favourites and teacher, and the paid class series. The course centre and the favourites have no
 * starter on the screens the main screen hosts (the old home page HomeFragment, which nothing
 * hosts, opened the centre; the recommended users' "我的收藏" has neither text nor a listener), so
 * these open them from the main screen with their starters' intents.
 */
@RunWith(RobolectricTestRunner.class)
public class CoursesTest {

    /** All courses, a category's courses, the categories of the classroom, a course's detail. */
    @Test
    public void coursesByCategory() throws Exception {
        AppFlow.signIn("13920000001", "pw0001", "学员");
        Activity main = AppFlow.start();
        Activity centre = open(main, CourseNewActivity.class);
        AppFlow.waitFor(() -> Roles.row(centre, R.id.body_tv, "朋友圈文案入门") != null && Roles.row(centre, R.id.body_tv, "医美咨询进阶") != null);

        AppFlow.click(centre, R.id.course_type2);
        Activity marketing = AppFlow.next(centre);
        assertEquals("医美营销", ((TextView) marketing.findViewById(R.id.tv_title)).getText().toString());
        AppFlow.waitFor(() -> Roles.row(marketing, R.id.body_tv, "医美咨询进阶") != null);
        assertNull(Roles.row(marketing, R.id.body_tv, "朋友圈文案入门"));
        Roles.row(marketing, R.id.body_tv, "医美咨询进阶").findViewById(R.id.cl).performClick();
        Activity detail = AppFlow.next(marketing);
        AppFlow.waitFor(() -> fragmentView(detail, CourseIntroduceFragment.class) != null);
        assertEquals("医美咨询进阶", text(fragmentView(detail, CourseIntroduceFragment.class), R.id.title_tv));

        CourseActivity classroom = (CourseActivity) open(main, CourseActivity.class);
        AppFlow.waitFor(() -> Roles.row(subTab(classroom, -1), R.id.body_tv, "医美咨询进阶") != null);
        classroom.viewPager.setCurrentItem(1);
        AppFlow.waitFor(() -> Roles.row(subTab(classroom, 1), R.id.body_tv, "朋友圈文案入门") != null);
        assertNull(Roles.row(subTab(classroom, 1), R.id.body_tv, "医美咨询进阶"));
    }

    /**
     * A paid course's detail: its intro and price, its catalogue (the free lesson plays, the
     * other is locked), its favourite, and buying it, which leaves it unpaid; a free course may be
     * commented on, and the comment is listed.
     */
    @Test
    public void aCoursesDetail() throws Exception {
        AppFlow.signIn("13920000002", "pw0002", "学员二");
        Activity main = AppFlow.start();
        ActivityController<CourseDetailNewActivity> screen = detail(open(main, CourseNewActivity.class), "医美咨询进阶");
        CourseDetailNewActivity detail = screen.get();
        assertEquals("¥99", detail.payPirceTv.getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.pay_ll).getVisibility());

        detail.viewPager.setCurrentItem(1);
        View catalogue = fragmentView(detail, CourseCatalogFragment.class);
        AppFlow.waitFor(() -> Roles.row(catalogue, R.id.name_tv, "异议处理") != null);
        assertEquals(View.VISIBLE, Roles.row(catalogue, R.id.name_tv, "异议处理").findViewById(R.id.suo_img).getVisibility());
        Roles.row(catalogue, R.id.name_tv, "咨询流程").findViewById(R.id.ll).performClick();
        assertEquals(backendFile("video2.mp4"), playing(detail));

        AppFlow.click(detail, R.id.img_right);
        AppFlow.waitFor(() -> "1".equals(detail.isCollection));

        AppFlow.click(detail, R.id.pay_tv);
        Activity order = AppFlow.next(detail);
        screen.pause().stop();
        assertEquals("课程购买", text(order.getWindow().getDecorView(), R.id.title));
        AppFlow.click(order, R.id.pay);
        AppFlow.waitFor(() -> Operator.orders("13920000002").size() == 1);
        assertEquals("医美咨询进阶", Operator.orders("13920000002").get(0).get("orderName").getAsString());
        assertEquals(1, Operator.orders("13920000002").get(0).get("status").getAsInt());
        order.finish();
        screen.restart().resume();
        AppFlow.settle(500);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.pay_ll).getVisibility());
        assertEquals(false, CourseDetailNewActivity.isPay);

        CourseDetailNewActivity free = detail(open(main, CourseNewActivity.class), "朋友圈文案入门").get();
        free.viewPager.setCurrentItem(2);
        AppFlow.waitFor(() -> free.findViewById(R.id.evaluate_ll).getVisibility() == View.VISIBLE);
        AppFlow.click(free, R.id.evaluate_ll);
        EvatluateActivity evaluate = (EvatluateActivity) AppFlow.next(free);
        evaluate.bodyEt.setText("讲得很实用");
        AppFlow.click(evaluate, R.id.submit_tv);
        View comments = fragmentView(free, CourseEvaluateFragment.class);
        AppFlow.waitFor(() -> Roles.row(comments, R.id.body, "讲得很实用") != null);
        assertEquals("学员二", text(Roles.row(comments, R.id.body, "讲得很实用"), R.id.name));
        assertEquals(View.GONE, free.findViewById(R.id.evaluate_ll).getVisibility());
    }

    /**
     * A favourite course is listed among the favourites until it is taken out again; the
     * course's teacher shows the teacher's profile and courses.
     */
    @Test
    public void favouritesAndTheTeacher() throws Exception {
        AppFlow.signIn("13920000003", "pw0003", "学员三");
        Activity main = AppFlow.start();
        CourseDetailNewActivity detail = detail(open(main, CourseNewActivity.class), "朋友圈文案入门").get();
        AppFlow.click(detail, R.id.img_right);
        AppFlow.waitFor(() -> "1".equals(detail.isCollection));

        main.startActivity(new Intent(main, CourseCollectionActivity.class));
        ActivityController<CourseCollectionActivity> favourites = AppFlow.open(main);
        CourseDetailNewActivity again = detail(favourites.get(), "朋友圈文案入门").get();
        assertEquals("1", again.isCollection);
        favourites.pause().stop();
        AppFlow.click(again, R.id.img_right);
        AppFlow.waitFor(() -> "0".equals(again.isCollection));
        favourites.restart().resume();
        AppFlow.waitFor(() -> favourites.get().findViewById(R.id.no_data_ll).getVisibility() == View.VISIBLE);
        assertNull(Roles.row(favourites.get(), R.id.body_tv, "朋友圈文案入门"));

        fragmentView(again, CourseIntroduceFragment.class).findViewById(R.id.teacher_cl).performClick();
        TeacherProfileActivity teacher = (TeacherProfileActivity) AppFlow.next(again);
        AppFlow.waitFor(() -> "导师李老师".equals(teacher.nameTv.getText().toString()));
        assertEquals("医美运营", teacher.tag1.getText().toString());
        assertEquals("私域增长", teacher.tag2.getText().toString());
        AppFlow.waitFor(() -> "实战案例讲解，学完即用".equals(text(fragmentView(teacher, TeacherFragment.class), R.id.tese_tv)));
        teacher.viewPager.setCurrentItem(1);
        View courses = fragmentView(teacher, TeacherFragment2.class);
        AppFlow.waitFor(() -> Roles.row(courses, R.id.body_tv, "医美咨询进阶") != null);
        Roles.row(courses, R.id.body_tv, "医美咨询进阶").findViewById(R.id.cl).performClick();
        assertEquals(CourseDetailNewActivity.class.getName(), shadowOf(teacher).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The tools tab's classroom is the paid class series. Unbought, it offers the purchase,
     * which by WeChat stays unpaid and leaves the series closed; bought from the wallet, it opens
     * the series on this device after the one-device warning, and its videos play.
     */
    @Test
    public void thePaidClassSeries() throws Exception {
        String phone = "13920000004";
        AppFlow.signIn(phone, "pw0004", "学员四");
        Operator.member(phone);
        Activity main = AppFlow.start();
        AppFlow.waitFor(() -> UserUtils.userInfo != null);
        MainActivityNew.navigationBar.selectTab(1);
        AppFlow.tapInTab(main, ToolFragmentNew.class, R.id.ketang_ll2);
        ActivityController<CoursePlayActivity> offer = AppFlow.open(main);
        AppFlow.click(offer.get(), R.id.pay_tv);
        Activity wechat = AppFlow.next(offer.get());
        offer.pause().stop();
        AppFlow.click(wechat, R.id.pay);
        AppFlow.waitFor(() -> Operator.orders(phone).size() == 1);
        assertEquals(1, Operator.orders(phone).get(0).get("status").getAsInt());
        wechat.finish();
        offer.restart().resume();
        AppFlow.settle(500);
        assertFalse(offer.get().isFinishing());

        Operator.income(phone, 3000);
        AppFlow.click(offer.get(), R.id.pay_tv);
        Activity wallet = AppFlow.next(offer.get());
        offer.pause().stop();
        AppFlow.settle(500);
        AppFlow.click(wallet, R.id.pay);
        AppFlow.waitFor(wallet::isFinishing);
        // Charged the price the pay screen shows.
        assertEquals(Double.parseDouble(((TextView) wallet.findViewById(R.id.price_tv)).getText().toString()),
                Operator.orders(phone).get(0).get("orderMoney").getAsDouble(), 0.001);
        offer.restart().resume();
        AppFlow.waitFor(() -> offer.get().isFinishing());
        Activity series = AppFlow.next(offer.get());
        AppFlow.waitFor(() -> "请注意，以此设备进入该课程后，不再支持更换其他设备播放该课程".equals(dialogText()));
        ShadowDialog.getLatestDialog().findViewById(R.id.du_ok).performClick();
        AppFlow.waitFor(() -> Roles.row(series, R.id.title, "第一课：了解顾客") != null);
        Roles.row(series, R.id.title, "第一课：了解顾客").findViewById(R.id.cl).performClick();
        Activity videos = AppFlow.next(series);
        AppFlow.waitFor(() -> Roles.row(videos, R.id.name_tv, "了解顾客（下）") != null);
        Roles.row(videos, R.id.name_tv, "了解顾客（下）").findViewById(R.id.ll).performClick();
        AppFlow.waitFor(() -> backendFile("video2.mp4").equals(playing(videos)));

        // The series is bound to this device: on another one the list is refused.
        Object device = ReflectionHelpers.getStaticField(DeviceUuidFactory.class, "uuid");
        try {
            ReflectionHelpers.setStaticField(DeviceUuidFactory.class, "uuid", java.util.UUID.randomUUID());
            Activity other = AppFlow.start();
            AppFlow.waitFor(() -> UserUtils.userInfo != null);
            MainActivityNew.navigationBar.selectTab(1);
            AppFlow.tapInTab(other, ToolFragmentNew.class, R.id.ketang_ll2);
            Activity refused = AppFlow.next(other);
            AppFlow.waitFor(() -> "该课程已绑定其他设备，不能在本设备播放".equals(dialogText()));
            assertNull(Roles.row(refused, R.id.title, "第一课：了解顾客"));
        } finally {
            ReflectionHelpers.setStaticField(DeviceUuidFactory.class, "uuid", device);
        }
    }

    /** A long bought series: scrolled to its end, the list goes on with the next page, each class once. */
    @Test
    public void aLongSeriesGoesOnWithItsNextPage() throws Exception {
        String phone = "13920000006";
        AppFlow.signIn(phone, "pw0006", "学员六");
        Operator.series(phone, "602", "长系列课", 25);
        Activity main = AppFlow.start();
        AppFlow.waitFor(() -> UserUtils.userInfo != null);
        main.startActivity(new Intent(main, CourseListActivity.class).putExtra("dictCode", "602"));
        CourseListActivity series = (CourseListActivity) AppFlow.next(main);
        AppFlow.waitFor(() -> "请注意，以此设备进入该课程后，不再支持更换其他设备播放该课程".equals(dialogText()));
        ShadowDialog.getLatestDialog().findViewById(R.id.du_ok).performClick();
        AppFlow.waitFor(() -> !series.list.isEmpty());
        int first = series.list.size();
        RecyclerView list = series.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
        list.scrollBy(0, 100000);
        AppFlow.waitFor(() -> series.list.size() > first);
        AppFlow.settle(500);
        java.util.Set<String> names = new java.util.HashSet<>();
        series.list.forEach(c -> names.add(c.getClassesName()));
        assertEquals(25, series.list.size());
        assertEquals(25, names.size());
    }

    /** A course bought from the wallet is open: no pay bar, it is among my courses, and its locked lesson plays. */
    @Test
    public void aBoughtCourseIsOpenAndListed() throws Exception {
        String phone = "13920000005";
        AppFlow.signIn(phone, "pw0005", "学员五");
        Operator.income(phone, 200);
        Activity main = AppFlow.start();
        ActivityController<CourseDetailNewActivity> screen = detail(open(main, CourseNewActivity.class), "医美咨询进阶");
        AppFlow.click(screen.get(), R.id.pay_tv);
        Activity order = AppFlow.next(screen.get());
        screen.pause().stop();
        AppFlow.settle(500);
        AppFlow.click(order, R.id.pay);
        AppFlow.waitFor(order::isFinishing);
        screen.restart().resume();
        AppFlow.waitFor(() -> screen.get().findViewById(R.id.pay_ll).getVisibility() == View.GONE);

        MainActivityNew.navigationBar.selectTab(4);
        AppFlow.tapInTab(main, MyFragment.class, R.id.my_kecheng_ll);
        Activity mine = AppFlow.next(main);
        CourseDetailNewActivity again = detail(mine, "医美咨询进阶").get();
        AppFlow.waitFor(() -> again.findViewById(R.id.pay_ll).getVisibility() == View.GONE);
        again.viewPager.setCurrentItem(1);
        AppFlow.settle(500);
        View catalogue = fragmentView(again, CourseCatalogFragment.class);
        AppFlow.waitFor(() -> Roles.row(catalogue, R.id.name_tv, "异议处理") != null);
        assertEquals(View.GONE, Roles.row(catalogue, R.id.name_tv, "异议处理").findViewById(R.id.suo_img).getVisibility());
        Roles.row(catalogue, R.id.name_tv, "异议处理").findViewById(R.id.ll).performClick();
        assertEquals(backendFile("video1.mp4"), playing(again));
        assertNull(Roles.row(mine, R.id.body_tv, "朋友圈文案入门"));
    }

    /** A second course's screen, opened over the first and closed again, leaves the first its own lessons and comments. */
    @Test
    public void aCourseUnderAnotherKeepsItsLessonsAndComments() throws Exception {
        AppFlow.signIn("13920000008", "pw0008", "学员八");
        Activity main = AppFlow.start();
        ActivityController<CourseDetailNewActivity> first = detail(open(main, CourseNewActivity.class), "朋友圈文案入门");
        first.get().viewPager.setCurrentItem(2);
        AppFlow.settle(500);
        first.pause().stop();
        ActivityController<CourseDetailNewActivity> second = detail(open(main, CourseNewActivity.class), "医美咨询进阶");
        second.get().viewPager.setCurrentItem(2);
        AppFlow.settle(500);
        second.pause().stop().destroy();
        first.restart().resume();
        CourseDetailNewActivity free = first.get();
        Roles.row(fragmentView(free, CourseCatalogFragment.class), R.id.name_tv, "什么是好文案").findViewById(R.id.ll).performClick();
        assertEquals(backendFile("video1.mp4"), playing(free));
        Circles.pull(fragmentView(free, CourseEvaluateFragment.class));
        AppFlow.waitFor(() -> free.findViewById(R.id.evaluate_ll).getVisibility() == View.VISIBLE);
        AppFlow.click(free, R.id.evaluate_ll);
        EvatluateActivity evaluate = (EvatluateActivity) AppFlow.next(free);
        evaluate.bodyEt.setText("第一门课的评价");
        AppFlow.click(evaluate, R.id.submit_tv);
        View comments = fragmentView(free, CourseEvaluateFragment.class);
        AppFlow.waitFor(() -> Roles.row(comments, R.id.body, "第一门课的评价") != null);
    }

    /** A rotation re-creates a course's screen: its intro and catalogue come back, and a lesson still plays. */
    @Test
    public void aCoursesDetailComesBackAfterARotation() throws Exception {
        AppFlow.signIn("13920000007", "pw0007", "学员七");
        Activity main = AppFlow.start();
        ActivityController<CourseDetailNewActivity> screen = detail(open(main, CourseNewActivity.class), "医美咨询进阶");
        screen.get().viewPager.setCurrentItem(1);
        AppFlow.settle(500);
        screen.recreate();
        CourseDetailNewActivity detail = screen.get();
        // The re-created catalogue plays through the listener of the screen's own reply.
        AppFlow.waitFor(() -> !detail.first && fragmentView(detail, CourseCatalogFragment.class) != null);
        assertEquals("医美咨询进阶", text(fragmentView(detail, CourseIntroduceFragment.class), R.id.title_tv));
        View catalogue = fragmentView(detail, CourseCatalogFragment.class);
        AppFlow.waitFor(() -> Roles.row(catalogue, R.id.name_tv, "咨询流程") != null);
        Roles.row(catalogue, R.id.name_tv, "咨询流程").findViewById(R.id.ll).performClick();
        assertEquals(backendFile("video2.mp4"), playing(detail));
    }

    /** Opens a screen from another the way its starter does, with no extras. */
    static Activity open(Activity from, Class<? extends Activity> screen) {
        from.startActivity(new Intent(from, screen));
        return AppFlow.next(from);
    }

    /** The detail of a course of a course list, as a screen the user comes back to. */
    static ActivityController<CourseDetailNewActivity> detail(Activity list, String name) {
        AppFlow.waitFor(() -> Roles.row(list, R.id.body_tv, name) != null);
        Roles.row(list, R.id.body_tv, name).findViewById(R.id.cl).performClick();
        ActivityController<CourseDetailNewActivity> detail = AppFlow.open(list);
        AppFlow.waitFor(() -> fragmentView(detail.get(), CourseIntroduceFragment.class) != null);
        return detail;
    }

    static View fragmentView(Activity activity, Class<? extends Fragment> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    /** The classroom's tab of a category (-1 for all). */
    private static View subTab(CourseActivity classroom, int status) {
        return classroom.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CourseSubFragment && (int) ReflectionHelpers.getField(f, "status") == status)
                .findFirst().get().getView();
    }

    static String dialogText() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : text(d.getWindow().getDecorView(), R.id.du_message);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String backendFile(String name) {
        return System.getProperty("xuhtdx0.api.url") + "oss/seed/" + name;
    }

    /** The address the screen's player plays. */
    static String playing(Activity screen) {
        VideoView video = find(screen.findViewById(R.id.ijkVideoView));
        return video == null || !video.isPlaying() ? null : shadowOf(video).getVideoURIString();
    }

    private static VideoView find(View v) {
        if (v instanceof VideoView) {
            return (VideoView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                VideoView found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
