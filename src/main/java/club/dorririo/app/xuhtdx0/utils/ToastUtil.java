package club.dorririo.app.xuhtdx0.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Each call creates and shows a new toast. Earlier toasts are not cancelled.
 */
public class ToastUtil {
    /**
     * 长时间显示
     */
    public static void ToastMsgLong(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * 短时间显示
     */
    public static void ToastMsgShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }


}
