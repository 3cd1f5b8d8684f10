/*
 * Two no-argument callbacks, refuse and accept, one for each reply.
 */
package club.dorririo.app.xuhtdx0.listener;

public interface YaoQingReplyListener {
    void refuse();

    void accept();
}
