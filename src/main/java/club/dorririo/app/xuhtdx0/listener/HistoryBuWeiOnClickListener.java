/*
 * Callback that receives an id and a buweiName, the same shape as BuWeiOnClickListener.
 */
package club.dorririo.app.xuhtdx0.listener;

public interface HistoryBuWeiOnClickListener {
    void onClick(String id,String buweiName);
}
