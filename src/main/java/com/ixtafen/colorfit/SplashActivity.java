/*
 * Runs the launch screen. It records launch times, applies upgrade steps based on the stored
 * version code, and starts SplashLoadTask on the thread pool. Moving on needs two events, tracked
 * by the initialized and animationEnded flags. The privacy dialog comes first if the policy hasn't
 * been accepted, and then SplashNavigateRunnable runs. Two database helpers are also defined here:
 * one turns pattern asset names into new Work rows, and the other unlocks every stored Work.
 */
package com.ixtafen.colorfit;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.ew.coloring.flowers.R;
import com.ixtafen.colorfit.dao.DaoMaster;
import com.ixtafen.colorfit.dao.Work;
import com.ixtafen.colorfit.util.AppPreferences;
import com.ixtafen.colorfit.util.DbHelper;
import com.ixtafen.common.PrivacyPolicyDialog;
import com.ixtafen.common.util.AssetConfig;

import de.greenrobot.dao.AbstractDao;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SplashActivity extends BaseActivity implements ColoringImageView.OnAnimationEndListener {

    /**
     * The flags are atomic so they can be shared safely across threads; onAnimationEnd goes on
     * only if initialized is already true.
     */
    AtomicBoolean initialized = new AtomicBoolean(false);
    AtomicBoolean animationEnded = new AtomicBoolean(false);

    private void applyMissionLock(int oldVersion) {
        // Only old version codes 1 to 15 turn the mission lock off; for example 12 turns it off,
        // while 0 or 16 leave it as it is.
        if (oldVersion > 0 && oldVersion < 16) {
            AppPreferences.setBooleanValue(this, "mission_lock", false);
        }
    }





    @Override
    public void onAnimationEnd() {
        animationEnded.set(true);
        if (initialized.get()) {
            checkPrivacyThenContinue();
        }
    }






    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        ButterKnife.bind(this);

        // A negative stored start time marks the first launch, and the time is set only then, so
        // it keeps the first open time.
        boolean firstLaunch = AppPreferences.getStartTime(this) < 0;
        if (firstLaunch) AppPreferences.setStartTime(this, System.currentTimeMillis());
        AppPreferences.setLastOpenTime(this, System.currentTimeMillis());
        AppPreferences.setFiveDayRepeat(this, false);

        if (!AppPreferences.alwaysEnabled(this, "remove_ads") && !AppPreferences.alwaysEnabled(this, "unlock_all")) {
            AppFlags.initialize(this);
        }

        int oldVersion = AppPreferences.getVersionCode(this);
        // Installs with an old version code below 13 get the reset path in the load task.
        boolean shouldReset = oldVersion < 13;
        // An upgrade from below 29 marks the privacy policy accepted, so checkPrivacyThenContinue
        // skips the dialog for that install.
        if (!firstLaunch && oldVersion < 29) {
            AppPreferences.setPrivateAccepted(this, true);
        }
        applyMissionLock(oldVersion);
        new SplashLoadTask(this, oldVersion, shouldReset)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        warmUp(getApplicationContext());
    }

    void importAssetsToDb() {
        SQLiteOpenHelper helper = new DbHelper(this);
        SQLiteDatabase db = helper.getReadableDatabase();
        AbstractDao workDao = new DaoMaster(db).newSession().getWorkDao();

        List<Work> list = new ArrayList<>();

        try {
            String[] images = getAssets().list(AssetConfig.patternDir);
            Date date = new Date();
            int count = 0, each = images.length / 3;
            for (String s : images) {
                // Asset names containing "button" are skipped and never become Work rows.
                if (s.contains("button")) continue;

                Work work = new Work();
                work.setShow(true);
                work.setCreatedAt(date);
                work.setUpdatedAt(date);
                work.setPatternPath(AssetConfig.patternDir + File.separator + s);
                // Snapshot and thumb start as a relative thumb asset path; as a File this doesn't
                // exist, so SaveImageRunnable gives the Work a real snapshot file on its first
                // save.
                work.setSnapshotPath("thumb" + File.separator + s);
                work.setThumbPath(work.getSnapshotPath());
                list.add(work);

                if (++count > Integer.MAX_VALUE) work.setLock(true);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        workDao.insertInTx(list);
        db.close();
    }

    void resetDownloadedFlags() {
        SQLiteOpenHelper helper = new DbHelper(this);
        SQLiteDatabase db = helper.getReadableDatabase();
        AbstractDao workDao = new DaoMaster(db).newSession().getWorkDao();
        List<Work> list = workDao.queryBuilder().list();
        for (Work work : list) {
            work.setLock(false);
        }
        workDao.updateInTx(list);
        db.close();
    }

    void checkPrivacyThenContinue() {
        Runnable onComplete = new SplashNavigateRunnable(this);
        if (!AppPreferences.isPrivateAccepted(this)) {
            // Without prior acceptance, navigation happens only through
            // SplashContinuation.onAccept, which saves acceptance first.
            PrivacyPolicyDialog.show(this, new SplashContinuation(this, this, onComplete));
        } else {
            onComplete.run();
        }
    }

    private static void warmUp(Context context) {
    }
}
