/*
 * Widens each child's touch target to the child's visible horizontal span over the full height of
 * this layout, routing touches through one TouchDelegateGroup. It is built once, the first time
 * the window gains focus while no delegate is set. Later focus changes leave it untouched, so it
 * does not follow later layout changes.
 */
package com.ixtafen.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.widget.RelativeLayout;

import com.ixtafen.common.util.IxtafenLog;

public class EaseTouchRelativeLayout extends RelativeLayout {

    public EaseTouchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EaseTouchRelativeLayout(Context context) {
        super(context);
    }

    public EaseTouchRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        if (!hasWindowFocus || getTouchDelegate() != null) {
            return;
        }

        final Rect rect = new Rect();
        final int[] loc = new int[2];

        getLocationInWindow(loc);
        TouchDelegateGroup touchDelegateGroup = new TouchDelegateGroup(this);

        for (int i = 0; i < getChildCount(); i++) {
            // child's visible area, stretched over the full height of this layout
            getChildAt(i).getGlobalVisibleRect(rect);
            // Subtracting this layout's window position moves the visible rect into this layout's
            // own coordinates, which TouchDelegate bounds are checked against.
            rect.offset(-loc[0], -loc[1]);
            rect.top = 0;
            rect.bottom = getHeight();

            // A copy is handed over because rect is reused for the next child.
            TouchDelegate touchDelegate = new TouchDelegate(new Rect(rect), getChildAt(i));
            touchDelegateGroup.addDelegate(touchDelegate);
            IxtafenLog.info("index :" + i + " " + rect);
        }

        setTouchDelegate(touchDelegateGroup);
    }
}
