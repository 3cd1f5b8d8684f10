package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import backend.BackendServer;
import backend.Operator;
import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.ui.fragment.EncyclopeFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.Feeds;
import club.dorririo.app.xuhtdx0.ui.fragment.ToolFragmentNew;
import club.dorririo.app.xuhtdx0.utils.UserUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * A member opens the encyclopedia from the tools tab, reads the project library's entry
 * with its related product, instrument and material, and copies it to share; a non-member is sent
 * to buy a membership.
 */
@RunWith(RobolectricTestRunner.class)
public class EncyclopediaTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    private static Activity start(String phone, boolean member) throws Exception {
        AppFlow.signIn(phone, "pw" + phone.substring(5), "百科");
        if (member) Operator.member(phone);
        return AppFlow.start();
    }

    @Test
    public void aMemberReadsAProjectAndCopiesIt() throws Exception {
        Activity main = start("13921890001", true);
        AppFlow.waitFor(() -> UserUtils.userType == 1);
        MainActivityNew.navigationBar.selectTab(1);
        AppFlow.tapInTab(main, ToolFragmentNew.class, R.id.yimei_ll);
        Activity library = AppFlow.next(main);
        View projects = Circles.fragment(library, EncyclopeFragment.class, 0);
        Circles.tap(Circles.shown(library, projects.findViewById(R.id.recyclerView), "水光针"));

        Activity detail = AppFlow.next(library);
        View entry = Circles.shown(detail, "见效快");
        assertEquals("水光针", Circles.text(entry.getRootView(), R.id.tv_title));
        assertEquals("皮肤干燥者", Circles.text(detail.getWindow().getDecorView(), R.id.project_well));
        RecyclerView related = detail.findViewById(R.id.recyclerView);
        assertEquals(3, related.getAdapter().getItemCount());

        AppFlow.click(detail, R.id.tv_right);
        Circles.inDialog(R.id.du_option1);
        String copied = ((ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
        assertTrue(copied, copied.startsWith("项目展示:\n水光针\n项目简介:\n"));
        assertTrue(copied, copied.contains("项目优点:\n见效快\n项目缺点:\n需多次\n禁忌人群:\n孕期不宜\n适用人群:\n皮肤干燥者"));
    }

    /** The entry could not be loaded (the network went down); the share only copies its text. */
    @Test
    public void anEntryThatFailedToLoadIsSharedAsText() throws Exception {
        Activity main = start("13921890003", true);
        AppFlow.waitFor(() -> UserUtils.userType == 1);
        MainActivityNew.navigationBar.selectTab(1);
        AppFlow.tapInTab(main, ToolFragmentNew.class, R.id.yimei_ll);
        Activity library = AppFlow.next(main);
        Circles.tap(Circles.shown(library, Circles.fragment(library, EncyclopeFragment.class, 0).findViewById(R.id.recyclerView), "水光针"));
        BackendServer.stop();
        Activity detail = AppFlow.next(library);
        AppFlow.settle(500);
        AppFlow.click(detail, R.id.tv_right);
        Circles.inDialog(R.id.du_option2);
        assertEquals("内容已经复制到剪贴板", ShadowToast.getTextOfLatestToast());
    }

    /** The product library loads its second page as the member scrolls; the material library opened next still shows its first. */
    @Test
    public void eachLibraryKeepsItsOwnPage() throws Exception {
        Operator.cyclopedia(2, "玻尿酸词条", 25);
        Activity main = start("13921890004", true);
        AppFlow.waitFor(() -> UserUtils.userType == 1);
        MainActivityNew.navigationBar.selectTab(1);
        AppFlow.tapInTab(main, ToolFragmentNew.class, R.id.yimei_ll);
        Activity library = AppFlow.next(main);
        RecyclerView products = Circles.fragment(library, EncyclopeFragment.class, 1).findViewById(R.id.recyclerView);
        Circles.shown(library, products, "玻尿酸词条25");
        // A phone shows a few rows at a time; the member scrolls to the end of the first page.
        products.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        products.layout(0, 0, 1080, 500);
        products.scrollBy(0, 100000);
        AppFlow.waitFor(() -> products.getAdapter().getItemCount() == 27);

        AppFlow.click(library, R.id.tab_layout4);
        Fragment materials = ((FragmentActivity) library).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getUserVisibleHint() && f.getView() != null).findFirst().get();
        Circles.shown(library, materials.getView().findViewById(R.id.recyclerView), "医用敷料");
    }

    /** A rotation re-creates the encyclopedia; its project library still shows the project library's entries. */
    @Test
    public void theLibrariesComeBackAfterARotation() throws Exception {
        Activity main = start("13921890005", true);
        AppFlow.waitFor(() -> UserUtils.userType == 1);
        MainActivityNew.navigationBar.selectTab(1);
        AppFlow.tapInTab(main, ToolFragmentNew.class, R.id.yimei_ll);
        ActivityController<Activity> library = AppFlow.open(main);
        Circles.shown(library.get(), Circles.fragment(library.get(), EncyclopeFragment.class, 0).findViewById(R.id.recyclerView), "水光针");
        library.recreate();
        // The system re-creates the fragments the screen had, first the project library's, beside the ones the screen adds again.
        View again = Circles.fragment(library.get(), EncyclopeFragment.class, 0);
        AppFlow.waitFor(() -> {
            again.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            again.layout(0, 0, 1080, 4000);
            return Circles.find(again, "水光针") != null;
        });
    }

    @Test
    public void aNonMemberIsOfferedTheMembership() throws Exception {
        Activity main = start("13921890002", false);
        MainActivityNew.navigationBar.selectTab(1);
        AppFlow.tapInTab(main, ToolFragmentNew.class, R.id.yimei_ll);
        Circles.inDialog(R.id.du_ok);
        assertEquals(XuFeiActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A category without sub-categories shows its own entries, tapped after another one or selected first when its library comes back. */
    @Test
    public void aCategoryWithoutSubCategoriesShowsItsEntries() throws Exception {
        Activity main = start("13921890006", true);
        Operator.cyclopediaCategory(3, "光电类", "光电仪");
        AppFlow.waitFor(() -> UserUtils.userType == 1);
        MainActivityNew.navigationBar.selectTab(1);
        AppFlow.tapInTab(main, ToolFragmentNew.class, R.id.yimei_ll);
        Activity library = AppFlow.next(main);
        AppFlow.click(library, R.id.tab_layout3);
        View devices = shownPage(library);
        Circles.shown(library, devices.findViewById(R.id.recyclerView), "光电仪");
        Feeds.tap(Feeds.row(devices.findViewById(R.id.type_recyclerView), R.id.title, "导入类").findViewById(R.id.title));
        Circles.shown(library, devices.findViewById(R.id.recyclerView), "导入仪");
        Feeds.tap(Feeds.row(devices.findViewById(R.id.type_recyclerView), R.id.title, "光电类").findViewById(R.id.title));
        Circles.shown(library, devices.findViewById(R.id.recyclerView), "光电仪");

        // The member picks the other category again, leaves for the project library and comes back.
        Feeds.tap(Feeds.row(devices.findViewById(R.id.type_recyclerView), R.id.title, "导入类").findViewById(R.id.title));
        Circles.shown(library, devices.findViewById(R.id.recyclerView), "导入仪");
        AppFlow.click(library, R.id.tab_layout1);
        AppFlow.click(library, R.id.tab_layout3);
        View again = shownPage(library);
        assertTrue(again != devices);
        Circles.shown(library, again.findViewById(R.id.recyclerView), "光电仪");
    }

    private static View shownPage(Activity library) {
        return ((FragmentActivity) library).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getUserVisibleHint() && f.getView() != null).findFirst().get().getView();
    }
}
