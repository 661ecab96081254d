/*
 * A wheel picker built from real child views rather than custom drawing. rebuildItems refills the
 * layout with five adapter views centred on currentItem, padding with empty items past either end.
 * It runs again whenever the adapter, its data or the current item changes. onTouchEvent turns
 * vertical drags into whole-item steps through setCurrentItem and turns taps into item clicks. The
 * three listener lists report changes, scroll start and finish, and clicks, in the order the
 * listeners were added.
 */
package com.smile.applibrary.appview.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * Wheel view: shows the current item of its adapter in the middle with its neighbours,
 * a vertical drag turns the wheel one item per item height, a tap clicks an item.
 */
public class WheelView extends LinearLayout {
    /**
     * The number of rows shown. Half of it, 2, sits on each side of the current item, and the row
     * height used for touch is the view height divided by it.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    /**
     * downY is where the gesture started and is used for the slop test. lastY is the point from
     * which the next whole step is measured.
     */
    private float downY, lastY;
    /**
     * True from the moment a drag passes the touch slop until the finger lifts. Taps are
     * recognised only when it stayed false.
     */
    private boolean isScrollingPerformed;

    private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
    private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();
    private List<OnWheelClickedListener> clickingListeners = new LinkedList<OnWheelClickedListener>();

    // Adapter listener
    private DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Both a change and an invalidation rebuild the visible rows; currentItem itself is
            // left as it is.
            rebuildItems();
        }

        @Override
        public void onInvalidated() {
            rebuildItems();
        }
    };

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        // The old adapter is unregistered first so that its later data changes no longer rebuild
        // this wheel. A null adapter just clears the rows.
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (this.viewAdapter != null) {
            this.viewAdapter.registerDataSetObserver(dataObserver);
        }
        rebuildItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Sets the current item, notifying the changing listeners
     */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        // Clamped to the adapter range, e.g. with 10 items index 12 becomes 9 and -3 becomes 0. A
        // missing or empty adapter leaves everything untouched.
        index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Rows are rebuilt before the listeners run, so they already see the new item in the
            // middle. No listener is called when the index is unchanged.
            rebuildItems();
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    // Shows the current item in the middle and its neighbours, empty items beyond the ends
    private void rebuildItems() {
        // Views are removed and requested again each time, passing null as the view to reuse, so
        // the adapter builds a fresh view for each row.
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        int half = VISIBLE_ITEMS / 2;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            boolean valid = i >= 0 && i < viewAdapter.getItemsCount();
            // Example: currentItem 0 gives indexes -2 to 2, so the top two rows are empty items
            // and the current item sits in the middle row.
            addView(valid ? viewAdapter.getItem(i, null, this) : viewAdapter.getEmptyItem(null, this));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null) {
            return false;
        }
        // At least 1, so the step and row divisions below stay finite before layout has given the
        // view a height.
        int itemHeight = Math.max(1, getHeight() / VISIBLE_ITEMS);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Scroll start is reported once per gesture, after the slop is passed. Steps are
                // applied only after that, so jitter under the slop does not change the item.
                if (!isScrollingPerformed && Math.abs(event.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    isScrollingPerformed = true;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                // Dragging up makes lastY - y positive and moves to later items. The cast
                // truncates toward zero so only whole item heights count, e.g. itemHeight 80,
                // lastY 400 and y 230 give 2 steps.
                int steps = (int) ((lastY - event.getY()) / itemHeight);
                if (isScrollingPerformed && steps != 0) {
                    setCurrentItem(currentItem + steps);
                    // Only the distance used is removed, so the 10 px left over in the example
                    // counts toward the next step. At either end, setCurrentItem's clamp stops the
                    // index, though lastY still moves.
                    lastY -= steps * itemHeight;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A finished drag reports the end of scrolling. A cancel without a drag reports
                // neither a scroll end nor a click.
                if (isScrollingPerformed) {
                    isScrollingPerformed = false;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The tapped row is y divided by the row height, offset from the middle row.
                    // For example, currentItem 5, itemHeight 80 and a tap at y 250 give row 3 and
                    // index 6. Taps on empty rows fall outside the range and are not reported.
                    int index = currentItem - VISIBLE_ITEMS / 2 + (int) (event.getY() / itemHeight);
                    if (index >= 0 && index < viewAdapter.getItemsCount()) {
                        for (OnWheelClickedListener listener : clickingListeners) {
                            listener.onItemClicked(this, index);
                        }
                    }
                }
                return true;
        }
        return false;
    }
}
