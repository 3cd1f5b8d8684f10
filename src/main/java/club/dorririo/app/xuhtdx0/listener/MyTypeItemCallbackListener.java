package club.dorririo.app.xuhtdx0.listener;

/**
 * isPlaceholder is an int flag passed alongside the position.
 */
public interface MyTypeItemCallbackListener {

    void onItemCallBack(int position, int isPlaceholder);

    void onItemToPosition(int position);
}
