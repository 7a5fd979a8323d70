/*
 * Spins a view once about its vertical centre line for 1.5 seconds, decelerating toward the end.
 * initialize records the view's centre, and applyTransformation turns the elapsed fraction into a
 * Y-axis camera rotation around that centre.
 */
package com.up.uparking.ui.widget;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

/**
 * 实现3d动画
 */
public class MyYAnimation extends Animation {
    Camera camera = new Camera();

    int centerX;
    int centerY;

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {

        super.initialize(width, height, parentWidth, parentHeight);
        // Integer halves of the view size, e.g. 201 by 100 gives a centre of 100, 50.
        centerX = width / 2;
        centerY = height / 2;
        setDuration(1500);
        //加上减速器后，开始快，末尾慢，视觉更真实，有惯性的感觉
        setInterpolator(new DecelerateInterpolator());
    }

    //interpolatedTime:矩阵变换的百分比 0~1
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix martix = t.getMatrix();

        camera.save();
        // The angle grows with the fraction, e.g. 0.5 gives 179.5 degrees.
        camera.rotateY(359 * interpolatedTime);
        camera.getMatrix(martix);
        // Shifting by minus the centre before the rotation and back after it keeps the spin around
        // the view's middle instead of its left edge.
        martix.preTranslate(-centerX, -centerY);
        martix.postTranslate(centerX, centerY);
        camera.restore();
    }
}
