/*
 * Vertical wheel picker drawn by a single View: adapter item views are built on demand, kept per
 * index in itemViews and reused from recycledViews, and painted around a centred slot shifted by
 * scrollingOffset. Drags call doScroll directly; flings and snap animations run in a Scroller
 * whose per-frame deltas computeScroll passes to doScroll, which turns whole rows into changes of
 * currentItem and notifies listeners. When motion ends, justify snaps to the nearest row.
 */
package com.up.uparking.cascade.widget.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.up.uparking.cascade.widget.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择控件: 竖直排列 adapter 的各项, 当前项在中间两条横线之间。
 * 手指拖动或快速滑动滚动, 停下后自动对齐到最近的一项; 当前项变化时通知 OnWheelChangedListener。
 */
public class WheelView extends View {

	/** 默认可见项数 */
	private static final int DEF_VISIBLE_ITEMS = 5;

	/** 对齐动画时长(毫秒) */
	private static final int JUSTIFY_DURATION = 300;

	/** 没有可测量的项时的默认项高(dp) */
	private static final int DEF_ITEM_HEIGHT = 40;

	/** 上下渐隐的颜色(背景为白色) */
	private static final int[] SHADOW_COLORS = new int[] { 0xEEFFFFFF, 0xAAFFFFFF, 0x00FFFFFF };

	/** 当前项上下横线的颜色 */
	private static final int LINE_COLOR = 0xFFD8D8D8;

	private WheelViewAdapter viewAdapter;

	private int currentItem = 0;

	private int visibleItems = DEF_VISIBLE_ITEMS;

	/** 每项高度, 0 表示需要重新测量 */
	private int itemHeight = 0;

	/** 当前项相对中间位置的偏移(像素), 向下为正 */
	private int scrollingOffset = 0;

	/** 是否正在对齐到某一项 */
	private boolean justifying;

	/** Scroller 上一次的位置 */
	private int lastScrollY;

	private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

	/** 正在显示的各项: 下标 -> View */
	private final SparseArray<View> itemViews = new SparseArray<View>();

	/** 可重用的项 View */
	private final List<View> recycledViews = new ArrayList<View>();

	/** 交给 adapter 的 parent, 不加入界面 */
	private FrameLayout itemsParent;

	private GestureDetector gestureDetector;

	private Scroller scroller;

	private GradientDrawable topShadow;

	private GradientDrawable bottomShadow;

	private Paint linePaint;

	/**
	 * Any adapter change drops built views and the cached row height, forcing a re-measure.
	 */
	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			invalidateItems();
		}

		@Override
		public void onInvalidated() {
			invalidateItems();
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		itemsParent = new FrameLayout(context);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, gestureListener);
		// With long press on, GestureDetector stops reporting scrolls once a press is held;
		// turning it off keeps slow drags working.
		gestureDetector.setIsLongpressEnabled(false);
		topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADOW_COLORS);
		bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADOW_COLORS);
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setColor(LINE_COLOR);
		linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
	}

	/**
	 * 设置数据; 当前项超出新数据范围时移到最后一项(不通知)
	 */
	public void setViewAdapter(WheelViewAdapter adapter) {
		// The old adapter is unhooked first so its events no longer reset this wheel.
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		// Pixel offsets belong to the old data, so motion is dropped and the offset zeroed.
		stopScrolling();
		int count = getItemsCount();
		// E.g. current 7 with a new count of 5 becomes 4; a count of 0 gives 0.
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		invalidateItems();
	}

	/**
	 * 设置可见项数
	 */
	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	/**
	 * 设置当前项(超出范围时取最近的一项); 变化时通知 OnWheelChangedListener
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		// With no data the call does nothing.
		if (count == 0) {
			return;
		}
		// E.g. with 5 items, -3 becomes 0 and 9 becomes 4.
		index = Math.max(0, Math.min(index, count - 1));
		stopScrolling();
		if (index != currentItem) {
			changeCurrentItem(index);
		} else {
			invalidate();
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 添加当前项变化的监听
	 */
	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private void changeCurrentItem(int index) {
		int old = currentItem;
		currentItem = index;
		// Iterates a copy so a listener that adds listeners during the callback does not break the
		// loop.
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, index);
		}
		invalidate();
	}

	private void stopScrolling() {
		scroller.forceFinished(true);
		justifying = false;
		scrollingOffset = 0;
	}

	/**
	 * 数据变化: 丢弃已生成的项, 重新测量
	 */
	private void invalidateItems() {
		for (int i = 0; i < itemViews.size(); i++) {
			recycledViews.add(itemViews.valueAt(i));
		}
		itemViews.clear();
		itemHeight = 0;
		requestLayout();
		invalidate();
	}

	// ---------------------------------------------------------------- 测量和绘制

	/**
	 * 每项高度: 按第一项(没有数据时按空项)的自然高度
	 */
	private int getItemHeight() {
		if (itemHeight != 0) {
			return itemHeight;
		}
		if (viewAdapter != null) {
			// The measuring view is borrowed from and returned to the pool, never kept in
			// itemViews.
			View view = getItemsCount() > 0 ? obtainView(0) : viewAdapter.getEmptyItem(takeRecycled(), itemsParent);
			if (view != null) {
				view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				itemHeight = view.getMeasuredHeight();
				recycledViews.add(view);
			}
		}
		// Fallback when nothing measured above 0, e.g. 40 dp at density 3.0 gives 120 px.
		if (itemHeight <= 0) {
			itemHeight = (int) (DEF_ITEM_HEIGHT * getResources().getDisplayMetrics().density);
		}
		return itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int itemH = getItemHeight();
		int maxItemWidth = 0;
		// Only a non-fixed width builds and measures every item to find the widest, one adapter
		// call per item.
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
			// 宽度自适应时取最宽的一项
			int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			for (int i = 0; i < getItemsCount(); i++) {
				View view = obtainView(i);
				if (view != null) {
					view.measure(unspecified, unspecified);
					maxItemWidth = Math.max(maxItemWidth, view.getMeasuredWidth());
					recycledViews.add(view);
				}
			}
		}
		int width = resolveSize(Math.max(maxItemWidth + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth()),
				widthMeasureSpec);
		// E.g. 5 rows of 80 px plus 10 px padding top and bottom asks for 420 px.
		int height = resolveSize(Math.max(itemH * visibleItems + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight()),
				heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		int itemH = getItemHeight();
		int left = getPaddingLeft();
		int right = getWidth() - getPaddingRight();
		int top = getPaddingTop();
		int bottom = getHeight() - getPaddingBottom();
		int contentWidth = right - left;
		if (contentWidth <= 0 || bottom <= top) {
			return;
		}
		// 当前项的上边位置(未滚动时)
		int centerTop = top + (bottom - top - itemH) / 2;

		canvas.save();
		canvas.clipRect(left, top, right, bottom);

		if (count > 0) {
			// Rows that fit above the slot, widened by the offset plus one spare: (160 + 0) / 80 +
			// 1 = 3; first and last are then clamped to valid indexes.
			int itemsAbove = (centerTop - top + Math.abs(scrollingOffset)) / itemH + 1;
			int itemsBelow = (bottom - centerTop - itemH + Math.abs(scrollingOffset)) / itemH + 1;
			int first = Math.max(0, currentItem - itemsAbove);
			int last = Math.min(count - 1, currentItem + itemsBelow);
			updateItemViews(first, last, contentWidth, itemH);

			for (int i = first; i <= last; i++) {
				View view = itemViews.get(i);
				if (view == null) {
					continue;
				}
				// A positive offset shifts every row down.
				int itemTop = centerTop + (i - currentItem) * itemH + scrollingOffset;
				canvas.save();
				canvas.translate(left, itemTop);
				view.draw(canvas);
				canvas.restore();
			}
		}

		// 上下渐隐
		topShadow.setBounds(left, top, right, centerTop);
		topShadow.draw(canvas);
		bottomShadow.setBounds(left, centerTop + itemH, right, bottom);
		bottomShadow.draw(canvas);

		// 当前项上下的横线
		canvas.drawLine(left, centerTop, right, centerTop, linePaint);
		canvas.drawLine(left, centerTop + itemH, right, centerTop + itemH, linePaint);

		canvas.restore();
	}

	/**
	 * 保证 first..last 各项都已生成并按 width x height 排好, 范围外的项回收
	 */
	private void updateItemViews(int first, int last, int width, int height) {
		// Walks backwards because removeAt shifts later entries.
		for (int i = itemViews.size() - 1; i >= 0; i--) {
			int index = itemViews.keyAt(i);
			if (index < first || index > last) {
				recycledViews.add(itemViews.valueAt(i));
				itemViews.removeAt(i);
			}
		}
		for (int i = first; i <= last; i++) {
			View view = itemViews.get(i);
			if (view == null) {
				view = obtainView(i);
				if (view == null) {
					continue;
				}
				itemViews.put(i, view);
			}
			// Measure and lay out only when needed, so steady scrolling reuses the last layout.
			if (view.isLayoutRequested() || view.getWidth() != width || view.getHeight() != height) {
				view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
				view.layout(0, 0, width, height);
			}
		}
	}

	private View obtainView(int index) {
		return viewAdapter.getItem(index, takeRecycled(), itemsParent);
	}

	private View takeRecycled() {
		return recycledViews.isEmpty() ? null : recycledViews.remove(recycledViews.size() - 1);
	}

	// ---------------------------------------------------------------- 滚动

	private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			// A touch halts any fling or snap so the finger takes over from the current position.
			scroller.forceFinished(true);
			justifying = false;
			ViewParent parent = getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
			// onDown must return true for the detector to report later scrolls and flings.
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// distanceY is previous minus current position, so negating it makes a downward drag
			// positive.
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Travel is capped at the list height either way, e.g. 10 rows of 80 px allow 800 px.
			int range = getItemHeight() * Math.max(1, getItemsCount());
			lastScrollY = 0;
			justifying = false;
			scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -range, range);
			invalidate();
			return true;
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return super.onTouchEvent(event);
		}
		gestureDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		// With no fling running the snap starts at once; otherwise computeScroll snaps when the
		// fling ends.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			justify();
		}
		return true;
	}

	/**
	 * 滚动 delta 像素(向下为正), 越过整项时改变当前项; 到第一项或最后一项时不再滚动
	 *
	 * @return 是否到了边界
	 */
	private boolean doScroll(int delta) {
		int count = getItemsCount();
		int itemH = getItemHeight();
		if (count == 0) {
			return true;
		}
		int offset = scrollingOffset + delta;
		// Rows crossed, truncated toward zero. E.g. with 80 px rows, current 3 and delta 200 give
		// pos 1 and a remaining offset of 200 - 2 * 80 = 40.
		int pos = currentItem - offset / itemH;
		boolean atEdge = false;
		if (pos < 0) {
			pos = 0;
			atEdge = true;
		} else if (pos > count - 1) {
			pos = count - 1;
			atEdge = true;
		}
		offset -= (currentItem - pos) * itemH;
		// E.g. current 1 and offset 200: pos -1 clamps to 0, the offset becomes 120, and since row
		// 0 cannot go lower it is zeroed and the edge reported.
		if ((pos == 0 && offset > 0) || (pos == count - 1 && offset < 0)) {
			offset = 0;
			atEdge = true;
		}
		scrollingOffset = offset;
		if (pos != currentItem) {
			changeCurrentItem(pos);
		} else {
			invalidate();
		}
		return atEdge;
	}

	/**
	 * 对齐: 滚到离中间最近的一项
	 */
	private void justify() {
		int itemH = getItemHeight();
		int offset = scrollingOffset;
		int delta = -offset;
		// Past half a row snaps to the neighbour: with 80 px rows, offset 50 scrolls 30 more onto
		// the previous item, offset 30 scrolls back 30; at the first row a large positive offset,
		// or at the last a large negative one, scrolls back.
		if (offset > itemH / 2 && currentItem > 0) {
			delta = itemH - offset;
		} else if (offset < -itemH / 2 && currentItem < getItemsCount() - 1) {
			delta = -itemH - offset;
		}
		if (delta == 0) {
			justifying = false;
			return;
		}
		// startScroll begins at 0, so the delta base restarts there.
		lastScrollY = 0;
		justifying = true;
		scroller.startScroll(0, 0, 0, delta, JUSTIFY_DURATION);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (!scroller.computeScrollOffset()) {
			return;
		}
		int y = scroller.getCurrY();
		int delta = y - lastScrollY;
		lastScrollY = y;
		// An edge ends a fling but not a snap, which must finish to clear the offset.
		boolean atEdge = delta != 0 && doScroll(delta);
		if (atEdge && !justifying) {
			scroller.forceFinished(true);
		}
		if (!scroller.isFinished()) {
			postInvalidate();
		} else if (justifying) {
			justifying = false;
			// Any offset left after a snap is zeroed so the row sits exactly in the slot.
			if (scrollingOffset != 0) {
				scrollingOffset = 0;
				invalidate();
			}
		} else {
			// A fling that ended, naturally or at an edge, is followed by a snap.
			justify();
		}
	}
}
