package club.dorririo.app.xuhtdx0.listener;

/**
 * is_show arrives as an int, not a boolean.
 */
public interface ShuiyinListener {
    void shuiyin(int is_show);
}
