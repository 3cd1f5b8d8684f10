/*
 * Shows one shared location on a Baidu map and lets the user forward it. loadContentView
 * initializes the map SDK, sets the layout and reads name, address, latitude and longitude from
 * the launching intent. initView then centers the map on that point, adds a marker and shows an
 * info window with the name and address. Tapping the info window requests a short share URL for
 * the point; when it arrives, the URL is shared to the WEIXIN platform as a web link titled with
 * the name. The MapView is driven through onResume, onPause and onDestroy to follow the activity
 * lifecycle.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.share.LocationShareURLOption;
import com.baidu.mapapi.search.share.OnGetShareUrlResultListener;
import com.baidu.mapapi.search.share.ShareUrlResult;
import com.baidu.mapapi.search.share.ShareUrlSearch;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/***
 * 百度地图分享定位
 */
public class ShareBaiDuMapActivity extends BaseActivity {
    /**
     * Set in loadContentView and released in onDestroy; initView and the lifecycle methods rely on
     * it being non-null.
     */
    MapView mMapView;
    BaiduMap mBaiduMap;

    /**
     * These defaults are overwritten from intent extras in loadContentView, and a missing extra
     * leaves the field null rather than empty.
     */
    String name = "";
    String address = "";
    String latitude = "";
    String longitude = "";

    @Override
    protected void loadContentView() {
        mContext = this;
        //在使用SDK各组件之前初始化context信息，传入ApplicationContext
        //注意该方法要再setContentView方法之前实现
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_share_baidu_map);
        initTitlebar("定位地址", R.mipmap.nav_btn_back, 0, "");

        //获取地址信息
        name = getIntent().getStringExtra("name");
        address = getIntent().getStringExtra("address");
        // Latitude and longitude are kept as strings and parsed each time they are used, so both
        // extras must be present and numeric or Double.parseDouble throws.
        latitude = getIntent().getStringExtra("latitude");
        longitude = getIntent().getStringExtra("longitude");

        //获取地图控件引用
        mMapView = (MapView) findViewById(R.id.bmapView1);
    }

    @Override
    protected void initView() {
        mBaiduMap = mMapView.getMap();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);

        MapStatus.Builder builder = new MapStatus.Builder();
        // Zoom 18.0f centers the camera close in on the shared point.
        builder.target(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude))).zoom(18.0f);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        // The same point anchors the marker, the info window and the later share request.
        LatLng llA = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.location_ic);
        MarkerOptions options = new MarkerOptions().position(llA).icon(bitmap);
        mBaiduMap.addOverlay(options);

        // The view is inflated without a parent because InfoWindow takes a detached view.
        View view = LayoutInflater.from(this).inflate(R.layout.item_share_baidu_map, null);
        TextView nameTv = (TextView) view.findViewById(R.id.name);
        TextView addressTv = (TextView) view.findViewById(R.id.address);
        nameTv.setText(name);
        addressTv.setText(address);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The short-URL request is sent only when ActivityUtils.isFastClick() returns
                // true.
                if (ActivityUtils.isFastClick()){
                    // 发起短串分享请求
                    final ShareUrlSearch mShareUrlSearch = ShareUrlSearch.newInstance();
                    mShareUrlSearch.setOnGetShareUrlResultListener(new OnGetShareUrlResultListener() {
                        @Override
                        public void onGetLocationShareUrlResult(ShareUrlResult shareUrlResult) {
                            // 释放短串检索实例
                            mShareUrlSearch.destroy();
                            // 分享短串结果
                            if (shareUrlResult == null || shareUrlResult.error != SearchResult.ERRORNO.NO_ERROR) {
                                return;
                            }
                            String url = shareUrlResult.getUrl();
                            if (url == null) {
                                return;
                            }

                            Log.i("地址分享",url);


                            // The web card uses a bundled logo as thumbnail, the name as title and
                            // the address as description.
                            UMImage image = new UMImage(ShareBaiDuMapActivity.this, R.mipmap.fenxiang_logo);
                            UMWeb web = new UMWeb(url);
                            web.setTitle(name);//标题
                            web.setThumb(image);  //缩略图
                            web.setDescription(address);//描述
                            new ShareAction(ShareBaiDuMapActivity.this)
                                    .withMedia(web)
                                    .setPlatform(SHARE_MEDIA.WEIXIN)
                                    .setCallback(new UMShareListener() {
                                        @Override
                                        public void onStart(SHARE_MEDIA share_media) {

                                        }

                                        @Override
                                        public void onResult(SHARE_MEDIA share_media) {

                                        }

                                        @Override
                                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                                        }

                                        @Override
                                        public void onCancel(SHARE_MEDIA share_media) {

                                        }
                                    })
                                    .share();
                        }

                        // Only location share URLs are requested, so the POI and route callbacks
                        // are left empty.
                        @Override
                        public void onGetPoiDetailShareUrlResult(ShareUrlResult shareUrlResult) {

                        }

                        @Override
                        public void onGetRouteShareUrlResult(ShareUrlResult shareUrlResult) {
                        }
                    });
                    // 构造请求参数
                    mShareUrlSearch.requestLocationShareUrl((new LocationShareURLOption()).location(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude))).name(name).snippet(address));

                }
            }
        });
        // The -100 offset shifts the window vertically relative to llA so it sits apart from the
        // marker icon.
        InfoWindow infoWindow = new InfoWindow(view, llA, -100);
        mBaiduMap.showInfoWindow(infoWindow);

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        // Only the title bar's left button is handled; it closes the screen.
        if (view.getId() == R.id.img_left) {
            finish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Forwarding resume and pause keeps the map view's rendering in step with the activity.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);

        // The location layer is turned off before the map view is destroyed, and mMapView is
        // nulled afterwards, so nothing may use it past this point.
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }
}
