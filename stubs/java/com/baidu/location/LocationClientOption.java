// Stand-in for the Baidu location SDK (com.baidu.location, a device/online location service on native
// libraries; not served).
// The options are kept for the chain; the stand-in's one answer does not depend on them.
package com.baidu.location;

public class LocationClientOption {
    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setIsNeedLocationPoiList(boolean need) {
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }

    public void setIsNeedAddress(boolean need) {
    }
}
