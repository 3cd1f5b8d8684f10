package club.dorririo.app.xuhtdx0.bean.home;

/**
 * EventBus event carrying the end of the limited-time offer, in epoch milliseconds.
 */
public class XuFeiMessageEvent {

    private long message;

    public XuFeiMessageEvent(long message) {
        this.message = message;
    }

    public long getMessage() {
        return message;
    }
}
