/*
 * Three no-argument share callbacks: wexin, wexinCircle and qCode.
 */
package club.dorririo.app.xuhtdx0.listener;

public interface MyShareClickListener {
    void wexin();

    void wexinCircle();

    void qCode();
}
