/*
 * Places markers for a list of GrabUserInfo points on an AMap, can remove them again, and can move
 * the camera so the points fit in view. addToMap adds a marker for each point whose options can be
 * built, attaches the point to it, and records it in mPoiMarks in the order it was added.
 * getPoiIndex looks up a marker's position in that record, and getPoiItem reads a point by
 * position from the point list. zoomToSpan computes bounds from a thinned temporary copy of the
 * points and then puts the original list back.
 */
package com.up.uparking.util.map.overlay;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.up.uparking.R;
import com.up.uparking.bll.user.bean.GrabUserInfo;

import java.util.ArrayList;
import java.util.List;

public class GrabOrderPoiOverlay {
    private AMap mamap;
    private List<GrabUserInfo> mPois;
    /**
     * Markers in the order they were added; a point whose options failed to build has no entry
     * here, so positions follow only the points that got a marker.
     */
    private ArrayList<Marker> mPoiMarks = new ArrayList<>();
    private Context mcontext;

    public GrabOrderPoiOverlay(Context context, AMap amap, List<GrabUserInfo> pois) {
        mcontext = context;
        mamap = amap;
        mPois = pois;
    }

    /**
     * 添加Marker到地图中。
     */
    public void addToMap() {
        for (int i = 0; i < mPois.size(); i++) {
            // getMarkerOptions returns null when building the options throws, and such a point is
            // skipped with no marker.
            if (getMarkerOptions(i) != null) {
                Marker marker = mamap.addMarker(getMarkerOptions(i));
                // Attaching the point lets code that holds only the Marker read the point back
                // through getObject.
                marker.setObject(mPois.get(i));
                mPoiMarks.add(marker);
            }
        }
    }

    /**
     * 从地图上删除marker
     */
    public void removeFromMap() {
        for (Marker mark : mPoiMarks) {
            mark.remove();
        }
    }

    /**
     * 移动镜头到当前的视角。
     */
    public void zoomToSpan() {
        if (mPois != null && mPois.size() > 0) {
            if (mamap == null) {
                return;
            }
            // Drops points from a copy of mPois before the bounds are computed. The list that was
            // passed to the constructor is left as it was.
            List<GrabUserInfo> pois = mPois;
            mPois = new ArrayList<>(pois);
            calculatePois();

            LatLngBounds bounds = getLatLngBounds();
            // Putting the original reference back keeps addToMap and getPoiItem working on the
            // full, unthinned list.
            mPois = pois;
            // 18 is the padding in pixels kept between the bounds and the edges of the map view.
            mamap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 18));
        }
    }

    /**
     * 去除与前面的点纬度或经度相同的点
     */
    private void calculatePois() {
        // Example with points (30,120), (30,121), (31,122): the second has latitude 30, the same
        // as the first, so it is removed, and the third stays. The comparison uses exact double
        // equality. j-- is needed because remove shifts the next element down into index j.
        for (int i = 0; i < mPois.size(); i++) {
            double tempLatParse = mPois.get(i).getGrabParkLat();
            double tempLonParse = mPois.get(i).getGrabParkLon();
            for (int j = i + 1; j < mPois.size(); j++) {
                if ((mPois.get(j).getGrabParkLat() == tempLatParse)
                        || (mPois.get(j).getGrabParkLon() == tempLonParse)) {
                    mPois.remove(j);
                    j--;
                }
            }
        }
    }

    private LatLngBounds getLatLngBounds() {
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (int i = 0; i < mPois.size(); i++) {
            b.include(new LatLng(mPois.get(i).getGrabParkLat(),
                    mPois.get(i).getGrabParkLon()));
        }
        // Only reached with at least one point: zoomToSpan checks the size first, and the thinning
        // never removes the first point.
        return b.build();
    }

    private MarkerOptions getMarkerOptions(int index) {
        try {
            return new MarkerOptions()
                    .position(
                            new LatLng(mPois.get(index).getGrabParkLat(),
                                    mPois.get(index).getGrabParkLon()))
                    .icon(getBitmapDescriptor(mPois.get(index)));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 从marker中得到poi在list的位置。
     *
     * @param marker 一个标记的对象。
     * @return 返回该marker对应的poi在list的位置。
     */
    public int getPoiIndex(Marker marker) {
        for (int i = 0; i < mPoiMarks.size(); i++) {
            if (mPoiMarks.get(i).equals(marker)) {
                return i;
            }
        }
        // -1 when the marker is not in mPoiMarks, for example when this overlay did not create it.
        return -1;
    }

    /**
     * 返回第index的poi的信息。
     */
    public GrabUserInfo getPoiItem(int index) {
        if (index >= 0 && index < mPois.size()) {
            return mPois.get(index);
        }
        return null;
    }

    /**
     * Every non-null point gets the same red image, and a null point gives a null descriptor.
     */
    protected BitmapDescriptor getBitmapDescriptor(GrabUserInfo result) {
        BitmapDescriptor mBulider = null;
        if (result != null) {
            mBulider = BitmapDescriptorFactory.fromBitmap(BitmapFactory
                    .decodeResource(mcontext.getResources(), R.drawable.u_map_red_line));
        }
        return mBulider;

    }
}
