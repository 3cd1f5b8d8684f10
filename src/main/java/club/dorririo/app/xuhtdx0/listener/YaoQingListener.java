package club.dorririo.app.xuhtdx0.listener;

/**
 * Receives the invited phone number as a single string.
 */
public interface YaoQingListener {
    void yaoqing(String phone);
}
