package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;
import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.ui.fragment.LMFragment;
import club.dorririo.app.xuhtdx0.utils.SPUtils;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * From the circles tab the user creates a circle with its two pictures (uploaded to OSS),
 * renames it from its page, and dissolves it; the form refuses what is missing.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateLMQActivityTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    /** The circles tab of the signed-in user, with the user's id stored. */
    static Activity circles(String phone, String name) throws Exception {
        AppFlow.signIn(phone, "pw" + phone.substring(5), name);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity main = AppFlow.start();
        AppFlow.waitFor(() -> (int) SPUtils.get(main, "ID", 0) != 0);
        MainActivityNew.navigationBar.selectTab(3);
        return main;
    }

    static View tab(Activity main) {
        return Circles.fragment(main, LMFragment.class, 0);
    }

    /** The add tile (the list's last row) opens the form. */
    static Activity form(Activity main) {
        View[] add = new View[1];
        AppFlow.waitFor(() -> {
            android.view.ViewGroup list = tab(main).findViewById(R.id.recyclerView);
            for (int i = 0; i < list.getChildCount(); i++) {
                View v = list.getChildAt(i).findViewById(R.id.add_img);
                if (v != null && v.isShown()) add[0] = v;
            }
            return add[0] != null;
        });
        Circles.tap(add[0]);
        return AppFlow.next(main);
    }

    /** Picks the background and the first picture of the form. */
    static void pictures(Activity form) throws Exception {
        File picture = ChangePersonageActivityTest.picture(form);
        for (int id : new int[]{R.id.home_img, R.id.index_img}) {
            AppFlow.click(form, id);
            Circles.inDialog(R.id.du_ok);
            Circles.picked(form, picture);
        }
    }

    @Test
    public void theOwnerCreatesRenamesAndDissolvesACircle() throws Exception {
        Activity main = circles("13921910001", "圈主");
        Activity form = form(main);
        ((EditText) form.findViewById(R.id.name_et)).setText("美业交流圈");
        ((EditText) form.findViewById(R.id.remark)).setText("一起聊聊皮肤管理");
        pictures(form);
        AppFlow.click(form, R.id.create);
        AppFlow.waitFor(form::isFinishing);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());

        Circles.returnTo(main);
        Circles.tap(Circles.row(Circles.shown(main, tab(main).findViewById(R.id.recyclerView), "美业交流圈")).findViewById(R.id.item_ll));
        Activity page = AppFlow.next(main);
        Circles.shown(page, "一起聊聊皮肤管理");
        assertTrue(((TextView) page.getWindow().getDecorView().findViewById(R.id.attentionNum_all)).getText().toString().startsWith("成员："));
        AppFlow.click(page, R.id.img_right2);
        Circles.inDialog(R.id.du_option1);
        Activity edit = AppFlow.next(page);
        assertEquals("美业交流圈", ((EditText) edit.findViewById(R.id.name_et)).getText().toString());
        ((EditText) edit.findViewById(R.id.name_et)).setText("皮肤管理圈");
        AppFlow.click(edit, R.id.create);
        AppFlow.waitFor(edit::isFinishing);
        assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
        AppFlow.click(page, R.id.img_left);

        Circles.returnTo(main);
        Circles.tap(Circles.row(Circles.shown(main, tab(main).findViewById(R.id.recyclerView), "皮肤管理圈")).findViewById(R.id.item_ll));
        Activity renamed = AppFlow.next(main);
        Circles.shown(renamed, "一起聊聊皮肤管理");
        AppFlow.click(renamed, R.id.img_right2);
        Circles.inDialog(R.id.du_option2);
        Circles.inDialog(R.id.du_ok);
        AppFlow.waitFor(renamed::isFinishing);
        Circles.returnTo(main);
        AppFlow.waitFor(() -> Circles.find(Circles.laid(main), "皮肤管理圈") == null);
    }

    @Test
    public void theFormRefusesWhatIsMissingAndTakesADecimalPrice() throws Exception {
        Activity form = form(circles("13921910002", "圈主二"));
        AppFlow.click(form, R.id.create);
        assertEquals("请填写圈子名称", message());
        ((EditText) form.findViewById(R.id.name_et)).setText("收费圈");
        AppFlow.click(form, R.id.create);
        assertEquals("请添加圈子背景", message());
        pictures(form);
        AppFlow.click(form, R.id.shou);
        AppFlow.click(form, R.id.create);
        assertEquals("请输入用户所需支付金额", message());
        ((EditText) form.findViewById(R.id.price_et)).setText("20000");
        AppFlow.click(form, R.id.create);
        assertEquals("价格不能超过10000", message());
        assertTrue(!form.isFinishing());
        ((EditText) form.findViewById(R.id.price_et)).setText("12.5");
        AppFlow.click(form, R.id.create);
        AppFlow.waitFor(form::isFinishing);
        String mine = Circles.api().queryMyCoalitionCircleList(1, 10, "" + SPUtils.get(form, "PERSONAL_TOKEN", "")).execute().body().getData();
        assertEquals("12.5", com.google.gson.JsonParser.parseString(mine).getAsJsonObject().getAsJsonObject("data")
                .getAsJsonArray("rows").get(0).getAsJsonObject().get("chargeMoney").getAsString());
    }

    @Test
    public void aPictureThatCannotBeUploadedIsReportedAndTheFormCanBeSentAgain() throws Exception {
        Activity form = form(circles("13921910003", "圈主三"));
        ((EditText) form.findViewById(R.id.name_et)).setText("上传失败圈");
        pictures(form);
        // The picture is gone from the device by the time the user creates the circle.
        ChangePersonageActivityTest.picture(form).delete();
        AppFlow.click(form, R.id.create);
        AppFlow.waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        ChangePersonageActivityTest.picture(form);
        AppFlow.click(form, R.id.create);
        AppFlow.waitFor(form::isFinishing);
    }

    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.du_message)).getText().toString();
    }
}
