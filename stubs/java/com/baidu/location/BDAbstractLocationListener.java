// Stand-in for the Baidu location SDK (com.baidu.location, a device/online location service on native
// libraries; not served).
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
