/*
 * Orders works by last update time, newest first, looking only at the two works' timestamps.
 */
package com.ixtafen.colorfit;

import java.util.Comparator;

import com.ixtafen.colorfit.dao.Work;

class GalleryDateComparator implements Comparator<Work> {

    final MainActivity.GalleryAdapter adapter;
    final MainActivity activity;

    GalleryDateComparator(MainActivity.GalleryAdapter adapter, MainActivity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    // Newest first
    @Override
    public int compare(Work o1, Work o2) {
        // Long.compare avoids subtraction overflow; for updates at 2000 ms and 1000 ms it returns
        // negative, so the 2000 ms work sorts first.
        return Long.compare(o2.getUpdatedAt().getTime(), o1.getUpdatedAt().getTime());
    }
}
