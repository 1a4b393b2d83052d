/*
 * Each factory returns a created but unshown AlertDialog. Choices come back through
 * CallbackListener.DialogListener as strings: "OK" for a confirmed delete and the index as text
 * for a sort pick.
 */
package com.belbelio.edu.american.conversation.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.belbelio.edu.american.conversation.R;
import com.belbelio.edu.american.conversation.listener.CallbackListener;

/**
 * Builds the app's dialogs; the caller shows them.
 */
public class DialogUtil {

    public static AlertDialog deleteDialog(Context context, String message, final CallbackListener.DialogListener listener) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button calls back. Cancel, back or a tap outside close
                        // the dialog with no callback, so the caller must treat silence as a no.
                        listener.onCallback("OK");
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /** Single choice of the sort types 0-4 (R.array.sort_types); calls back the chosen index. */
    public static AlertDialog sortDialog(Context context, final CallbackListener.DialogListener listener) {
        // The checked row starts at the stored SORT_TYPE, or 0 when it is unset. This method does
        // not write SORT_TYPE, so a chosen index is kept only if the listener stores it.
        return new AlertDialog.Builder(context)
                .setTitle(R.string.util_sort_title)
                .setSingleChoiceItems(R.array.sort_types, StorageUtil.loadInt(context, "SORT_TYPE", 0),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onCallback(String.valueOf(which));
                                // Dismissing right after the callback means one tap both reports
                                // and closes; for example, tapping the fourth row sends "3".
                                dialog.dismiss();
                            }
                        })
                .create();
    }

    public static AlertDialog meaningDialog(Context context, String content) {
        // Plain message whose OK button only closes the dialog.
        return new AlertDialog.Builder(context)
                .setMessage(content)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
