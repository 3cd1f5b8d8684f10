package club.dorririo.app.xuhtdx0.bean.home;

/**
 * EventBus event carrying one text message.
 */
public class MessageEvent {

    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
