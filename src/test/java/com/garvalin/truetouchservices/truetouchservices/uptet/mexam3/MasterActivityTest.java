/*
 * Robolectric tests of MasterActivity's registration screen: when Proceed is enabled, saving the
 * user through androidDbHelper, posting the token to a local AppServer, the background token
 * fetch, the RegistrationIntentService path, and the exit intents from beginTest and testSummary.
 * Before each test, AsyncTask work is routed to a paused executor, so the test decides when the
 * token fetch runs, and the broadcast singleton is reset. After each test the server address
 * property is cleared and any server is stopped.
 */
package com.garvalin.truetouchservices.truetouchservices.uptet.mexam3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.db.UserDetails;
import com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.db.androidDbHelper;
import com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.func.beginTest;
import com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.func.testSummary;
import com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.gcm.RegistrationIntentService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.net.ServerSocket;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MasterActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the AsyncTask work queued while MasterActivity starts until a test calls runAll, which
     * is why the progress bar can still be seen after setup.
     */
    private final PausedExecutorService tokenFetch = new PausedExecutorService();
    private HttpServer server;

    @Before
    public void holdTokenFetch() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(tokenFetch);
        // The support library's LocalBroadcastManager is a static singleton bound to the first test's Application.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // With the static field null, the next getInstance builds a manager for this test's
        // Application.
        instance.set(null, null);
    }

    @After
    public void stopServer() {
        // Cleared so that a test which sets no address falls back to registerToken's default.
        System.clearProperty("appserver.url");
        if (server != null) {
            server.stop(0);
        }
    }

    private MasterActivity startWithToken() {
        MasterActivity activity = Robolectric.buildActivity(MasterActivity.class).setup().get();
        // Runs the held token fetch; idling the main looper then delivers its result to the
        // activity, so the token is stored when this returns.
        tokenFetch.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private String storedToken() {
        return PreferenceManager.getDefaultSharedPreferences(app).getString("gcmTokenId", null);
    }

    private Button register(MasterActivity activity, String email, boolean agree) {
        ((EditText) activity.findViewById(R.id.txtEmailAddress)).setText(email);
        CheckBox box = activity.findViewById(R.id.checkBox);
        // performClick toggles the box, so it is clicked only when its state differs from the
        // wanted one.
        if (box.isChecked() != agree) {
            box.performClick();
        }
        // Proceed is returned unclicked so callers can first check whether it is enabled.
        return activity.findViewById(R.id.btnProceed);
    }

    @Test
    public void proceedSavesUserSendsTokenToServerAndOpensBeginTest() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the server for the
        // address property.
        server = AppServer.start(0);
        System.setProperty("appserver.url", "http://localhost:" + server.getAddress().getPort() + "/register");
        MasterActivity activity = startWithToken();

        Button proceed = register(activity, "asha@example.com", true);
        assertTrue(proceed.isEnabled());
        proceed.performClick();

        // The saved record, the preferences and the server must all hold the one token the fetch
        // produced.
        UserDetails saved = new androidDbHelper(app).getRecord("asha@example.com");
        assertEquals(storedToken(), saved.getTokenId());
        assertEquals(storedToken(), AppServer.registrations.get("asha@example.com"));
        assertEquals(beginTest.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void proceedNeedsValidEmailAndTickedBox() {
        MasterActivity activity = Robolectric.buildActivity(MasterActivity.class).setup().get();
        Button proceed = activity.findViewById(R.id.btnProceed);
        assertFalse(proceed.isEnabled());
        // Each call reuses the same screen: "asha@" and an empty address keep Proceed off even
        // with the box ticked, and a valid address still needs the tick.
        assertFalse(register(activity, "asha@", true).isEnabled());
        assertFalse(register(activity, "", true).isEnabled());
        assertFalse(register(activity, "asha@example.com", false).isEnabled());
        assertTrue(register(activity, "asha@example.com", true).isEnabled());
    }

    @Test
    public void proceedWithServerDownStillSavesAndOpensBeginTest() throws Exception {
        int closedPort;
        // Binding port 0 and closing the socket yields a port with nothing listening, so the post
        // fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("appserver.url", "http://localhost:" + closedPort + "/register");
        MasterActivity activity = startWithToken();

        register(activity, "ravi@example.com", true).performClick();

        assertNotNull(new androidDbHelper(app).getRecord("ravi@example.com"));
        assertEquals(beginTest.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backgroundTokenUpdatesSavedUserAndOpensBeginTest() {
        UserDetails user = new UserDetails();
        user.setEmailId("asha@example.com");
        user.setTokenId("old-token");
        user.setLocation("loc");
        new androidDbHelper(app).addRecord(user);

        MasterActivity activity = Robolectric.buildActivity(MasterActivity.class).setup().get();
        // The fetch is still held, so the progress bar stays visible until runAll.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        tokenFetch.runAll();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(storedToken().isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals(activity.getString(R.string.gcm_send_message), ((TextView) activity.findViewById(R.id.textViewError)).getText().toString());
        // The record added beforehand with old-token now holds the newly fetched token.
        assertEquals(storedToken(), new androidDbHelper(app).getRecord("asha@example.com").getTokenId());
        assertEquals(beginTest.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerClientFetchesTokenThroughService() throws Exception {
        MasterActivity activity = Robolectric.buildActivity(MasterActivity.class).setup().get();
        activity.registerClient();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());

        // startCommand hands the intent to the service, whose fetch runs on its own thread, so the
        // loop below has to wait for it.
        Robolectric.buildService(RegistrationIntentService.class, started).create().startCommand(0, 1);
        View progress = activity.findViewById(R.id.progressBar);
        // Polls up to 500 times at 10 ms each, about five seconds, and idles the main looper every
        // time so work posted back to it, such as the completion broadcast, runs.
        for (int wait = 0; wait < 500 && progress.getVisibility() == View.VISIBLE; wait++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals(View.GONE, progress.getVisibility());
        assertTrue(prefs.getBoolean("sentTokenToServer", false));
        // The stored token must end with the gcm_defaultSenderId string, which links it to the
        // sender id the service was given.
        assertTrue(storedToken().endsWith(activity.getString(R.string.gcm_defaultSenderId)));
    }

    @Test
    public void exitFromBeginTestAndSummaryClosesMasterActivity() {
        // Exit on beginTest starts an intent that makes a MasterActivity built from it finish
        // during create.
        Robolectric.buildActivity(beginTest.class).setup().get().findViewById(R.id.btnExit).performClick();
        Intent exit = shadowOf(app).getNextStartedActivity();
        assertTrue(Robolectric.buildActivity(MasterActivity.class, exit).create().get().isFinishing());

        Intent summary = new Intent(app, testSummary.class).putExtra("attempt", 1);
        // Finish on the summary likewise returns to MasterActivity with an intent that finishes
        // it.
        Robolectric.buildActivity(testSummary.class, summary).setup().get().findViewById(R.id.btnFinish).performClick();
        exit = shadowOf(app).getNextStartedActivity();
        assertEquals(MasterActivity.class.getName(), exit.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(MasterActivity.class, exit).create().get().isFinishing());
    }
}
