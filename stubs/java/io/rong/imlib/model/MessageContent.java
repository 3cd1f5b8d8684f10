package io.rong.imlib.model;

import android.os.Parcelable;

/**
 * Stand-in for RongCloud's message content base (see io.rong.imkit.RongIM). A subclass carries a
 * MessageTag, encodes itself with encode(), and is rebuilt on the receiving side through its
 * constructor taking those bytes.
 */
public abstract class MessageContent implements Parcelable {
    public abstract byte[] encode();
}
