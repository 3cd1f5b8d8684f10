/*
 * Single no-argument callback named out.
 */
package club.dorririo.app.xuhtdx0.listener;

public interface OutListener {
    void out();
}
