/*
 * Finds where the infinite line through two points crosses a circle, returning zero, one or two
 * points, and defines a mutable double-precision point type.
 */
package com.up.uparking.ui.customView.imageview;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GeometryUtil {

    public static List<Point> getCircleLineIntersectionPoint(Point pointA, Point pointB, Point center, double radius) {
        final double baX = pointB.x - pointA.x;
        final double baY = pointB.y - pointA.y;
        final double caX = center.x - pointA.x;
        final double caY = center.y - pointA.y;

        final double a = baX * baX + baY * baY;
        final double bBy2 = baX * caX + baY * caY;
        final double c = caX * caX + caY * caY - radius * radius;

        // Dividing by a normalizes the quadratic in the line parameter, so A and B must differ.
        // Example: A (0,0), B (1,0), center (0,0), radius 1 give pBy2 0, q -1, disc 1, scaling
        // factors 1 and -1, and points (-1,0) and (1,0), the first lying on the far side of A from
        // B.
        final double pBy2 = bBy2 / a;
        final double q = c / a;

        final double disc = pBy2 * pBy2 - q;
        if (disc < 0) {
            return Collections.emptyList();
        }
        // if disc == 0 ... dealt with later
        final double tmpSqrt = Math.sqrt(disc);
        final double abScalingFactor1 = -pBy2 + tmpSqrt;
        final double abScalingFactor2 = -pBy2 - tmpSqrt;

        final Point p1 = new Point(pointA.x - baX * abScalingFactor1, pointA.y
                - baY * abScalingFactor1);
        // An exact zero means the line is tangent, giving one point.
        if (disc == 0) { // abScalingFactor1 == abScalingFactor2
            return Collections.singletonList(p1);
        }
        final Point p2 = new Point(pointA.x - baX * abScalingFactor2, pointA.y
                - baY * abScalingFactor2);
        return Arrays.asList(p1, p2);
    }

    /**
     * Defines a point in Cartesian coordinate system.
     */
    public static class Point {
        public double x = 0d, y = 0d;

        public Point(double x, double y) {
            this.x = x;
            this.y = y;
        }
    }
}
