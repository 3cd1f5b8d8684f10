/*
 * Single no-argument callback, myRefresh, for the implementer to run.
 */
package club.dorririo.app.xuhtdx0.listener;

public interface MyRefreshCallbackListener {
    void myRefresh();
}
