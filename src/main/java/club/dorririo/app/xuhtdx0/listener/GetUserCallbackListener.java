/*
 * Single callback that hands a UserInfo object to its implementer.
 */
package club.dorririo.app.xuhtdx0.listener;

import club.dorririo.app.xuhtdx0.bean.home.UserInfo;

public interface GetUserCallbackListener {
    void getUser(UserInfo infoBean);
}
