/*
 * Two no-argument callbacks, wexin and wexinCircle, which are the same names as two of
 * MyShareClickListener's methods.
 */
package club.dorririo.app.xuhtdx0.listener;

public interface MyWXShareClickListener {
    void wexin();

    void wexinCircle();
}
