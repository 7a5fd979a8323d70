// Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.BitmapDescriptor): the image of a
// marker. It holds a Bitmap; one made from a resource id is decoded when it is first asked for.
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {

    private Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.resourceId = 0;
    }

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public Bitmap getBitmap() {
        if (bitmap == null && resourceId != 0) {
            Context context = BitmapDescriptorFactory.context;
            if (context != null) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
            }
        }
        return bitmap;
    }

}
