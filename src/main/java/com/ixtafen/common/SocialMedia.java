/*
 * Lists four social apps, each with the Android package name that identifies it on a device and a
 * lowercase display label.
 */
package com.ixtafen.common;

public enum SocialMedia {
    GOOGLE_PLUS("com.google.android.apps.plus", "google plus"),
    INSTAGRAM("com.instagram.android", "instagram"),
    FACEBOOK("com.facebook.katana", "facebook"),
    TWITTER("com.twitter.android", "twitter");

    public final String packageName;
    public final String label;
    SocialMedia(String packageName, String label) {
        this.packageName = packageName;
        this.label = label;
    }
}
