package club.dorririo.app.xuhtdx0.ui.rong;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.utils.SPUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.ImServer;
import io.rong.imlib.RongIMClient;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Two users of this machine exchange WeChat ids in a chat: the request one sends reaches the
 * other's conversation as unread, the other agrees there, and the agreement with the other's id
 * reaches the first user's conversation and frees the first user's "换微信" button.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {
    private static final String A = "9101";
    private static final String B = "9102";

    @Test
    public void wechatRequestIsAnsweredInTheOtherUsersConversation() {
        signIn(A);
        ConversationActivity chatA = open(B, "B");
        chatA.sendWXMessage("wxA", "", "A", "", "", "B", "0", B);
        SPUtils.put(chatA, "WX" + B, "YES");
        chatA.finish();

        signIn(B);
        assertEquals(1, unread());
        ConversationActivity chatB = open(A, "A");
        assertEquals(0, unread());
        View request = row(chatB, 0);
        assertEquals("对方请求查看微信号", ((TextView) request.findViewById(R.id.tips2)).getText().toString());
        SPUtils.put(chatB, "WHATIS", 2);
        SPUtils.put(chatB, "AGENT_WX", "wxB");
        request.findViewById(R.id.agree).performClick();
        chatB.finish();

        signIn(A);
        ConversationActivity chatA2 = open(B, "B");
        View answer = row(chatA2, 1);
        assertEquals("wxB", ((TextView) answer.findViewById(R.id.phone)).getText().toString());
        assertEquals("换微信", chatA2.changeWX.getText().toString());
    }

    private static void signIn(String user) {
        RongIM.getInstance().logout();
        RongIM.connect(ImServer.getToken(user), new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
            }

            @Override
            public void onSuccess(String userId) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /** Opens the chat as RongIM.startConversation does, through the rong:// intent. */
    private static ConversationActivity open(String targetId, String title) {
        Uri uri = Uri.parse("rong://" + RuntimeEnvironment.getApplication().getPackageName() + "/conversation/private")
                .buildUpon().appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        ConversationActivity activity = Robolectric.buildActivity(ConversationActivity.class,
                new Intent(Intent.ACTION_VIEW, uri)).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static int unread() {
        AtomicInteger count = new AtomicInteger(-1);
        RongIM.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                count.set(integer);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        return count.get();
    }

    /** The view the conversation's message list shows at a position. */
    private static View row(ConversationActivity activity, int position) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        ListView list = findList(fragment.getView());
        return list.getAdapter().getView(position, null, list);
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
