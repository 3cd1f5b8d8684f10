/*
 * Callback that hands an id and a buweiName pair to its implementer.
 */
package club.dorririo.app.xuhtdx0.listener;

public interface BuWeiOnClickListener {
    void onClick(String id, String buweiName);
}
