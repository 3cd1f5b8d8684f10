package club.dorririo.app.xuhtdx0.bean.home;

/**
 * EventBus event carrying one text message.
 */
public class PhoneMessageEvent {

    private String message;

    public PhoneMessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
