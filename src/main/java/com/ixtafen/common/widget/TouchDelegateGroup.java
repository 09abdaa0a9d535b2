/*
 * Makes several TouchDelegates act as one: on ACTION_DOWN the first delegate that consumes the
 * event becomes active, and the following MOVE, UP or CANCEL events go only to it. UP and CANCEL
 * also clear the active delegate, so each gesture picks one again.
 */
package com.ixtafen.common.widget;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import com.ixtafen.common.util.ArrayListFactory;

import java.util.ArrayList;

public class TouchDelegateGroup extends TouchDelegate {
    /**
     * The group decides hit-testing through its own delegates, so the bounds handed to the
     * superclass stay empty.
     */
    private static final Rect EMPTY_BOUNDS = new Rect();
    private ArrayList<TouchDelegate> delegates;
    private TouchDelegate activeDelegate;

    public TouchDelegateGroup(View emptyView) {
        super(EMPTY_BOUNDS, emptyView);
    }

    public void addDelegate(TouchDelegate delegate) {
        if (delegates == null) {
            // The list is created on the first add; before that, ACTION_DOWN finds no delegate and
            // returns false.
            delegates = ArrayListFactory.newArrayList();
        }
        delegates.add(delegate);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        TouchDelegate delegate = null;
        // This switch uses getAction() rather than the masked action, so secondary-pointer events
        // carry index bits, land in default and return false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (delegates == null) break;
                for (TouchDelegate d : delegates) {
                    // Null entries are skipped, and list order decides which of two overlapping
                    // delegates wins.
                    if (d == null || !d.onTouchEvent(event)) continue;
                    activeDelegate = d;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                delegate = activeDelegate;
                activeDelegate = null;
                break;
            case MotionEvent.ACTION_MOVE:
                delegate = activeDelegate;
                break;
            case MotionEvent.ACTION_CANCEL:
                delegate = activeDelegate;
                activeDelegate = null;
                break;
            default:
                break;
        }
        if (delegate != null) {
            return delegate.onTouchEvent(event);
        }
        return false;
    }
}
