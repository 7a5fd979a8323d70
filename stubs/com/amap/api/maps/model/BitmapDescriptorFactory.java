// Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.BitmapDescriptorFactory): makes
// marker images from a Bitmap, a drawable resource, a View (drawn into a Bitmap at its measured
// size) or a plain coloured pin (defaultMarker).
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

public final class BitmapDescriptorFactory {

    public static final float HUE_RED = 0.0f;
    public static final float HUE_GREEN = 120.0f;
    public static final float HUE_AZURE = 210.0f;

    /**
     * Context used to decode resource ids. The SDK is initialised by its map views; here the
     * stand-in map views (MapView, TextureMapView, AMapNaviView) set it when they are built.
     */
    static volatile Context context;

    private BitmapDescriptorFactory() {
    }

    /** Stand-in internal: called by the map views with their context. */
    public static void useContext(Context c) {
        if (c != null) {
            context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        }
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(bitmap);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }

    /** Draws the view at its wrap-content size. A view that measures to nothing gives null. */
    public static BitmapDescriptor fromView(View view) {
        if (view == null) {
            return null;
        }
        useContext(view.getContext());
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new BitmapDescriptor(bitmap);
    }

    /** A 40 x 60 px pin in the given hue (0-360), its tip at the bottom centre. */
    public static BitmapDescriptor defaultMarker(float hue) {
        int width = 40;
        int height = 60;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.HSVToColor(new float[] {((hue % 360) + 360) % 360, 0.9f, 0.9f}));
        Path pin = new Path();
        pin.moveTo(width / 2f, height);
        pin.lineTo(4, width / 2f + 6);
        pin.lineTo(width - 4, width / 2f + 6);
        pin.close();
        canvas.drawPath(pin, paint);
        canvas.drawCircle(width / 2f, width / 2f, width / 2f - 2, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(width / 2f, width / 2f, width / 6f, paint);
        return new BitmapDescriptor(bitmap);
    }
}
