/*
 * Lets the user pick a place on a Baidu map and hands it back to the caller as the activity
 * result. When the first location fix arrives, the map is centred on it and reverse geocoding
 * fills the list with nearby POIs. Panning the map or clearing the search box repeats that lookup,
 * and typing a keyword replaces the list with suggestion-search hits in the located city. Tapping
 * a row re-centres the map and records that row's name, address and coordinates. The confirm
 * button then returns those values together with province, city and area as string extras.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.BaiDuListAdapter;
import club.dorririo.app.xuhtdx0.bean.home.BaiDuAllBean;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择百度地图页面
 */

public class BaiDuMapActivity extends BaseActivity {

    /**
     * Called first from BaseActivity.onCreate, so every view, the layout manager and the adapter
     * exist before initView touches them. mList is the same list object the adapter was built
     * with, and each later change is followed by mAdapter.refresh(mList).
     */
    @Override
    protected void loadContentView() {
        mContext = this;
        //在使用SDK各组件之前初始化context信息，传入ApplicationContext
        //注意该方法要再setContentView方法之前实现
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_baidu_map);
        initTitlebar("",R.mipmap.nav_btn_back,0,"确定");
        searchET = (EditText) findViewById(R.id.search_address);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mMapView = (MapView) findViewById(R.id.bmapView1);
        mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);
        //关闭条目变化动画
        ((DefaultItemAnimator)mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Position indexes straight into mList, so the row order the adapter shows must match
        // mList's order.
        mAdapter = new BaiDuListAdapter(BaiDuMapActivity.this, mList, new MyOnItemCallBackListener() {
            @Override
            public void onItemLongCallBack(int position) { }

            @Override
            public void onItemCallBack(int position) {
                // Rows with status 1 come from reverse-geocode POIs and only carry a PoiInfo,
                // while status-2 rows come from suggestions and only carry a SuggestionInfo. The
                // branch therefore picks the getter that was filled in.
                if(mList.get(position).getStatus()==1) {
                    //点击上面定位点，将此点设置为中心点
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(new LatLng(mList.get(position).getPoiInfo().location.latitude, mList.get(position).getPoiInfo().location.longitude))
                            .zoom(18.0f);
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

                    name=mList.get(position).getPoiInfo().name;
                    address=mList.get(position).getPoiInfo().address;
                    // Coordinates are kept as text, so 39.915 becomes "39.915", which matches the
                    // string extras sent on confirm.
                    latitude=mList.get(position).getPoiInfo().getLocation().latitude+"";
                    longitude=mList.get(position).getPoiInfo().getLocation().longitude+"";
                }else{
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(new LatLng(mList.get(position).getSuggestionInfo().getPt().latitude, mList.get(position).getSuggestionInfo().getPt().longitude))
                            .zoom(18.0f);
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

                    // A suggestion has no POI name, so its keyword text is used as the name.
                    name=mList.get(position).getSuggestionInfo().key;
                    address=mList.get(position).getSuggestionInfo().address;
                    latitude=mList.get(position).getSuggestionInfo().getPt().latitude+"";
                    longitude=mList.get(position).getSuggestionInfo().getPt().longitude+"";
                }
                //设置状态
                for(BaiDuAllBean baiDuAllBean:mList){
                    baiDuAllBean.setSel(false);
                }
                // Every row was cleared just above, so after this line only the tapped row is
                // selected.
                mList.get(position).setSel(true);
                mAdapter.refresh(mList);
            }

        });
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Runs after loadContentView, so mMapView is already bound. Nothing fills the list until the
     * location client delivers its first fix.
     */
    @Override
    protected void initView() {
        geoCoder = GeoCoder.newInstance();
        // 初始化建议检索模块
        mSuggestionSearch = SuggestionSearch.newInstance();
        // 获取地图
        mBaiduMap = mMapView.getMap();
        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);

        // The client is used once: it is started here and stopped inside onReceiveLocation after
        // the first fix.
        mLocationClient = new LocationClient(this);
        //通过LocationClientOption设置LocationClient相关参数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        // bd09ll asks for latitude and longitude in Baidu's own coordinate system.
        option.setCoorType("bd09ll"); // 设置坐标类型
        //*********如需周边地点，启用如下代码*************
        option.setIsNeedLocationPoiList(true);
        //*********如需位置描述，启用如下代码*************
        option.setIsNeedLocationDescribe(true);
        //*********使用逆地址编码需启用如下代码*************
        option.setIsNeedAddress(true);
        //需将配置好的LocationClientOption对象，通过setLocOption方法传递给LocationClient对象使用
        mLocationClient.setLocOption(option);
        // One listener object handles both location fixes and reverse-geocode results. It is
        // attached to geoCoder only inside onReceiveLocation.
        MyLocationListener myListener = new MyLocationListener();
        //注册监听函数
        mLocationClient.registerLocationListener(myListener);
        // The fix arrives asynchronously in MyLocationListener.onReceiveLocation.
        mLocationClient.start();

        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            // When a pan or zoom ends, the new map centre is reverse geocoded. The POI list around
            // it reaches onGetReverseGeoCodeResult once that listener has been set.
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                LatLng point = mapStatus.target;
                //反Geo搜索
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(point));
            }

        });
        // 添加SuggestionResult监听
        OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
            // The list is cleared first, so it shows only these suggestions, and a null result
            // leaves it empty. Hits without a point or address are dropped because onItemCallBack
            // reads both.
            @Override
            public void onGetSuggestionResult(SuggestionResult res) {
                // 获取在线建议检索结果
                mList.clear();
                if(res.getAllSuggestions()!=null)
                for(SuggestionResult.SuggestionInfo info:res.getAllSuggestions()){
                    BaiDuAllBean baiDuAllBean = new BaiDuAllBean();
                    baiDuAllBean.setSuggestionInfo(info);
                    baiDuAllBean.setStatus(2);
                    baiDuAllBean.setSel(false);
                    if(info.getPt()!=null&&info.getAddress()!=null){
                        mList.add(baiDuAllBean);
                    }
                }
                mAdapter.refresh(mList);
            }
        };
        // 设置建议查询的结果监听
        mSuggestionSearch.setOnGetSuggestionResultListener(listener);

        //输入框
        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Until the first fix both the search city and the fallback point are unknown, so
                // text typed before then triggers no lookup.
                if(mLocation==null){
                    return;
                }
                // Example: typing "cafe" searches suggestions in mLocation's city. Clearing the
                // box geocodes the device position again, which brings back the nearby POI list.
                if(!s.toString().equals("")){
                    Log.i("retrofit123", "检索城市："+mLocation.getCity()+"  ");
                    mSuggestionSearch.requestSuggestion((new SuggestionSearchOption()).city(mLocation.getCity()).keyword(s.toString()));
                }else{
                    ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
                    reverseGeoCodeOption.location(new LatLng(mLocation.getLatitude(),mLocation.getLongitude()));
                    //反Geo搜索，结果由已注册监听的geoCoder回填列表
                    geoCoder.reverseGeoCode(reverseGeoCodeOption);
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * img_left and tv_right receive clicks because initTitlebar wired them, with a back icon and
     * the "确定" text.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.tv_right:
                Intent intent = new Intent();
                // Each value is turned into a String by concatenation. A field never set since
                // creation sends "", and a null one sends the text "null".
                intent.putExtra("name",""+name);
                intent.putExtra("province",""+province);
                intent.putExtra("city",""+city);
                intent.putExtra("area",""+area);
                intent.putExtra("address",""+address);
                intent.putExtra("latitude",""+latitude);
                intent.putExtra("longitude",""+longitude);
                setResult(Activity.RESULT_OK,intent);
                finish();
                break;
        }
    }

    //定位以及反逆地址解析监听器
    public class MyLocationListener extends BDAbstractLocationListener implements OnGetGeoCoderResultListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //mapView 销毁后不在处理新接收的位置
            if (location == null || mMapView == null){
                return;
            }
            Log.i("retrofit123", "经度："+location.getLongitude()+"  纬度： "+location.getLatitude());
            Log.i("retrofit123", "地址："+location.getAddress().address);
            Log.i("retrofit123", "地址："+location.getAddrStr());
            Log.i("retrofit123", location.getAddress().province +"   "+location.getAddress().city
                    +"   "+location.getAddress().country+"   "+location.getAddress().district+"   "
                    +location.getAddress().street+"   "+location.getAddress().town);
            // These values come from the fix, and each later reverse-geocode result overwrites
            // them.
            province=location.getAddress().province;
            city=location.getAddress().city;
            area=location.getAddress().district;
            mLocation = location;
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()))
                    .zoom(18.0f);
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

            ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
            reverseGeoCodeOption.location(new LatLng(mLocation.getLatitude(),mLocation.getLongitude()));
            // The geocoder gets its result listener here, so its reverse lookups report back only
            // from this point on. The location client is stopped right after the request.
            geoCoder.setOnGetGeoCodeResultListener(this);
            //反Geo搜索
            geoCoder.reverseGeoCode(reverseGeoCodeOption);
            //关闭定位
            mLocationClient.stop();
        }


        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

        }

        /**
         * Replaces the whole list with the returned POIs as unselected status-1 rows. If the
         * result or its POI list is null, the current list stays as it is. Province, city and area
         * are reassigned on every loop pass with the same address detail.
         */
        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            // 获取反向地理编码结果
            if(reverseGeoCodeResult!=null&&reverseGeoCodeResult.getPoiList()!=null){
                mList.clear();
                for(PoiInfo poiInfo:reverseGeoCodeResult.getPoiList()){
                    BaiDuAllBean baiDuAllBean = new BaiDuAllBean();
                    baiDuAllBean.setPoiInfo(poiInfo);
                    baiDuAllBean.setStatus(1);
                    baiDuAllBean.setSel(false);
                    mList.add(baiDuAllBean);
                    province = reverseGeoCodeResult.getAddressDetail().province;
                    city = reverseGeoCodeResult.getAddressDetail().city;
                    area = reverseGeoCodeResult.getAddressDetail().district;
                }
                mAdapter.refresh(mList);
            }
        }
    }

    /**
     * The MapView must receive the activity's lifecycle calls to run its own rendering.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 在activity执行onResume时必须调用mMapView. onResume ()
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 在activity执行onPause时必须调用mMapView. onPause ()
        mMapView.onPause();
    }

    /**
     * Stops location and releases the map, suggestion search and geocoder before the superclass
     * call. Nulling mMapView makes any late fix return early.
     */
    @Override
    protected void onDestroy() {
        // 在activity执行onDestroy时必须释放百度定位SDK资源
        mLocationClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mSuggestionSearch.destroy();
        geoCoder.destroy();
        mMapView = null;
        super.onDestroy();
    }



    // 用于显示地图的控件对象
    MapView mMapView;
    BaiduMap mBaiduMap;
    //声明LocationClient类
    LocationClient mLocationClient;

    //创建对象，主要用于搜索，正向地理编码，反向地理编码；
    //地理编码：将地址解析成对应的坐标点，通过GeoCodeResultListener监听，实现正反地址解析；
    GeoCoder geoCoder;
    //在线建议检索
    SuggestionSearch mSuggestionSearch;



    /**
     * These hold the confirm output. They start as "" and are filled by row taps, the first fix
     * and reverse-geocode results.
     */
    String name="";
    String province="";
    String city="";
    String area="";
    String address="";
    String latitude="";
    String longitude="";


    RecyclerView mRecyclerView;
    BaiDuListAdapter mAdapter;
    List<BaiDuAllBean> mList = new ArrayList<>();
    LinearLayoutManager mLayoutManager;
    /**
     * Stays null until the first fix, and afterTextChanged returns early while it is null.
     */
    BDLocation mLocation;
    EditText searchET;

}
