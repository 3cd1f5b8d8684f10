// Stand-in for com.next.easynavigation.view.EasyNavigationBar (EasyNavigationBar, not served). The app
// uses its own tab bar, ui.view.EasyNavigationBar2, which takes this library's tab listener; only the
// listener is called here.
package com.next.easynavigation.view;

import android.view.View;

public class EasyNavigationBar {
    public interface OnTabClickListener {
        /** Returns true when the tap is handled and the tab must not switch. */
        boolean onTabClickEvent(View view, int position);
    }

    private EasyNavigationBar() {
    }
}
