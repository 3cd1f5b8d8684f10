package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for RongCloud IMKit's conversation list screen (see io.rong.imkit.RongIM), a plain
 * support Fragment. It lists the signed-in user's conversations of the types its URI
 * (rong://&lt;package&gt;/conversationlist?private=false&amp;...) names, newest first, through the adapter
 * that onResolveAdapter gives, and opens a conversation on a tap. A type's value tells whether
 * its conversations fold into one row; nothing here sends the folded types (system and public
 * services), so folding is not rebuilt.
 */
public class ConversationListFragment extends Fragment {
    private final Handler main = new Handler(Looper.getMainLooper());
    private Uri uri;
    private ConversationListAdapter adapter;
    private TextView empty;
    private final Runnable onChange = new Runnable() {
        @Override
        public void run() {
            main.post(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }
    };

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    /** The adapter of the list; subclasses give their own. */
    public ConversationListAdapter onResolveAdapter(Context context) {
        return new ConversationListAdapter(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        android.widget.FrameLayout root = new android.widget.FrameLayout(context);
        ListView listView = new ListView(context);
        empty = new TextView(context);
        empty.setText("暂无会话");
        empty.setGravity(android.view.Gravity.CENTER);
        listView.setEmptyView(empty);
        adapter = onResolveAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UIConversation c = adapter.getItem(position);
                RongIM.getInstance().startConversation(getActivity(), c.getConversationType(),
                        c.getConversationTargetId(), c.getUIConversationTitle(), null);
            }
        });
        root.addView(listView);
        root.addView(empty);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.getInstance().addChangeListener(onChange);
        refresh();
    }

    @Override
    public void onPause() {
        RongIMClient.getInstance().removeChangeListener(onChange);
        super.onPause();
    }

    private void refresh() {
        if (adapter == null) {
            return;
        }
        List<Conversation> found = new ArrayList<>();
        for (Conversation c : RongIMClient.getInstance().getConversationList()) {
            if (uri == null || uri.getQueryParameter(c.getConversationType().getName()) != null) {
                found.add(c);
            }
        }
        Collections.sort(found, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                return Long.compare(b.getLatestMessage().getSentTime(), a.getLatestMessage().getSentTime());
            }
        });
        List<UIConversation> list = new ArrayList<>();
        for (Conversation c : found) {
            list.add(UIConversation.obtain(c));
        }
        adapter.setConversations(list);
    }
}
