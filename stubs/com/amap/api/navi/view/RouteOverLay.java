// Stand-in for the AMap navigation SDK (com.amap.api.navi.view.RouteOverLay): the drawing of a
// computed route on a map. The app only declares fields of this type and never makes one.
package com.amap.api.navi.view;

public class RouteOverLay {
}
