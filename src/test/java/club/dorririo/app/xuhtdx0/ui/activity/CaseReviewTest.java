package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.http.HttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Staff review the cases waiting, one at a time in the new screen (approving the one shown
 * with a tag) and as a list in the old one it switches to (turning one down with a reason).
 */
@RunWith(RobolectricTestRunner.class)
public class CaseReviewTest {

    private static ApiService api() {
        return HttpUtils.getInstance().create(ApiService.class);
    }

    private static String text(Activity v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String message() {
        TextView m = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.du_message);
        return m == null ? "" : m.getText().toString();
    }

    /** The author's cases with the review state (1 approved, 3 refused), as the text of the reply. */
    private static String cases(String author, String state) throws Exception {
        return api().myProduction(1, 50, author, state).execute().body().getData();
    }

    @Test
    public void approveTheShownCaseWithATagThenTurnOneDownInTheList() throws Exception {
        String author = AppFlow.register("13917006201", "pw6201", "作者6201");
        api().addIdCard("https://oss.example/idCard/1.png", "https://oss.example/idCard/2.png", "张三", "11010519491231002X", author).execute();
        for (String c : new String[]{"案例6201", "案例6202"}) {
            api().publishProduction(c, "原创", "https://oss.example/seed/lib1.png", "1", "2", "101", author).execute();
        }

        Activity console = StaffActivityTest.console(StaffActivityTest.STAFF);
        AppFlow.click(console, R.id.anli_ll);
        Activity review = AppFlow.next(console);
        AppFlow.waitFor(() -> text(review, R.id.content).length() > 0 && ((MySHAnLiListActivityNew) review).shTagBean != null);
        String shown = text(review, R.id.content);
        AppFlow.click(review, R.id.tag_ll);
        ViewGroup tags = ShadowDialog.getLatestDialog().findViewById(R.id.du_list);
        assertEquals("爆款", ((TextView) tags.getChildAt(0)).getText().toString());
        tags.getChildAt(0).performClick();
        AppFlow.waitFor(() -> "审核已通过".equals(message()));
        assertNotEquals(shown, text(review, R.id.content));
        if (shown.startsWith("案例62")) assertTrue(cases(author, "1").contains(shown));

        AppFlow.click(review, R.id.tv_right);
        Activity old = AppFlow.next(review);
        assertEquals(MySHAnLiListActivity.class, old.getClass());
        String mine = shown.equals("案例6201") ? "案例6202" : "案例6201";
        AppFlow.waitFor(() -> Roles.row(old, R.id.content, mine) != null);
        Roles.row(old, R.id.content, mine).findViewById(R.id.no_ll).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.du_input)).setText("图片模糊");
        ShadowDialog.getLatestDialog().findViewById(R.id.du_ok).performClick();
        AppFlow.waitFor(() -> "已驳回".equals(message()));
        assertTrue(cases(author, "3").contains(mine));
        assertFalse(cases(author, "3").contains(shown));
    }

    @Test
    public void withNoCaseWaitingApproveAndRejectDoNothing() throws Exception {
        Activity console = StaffActivityTest.console(StaffActivityTest.STAFF);
        AppFlow.click(console, R.id.anli_ll);
        Activity review = AppFlow.next(console);
        AppFlow.waitFor(() -> review.findViewById(R.id.no_data_ll).getVisibility() == View.VISIBLE);
        AppFlow.click(review, R.id.yes_ll);
        AppFlow.click(review, R.id.no_ll);
        assertFalse(review.isFinishing());
    }
}
