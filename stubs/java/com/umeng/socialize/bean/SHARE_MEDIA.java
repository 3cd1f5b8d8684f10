package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng share's platform list (share-core, not served): the two platforms the app
 * shares to.
 */
public enum SHARE_MEDIA {
    WEIXIN("微信"),
    WEIXIN_CIRCLE("朋友圈");

    private final String label;

    SHARE_MEDIA(String label) {
        this.label = label;
    }

    public String getName() {
        return name().toLowerCase();
    }

    /** The word shown for this platform on the share board. */
    public String toString() {
        return label;
    }
}
