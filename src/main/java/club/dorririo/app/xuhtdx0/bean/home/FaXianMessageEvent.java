package club.dorririo.app.xuhtdx0.bean.home;

/**
 * EventBus event carrying one text message to the discovery page.
 */
public class FaXianMessageEvent {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
