// Stand-in for the Baidu map SDK (com.baidu.mapapi, an online map service on native libraries; not served).
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
