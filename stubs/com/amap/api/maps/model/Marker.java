// Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.Marker): a point on the map made by
// AMap.addMarker. It keeps its options, an attached object and whether its info window is shown;
// remove() takes it off the map it was added to.
package com.amap.api.maps.model;

public final class Marker {

    /** Stand-in internal: the map that owns the marker. */
    public interface Host {
        void remove(Marker marker);

        void showInfoWindow(Marker marker);
    }

    private final Host host;
    private LatLng position;
    private BitmapDescriptor icon;
    private final float anchorU;
    private final float anchorV;
    private boolean visible;
    private Object object;
    private boolean infoWindowShown;
    private boolean removed;

    /** Stand-in internal: markers are made by AMap.addMarker. */
    public Marker(MarkerOptions options, Host host) {
        this.host = host;
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.anchorU = options.getAnchorU();
        this.anchorV = options.getAnchorV();
        this.visible = options.isVisible();
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        if (icon != null) {
            this.icon = icon;
        }
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void showInfoWindow() {
        if (!removed) {
            infoWindowShown = true;
            host.showInfoWindow(this);
        }
    }

    /** Stand-in internal: the map closes the window when another marker opens one. */
    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public void remove() {
        if (!removed) {
            removed = true;
            infoWindowShown = false;
            host.remove(this);
        }
    }

    /** Stand-in internal: AMap.clear() detaches every marker. */
    public void detach() {
        removed = true;
        infoWindowShown = false;
    }
}
