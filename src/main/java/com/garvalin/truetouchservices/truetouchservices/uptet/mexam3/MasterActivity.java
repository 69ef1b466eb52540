/*
 * Collects an email address, fetches a messaging token in the background, and stores the email and
 * token as a local database row before opening the test screen. onCreate wires up the views,
 * starts the token fetch when Play services are present, and keeps the proceed button disabled
 * until enableProceed sees a valid email and a ticked checkbox. The background task writes the
 * token into default shared preferences and posts a local "registrationComplete" broadcast. The
 * receiver, registered only between onResume and onPause, reads the token back, refreshes the
 * stored row's token and jumps to the test screen when a row already exists.
 */
package com.garvalin.truetouchservices.truetouchservices.uptet.mexam3;

import android.app.LauncherActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.R;
import com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.db.UserDetails;
import com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.db.androidDbHelper;
import com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.func.beginTest;
import com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.gcm.RegistrationIntentService;
import com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.webservices.registerToken;

import java.io.IOException;
import java.util.List;

public class MasterActivity extends AppCompatActivity {
    private String TAG = "MasterActivity";

    EditText txEmailId;
    Button btProceed;
    CheckBox checker;
    private  TextView mInformationTextView;
    private ProgressBar mRegistrationProgressBar;
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    /**
     * Request code handed to the Play services error dialog so its result can be matched when it
     * comes back.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    public static final String PROPERTY_REG_ID = "registration_Id";

    private List<UserDetails> userDetailsList;

    private GoogleCloudMessaging gcm=null;
    /**
     * Token last read from default preferences by the receiver; it stays null until a
     * "registrationComplete" broadcast arrives, so the proceed handler can store a null token.
     */
    private String mTokenId;
    androidDbHelper db;

    /**
     * Set to true on the worker thread once getToken returns; the same value is then written as
     * "sentTokenToServer".
     */
    private  Boolean tokenReceived=false;
    private Boolean tokenSaved=false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master);

        // A launching intent with EXIT=true closes the activity at once, before the database,
        // receiver or any listener is created.
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
        } else {
            db = new androidDbHelper(this);
            mRegistrationProgressBar = findViewById(R.id.progressBar);
            mRegistrationProgressBar.setVisibility(View.GONE);
            mInformationTextView= findViewById(R.id.textViewError);

            // Runs on the main thread for each "registrationComplete" broadcast, which is sent
            // whether the token fetch succeeded or failed.
            mRegistrationBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    //message coming from local broadcast manager
                    if(intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE"))
                    {
                        String jsonResponse = intent.getExtras().getString("jsonObj");
                    }

                    mRegistrationProgressBar.setVisibility(View.GONE);
                    SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(context);
                    // The flag is false when getToken threw, so the success message is shown only
                    // after a successful fetch.
                    boolean sentToken=sharedPreferences.getBoolean("sentTokenToServer",false);
                    // Empty string when no token was ever stored, for example after a failed first
                    // fetch.
                    mTokenId=sharedPreferences.getString("gcmTokenId","");

                    Log.d(TAG,"Received Token"+mTokenId);
                    if (sentToken) {
                        mInformationTextView.setText(getString(R.string.gcm_send_message));
                    }
                    // getAllRecords returns null rather than an empty list when the table has no
                    // rows, so a non-null list has at least one element and get(0) is in range.
                    userDetailsList = db.getAllRecords();
                    if (userDetailsList != null) {
                        UserDetails user = userDetailsList.get(0);
                        // Only the first row's token is compared; updateRecord matches on email,
                        // so every row with that email receives the new token.
                        if (!user.getTokenId().equals(mTokenId)) {
                            Log.d(TAG, "Update record");
                            user.setTokenId(mTokenId);
                            db.updateRecord(user);
                            Log.d(TAG, "Update record success");
                        }
                        Intent intentTest = new Intent(getApplicationContext(), beginTest.class);
                        // With CLEAR_TOP, if beginTest is already in the task, the activities
                        // above it are closed instead of stacking another copy on top.
                        intentTest.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intentTest);
                    }
                }
            };
            // Without Play services no fetch starts and the progress bar stays hidden;
            // checkPlayServices may show a resolution dialog instead.
            if (checkPlayServices()) {
                mRegistrationProgressBar.setVisibility(View.VISIBLE);
                // Register this application with GCM if no registration ID is stored.
                if (getRegistrationId(this).isEmpty()) {
                    registerInBackground();
                }
            }

            txEmailId = findViewById(R.id.txtEmailAddress);
            txEmailId.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Re-evaluated after every edit so the button tracks the current text.
                    enableProceed();
                }
            });

            checker=findViewById(R.id.checkBox);
            checker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A checkbox toggles before its click listener runs, so isChecked already
                    // reflects the new state here.
                    enableProceed();
                }
            });

            btProceed = findViewById(R.id.btnProceed);

            // Starts disabled; only enableProceed turns it on.
            btProceed.setEnabled(false);
            Log.d(TAG,"Button disabled");
            btProceed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    UserDetails defaultUser = new UserDetails();

                    txEmailId = findViewById(R.id.txtEmailAddress);
                    defaultUser.setEmailId(txEmailId.getText().toString());
                    // mTokenId is whatever the receiver last read and may still be null if no
                    // broadcast has arrived yet.
                    defaultUser.setTokenId(mTokenId);
                    defaultUser.setLocation("loc");
                    // Adds a row on every click; the schema has no unique constraint on Email, so
                    // repeated clicks add more rows.
                    db.addRecord(defaultUser);

                    // The row is already stored locally, so it survives even if the server call
                    // throws IOException.
                    sendRegistrationToServer(defaultUser);

                    //open the beginTest activity
                    Intent intent = new Intent(getApplicationContext(), beginTest.class);
                    // Unlike the launch in the receiver, no CLEAR_TOP flag is set here.
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Gets the current registration ID for application on GCM service, if there is one.
     * <p>
     * If result is empty, the registration has failed.
     *
     * @return registration ID, or empty string if there is no existing
     *         registration ID.
     */
    private String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGCMPreferences(context);
        // A missing key yields the empty default, which the caller in onCreate treats as not yet
        // registered.
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            Log.d("TAG", "Registration ID Not found");
            return "";
        }
        return registrationId;
    }

    private SharedPreferences getGCMPreferences(Context context) {
        // The file is named after LauncherActivity's simple class name and opened in MODE_PRIVATE,
        // so only this app can read it.
        return this.getSharedPreferences(LauncherActivity.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    /**@param context application's context.
     * @return Application's version code from the {@code PackageManager}.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("Error", "Could not get package name: " + e);
            // -1 tells the caller that the package lookup failed rather than returning a version
            // code.
            return -1;
        }
    }

    private void registerInBackground() {

        // The token fetch runs on a worker thread; its outcome reaches the UI only through the
        // local broadcast sent at the end.
        new AsyncTask(){
            @Override
            protected Object doInBackground(Object[] params) {
                SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                try {
                    //Initially this call goes out to the network to retrieve the token, subsequent calls
                    // are local.

                    InstanceID instanceID=InstanceID.getInstance(getApplicationContext());
                    // The first call goes to the network and blocks; an IOException here skips
                    // both preference writes below.
                    String token=instanceID.getToken(getString(R.string.gcm_defaultSenderId), GoogleCloudMessaging.INSTANCE_ID_SCOPE,null);
                    sharedPreferences.edit().putString("gcmTokenId",token).apply();
                    tokenReceived=true;
                    // Records that a token was obtained; the receiver uses this flag to decide
                    // whether to show the success message.
                    sharedPreferences.edit().putBoolean("sentTokenToServer",tokenReceived).apply();

                } catch (IOException e) {
                    Log.d("TAG", "Failed to complete token refresh", e);
                    // On failure the flag is cleared, but any earlier gcmTokenId is left in
                    // preferences.
                    sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
                }
                //notify UI with broadcast
                Intent registrationComplete = new Intent("registrationComplete");
                // Sent on both paths so the receiver hides the progress bar either way; while the
                // activity is paused no receiver is registered and the broadcast is dropped.
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(registrationComplete);
                return null;
            }

            @Override
            protected void onPostExecute(Object obj){
                super.onPostExecute(obj);
            }
        }.execute(null,null,null);
    }

    /**
     * enables the proceed button if the email id is valid and the checker is checked
     */
    public void enableProceed()
    {
        // Empty text disables the button without running the pattern.
        if(txEmailId.getText().length()>0)
        {
            Boolean emailMatch=Patterns.EMAIL_ADDRESS.matcher(txEmailId.getText().toString()).matches();
            // Both conditions are required: a valid address with the box unticked still leaves the
            // button disabled.
            btProceed.setEnabled(emailMatch && checker.isChecked());
        }
        else
        {
            btProceed.setEnabled(false);
        }
    }

    /*shows the toast*/
    private void showToast(CharSequence msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairing this with the unregister in onPause limits delivery to the time the activity is
        // in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,new IntentFilter("registrationComplete"));
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    /**
     * Checks whether Google Play services are available on this device
     */
    public boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                // Resolvable errors show the platform dialog; either way the method returns false,
                // so onCreate starts no fetch on this pass.
                apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i("TAG", "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    /**
     * Starts RegistrationIntentService to register this application with GCM.
     */
    public void registerClient() {
        String senderId = getString(R.string.gcm_defaultSenderId);
        String app_name = "TrueTouch";
        // Make sure we have sender id and app name
        if (!"".equals(senderId) && !"".equals(app_name)) {
            mRegistrationProgressBar.setVisibility(View.VISIBLE);
            Intent intent = new Intent(this, RegistrationIntentService.class);
            intent.putExtra("senderid", senderId);
            intent.putExtra("True Touch Services", app_name);
            startService(intent);
        }
    }


    /**
     * Returns true unless registerToken throws IOException; a false result from
     * sendTokenToAppServer is only logged.
     */
    private Boolean  sendRegistrationToServer(UserDetails userDetails) {
        // create the bundle for the request
        createRegistrationBundle(userDetails.getTokenId(), userDetails.getEmailId());
        // This local shadows the field of the same name, so the field is left unchanged.
        Boolean tokenSaved=true;
        try
        {
            registerToken register = new registerToken(userDetails.getTokenId());
            boolean sentToApp = register.sendTokenToAppServer(userDetails);
            Log.i("GCM", "GCM Registration Token sent to App Server: " + sentToApp);
        }
        catch (IOException e) {
            e.printStackTrace();
            tokenSaved=false;
        }
        return tokenSaved;
    }


    /**
     * Packs an action, the token and the caller's identifier (the email, from
     * sendRegistrationToServer) into a new Bundle; nothing is sent by this method.
     */
    private Bundle createRegistrationBundle(String token, String string_identifier) {
        Bundle registration = new Bundle();
        registration.putString("action", "register_new_client");
        // Store the registration token and return it
        registration.putString("registration_token", token);
        registration.putString("True Touch Services", string_identifier);
       return registration;
    }
}
