package club.dorririo.app.xuhtdx0.bean.home;

/**
 * EventBus event carrying one text message.
 */
public class VipMessageEvent {

    private String message;

    public VipMessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
