// Stand-in for the AMap navigation SDK (com.amap.api.navi.model.AimLessModeCongestionInfo):
// congestion ahead in cruise mode, a parameter type of
// AMapNaviListener.updateAimlessModeCongestionInfo. The stand-in navigator has no cruise mode.
package com.amap.api.navi.model;

public class AimLessModeCongestionInfo {
}
