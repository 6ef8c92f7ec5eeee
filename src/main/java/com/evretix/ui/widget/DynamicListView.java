package com.evretix.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * ListView whose rows are reordered by dragging them by their handle view. While the finger moves,
 * the dragged row trades places with each neighbour it passes, in the data list and on screen. A
 * finished drag that moved the row reports its start and end positions.
 */
public class DynamicListView extends ListView {

    public interface DynamicListCallbacks
    {
        void onSortChange(int start, int end);
    }

    private int mDragHandlerId;
    private DynamicListCallbacks mCallbacks;
    private ArrayList mDataList;

    private boolean mDragging = false;
    private int mStartPosition;
    private int mCurrentPosition;

    public DynamicListView(Context context) {
        super(context);
    }

    public DynamicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Id of the view inside each row that starts a drag when touched.
     */
    public void setDragHandler(int handleViewId) {
        mDragHandlerId = handleViewId;
    }

    public void setCallbacks(DynamicListCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    /**
     * The list the adapter shows, reordered in place while dragging.
     */
    public void setDataList(ArrayList dataList) {
        mDataList = dataList;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A press on a row's handle takes the gesture from the rows and from scrolling.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isOnHandle((int) ev.getX(), (int) ev.getY())) {
            mDragging = true;
            mStartPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
            mCurrentPosition = mStartPosition;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (position != INVALID_POSITION) {
                    // Steps one neighbour at a time, so a fast move past several rows keeps their order.
                    while (mCurrentPosition < position) {
                        swap(mCurrentPosition, mCurrentPosition + 1);
                        mCurrentPosition++;
                    }
                    while (mCurrentPosition > position) {
                        swap(mCurrentPosition, mCurrentPosition - 1);
                        mCurrentPosition--;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mStartPosition != mCurrentPosition && mCallbacks != null) {
                    mCallbacks.onSortChange(mStartPosition, mCurrentPosition);
                }
                break;
        }
        return true;
    }

    private boolean isOnHandle(int x, int y) {
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) {
            return false;
        }
        View row = getChildAt(position - getFirstVisiblePosition());
        View handle = row.findViewById(mDragHandlerId);
        if (handle == null) {
            return false;
        }
        Rect rect = new Rect();
        handle.getDrawingRect(rect);
        offsetDescendantRectToMyCoords(handle, rect);
        return rect.contains(x, y);
    }

    private void swap(int first, int second) {
        Collections.swap(mDataList, first, second);
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
    }
}
