package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.ui.fragment.MyLinkListFragment;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A staff member makes a payment link for a customer (12 months, an expiry date, a price),
 * which is copied; the link waits unpaid in the list and its details copy it again.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentLinkTest {

    private static String clip() {
        return "" + ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).getText();
    }

    /** The link row of the phone in any tab of the list, or null. */
    private static View row(Activity links, String phone) {
        for (Fragment f : ((FragmentActivity) links).getSupportFragmentManager().getFragments()) {
            View row = f instanceof MyLinkListFragment && f.getView() != null ? Roles.row(f.getView(), R.id.phone, phone) : null;
            if (row != null) return row;
        }
        return null;
    }

    @Test
    public void aLinkIsMadeCopiedAndWaitsUnpaid() throws Exception {
        Activity console = StaffActivityTest.console(StaffActivityTest.STAFF);
        AppFlow.click(console, R.id.pay_tv);
        ActivityController<Activity> list = AppFlow.open(console);
        Activity links = list.get();
        AppFlow.click(links, R.id.tv_right);
        PaymentLinkActivity form = (PaymentLinkActivity) AppFlow.next(links);

        form.phoneEt.setText("13917006501");
        AppFlow.click(form, R.id.fz);
        assertEquals("请选择到期时间", ShadowToast.getTextOfLatestToast());
        AppFlow.click(form, R.id.day_tv);
        PopupWindow months = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = months.getContentView().findViewById(R.id.custom_gridView);
        grid.performItemClick(null, 11, 11);
        assertEquals("12个月", form.dayTv.getText().toString());
        AppFlow.click(form, R.id.date_tv);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        date.updateDate(year, 0, 31);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.settle(0);
        assertEquals(year + "-01-31", form.dateTv.getText().toString());
        form.priceEt.setText("399");
        AppFlow.click(form, R.id.fz);
        AppFlow.waitFor(() -> "已复制".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(form.isFinishing());
        assertTrue(clip(), clip().startsWith("http://pay.example/Assistant/html/openMember.html?phone=13917006501&orderNum=LK"));
        assertTrue(clip(), clip().contains("&month=12&money=399&yq="));

        list.pause().stop().restart().start().resume();
        AppFlow.waitFor(() -> row(links, "13917006501") != null);
        assertEquals("12个月个人版会员", ((TextView) row(links, "13917006501").findViewById(R.id.type)).getText().toString());
        row(links, "13917006501").findViewById(R.id.cl).performClick();
        LinkDetailActivity detail = (LinkDetailActivity) AppFlow.next(links);
        AppFlow.waitFor(() -> "399.0".equals(detail.priceTv.getText().toString()));
        assertEquals("12个月", detail.dayTv.getText().toString());
        assertEquals(year + "-01-31", detail.dateTv.getText().toString());
        assertEquals(View.GONE, detail.statusLL.getVisibility());
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).setText("");
        AppFlow.click(detail, R.id.fz);
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        assertTrue(clip(), clip().startsWith("http://shop.example/Assistant/html/openMember.html?phone=13917006501&orderNum=LK"));
    }

    @Test
    public void aCircleLinkIsCopiedWithoutADate() throws Exception {
        Activity console = StaffActivityTest.console(StaffActivityTest.STAFF);
        AppFlow.click(console, R.id.pay_tv);
        Activity links = AppFlow.open(console).get();
        AppFlow.click(links, R.id.tv_right);
        PaymentLinkActivity form = (PaymentLinkActivity) AppFlow.next(links);
        AppFlow.click(form, R.id.type_tv);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv5).performClick();
        form.phoneEt.setText("13917006502");
        form.priceEt.setText("99");
        AppFlow.click(form, R.id.fz);
        AppFlow.waitFor(() -> "已复制".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(clip(), clip().startsWith("http://pay.example/Assistant/html/openAllianceCircle.html?phone=13917006502&orderNum=LK"));
    }

    /** A rotation re-creates the paid links page as the paid links, without the unpaid link. */
    @Test
    public void thePaidLinksComeBackAfterARotation() throws Exception {
        String staff = Roles.logIn(StaffActivityTest.STAFF, "staff123");
        HttpUtils.getInstance().create(ApiService.class).createOfflineOrder("12", "199", null, "1", null, "13917006503", "", "", null, null, staff).execute();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyLinkListFragment(host.get(), "2")).commitNow();
        host.recreate();
        AppFlow.settle(1000);
        assertEquals(null, row(host.get(), "13917006503"));
    }
}
