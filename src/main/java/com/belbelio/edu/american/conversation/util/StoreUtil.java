/*
 * Builds intents for rating, feedback mail, sharing and store search. All of them start through
 * IntentUtil, so a device without a matching app shows a toast instead.
 */
package com.belbelio.edu.american.conversation.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Intents to the store, to mail and to sharing.
 */
public class StoreUtil {

    public static void rateApp(Context context) {
        // The market: scheme opens the store app at this package's own page.
        IntentUtil.startActivity(context, new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName())));
    }

    public static void sendEmail(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        // The subject is the app label plus " feedback". The bare mailto: URI carries no address,
        // so the user picks the recipient.
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getApplicationInfo().loadLabel(context.getPackageManager()) + " feedback");
        IntentUtil.startActivity(context, intent);
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        IntentUtil.startActivity(context, intent);
    }

    public static void searchStore(Context context, String query) {
        // Uri.encode escapes the query; for example, "Demo Apps" becomes "Demo%20Apps".
        IntentUtil.startActivity(context, new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://search?q=" + Uri.encode(query))));
    }
}
