/*
 * A single dialog fragment that shows one of several panels, chosen by the Type passed in its
 * arguments, and reports the user's choices to the host activity through OnDialogActionListener.
 * onCreateView makes visible the view whose id is "stub_" plus the lower-cased type name, then
 * binds views with ButterKnife. It then fills in content for that type: a pattern purchase with a
 * ten-minute countdown, a help pager, no-ads pricing, or a mission with reward and platform
 * images. One onClick method handles every button, either dismissing the dialog and forwarding an
 * Action or starting share, rate, feedback, terms, policy, store or profile screens. Every
 * dismissal also reports DISMISS.
 */
package com.ixtafen.colorfit;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.ew.coloring.flowers.R;
import com.ixtafen.colorfit.util.AppPreferences;
import com.ixtafen.colorfit.util.ToastUtil;
import com.ixtafen.common.SocialMedia;
import com.ixtafen.common.util.AppUtils;
import com.ixtafen.common.util.IxtafenLog;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class CommonDialog extends DialogFragment {

	public enum Action {
		YES, NEW, CONTINUE, NO
	}

	public enum Type {
		AD, DELETE, SHARE, RATE, VIP, UNLOCK_EVAL, APP, RESET, PROMPT, FOLLOW, PURCHASE_PATTERN, PURCHASE_NOADS, DISMISS, HELP, SAVE_EXIT, MISSION, SETTING
	}

	/**
	 * The host activity must implement this, because onAttach casts the activity to it.
	 */
	public interface OnDialogActionListener {
		void onDialogAction(Type type, Action action);
	}

	@BindView(R.id.container)
	View stubContainer;

	@BindView(R.id.countDown)
	TextView countDownTextView;

	@BindView(R.id.viewAnimator)
	ViewAnimator viewAnimator;

	@BindView(R.id.progressBar)
	View progressBar;

	@BindView(R.id.shareContainer)
	View shareContainer;

	@BindView(R.id.no_ad_price)
	TextView noAdPrice;
	@BindView(R.id.no_ad_description)
	TextView noAdDescription;
	@BindView(R.id.purchase_all_pattern_price)
	TextView purchseAllPatternPrice;
	@BindView(R.id.purchase_all_pattern_description)
	TextView purchaseAllPatternDescription;

	@BindView(R.id.rewardImage)
	ImageView rewardImage;
	@BindView(R.id.missionImage)
	ImageView missionImage;
	@BindView(R.id.action)
	TextView action;
	@BindView(R.id.title)
	ImageView title;
	@BindView(R.id.text)
	TextView textView;
	@BindView(R.id.close)
	View close;

	/**
	 * Created only for PURCHASE_PATTERN while time remains, and cancelled in onDestroyView.
	 */
	private CountDownTimer countDownTimer;

	private OnDialogActionListener dialogListener;

	/**
	 * The fragment-manager tag that show and showNoAdsDialog use to find an existing dialog.
	 */
	private final static String TAG = "CommonDialog";

	private Type type;

	/**
	 * Set only for the MISSION type, from the KEY_MISSION argument; openMissionLink and the action
	 * button read it.
	 */
	Mission mission;

	/**
	 * Waits five seconds on its own thread, then clears the preference flag stored under the
	 * reward id and sets the mission key to true. It keeps only the application context, not the
	 * activity.
	 */
	static class UnlockRunnable implements Runnable {
		Context appContext;
		String itemId;
		String itemKey;

		UnlockRunnable(Context context, String itemId, String itemKey) {
			appContext = context.getApplicationContext();
			this.itemId = itemId;
			this.itemKey = itemKey;
		}

		@Override
		public void run() {
			SystemClock.sleep(5000);
			AppPreferences.setPreferenceFlag(appContext, itemId, false);
			AppPreferences.setBooleanValue(appContext, itemKey, true);
			IxtafenLog.error("unlock " + itemId);
		}
	}

	/**
	 * Chooses the header image from the type; any type not listed gets the prompt image.
	 */
	private void setTypeIcon(ImageView title, Type type) {
		int icon;
		switch (type) {
		case APP:
			icon = R.drawable.top_ourapp;
			break;
		case SHARE:
			icon = R.drawable.top_share;
			break;
		case RATE:
			icon = R.drawable.top_evaluation;
			break;
		case DELETE:
			icon = R.drawable.top_delete;
			break;
		case PURCHASE_NOADS:
			icon = R.drawable.top_vip;
			break;
		case SETTING:
			icon = R.drawable.top_setting;
			break;
		default:
			icon = R.drawable.top_prompt;
		}
		title.setImageResource(icon);
	}

	/**
	 * Builds a view intent for the mission's platform. For Instagram it targets the app's package
	 * first and falls back to the web profile if no activity can handle that. For Twitter it tries
	 * the app's user-id URI first, with the same web fallback by account name.
	 */
	void openMissionLink() {
		Intent openIntent = null;
		if (SocialMedia.FACEBOOK.label.equals(mission.platform)) {
			openIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + mission.account));
		} else if (SocialMedia.INSTAGRAM.label.equals(mission.platform)) {
			openIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/_u/" + mission.account));
			openIntent.setPackage(SocialMedia.INSTAGRAM.packageName);
			if (openIntent.resolveActivity(getActivity().getPackageManager()) == null) {
				openIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/" + mission.account));
			}
		} else if (SocialMedia.TWITTER.label.equals(mission.platform)) {
			openIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=" + mission.userId));
			if (openIntent.resolveActivity(getActivity().getPackageManager()) == null) {
				openIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/" + mission.account));
			}
		}
		startActivity(openIntent);

		// The reward is recorded by UnlockRunnable after its delay, on a separate thread, whatever
		// the user does in the opened screen.
		new Thread(new UnlockRunnable(getActivity(), mission.reward, MainActivity.getMissionKey(mission))).start();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		dialogListener = (OnDialogActionListener) activity;
	}

	@OnClick({ 2131361863, 2131361939, 2131361967, 2131362152, 2131361916, 2131361995, 2131362008, 2131362172,
			2131362081, 2131362057, 2131362039, 2131362042, 2131362007, 2131361876, 2131361917, 2131362046, 2131362030,
			2131361880, 2131361945, 2131362010, 2131361798, 2131362033, 2131362125 }) @Optional
	public void onClick(View view) {

		// The social buttons only record their target here; sharing happens after the switch.
		SocialMedia targetMedia = null;
		switch (view.getId()) {
		case R.id.action:
			dismiss();
			// Follow missions open the profile. Other missions open the store page and record
			// package name to reward in MainActivity.stringMap.
			if ("follow".equals(mission.type)) {
				MobclickAgent.onEvent(getActivity(), "click_mission_follow");
				openMissionLink();
			} else {
				MobclickAgent.onEvent(getActivity(), "click_mission_download");
				startActivity(AppUtils.createMarketIntent(getActivity(), mission.packageName));
				MainActivity.stringMap.put(mission.packageName, mission.reward);
			}
			break;
		case R.id.google_plus:
			targetMedia = SocialMedia.GOOGLE_PLUS;
			break;
		case R.id.instagram:
			targetMedia = SocialMedia.INSTAGRAM;
			break;
		case R.id.facebook:
			targetMedia = SocialMedia.FACEBOOK;
			break;
		case R.id.twitter:
			targetMedia = SocialMedia.TWITTER;
			break;
		case R.id.more:
			// A null package is passed when no specific app is chosen.
			shareTo(null);
			break;
		case R.id.close:
		case R.id.no:
		case R.id.help_close:
			dismiss();
			break;
		// The price labels act the same as the yes button.
		case R.id.purchase_all_pattern_price:
		case R.id.no_ad_price:
		case R.id.yes:
			dismiss();
			dialogListener.onDialogAction(type, Action.YES);
			break;
		case R.id.retry:
			// Advances the view animator to its next child.
			viewAnimator.showNext();
			break;
		case R.id.new_:
			dismiss();
			dialogListener.onDialogAction(type, Action.NEW);
			break;
		case R.id.terms:
			dismiss();
			startActivity(new Intent(getActivity(), TermActivity.class));
			break;
		case R.id.rate:
			dismiss();
			startActivity(AppUtils.createSelfRateIntent(getActivity()));
			break;
		case R.id.feedback:
			dismiss();
			Intent sendIntent = AppUtils.createFeedbackEmailIntent(getActivity(), "feedback@mail.example");
			// The chooser opens only when at least one installed app can handle the email intent;
			// otherwise a toast is shown.
			List<ResolveInfo> activities = getActivity().getPackageManager().queryIntentActivities(sendIntent, 0);
			if (activities.size() > 0) {
				startActivity(Intent.createChooser(sendIntent, getString(R.string.send_email)));
			} else {
				ToastUtil.showToast(getActivity(), R.string.no_email_client);
			}
			break;
		case R.id.continue_:
			dismiss();
			dialogListener.onDialogAction(type, Action.CONTINUE);
			break;
		case R.id.policy:
			dismiss();
			startActivity(new Intent(getActivity(), PrivateActivity.class));
			break;
		}

		// Share buttons do nothing on a FOLLOW dialog. Otherwise they share only when the
		// platform's app is installed, and show a toast naming the platform when it is not.
		if (null != targetMedia && type != Type.FOLLOW) {
			if (AppUtils.isPackageInstalled(getActivity(), targetMedia.packageName)) {
				shareTo(targetMedia.packageName);
			} else {
				ToastUtil.showToast(view.getContext(), getString(R.string.format_no_app, targetMedia.label));
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, R.style.CommonDialog);
		setCancelable(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.dialog_common, container, false);

		// KEY_TYPE must be present, as show and showNoAdsDialog set it; a null type would throw at
		// type.name().
		type = (Type) getArguments().getSerializable("KEY_TYPE");

		// The id is looked up by name; e.g. PURCHASE_NOADS looks for "stub_purchase_noads".
		int stubId = getResources().getIdentifier("stub_" + type.name().toLowerCase(), "id", getActivity().getPackageName());
		View stub = contentView.findViewById(stubId);
		stub.setVisibility(View.VISIBLE);
		ButterKnife.bind(this, contentView);

		// On tablets the container gets a fixed width from resources.
		if (getResources().getBoolean(R.bool.tablet)) {
			View containerView = contentView.findViewById(R.id.container);
			containerView.getLayoutParams().width = getResources().getDimensionPixelOffset(R.dimen.tablet_dialog_width);
			containerView.requestLayout();
		}

		setTypeIcon(title, type);

		if (type == Type.PURCHASE_PATTERN) {
			MainActivity activity = (MainActivity) getActivity();
			if (!TextUtils.isEmpty(activity.allPatternPriceText)) {
				purchseAllPatternPrice.setText(activity.allPatternPriceText);
			}
			if (!TextUtils.isEmpty(activity.allPatternDescriptionText)) {
				purchaseAllPatternDescription.setText(activity.allPatternDescriptionText);
			}

			// ten minutes counted from the remind time
			long remindMillis = getArguments().getLong("KEY_REMIND_TIME");
			// Uses elapsedRealtime, so the remind time must come from the same clock. E.g. a
			// remind time two minutes ago gives 600000 - 120000 = 480000 ms of countdown, ticking
			// each second. Once ten minutes have passed, the animator shows its next panel
			// instead.
			long millisInFuture = 1000 * 60 * 10 - (SystemClock.elapsedRealtime() - remindMillis);
			if (millisInFuture > 0) {
				countDownTimer = new DialogCountDownTimer(this, millisInFuture, 1000);
				countDownTimer.start();
			} else {
				viewAnimator.showNext();
			}
		} else if (type == Type.HELP) {
			ViewPager viewPager;
			CirclePageIndicator circlePageIndicator;

			// The help panel hides the stub container, the header and the close button, and the
			// page indicator follows the pager.
			stubContainer.setVisibility(View.GONE);
			title.setVisibility(View.GONE);
			close.setVisibility(View.GONE);
			viewPager = contentView.findViewById(R.id.viewPager);
			viewPager.setAdapter(new HelpPagerAdapter(this));
			circlePageIndicator = contentView.findViewById(R.id.pageIndicator);
			circlePageIndicator.setViewPager(viewPager);
		} else if (type == Type.PURCHASE_NOADS) {
			// The whole content view gets a click listener.
			contentView.setOnClickListener(new DialogDismissClickListener(this));

			MainActivity activity = (MainActivity) getActivity();
			if (!TextUtils.isEmpty(activity.noAdDescriptionText)) {
				noAdDescription.setText(activity.noAdDescriptionText);
			}
			if (!TextUtils.isEmpty(activity.noAdPriceText)) {
				noAdPrice.setText(activity.noAdPriceText);
			}
		} else if (type == Type.MISSION) {
			mission = getArguments().getParcelable("KEY_MISSION");

			// The reward's prefix chooses the lock image, and the mission level minus one picks
			// the image level; e.g. level 1 gives level 0.
			boolean unlockBrush = mission.reward.startsWith("brush");
			if (unlockBrush) {
				rewardImage.setImageResource(R.drawable.lock_pen);
			} else if (mission.reward.startsWith("colorGroup")) {
				rewardImage.setImageResource(R.drawable.lock_color_group);
			}
			rewardImage.setImageLevel(mission.level - 1);

			// Download missions show the mission's image URI. Other missions show their platform's
			// icon and change the action label to follow.
			boolean download = "download".equals(mission.type);
			if (download) {
				missionImage.setImageURI(Uri.parse(mission.imageUri));
			} else {
				if (SocialMedia.FACEBOOK.label.equals(mission.platform)) {
					missionImage.setImageResource(R.drawable.icon_facebook);
				} else if (SocialMedia.INSTAGRAM.label.equals(mission.platform)) {
					missionImage.setImageResource(R.drawable.icon_instagram);
				} else if (SocialMedia.TWITTER.label.equals(mission.platform)) {
					missionImage.setImageResource(R.drawable.icon_twitter);
				}
				action.setText(R.string.follow);
			}
			// Chooses one of four texts: download or follow crossed with brush or palette. The
			// follow texts include the platform name.
			if (download) {
				if (unlockBrush) {
					textView.setText(getString(R.string.unlock_brush_download_app));
				} else {
					textView.setText(getString(R.string.unlock_palette_download_app));
				}
			} else {
				if (unlockBrush) {
					textView.setText(getString(R.string.unlock_brush_follow, mission.platform));
				} else {
					textView.setText(getString(R.string.unlock_palette_follow, mission.platform));
				}
			}

			contentView.findViewById(R.id.vip).setOnClickListener(new DialogDismissAndRunListener(this));
		}

		return contentView;
	}

	@Override
	public void onDestroyView() {
		// Stops the countdown so it does not keep ticking after the views are gone.
		if (null != countDownTimer) {
			countDownTimer.cancel();
		}
		super.onDestroyView();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// The host receives DISMISS in addition to any action that onClick already reported.
		dialogListener.onDialogAction(Type.DISMISS, Action.YES);
	}

	private void shareTo(String packageName) {
		// Close, cancelling and every share button are disabled and a progress bar is shown while
		// ShareImageRunnable runs on a new thread. None of this is undone in this method.
		close.setEnabled(false);
		setCancelable(false);

		progressBar.setVisibility(View.VISIBLE);
		final int[] ids = { R.id.google_plus, R.id.instagram, R.id.facebook, R.id.twitter, R.id.more };
		for (int id : ids) {
			shareContainer.findViewById(id).setEnabled(false);
		}

		new Thread(new ShareImageRunnable(this, packageName)).start();
	}

	public void showNoAdsDialog() {
		FragmentActivity activity = getActivity();
		FragmentManager fm = activity.getSupportFragmentManager();
		// Any dialog already under the tag is removed, and a PURCHASE_NOADS dialog is shown in the
		// same fragment manager.
		Fragment fragment = fm.findFragmentByTag(TAG);
		if (null != fragment) {
			FragmentTransaction ft = fm.beginTransaction();
			ft.remove(fragment);
			ft.commit();
		}
		CommonDialog dialog = new CommonDialog();
		Bundle args = new Bundle();
		args.putSerializable("KEY_TYPE", Type.PURCHASE_NOADS);
		dialog.setArguments(args);
		dialog.show(fm, TAG);
	}

	public static void show(FragmentActivity activity, Type type) {
		FragmentManager fm = activity.getSupportFragmentManager();
		Fragment fragment = fm.findFragmentByTag(TAG);
		// Does nothing if a dialog is already present under the tag.
		if (null == fragment) {
			CommonDialog dialog = new CommonDialog();
			Bundle args = new Bundle();
			args.putSerializable("KEY_TYPE", type);
			dialog.setArguments(args);
			dialog.show(fm, TAG);
		}
	}
}
