/*
 * Item callbacks for a tap and a long press, and each is given the position.
 */
package club.dorririo.app.xuhtdx0.listener;

public interface MyOnItemCallBackListener {

    void onItemCallBack(int position);

    void onItemLongCallBack(int position);
}
