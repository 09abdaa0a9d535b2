package com.ixtafen.colorfit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.ixtafen.colorfit.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InstallMissionTest {

    /**
     * Delivers PACKAGE_ADDED to the receivers the manifest declares for it, as the system does
     * (Robolectric registers manifest filters without their data scheme, so sendBroadcast of a
     * package: intent reaches none of them).
     */
    private static void installed(MainActivity home, String pkg) {
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", pkg, null));
        for (BroadcastReceiver receiver : Shadows.shadowOf(home.getApplication()).getReceiversForIntent(added)) {
            receiver.onReceive(home.getApplication(), added);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void installingTheMissionPackageUnlocksItsReward() {
        MainActivity home = AppRunner.home();
        // a download mission recorded its package with the reward
        MainActivity.stringMap.put("com.example.reward", "colorGroup3");
        assertTrue(AppPreferences.isPrefEnabled(home, "colorGroup3"));

        installed(home, "com.example.other");
        assertTrue(AppPreferences.isPrefEnabled(home, "colorGroup3"));
        assertFalse(AppPreferences.getBooleanPref(home, "mission_com.example.other", false));

        installed(home, "com.example.reward");
        assertFalse(AppPreferences.isPrefEnabled(home, "colorGroup3"));
        assertTrue(AppPreferences.getBooleanPref(home, "mission_com.example.reward", false));
        assertFalse(MainActivity.stringMap.containsKey("com.example.reward"));
    }
}
