/*
 * Click callback that passes a single int, isRead.
 */
package club.dorririo.app.xuhtdx0.listener;

public interface MySiYuClickListener {
    void onClick(int isRead);
}
