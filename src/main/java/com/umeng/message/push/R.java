package com.umeng.message.push;

public final class R {
  private R() {}

  public static final class id {
    public static final int u_push_notification_banner_image = 0x7f0a086e;
    public static final int u_push_notification_content = 0x7f0a086f;
    public static final int u_push_notification_icon = 0x7f0a0870;
    public static final int u_push_notification_title = 0x7f0a0871;
    public static final int u_push_notification_top = 0x7f0a0872;

    private id() {}
  }

  public static final class layout {
    public static final int upush_bar_image_notification = 0x7f0d02d5;
    public static final int upush_notification_banner = 0x7f0d02d6;

    private layout() {}
  }

  public static final class style {
    public static final int UPushNotifyActivity = 0x7f1201b1;

    private style() {}
  }
}
