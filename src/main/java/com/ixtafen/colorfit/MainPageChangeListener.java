package com.ixtafen.colorfit;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ew.coloring.flowers.R;
import com.ixtafen.nativead.AdItem;

/**
 * Turns the home screen into the list and back. Page 0 returns to HOME; page 1 fills the list
 * with the chosen scene's works and brings its home and grid buttons down from home_translateY.
 */
class MainPageChangeListener implements PageChangeCallback {

    final MainActivity activity;
    final View homePage;
    final View listPage;

    MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
        this.homePage = activity.findViewById(R.id.home_page);
        this.listPage = activity.findViewById(R.id.list_page);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        float translateY = activity.getResources().getDimension(R.dimen.home_translateY);
        if (position == 0) {
            activity.scene = MainActivity.Scene.HOME;
            activity.showSettingIfHome();
            activity.animateView(activity.playHome).translationY(translateY).start();
            activity.animateView(activity.galleryHome).translationY(translateY).start();
            activity.animateView(activity.grid).translationY(translateY).start();
            activity.fadeView(listPage, false);
            activity.fadeView(homePage, true);
        } else {
            RecyclerView.Adapter adapter;
            View home;
            if (activity.scene == MainActivity.Scene.SELECT_GALLEY) {
                adapter = activity.new GalleryAdapter(false);
                home = activity.galleryHome;
            } else {
                adapter = activity.new PlayAdapter();
                home = activity.playHome;
            }
            // A new adapter starts at the first card, so the tracked offset and the seekbar start
            // over too.
            activity.recyclerView.setAdapter(new AdItem.Builder(activity, adapter, R.layout.item_ad).build());
            activity.scrollOffset = activity.screenWidth;
            activity.seekbar.setProgress(0);
            activity.seekbarContainer.setVisibility(activity.gridSelected ? View.VISIBLE : View.GONE);
            activity.animateView(home).translationY(0).start();
            activity.animateView(activity.grid).translationY(0).start();
            activity.fadeView(homePage, false);
            activity.fadeView(listPage, true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
