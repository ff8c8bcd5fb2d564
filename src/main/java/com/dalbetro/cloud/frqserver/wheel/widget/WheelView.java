/*
 * Rebuilds its child rows from scratch on every change: setViewAdapter, setVisibleItems and
 * setCurrentItem all call buildItems, which creates rows from the adapter around currentItem.
 * Touch moves turn into whole-row steps through setCurrentItem, which clamps the index and
 * notifies listeners. dispatchDraw then draws two lines over the middle row.
 */
package com.dalbetro.cloud.frqserver.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dalbetro.cloud.frqserver.wheel.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker: shows the adapter's items around the current one, which sits in the middle
 * between two lines. Dragging up or down moves the current item one row per row height.
 */
public class WheelView extends LinearLayout {

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	/**
	 * visibleItems/2 rows sit above the current row; with an even count the current row is the
	 * lower of the two middle rows, which is where dispatchDraw puts the lines.
	 */
	private int visibleItems = 5;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint linePaint = new Paint();
	private float lastY;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		linePaint.setColor(Color.parseColor("#FF1E88E5"));
		linePaint.setStrokeWidth(2);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		buildItems();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		buildItems();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// With no items there is nothing to select, and currentItem is left as it is.
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		// Out-of-range indexes clamp to the ends; with 10 items, -3 becomes 0 and 12 becomes 9.
		index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
		// Listeners are called only on a real change, after the rows are rebuilt, with the old and
		// the new index.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			buildItems();
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	/** Lays out one row per visible position; rows outside the items show the empty item. */
	private void buildItems() {
		removeAllViews();
		if (viewAdapter == null) {
			return;
		}
		// Rows run from currentItem - visibleItems/2. With current 0 and 5 visible this builds
		// rows -2 to 2, and the first two are empty items.
		int first = currentItem - visibleItems / 2;
		for (int i = first; i < first + visibleItems; i++) {
			// convertView is always null, so the adapter builds a new view for every row on every
			// rebuild.
			View item = i >= 0 && i < viewAdapter.getItemsCount()
					? viewAdapter.getItem(i, null, this) : viewAdapter.getEmptyItem(null, this);
			item.setAlpha(i == currentItem ? 1f : 0.4f);
			// Height 0 with weight 1 splits the wheel's height equally among the rows.
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		}
	}

	private float rowHeight() {
		// Float division keeps the fraction: 250px over 5 rows is 50px, and 251px gives 50.2px.
		return (float) getHeight() / visibleItems;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch is not consumed until there is an adapter and a laid-out height, since rowHeight
		// divides the height.
		if (viewAdapter == null || getHeight() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The cast truncates toward zero, so only complete rows count. With 50px rows, a 130px
			// drag gives 2 and -70px gives -1.
			int rows = (int) ((event.getY() - lastY) / rowHeight());
			if (rows != 0) {
				// lastY moves by whole rows only, so the leftover part (30px in the 130px example)
				// carries into the next move.
				lastY += rows * rowHeight();
				// Dragging down gives positive rows and moves to earlier items; setCurrentItem
				// clamps at the ends.
				setCurrentItem(currentItem - rows);
			}
			break;
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The top edge of the middle row; the two lines sit at its top and bottom.
		float top = rowHeight() * (visibleItems / 2);
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, top + rowHeight(), getWidth(), top + rowHeight(), linePaint);
	}
}
