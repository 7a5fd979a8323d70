/*
 * Shows parking lots as markers on an AMap. Each marker icon is rendered from an inflated layout:
 * a blue image with no label when the lot's EntOid is empty, otherwise a red image with a 空闲:
 * free-place count. addToMap builds the markers, attaches each lot to its marker, and keeps the
 * markers in mPoiMarks. removeFromMap and removeOtherMarkers take markers off the map from that
 * list, and zoomToSpan fits the camera to every lot. getBitmapDescriptor and getMyBitmap build
 * bitmap icons that follow the same blue/red rule.
 */
package com.up.uparking.util.map.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.up.common.utils.image.ImageUtil;
import com.up.common.utils.string.StringUtil;
import com.up.uparking.R;
import com.up.uparking.bll.parking.bean.AroundParkingLotInfo;

import java.util.ArrayList;
import java.util.List;

public class ParkingLotPoiOverlay {
    private AMap mamap;
    private List<AroundParkingLotInfo> mPois;
    private ArrayList<Marker> mPoiMarks = new ArrayList<>();
    private Context mcontext;

    public ParkingLotPoiOverlay(Context context, AMap amap, List<AroundParkingLotInfo> pois) {
        mcontext = context;
        mamap = amap;
        mPois = pois;
    }

    /**
     * 添加Marker到地图中。
     */
    public void addToMap() {
        for (int i = 0; i < mPois.size(); i++) {
            // Any exception while building the options, including one raised while inflating the
            // marker view, makes getMarkerOptions return null, and that lot gets no marker.
            if (getMarkerOptions(i) != null) {
                Marker marker = mamap.addMarker(getMarkerOptions(i));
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
     * Removes from the map every marker whose attached lot has a different gate oid and leaves the
     * matching ones. The removed markers stay in mPoiMarks, so removeFromMap and getPoiIndex still
     * iterate over them.
     */
    public void removeOtherMarkers(String parkGateOid) {
        for (Marker mark : mPoiMarks) {
            if (mark.getObject() != null) {
                AroundParkingLotInfo aroundParkingLotInfo = (AroundParkingLotInfo) mark.getObject();
                // A null parkGateOid equals no lot's gate oid, so every marker that carries a lot
                // is removed.
                if (aroundParkingLotInfo != null && !aroundParkingLotInfo.getParkGateOid().equals(parkGateOid))
                    mark.remove();
            }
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
            LatLngBounds bounds = getLatLngBounds();
            // 100 is the padding in pixels around the bounds. Unlike the grab overlay, every lot
            // counts here and no points are thinned first.
            mamap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
        }
    }

    private LatLngBounds getLatLngBounds() {
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (int i = 0; i < mPois.size(); i++) {
            b.include(new LatLng(mPois.get(i).getParkGateLat(),
                    mPois.get(i).getParkGateLon()));
        }
        return b.build();
    }

    private MarkerOptions getMarkerOptions(int index) {
        try {
            return new MarkerOptions()
                    .position(
                            new LatLng(mPois.get(index).getParkGateLat(),
                                    mPois.get(index).getParkGateLon()))
                    .icon(BitmapDescriptorFactory.fromView(getMyView(mPois.get(index))));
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
        return -1;
    }

    /**
     * 返回第index的poi的信息。
     */
    public AroundParkingLotInfo getPoiItem(int index) {
        if (index >= 0 && index < mPois.size()) {
            return mPois.get(index);
        }
        return null;
    }

    protected BitmapDescriptor getBitmapDescriptor(AroundParkingLotInfo result) {
        BitmapDescriptor mBulider = null;
        if (result != null) {
            // An empty EntOid selects the blue image and any other value selects the red one; a
            // null lot yields a null descriptor.
            if(StringUtil.isEmpty(result.getEntOid())) {
                mBulider = BitmapDescriptorFactory.fromBitmap(BitmapFactory
                        .decodeResource(mcontext.getResources(), R.drawable.u_map_blue_line));
            }else{
                mBulider = BitmapDescriptorFactory.fromBitmap(BitmapFactory
                        .decodeResource(mcontext.getResources(), R.drawable.u_map_red_line));
            }
        }
        return mBulider;

    }

    protected Bitmap getMyBitmap(AroundParkingLotInfo result) {
        BitmapDescriptor descriptor = null;
        Bitmap mBulider = null;
        if (result != null) {
            if(StringUtil.isEmpty(result.getEntOid())){
                descriptor = BitmapDescriptorFactory.fromResource(R.drawable.u_map_blue_line);
                // The blue case returns the resource bitmap as it is, with no text drawn on it.
                mBulider = descriptor.getBitmap();
            }else {
                descriptor = BitmapDescriptorFactory.fromResource(R.drawable.u_map_red_line);
                Bitmap bmp = descriptor.getBitmap();
                // A Canvas can draw only on a mutable bitmap, so the red image is copied as a
                // mutable ARGB_8888 bitmap before the free-place count is drawn on it.
                mBulider = bmp.copy(Bitmap.Config.ARGB_8888, true);
                Canvas canvas = new Canvas(mBulider);
                TextPaint textPaint = new TextPaint();
                textPaint.setAntiAlias(true);
                // The text size is in pixels.
                textPaint.setTextSize(22);
                textPaint.setColor(ImageUtil.getColor(mcontext, R.color.u_blue));
                canvas.drawText("" + result.getLeftPlace(), 0, 0, textPaint);
            }
        }
        return mBulider;
    }

    protected View getMyView(AroundParkingLotInfo result) {
        // Inflated with no parent, so the view stands alone and can be rendered into the marker
        // icon.
        View otherView = View.inflate(mcontext, R.layout.mapmarker_item,
                null);
        TextView txtVal = (TextView) otherView.findViewById(R.id.txt_val);
        ImageView imgMarker = (ImageView) otherView.findViewById(R.id.img_marker);
        // A null lot returns null even though the view has already been inflated.
        if (result != null) {
            if (StringUtil.isEmpty(result.getEntOid())) {
                imgMarker.setBackgroundResource(R.drawable.u_map_blue_line);
                txtVal.setText("");
                // GONE keeps the empty label from taking up space, so the marker shows only the
                // image.
                txtVal.setVisibility(View.GONE);
            } else {
                imgMarker.setBackgroundResource(R.drawable.u_map_red_line);
                txtVal.setVisibility(View.VISIBLE);
                // For example, a lot with 5 places left shows 空闲:5.
                txtVal.setText("空闲:" + result.getLeftPlace());
            }
        } else {
            return null;
        }
        return otherView;
    }
}
