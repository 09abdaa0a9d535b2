/*
 * Turns a JSON ad configuration string into slot schedules for list and banner placements plus a
 * weight-ordered list of ads. parse reads each app, keeps only images whose non-square flag
 * matches the caller's, narrows them by device language, picks one at random and resolves the
 * localized title and brief through pickLocalized. Apps left with no image are dropped. Required
 * keys such as count, name, pkg, weight, images and url throw JSONException when absent, while
 * optional ones fall back to empty strings, false or zero.
 */
package com.ixtafen.nativead;

import android.graphics.Color;
import android.text.TextUtils;

import com.ixtafen.nativead.AdBase.ImageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"WeakerAccess", "SpellCheckingInspection"})
class AdConfig {

  // Shared generator for the final ad shuffle; image shuffles use Collections' own default source.
  static final Random random = new Random();
  public long createdAt;
  public List<AdApp> ads; // all ads

  public AdSlotConfig listConfig;
  public AdSlotConfig bannerConfig;

  private AdConfig() {
    /* default ctor hidden */
  }

  public static AdConfig parse(AdManager manager,
                               String encoded, boolean nonSquare) throws JSONException {
    AdConfig config = new AdConfig();
    JSONObject object = new JSONObject(encoded);

    AdSlotConfig listConfig = new AdSlotConfig();
    config.createdAt = object.optLong("createdAt");
    JSONObject listAdConfig = object.getJSONObject("listAdConfig");
    listConfig.count = listAdConfig.getInt("count");
    listConfig.offset = listAdConfig.getInt("offset");
    listConfig.interval = listAdConfig.getInt("interval");
    // Without interval2 it defaults to interval plus 10, so interval 5 gives 15; the banner block
    // below follows the same rule.
    if (listAdConfig.has("interval2")) {
      listConfig.interval2 = listAdConfig.getInt("interval2");
    } else {
      listConfig.interval2 = listConfig.interval + 10;
    }
    listConfig.repeat = listAdConfig.getBoolean("repeat");
    config.listConfig = listConfig;

    AdSlotConfig bannerConfig = new AdSlotConfig();
    JSONObject bannerAdConfig = object.getJSONObject("bannerAdConfig");
    bannerConfig.count = bannerAdConfig.getInt("count");
    bannerConfig.offset = bannerAdConfig.getInt("offset");
    bannerConfig.interval = bannerAdConfig.getInt("interval");
    if (bannerAdConfig.has("interval2")) {
      bannerConfig.interval2 = bannerAdConfig.getInt("interval2");
    } else {
      bannerConfig.interval2 = bannerConfig.interval + 10;
    }
    bannerConfig.repeat = bannerAdConfig.getBoolean("repeat");
    config.bannerConfig = bannerConfig;

    config.ads = new ArrayList<>();
    JSONArray ads = object.getJSONArray("apps");
    for (int i = 0; i < ads.length(); i++) {
      JSONObject appJson = ads.getJSONObject(i);
      AdApp app = new AdApp();
      app.bannerAd = appJson.optBoolean("bannerAd");
      app.listAd = appJson.optBoolean("listAd");
      app.name = appJson.getString("name");
      app.pkg = appJson.getString("pkg");
      // With a manager, the JSON weight goes through getWeight keyed by package, and the returned
      // value is the one used for sorting.
      app.weight = manager == null ? appJson.getInt("weight") : manager.getWeight(app.pkg, appJson.getInt("weight"));
      app.link = appJson.optString("link");

      app.adgroupId = appJson.optString("adgroup_id");
      app.adId = appJson.optString("ad_id");
      app.appId = appJson.optString("appid");
      app.adType = appJson.optString("ad_type");
      // An ad counts as local when it has no ad_id or its id is listed in
      // AdsContentProvider.imageAdIds; local ads then get fileId "local" instead of file_id.
      app.imageType = TextUtils.isEmpty(app.adId) // adId is empty
              || AdsContentProvider.imageAdIds.contains(app.adId) // contains local ID
              ? "img_local" : "img_online";
      app.fileId = "img_local".equals(app.imageType)
              ? "local" : appJson.optString("file_id");
      String zones = appJson.optString("zones");
      if (!TextUtils.isEmpty(zones)) {
        app.zones = new HashSet<>();
        // Zones are lowercased but not trimmed, so "US, CA" yields "us" and " ca"; with no zones
        // the app keeps AdBase's shared empty set.
        String[] defined = zones.split(",");
        if (defined != null && defined.length > 0) {
          for (String zone : defined) {
            app.zones.add(zone.toLowerCase());
          }
        }
      }
      JSONArray imagesJson = appJson.getJSONArray("images");
      app.images = new ArrayList<>();
      Set<String> languageSet = new HashSet<>();
      for (int j = 0; j < imagesJson.length(); j++) {
        JSONObject imageJson = imagesJson.getJSONObject(j);
        ImageInfo item = new ImageInfo();
        item.url = imageJson.getString("url");
        item.language = imageJson.optString("lang");
        if (!TextUtils.isEmpty(item.language)) {
          languageSet.add(item.language);
        }
        item.nonSquare = imageJson.optBoolean("nonsquare");
        // Images of the other shape are skipped here, though their language was already added to
        // languageSet.
        if (item.nonSquare == nonSquare) {
          app.images.add(item);
        }
      }
      // Apps with no image of the requested shape never reach config.ads.
      if (!app.images.isEmpty()) {
        if (!languageSet.isEmpty() && app.images.size() > 1) {
          Iterator<ImageInfo> iterator = app.images.iterator();
          String language = Locale.getDefault().getLanguage();
          boolean hasCurrent = languageSet.contains(language);
          while (iterator.hasNext()) {
            ImageInfo imageInfo = iterator.next();
            // If the device language is offered, every other image, unlabeled ones included, is
            // removed; if not, only labeled images go. Removal stops at one image: on a French
            // device, images en and de lose only en.
            if (!language.equalsIgnoreCase(imageInfo.language) // not current language
                    && (hasCurrent || !TextUtils.isEmpty(imageInfo.language))) { // has full name
              iterator.remove();
              if (app.images.size() == 1) {
                break; // keep one
              }
            }
          }
        }
        Collections.shuffle(app.images);
        app.imageUrl = app.images.get(0).url;
        if (appJson.has("title")) {
          app.title = pickLocalized(appJson.getJSONObject("title"));
        }
        if (appJson.has("brief")) {
          app.brief = pickLocalized(appJson.getJSONObject("brief"));
        }

        String bgColor = appJson.optString("bgColor");
        if (!TextUtils.isEmpty(bgColor)) {
          // Color.parseColor throws IllegalArgumentException on an unrecognized string; colors
          // left unset stay 0.
          app.bgColor = Color.parseColor(bgColor);
        }
        String buttonColor = appJson.optString("buttonColor");
        if (!TextUtils.isEmpty(buttonColor)) {
          app.buttonColor = Color.parseColor(buttonColor);
        }
        String titleColor = appJson.optString("titleColor");
        if (!TextUtils.isEmpty(titleColor)) {
          app.titleColor = Color.parseColor(titleColor);
        }
        String briefColor = appJson.optString("briefColor");
        if (!TextUtils.isEmpty(briefColor)) {
          app.briefColor = Color.parseColor(briefColor);
        }
        config.ads.add(app);
      }
    }

    // Shuffling before the stable sort puts equal-weight ads in random order while higher weights
    // still come first.
    Collections.shuffle(config.ads, random);
    Collections.sort(config.ads);
    return config;
  }

  private static String pickLocalized(JSONObject localized) throws JSONException {
    String language = Locale.getDefault().getLanguage();
    String country = Locale.getDefault().getCountry();

    // On a pt_BR locale the keys tried are pt-BR, pt, en and en-US, and the first match wins; with
    // no country the first key ends in a bare hyphen.
    String[] candidates = new String[] {
            language + "-" + country, language, "en", "en-US"
    };

    for (String key : candidates) {
      if (localized.has(key)) {
        return localized.getString(key);
      }
    }
    // Null when no key matches, leaving title or brief unset.
    return null;
  }

  public static class AdApp extends AdBase {
  }

  public static class AdSlotConfig extends AdBase.AdSchedule {
  }
}
