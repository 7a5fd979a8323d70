// Stand-in for the AMap 3D map SDK (com.amap.api.maps.TextureMapView), the SDK's TextureView-based
// map view (for maps inside scrolling or paged layouts). Nothing is rendered here, so it is the
// stand-in MapView under this name: the same map, touches and forwarded lifecycle.
package com.amap.api.maps;

import android.content.Context;
import android.util.AttributeSet;

public class TextureMapView extends MapView {

    public TextureMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
