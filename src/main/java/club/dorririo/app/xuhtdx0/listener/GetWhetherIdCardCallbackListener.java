package club.dorririo.app.xuhtdx0.listener;

/**
 * Reports status as an int together with the server's message in one call.
 */
public interface GetWhetherIdCardCallbackListener {
    void getUserWhetherIdCard(int status,String msg);
}
