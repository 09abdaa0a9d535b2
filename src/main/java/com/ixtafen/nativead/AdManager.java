/*
 * Singleton that turns a JSON ad configuration from the current AdStrategy into ranked native-ad
 * candidates and hands them to AdItem listeners, with image download, caching and show/click event
 * reporting. getInstance builds it once: the constructor reads preferences, trims the image cache,
 * creates the executors, registers lifecycle, memory and config-fetched callbacks, and starts a
 * config fetch when the default strategy is active. loadAd parks items under the activity class
 * name while native ads are off, so showPendingAds can replay them later. While offline it
 * delivers only cached apps and parks a notifier that setConnected(true) posts later. Images are
 * saved under a hash-named file in the cache directory, recorded in downloadPrefs, and decoded on
 * a thread pool by loadImage.
 */
package com.ixtafen.nativead;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fineboost.sdk.dataacqu.d;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class AdManager {

    static long retryIntervalMs = 1000;

    private static AdManager instance;
    static String appVersionName = "x.x.x";
    static EventTracker eventTracker;
    /**
     * Defaults to AdConfigManager.INSTANCE; the constructor starts a config fetch only when this
     * default is still in place, and isStrategyEnabled reports true only for
     * SdkParamProvider.INSTANCE.
     */
    static AdStrategy strategy = AdConfigManager.INSTANCE;

    static Map<String, Object> commonParams = new HashMap<>();

    static String appId = "";
    static String abTest = "";

    /**
     * Maps each material id to the showFlagValue in effect when it was first shown; reportShow
     * re-reports an id only when that stored value differs from the current showFlagValue.
     */
    private static Map<String, String> shownMaterialIds = new ConcurrentHashMap<>();

    private static String showFlagValue = "";


    Activity currentActivity;
    String currentActivityName, savedActivityName;
    AdItem savedListener;

    ExecutorService ioExecutor = Executors.newSingleThreadExecutor();
    private ExecutorService imageExecutor;

    /**
     * Synchronized because markDownloaded adds to it from the download thread while isDownloaded
     * reads it on the caller's thread; the constructor seeds it with the keys stored in
     * downloadPrefs.
     */
    private Set<String> downloadedNames = Collections.synchronizedSet(new HashSet<>());
    private SharedPreferences weightPrefs;
    private SharedPreferences downloadPrefs;

    StatsUploader statsUploader;
    Handler mainHandler = new EventHandler(this, Looper.getMainLooper());

    BroadcastReceiver connectivityReceiver = new NetworkReceiver(this);
    /**
     * isConnected decides whether ads go out at once or wait: when false, loadAd hands over only
     * already-downloaded apps and parks the full notifier in postponedRunnables until
     * setConnected(true).
     */
    boolean testMode, isConnected, uploadStats;
    boolean registerReceiverOnResume = true;
    boolean receiverRegistered = false;

    /**
     * 32 << 20 is 33,554,432 bytes, i.e. 32 MiB of cached images before trimImageCache deletes
     * files.
     */
    private static long maxImageCacheBytes = 32 << 20;
    private File imageCacheDir;

    /**
     * Notifiers for a connection that is not yet available, keyed by activity class name;
     * setConnected(true) posts every entry and clears the map.
     */
    Map<String, Set<Runnable>> postponedRunnables = new HashMap<>();
    /**
     * Every item passed through loadAd past the native-enabled check, grouped by activity class
     * name.
     */
    Map<String, Set<AdItem>> activityListeners = new HashMap<>();
    /**
     * Items requested while native ads were disabled, replayed by showPendingAds once the current
     * activity matches and native ads are enabled.
     */
    Map<String, Set<AdItem>> pendingListeners = new HashMap<>();
    /**
     * Per item, the sorted candidates beyond the slot count, or an empty list when there are none
     * or the device was offline.
     */
    Map<AdItem, List<AdConfig.AdApp>> overflowAds = new HashMap<>();
    Map<AdItem, Integer> requestCounts = new HashMap<>();
    /**
     * Shared decode options; the constructor sets inSampleSize to 2 on narrow screens.
     */
    BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    Runnable pendingTask;

    private DownloadExecutor downloadExecutor;
    /**
     * URLs already handed to downloadExecutor; Set.add returning false stops a second download of
     * the same URL.
     */
    private Set<String> downloading = new HashSet<>();


    /**
     * When this is true, isNativeEnabled returns false, so loadAd parks items instead of
     * delivering them.
     */
    static boolean isStrategyEnabled() {
        return strategy == SdkParamProvider.INSTANCE && SdkParamProvider.isCheckCtrl();
    }

    private AdManager(Context context) {
        // Runs first so that a missing appcompat dependency throws before any preferences,
        // receivers or callbacks are registered.
        initEventTracker();
        try {
            appVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        weightPrefs = context.getSharedPreferences(".ad_weight", Context.MODE_PRIVATE);
        downloadPrefs = context.getSharedPreferences(".ad_download", Context.MODE_PRIVATE);

        // Keys here are hashKey values rather than raw names, which is why isDownloaded also
        // checks downloadPrefs by hashed key.
        Map<String, ?> hashes = downloadPrefs.getAll();
        if(hashes != null) {
            for (String hash : hashes.keySet()) {
                downloadedNames.add(hash);
            }
        }

        statsUploader = new StatsUploader(context);

        // On screens under 600 px wide, bitmaps are decoded at half size per side, so a 1000x1000
        // image becomes 500x500.
        if(context.getResources().getDisplayMetrics().widthPixels < 600) {
            decodeOptions.inSampleSize = 2;
        }

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            // The "native.ad.test" manifest meta-data switches on test mode, which reads ads from
            // assets and bypasses the native switch.
            if(bundle.containsKey("native.ad.test")) {
                testMode = bundle.getBoolean("native.ad.test");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(testMode) {
            uploadStats = false;
        } else {
            uploadStats = "1".equals(strategy.getValue("upload_stats"));
        }

        // Also creates imageExecutor and downloadExecutor, so it must run before fetchConfig below
        // receives downloadExecutor.
        trimImageCache(context);

        Application application = (Application) context.getApplicationContext();
        isConnected = AppUtils.isNetworkConnected(application);
        application.registerComponentCallbacks(new MemoryCallbacks(this, application));
        application.registerActivityLifecycleCallbacks(new ActivityTracker(this, application));

        // From here the receiver and LocalBroadcastManager are given the application context
        // instead of the caller's context.
        context = context.getApplicationContext();
        BroadcastReceiver receiver = new ConfigFetchedReceiver(this, context);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("ACTION_CONFIG_FETCHED"));
        if(strategy == AdConfigManager.INSTANCE) {
            AdConfigManager.INSTANCE.fetchConfig(context, downloadExecutor);
        }
    }

    /**
     * eventTracker is static, so a tracker chosen here is kept for any later instance;
     * AnalyticsReporter is used when class d resolves, otherwise EventForwarder.
     */
    private void initEventTracker() {
        try {
            AppCompatImageView.class.getName();
        } catch (Throwable e) {
            e.printStackTrace();
            throw new RuntimeException("miss dependency appcompat");
        }
        if(eventTracker == null) {
            try {
                d.class.getName();
                eventTracker = new AnalyticsReporter();
            } catch (Throwable e) {
                e.printStackTrace();
                eventTracker = new EventForwarder(this);
            }
        }
    }

    private String hashKey(String name) {
        return String.valueOf(name.hashCode());
    }

    /**
     * Replays with forcePending false, then drops the activity's whole set; because
     * isNativeEnabled is already true, loadAd will not park these items again.
     */
    void showPendingAds() {
        if(pendingListeners.containsKey(currentActivityName) && isNativeEnabled() && currentActivity != null) {
            Set<AdItem> listeners = pendingListeners.get(currentActivityName);
            for(AdItem callback : listeners) {
                loadAd(currentActivity, callback, false);
            }
            listeners.clear();
            pendingListeners.remove(currentActivityName);
        }
    }




    /**
     * Stores 0, which getWeight then returns in place of the configured weight for that package.
     */
    public void resetWeight(String packageName) {
        weightPrefs.edit().putInt(packageName, 0).apply();
    }

    /**
     * All four must hold: no SdkParamProvider control check, native_switch equal to "1", a
     * non-empty native_ads value, and an app version different from no_ad_version_name.
     */
    static boolean isNativeEnabled() {
        return !isStrategyEnabled() && "1".equals(strategy.getValue("native_switch")) && !TextUtils.isEmpty(strategy.getValue("native_ads"))
                && !appVersionName.equals(strategy.getValue("no_ad_version_name"));
    }

    /**
     * When the cache exceeds maxImageCacheBytes, files are sorted oldest-first by lastModified and
     * the older half is deleted; for 9 files totalling 40 MiB, the 4 oldest go (9 / 2 rounds
     * down).
     */
    private void trimImageCache(Context context) {
        imageExecutor = Executors.newCachedThreadPool();
        downloadExecutor = new DownloadExecutor();
        imageCacheDir = AppUtils.getOrCreateDir(context, "ad_image");
        File[] files = imageCacheDir.listFiles();
        long totalSize = 0;
        for(File file : files) {
            totalSize += file.length();
        }
        if(totalSize > maxImageCacheBytes) {
            List<File> fileList = new ArrayList<>();
            fileList.addAll(Arrays.asList(files));
            Collections.sort(fileList, (File o1, File o2) -> {
                return (o1.lastModified() > o2.lastModified()) ? 1 :
                        ((o1.lastModified() == o2.lastModified()) ? 0 : -1);
            });
            for(int i = 0; i < fileList.size() / 2; i++) {
                fileList.get(i).delete();
            }
        }
    }

    public static void setStrategy(AdStrategy newStrategy) {
        strategy = newStrategy;
    }

    /**
     * A content URI counts as downloaded because loadImage hands it straight to the ImageView
     * without caching.
     */
    public boolean isDownloaded(String name) {
        return downloadedNames.contains(name) || AppUtils.isContentUri(name) || downloadPrefs.contains(hashKey(name));
    }

    public void requestAd(Activity context, AdItem item) {
        loadAd(context, item, true);
    }

    /**
     * Outside test mode, with native ads disabled, the item is parked under the activity class
     * name and nothing is delivered until showPendingAds runs.
     */
    public void loadAd(Activity context, AdItem item, boolean forcePending) {
        if(!testMode && !isNativeEnabled()) {
            String activityName = context.getClass().getName();
            Set<AdItem> listeners = pendingListeners.get(activityName);
            if(listeners == null) {
                listeners = new HashSet<>();
            }
            listeners.add(item);
            pendingListeners.put(activityName, listeners);
            AdLog.debug("pendingNativeAdAdapters add, from:" + activityName);
            return;
        }
        String activityName = context.getClass().getName();
        Set<AdItem> listeners = activityListeners.get(activityName);
        if(listeners == null) {
            listeners = new HashSet<>();
        }
        listeners.add(item);
        activityListeners.put(activityName, listeners);

        // Removing the item from pendingListeners keeps showPendingAds from delivering it a second
        // time for the same activity.
        if(forcePending && pendingListeners.containsKey(activityName)) {
            pendingListeners.get(activityName).remove(item);
        }

        String json = null;
        // In test mode the asset lines are joined without separators; the strategy's native_ads
        // value is used only outside test mode.
        if(testMode) {
            AssetManager am = context.getAssets();
            StringBuilder sb = new StringBuilder();
            BufferedReader reader = null;
            try {
                InputStream is = am.open("test.json");
                reader = new BufferedReader(new InputStreamReader(is));
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                AppUtils.closeQuietly(reader);
            }
            json = sb.toString();
        }
        if(json == null) {
            json = strategy.getValue("native_ads");
        }

        try {
            AdConfig config = AdConfig.parse(this, json, item.nonSquare);
            // The locale country is lowercased before matching zones, so "US" is compared as "us".
            String country = Locale.getDefault().getCountry().toLowerCase();
            List<AdConfig.AdApp> installList = new ArrayList<>();
            AdConfig.AdSlotConfig constraint = item.bannerSlot ? config.bannerConfig : config.listConfig;
            // Candidates are apps not installed, allowed as banners when the item is a banner slot,
            // and targeted at this country or at no countries at all. Each weight is replaced by
            // any persisted weight.
            for(int i = 0; i < config.ads.size(); i++) {
                AdConfig.AdApp app = config.ads.get(i);
                if(!AppUtils.isPackageInstalled(context, app.pkg)
                        && (!item.bannerSlot || app.bannerAd)
                        && (app.zones.isEmpty() || app.zones.contains(country))) {
                    app.weight = getWeight(app.pkg, app.weight);
                    installList.add(app);
                }
            }

            // Uses AdApp's own ordering, which decides which candidates fall inside the slot
            // count.
            Collections.sort(installList);

            // The list is sorted, then the first maxCount entries are kept for display and the
            // rest are moved out. With 8 apps and maxCount 5, three go to overflowAds. While
            // offline, the overflow is dropped and an empty list is stored.
            if(installList.size() > constraint.count) {
                Iterator<AdConfig.AdApp> iterator = installList.iterator();
                for(int i = 0; i < constraint.count; i++) {
                    iterator.next();
                }
                List<AdConfig.AdApp> rest = new ArrayList<>();
                while (iterator.hasNext()) {
                    rest.add(iterator.next());
                    iterator.remove();
                }
                if(isConnected) {
                    overflowAds.put(item, rest);
                } else {
                    overflowAds.put(item, Collections.emptyList());
                }
            } else {
                overflowAds.put(item, Collections.emptyList());
            }
            // The request count for this item restarts at 0 on every load.
            requestCounts.put(item, 0);

            // Outside this branch, the notifier runs later on the main thread through mainHandler.
            ListenerNotifier callback = new ListenerNotifier(this, item, installList, constraint);
            if(isConnected) {
                mainHandler.post(callback);
            } else {
                // While offline, only apps whose image is already cached are delivered
                // now. If some are missing, the full notifier waits per activity until
                // setConnected(true) posts it.
                List<AdConfig.AdApp> downloadedList = new ArrayList<>();
                for(AdConfig.AdApp app : installList) {
                    if(isDownloaded(app.imageUrl)) {
                        downloadedList.add(app);
                    }
                }
                item.onAdsLoaded(downloadedList, constraint);
                if(downloadedList.size() < installList.size()) {
                    Set<Runnable> notifiers = postponedRunnables.get(activityName);
                    if(notifiers == null) {
                        notifiers = new HashSet<>();
                        postponedRunnables.put(activityName, notifiers);
                    }
                    notifiers.add(callback);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the download thread; the hashed key is persisted so the flag survives restarts,
     * while the raw name goes into the in-memory set.
     */
    public void markDownloaded(String name) {
        if(!downloadedNames.contains(name)) {
            downloadPrefs.edit().putBoolean(hashKey(name), true).apply();
            downloadedNames.add(name);
        }
    }

    /**
     * The file is named by the name's hashCode; for "abc" that is 96354, giving "<cache
     * dir>/96354.png".
     */
    public String imagePath(String name) {
        return new File(imageCacheDir, hashKey(name)).getAbsolutePath() + ".png";
    }

    /**
     * First show of a material id stores the current showFlagValue and reports; later shows report
     * only if the stored value no longer equals showFlagValue. Items without a material id are
     * logged and never reported.
     */
    public static void reportShow(AdBase item) {
        if(!TextUtils.isEmpty(item.fileId)) {
            boolean report = true;
            if(shownMaterialIds.containsKey(item.fileId)) {
                report = !shownMaterialIds.get(item.fileId).equals(showFlagValue);
            } else {
                shownMaterialIds.put(item.fileId, showFlagValue);
            }
            if(report) {
                trackEvent("ad_show", item);
            }
        } else {
            AdLog.info("ad_id:" + item.adId + " has no materialId");
        }
    }

    /**
     * Unlike reportShow, every click with a material id is reported.
     */
    public static void reportClick(AdBase item) {
        if(!TextUtils.isEmpty(item.fileId)) {
            trackEvent("ad_click", item);
        } else {
            AdLog.info("ad_id:" + item.adId + " has no materialId");
        }
    }

    /**
     * area_id is copied only when present in commonParams and abtest only when non-empty; the
     * remaining fields come from the item and appId.
     */
    private static void trackEvent(String key, AdBase item) {
        Map<String, Object> params = new HashMap<>();
        if(commonParams.containsKey("area_id")) {
            params.put("area_id", commonParams.get("area_id"));
        }
        if(!TextUtils.isEmpty(abTest)) {
            params.put("abtest", abTest);
        }
        params.put("ad_type", item.adType);
        params.put("ad_material_type", item.imageType);
        params.put("ad_material_id", item.fileId);
        params.put("ad_group_id", item.adgroupId);
        params.put("ad_id", item.adId);
        params.put("app_id", appId);
        eventTracker.trackEvent(key, params);
        if(AdLog.debugEnabled) AdLog.info(String.format("trackEvent key:%s, params:%s", key, params));
    }

    /**
     * Overwrites any earlier pair, so only the latest callback and activity name are kept.
     */
    void rememberPending(AdItem callback) {
        // 记住当前界面及对应的广告监听。
        savedActivityName = currentActivityName;
        savedListener = callback;
    }

    /**
     * The first call builds the instance and, once per install, records the first app version and
     * first-run time in the ".variables" preferences.
     */
    public static AdManager getInstance(Context context) {
        if(instance == null) {
            synchronized (AdManager.class) {
                instance = new AdManager(context);
                SharedPreferences prefs = context.getSharedPreferences(".variables", Context.MODE_PRIVATE);
                if(!prefs.contains("first_version")) {
                    prefs.edit().putString("first_version", AppUtils.getAppVersion(context))
                            .putLong("first_time", System.currentTimeMillis()).apply();
                }
            }
        }
        return instance;
    }

    /**
     * Acts only on a real change; on reconnect each postponed notifier is posted to the main
     * thread and the map is emptied, so each runs once.
     */
    void setConnected(boolean connected) {
        if(isConnected != connected) {
            isConnected = connected;
            if(connected && !postponedRunnables.isEmpty()) {
                for(Set<Runnable> runnable : postponedRunnables.values()) {
                    for (Runnable callback : runnable) {
                        mainHandler.post(callback);
                    }
                }
                postponedRunnables.clear();
            }
        }
    }

    /**
     * A persisted weight for the package overrides the configured default; loadAd applies it
     * before sorting.
     */
    public int getWeight(String packageName, int defaultWeight) {
        return weightPrefs.getInt(packageName, defaultWeight);
    }

    /**
     * A cached file is decoded off the main thread by BitmapLoader, which holds the view weakly so
     * a discarded view can be collected; an uncached image blanks the view and starts a download.
     */
    void loadImage(ImageView view, String imagePath) {
        if(isDownloaded(imagePath)) {
            if(AppUtils.isContentUri(imagePath)) {
                view.setImageURI(Uri.parse(imagePath));
            } else {
                WeakReference<ImageView> weakRef = new WeakReference<>(view);
                imageExecutor.submit(new BitmapLoader(this, imagePath, weakRef));
            }
        } else {
            view.setImageBitmap(null);
            downloadImage(imagePath);
        }
    }

    /**
     * Each URL is enqueued at most once; the file goes to imagePath, and after markDownloaded a
     * message with what 1 and the URL is sent to mainHandler.
     */
    public void downloadImage(final String imageUrl) {
        if(!downloading.add(imageUrl)) {
            return;
        }
        AdLog.debug("enqueueDownload " + imageUrl);
        downloadExecutor.submit(() -> {
            URL url = null;
            try {
                url = new URL(imageUrl);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                AdLog.debug("MalformedURLException " + imageUrl);
                return;
            }
            // try-with-resources closes both streams whether the copy succeeds or throws.
            try (BufferedInputStream in = new BufferedInputStream(url.openStream());
                 FileOutputStream fout = new FileOutputStream(imagePath(imageUrl))) {
                // Download start
                AppUtils.copyStream(in, fout);
                fout.flush();
                // Download end
                markDownloaded(imageUrl);
                AdLog.debug("download success " + imageUrl);
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = imageUrl;
                mainHandler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
                AdLog.debug("download failed " + imageUrl);
            }
        });
    }
}
