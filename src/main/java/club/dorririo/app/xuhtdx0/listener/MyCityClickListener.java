/*
 * Click callback that hands over a whole CityJsonBean.CitiesListBean entry rather than a single
 * field.
 */
package club.dorririo.app.xuhtdx0.listener;

import club.dorririo.app.xuhtdx0.bean.home.CityJsonBean;

public interface MyCityClickListener {
    void onClick(CityJsonBean.CitiesListBean city);
}
