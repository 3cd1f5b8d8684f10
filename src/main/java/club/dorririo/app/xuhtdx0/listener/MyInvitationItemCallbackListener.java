/*
 * Item callbacks for a tap and a long press by position, plus onItemSubCallBack, which receives a
 * whole InvitationBean RowsBean.
 */
package club.dorririo.app.xuhtdx0.listener;

import club.dorririo.app.xuhtdx0.bean.home.InvitationBean;

public interface MyInvitationItemCallbackListener {
    void onItemCallBack(int position);

    void onItemLongCallBack(int position);

    void onItemSubCallBack(InvitationBean.DataBean.RowsBean rowsBean);
}
