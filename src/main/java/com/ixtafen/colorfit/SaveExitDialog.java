/*
 * Shows a full-screen dialog that can't be cancelled, with ok and no buttons. Their clicks are
 * forwarded to the host activity when that activity implements View.OnClickListener. The handler's
 * pending messages are cleared on a forwarded click and on dismiss. A static AdView is paused,
 * resumed and destroyed along with the fragment's lifecycle, and it is removed from its holder
 * when the view is torn down if it is marked attached.
 */
package com.ixtafen.colorfit;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ew.coloring.flowers.R;
import com.google.android.gms.ads.AdView;

public class SaveExitDialog extends DialogFragment {

    /**
     * Static, so the ad and its attached flag are shared by every instance and outlive any one
     * dialog.
     */
    private static boolean adAttached;
    private static AdView adView;
    Handler handler;
    private View.OnClickListener clickListener;
    @BindView(R.id.ad_view_holder)
    ViewGroup adViewHolder;

    public SaveExitDialog() {
        handler = new Handler();
    }

    private void removeCallbacks() {
        // Passing null removes every pending callback and message posted to this handler.
        handler.removeCallbacksAndMessages(null);
    }



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof View.OnClickListener) {
            clickListener = (View.OnClickListener) activity;
        }

    }

    @OnClick({R.id.ok, R.id.no})
    public void onClick(View view) {
        // With no listening activity, taps do nothing and the dialog stays open, since it can't be
        // cancelled.
        if (clickListener != null) {
            removeCallbacks();
            // The dialog is dismissed before the activity's listener runs, so the listener acts
            // with the dialog already closing.
            dismiss();
            clickListener.onClick(view);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_save_exit, container, false);
        ButterKnife.bind(this, view);
        // The cast needs the host to be a MainActivity; any other host throws ClassCastException
        // here.
        if (((MainActivity)getActivity()).shouldShowAd(AppFlags.fifthFlag)) {
            if (!SaveExitDialog.adAttached) {

            }
        }
        return view;
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (adAttached) {
            adViewHolder.removeView(adView);
        }
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        removeCallbacks();
        super.onDismiss(dialog);
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

}
