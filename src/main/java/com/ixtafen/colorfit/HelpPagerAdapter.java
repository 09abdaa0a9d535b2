/*
 * Builds the help pages as centered TextViews. Each page's top drawable and text come from the
 * same index of two parallel arrays, and the page count is the image array's length.
 */
package com.ixtafen.colorfit;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ew.coloring.flowers.R;
import com.ixtafen.common.widget.SimplePagerAdapter;

/**
 * The HELP dialog's pages: each shows one gesture picture with its line of text.
 */
class HelpPagerAdapter extends SimplePagerAdapter {

    /**
     * IMAGES and TEXTS must stay the same length and in matching order, because one position
     * indexes both. A shorter TEXTS would throw for the last pages.
     */
    static final int[] IMAGES = { R.drawable.prompt_zoom, R.drawable.prompt_pan, R.drawable.prompt_pickcolor };
    static final int[] TEXTS = { R.string.help_page_zoom, R.string.help_page_pan, R.string.help_page_pickcolor };

    final CommonDialog dialog;

    HelpPagerAdapter(CommonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        return IMAGES.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextView page = new TextView(container.getContext());
        page.setGravity(Gravity.CENTER);
        // Only the top slot is given a drawable, so the picture sits above the centered text.
        page.setCompoundDrawablesWithIntrinsicBounds(0, IMAGES[position], 0, 0);
        page.setText(dialog.getString(TEXTS[position]));
        container.addView(page);
        return page;
    }
}
