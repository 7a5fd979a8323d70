// Stand-in for the AMap navigation SDK (com.amap.api.navi.model.AimLessModeStat): cruise-mode
// statistics, a parameter type of AMapNaviListener.updateAimlessModeStatistics. The stand-in
// navigator has no cruise mode.
package com.amap.api.navi.model;

public class AimLessModeStat {
}
