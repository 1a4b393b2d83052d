package com.belbelio.edu.american.conversation;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.parse.Parse;

/**
 * Points Parse at the server named in the manifest meta-data.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            Bundle meta = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            Parse.initialize(new Parse.Configuration.Builder(this)
                    .applicationId(meta.getString("com.parse.APPLICATION_ID"))
                    .clientKey(meta.getString("com.parse.CLIENT_KEY"))
                    .server(meta.getString("com.parse.SERVER_URL"))
                    .build());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
