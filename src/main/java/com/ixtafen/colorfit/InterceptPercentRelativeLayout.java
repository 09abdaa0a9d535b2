/*
 * PercentRelativeLayout with a switch that, while set, makes it intercept and consume every touch,
 * so touches stop reaching its children; while cleared, both methods defer to the parent class.
 */
package com.ixtafen.colorfit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import android.support.percent.PercentRelativeLayout;

public class InterceptPercentRelativeLayout extends PercentRelativeLayout {

    private boolean intercept;

    public InterceptPercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return intercept || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return intercept || super.onTouchEvent(event);
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }
}
