/*
 * Click callback that passes the View along with an int type and two more ints, pro and city.
 */
package club.dorririo.app.xuhtdx0.listener;

import android.view.View;

public interface OnCityViewClick {
    void onClick(View view, int type, int pro, int city);
}
