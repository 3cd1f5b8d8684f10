package club.dorririo.app.xuhtdx0.bean.home;

/**
 * EventBus event asking the resources page to check the user's organisation or agent role again.
 */
public class ResouresEvent {

    private String message;

    public ResouresEvent(String message) {
        this.message = message;
    }
}
