/*
 * Robolectric tests of MainActivity and the screens it drives: the ad banner and policy launch,
 * server-list retries and the cached fallback, connecting with its alarm and VPN permission
 * prompt, the connected clock, the disconnect dialog, the round trip through the location picker,
 * sharing, and the disconnect alarm. Each test talks to a local MockWebServer that never answers,
 * so no reply interferes, and LocalBroadcastManager's singleton is cleared before and after each
 * test. The VPN is driven through a VpnStateService bound by TestSupport, with helpers for the
 * test server, its profile and the next scheduled alarm.
 */
package com.selvabex.vpnco;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.AdView;
import com.selvabex.vpnco.c.ServerConfig;
import com.selvabex.vpnco.d.DisconnectDialog;
import com.selvabex.vpnco.d.FailureDialog;
import com.selvabex.vpnco.vpnsetup.VpnProfileInstaller;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVpnService;
import org.robolectric.util.ReflectionHelpers;
import org.strongswan.android.logic.CharonVpnService;
import org.strongswan.android.logic.VpnStateService;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Id of the selection image in each location row, compared against the marked and unmarked
     * drawables.
     */
    private static final int MARK = R.id.location_cell_selection;
    private MockWebServer backend;
    private VpnStateService vpn;

    // LocalBroadcastManager is one instance per process: drop the receivers of the activities a test leaves open
    private static void dropLocalReceivers() {
        // Clearing the private static mInstance makes the next getInstance build a fresh manager
        // with no receivers.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    @Before
    public void setUp() throws Exception {
        dropLocalReceivers();
        // a backend that holds every request, so no reply loops through MainActivity's receivers
        backend = new MockWebServer();
        backend.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // NO_RESPONSE keeps each connection open without replying, so calls wait until
                // shutdown.
                return new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE);
            }
        });
        // Loopback address; port 0 lets the system pick a free port.
        backend.start(InetAddress.getByName("127.0.0.1"), 0);
        TestSupport.backendAt(backend.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        dropLocalReceivers();
        backend.shutdown();
        // the held requests now fail: let their replies reach this test's looper, which Robolectric clears
        OkHttpClient client = ReflectionHelpers.getStaticField(com.androidnetworking.AndroidNetworking.class, "CLIENT");
        // Waits up to 100 rounds of 20 ms, about 2 s, until OkHttp's dispatcher reports no running
        // calls.
        for (int i = 0; i < 100 && client.dispatcher().runningCallsCount() > 0; i++) {
            Thread.sleep(20);
        }
    }

    /**
     * Binds the VPN state service first, runs the full create-start-resume lifecycle, then adds
     * one server and selects "Frankfurt" so the connect paths have a target.
     */
    private ActivityController<MainActivity> open() {
        vpn = TestSupport.bindVpnService();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().servers.add(frankfurt());
        controller.get().selectedLocation = "Frankfurt";
        return controller;
    }

    /**
     * The country "germany" lets Locations find a flag drawable of that name.
     */
    private static ServerConfig frankfurt() {
        ServerConfig server = new ServerConfig();
        server.setCountry("germany");
        server.setLocation("Frankfurt");
        server.setServerName("10.0.0.1");
        server.setCertificate("Y2VydA==");
        return server;
    }

    /**
     * Builds a profile from the first server and main.secret, connects through the bound service,
     * then idles the main looper so state changes are delivered.
     */
    private void connectVpn(MainActivity main) {
        ServerConfig s = main.servers.get(0);
        vpn.connect(VpnProfileInstaller.createProfile(main, s.getVpnUsername(), s.getVpnPassword(), s.getServerName(),
                s.getCertificate(), main.secret), true);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The resource id the view's drawable was created from, so tests can compare it with
     * R.drawable constants.
     */
    private static int shown(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * The earliest alarm scheduled through the shadow AlarmManager, or null if there is none.
     */
    private static ScheduledAlarm nextAlarm(Context context) {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
    }

    @Test
    public void mainAddsBannerOpensPolicyAndRequestsServerList() throws Exception {
        MainActivity main = open().get();
        LinearLayout banner = main.findViewById(R.id.blogLayout);
        // The AdView is expected as the banner layout's last child.
        assertTrue(banner.getChildAt(banner.getChildCount() - 1) instanceof AdView);
        // setup() leads MainActivity to start AgreePolicy.
        Intent policy = shadowOf(main).getNextStartedActivity();
        assertEquals(AgreePolicy.class.getName(), policy.getComponent().getClassName());
        // Waits up to 5 s for the server-list request, which must be a POST.
        RecordedRequest request = backend.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("POST", request.getMethod());
    }

    @Test
    public void failedServerListRetriesThreeTimesThenFailsOrFallsBackToCache() {
        TestSupport.bindVpnService();
        // With retryCount at 2, a failed reply raises it to 3 and shows no dialog yet.
        assertEquals(3, (int) failedReplyWith(2, "").retryCount);
        assertNull(ShadowDialog.getLatestDialog());

        // At 3, the next failure shows the failure dialog, and its OK button finishes the
        // activity.
        MainActivity failing = failedReplyWith(3, "");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        FailureDialog.okButton.performClick();
        assertTrue(failing.isFinishing());

        // The cached list is stored in encoder form; the third failure parses it instead of
        // failing, giving one server whose certificate is "v".
        MainActivity cached = failedReplyWith(3, failing.encoder("[{\"\":\"v\"}]"));
        assertEquals(1, cached.servers.size());
        assertEquals("v", cached.servers.get(0).getCertificate());
    }

    // the cached reply and the backend address share the key "", so requests fail at once and their
    // replies wait on the main looper, which must not run (no setup(), no binding); one activity per reply
    private MainActivity failedReplyWith(int retries, String cachedReply) {
        // commit() writes the cached reply before the activity reads it in create().
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("", cachedReply).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        main.servers.add(frankfurt());
        main.retryCount = retries;
        // every reply reads as failed: its extras are all ""
        LocalBroadcastManager.getInstance(main).sendBroadcastSync(new Intent("").putExtra("", "0"));
        return main;
    }

    @Test
    public void connectShowsServerSetsAlarmAsksPermissionAndStopsAtLicence() {
        MainActivity main = open().get();
        // Drops the AgreePolicy launch so the next started activity is the VPN prompt.
        shadowOf(main).clearNextStartedActivities();
        Intent prompt = new Intent("prompt");
        // A non-null prepare result means VPN permission is still missing, so connecting must ask
        // for it with this intent.
        ShadowVpnService.setPrepareResult(prompt);
        main.connectButton.performClick();

        assertEquals("Frankfurt", main.serverNameText.getText().toString());
        ScheduledAlarm alarm = nextAlarm(main);
        // The alarm is set 2 h after the tap: 2 × 60 × 60 × 1000 = 7,200,000 ms, allowing 1 s of
        // drift.
        assertEquals(2 * 60 * 60 * 1000, alarm.triggerAtTime - System.currentTimeMillis(), 1000);
        Intent alarmIntent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReciever.class.getName(), alarmIntent.getComponent().getClassName());
        IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        // The permission prompt uses request code 100, which receiveResult below must match.
        assertEquals(100, asked.requestCode);
        assertEquals(prompt, asked.intent);

        // A null prepare result means permission is now granted.
        ShadowVpnService.setPrepareResult(null);
        // Reset to 0 first, so the 2 checked below can only come from handling this result.
        main.connectionState = 0;
        // Delivers RESULT_OK for the prompt, as if the user accepted.
        shadowOf(main).receiveResult(prompt, Activity.RESULT_OK, null);
        // the licence refuses: connectToServer's catch marks connecting, the VPN is not started
        assertEquals(2, (int) main.connectionState);
        assertEquals(VpnStateService.State.DISABLED, vpn.getState());

        shadowOf(main).clearNextStartedActivities();
        // Connecting directly through the service, outside MainActivity, reaches CONNECTED.
        connectVpn(main);
        assertEquals(VpnStateService.State.CONNECTED, vpn.getState());
        // MainActivity's state listener, not registered, would have opened ConnectedActivity
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void stateShowsConnectedIpAndClockRollingAtSixtyThenDisconnected() {
        ActivityController<MainActivity> controller = open();
        MainActivity main = controller.get();
        connectVpn(main);
        // Advances 700 ms so MainActivity's scheduled UI update runs.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(R.drawable.co_connected, shown(main.connectButton));
        assertEquals("10.0.0.1", main.ipText.getText().toString());

        // Starting at 23:59:58, one second shows 23:59:59 without separators as "235959", and the
        // next second rolls every field back to 0.
        main.seconds = 58;
        main.minutes = 59;
        main.hours = 23;
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("235959", main.timerLabel.getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0:0:0", main.hours + ":" + main.minutes + ":" + main.seconds);

        // After disconnecting, stopping and starting the activity makes it read the state again;
        // the button then shows the not-connected image.
        vpn.disconnect();
        controller.stop().start();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(R.drawable.co_not_connected, shown(main.connectButton));
    }

    @Test
    public void disconnectDialogCancelKeepsVpnOkTakesItDown() {
        MainActivity main = open().get();
        connectVpn(main);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(700));

        // Tapping while connected opens the disconnect dialog; Cancel closes it and leaves the VPN
        // up.
        main.connectButton.performClick();
        DisconnectDialog.cancelButton.performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(VpnStateService.State.CONNECTED, vpn.getState());

        main.connectButton.performClick();
        // counting connections reads the hidden key "", which holds a String
        assertThrows(ClassCastException.class, () -> DisconnectDialog.okButton.performClick());
        // The VPN is already down by the time the exception is thrown.
        assertEquals(VpnStateService.State.DISABLED, vpn.getState());
    }

    @Test
    public void locationsListsServersAndAutomaticTapResetsMain() {
        MainActivity main = open().get();
        shadowOf(main).clearNextStartedActivities();
        // Tapping the location row launches Locations.
        main.findViewById(R.id.location_layout).performClick();
        Intent fromMain = shadowOf(main).getNextStartedActivity();
        assertEquals(Locations.class.getName(), fromMain.getComponent().getClassName());
        // both extras are "": the selected location's String overwrites the server Bundle
        ListView onlyAutomatic = Robolectric.buildActivity(Locations.class, fromMain).setup().get()
                .findViewById(R.id.locations_list);
        // Only the Automatic row is left.
        assertEquals(1, onlyAutomatic.getAdapter().getCount());

        // The intent carries the server Bundle but no selected location, so Automatic is marked
        // and the Frankfurt row is not.
        Bundle args = new Bundle();
        args.putSerializable("", main.servers);
        Locations locations = Robolectric.buildActivity(Locations.class,
                new Intent(main, Locations.class).putExtra("", args)).setup().get();
        // Lets the list lay out its rows so getChildAt can find them.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(700));
        ListView list = locations.findViewById(R.id.locations_list);
        assertEquals(2, list.getChildCount());
        assertEquals(R.drawable.location_cell_selected, shown(list.getChildAt(0).findViewById(MARK)));
        assertEquals(R.drawable.empty_server_cell, shown(list.getChildAt(1).findViewById(MARK)));
        // The flag comes from the server's country drawable.
        assertNotNull(((ImageView) list.getChildAt(1).findViewById(R.id.location_cell_flag)).getDrawable());

        // Puts main into a non-default state so the reset can be seen.
        main.locationTitle.setText("Frankfurt");
        main.connectionState = 2;
        main.serverIndex = 1;
        // Tapping row 0, Automatic, broadcasts the automatic choice and finishes Locations.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(locations.isFinishing());
        // each reset reports to the backend; run only the broadcast's delivery
        for (int i = 0; i < 20 && main.locationTitle.length() > 0; i++) {
            // At most 20 tasks, stopping as soon as the title clears.
            shadowOf(getMainLooper()).runOneTask();
        }
        // Title, connection state and server index are all back at their defaults.
        assertEquals("", main.locationTitle.getText().toString());
        assertEquals(0, (int) main.connectionState);
        assertEquals(0, (int) main.serverIndex);
    }

    @Test
    public void shareStartsChooserWithSendIntent() {
        MainActivity main = open().get();
        shadowOf(main).clearNextStartedActivities();
        // Share opens a chooser that wraps an ACTION_SEND intent.
        main.findViewById(R.id.main_share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
    }

    @Test
    public void alarmStopsVpnServiceAndBroadcastsReset() throws Exception {
        ActivityController<MainActivity> controller = open();
        MainActivity main = controller.get();
        connectVpn(main);
        main.connectButton.performClick();
        // The alarm read here is the one fired below.
        ScheduledAlarm alarm = nextAlarm(main);
        // a destroyed MainActivity leaves no receiver: its location receiver would fail on the reset, which has no extras
        controller.destroy();
        List<Intent> resets = new ArrayList<>();
        // Records every reset broadcast sent on that action.
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                resets.add(intent);
            }
        }, new IntentFilter(""));

        // Clears earlier service starts so the next one seen is the alarm's.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        // Firing the alarm's PendingIntent, then idling, delivers exactly one reset and starts
        // CharonVpnService.
        alarm.operation.send();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, resets.size());
        Intent stop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CharonVpnService.class.getName(), stop.getComponent().getClassName());
        // Running that intent through a CharonVpnService brings the VPN state to DISABLED.
        Robolectric.buildService(CharonVpnService.class, stop).create().startCommand(0, 1);
        shadowOf(getMainLooper()).idle();
        assertEquals(VpnStateService.State.DISABLED, vpn.getState());
    }
}
