package com.ixtafen.nativead;

import java.util.HashSet;
import java.util.Set;

/**
 * Images that ship with the app.
 */
class AdsContentProvider {
    /**
     * Ad ids whose image is local; AdConfig.parse marks their apps "img_local".
     */
    static final Set<String> imageAdIds = new HashSet<>();
}
