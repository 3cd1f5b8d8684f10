package io.rong.imkit.model;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/** Stand-in for RongCloud IMKit's conversation row model (see io.rong.imkit.RongIM). */
public class UIConversation {
    private final Conversation conversation;

    public static UIConversation obtain(Conversation conversation) {
        return new UIConversation(conversation);
    }

    private UIConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public String getConversationTargetId() {
        return conversation.getTargetId();
    }

    public Conversation.ConversationType getConversationType() {
        return conversation.getConversationType();
    }

    /** The target's name from the user info cache or provider, else its id. */
    public String getUIConversationTitle() {
        UserInfo info = RongUserInfoManager.getInstance().getUserInfo(conversation.getTargetId());
        return info != null && info.getName() != null ? info.getName() : conversation.getTargetId();
    }

    public MessageContent getMessageContent() {
        return conversation.getLatestMessage().getContent();
    }

    public long getUIConversationTime() {
        return conversation.getLatestMessage().getSentTime();
    }

    public int getUnReadMessageCount() {
        return conversation.getUnreadMessageCount();
    }
}
