// Stand-in for the AMap navigation SDK (com.amap.api.navi.model.AMapNaviCross): the enlarged
// picture of a crossing, a parameter type of AMapNaviListener.showCross. The stand-in navigator has
// no such pictures and sends none.
package com.amap.api.navi.model;

public class AMapNaviCross {
}
