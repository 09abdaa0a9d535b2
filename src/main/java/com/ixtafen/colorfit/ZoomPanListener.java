/*
 * Watches the zoom matrix. Once the x scale passes 1.1 times the first scale it recorded, it
 * switches the gesture help to the pan hint, shows the hint a second later and marks the pan help
 * shown in preferences. panDone limits this to one time per listener.
 */
package com.ixtafen.colorfit;

import android.graphics.Matrix;
import android.view.View;

import com.ew.coloring.flowers.R;
import com.ixtafen.colorfit.util.AppPreferences;
import com.ixtafen.common.widget.ZoomController;

class ZoomPanListener implements ZoomController.MatrixChangeListener {

    boolean panDone;
    final MainActivity activity;
    float baseScale;

    ZoomPanListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMatrixChanged(Matrix matrix, boolean touch) {
        float[] values = new float[9];
        matrix.getValues(values);
        // For example, a base x scale of 2.0 triggers the hint past 2.2.
        if (!panDone && baseScale > 0 && values[Matrix.MSCALE_X] / baseScale > 1.1f) {
            activity.helpGesture.setImageLevel(2);
            activity.helpText.setText(R.string.pan_description);
            activity.handler.postDelayed(new ShowHelpRunnable(this), 1000);
            AppPreferences.setGestureHelpShown(activity.getApplicationContext(), GestureHelp.PAN, true);
            panDone = true;
            activity.help.setVisibility(View.INVISIBLE);
        }
        // The first callback only records the base scale, so the check above can fire from the
        // second callback on.
        if (baseScale <= 0) baseScale = values[Matrix.MSCALE_X];
    }
}
