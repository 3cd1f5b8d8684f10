package io.rong.push.notification;

/** Stand-in for RongCloud push's notification (see io.rong.imkit.RongIM): who it is from and its text. */
public class PushNotificationMessage {
    private final String targetId;
    private final String pushContent;

    public PushNotificationMessage(String targetId, String pushContent) {
        this.targetId = targetId;
        this.pushContent = pushContent;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getPushContent() {
        return pushContent;
    }
}
