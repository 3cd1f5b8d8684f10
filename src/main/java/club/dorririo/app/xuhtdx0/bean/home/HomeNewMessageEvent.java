package club.dorririo.app.xuhtdx0.bean.home;

/**
 * EventBus event with no fields: its class alone carries the meaning.
 */
public class HomeNewMessageEvent {

    public HomeNewMessageEvent() {
    }
}
