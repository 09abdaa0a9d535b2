package com.ixtafen.nativead;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Ad model
 */
@SuppressWarnings("WeakerAccess")
public class AdBase implements Comparable<AdBase> {

  /**
   * Schedule with every count zero and repeat false.
   */
  public static final AdSchedule defaultSchedule = new AdSchedule();

  public boolean listAd;
  public boolean bannerAd;
  public String name;
  public String pkg; // package name
  public int weight;
  public String link;
  public String adgroupId;
  public String adId;
  public String appId;
  public String adType;
  public String fileId;
  public String imageType;

  public String imageUrl;
  public List<ImageInfo> images;
  /**
   * A shared empty set until parse finds zones; nothing can be added to it.
   */
  public Set<String> zones = Collections.emptySet();

  public String title;
  public String brief;

  /**
   * Colours stay 0 when the config omits them.
   */
  public int bgColor;
  public int buttonColor;
  public int titleColor;
  public int briefColor;

  @Override
  public int compareTo(AdBase another) {
    // Sorts higher weight first; weights 10 and 3 give 3 - 10 = -7, so 10 comes first. Equal
    // weights compare equal, so a sort keeps their order.
    return another.weight - weight;
  }

  /**
   * Rejects null before handing the strategy to AdManager.
   */
  public static void setConfig(AdStrategy strategy) {
    if (strategy == null) {
      throw new IllegalArgumentException("argument cannot be null");
    }
    AdManager.setStrategy(strategy);
  }

  /**
   * Base image info
   */
  public static class ImageInfo {
    public String url;
    public String language;
    public boolean nonSquare;
  }

  @SuppressWarnings({"WeakerAccess", "unused"})
  public static class AdSchedule {
    public int count;
    public int offset;
    public int interval;
    public int interval2;
    public boolean repeat;
  }
}
