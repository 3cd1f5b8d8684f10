package club.dorririo.app.xuhtdx0.ui.rong;

import android.content.Context;

import club.dorririo.app.xuhtdx0.listener.MyRefreshCallbackListener;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.widget.adapter.ConversationListAdapter;

/**
 * 融云会话列表: the IM kit's list (conversation types chosen by setUri) with rows drawn by
 * CustomConversationListAdapter, which titles each row with the partner's organisation or agent
 * name.
 */
public class CustomConversationListFragment extends ConversationListFragment {

    @Override
    public ConversationListAdapter onResolveAdapter(Context context) {
        return new CustomConversationListAdapter(context, new MyRefreshCallbackListener() {
            @Override
            public void myRefresh() {
                // Rows refresh themselves once the partner's name arrives; the list needs nothing more.
            }
        });
    }
}
