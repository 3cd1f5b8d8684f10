/*
 * Two no-argument callbacks, wexin and app.
 */
package club.dorririo.app.xuhtdx0.listener;

public interface MyYaoQingClickListener {
    void wexin();

    void app();
}
