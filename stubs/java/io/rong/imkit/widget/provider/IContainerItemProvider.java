package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for RongCloud IMKit's item providers (see io.rong.imkit.RongIM). A MessageProvider,
 * tagged with @ProviderTag and registered with RongIM.registerMessageTemplate, draws one content
 * class in the conversation screen: newView once per row view, bindView for each message shown,
 * onItemClick on a tap, getContentSummary for the conversation list.
 */
public interface IContainerItemProvider {
    View newView(Context context, ViewGroup group);

    abstract class MessageProvider<K extends MessageContent> implements IContainerItemProvider {
        public abstract void bindView(View v, int position, K content, UIMessage message);

        public abstract Spannable getContentSummary(K data);

        public abstract void onItemClick(View view, int position, K content, UIMessage message);
    }
}
