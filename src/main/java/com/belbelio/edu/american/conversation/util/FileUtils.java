package com.belbelio.edu.american.conversation.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * The cached copy of an audio URL: the app's external files directory (internal when there is
 * none), named by the URL's last path segment.
 */
public class FileUtils {

    private static File file(Context context, String url) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir gives null when shared storage is unavailable, so the internal files
        // directory is used instead.
        if (dir == null) dir = context.getFilesDir();
        return new File(dir, Uri.parse(url).getLastPathSegment());
    }

    public static boolean fileExists(Context context, String url) {
        return file(context, url).exists();
    }

    public static String filePath(Context context, String url) {
        return file(context, url).getAbsolutePath();
    }

    public static boolean deleteFile(Context context, String url) {
        // False when the file is absent or cannot be removed.
        return file(context, url).delete();
    }
}
