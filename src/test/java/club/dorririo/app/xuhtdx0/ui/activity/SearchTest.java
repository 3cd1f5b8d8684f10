package club.dorririo.app.xuhtdx0.ui.activity;

import static club.dorririo.app.xuhtdx0.ui.fragment.Feeds.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.ui.fragment.Feeds;
import club.dorririo.app.xuhtdx0.ui.fragment.HomeNew;
import club.dorririo.app.xuhtdx0.ui.fragment.SearchAccountFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.SearchSubFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.SearchWenAnFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home tab's search box searches cases, users and copywriting, offers hot words, and
 * keeps the user's searches as a history that opens them again until it is cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void aSearchFindsCasesUsersAndCopywritingAndIsKeptInTheHistory() throws Exception {
        AppFlow.backend();
        String author = AppFlow.register("13913040001", "pw040001", "搜索达人");
        AppFlow.approvedCase(author, "搜索达人的补水日记", 2, "");
        AppFlow.signIn("13913040002", "pw040002", "找东西的人");
        Activity main = AppFlow.start();
        AppFlow.tapInTab(main, HomeNew.class, R.id.edit_query);
        Activity search = AppFlow.next(main);
        assertTrue(search instanceof SearchActivity);
        ViewGroup hot = search.findViewById(R.id.hot_search_records);
        AppFlow.waitFor(() -> hot.getChildCount() > 0);
        assertEquals("补水", ((TextView) hot.getChildAt(0)).getText().toString());
        AppFlow.waitFor(() -> search.findViewById(R.id.ll_history_content).getVisibility() == View.GONE);

        EditText box = search.findViewById(R.id.edit_query);
        box.setText("搜索达人");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Activity results = AppFlow.next(search);
        assertEquals("搜索达人", ((EditText) results.findViewById(R.id.search_et)).getText().toString());
        Feeds.row(list(results, SearchSubFragment.class), R.id.body, "搜索达人的补水日记");
        Feeds.row(list(results, SearchAccountFragment.class), R.id.name, "搜索达人");
        Feeds.row(list(results, SearchWenAnFragment.class), R.id.content, "搜索达人的补水日记");

        // The search is in the user's history now, until it is cleared.
        AppFlow.tapInTab(main, HomeNew.class, R.id.edit_query);
        Activity again = AppFlow.next(main);
        ViewGroup history = again.findViewById(R.id.fl_search_records);
        AppFlow.waitFor(() -> history.getChildCount() == 1);
        assertEquals("搜索达人", ((TextView) history.getChildAt(0)).getText().toString());
        AppFlow.click(again, R.id.clear_tv);
        AppFlow.waitFor(() -> again.findViewById(R.id.ll_history_content).getVisibility() == View.GONE);
    }

    @Test
    public void theKeyboardsSearchActionOpensTheResults() throws Exception {
        AppFlow.signIn("13913040004", "pw040004", "键盘搜索");
        Activity main = AppFlow.start();
        AppFlow.tapInTab(main, HomeNew.class, R.id.edit_query);
        Activity search = AppFlow.next(main);
        EditText box = search.findViewById(R.id.edit_query);
        box.setText("补水");
        // A soft keyboard's search action comes with no key event.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(SearchDetailActivity.class, AppFlow.next(search).getClass());
    }

    @Test
    public void theHotWordsAreTheSeededOnesThenThoseSearchedMost() throws Exception {
        String token = AppFlow.signIn("13913040003", "pw040003", "热搜");
        for (String word : new String[]{"祛痘", "水光针", "水光针"}) {
            HttpUtils.getInstance().create(ApiService.class).queryYmzsUserList(word, 1, 20, token).execute();
        }
        Activity main = AppFlow.start();
        AppFlow.tapInTab(main, HomeNew.class, R.id.edit_query);
        ViewGroup hot = AppFlow.next(main).findViewById(R.id.hot_search_records);
        AppFlow.waitFor(() -> hot.getChildCount() > 4);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < hot.getChildCount(); i++) words.add(((TextView) hot.getChildAt(i)).getText().toString());
        assertEquals(Arrays.asList("补水", "双眼皮", "瘦脸", "牙齿美白"), words.subList(0, 4));
        assertTrue(words.toString(), words.indexOf("水光针") > 3 && words.indexOf("水光针") < words.indexOf("祛痘"));
    }

    @Test
    public void theFilterOfASearchWithoutCasesKeepsTheEmptyList() throws Exception {
        AppFlow.signIn("13913040005", "pw040005", "筛选空结果");
        AppFlow.start();
        // No case matches, so the cases page has no category tags (earlier tests in this JVM may have built some).
        ((java.util.List<?>) org.robolectric.util.ReflectionHelpers.getStaticField(SearchSubFragment.class, "tags")).clear();
        Activity results = Robolectric.buildActivity(SearchDetailActivity.class,
                new Intent().putExtra("value", "没有这样的案例")).setup().get();
        View cases = Feeds.page(results, SearchSubFragment.class).getView();
        AppFlow.settle(500);
        AppFlow.waitFor(() -> cases.findViewById(R.id.no_data_ll).getVisibility() == View.VISIBLE);
        cases.findViewById(R.id.shaixuan_img).performClick();
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        filter.findViewById(R.id.type_tv2).performClick();
        AppFlow.settle(300);
        assertEquals(View.VISIBLE, cases.findViewById(R.id.no_data_ll).getVisibility());
    }

    static RecyclerView list(Activity results, Class<? extends android.support.v4.app.Fragment> page) {
        return Feeds.page(results, page).getView().findViewById(R.id.recyclerView);
    }
}
