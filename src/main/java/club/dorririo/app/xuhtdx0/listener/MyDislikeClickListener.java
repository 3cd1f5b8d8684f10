/*
 * Click callback that passes only a buweiName string.
 */
package club.dorririo.app.xuhtdx0.listener;

public interface MyDislikeClickListener {
    void onClick(String buweiName);
}
