/*
 * Fetches, in the background, the file at the first row's "audio" URL. It writes the body to a
 * ".part" file beside the FileUtils target path and renames that file into place only after the
 * whole body is read. The result goes to the listener on the UI thread, with an optional toast.
 * Only the first argument passed to execute is used.
 */
package com.belbelio.edu.american.conversation.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.belbelio.edu.american.conversation.R;
import com.belbelio.edu.american.conversation.listener.CallbackListener;
import com.belbelio.edu.american.conversation.util.FileUtils;
import com.belbelio.edu.american.conversation.util.MUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Downloads a row's "audio" URL to its FileUtils path. The file appears only when complete.
 */
public class DownloadTask extends AsyncTask<JSONObject, Void, Boolean> {

    @SuppressLint("StaticFieldLeak")
    private final Context context;
    private final CallbackListener.ActivityListener listener;
    private final boolean isToast;

    public DownloadTask(Context context, CallbackListener.ActivityListener listener, boolean isToast) {
        // Keeps the application context, so the running task holds on to no activity.
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.isToast = isToast;
    }

    @Override
    protected Boolean doInBackground(JSONObject... jsonObjects) {
        File temp = null;
        try {
            String url = jsonObjects[0].getString("audio");
            File target = new File(FileUtils.filePath(context, url));
            temp = new File(target.getPath() + ".part");
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // Any status other than 200 gives false before the file is opened; the finally
                // below still disconnects.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return false;
                // try-with-resources closes both streams before the rename, so the file is
                // complete and flushed when it is moved.
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
                }
            } finally {
                connection.disconnect();
            }
            // The result of renameTo is the task's result, so a failed move reports failure.
            return temp.renameTo(target);
        } catch (Exception e) {
            e.printStackTrace();
            // A partial file is removed so it is never taken for the finished one. A row without
            // "audio" throws before temp is set, and nothing is deleted then.
            if (temp != null) temp.delete();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // Runs on the UI thread once doInBackground returns.
        if (listener != null) listener.onCallback(success);
        if (isToast) {
            MUtil.toastMessage(context, context.getString(success ? R.string.util_download_done : R.string.util_download_failed));
        }
    }
}
