package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for RongCloud's IM server, which can't be had: it keeps, in memory, the conversations
 * and messages of every user of this machine (of this process), so that a message one user sends
 * is in the other user's conversation when that user signs in. getToken is what the app server
 * calls (the backend stand-in's getImToken); RongIMClient.connect signs a user in with it.
 */
public final class ImServer {
    private static final Map<String, String> USER_OF_TOKEN = new HashMap<>();
    private static final Map<String, String> TOKEN_OF_USER = new HashMap<>();
    /** userId, then "type/targetId", then that conversation. */
    private static final Map<String, Map<String, Box>> BOXES = new HashMap<>();
    private static int nextMessageId = 1;

    private ImServer() {
    }

    /** The IM token of a user of the app, made on first use. */
    public static synchronized String getToken(String userId) {
        String token = TOKEN_OF_USER.get(userId);
        if (token == null) {
            token = "rc" + UUID.randomUUID().toString().replace("-", "");
            TOKEN_OF_USER.put(userId, token);
            USER_OF_TOKEN.put(token, userId);
        }
        return token;
    }

    static synchronized String userOfToken(String token) {
        return USER_OF_TOKEN.get(token);
    }

    /**
     * Stores a message that sender sends: the sender's copy (the message itself, given its id) and
     * the target's copy, rebuilt from the content's encoded bytes as the wire would. A content
     * whose tag is not ISPERSISTED is stored nowhere; one that is not ISCOUNTED adds no unread.
     */
    static synchronized void deliver(String sender, Message message) {
        MessageContent content = message.getContent();
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        int flag = tag == null ? MessageTag.ISPERSISTED | MessageTag.ISCOUNTED : tag.flag();
        message.setSenderUserId(sender);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentTime(System.currentTimeMillis());
        if ((flag & MessageTag.ISPERSISTED) == 0) {
            return;
        }
        message.setMessageId(nextMessageId++);
        box(sender, message.getConversationType(), message.getTargetId()).messages.add(message);

        Message copy = Message.obtain(sender, message.getConversationType(), decode(content));
        copy.setSenderUserId(sender);
        copy.setMessageDirection(Message.MessageDirection.RECEIVE);
        copy.setSentTime(message.getSentTime());
        copy.setMessageId(nextMessageId++);
        Box box = box(message.getTargetId(), message.getConversationType(), sender);
        box.messages.add(copy);
        if ((flag & MessageTag.ISCOUNTED) != 0) {
            box.unread++;
        }
    }

    private static MessageContent decode(MessageContent content) {
        try {
            return content.getClass().getConstructor(byte[].class).newInstance((Object) content.encode());
        } catch (Exception e) {
            return content;
        }
    }

    static synchronized List<Message> messages(String user, Conversation.ConversationType type, String targetId) {
        return new ArrayList<>(box(user, type, targetId).messages);
    }

    static synchronized List<Conversation> conversations(String user) {
        List<Conversation> list = new ArrayList<>();
        Map<String, Box> boxes = BOXES.get(user);
        if (boxes != null) {
            for (Box box : boxes.values()) {
                if (!box.messages.isEmpty()) {
                    list.add(new Conversation(box.type, box.targetId, box.messages.get(box.messages.size() - 1), box.unread));
                }
            }
        }
        return list;
    }

    static synchronized int totalUnread(String user) {
        int total = 0;
        Map<String, Box> boxes = BOXES.get(user);
        if (boxes != null) {
            for (Box box : boxes.values()) {
                total += box.unread;
            }
        }
        return total;
    }

    static synchronized void clearUnread(String user, Conversation.ConversationType type, String targetId) {
        box(user, type, targetId).unread = 0;
    }

    private static Box box(String user, Conversation.ConversationType type, String targetId) {
        Map<String, Box> boxes = BOXES.get(user);
        if (boxes == null) {
            boxes = new LinkedHashMap<>();
            BOXES.put(user, boxes);
        }
        String key = type.getName() + "/" + targetId;
        Box box = boxes.get(key);
        if (box == null) {
            box = new Box(type, targetId);
            boxes.put(key, box);
        }
        return box;
    }

    private static final class Box {
        final Conversation.ConversationType type;
        final String targetId;
        final List<Message> messages = new ArrayList<>();
        int unread;

        Box(Conversation.ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }
    }
}
