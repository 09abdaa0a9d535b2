/*
 * Enlarges each child's touch target to an equal share of the layout. Along the orientation, the
 * full area is cut into one slice per child, and a TouchDelegateGroup routes touches in slice i to
 * child i. The group is rebuilt on every size change, so it tracks new dimensions but not children
 * added or removed without a resize.
 */
package com.ixtafen.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.widget.LinearLayout;

public class EaseTouchLinearLayout extends LinearLayout {

    public EaseTouchLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        TouchDelegateGroup touchDelegateGroup = new TouchDelegateGroup(this);

        if (getOrientation() == VERTICAL) {
            // Divides by at least one, so a layout with no children yet gets an empty delegate
            // group.
            int sliceHeight = h / Math.max(1, getChildCount());
            Rect rect = new Rect(0, 0, w, sliceHeight);
            for (int i = 0; i < getChildCount(); i++) {
                // Slices follow child order: h = 300 with three children gives 0–100, 100–200 and
                // 200–300, and any remainder from the division is left uncovered at the end.
                if (i > 0) {
                    rect.offset(0, sliceHeight);
                }

                TouchDelegate touchDelegate = new TouchDelegate(new Rect(rect), getChildAt(i));
                touchDelegateGroup.addDelegate(touchDelegate);
            }
        } else {
            int sliceWidth = w / Math.max(1, getChildCount());
            Rect rect = new Rect(0, 0, sliceWidth, h);
            for (int i = 0; i < getChildCount(); i++) {
                if (i > 0) {
                    rect.offset(sliceWidth, 0);
                }

                TouchDelegate touchDelegate = new TouchDelegate(new Rect(rect), getChildAt(i));
                touchDelegateGroup.addDelegate(touchDelegate);
            }
        }
        setTouchDelegate(touchDelegateGroup);
    }
}
