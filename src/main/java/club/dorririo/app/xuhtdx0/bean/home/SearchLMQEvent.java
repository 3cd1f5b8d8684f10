package club.dorririo.app.xuhtdx0.bean.home;

/**
 * EventBus event carrying a search key.
 */
public class SearchLMQEvent {

    private String key;

    public SearchLMQEvent(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
