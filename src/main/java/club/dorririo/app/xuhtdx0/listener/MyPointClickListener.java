/*
 * Two callbacks keyed by position: showPoint and clearMsgPoint.
 */
package club.dorririo.app.xuhtdx0.listener;

public interface MyPointClickListener {
    void showPoint(int position);

    void clearMsgPoint(int position);
}
