/*
 * Builds a regular polygon Path from a PolygonShapeSpec, leaving the drawing of each edge to
 * subclasses through addEffect. Vertices sit on a circle of half the diameter around the center,
 * starting on the positive x side, and are rotated by the spec's rotation in degrees about the
 * center. One Path is reset and reused, so the returned object changes on the next call; the last
 * spec is kept for getPolygonShapeSpec.
 */
package com.up.uparking.ui.customView.imageview;

import android.graphics.Path;

/**
 * Base class for creating a polygon-based shape.
 */

public abstract class BasePolygonShape implements PolygonShape {

    private Path mPath = new Path();

    private PolygonShapeSpec polygonShapeSpec;

    @Override
    public Path getPolygonPath(PolygonShapeSpec polygonShapeSpec) {

        double mRotateRadians = Math.toRadians(polygonShapeSpec.getRotation());
        this.polygonShapeSpec = polygonShapeSpec;

        mPath.reset();

        float firstX = 0;
        float firstY = 0;
        float prevX = 0;
        float prevY = 0;

        // i runs from 0 to numVertex inclusive, so the closing edge back to the first vertex also
        // goes through addEffect; for numVertex 4, diameter 100, center (50,50) and rotation 0 the
        // points are (100,50), (50,100), (0,50), (50,0) and (100,50) again. A numVertex of zero or
        // less stops after the first point.
        for (int i = 0; ; i++) {
            float x = polygonShapeSpec.getCenterX() + (polygonShapeSpec.getDiameter() / 2)
                    * (float) Math.cos(i * 2 * Math.PI / polygonShapeSpec.getNumVertex());
            float y = polygonShapeSpec.getCenterY() + (polygonShapeSpec.getDiameter() / 2)
                    * (float) Math.sin(i * 2 * Math.PI / polygonShapeSpec.getNumVertex());

            float xForRotating = (float) (Math.cos(mRotateRadians) * (x - polygonShapeSpec.getCenterX())
                    - Math.sin(mRotateRadians) * (y - polygonShapeSpec.getCenterY()) + polygonShapeSpec.getCenterX());
            float yForRotating = (float) (Math.sin(mRotateRadians) * (x - polygonShapeSpec.getCenterX())
                    + Math.cos(mRotateRadians) * (y - polygonShapeSpec.getCenterY()) + polygonShapeSpec.getCenterY());

            if (i == 0) {
                firstX = xForRotating;
                firstY = yForRotating;
                mPath.moveTo(firstX, firstY);
            } else {
                // Subclasses append each edge here; the base class itself only calls moveTo and
                // close.
                addEffect(prevX, prevY, xForRotating, yForRotating);
            }

            prevX = xForRotating;
            prevY = yForRotating;

            if (i >= polygonShapeSpec.getNumVertex()) {
                mPath.close();
                break;
            }
        }

        return mPath;
    }

    public Path getPath() {
        return mPath;
    }

    public PolygonShapeSpec getPolygonShapeSpec() {
        return polygonShapeSpec;
    }

    /**
     * 对每一个顶点 进行特殊处理
     * @param previousX
     * @param previousY
     * @param x
     * @param y
     */
    protected abstract void addEffect(float previousX, float previousY, float x, float y);
}
