/*
 * Callback that passes a single boolean flag to shuaxin.
 */
package club.dorririo.app.xuhtdx0.listener;

public interface ShuaXinListener {
    void shuaxin(boolean flag);
}
