/*
 * Starts activities from any Context, and turns a missing handler into a toast instead of a crash.
 */
package com.belbelio.edu.american.conversation.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.belbelio.edu.american.conversation.R;

public class IntentUtil {

    /** Starts the intent, or toasts when no app handles it. */
    public static void startActivity(Context context, Intent intent) {
        // Starting an activity from a non-Activity context, such as a service or the application,
        // requires FLAG_ACTIVITY_NEW_TASK. The flag is added to the caller's own intent object.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MUtil.toastMessage(context, context.getString(R.string.util_no_app_message));
        }
    }
}
