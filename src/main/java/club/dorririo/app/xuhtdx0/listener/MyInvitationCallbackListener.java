/*
 * Callback pair: call takes no argument, and prohibit takes an int type.
 */
package club.dorririo.app.xuhtdx0.listener;

public interface MyInvitationCallbackListener {
    void call();

    void prohibit(int type);
}
