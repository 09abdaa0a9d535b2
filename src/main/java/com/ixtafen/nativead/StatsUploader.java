/*
 * Counts ad prompt shows and clicks for each app and posts them as JSON to a stats endpoint.
 * Counts are moved out of the live maps before sending and added back if the request fails, and a
 * compare-and-set flag lets only one upload run at a time.
 */
package com.ixtafen.nativead;

import android.content.Context;

import com.ixtafen.nativead.AdConfig.AdApp;

import java.io.BufferedOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

class StatsUploader implements AdImageView.AdImageCallback {
    /**
     * The live counters are concurrent maps because upload drains them while prompts may still be
     * recorded.
     */
    private Map<AdApp, Integer> shows = new ConcurrentHashMap<>();
    private Map<AdApp, Integer> clicks = new ConcurrentHashMap<>();
    private String packageName;
    private AtomicBoolean uploading = new AtomicBoolean();

    public StatsUploader(Context context) {
        packageName = context.getPackageName();
    }

    @Override
    public void onPromptClicked(AdApp adApp) {
        Integer value = clicks.get(adApp);
        int click = value != null ? value + 1 : 1;
        clicks.put(adApp, click);
    }

    @Override
    public void onPromptShown(AdApp adApp) {
        Integer value = shows.get(adApp);
        int show = value != null ? value + 1 : 1;
        shows.put(adApp, show);
    }

    public void upload() {
        // With no shows recorded, nothing is sent and any clicks stay in their map.
        if (shows.isEmpty()) {
            return;
        }
        // Only the caller that sets the flag uploads; one arriving meanwhile returns.
        if (!uploading.compareAndSet(false, true)) {
            return;
        }
        String url = "https://stats-api.example";
        url = url + "/stats";

        // Take the counts out one by one, so events recorded during the request go into the emptied
        // maps and are not lost or sent twice.
        Map<AdApp, Integer> sentShows = new HashMap<>();
        Map<AdApp, Integer> sentClicks = new HashMap<>();
        for (AdApp adApp : shows.keySet()) {
            sentShows.put(adApp, shows.remove(adApp));
        }
        for (AdApp adApp : clicks.keySet()) {
            sentClicks.put(adApp, clicks.remove(adApp));
        }

        // The "l" field carries the country code of the default locale.
        String language = Locale.getDefault().getCountry();
        BufferedOutputStream out = null;
        HttpURLConnection conn = null;
        try {
            URL obj = new URL(url);
            conn = (HttpURLConnection) obj.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            JSONObject request = new JSONObject();
            request.put("r", packageName);
            request.put("l", language);
            JSONArray array = new JSONArray();
            // Only apps that have shows get an entry. "c" is added only when that app also has
            // clicks, so clicks for an app without shows are not sent.
            for (AdApp adApp : sentShows.keySet()) {
                JSONObject object = new JSONObject();
                object.put("i", adApp.adId);
                object.put("p", adApp.pkg);
                object.put("s", sentShows.get(adApp));
                if (sentClicks.containsKey(adApp)) {
                    object.put("c", sentClicks.get(adApp));
                }
                array.put(object);
            }
            request.put("a", array);
            byte[] data = request.toString().getBytes();
            conn.setDoOutput(true);
            out = new BufferedOutputStream(conn.getOutputStream());
            out.write(data);
            out.flush();

            int response = conn.getResponseCode();
            // Any status other than 200 is treated as a failure.
            if (response == HttpURLConnection.HTTP_OK) {
                AdLog.info("upload stats successfully");
            } else {
                AdLog.warn("upload stats failed " + conn.getResponseCode());
                // put the counts back so they are sent with the next upload
                mergeCounts(shows, sentShows);
                mergeCounts(clicks, sentClicks);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // If sending throws, the drained counts are restored just as they are for a failed
            // status code.
            mergeCounts(shows, sentShows);
            mergeCounts(clicks, sentClicks);
        } finally {
            AppUtils.closeQuietly(out);
            if (conn != null) {
                conn.disconnect();
            }
            // The flag is cleared in finally, so a failed upload doesn't block later ones.
            uploading.set(false);
        }
    }

    /**
     * Adds the counts from src onto any counts recorded meanwhile. For example, 3 sent shows that
     * failed plus 1 new show leaves 4.
     */
    private void mergeCounts(Map<AdApp, Integer> map, Map<AdApp, Integer> src) {
        for (AdApp adApp : src.keySet()) {
            int count = map.containsKey(adApp) ? map.get(adApp) : 0;
            map.put(adApp, count + src.get(adApp));
        }
    }
}
