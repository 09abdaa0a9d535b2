package com.ixtafen.colorfit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The loading indicator. startTime is when it was last shown (-1: not shown) and postedHide marks a
 * pending delayed hide (HideLoadingRunnable clears both).
 */
public class AVLoadingIndicatorView extends View {

    long startTime = -1;
    boolean postedHide;

    public AVLoadingIndicatorView(Context context) {
        super(context);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
