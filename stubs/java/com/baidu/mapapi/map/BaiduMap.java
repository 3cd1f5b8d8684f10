// Stand-in for the Baidu map SDK (com.baidu.mapapi, an online map service on native libraries; not served).
// The map of a MapView. With no map tiles here, it keeps the status it is given; a marker shows as its
// icon and an info window as its view, both in the middle of the MapView (a marker's place on a map
// can't be drawn without the map). Gestures can't move this map, so the status listener is not called.
package com.baidu.mapapi.map;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class BaiduMap {
    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final MapView mapView;
    private MapStatus status = new MapStatus.Builder().build();
    private boolean myLocationEnabled;
    private OnMapStatusChangeListener statusListener;
    private View infoWindowView;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = update.status;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void addOverlay(MarkerOptions options) {
        if (options.icon == null) {
            return;
        }
        ImageView marker = new ImageView(mapView.getContext());
        marker.setImageResource(options.icon.resourceId);
        mapView.addView(marker, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        if (infoWindowView != null) {
            mapView.removeView(infoWindowView);
        }
        infoWindowView = infoWindow.view;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        lp.topMargin = 2 * infoWindow.yOffset;
        mapView.addView(infoWindowView, lp);
    }
}
