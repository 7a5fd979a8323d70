// Stand-in for the XRefreshView library (com.andview.refreshview.XRefreshView): a vertical
// container around the app's list. Pulling the list down past its top (when pull refresh is on)
// or up past its end (when pull load is on) moves it with the finger and, released far enough,
// starts a refresh or a load-more; startRefresh / startLoadMore do the same from code. Either
// reaches the XRefreshViewListener; stopRefresh / stopLoadMore end them.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class XRefreshView extends LinearLayout {

    public interface XRefreshViewListener {

        void onRefresh();

        /** isSilence: loaded without the user pulling (never, in this stand-in). */
        void onLoadMore(boolean isSilence);

        /** The finger left after a pull; direction > 0 for a pull down, < 0 for a pull up. */
        void onRelease(float direction);

        /** The list is pulled down by offsetY px, headerMovePercent of the distance that refreshes. */
        void onHeaderMove(double headerMovePercent, int offsetY);
    }

    private static final int DRAG_NONE = 0;
    private static final int DRAG_DOWN = 1;
    private static final int DRAG_UP = 2;

    private XRefreshViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = false;
    private boolean autoRefresh = false;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean loadComplete;
    private long lastRefreshTime = -1;

    private final int touchSlop;
    /** Pull distance (px) that starts a refresh or a load-more when released. */
    private final int triggerDistance;
    private float downY;
    private int dragMode = DRAG_NONE;
    private int offsetY;

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = Math.round(60 * context.getResources().getDisplayMetrics().density);
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        this.pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnable = enable;
    }

    /** Whether a refresh starts by itself when the view is attached. */
    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    /** The time (ms) of the last finished refresh, e.g. kept from an earlier screen. */
    public void restoreLastRefreshTime(long lastRefreshTime) {
        this.lastRefreshTime = lastRefreshTime;
    }

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    /** Starts a refresh (when pull refresh is on and none runs) and calls onRefresh. */
    public void startRefresh() {
        if (!pullRefreshEnable || refreshing || loadingMore) {
            return;
        }
        refreshing = true;
        loadComplete = false;
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            lastRefreshTime = System.currentTimeMillis();
        }
    }

    /** Starts a load-more (when pull load is on, none runs and not all is loaded) and calls onLoadMore. */
    public void startLoadMore() {
        if (!pullLoadEnable || loadComplete || refreshing || loadingMore) {
            return;
        }
        loadingMore = true;
        if (listener != null) {
            listener.onLoadMore(false);
        }
    }

    public void stopLoadMore() {
        loadingMore = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoRefresh) {
            post(new Runnable() {
                @Override
                public void run() {
                    startRefresh();
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragMode = DRAG_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                dragMode = dragModeFor(ev.getY() - downY);
                break;
            default:
                break;
        }
        return dragMode != DRAG_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragMode = DRAG_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dragMode == DRAG_NONE) {
                    dragMode = dragModeFor(dy);
                }
                if (dragMode == DRAG_DOWN) {
                    moveContent((int) Math.max(0, dy / 2));
                    if (listener != null) {
                        listener.onHeaderMove(offsetY / (double) triggerDistance, offsetY);
                    }
                } else if (dragMode == DRAG_UP) {
                    moveContent((int) Math.min(0, dy / 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int released = offsetY;
                int mode = dragMode;
                dragMode = DRAG_NONE;
                moveContent(0);
                if (mode != DRAG_NONE && listener != null) {
                    listener.onRelease(released);
                }
                if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (mode == DRAG_DOWN && released >= triggerDistance) {
                        startRefresh();
                    } else if (mode == DRAG_UP && -released >= triggerDistance) {
                        startLoadMore();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private int dragModeFor(float dy) {
        if (refreshing || loadingMore) {
            return DRAG_NONE;
        }
        if (dy > touchSlop && pullRefreshEnable && !contentCanScroll(-1)) {
            return DRAG_DOWN;
        }
        if (dy < -touchSlop && pullLoadEnable && !loadComplete && !contentCanScroll(1)) {
            return DRAG_UP;
        }
        return DRAG_NONE;
    }

    private boolean contentCanScroll(int direction) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).canScrollVertically(direction)) {
                return true;
            }
        }
        return false;
    }

    private void moveContent(int offset) {
        offsetY = offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationY(offset);
        }
    }
}
