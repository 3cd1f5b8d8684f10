package club.dorririo.app.xuhtdx0.listener;

/**
 * childPosition is the index of the tapped child within the group at position.
 */
public interface MyTypeItemCallbackListener {

    void onItemCallBack(int position, int childPosition);

    void onItemToPosition(int position);
}
