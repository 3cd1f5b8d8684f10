package club.dorririo.app.xuhtdx0.listener;

/**
 * which is the chosen option as an int, 1 to 3.
 */
public interface ShuiyinListener {
    void shuiyin(int which);
}
