/*
 * Pulls lessons newer than a stored sync date from a remote Parse class and saves them to the
 * local database. It reports the outcome through an optional listener and toast messages.
 * newInstance hands out one shared instance; callers set a listener, call synObjects, and can
 * check isSyncing while a fetch runs. The newest released date seen is stored under the DATE_SYNC
 * key, so each run continues from where the last one ended.
 */
package com.belbelio.edu.american.conversation.database;

import android.content.Context;
import android.text.TextUtils;

import com.belbelio.edu.american.conversation.R;
import com.belbelio.edu.american.conversation.listener.CallbackListener;
import com.belbelio.edu.american.conversation.util.Connectivity;
import com.belbelio.edu.american.conversation.util.MUtil;
import com.belbelio.edu.american.conversation.util.StorageUtil;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SyncHelper implements KEYConstants {
    private Context context;
    /**
     * The shared instance lives for the process and keeps the Context passed on the first
     * newInstance call.
     */
    private static SyncHelper syncHelper;
    private boolean isSyncing;
    private CallbackListener.ActivityListener activityListener;

    public SyncHelper(Context ctx) {
        context = ctx;
    }

    /**
     * Creates the instance only on the first call; later calls return it and ignore their ctx
     * argument. Because the constructor is public, objects made with new do not share this
     * instance.
     */
    public static SyncHelper newInstance(Context ctx){
        if(syncHelper == null){
            syncHelper = new SyncHelper(ctx);
        }
        return syncHelper;
    }

    /**
     * When offline, the listener gets false and a toast appears even if isToast is false, and
     * isSyncing is left unchanged. isToast only controls the "No new lessons." message.
     */
    public void synObjects(final boolean isToast) {
        if (!Connectivity.isConnected(getContext())) {
            if (activityListener != null) {
                activityListener.onCallback(false);
            }
            MUtil.toastMessage(getContext(), getContext().getString(R.string.network_pull_message));
            return;
        }
        try {
            isSyncing = true;
            // fetch lessons released after the last synced date
            String dateSync = StorageUtil.loadString(getContext(), "DATE_SYNC", "Wed Mar 31 00:00:00 GMT 2021");
            ParseQuery<ParseObject> query = ParseQuery.getQuery("VOA");
            // The stored string comes from toGMTString below and is parsed back by new
            // Date(String). A value it cannot parse throws inside the try, which reports false.
            // The comparison is strictly greater than, so the lesson whose date was saved last
            // time is not fetched again.
            query.whereGreaterThan("released", new Date(dateSync));
            // Ascending order makes the final element the newest, which is why its date is the one
            // saved.
            query.orderByAscending("released");
            // The callback runs later, when the query completes; isSyncing stays true until it
            // reaches its end.
            query.findInBackground((list, e) -> {
                // When e is non-null, the listener gets false, so a pull-to-refresh spinner stops.
                if (e == null) {
                    if (list.size() > 0) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        String categories = "";
                        int lastIndex = list.size()-1;
                        int count = 0;
                        for (int i = 0; i <= lastIndex; i++) {
                            ParseObject lesson = list.get(i);
                            // insertLesson returns a boolean, and only true results raise count
                            // and add the category. Release dates are stored as yyyy-MM-dd, which
                            // drops the time of day.
                            if(DatabaseIO.database(getContext()).insertLesson(lesson.getString("title"),lesson.getString("content"),
                                    lesson.getString("category"), lesson.getString("audio"), formatter.format(lesson.getDate("released")))){
                                count++;
                                String category = lesson.getString("category");
                                if(!TextUtils.isEmpty(category)){
                                    categories += (categories.isEmpty() ? "" : ", ") + category;
                                }
                            }
                            // The last lesson's date is saved whether or not its insert succeeded,
                            // so a failed insert is not fetched again on the next run.
                            if(i == lastIndex){
                                String lastDate = lesson.getDate("released").toGMTString();
                                StorageUtil.storeString(getContext(), "DATE_SYNC", lastDate);
                            }
                        }
                        if (activityListener != null) {
                            activityListener.onCallback(true);
                        }
                        // lastIndex is size minus one, so this branch covers 1 to 3 lessons. For
                        // example, two lessons in categories A and B give "2 lessons added to A,
                        // B."
                        if(lastIndex == 0 || lastIndex == 1 || lastIndex == 2) {
                            MUtil.toastMessage(getContext(), count + " lessons added to " + categories + ".");
                        } else {
                            MUtil.toastMessage(getContext(), "Updated.");
                        }
                    } else {
                        if (activityListener != null) {
                            activityListener.onCallback(false);
                        }
                        if (isToast) {
                            MUtil.toastMessage(getContext(), "No new lessons.");
                        }
                    }
                } else if (activityListener != null) {
                    activityListener.onCallback(false);
                }
                // Cleared whether the query succeeded or failed.
                isSyncing = false;
            });
        } catch (Exception e) {
            e.printStackTrace();
            isSyncing = false;
            if (activityListener != null) {
                activityListener.onCallback(false);
            }
        }
    }

    public Context getContext() {
        return context;
    }

    public boolean isSyncing() {
        return isSyncing;
    }

    /**
     * Holds a single listener: a new call replaces the previous one, and null stops the callbacks.
     */
    public void setActivityListener(CallbackListener.ActivityListener listener) {
        activityListener = listener;
    }
}
