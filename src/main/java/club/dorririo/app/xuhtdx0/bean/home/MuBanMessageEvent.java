package club.dorririo.app.xuhtdx0.bean.home;

/**
 * EventBus event carrying one text message.
 */
public class MuBanMessageEvent {

    private String message;

    public MuBanMessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
