package club.dorririo.app.xuhtdx0.listener;

/**
 * Gives s together with page and total as ints in one callback.
 */
public interface HomeFaXianCallbackListener {
    void getinfo(String s, int page, int total);

}
