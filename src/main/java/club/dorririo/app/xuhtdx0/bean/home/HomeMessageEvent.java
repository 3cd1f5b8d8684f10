package club.dorririo.app.xuhtdx0.bean.home;

/**
 * EventBus event carrying one text message.
 */
public class HomeMessageEvent {

    private String message;

    public HomeMessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
