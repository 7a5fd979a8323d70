/*
 * Screen whose single TextView shows progress and doubles as a retry button while it gathers a
 * location and nearby neighbourhood names. Control runs askPermission, then a one-shot AMap fix in
 * startLocation, then a POI search from onLocationChanged, and finally onPoiSearched, which
 * filters the results and starts the upload screen. mlocationClient is set only while a fix is
 * pending and locationInfo only after a good fix, and onClick uses both to decide whether a retry
 * is allowed.
 */
package com.up.uparking.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.up.uparking.bll.parking.bean.LocationInfo;
import com.up.uparking.util.map.FormulaUtil;

import java.util.ArrayList;

import io.reactivex.functions.Consumer;

/**
 * The operator's first step after signing in: takes a location fix, looks up the neighbourhoods
 * (小区) around it, and hands both to ParkingLotUploadActivity as "locationInfo" and "discList".
 */
public class ParkingLotCollectActivity extends BaseActivity implements AMapLocationListener,
        PoiSearch.OnPoiSearchListener {

    /** Neighbourhoods farther than this from the fix are not offered. */
    private static final int AROUND_METERS = 1000;

    private TextView txt_tip;
    private AMapLocationClient mlocationClient;
    /**
     * Also read by onPoiSearched for the distance check, so the search must only start after it is
     * filled.
     */
    private LocationInfo locationInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        txt_tip = new TextView(this);
        txt_tip.setGravity(Gravity.CENTER);
        txt_tip.setOnClickListener(this);
        setContentView(txt_tip);
        askPermission();
    }

    @Override
    public void onClick(View v) {
        // After a failed fix, tapping the screen tries again.
        if (v == txt_tip && mlocationClient == null && locationInfo == null) {
            askPermission();
        }
    }

    private void askPermission() {
        txt_tip.setText("正在定位,请稍候...");
        // The subscriber gets true only if both location permissions are granted.
        new RxPermissions(this)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            startLocation();
                        } else {
                            txt_tip.setText("定位权限被拒绝~\n\n点击重试");
                        }
                    }
                });
    }

    private void startLocation() {
        mlocationClient = new AMapLocationClient(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // One-shot mode, so onLocationChanged is expected to fire once per start.
        option.setOnceLocation(true);
        mlocationClient.setLocationOption(option);
        mlocationClient.setLocationListener(this);
        mlocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A callback arriving after the client was released is ignored.
        if (amapLocation == null || mlocationClient == null) {
            return;
        }
        // The client is released before the error check so a failure leaves mlocationClient null
        // and a tap can start over.
        mlocationClient.stopLocation();
        mlocationClient.onDestroy();
        mlocationClient = null;
        if (amapLocation.getErrorCode() != 0) {
            txt_tip.setText("定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo()
                    + "\n\n点击重试");
            return;
        }
        locationInfo = new LocationInfo();
        locationInfo.setCarportLat(amapLocation.getLatitude());
        locationInfo.setCarportLon(amapLocation.getLongitude());
        locationInfo.setCarportPrecision(amapLocation.getAccuracy());
        locationInfo.setCarportMapName(amapLocation.getPoiName());
        locationInfo.setCarportProvince(amapLocation.getProvince());
        locationInfo.setCarportCity(amapLocation.getCity());
        locationInfo.setCarportArea(amapLocation.getDistrict());
        locationInfo.setCarportStreet(amapLocation.getAddress());

        txt_tip.setText("正在检索周边小区...");
        // Keyword 小区 within the fix's city, narrowed by a 1000 m circle around the fix.
        PoiSearch.Query query = new PoiSearch.Query("小区", "", amapLocation.getCity());
        // A single page of at most 30 results is requested; no further pages are fetched.
        query.setPageSize(30);
        query.setPageNum(0);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setBound(new PoiSearch.SearchBound(
                new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude()), AROUND_METERS));
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Without any neighbourhood the upload screen asks for the name to be typed in.
        ArrayList<String> discList = new ArrayList<String>();
        // A failed search still continues, with an empty list.
        if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null && result.getPois() != null) {
            for (PoiItem item : result.getPois()) {
                // Distance is recomputed from the fix to each POI; besides the range check,
                // repeated titles are dropped, e.g. two results with the same title yield one
                // name, kept in result order.
                double meters = FormulaUtil.getDistanceMeter(locationInfo.getCarportLon(), locationInfo.getCarportLat(),
                        item.getLatLonPoint().getLongitude(), item.getLatLonPoint().getLatitude());
                if (meters <= AROUND_METERS && !discList.contains(item.getTitle())) {
                    discList.add(item.getTitle());
                }
            }
        }
        Intent intent = new Intent(this, ParkingLotUploadActivity.class);
        intent.putExtra("locationInfo", locationInfo);
        intent.putStringArrayListExtra("discList", discList);
        // This screen is not finished, so going back returns to it with the searching text still
        // shown.
        startActivity(intent);
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int rCode) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a fix still pending when the screen closes, so no callback reaches a destroyed
        // activity.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
    }
}
