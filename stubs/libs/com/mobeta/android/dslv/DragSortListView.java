/*
 * Stand-in for the DragSortListView library's com.mobeta.android.dslv.DragSortListView, written from
 * the project's call sites: a ListView where pressing a row and releasing on another row calls
 * drop(from, to), and a sideways swipe over half the row's width calls remove(which).
 * It watches the touches in dispatchTouchEvent, so rows with buttons or check boxes work too.
 */
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.widget.ListView;

public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface RemoveListener {
        void remove(int which);
    }

    private DropListener dropListener;
    private RemoveListener removeListener;
    private int downPosition = INVALID_POSITION;
    private int downX;
    private int downY;

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropListener(DropListener dropListener) {
        this.dropListener = dropListener;
    }

    public void setRemoveListener(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    /**
     * Unlike the library, no row floats under the finger and no drag handle is needed; only the
     * press and release points count.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPosition = pointToPosition(x, y);
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_UP:
                int from = downPosition;
                downPosition = INVALID_POSITION;
                if (from != INVALID_POSITION && gesture(from, x, y)) {
                    // the gesture is taken: the rows and the list see no click
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                downPosition = INVALID_POSITION;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean gesture(int from, int x, int y) {
        int dx = Math.abs(x - downX);
        if (removeListener != null && dx > getWidth() / 2 && dx > Math.abs(y - downY)) {
            removeListener.remove(from);
            return true;
        }
        int to = pointToPosition(x, y);
        if (dropListener != null && to != INVALID_POSITION && to != from) {
            dropListener.drop(from, to);
            return true;
        }
        return false;
    }

    /** moves the checked state of row from to row to, shifting the rows between */
    public void moveCheckState(int from, int to) {
        SparseBooleanArray checked = getCheckedItemPositions();
        if (checked == null) {
            return;
        }
        boolean moved = checked.get(from);
        int step = from < to ? 1 : -1;
        for (int i = from; i != to; i += step) {
            setItemChecked(i, checked.get(i + step));
        }
        setItemChecked(to, moved);
    }

    /** drops the checked state of a removed row, shifting the rows after it up */
    public void removeCheckState(int position) {
        SparseBooleanArray checked = getCheckedItemPositions();
        if (checked == null) {
            return;
        }
        for (int i = position; i <= getCount(); i++) {
            setItemChecked(i, checked.get(i + 1));
        }
    }
}
