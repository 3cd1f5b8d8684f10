package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for RongCloud IMKit's conversation list adapter (see io.rong.imkit.RongIM). A row is the
 * app's layout rc_item_conversation (a ProviderContainerView rc_content holding the title, the
 * app's second title rc_conversation_title2, the last message's summary from its provider, the
 * time and the unread count). Subclasses may override newView and bindView and call up.
 */
public class ConversationListAdapter extends BaseAdapter {
    protected final Context mContext;
    private final List<UIConversation> conversations = new ArrayList<>();

    public ConversationListAdapter(Context context) {
        mContext = context;
    }

    public void setConversations(List<UIConversation> list) {
        conversations.clear();
        conversations.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public UIConversation getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView : newView(parent.getContext(), position, parent);
        bindView(v, position, getItem(position));
        return v;
    }

    protected View newView(Context context, int position, ViewGroup group) {
        int layout = context.getResources().getIdentifier("rc_item_conversation", "layout", context.getPackageName());
        return LayoutInflater.from(context).inflate(layout, group, false);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void bindView(View v, int position, UIConversation data) {
        Context context = v.getContext();
        text(v, "rc_conversation_title").setText(data.getUIConversationTitle());
        MessageContent content = data.getMessageContent();
        IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(content.getClass());
        text(v, "rc_conversation_content").setText(provider == null ? "" : provider.getContentSummary(content));
        text(v, "rc_conversation_time").setText(DateFormat.format("MM-dd HH:mm", data.getUIConversationTime()));
        TextView unread = text(v, "rc_unread_message");
        int count = data.getUnReadMessageCount();
        unread.setText(count > 99 ? "99+" : String.valueOf(count));
        unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    private static TextView text(View row, String idName) {
        Context context = row.getContext();
        return (TextView) row.findViewById(context.getResources().getIdentifier(idName, "id", context.getPackageName()));
    }
}
