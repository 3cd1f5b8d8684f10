package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for RongCloud IMKit's conversation screen (see io.rong.imkit.RongIM), a plain support
 * Fragment for an activity opened through rong://&lt;package&gt;/conversation/&lt;type&gt;?targetId=..
 * It lists the signed-in user's messages with the target through the registered providers, keeps
 * them read while shown, and has an input bar: a text field with a send button, and a button for
 * each plug-in the extension modules give for this conversation type.
 */
public class ConversationFragment extends Fragment {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<IPluginModule> plugins = new ArrayList<>();
    private Conversation.ConversationType conversationType;
    private String targetId;
    private ListView listView;
    private MessageListAdapter adapter;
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

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        Uri uri = getActivity().getIntent().getData();
        if (uri != null) {
            conversationType = Conversation.ConversationType.fromName(uri.getLastPathSegment());
            targetId = uri.getQueryParameter("targetId");
        }
        if (conversationType == null) {
            conversationType = Conversation.ConversationType.PRIVATE;
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(context);
        listView.setDivider(null);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        adapter = new MessageListAdapter();
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout pluginBar = new LinearLayout(context);
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            plugins.addAll(module.getPluginModules(conversationType));
        }
        for (final IPluginModule plugin : plugins) {
            Button button = new Button(context);
            button.setText(plugin.obtainTitle(context));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    plugin.onClick(ConversationFragment.this);
                }
            });
            pluginBar.addView(button);
        }
        root.addView(pluginBar);

        LinearLayout inputBar = new LinearLayout(context);
        final EditText input = new EditText(context);
        input.setHint("输入消息");
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (text.trim().isEmpty() || targetId == null) {
                    return;
                }
                RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, TextMessage.obtain(text)), text, null, null);
                input.setText("");
            }
        });
        inputBar.addView(send);
        root.addView(inputBar);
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (IPluginModule plugin : plugins) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void refresh() {
        if (adapter == null || targetId == null) {
            return;
        }
        RongIMClient client = RongIMClient.getInstance();
        client.clearMessagesUnreadStatus(conversationType, targetId);
        List<UIMessage> list = new ArrayList<>();
        for (Message message : client.getHistoryMessages(conversationType, targetId)) {
            list.add(UIMessage.obtain(message));
        }
        adapter.setMessages(list);
    }
}
