/*
 * Makes a ViewPager show its pages in an endless loop that advances on its own every five seconds.
 * For more than one real page, a private wrapping adapter adds a copy of the last page before the
 * first and a copy of the first page after the last. The overridden current-item methods hide that
 * one-page offset from callers. A wrapping page-change listener converts positions back to real
 * indices and, when scrolling settles on a copy, jumps without animation to the page it
 * duplicates. The view reposts itself as a Runnable for auto-advance, and touch events stop and
 * restart that cycle.
 */
package com.up.uparking.ui.viewpager;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class HeadViewPager extends ViewPager  implements Runnable {

    /**
     * Milliseconds between automatic advances, and before the first advance after start().
     */
    private static final int POST_DELAYED_TIME = 5000;

    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; run() skips advancing and
     * rescheduling while it holds.
     */
    private boolean touching;
    /**
     * Adapter supplied by the caller; getAdapter() returns it, and its count is the real page
     * count.
     */
    private PagerAdapter pagerAdapter;
    /**
     * Wrapper with the two extra copies, passed to the superclass; null when the adapter is null.
     */
    private PagerAdapter myPagerAdapter;

    public HeadViewPager(Context context, AttributeSet attrs) {

        super(context, attrs);
    }
    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        super.setOnPageChangeListener(listener==null ? null : new MyOnPageChangeListener(listener));
    }
    @Override
    public void setAdapter(PagerAdapter adapter) {
        this.pagerAdapter=adapter;
        myPagerAdapter=adapter == null ? null : new MyPagerAdapter(adapter);
        super.setAdapter(myPagerAdapter);
        // Selects internal position 1, the first real page, instead of the leading copy at
        // internal 0.
        if (adapter!=null && adapter.getCount()!=0) {
            this.setCurrentItem(0, false);
        }
    }
    @Override
    public PagerAdapter getAdapter() {
        return this.pagerAdapter;
    }
    public PagerAdapter getMyPagerAdapter() {
        return this.myPagerAdapter;
    }
    @Override
    public int getCurrentItem() {
        int item = super.getCurrentItem();
        // Subtracts the leading copy except when there is exactly one page, which has no copies.
        // With 4 pages, internal 1..4 give indices 0..3, and internal 0 gives -1.
        return this.pagerAdapter != null && this.pagerAdapter.getCount() == 1 ? item : item - 1;
    }
    @Override
    public void setCurrentItem(int item) {
        this.setCurrentItem(item, true);
    }
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Adds one so that caller index 0 reaches internal position 1, just after the leading
        // copy.
        super.setCurrentItem(item + 1, smoothScroll);
    }

    private class MyOnPageChangeListener implements OnPageChangeListener {

        private OnPageChangeListener listener;

        public MyOnPageChangeListener(OnPageChangeListener listener) {
            this.listener = listener;
        }
        @Override
        public void onPageScrollStateChanged(int state) {
            // After a scroll settles, a position on either copy is swapped for the real page
            // without animation. With 4 pages, internal 0 (index -1) becomes setCurrentItem(3),
            // which is internal 4; internal 5 becomes setCurrentItem(0), which is internal 1.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (HeadViewPager.this.getCurrentItem() + 1 == 0) {
                    HeadViewPager.this.setCurrentItem(HeadViewPager.this.pagerAdapter.getCount() - 1, false);
                } else if (HeadViewPager.this.getCurrentItem() + 1 == HeadViewPager.this.pagerAdapter.getCount() + 1) {
                    HeadViewPager.this.setCurrentItem(0, false);
                }
            }

            this.listener.onPageScrollStateChanged(state);
        }
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int count = HeadViewPager.this.pagerAdapter == null ? 0 : HeadViewPager.this.pagerAdapter.getCount();
            int realPosition = position;
            if (count > 1) {
                // Translates to real positions: 0 maps to count-1, anything past count maps to 0,
                // and the rest drop by one. With 4 pages, internal 5 reports 0.
                realPosition = position == 0 ? count - 1 : position > count ? 0 : position - 1;
            }
            this.listener.onPageScrolled(realPosition, positionOffset, positionOffsetPixels);
        }
        /**
         * Records that a copy has just been reported, so the selection fired by the silent jump to
         * its real page is swallowed.
         */
        private boolean alreadyTriggerOnPageSelected;
        @Override
        public void onPageSelected(int position) {

               /*
                        因为左右各多加了一张，所以在跳到第一张跟最后一张的时候都会回调一次onPageSelected,
                        并且会是pageScrollStateChanged会是SCROLL_STATE_IDLE，所以会走上面的onPageScrollStateChanged的逻辑，把listener关掉
                       所以我们要改进以下的逻辑，即使listener跳回到倒数第一张或第二张(or第一张或最后一张)，也只回调一次onPageSeleccted
                       */

            if (position == 0) {
                this.listener.onPageSelected(HeadViewPager.this.pagerAdapter.getCount() - 1);
                alreadyTriggerOnPageSelected = true;
            } else if (position == HeadViewPager.this.pagerAdapter.getCount() + 1) {
                this.listener.onPageSelected(0);
                alreadyTriggerOnPageSelected = true;
            } else {
                if (!alreadyTriggerOnPageSelected) {
                    // With 4 pages, selecting internal 5 reports 0 and sets the flag; the jump to
                    // internal 1 calls back with 1, which is skipped here, and the flag is reset.
                    this.listener.onPageSelected(position - 1);
                }
                alreadyTriggerOnPageSelected = false;
            }
        }
    }
    private class MyPagerAdapter extends PagerAdapter {

        private PagerAdapter pa;

        public MyPagerAdapter(PagerAdapter pa) {
            this.pa = pa;
        }
        @Override
        public int getCount() {
            // Only more than one real page gets the two copies; zero or one page keeps the plain
            // count, so nothing loops.
            return this.pa.getCount() > 1 ? this.pa.getCount() + 2 : this.pa.getCount();
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            if (position == 0) {
                // Internal 0 is built from the last real page, and internal count+1 from page 0;
                // all other positions shift down by one.
                return this.pa.instantiateItem(container, this.pa.getCount() - 1);
            }
            if (position == this.pa.getCount() + 1) {
                return this.pa.instantiateItem(container, 0);
            }
            return this.pa.instantiateItem(container, position - 1);
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            this.pa.destroyItem(container, position, object);
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return this.pa.isViewFromObject(view, object);
        }
    }
    @Override
    public void run() {

        if (!touching) {
            if (this.getAdapter() != null && this.getAdapter().getCount() > 1 && !touching) {

                // Advances one index; from the last real page this reaches the trailing copy, and
                // the idle handler then moves to page 0.
                this.setCurrentItem(this.getCurrentItem() + 1, true);
            }
            // Reschedules itself so the loop continues until stop() removes it or a touch is in
            // progress when it runs.
            this.postDelayed(this, POST_DELAYED_TIME);
        }
    }
    /**
     * Stop the SlideShow.
     */
    public void stop() {

        this.removeCallbacks(this);
    }

    boolean isStartTrans =false;

    public void start(boolean isStartTrans) {
        this.isStartTrans=isStartTrans;
        this.postDelayed(this, POST_DELAYED_TIME);
    }

    /**
     * Start the SlideShow.
     */

    public void start() {
        this.postDelayed(this, POST_DELAYED_TIME);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // A finger down halts the cycle and a release or cancel restarts it; the event always goes
        // on to the superclass so dragging still pages.
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN:
                this.touching = true;
                this.stop();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                this.touching = false;
                this.start();
                break;
            default:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }


}
