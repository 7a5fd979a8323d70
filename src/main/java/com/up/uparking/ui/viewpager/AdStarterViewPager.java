/*
 * Turns a ViewPager into a carousel that loops without end and advances on its own. When the
 * caller's adapter has more than one page, a private wrapper adapter puts a copy of the last page
 * in front and a copy of the first page at the end. The pager's position methods shift by one, so
 * callers keep using their own indices. A wrapping page-change listener translates positions back
 * and, once a scroll rests on a copy, jumps without animation to the real page it mirrors. The
 * view posts itself as a Runnable to advance one page every three seconds, and touches pause and
 * resume that timer.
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

public class AdStarterViewPager extends ViewPager  implements Runnable {

    /**
     * Delay in milliseconds between automatic advances, and before the first advance after
     * start().
     */
    private static final int POST_DELAYED_TIME = 3000;

    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL; while it is set, run() neither
     * advances nor reposts itself.
     */
    private boolean touching;
    /**
     * The caller's own adapter, returned by getAdapter() and used for the real page count.
     */
    private PagerAdapter pagerAdapter;
    /**
     * The wrapper that ViewPager actually sees, or null when no adapter is set.
     */
    private PagerAdapter myPagerAdapter;

    public AdStarterViewPager(Context context, AttributeSet attrs) {

        super(context, attrs);
    }
    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        super.setOnPageChangeListener(listener==null ? null : new MyOnPageChangeListener(listener));
    }
    @Override
    public void setAdapter(PagerAdapter adapter) {
        myPagerAdapter=adapter == null ? null : new MyPagerAdapter(adapter);
        this.pagerAdapter=adapter;
        super.setAdapter(myPagerAdapter);
        // Start on the first real page: index 0 maps to internal position 1, whereas ViewPager
        // would otherwise stay on internal 0, the copy of the last page.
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
        // Removes the leading copy from the internal position; with a single page there is no
        // copy, so the position passes through unchanged. With 3 pages the internal range is 0..4:
        // internal 3 gives index 2, and internal 0 gives -1.
        return this.pagerAdapter != null && this.pagerAdapter.getCount() == 1 ? item : item - 1;
    }
    @Override
    public void setCurrentItem(int item) {
        this.setCurrentItem(item, true);
    }
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Every caller index is shifted past the leading copy, so index 0 lands on internal
        // position 1.
        super.setCurrentItem(item + 1, smoothScroll);
    }

    private class MyOnPageChangeListener implements OnPageChangeListener {

        private OnPageChangeListener listener;

        public MyOnPageChangeListener(OnPageChangeListener listener) {
            this.listener = listener;
        }
        @Override
        public void onPageScrollStateChanged(int state) {
            // When a scroll comes to rest on a copy, jump silently to its real page. With 3 pages,
            // resting on internal 0 (index -1) calls setCurrentItem(2), which is internal 3;
            // resting on internal 4 calls setCurrentItem(0), which is internal 1.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (AdStarterViewPager.this.getCurrentItem() + 1 == 0) {
                    AdStarterViewPager.this.setCurrentItem(AdStarterViewPager.this.pagerAdapter.getCount() - 1, false);
                } else if (AdStarterViewPager.this.getCurrentItem() + 1 == AdStarterViewPager.this.pagerAdapter.getCount() + 1) {
                    AdStarterViewPager.this.setCurrentItem(0, false);
                }
            }

            this.listener.onPageScrollStateChanged(state);
        }
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int count = AdStarterViewPager.this.pagerAdapter == null ? 0 : AdStarterViewPager.this.pagerAdapter.getCount();
            if (count > 1) {
                // Maps internal positions to real ones: 0 becomes count-1, count+1 becomes 0, and
                // every other position drops by one.
                position = position == 0 ? count - 1 : position == count + 1 ? 0 : position - 1;
            }
            this.listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        /**
         * Set when a copy is selected, so that the selection caused by the silent jump to its real
         * page is not reported twice.
         */
        private boolean alreadyTriggerOnPageSelected;
        @Override
        public void onPageSelected(int position) {

            /*
             * 因为左右各多加了一张，所以在跳到第一张跟最后一张的时候都会回调一次onPageSelected,
             * 并且会是pageScrollStateChanged会是SCROLL_STATE_IDLE，所以会走上面的onPageScrollStateChanged的逻辑，把listener关掉
             * 所以我们要改进以下的逻辑，即使listener跳回到倒数第一张或第二张(or第一张或最后一张)，也只回调一次onPageSeleccted
             */

            if (position == 0) {
                this.listener.onPageSelected(AdStarterViewPager.this.pagerAdapter.getCount() - 1);
                alreadyTriggerOnPageSelected = true;
            } else if (position == AdStarterViewPager.this.pagerAdapter.getCount() + 1) {
                this.listener.onPageSelected(0);
                alreadyTriggerOnPageSelected = true;
            } else {
                // With 3 pages, swiping to internal 0 reports 2 and sets the flag; the jump to
                // internal 3 then calls back with 3, which is suppressed here, and the flag is
                // cleared.
                if (!alreadyTriggerOnPageSelected) {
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
            // Adds the two copies only for more than one real page; with zero or one page the
            // count passes through and nothing loops.
            return this.pa.getCount() > 1 ? this.pa.getCount() + 2 : this.pa.getCount();
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            if (position == 0) {
                // Position 0 is the leading copy, built from the last real page; position count+1
                // is the trailing copy, built from page 0.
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
                // Moves forward one index. From the last real page this lands on the trailing
                // copy, and the idle handler then jumps to the first page. With 3 pages, index 2
                // goes to internal 4.
                this.setCurrentItem(this.getCurrentItem() + 1, true);
            }
            // Reposting keeps the cycle running; it ends only through stop() or when run() finds
            // touching set.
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


    public void start() {
        this.postDelayed(this, POST_DELAYED_TIME);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Pauses the auto-advance while a finger is down and restarts it on release or cancel; the
        // event is still passed to the superclass so manual swiping keeps working.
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
