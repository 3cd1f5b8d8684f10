package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for RongCloud's IM client (see io.rong.imkit.RongIM): signs one user of this machine in
 * at a time against ImServer and reads and writes that user's conversations there. Listeners hear
 * of every change, on the thread that made it.
 */
public class RongIMClient {
    public enum ErrorCode { NOT_CONNECTED, TOKEN_INCORRECT, INVALID_MESSAGE }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        /** The token is not one the IM server gave out. */
        public abstract void onTokenIncorrect();
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private final List<Runnable> changeListeners = new CopyOnWriteArrayList<>();
    private volatile String currentUserId;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** Signs in the user whose token this is; onSuccess gets the user id. */
    public static void connect(String token, ConnectCallback callback) {
        String userId = token == null ? null : ImServer.userOfToken(token);
        if (userId == null) {
            if (callback != null) {
                callback.onTokenIncorrect();
            }
            return;
        }
        INSTANCE.currentUserId = userId;
        INSTANCE.changed();
        if (callback != null) {
            callback.onSuccess(userId);
        }
    }

    public void logout() {
        currentUserId = null;
        changed();
    }

    /** The signed-in user, or null. */
    public String getCurrentUserId() {
        return currentUserId;
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        String sender = currentUserId;
        if (sender == null || message.getContent() == null || message.getTargetId() == null || message.getConversationType() == null) {
            if (callback != null) {
                callback.onError(message, sender == null ? ErrorCode.NOT_CONNECTED : ErrorCode.INVALID_MESSAGE);
            }
            return;
        }
        ImServer.deliver(sender, message);
        if (callback != null) {
            callback.onAttached(message);
        }
        changed();
        if (callback != null) {
            callback.onSuccess(message);
        }
    }

    /** The signed-in user's conversations (empty when nobody is signed in). */
    public List<Conversation> getConversationList() {
        String user = currentUserId;
        return user == null ? new java.util.ArrayList<Conversation>() : ImServer.conversations(user);
    }

    /** The signed-in user's messages with a target, oldest first. */
    public List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
        String user = currentUserId;
        return user == null ? new java.util.ArrayList<Message>() : ImServer.messages(user, type, targetId);
    }

    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        String user = currentUserId;
        if (user == null) {
            callback.onError(ErrorCode.NOT_CONNECTED);
        } else {
            callback.onSuccess(ImServer.totalUnread(user));
        }
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        String user = currentUserId;
        if (user != null) {
            ImServer.clearUnread(user, type, targetId);
        }
    }

    public void addChangeListener(Runnable listener) {
        changeListeners.add(listener);
    }

    public void removeChangeListener(Runnable listener) {
        changeListeners.remove(listener);
    }

    private void changed() {
        for (Runnable listener : changeListeners) {
            listener.run();
        }
    }
}
