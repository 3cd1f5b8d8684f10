package club.dorririo.app.xuhtdx0.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

/** The search history of SearchActivity: one list per user, newest first, a repeat moves up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordsDaoTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachUserHasTheirOwnNewestFirstHistory() {
        RecordsDao anna = new RecordsDao(context, "tokenAym");
        RecordsDao bob = new RecordsDao(context, "tokenBym");
        anna.addRecords("双眼皮");
        anna.addRecords("隆鼻");
        anna.addRecords("it's \"quoted\"");
        anna.addRecords("双眼皮");
        bob.addRecords("瘦脸");
        assertEquals(Arrays.asList("双眼皮", "it's \"quoted\"", "隆鼻"), anna.getRecordsByNumber(10));
        assertEquals(Arrays.asList("双眼皮", "it's \"quoted\""), anna.getRecordsByNumber(2));
        assertEquals(Collections.singletonList("瘦脸"), bob.getRecordsByNumber(10));

        anna.deleteRecord("隆鼻");
        assertEquals(Arrays.asList("双眼皮", "it's \"quoted\""), anna.getRecordsByNumber(10));
        anna.deleteUsernameAllRecords();
        assertTrue(anna.getRecordsByNumber(10).isEmpty());
        assertEquals(Collections.singletonList("瘦脸"), bob.getRecordsByNumber(10));
        anna.closeDatabase();
        bob.closeDatabase();
    }

    @Test
    public void everyChangeIsToldUntilTheListenerIsRemoved() {
        RecordsDao dao = new RecordsDao(context, "ym");
        final int[] told = {0};
        dao.setNotifyDataChanged(new RecordsDao.NotifyDataChanged() {
            @Override
            public void notifyDataChanged() {
                told[0]++;
            }
        });
        dao.addRecords("a");
        dao.deleteRecord("a");
        dao.deleteUsernameAllRecords();
        assertEquals(3, told[0]);
        dao.removeNotifyDataChanged();
        dao.addRecords("b");
        assertEquals(3, told[0]);
        dao.closeDatabase();
    }
}
