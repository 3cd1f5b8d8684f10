package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import backend.BackendServer;
import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;

import java.io.File;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A staff member enters a sale the customer paid offline (the customer's phone, the amount,
 * the expiry date and a picture of the remittance) and then finds it waiting for finance in the
 * order list of the console.
 */
@RunWith(RobolectricTestRunner.class)
public class SubmitOrderActivityTest {

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The staff member's order list, from the console. */
    static Activity orders() throws Exception {
        Activity console = StaffActivityTest.console(StaffActivityTest.STAFF);
        AppFlow.click(console, R.id.order_tv);
        return AppFlow.next(console);
    }

    /** The order form, from the staff member's order list. */
    static SubmitOrderActivity form() throws Exception {
        Activity orders = orders();
        AppFlow.click(orders, R.id.submit_order);
        return (SubmitOrderActivity) AppFlow.next(orders);
    }

    /** Picks the order type at the index in the type popup. */
    static void type(SubmitOrderActivity form, int index) {
        AppFlow.click(form, R.id.type_ll);
        GridView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.custom_gridView);
        types.performItemClick(null, index, index);
    }

    static void submit(SubmitOrderActivity form, String toast) {
        ShadowToast.reset();
        AppFlow.click(form, R.id.submit);
        AppFlow.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A sale of the customer's phone entered by the seeded staff member and sent to finance. */
    static void sale(String phone, String money) throws Exception {
        SubmitOrderActivity form = form();
        form.phone.setText(phone);
        form.money.setText(money);
        submit(form, "到期日期不能为空");
        AppFlow.click(form, R.id.sel_data_ll);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        date.updateDate(year, 5, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.settle(0);
        assertEquals(year + "-6-1", form.selDataTv.getText().toString());
        submit(form, "项目图不能为空");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        PublishActivityTest.pick(form, "image/png", ChangePersonageActivityTest.picture(form));
        form.phone.setText("13917006399"); // nobody's phone
        submit(form, "该手机号未注册");
        form.phone.setText(phone);
        submit(form, "提交成功");
        AppFlow.waitFor(form::isFinishing);
    }

    @Test
    public void aSaleIsSubmittedAndWaitsForFinance() throws Exception {
        AppFlow.register("13917006301", "pw6301", "客户6301");
        sale("13917006301", "199");

        Activity orders = orders();
        AppFlow.waitFor(() -> Roles.row(orders, R.id.phone, "手机号：13917006301") != null);
        View row = Roles.row(orders, R.id.phone, "手机号：13917006301");
        assertEquals("项目名称：12个月个人版会员", text(row, R.id.name));
        assertEquals("项目金额：199.0", text(row, R.id.price));
        assertEquals("审核中", text(row, R.id.status));
    }

    /** The picture is gone from the device by the time the staff member submits a coin top-up. */
    @Test
    public void aPictureThatCannotBeUploadedIsReported() throws Exception {
        SubmitOrderActivity form = form();
        form.phone.setText("13917006302");
        form.money.setText("100");
        type(form, 3);
        form.goldNumber.setText("150");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        File picture = ChangePersonageActivityTest.picture(form);
        PublishActivityTest.pick(form, "image/png", picture);
        picture.delete();
        submit(form, "上传失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The designer list couldn't be loaded (the network went down); the designer row of a custom order stays empty. */
    @Test
    public void theDesignerRowWaitsForTheDesignerList() throws Exception {
        Activity orders = orders();
        AppFlow.click(orders, R.id.submit_order);
        BackendServer.stop();
        ShadowToast.reset();
        SubmitOrderActivity form = (SubmitOrderActivity) AppFlow.next(orders);
        AppFlow.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        type(form, 2);
        assertEquals("定制版", form.typeTv.getText().toString());
        AppFlow.click(form, R.id.sel_designer_ll);
        assertEquals("", form.selDesignerTv.getText().toString());
    }
}
