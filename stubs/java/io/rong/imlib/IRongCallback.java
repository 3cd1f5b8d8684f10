package io.rong.imlib;

import io.rong.imlib.model.Message;

/** Stand-in for RongCloud's send callbacks (see io.rong.imkit.RongIM). */
public interface IRongCallback {
    interface ISendMessageCallback {
        /** The message is stored in the sender's conversation. */
        void onAttached(Message message);

        /** The message reached the other user's conversation. */
        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }
}
