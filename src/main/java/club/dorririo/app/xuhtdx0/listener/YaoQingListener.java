package club.dorririo.app.xuhtdx0.listener;

/**
 * Receives yaoQingMa as a single string.
 */
public interface YaoQingListener {
    void yaoqing(String yaoQingMa);
}
