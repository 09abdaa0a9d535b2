/*
 * Builds and shows the privacy policy dialog from a layout, wiring its accept, cancel and back
 * handling to one Callback, and rewrites the footer's HTML links before display. Accept dismisses
 * the dialog, back and outside touches do not close it, and cancel only reports to the callback.
 * The dialog and its inflated view are returned so the caller can adjust them.
 */
package com.ixtafen.common;

import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

public class PrivacyPolicyDialog {

    public static Pair<AlertDialog, View> show(Activity activity, Callback callback) {
        // Defaults to not cancelable, so no cancel listener is set.
        return show(activity, callback, false);
    }

    public static Pair<AlertDialog, View> show(Activity activity, Callback callback, boolean isCancelable) {
        if (callback == null) {
            // A no-op Callback lets the listeners call it without null checks.
            callback = new Callback();
        }

        final View view = activity.getLayoutInflater().inflate(R.layout.ewc_dialog_private_policy,
                null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.EwcPrivateDialog);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.setOnKeyListener(new BackKeyListener(callback));
        // Together with BackKeyListener consuming back, this leaves the accept button as the only
        // control that closes the dialog here.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.EwcDialogAnimation;

        view.findViewById(R.id.ewc_pp_accept).setOnClickListener(new AcceptClickListener(dialog, callback));
        if (isCancelable) {
            final View cancel = view.findViewById(R.id.ewc_pp_cancel);
            cancel.setVisibility(View.VISIBLE);
            cancel.setOnClickListener(new CancelClickListener(callback));
        }

        final TextView footer = view.findViewById(R.id.ewc_pp_footer);
        footer.setMovementMethod(LinkMovementMethod.getInstance());
        // Before the HTML is parsed, the placeholder link prefix in the string resource is
        // rewritten to the ew scheme plus this app's package name.
        SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder)fromHtml(activity.getResources().getString(R.string.ewc_pp_footer).replaceAll("ew://vendor.example", "ew://" + activity.getPackageName()));
        URLSpan[] urls = spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), URLSpan.class);
        // Each URLSpan is swapped for a SafeURLSpan with the same URL.
        for (URLSpan span : urls) {
            replaceUrlSpan(spannableStringBuilder, span);
        }

        footer.setText(spannableStringBuilder);

        dialog.show();
        return Pair.create(dialog, view);
    }

    private static void replaceUrlSpan(SpannableStringBuilder spannableStringBuilder, URLSpan span) {
        // Range and flags are read before removeSpan discards them, so the new span covers exactly
        // the same text.
        int start = spannableStringBuilder.getSpanStart(span);
        int end = spannableStringBuilder.getSpanEnd(span);
        int flags = spannableStringBuilder.getSpanFlags(span);
        SafeURLSpan safeUrlSpan = new SafeURLSpan(span.getURL());
        spannableStringBuilder.setSpan(safeUrlSpan, start, end, flags);
        spannableStringBuilder.removeSpan(span);
    }

    @SuppressWarnings("deprecation")
    private static CharSequence fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    public static class Callback {
        public void onAccept() {
        }

        public void onBack() {
        }

        public void onCancel() {
        }
    }
}
