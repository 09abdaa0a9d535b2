/*
 * Finds the dialog's views in an inflated layout, stores some of them into CommonDialog fields,
 * and gives each clickable view that exists a click listener built from this binding and the
 * dialog. Most lookups are optional, so one binding serves layouts that hold only some of these
 * views; only the title and container must be present. The private View fields remember the views
 * that got listeners so unbind can detach them. The constructor runs once per layout, and unbind
 * may be called at most once afterwards.
 */
package com.ixtafen.colorfit;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ew.coloring.flowers.R;

public class CommonDialog_ViewBinding implements Unbinder {
  /**
   * Dialog whose fields are filled; unbind sets it to null, and that null doubles as the
   * already-unbound marker.
   */
  private CommonDialog target;

  /**
   * Each View field below holds a view that received a click listener, or stays null when the
   * layout lacks that id; unbind reads them to detach the listeners.
   */
  private View closeView;

  private View purchaseAllPatternPriceView;

  private View noAdPriceView;

  private View actionView;

  private View googlePlusView;

  private View instagramView;

  private View twitterView;

  private View facebookView;

  private View moreView;

  private View noView;

  private View yesView;

  private View shareView;

  private View scoreView;

  private View rateView;

  private View newView;

  private View continueView;

  private View feedbackView;

  private View retryView;

  private View playView;

  private View countDownPlayView;

  private View helpCloseView;

  private View policyView;

  private View termsView;

  public CommonDialog_ViewBinding(CommonDialog target, View source) {
    this.target = target;

    // Plain findViewById, so a layout without this id leaves progressBar null rather than
    // throwing.
    target.progressBar = source.findViewById(R.id.progressBar);
    // Reused for each clickable lookup so the same found view is both cast into the dialog field
    // and given a listener.
    View view;
    view = source.findViewById(R.id.close);
    target.close = view;
    // A listener is attached only when the view exists, so a missing id just leaves both the
    // dialog field and the saved view null.
    if (view != null) {
      closeView = view;
      view.setOnClickListener(new CommonDialogCloseListener(this, target));
    }
    view = source.findViewById(R.id.purchase_all_pattern_price);
    // castView lets a missing view through as null but throws IllegalStateException when the view
    // exists and is not a TextView; the quoted name matches the dialog's field spelling.
    target.purchseAllPatternPrice = Utils.castView(view, R.id.purchase_all_pattern_price, "field 'purchseAllPatternPrice'", TextView.class);
    if (view != null) {
      purchaseAllPatternPriceView = view;
      view.setOnClickListener(new CommonDialogPurchaseAllListener(this, target));
    }
    // Optional lookups return null when the id is absent, yet still throw if the found view has
    // the wrong type.
    target.purchaseAllPatternDescription = Utils.findOptionalViewAsType(source, R.id.purchase_all_pattern_description, "field 'purchaseAllPatternDescription'", TextView.class);
    target.shareContainer = source.findViewById(R.id.shareContainer);
    target.viewAnimator = Utils.findOptionalViewAsType(source, R.id.viewAnimator, "field 'viewAnimator'", ViewAnimator.class);
    target.countDownTextView = Utils.findOptionalViewAsType(source, R.id.countDown, "field 'countDownTextView'", TextView.class);
    // Required lookups: a layout without title or container makes this constructor throw
    // IllegalStateException before any of the listeners below are attached.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", ImageView.class);
    target.stubContainer = Utils.findRequiredView(source, R.id.container, "field 'stubContainer'");
    view = source.findViewById(R.id.no_ad_price);
    target.noAdPrice = Utils.castView(view, R.id.no_ad_price, "field 'noAdPrice'", TextView.class);
    if (view != null) {
      noAdPriceView = view;
      view.setOnClickListener(new CommonDialogNoAdPriceListener(this, target));
    }
    target.noAdDescription = Utils.findOptionalViewAsType(source, R.id.no_ad_description, "field 'noAdDescription'", TextView.class);
    target.rewardImage = Utils.findOptionalViewAsType(source, R.id.rewardImage, "field 'rewardImage'", ImageView.class);
    target.missionImage = Utils.findOptionalViewAsType(source, R.id.missionImage, "field 'missionImage'", ImageView.class);
    target.textView = Utils.findOptionalViewAsType(source, R.id.text, "field 'textView'", TextView.class);
    view = source.findViewById(R.id.action);
    target.action = Utils.castView(view, R.id.action, "field 'action'", TextView.class);
    if (view != null) {
      actionView = view;
      view.setOnClickListener(new CommonDialogActionListener(this, target));
    }
    // From here on the found views are not stored into the dialog at all; they are only kept in
    // this binding and given listeners, so the dialog meets them only as onClick's argument.
    view = source.findViewById(R.id.google_plus);
    if (view != null) {
      googlePlusView = view;
      view.setOnClickListener(new CommonDialogGooglePlusListener(this, target));
    }
    view = source.findViewById(R.id.instagram);
    if (view != null) {
      instagramView = view;
      view.setOnClickListener(new CommonDialogInstagramListener(this, target));
    }
    view = source.findViewById(R.id.twitter);
    if (view != null) {
      twitterView = view;
      view.setOnClickListener(new CommonDialogTwitterListener(this, target));
    }
    view = source.findViewById(R.id.facebook);
    if (view != null) {
      facebookView = view;
      view.setOnClickListener(new CommonDialogFacebookListener(this, target));
    }
    view = source.findViewById(R.id.more);
    if (view != null) {
      moreView = view;
      view.setOnClickListener(new CommonDialogMoreListener(this, target));
    }
    view = source.findViewById(R.id.no);
    if (view != null) {
      noView = view;
      view.setOnClickListener(new CommonDialogNoListener(this, target));
    }
    view = source.findViewById(R.id.yes);
    if (view != null) {
      yesView = view;
      view.setOnClickListener(new CommonDialogYesListener(this, target));
    }
    view = source.findViewById(R.id.share);
    if (view != null) {
      shareView = view;
      view.setOnClickListener(new CommonDialogShareListener(this, target));
    }
    view = source.findViewById(R.id.score);
    if (view != null) {
      scoreView = view;
      view.setOnClickListener(new CommonDialogScoreListener(this, target));
    }
    view = source.findViewById(R.id.rate);
    if (view != null) {
      rateView = view;
      view.setOnClickListener(new CommonDialogRateListener(this, target));
    }
    view = source.findViewById(R.id.new_);
    if (view != null) {
      newView = view;
      view.setOnClickListener(new CommonDialogNewListener(this, target));
    }
    view = source.findViewById(R.id.continue_);
    if (view != null) {
      continueView = view;
      view.setOnClickListener(new CommonDialogContinueListener(this, target));
    }
    view = source.findViewById(R.id.feedback);
    if (view != null) {
      feedbackView = view;
      view.setOnClickListener(new CommonDialogFeedbackListener(this, target));
    }
    view = source.findViewById(R.id.retry);
    if (view != null) {
      retryView = view;
      view.setOnClickListener(new CommonDialogRetryListener(this, target));
    }
    view = source.findViewById(R.id.play);
    if (view != null) {
      playView = view;
      view.setOnClickListener(new CommonDialogPlayListener(this, target));
    }
    view = source.findViewById(R.id.countDownPlay);
    if (view != null) {
      countDownPlayView = view;
      view.setOnClickListener(new CommonDialogCountDownPlayListener(this, target));
    }
    view = source.findViewById(R.id.help_close);
    if (view != null) {
      helpCloseView = view;
      view.setOnClickListener(new CommonDialogHelpCloseListener(this, target));
    }
    view = source.findViewById(R.id.policy);
    if (view != null) {
      policyView = view;
      view.setOnClickListener(new CommonDialogPolicyListener(this, target));
    }
    view = source.findViewById(R.id.terms);
    if (view != null) {
      termsView = view;
      view.setOnClickListener(new CommonDialogTermsListener(this, target));
    }
  }

  /**
   * Clears the dialog's view fields and detaches every listener this binding attached; a second
   * call throws IllegalStateException because target is already null.
   */
  @Override
  public void unbind() {
    CommonDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so this binding counts as unbound from this point
    // on.
    this.target = null;

    // Only the dialog fields the constructor assigned are nulled here; views kept solely in this
    // binding's own fields are handled below.
    target.progressBar = null;
    target.close = null;
    target.purchseAllPatternPrice = null;
    target.purchaseAllPatternDescription = null;
    target.shareContainer = null;
    target.viewAnimator = null;
    target.countDownTextView = null;
    target.title = null;
    target.stubContainer = null;
    target.noAdPrice = null;
    target.noAdDescription = null;
    target.rewardImage = null;
    target.missionImage = null;
    target.textView = null;
    target.action = null;

    // Each saved view loses its click listener and the reference is dropped; views that were never
    // found stay null and are skipped.
    if (closeView != null) {
      closeView.setOnClickListener(null);
      closeView = null;
    }
    if (purchaseAllPatternPriceView != null) {
      purchaseAllPatternPriceView.setOnClickListener(null);
      purchaseAllPatternPriceView = null;
    }
    if (noAdPriceView != null) {
      noAdPriceView.setOnClickListener(null);
      noAdPriceView = null;
    }
    if (actionView != null) {
      actionView.setOnClickListener(null);
      actionView = null;
    }
    if (googlePlusView != null) {
      googlePlusView.setOnClickListener(null);
      googlePlusView = null;
    }
    if (instagramView != null) {
      instagramView.setOnClickListener(null);
      instagramView = null;
    }
    if (twitterView != null) {
      twitterView.setOnClickListener(null);
      twitterView = null;
    }
    if (facebookView != null) {
      facebookView.setOnClickListener(null);
      facebookView = null;
    }
    if (moreView != null) {
      moreView.setOnClickListener(null);
      moreView = null;
    }
    if (noView != null) {
      noView.setOnClickListener(null);
      noView = null;
    }
    if (yesView != null) {
      yesView.setOnClickListener(null);
      yesView = null;
    }
    if (shareView != null) {
      shareView.setOnClickListener(null);
      shareView = null;
    }
    if (scoreView != null) {
      scoreView.setOnClickListener(null);
      scoreView = null;
    }
    if (rateView != null) {
      rateView.setOnClickListener(null);
      rateView = null;
    }
    if (newView != null) {
      newView.setOnClickListener(null);
      newView = null;
    }
    if (continueView != null) {
      continueView.setOnClickListener(null);
      continueView = null;
    }
    if (feedbackView != null) {
      feedbackView.setOnClickListener(null);
      feedbackView = null;
    }
    if (retryView != null) {
      retryView.setOnClickListener(null);
      retryView = null;
    }
    if (playView != null) {
      playView.setOnClickListener(null);
      playView = null;
    }
    if (countDownPlayView != null) {
      countDownPlayView.setOnClickListener(null);
      countDownPlayView = null;
    }
    if (helpCloseView != null) {
      helpCloseView.setOnClickListener(null);
      helpCloseView = null;
    }
    if (policyView != null) {
      policyView.setOnClickListener(null);
      policyView = null;
    }
    if (termsView != null) {
      termsView.setOnClickListener(null);
      termsView = null;
    }
  }
}
