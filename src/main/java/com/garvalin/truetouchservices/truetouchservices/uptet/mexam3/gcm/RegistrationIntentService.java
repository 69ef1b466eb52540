/*
 * Fetches the GCM token on the IntentService worker thread for the sender id in the "senderid"
 * extra. It records the token and whether the fetch worked in the default preferences, then
 * broadcasts "registrationComplete" locally. MasterActivityTest starts it through registerClient
 * and then waits for the progress bar to hide.
 */
package com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

/**
 * Gets the GCM token for the sender id in the "senderid" extra, stores it as
 * MasterActivity.registerInBackground does, and broadcasts "registrationComplete" to its receiver.
 */
public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            String token = instanceID.getToken(intent.getStringExtra("senderid"), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            // On success the token and a true sentTokenToServer flag go in one edit.
            sharedPreferences.edit().putString("gcmTokenId", token).putBoolean("sentTokenToServer", true).apply();
        } catch (IOException e) {
            Log.d("TAG", "Failed to complete token refresh", e);
            // A failed fetch only clears the flag and leaves any earlier gcmTokenId in place.
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }
        // Sent after both the success path and the IOException path, so the screen hears back
        // either way.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationComplete"));
    }
}
