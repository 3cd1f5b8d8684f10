/*
 * Item callbacks: a click by position, delete with the cover View, and xiazai, zan and fenxiang,
 * which carry positions, ids or urls and an int type.
 */
package club.dorririo.app.xuhtdx0.listener;

import android.view.View;

public interface MyItemCallbackListener {
    void onOnItemClick(int position);

    void xiazai(int position, String imgUrl, int type);

    void delete(View cover, int position);

    void zan(int position, String publishId, int type);

    void fenxiang(int posiiton, String publishId, String url, int type);
}
