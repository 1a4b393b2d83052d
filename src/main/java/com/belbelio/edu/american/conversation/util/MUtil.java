/*
 * Small helpers for a short toast and for the storage-write permission check.
 */
package com.belbelio.edu.american.conversation.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class MUtil {

    public static void toastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** True when audio may be written to storage; otherwise asks for the permission. */
    public static boolean isStoragePermissionGranted(Activity activity) {
        // Below API 23 permissions are granted at install, so only later versions check at run
        // time.
        if (Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Request code 1. The answer arrives later in the activity's onRequestPermissionsResult,
        // so a false return means the caller must wait for that answer rather than write now.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        return false;
    }
}
