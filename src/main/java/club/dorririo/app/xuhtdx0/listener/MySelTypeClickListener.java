/*
 * Selection callback that passes a PublishTypeBean ChildrenBean to its implementer.
 */
package club.dorririo.app.xuhtdx0.listener;

import club.dorririo.app.xuhtdx0.bean.home.PublishTypeBean;

public interface MySelTypeClickListener {
    void sel(PublishTypeBean.DataBean.ChildrenBean childrenBean);
}
