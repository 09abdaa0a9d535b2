package com.ixtafen.colorfit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.ixtafen.colorfit.util.AppPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/**
 * Does the host's part for tests and the start command: the main looper, window focus, frames.
 */
public final class AppRunner {
    private AppRunner() {
    }

    /** Fresco's image pipeline ships its native code for Android only: on the host it runs Java-only. */
    public static void javaOnlyFresco() {
        Context context = RuntimeEnvironment.getApplication();
        Fresco.shutDown();
        Fresco.initialize(context, ImagePipelineConfig.newBuilder(context)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true).build());
    }

    /** Creates, shows and focuses the activity the intent names. */
    public static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            controller.windowFocusChanged(true);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the looper and draws frames for about the given number of frames, following each
     * activity the app starts; returns the activity on screen at the end.
     */
    public static Activity run(Activity activity, int frames) {
        for (int frame = 0; frame < frames; frame++) {
            shadowOf(Looper.getMainLooper()).idle();
            draw(activity);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = launch(next);
            }
            SystemClock.sleep(5);
        }
        return activity;
    }

    /** Starts the app from its launcher intent with the privacy policy accepted and runs it to home. */
    public static MainActivity home() {
        Context context = RuntimeEnvironment.getApplication();
        freshProcess();
        javaOnlyFresco();
        AppPreferences.setPrivateAccepted(context, true);
        Activity activity = launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        for (int i = 0; i < 2000 && !(activity instanceof MainActivity); i += 50) {
            activity = run(activity, 50);
        }
        return (MainActivity) run(activity, 20);
    }

    /**
     * Robolectric keeps static state between tests, where a new process would have none: the
     * LocalBroadcastManager would still hold the receivers of earlier tests' activities, and
     * butterknife's click debouncing stays off when a test ends right after a click.
     */
    public static void freshProcess() {
        try {
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
            Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Draws the activity's window and, over it, each dialog on screen, dimmed behind. */
    public static Bitmap draw(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        decor.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing() || dialog.getOwnerActivity() != null && dialog.getOwnerActivity() != activity) continue;
            View view = dialog.getWindow().getDecorView();
            canvas.drawColor(Color.argb(150, 0, 0, 0));
            canvas.save();
            canvas.translate((screen.getWidth() - view.getWidth()) / 2f, (screen.getHeight() - view.getHeight()) / 2f);
            view.draw(canvas);
            canvas.restore();
        }
        return screen;
    }
}
