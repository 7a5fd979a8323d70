// Stand-in for the AMap search SDK (com.amap.api.services.route.RouteSearch), whose routes come
// from AMap's servers. This one computes them from the points alone: a driving route runs in
// straight legs from the start through the pass-by points to the target, a walking route in one
// straight leg; each leg's length is the great-circle distance of its ends and its duration comes
// from a speed (driving 30 km/h, walking 4.32 km/h). The answer reaches the listener on the main
// thread with code 1000, or with no result and 1901 (a point missing), 3000 (a point outside
// China) or 3003 (a walk longer than 100 km).
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Posts routes built from the query's points alone; with no bus or ride search here,
 * onBusRouteSearched and onRideRouteSearched are never called, unlike the real RouteSearch, which
 * has calculateBusRouteAsyn and calculateRideRouteAsyn.
 */
public class RouteSearch {

    public static final int DrivingDefault = 0;
    public static final int WALK_DEFAULT = 0;

    private static final double DRIVE_SPEED = 30 / 3.6;
    private static final double WALK_SPEED = 1.2;
    private static final double WALK_MAX_DISTANCE = 100000;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        /**
         * The driving strategy is stored but never read, whereas the real SDK chooses its route by
         * it.
         */
        private final int mode;
        private final List<LatLonPoint> passedByPoints;
        /**
         * The areas and the road to avoid are stored but ignored, unlike the real SDK, which
         * routes around them.
         */
        private final List<List<LatLonPoint>> avoidPolygons;
        private final String avoidRoad;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.passedByPoints = passedByPoints;
            this.avoidPolygons = avoidPolygons;
            this.avoidRoad = avoidRoad;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public List<LatLonPoint> getPassedByPoints() {
            return passedByPoints;
        }
    }

    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;
        /**
         * The walking mode is stored but never read.
         */
        private final int mode;

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        FromAndTo ends = query == null ? null : query.getFromAndTo();
        List<LatLonPoint> points = new ArrayList<>();
        if (ends != null) {
            points.add(ends.getFrom());
            if (query.getPassedByPoints() != null) {
                points.addAll(query.getPassedByPoints());
            }
            points.add(ends.getTo());
        }
        int code = check(points, Double.MAX_VALUE);
        DriveRouteResult result = null;
        if (code == AMapException.CODE_AMAP_SUCCESS) {
            List<DriveStep> steps = new ArrayList<>();
            float distance = 0;
            for (int i = 1; i < points.size(); i++) {
                float leg = distance(points.get(i - 1), points.get(i));
                steps.add(new DriveStep(Arrays.asList(points.get(i - 1), points.get(i)), leg,
                        (float) (leg / DRIVE_SPEED)));
                distance += leg;
            }
            DrivePath path = new DrivePath(distance, Math.round(distance / DRIVE_SPEED), steps);
            result = new DriveRouteResult(ends.getFrom(), ends.getTo(), new ArrayList<>(Arrays.asList(path)));
        }
        final DriveRouteResult answer = result;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDriveRouteSearched(answer, code);
                }
            }
        });
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        FromAndTo ends = query == null ? null : query.getFromAndTo();
        List<LatLonPoint> points = ends == null ? new ArrayList<LatLonPoint>()
                : Arrays.asList(ends.getFrom(), ends.getTo());
        int code = check(points, WALK_MAX_DISTANCE);
        WalkRouteResult result = null;
        if (code == AMapException.CODE_AMAP_SUCCESS) {
            float distance = distance(ends.getFrom(), ends.getTo());
            List<WalkStep> steps = new ArrayList<>();
            steps.add(new WalkStep(Arrays.asList(ends.getFrom(), ends.getTo()), distance,
                    (float) (distance / WALK_SPEED)));
            WalkPath path = new WalkPath(distance, Math.round(distance / WALK_SPEED), steps);
            result = new WalkRouteResult(ends.getFrom(), ends.getTo(), new ArrayList<>(Arrays.asList(path)));
        }
        final WalkRouteResult answer = result;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onWalkRouteSearched(answer, code);
                }
            }
        });
    }

    private static int check(List<LatLonPoint> points, double maxDistance) {
        if (points.size() < 2) {
            return AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
        }
        double total = 0;
        for (int i = 0; i < points.size(); i++) {
            LatLonPoint p = points.get(i);
            if (p == null) {
                return AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
            }
            if (!inChina(p)) {
                return AMapException.CODE_AMAP_ROUTE_OUT_OF_SERVICE;
            }
            if (i > 0) {
                total += distance(points.get(i - 1), p);
            }
        }
        return total > maxDistance ? AMapException.CODE_AMAP_OVER_DIRECTION_RANGE : AMapException.CODE_AMAP_SUCCESS;
    }

    /** The bounding box of China's territory. */
    private static boolean inChina(LatLonPoint p) {
        return p.getLatitude() >= 3.8 && p.getLatitude() <= 53.6
                && p.getLongitude() >= 73.5 && p.getLongitude() <= 135.1;
    }

    private static float distance(LatLonPoint a, LatLonPoint b) {
        return AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude()),
                new LatLng(b.getLatitude(), b.getLongitude()));
    }
}
