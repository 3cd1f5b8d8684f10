package club.dorririo.app.xuhtdx0.bean.home;

/**
 * EventBus event carrying a search key.
 */
public class SearchEvent {

    private String key;

    public SearchEvent(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
