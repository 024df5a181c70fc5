package com.selvabex.vpnco;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.strongswan.android.logic.VpnStateService;

/** What the host does for the tests: binds VpnStateService, points the backend preference at a local server. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Creates VpnStateService and has the host hand its binder to whoever binds it, as Android does. */
    public static VpnStateService bindVpnService() {
        Application app = RuntimeEnvironment.getApplication();
        // The service is created before binding, so its onCreate has already run.
        VpnStateService service = Robolectric.buildService(VpnStateService.class).create().get();
        Intent intent = new Intent(app, VpnStateService.class);
        // Only a bind whose intent matches this one, naming the app's VpnStateService, receives
        // this binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, VpnStateService.class), service.onBind(intent));
        return service;
    }

    /** FeedbackSender reads the backend address from the preference whose hidden key is "" at run time. */
    public static void backendAt(String url) {
        // commit() writes synchronously, so the address is stored before the test goes on.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("", url).commit();
    }

}
