/*
 * Two callbacks, wx and dh, and each passes one string value.
 */
package club.dorririo.app.xuhtdx0.listener;

public interface MyHomeSiYuClickListener {
    void wx(String wx);

    void dh(String dh);
}
