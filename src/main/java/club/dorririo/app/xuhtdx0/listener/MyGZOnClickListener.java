/*
 * Callback pair: onItemCallBack passes an item position, and mySetEnabled passes an enabled flag.
 */
package club.dorririo.app.xuhtdx0.listener;

public interface MyGZOnClickListener {
    void onItemCallBack(int position);

    void mySetEnabled(boolean isEnabled);
}
