/*
 * Drives the app's screens under Robolectric by clicking their views and checking what follows:
 * the intents each screen starts, the dialog ShadowDialog last saw, the latest toast and whether
 * an activity is finishing. Started intents queue on each activity's shadow and are taken one per
 * read, so the order of clicks and reads must match. The contact test sends its message to a local
 * MockWebServer that TestSupport.backendAt names in the preferences, and then waits for the reply,
 * which arrives off the main thread.
 */
package com.selvabex.vpnco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selvabex.vpnco.d.RateDialog;
import com.selvabex.vpnco.d.ReportSuccessDialog;

import java.net.InetAddress;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Takes the next started intent from the activity's shadow, so each call uses up one start; if
     * nothing was started, the null intent makes the next line throw a NullPointerException.
     */
    private static void assertStorePage(Activity activity) {
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("", store.getAction());
        assertEquals(activity.getPackageName(), store.getDataString());
    }

    /**
     * Setting the stars is what makes the dialog act, so callers only check whether it is still
     * showing and what it started.
     */
    private static Dialog rate(Activity activity, float stars) {
        new RateDialog().show(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((MaterialRatingBar) dialog.findViewById(R.id.rating_stars)).setRating(stars);
        return dialog;
    }

    @Test
    public void rateDialogOpensStoreOrContactus() {
        Menu activity = Robolectric.buildActivity(Menu.class).setup().get();
        // Four stars close the dialog and open the store page; three stars close it and open
        // Contactus instead.
        assertFalse(rate(activity, 4).isShowing());
        assertStorePage(activity);
        assertFalse(rate(activity, 3).isShowing());
        assertEquals(Contactus.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuOpensTermsAndContactusWhichSendsTheMessage() throws Exception {
        Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
        menu.findViewById(R.id.menu_terms).performClick();
        // Terms is built from the very intent Menu started, so it gets the extras the click put
        // there.
        Terms terms = Robolectric.buildActivity(Terms.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        assertNotNull(terms.findViewById(R.id.policy_text));
        terms.findViewById(R.id.policy_close_btn).performClick();
        assertTrue(terms.isFinishing());

        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setResponseCode(503));
        // Port 0 lets the system pick a free port; the one queued reply, a 503, answers the first
        // request.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        try {
            // This must run before the send click, or the message would go to whatever address the
            // preference held before.
            TestSupport.backendAt(server.url("/").toString());
            menu.findViewById(R.id.menu_contactus).performClick();
            Contactus contact = Robolectric.buildActivity(Contactus.class,
                    shadowOf(menu).getNextStartedActivity()).setup().get();
            ((EditText) contact.findViewById(R.id.contactus_message)).setText("hello");
            contact.findViewById(R.id.contactus_send_btn).performClick();
            // The send finishes off the main thread, so this waits up to 250 passes of 20 ms,
            // about 5 seconds, idling the main looper each pass so that the posted toast can
            // appear; it stops at the first toast.
            for (int i = 0; i < 250 && ShadowToast.getLatestToast() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // takeRequest blocks until the request reaches the server; the message arrives as a
            // form body.
            assertEquals("message=hello", server.takeRequest().getBody().readUtf8());
            // the reply's status is hidden ("" at run time), so any reply reads as a failure
            assertEquals("The message could not be sent. Please try again.", ShadowToast.getTextOfLatestToast());
            // On failure no dialog opens and the screen stays open, so the user can send again.
            assertNull(ShadowDialog.getLatestDialog());
            assertFalse(contact.isFinishing());

            contact.findViewById(R.id.contactus_send_btn).performClick();
            // The reply is delivered as a synchronous local broadcast rather than over the
            // network, and the screen answers it by showing the success dialog.
            LocalBroadcastManager.getInstance(contact).sendBroadcastSync(new Intent("contactus").putExtra("", "YES"));
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // okButton is a static field, so it is the button of the dialog shown most recently.
            ReportSuccessDialog.okButton.performClick();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertTrue(contact.isFinishing());
        } finally {
            // Shutdown sits in finally so the port is freed even when an assertion fails.
            server.shutdown();
        }
    }

    @Test
    public void connectedScreenShowsServerAndItsRowsWork() {
        // The one extra fills both the name and the IP line and picks the logo image.
        Intent intent = new Intent().putExtra("", "drawable/germany");
        ConnectedActivity activity = Robolectric.buildActivity(ConnectedActivity.class, intent).setup().get();
        assertEquals("drawable/germany", ((TextView) activity.findViewById(R.id.servername_text)).getText());
        assertEquals("drawable/germany", ((TextView) activity.findViewById(R.id.ip_text)).getText());
        assertNotNull(((ImageView) activity.findViewById(R.id.location_logo)).getDrawable());
        // The banner layout ends up with exactly one child view.
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.bloglayoutconnected)).getChildCount());

        activity.findViewById(R.id.connected_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share opens a chooser that wraps a SEND intent.
        assertEquals(Intent.ACTION_SEND, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        activity.findViewById(R.id.rate_layout).performClick();
        assertStorePage(activity);
        activity.findViewById(R.id.connected_close_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void licenceCheckRefusesTheHiddenKey() {
        Menu activity = Robolectric.buildActivity(Menu.class).setup().get();
        // callStringMethod calls a method by name on the activity and returns its String result;
        // an unknown name, or a method whose result is not a String (hashCode returns an int),
        // gives the empty string.
        assertEquals(activity.getPackageName(), Contactus.callStringMethod(activity, "getPackageName"));
        assertEquals("", Contactus.callStringMethod(activity, "noSuchMethod"));
        assertEquals("", Contactus.callStringMethod(activity, "hashCode"));
        for (String key : new String[] {"", "getPackageName"}) {
            // For either key, an empty code ends in ArrayIndexOutOfBoundsException rather than a
            // boolean result.
            assertThrows(ArrayIndexOutOfBoundsException.class, () -> Terms.isCodeValid("", key, activity));
        }
    }
}
