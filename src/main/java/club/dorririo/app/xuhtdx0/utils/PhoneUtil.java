package club.dorririo.app.xuhtdx0.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import club.dorririo.app.xuhtdx0.bean.home.PhoneBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads phone numbers from the device contacts through the given context's content resolver.
 */
public class PhoneUtil {

    private Context context;

    public static final String NAME = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME;//名字
    public static final String NUM = ContactsContract.CommonDataKinds.Phone.NUMBER;//电话号码
    private Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;//电话内容URI

    public PhoneUtil(Context context) {
        this.context = context;
    }

    /***
     * 读取手机联系人
     */
    public List<PhoneBean> getPhone() {
        List<PhoneBean> phoneList = new ArrayList<>();
        // Only number and display name are projected. The phone URI returns one row per number, so
        // a contact with two numbers gives two PhoneBeans.
        Cursor cursor = context.getContentResolver().query(phoneUri,
                new String[]{NUM, NAME}, null, null, null);
        while (cursor.moveToNext()) {
            // Columns are looked up by name, so the order in the projection does not matter.
            PhoneBean bean = new PhoneBean(cursor.getString(cursor.getColumnIndex(NAME)), cursor.getString(cursor.getColumnIndex(NUM)));//获取联系人信息
            phoneList.add(bean);
        }
        cursor.close();
        return phoneList;
    }
}
