package com.ixtafen.nativead;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixtafen.nativead.AdConfig.AdApp;

/**
 * Shows an ad's image and tells its callback when the ad comes on screen and when it is clicked.
 */
public class AdImageView extends AppCompatImageView {

    private AdApp adApp;
    private AdImageCallback callback;

    public AdImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setAd(AdApp adApp, AdImageCallback callback) {
        this.adApp = adApp;
        this.callback = callback;
    }

    /**
     * Each attach counts as one show, so a row scrolled back into view is shown again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (adApp != null && callback != null) {
            callback.onPromptShown(adApp);
        }
    }

    @Override
    public boolean performClick() {
        if (adApp != null && callback != null) {
            callback.onPromptClicked(adApp);
        }
        return super.performClick();
    }

    public interface AdImageCallback {
        void onPromptShown(AdApp adApp);

        void onPromptClicked(AdApp adApp);
    }
}
