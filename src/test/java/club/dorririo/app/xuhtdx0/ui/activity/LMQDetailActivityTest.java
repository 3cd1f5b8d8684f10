package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;
import backend.Operator;
import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.ui.fragment.CircleFragment;
import club.dorririo.app.xuhtdx0.utils.SPUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A user finds a free circle by searching the circles tab, reads it and joins it; a paid
 * circle from the recommendations is only joined once paid: Alipay answers unpaid, the wallet pays.
 */
@RunWith(RobolectricTestRunner.class)
public class LMQDetailActivityTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Test
    public void aUserSearchesReadsAndJoinsAFreeCircle() throws Exception {
        String owner = AppFlow.register("13921900001", "pw900001", "圈主甲");
        String free = Circles.circle(owner, "护肤交流圈", "1", "");
        Circles.article(owner, free, "补水比美白更重要", "", "");

        Activity main = CreateLMQActivityTest.circles("13921900002", "新成员");
        EditText search = CreateLMQActivityTest.tab(main).findViewById(R.id.lmq_soso);
        search.setText("护肤");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity found = AppFlow.next(main);
        View circles = Circles.fragment(found, CircleFragment.class, 0);
        Circles.tap(Circles.row(Circles.shown(found, circles, "护肤交流圈")).findViewById(R.id.ll));

        Activity page = AppFlow.next(found);
        Circles.shown(page, "补水比美白更重要");
        View join = Circles.shown(page, "+加入圈子");
        Circles.tap(join);
        AppFlow.waitFor(() -> "已加入圈子".contentEquals(((android.widget.TextView) join).getText())
                && "1".contentEquals(((android.widget.TextView) Circles.laid(page).findViewById(R.id.attentionNum)).getText()));

        AppFlow.click(page, R.id.img_left);
        found.finish();
        Circles.returnTo(main);
        Circles.shown(main, CreateLMQActivityTest.tab(main), "护肤交流圈");
    }

    @Test
    public void aPaidCircleIsJoinedOnlyOncePaid() throws Exception {
        String owner = AppFlow.register("13921900003", "pw900003", "圈主乙");
        String paid = Circles.circle(owner, "高端美业圈", "2", "9.9");
        Activity main = CreateLMQActivityTest.circles("13921900004", "想加入");

        View tab = CreateLMQActivityTest.tab(main);
        for (int i = 0; i < 20 && Circles.find(Circles.laid(main), "高端美业圈") == null; i++) {
            Circles.tap(tab.findViewById(R.id.huan));
            AppFlow.settle(300);
        }
        Circles.tap(Circles.row(Circles.shown(main, tab, "高端美业圈")).findViewById(R.id.ll));
        Activity page = AppFlow.next(main);
        Circles.shown(page, "需要支付9.9");
        AppFlow.click(page, R.id.pay);
        Activity order = AppFlow.next(page);
        AppFlow.click(order, R.id.ll3);
        AppFlow.click(order, R.id.pay);
        AppFlow.waitFor(() -> !Operator.orders("13921900004").isEmpty());
        AppFlow.settle(500);
        assertEquals(1, Operator.orders("13921900004").get(0).get("status").getAsInt());
        assertFalse(order.isFinishing());
        assertEquals(2, details(paid).get("attentionIs").getAsInt());

        Operator.income("13921900004", 20);
        order.finish();
        AppFlow.click(page, R.id.pay);
        Activity wallet = AppFlow.next(page);
        AppFlow.settle(500);
        AppFlow.click(wallet, R.id.ll1);
        AppFlow.click(wallet, R.id.pay);
        AppFlow.waitFor(() -> wallet.isFinishing() && page.isFinishing());
        assertEquals(1, details(paid).get("attentionIs").getAsInt());
        assertTrue(Operator.orders("13921900004").stream().anyMatch(o -> o.get("status").getAsInt() == 2));
    }

    @Test
    public void aTappedLabelLeavesTheLabelIconOnTheSecondChipOnly() throws Exception {
        String owner = AppFlow.register("13921900005", "pw900005", "圈主丙");
        Circles.circle(owner, "彩妆标签圈", "1", "");
        for (String label : new String[]{"补水", "美白", "祛痘", "抗衰", "护发"}) {
            Circles.api().insertOrUpdateArticleLabel(null, null, label, owner).execute();
        }
        Activity main = CreateLMQActivityTest.circles("13921900006", "看标签");
        EditText search = CreateLMQActivityTest.tab(main).findViewById(R.id.lmq_soso);
        search.setText("彩妆标签");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity found = AppFlow.next(main);
        Circles.tap(Circles.row(Circles.shown(found, Circles.fragment(found, CircleFragment.class, 0), "彩妆标签圈")).findViewById(R.id.ll));
        Activity page = AppFlow.next(found);

        // The tap rebinds the six chips, and recycled holders move to other positions.
        Circles.tap(Circles.shown(page, "美白"));
        RecyclerView strip = (RecyclerView) Circles.row(Circles.shown(page, "全部")).getParent();
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView chip = strip.getChildAt(i).findViewById(R.id.title);
            assertEquals(chip.getText().toString(), strip.getChildAdapterPosition(strip.getChildAt(i)) == 1, chip.getCompoundDrawables()[0] != null);
        }
    }

    /** The circle's details as the signed-in user's app gets them. */
    private static JsonObject details(String circleId) throws Exception {
        String token = SPUtils.get(RuntimeEnvironment.getApplication(), "PERSONAL_TOKEN", "") + "";
        return JsonParser.parseString(Circles.api().queryCoalitionCircleDetails(circleId, token).execute().body().getData())
                .getAsJsonObject().getAsJsonObject("data");
    }
}
