package com.selvabex.vpnco;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import com.selvabex.vpnco.d.FailureDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start, as a user goes through it; not part of the default test run (README names the command).
 * Robolectric, the host, creates Appdelegate and the launcher activity as Android does.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        // The binder must be registered before Splash is created, or Splash's bind gets nothing.
        TestSupport.bindVpnService();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        Splash splash = Robolectric.buildActivity(Splash.class).create().start().resume().get();
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getSimpleName());
        // one task at a time: the progress animation takes one frame a task
        for (int i = 0; i < 5000 && !splash.isFinishing(); i++) {
            looper.runOneTask();
            // OK is pressed only while no retry has happened, so a failure dialog that appears
            // after a retry stays open.
            if (splash.retryCount == 0 && FailureDialog.okButton != null && FailureDialog.okButton.isShown()) {
                System.out.println("Splash: " + splash.percentageText.getText() + " %, failure dialog (no backend answers here): OK");
                FailureDialog.okButton.performClick();
            }
        }
        System.out.println("Splash: " + splash.percentageText.getText() + " %, retries " + splash.retryCount);
        Intent main = shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash opened: " + main.getComponent().getShortClassName());
        // Only create() runs, so MainActivity is never started or resumed here.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).create().get();
        LinearLayout banner = activity.findViewById(R.id.blogLayout);
        System.out.println("MainActivity: location '" + activity.locationTitle.getText() + "', timer '"
                + activity.timerLabel.getText() + "', banner views " + banner.getChildCount());
        System.out.println("MainActivity opened: " + shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName());
    }
}
