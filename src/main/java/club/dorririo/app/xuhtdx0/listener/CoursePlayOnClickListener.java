package club.dorririo.app.xuhtdx0.listener;

import club.dorririo.app.xuhtdx0.bean.home.ClassListBean;

/**
 * Hands over the whole ChildBean of the chosen lesson, not just an id.
 */
public interface CoursePlayOnClickListener {
    void onClick(ClassListBean.DataBean.ChildBean child);
}
