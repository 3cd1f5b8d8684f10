package io.rong.push;

/** Stand-in for RongCloud push's channel type (see io.rong.imkit.RongIM): only RongCloud's own channel. */
public enum PushType {
    RONG
}
