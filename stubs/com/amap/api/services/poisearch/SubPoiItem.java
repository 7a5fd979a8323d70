// Stand-in for the AMap search SDK (com.amap.api.services.poisearch.SubPoiItem): a part of a
// place (a gate, a building...) listed under its PoiItem. The stand-in place list has none.
package com.amap.api.services.poisearch;

public class SubPoiItem {

    private final String subName;

    public SubPoiItem(String subName) {
        this.subName = subName;
    }

    public String getSubName() {
        return subName;
    }
}
