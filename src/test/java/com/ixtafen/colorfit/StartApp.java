package com.ixtafen.colorfit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (`mvn test -Dtest=StartApp`; left out of the plain test run): starts
 * the app from the manifest's launcher intent in Robolectric and does only the host's part: it
 * runs the main looper, gives the window focus and draws frames, following each activity the app
 * starts. At the end it writes what the screen shows, dialogs included, to target/start-screen.png
 * and prints the name of the activity on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppRunner.javaOnlyFresco();
        Activity activity = AppRunner.launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        activity = AppRunner.run(activity, Integer.getInteger("start.frames", 600));

        File out = new File("target/start-screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            AppRunner.draw(activity).compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("On screen: " + activity.getClass().getName()
                + (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                ? " with a dialog" : "") + "; picture: " + out.getAbsolutePath());
    }
}
