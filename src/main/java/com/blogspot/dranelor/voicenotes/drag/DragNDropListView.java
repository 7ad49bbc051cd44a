/*
 * Lets the user reorder list rows by pressing a row's drag-handle view and moving a floating
 * bitmap copy of that row, then reports the drop to the adapter. onTouchEvent routes each event:
 * on ACTION_DOWN the handle hit test sets dragging and startDragging snapshots the row into an
 * ImageView added through the WindowManager; ACTION_MOVE shifts that view with moveDragView; any
 * other action ends the drag in onTouchEvent_ACTION_UP. These steps share dragging, dragPosition,
 * dragOffsetY and dragView. The adapter must be set through setDragNDropAdapter, because only that
 * method reads the handle id, and while the id is 0 no drag can start.
 */
package com.blogspot.dranelor.voicenotes.drag;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

public class DragNDropListView extends ListView {
    /**
     * Floating snapshot of the dragged row; it is null whenever no copy is on screen.
     */
    public ImageView dragView;
    public boolean dragging;
    /**
     * Adapter position of the dragged row, counting header rows; INVALID_POSITION (-1) when no row
     * is being dragged.
     */
    public int dragPosition = -1;
    /**
     * Subtracted from the touch y to place the floating window, so that the snapshot stays over
     * the spot where the row was grabbed.
     */
    public int dragOffsetY;
    /**
     * Zero means no handle is configured, and then a touch never starts a drag.
     */
    public int dragHandleId = 0;
    public WindowManager windowManager;

    public DragNDropListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        windowManager = (WindowManager) getContext().getSystemService("window");
    }

    /**
     * Use this instead of setAdapter, since the handle id is read only here and only once.
     */
    public void setDragNDropAdapter(DragNDropAdapter adapter) {
        dragHandleId = adapter.getDragHandleId();
        setAdapter(adapter);
    }

    // A drag only begins when the touch lands inside the item's drag handle.
    private void onTouchEvent_ACTION_DOWN(MotionEvent event, int x, int y) {
        boolean dragAllowed = false;
        // A drag still active from earlier stays allowed without another hit test.
        if (dragging) {
            dragAllowed = true;
        } else if(dragHandleId != 0) {
            int xpos = (int) event.getX();
            int ypos = (int) event.getY();
            int pos = pointToPosition(xpos, ypos);
            if (pos != INVALID_POSITION) {
                // Children exist only for visible rows, so the adapter position is turned into a
                // child index by subtracting the first visible position.
                View item = getChildAt(pos - getFirstVisiblePosition());
                View v = item.findViewById(dragHandleId);
                if (v != null) {
                    // Handle bounds are moved into list coordinates by adding the row's offset;
                    // the test below includes every edge.
                    int top = item.getTop() + v.getTop();
                    int bottom = top + v.getHeight();
                    int left = item.getLeft() + v.getLeft();
                    int right = left + v.getWidth();
                    if (left <= xpos && xpos <= right && top <= ypos && ypos <= bottom) {
                        dragAllowed = true;
                    }
                }
            }
        }
        // dragging is only set here; it is cleared in onTouchEvent_ACTION_UP.
        if (dragAllowed) {
            dragging = true;
        }
    }

    private void onTouchEvent_ACTION_UP(MotionEvent event, int x, int y) {
        // Cleared first, so the following events go back to the normal ListView handling.
        dragging = false;
        if (dragPosition != INVALID_POSITION) {
            int dropPosition;
            // Only rows between the headers and the footers are valid targets; with 2 headers, 1
            // footer and getCount 13, positions 2 to 11 pass, and -1 from a miss fails.
            if ((dropPosition = pointToPosition(x, y)) > getCount() - getFooterViewsCount() - 1
                    || dropPosition < getHeaderViewsCount()) {
                dropPosition = INVALID_POSITION;
            }
            int itemIndex = dragPosition - getFirstVisiblePosition();
            if (dragView != null) {
                View item = getChildAt(itemIndex);
                if (item != null) {
                    // A drop outside the valid rows returns the item to its start, so the adapter
                    // still gets onItemMoved with from equal to to.
                    if (dropPosition == INVALID_POSITION) {
                        dropPosition = dragPosition;
                    }
                    if (dropPosition != INVALID_POSITION) {
                        long id = getItemIdAtPosition(dragPosition);
                        ListAdapter adapter = getAdapter();
                        DragNDropAdapter myAdapter;
                        // With headers or footers ListView wraps the adapter, so the inner one is
                        // unwrapped; the cast throws ClassCastException if it is not a
                        // DragNDropAdapter.
                        if (adapter instanceof WrapperListAdapter) {
                            WrapperListAdapter wrapperListAdapter = (WrapperListAdapter) adapter;
                            myAdapter = (DragNDropAdapter) wrapperListAdapter.getWrappedAdapter();
                        } else {
                            myAdapter = (DragNDropAdapter) adapter;
                        }
                        // The adapter counts its rows from the first row below the headers.
                        myAdapter.onItemMoved(this, item, dragPosition - getHeaderViewsCount(), dropPosition - getHeaderViewsCount(), id);
                    }

                    // The window copy is hidden, removed and released before the reference is
                    // dropped.
                    dragView.setVisibility(View.GONE);
                    windowManager.removeView(dragView);
                    dragView.setImageDrawable(null);
                    dragView = null;

                    // Undoes the drawing cache and the hiding done in startDragging.
                    item.setDrawingCacheEnabled(false);
                    item.destroyDrawingCache();
                    item.setVisibility(View.VISIBLE);

                    dragPosition = INVALID_POSITION;

                    // Redraws the rows so any new order from the adapter shows.
                    invalidateViews();
                }
            }
        }
    }

    /**
     * top is the touch y in list coordinates; it also sets the starting place of the floating
     * copy.
     */
    private void startDragging(MotionEvent event, int top) {
        int xpos = (int) event.getX();
        int ypos = (int) event.getY();
        dragPosition = pointToPosition(xpos, ypos);
        if (dragPosition != INVALID_POSITION) {
            int itemIndex = dragPosition - getFirstVisiblePosition();
            dragOffsetY = ypos - getChildAt(itemIndex).getTop();
            // Example: row top 100, touch y 130, raw y 330 gives 30 - 200 = -170, so a window y of
            // 130 + 170 = 300 puts the copy's top 30 pixels above the finger on screen.
            dragOffsetY -= ((int) event.getRawY()) - ypos;

            View item = getChildAt(itemIndex);
            if (item != null) {
                long id = getItemIdAtPosition(dragPosition);
                DragNDropAdapter myAdapter;
                ListAdapter adapter = getAdapter();
                if (adapter instanceof WrapperListAdapter) {
                    WrapperListAdapter wrapperListAdapter = (WrapperListAdapter) adapter;
                    myAdapter = (DragNDropAdapter) wrapperListAdapter.getWrappedAdapter();
                } else {
                    myAdapter = (DragNDropAdapter) adapter;
                }
                // The position sent to the adapter does not count header rows.
                myAdapter.onDragStarted(this, item, dragPosition - getHeaderViewsCount(), id);

                item.setDrawingCacheEnabled(true);

                // The dragged item is shown as a floating snapshot window.
                if (item.getDrawingCache() != null) {
                    // A copy is made so the bitmap outlives the cache destroyed when the drag
                    // ends.
                    Bitmap bmp = Bitmap.createBitmap(item.getDrawingCache());

                    WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
                    windowParams.gravity = Gravity.TOP;
                    windowParams.x = 0;
                    windowParams.y = top - dragOffsetY;
                    windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    // The window takes no focus and no touches, so events keep reaching this list;
                    // the screen stays on and the window may extend past the screen edges.
                    windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                    windowParams.format = PixelFormat.TRANSLUCENT;
                    windowParams.windowAnimations = 0;

                    Context context = getContext();
                    ImageView v = new ImageView(context);
                    v.setImageBitmap(bmp);

                    windowManager.addView(v, windowParams);
                    dragView = v;

                    // The real row is hidden so only the floating copy shows; it is made visible
                    // again on drop.
                    item.setVisibility(View.INVISIBLE);
                    item.invalidate();
                }
            }
            // Places the copy at the touch point at once; this does nothing if no snapshot was
            // made.
            moveDragView(0, top);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        // The hit test runs first so the same DOWN event can start the drag in the switch below.
        if (action == MotionEvent.ACTION_DOWN) {
            onTouchEvent_ACTION_DOWN(event, x, y);
        }
        if (dragging) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    startDragging(event, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveDragView(0, y);
                    break;
                default:
                    // Any other action ends the drag.
                    onTouchEvent_ACTION_UP(event, x, y);
                    break;
            }
            // While dragging, events are consumed and the superclass never sees them, so the list
            // neither scrolls nor clicks.
            return true;
        }
        return super.onTouchEvent(event);
    }

    public final void moveDragView(int x, int y) {
        if (dragView == null) {
            return;
        }
        // Reuses the params given to addView, which is why the cast holds.
        WindowManager.LayoutParams layoutParmas = (WindowManager.LayoutParams) dragView.getLayoutParams();
        layoutParmas.x = x;
        layoutParmas.y = y - dragOffsetY;
        windowManager.updateViewLayout(dragView, layoutParmas);
    }

    /**
     * Positions passed here exclude header rows.
     */
    public interface DragListener {
        void onDragStarted(DragNDropListView parent, View item, int position, long id);
        void onItemMoved(DragNDropListView parent, View item, int from, int to, long id);
    }
}
