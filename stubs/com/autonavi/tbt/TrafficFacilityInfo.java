// Stand-in for the old AMap navigation SDK's com.autonavi.tbt.TrafficFacilityInfo: a traffic
// facility ahead, the type of the deprecated AMapNaviListener.OnUpdateTrafficFacility
// (TrafficFacilityInfo). The stand-in navigator knows none.
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
