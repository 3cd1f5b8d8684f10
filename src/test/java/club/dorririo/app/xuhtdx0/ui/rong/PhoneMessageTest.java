package club.dorririo.app.xuhtdx0.ui.rong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The phone-exchange card must reach the other side as it was sent: over the wire and in a Parcel. */
@RunWith(RobolectricTestRunner.class)
public class PhoneMessageTest {

    private static PhoneMessage sample() {
        PhoneMessage m = new PhoneMessage();
        m.setSendPhone("13800000001");
        m.setSendAvatar("https://a/1.png");
        m.setSendName("张三");
        m.setReceivePhone("13800000002");
        m.setReceiveName("李四");
        m.setStatus("0");
        m.setContent("请求交换电话");
        return m;
    }

    private static void assertSameCard(PhoneMessage m) {
        assertEquals("13800000001", m.getSendPhone());
        assertEquals("https://a/1.png", m.getSendAvatar());
        assertEquals("张三", m.getSendName());
        assertEquals("13800000002", m.getReceivePhone());
        assertEquals("李四", m.getReceiveName());
        assertEquals("0", m.getStatus());
        assertEquals("请求交换电话", m.getContent());
        // Left unset by the sender, it stays unset rather than turning into "null".
        assertNull(m.getReceiveAvatar());
    }

    @Test
    public void survivesEncodeDecodeAndParcel() {
        assertSameCard(new PhoneMessage(sample().encode()));

        Parcel parcel = Parcel.obtain();
        sample().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertSameCard(PhoneMessage.CREATOR.createFromParcel(parcel));
        parcel.recycle();
    }
}
