/*
 * Shows short toasts with a custom background, keeping only the latest in a static field so each
 * new toast cancels the previous instead of queuing behind it.
 */
package com.ixtafen.colorfit.util;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.ew.coloring.flowers.R;

public class ToastUtil {

    private static Toast toast;

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static void showToast(Context context, String text) {
        if(toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        View view = toast.getView();
        // getView can return null, and then the toast keeps its default look.
        if(view != null) {
            view.setBackgroundResource(R.drawable.bg_toast);
        }
        toast.show();
    }
}
