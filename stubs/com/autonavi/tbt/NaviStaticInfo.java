// Stand-in for the old AMap navigation SDK's com.autonavi.tbt.NaviStaticInfo: the trip summary
// type of the deprecated AMapNaviListener.onArriveDestination(NaviStaticInfo). The stand-in
// navigator reports arrival through onArriveDestination() only.
package com.autonavi.tbt;

public class NaviStaticInfo {
}
