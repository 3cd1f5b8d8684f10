package club.dorririo.app.xuhtdx0.listener;

import club.dorririo.app.xuhtdx0.bean.home.ClassListBean;

/**
 * The parameter named publishId carries the whole ChildBean, not just an id.
 */
public interface CoursePlayOnClickListener {
    void onClick(ClassListBean.DataBean.ChildBean publishId);
}
