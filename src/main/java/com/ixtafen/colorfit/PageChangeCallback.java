/*
 * Gives ViewPager's page-change listener an app type name, adding no methods of its own.
 */
package com.ixtafen.colorfit;

import androidx.viewpager.widget.ViewPager;

public interface PageChangeCallback extends ViewPager.OnPageChangeListener {
}
