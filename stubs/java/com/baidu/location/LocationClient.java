// Stand-in for the Baidu location SDK (com.baidu.location, a device/online location service on native
// libraries; not served).
// start() reports one location to the registered listeners, on the main thread: the one of the
// setting xuhtdx0.location, "latitude,longitude[,province,city,district,street]", or, without it, an
// empty location (0,0 and an empty address).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = settingLocation();
                for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    static BDLocation settingLocation() {
        String[] p = (System.getProperty("xuhtdx0.location", "") + ",,,,,,").split(",", -1);
        double latitude = 0;
        double longitude = 0;
        try {
            latitude = Double.parseDouble(p[0].trim());
            longitude = Double.parseDouble(p[1].trim());
        } catch (NumberFormatException e) {
            // no setting: the empty location
        }
        return new BDLocation(latitude, longitude, new Address(p[2].trim(), p[3].trim(), p[4].trim(), p[5].trim()));
    }
}
