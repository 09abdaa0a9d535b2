/*
 * Runs a fresh launch from the launcher intent through AppRunner and checks the first-run path.
 * SplashActivity must import one Work row per pattern asset into the DbHelper database and show
 * the privacy dialog. Accepting the dialog must open MainActivity with the gallery button
 * disabled. A second launch in the same test must show no dialog and end on MainActivity, so the
 * acceptance persists between launches.
 */
package com.ixtafen.colorfit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ew.coloring.flowers.R;
import com.ixtafen.colorfit.dao.DaoMaster;
import com.ixtafen.colorfit.util.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashActivityTest {

    @Test
    public void freshInstallImportsPatternsAsksOnceThenOpensHome() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppRunner.javaOnlyFresco();
        Activity splash = AppRunner.run(AppRunner.launch(context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName())), 400);

        assertTrue(splash instanceof SplashActivity);
        int patterns = context.getAssets().list("pattern").length;
        SQLiteDatabase db = new DbHelper(context).getReadableDatabase();
        // The Work table must hold exactly as many rows as there are files in assets/pattern, read
        // through a DaoMaster session on its own readable connection.
        assertEquals(patterns, new DaoMaster(db).newSession().getWorkDao().queryBuilder().list().size());
        db.close();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ewc_pp_accept).performClick();
        Activity home = AppRunner.run(splash, 20);
        assertTrue(home instanceof MainActivity);
        assertTrue(splash.isFinishing());
        assertFalse(home.findViewById(R.id.gallery).isEnabled());

        // Clearing the shadow dialog record means the later null check shows that no dialog
        // appeared during the second launch, not merely that the first one was dismissed.
        ShadowDialog.reset();
        Activity again = AppRunner.run(AppRunner.launch(context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName())), 400);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(again instanceof MainActivity);
    }
}
