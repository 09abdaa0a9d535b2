/*
 * Cycles a clicked ImageView's drawable level through 1, 2, 3 and back, logging each level as it
 * is shown.
 */
package com.ixtafen.colorfit;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ew.coloring.flowers.R;

public class Main2Activity extends AppCompatActivity {
    int level = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
    }

    public void onClick(View v) {
        ((ImageView) v).setImageLevel(this.level);
        com.ixtafen.common.util.IxtafenLog.error("level " + this.level);
        // After level 3 is shown the counter drops to 0, so the increment brings it back to 1.
        if (this.level == 3) {
            this.level = 0;
        }
        this.level++;
    }
}
