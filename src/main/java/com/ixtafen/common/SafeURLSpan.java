package com.ixtafen.common;

import android.content.ActivityNotFoundException;
import android.text.style.URLSpan;
import android.view.View;

import com.ixtafen.common.util.IxtafenLog;

/**
 * Opens its link like a URLSpan; when no activity handles the link the click is only logged.
 */
public class SafeURLSpan extends URLSpan {

    public SafeURLSpan(String url) {
        super(url);
    }

    @Override
    public void onClick(View widget) {
        try {
            super.onClick(widget);
        } catch (ActivityNotFoundException e) {
            IxtafenLog.error("no handler for " + getURL());
        }
    }
}
