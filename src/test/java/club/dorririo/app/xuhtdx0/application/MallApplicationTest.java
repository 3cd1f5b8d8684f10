package club.dorririo.app.xuhtdx0.application;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Upload results are posted as notifications, one each. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MallApplicationTest {

    @Test
    public void eachUploadResultIsItsOwnNotification() {
        Context context = RuntimeEnvironment.getApplication();
        MallApplication.show_notification(context, "/no/such.jpg", "案例上传成功,请等待审核通过!");
        MallApplication.show_notification(context, "/no/such.jpg", "案例上传服务器失败!");
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Set<String> texts = new HashSet<>();
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            texts.add(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        }
        assertEquals(new HashSet<>(Arrays.asList("案例上传成功,请等待审核通过!", "案例上传服务器失败!")), texts);
    }
}
