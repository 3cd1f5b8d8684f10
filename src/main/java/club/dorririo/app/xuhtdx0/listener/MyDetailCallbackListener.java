/*
 * Two no-argument callbacks, photograph and album, each for the implementer to handle.
 */
package club.dorririo.app.xuhtdx0.listener;

public interface MyDetailCallbackListener {
    void photograph();

    void album();
}
