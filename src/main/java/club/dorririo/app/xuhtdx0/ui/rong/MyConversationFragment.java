package club.dorririo.app.xuhtdx0.ui.rong;

import android.content.Context;

import io.rong.imkit.fragment.ConversationFragment;

/**
 * 融云聊天界面 of ConversationActivity: the IM kit's conversation with targetId, whose type and
 * partner the kit reads from the activity's intent URI.
 */
public class MyConversationFragment extends ConversationFragment {
    Context context;
    String targetId;

    public MyConversationFragment() {
    }

    public MyConversationFragment(Context context, String targetId) {
        this.context = context;
        this.targetId = targetId;
    }
}
