/*
 * Item callbacks for a click, xiazai, delete with a View, and zan, which are
 * MyItemCallbackListener's methods without fenxiang.
 */
package club.dorririo.app.xuhtdx0.listener;

import android.view.View;

public interface MyLMQItemCallbackListener {
    void onOnItemClick(int position);

    void xiazai(int position, String imgUrl, int type);

    void delete(View cover, int position);

    void zan(int position, String publishId, int type);
}
