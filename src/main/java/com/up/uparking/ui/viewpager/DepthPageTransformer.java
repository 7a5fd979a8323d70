package com.up.uparking.ui.viewpager;

import android.support.v4.view.ViewPager;
import android.view.View;

public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static float MIN_SCALE = 0.5f;
    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();

          // This page is way off-screen to the left.
        if (position < -1) {
            view.setAlpha(0);
            view.setTranslationX(0f);
        } else if (position <= 0) {
            // Use the default slide transition when moving to the left page
            view.setAlpha(1);
            view.setTranslationX(0f);
            view.setScaleX(1);
            view.setScaleY(1);
        } else if (position <= 1) {
            // Fade the page out and counteract the default slide while shrinking it
            view.setAlpha(1 - position);
            // Shifting the page left by its own offset cancels the default slide, so the page
            // fades and shrinks in place.
            view.setTranslationX(pageWidth * -position);
            // The scale runs from 1 at position 0 down to MIN_SCALE at position 1. At position 0.5
            // it is 0.5 + 0.5 × 0.5 = 0.75.
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else {

            // A page beyond the right edge is hidden.
            view.setAlpha(0);
            view.setScaleX(1);
            view.setScaleY(1);
        }
    }
}
