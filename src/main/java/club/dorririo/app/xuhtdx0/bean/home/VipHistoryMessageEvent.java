package club.dorririo.app.xuhtdx0.bean.home;

/**
 * EventBus event carrying one text message.
 */
public class VipHistoryMessageEvent {

    private String message;

    public VipHistoryMessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
