/*
 * Two no-argument callbacks, delete and setDefault, for the implementer to handle.
 */
package club.dorririo.app.xuhtdx0.listener;

public interface MyCallbackListener {
    void delete();

    void setDefault();
}
