package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for RongCloud IMKit's message list adapter (see io.rong.imkit.RongIM). Each row holds
 * the view of the provider registered for the message's content class (made by its newView,
 * filled by its bindView, tapped through its onItemClick), placed by the provider's @ProviderTag:
 * centred, or on the sender's side with the sender's name as portrait.
 */
public class MessageListAdapter extends BaseAdapter {
    private final List<UIMessage> messages = new ArrayList<>();

    public void setMessages(List<UIMessage> list) {
        messages.clear();
        messages.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public UIMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getMessageId();
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public View getView(final int position, View convertView, ViewGroup parent) {
        final UIMessage message = getItem(position);
        final MessageContent content = message.getContent();
        IContainerItemProvider.MessageProvider found = RongIM.getMessageTemplate(content.getClass());
        final IContainerItemProvider.MessageProvider provider = found;
        Row row = convertView == null ? null : (Row) convertView.getTag();
        if (row == null || row.provider != provider) {
            row = new Row(parent.getContext(), provider);
        }
        ProviderTag tag = provider == null ? null : provider.getClass().getAnnotation(ProviderTag.class);
        boolean center = tag != null && tag.centerInHorizontal();
        boolean portrait = !center && (tag == null || tag.showPortrait());
        boolean sent = message.getMessageDirection() == Message.MessageDirection.SEND;
        row.layout.setGravity(center ? Gravity.CENTER_HORIZONTAL : sent ? Gravity.END : Gravity.START);
        UserInfo sender = RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
        String name = sender != null && sender.getName() != null ? sender.getName() : message.getSenderUserId();
        row.leftPortrait.setText(name);
        row.rightPortrait.setText(name);
        row.leftPortrait.setVisibility(portrait && !sent ? View.VISIBLE : View.GONE);
        row.rightPortrait.setVisibility(portrait && sent ? View.VISIBLE : View.GONE);
        if (provider == null) {
            MessageTag messageTag = content.getClass().getAnnotation(MessageTag.class);
            ((TextView) row.itemView).setText("[" + (messageTag == null ? content.getClass().getSimpleName() : messageTag.value()) + "]");
        } else {
            provider.bindView(row.itemView, position, content, message);
            row.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    provider.onItemClick(((FrameLayout) v).getChildAt(0), position, content, message);
                }
            });
        }
        return row.layout;
    }

    private static final class Row {
        final IContainerItemProvider.MessageProvider<?> provider;
        final LinearLayout layout;
        final TextView leftPortrait;
        final TextView rightPortrait;
        final FrameLayout container;
        final View itemView;

        Row(Context context, IContainerItemProvider.MessageProvider<?> provider) {
            this.provider = provider;
            int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
            layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setPadding(pad, pad, pad, pad);
            leftPortrait = portrait(context, pad);
            rightPortrait = portrait(context, pad);
            container = new FrameLayout(context);
            itemView = provider == null ? new TextView(context) : provider.newView(context, container);
            container.addView(itemView);
            layout.addView(leftPortrait);
            layout.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.addView(rightPortrait);
            layout.setTag(this);
        }

        private static TextView portrait(Context context, int pad) {
            TextView view = new TextView(context);
            view.setMaxEms(4);
            view.setSingleLine(true);
            view.setTextColor(Color.DKGRAY);
            view.setPadding(pad, pad, pad, pad);
            return view;
        }
    }
}
