/*
 * Robolectric tests of app start-up: the Splash progress animation and its Base64 helpers,
 * Splash's network wait, token request and retry dialogs against a local MockWebServer, the retry
 * limit, the policy screen, and locale-driven recreation. The tests drive the paused main looper
 * by hand, one task or a set stretch of time at a time, and count shown dialogs through
 * ShadowDialog to follow each step.
 */
package com.selvabex.vpnco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selvabex.vpnco.d.FailureDialog;

import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Runs queued main-thread tasks and advances the paused clock for every test.
     */
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());

    /**
     * Counts every dialog shown so far in the test, dismissed ones included, so each new dialog
     * raises it by one.
     */
    private static int dialogs() {
        return ShadowDialog.getShownDialogs().size();
    }

    @Test
    public void appStartsSplashWithProgressAndNativeLibrary() {
        // create() only, so the activity is not started or resumed.
        Splash splash = Robolectric.buildActivity(Splash.class).create().get();
        assertTrue(splash.getApplication() instanceof Appdelegate);
        // Runs tasks one at a time until the bar first moves; the cap of 1000 makes a stuck
        // animation fail the assertion instead of looping forever.
        for (int i = 0; i < 1000 && splash.progressBar.getProgress() == 0; i++) {
            looper.runOneTask();
        }
        int progress = splash.progressBar.getProgress();
        // A value strictly between 0 and 100 shows the animation is midway, and the label must
        // show the same number.
        assertTrue(progress > 0 && progress < 100);
        assertEquals(String.valueOf(progress), splash.percentageText.getText().toString());
        // idle() runs every task due now, letting the animation reach "100".
        looper.idle();
        assertEquals("100", splash.percentageText.getText().toString());
        assertTrue(splash.animationDone);

        // Three input bytes become four Base64 characters, and the decoder reverses them.
        assertEquals("YWJj", splash.encoder("abc"));
        assertEquals("abc", splash.decoder("YWJj".getBytes()));
        // Built without create(), so only construction has run; both fields must start out as "".
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        assertEquals("", main.licenseKey);
        assertEquals("", main.secret);
    }

    @Test
    public void splashWaitsForNetworkSendsTokenRetriesAndGoesToMain() throws Exception {
        // One queued "{}" reply; the server binds to loopback on a free port, since port 0 lets
        // the system choose.
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{}"));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        try {
            Context app = RuntimeEnvironment.getApplication();
            TestSupport.backendAt(server.url("/").toString());
            ShadowConnectivityManager network =
                    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
            // With no active network, Splash shows its failure dialog as soon as setup() finishes.
            network.setActiveNetworkInfo(null);
            Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
            assertEquals(1, dialogs());
            FailureDialog.okButton.performClick();
            // The OK tap schedules the next check 700 ms later: at 699 ms there is still one
            // dialog, and 1 ms more brings the second.
            looper.idleFor(Duration.ofMillis(699));
            assertEquals(1, dialogs());
            looper.idleFor(Duration.ofMillis(1));
            assertEquals(2, dialogs());

            // A connected Wi-Fi network is now reported, so the next check passes and the request
            // goes out.
            network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            FailureDialog.okButton.performClick();
            looper.idleFor(Duration.ofMillis(699));
            // After 699 ms, runOneTask moves the clock to the check due at 700 ms and runs it.
            looper.runOneTask();
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            String body = request.getBody().readUtf8();
            // The first character of the body is skipped, and the rest is URL-decoded and then
            // Base64-decoded into the token.
            String token = new String(Base64.getDecoder().decode(URLDecoder.decode(body.substring(1), "UTF-8")),
                    StandardCharsets.UTF_8);
            // Drops everything from the first non-digit onwards, e.g. "12345abc" gives 12345.
            long seconds = Long.parseLong(token.replaceAll("\\D.*", ""));
            // The token must start with the current Unix time in seconds, within a minute.
            assertTrue(Math.abs(System.currentTimeMillis() / 1000 - seconds) < 60);
            // The rest of the token must be exactly the device's ANDROID_ID.
            assertEquals(seconds + Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID),
                    token);

            // the progress animation runs one frame per task: the reply must come before it ends
            for (int i = 0; i < 300 && dialogs() < 3; i++) {
                // The sleep lets the OkHttp reply arrive on its background thread before the next
                // task runs; 300 rounds of 20 ms cap the wait at about 6 s.
                Thread.sleep(20);
                looper.runOneTask();
            }
            assertEquals(3, dialogs());
            // The third dialog arrived while the animation was still running.
            assertFalse(splash.animationDone);
            // Queues the reply for the startup request that the retry sends again.
            server.enqueue(new MockResponse().setBody("{}"));
            FailureDialog.okButton.performClick();
            // This retry is counted as the first.
            assertEquals(1, (int) splash.retryCount);
            // the offer request (no address) fails: the startup request goes again and its failed reply shows the dialog
            for (int i = 0; i < 300 && dialogs() < 4; i++) {
                // Same bounded wait as above, this time for the fourth dialog.
                Thread.sleep(20);
                looper.runOneTask();
            }
            assertEquals(4, dialogs());
            // The repeated startup request reached the server.
            assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
            // Runs the rest of the animation, task by task up to 2000, until Splash finishes.
            for (int i = 0; i < 2000 && !splash.isFinishing(); i++) {
                looper.runOneTask();
            }
            assertTrue(splash.animationDone);
            assertTrue(splash.isFinishing());
            Intent next = shadowOf(splash).getNextStartedActivity();
            // When the animation ends, Splash finishes and hands over to MainActivity.
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void startupReplyThatIsNotJsonShowsRetryDialog() {
        Splash splash = Robolectric.buildActivity(Splash.class).create().get();
        // sendBroadcastSync delivers to matching receivers at once on this thread, so the dialog
        // count can be checked right after.
        LocalBroadcastManager.getInstance(splash).sendBroadcastSync(new Intent("").putExtra("", "YES"));
        assertEquals(1, dialogs());
    }

    @Test
    public void thirdFailureShowsFatalDialogThatClosesTheApp() {
        // no backend: the startup request fails at once and the retry dialog shows
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // The first dialog comes from the immediate failure.
        assertEquals(1, dialogs());
        // With retryCount preset to 2, the next OK tap retries and shows another dialog without
        // raising the count.
        splash.retryCount = 2;
        FailureDialog.okButton.performClick();
        assertEquals(2, dialogs());
        assertEquals(2, (int) splash.retryCount);
        assertFalse(splash.isFinishing());
        // The following tap closes Splash and starts no other activity.
        FailureDialog.okButton.performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void agreePolicyStoresAnswerAndBackKeepsItOpen() {
        AgreePolicy policy = Robolectric.buildActivity(AgreePolicy.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(policy);
        // Back is ignored: the screen stays open and no answer is stored.
        policy.onBackPressed();
        assertFalse(policy.isFinishing());
        assertFalse(prefs.contains(""));
        // Agreeing stores the answer and closes the screen.
        policy.findViewById(R.id.agree_btn).performClick();
        assertTrue(prefs.contains(""));
        assertTrue(policy.isFinishing());
    }

    @Test
    public void localeActivityRecreatesWhenStoredLanguageDiffers() {
        ActivityController<ConnectedActivity> controller = Robolectric.buildActivity(ConnectedActivity.class,
                new Intent().putExtra("", "drawable/co_connected")).setup();
        ConnectedActivity first = controller.get();
        // A restart with the stored language unchanged keeps the same instance.
        controller.pause().stop().restart();
        looper.idle();
        assertSame(first, controller.get());

        // commit() writes synchronously, so the stored "de" is seen on the next restart, which
        // recreates the activity and destroys the old one.
        PreferenceManager.getDefaultSharedPreferences(first).edit().putString("language", "de").commit();
        controller.start().resume().pause().stop().restart();
        looper.idle();
        assertNotSame(first, controller.get());
        assertTrue(first.isDestroyed());

        Configuration german = new Configuration();
        german.setLocale(Locale.GERMAN);
        // German is set as the default first, so the assertion shows that the application's
        // handler replaced it.
        Locale.setDefault(Locale.GERMAN);
        first.getApplication().onConfigurationChanged(german);
        assertEquals(new Locale(""), Locale.getDefault());
    }
}
