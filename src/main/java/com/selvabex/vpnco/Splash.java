/*
 * Runs the startup screen. It waits for a network connection, then animates a 5-second progress
 * bar while posting a token through FeedbackSender, and it receives the reply on a local broadcast
 * receiver. goToMain moves to MainActivity only after the animation has ended and the reply has
 * been accepted or a retry has happened, so whichever of these finishes last triggers the move. A
 * failed reply leads to a retry dialog that allows two refetches before the app closes. An
 * interstitial ad is loaded and shown around these steps using static flags shared across calls.
 */
package com.selvabex.vpnco;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.selvabex.vpnco.d.FailureDialog;
import com.selvabex.vpnco.d.UpdateDialog;
import com.text.codec.ByteStringDecoder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends AppCompatActivity {
    private BroadcastReceiver messageReceiver;
    ProgressBar progressBar;
    /**
     * Both gates must be true before goToMain leaves this screen, except that a retryCount of at
     * least 1 can stand in for reviewDone.
     */
    Boolean animationDone = false, reviewDone = false;
    TextView percentageText;
    /**
     * These are static, so the load state and the loaded ad persist across calls and instances.
     * Only showInterstitial and its ad listener change them.
     */
    static Boolean adReady = false, adLoading = false;
    /**
     * retryCount counts the refetches started from the retry dialog, and showRetryDialog stops at
     * 2.
     */
    Integer progress = 0, retryCount = 0;
    static InterstitialAd adLoader;
    /**
     * Implemented in native code: encoder wraps the startup token, and decoder turns the reply
     * extra back into JSON text.
     */
    public native String encoder(String a);
    public native String decoder(byte[] a);

    {

        // Built in an instance initializer so the field already exists before any lifecycle method
        // registers it.
        messageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unregisters first so that one registration handles only one reply;
                // requestStartupData registers again for each new request.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(messageReceiver);
                String requestResult = intent.getStringExtra(ByteStringDecoder.decode(new byte[]{}));
                if (requestResult != null) {
                    // The extra is passed through the native decoder before it is parsed as JSON.
                    requestResult = decoder(requestResult.getBytes());
                    if (intent.getStringExtra(ByteStringDecoder.decode(new byte[]{})).equals("YES")) {
                        try {
                            JSONObject responseJSON = new JSONObject(requestResult);
                            Log.e(ByteStringDecoder.decode(new byte[]{}), responseJSON.toString());
                            // An update dialog appears only when the installed version name
                            // differs from the server's "version" and "appstore_review" is "0".
                            // For example, an installed "1.2" against a server "1.3" with review
                            // "0" shows the dialog, while review "1" goes straight on.
                            if (!context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName.equals(responseJSON.getString("version")) && responseJSON.getString("appstore_review").equals("0")) {
                                String title = responseJSON.getString(ByteStringDecoder.decode(new byte[]{}));
                                String description = responseJSON.getString(ByteStringDecoder.decode(new byte[]{}));
                                UpdateDialog alertDialog = new UpdateDialog();
                                alertDialog.showUpdate(title, description, Splash.this);
                                // Only the later button gets a handler here; it marks the review
                                // done so goToMain can proceed once the animation has ended.
                                UpdateDialog.laterButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        reviewDone = true;
                                        goToMain();
                                    }
                                });
                            } else {
                                reviewDone = true;
                                goToMain();
                            }
                        } catch (JSONException e) {
                            // A reply that decodes but is not valid JSON, or lacks a field, is
                            // treated as a failure and offered for retry.
                            e.printStackTrace();
                            showRetryDialog(ByteStringDecoder.decode(new byte[]{}), ByteStringDecoder.decode(new byte[]{}));
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A status other than "YES" means the server did not accept the request.
                        String title = ByteStringDecoder.decode(new byte[]{});
                        String message = ByteStringDecoder.decode(new byte[]{});
                        showRetryDialog(title, message);
                    }
                } else {
                    // A broadcast with no response extra is also treated as a failure.
                    String title = ByteStringDecoder.decode(new byte[]{});
                    String message = ByteStringDecoder.decode(new byte[]{});
                    showRetryDialog(title, message);
                }
            }
        };
    }

    /**
     * Worked sequence: the first failure (retryCount 0) shows the dialog, and OK refetches with
     * retryCount 1. On a second failure, if the stored preference is "YES", the dialog is skipped
     * and goToMain is called; otherwise OK refetches with retryCount 2. On a third failure, OK
     * shows a final dialog that closes the app.
     */
    private void showRetryDialog(String title, String message) {
        SharedPreferences googleAcceptanceShared = PreferenceManager.getDefaultSharedPreferences(Splash.this);
        String googleAcceptance = googleAcceptanceShared.getString(ByteStringDecoder.decode(new byte[]{}), ByteStringDecoder.decode(new byte[]{}));
        // With retryCount at least 1, goToMain's gate is already met, so the app goes on without a
        // valid reply once the animation ends.
        if (retryCount >= 1 && googleAcceptance.equals("YES")) {
            goToMain();
        } else {
            FailureDialog alertDialog = new FailureDialog();
            alertDialog.showFailure(title, message, Splash.this);
            FailureDialog.okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FailureDialog.dismiss();
                    if (retryCount < 2) {
                        retryCount = retryCount + 1;
                        // fetchConfig updates a stored preference and then sends the startup
                        // request again, which re-registers the receiver.
                        fetchConfig();
                    } else {
                        FailureDialog alertDialog = new FailureDialog();
                        alertDialog.showFailure(ByteStringDecoder.decode(new byte[]{}), ByteStringDecoder.decode(new byte[]{}), Splash.this);
                        FailureDialog.okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                FailureDialog.dismiss();
                                // finishAffinity closes this activity together with any activities
                                // below it in the same task.
                                finishAffinity();
                            }
                        });
                    }
                }
            });
        }
    }

    // mode "0" or "1" starts loading an ad, mode "0" or "2" shows one that is ready
    public static boolean showInterstitial(String adUnitId, String mode, Context context) {
        // adLoading blocks a second load while one is in progress or while a loaded ad waits to be
        // shown. Only a load failure or a show clears it.
        if ((mode.equals("0") || mode.equals("1")) && !adLoading) {
            adLoading = true;
            // Uses the application context, because the ad object is held in a static field that
            // outlives this activity.
            adLoader = new InterstitialAd(context.getApplicationContext());
            adLoader.setAdUnitId(adUnitId);
            adLoader.loadAd(new AdRequest.Builder().build());
            adLoader.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adReady = true;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    adLoading = false;
                }
            });
        }

        // Mode "1" never shows and always returns false. For "0" and "2", the result is true only
        // when a loaded ad was shown; for example, a first call with "0" starts a load and returns
        // false because onAdLoaded has not run yet.
        if (mode.equals("0") || mode.equals("2")) {
            if (adReady) {
                adLoader.show();
                // Both flags reset so that the next call with mode "0" or "1" loads a fresh ad.
                adReady = false;
                adLoading = false;
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Loops until connected: each OK on the failure dialog checks again after 700 ms and shows the
     * dialog again if the device is still offline.
     */
    private void waitForNetwork() {
        if (isNetworkConnected()) {
            startProgressAnimation();
        } else {
            FailureDialog alertDialog = new FailureDialog();
            alertDialog.showFailure(ByteStringDecoder.decode(new byte[]{}), ByteStringDecoder.decode(new byte[]{}), this);
            FailureDialog.okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FailureDialog.dismiss();
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            waitForNetwork();
                        }
                    }, 700);

                }
            });
        }
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, so the null check
        // comes first.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    private void startProgressAnimation() {
        // The request is sent before the animation starts so the two run together; the reply may
        // arrive before or after the 5000 ms animation ends.
        requestStartupData();
        ValueAnimator animator = ValueAnimator.ofInt(0, progressBar.getMax());
        animator.setDuration(5000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progressBar.setProgress((Integer) animation.getAnimatedValue());
                progress = (Integer) animation.getAnimatedValue();
                // The label shows the same integer as the bar, followed by a decoded suffix.
                percentageText.setText(progress + ByteStringDecoder.decode(new byte[]{}));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Sets the animation gate. If the reply was already accepted, this call navigates;
                // otherwise the reply handler will navigate later.
                animationDone = true;
                goToMain();
            }
        });
        animator.start();
    }

    /**
     * Called only from the retry dialog. Whether the request succeeds or fails, it ends in
     * requestStartupData, so a retry always sends the startup request again.
     */
    private void fetchConfig() {
        AndroidNetworking.post("")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A missing field only skips the preference write; the catch falls
                            // through to the same requestStartupData call.
                            String offerID = response.getString(ByteStringDecoder.decode(new byte[]{}));
                            PreferenceManager
                                    .getDefaultSharedPreferences(Splash.this)
                                    .edit()
                                    .putString(ByteStringDecoder.decode(new byte[]{}), offerID)
                                    .apply();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        requestStartupData();
                    }

                    @Override
                    public void onError(ANError error) {
                        requestStartupData();
                    }
                });
    }

    private void requestStartupData(){
        Map<String, String> parameters = new HashMap<>();
        parameters.put(ByteStringDecoder.decode(new byte[]{}), ByteStringDecoder.decode(new byte[]{}));
        // The token from createToken includes the current time, so each request carries a fresh
        // value.
        parameters.put(ByteStringDecoder.decode(new byte[]{}), createToken());

        // Unregistering before registering keeps a retry from leaving the receiver registered
        // twice, which would handle one broadcast twice.
        LocalBroadcastManager.getInstance(Splash.this).unregisterReceiver(messageReceiver);
        LocalBroadcastManager.getInstance(Splash.this).registerReceiver(messageReceiver, new IntentFilter(ByteStringDecoder.decode(new byte[]{})));
        FeedbackSender.fetchAndBroadcast(parameters, Splash.this, ByteStringDecoder.decode(new byte[]{}));
    }

    private void goToMain() {
        // Runs on every call, before the gate below is checked.
        showInterstitial(ConfigValues.getAdUnitId(), ByteStringDecoder.decode(new byte[]{}), Splash.this);
        // Once finish() has run, isFinishing is true, so a later call cannot start MainActivity a
        // second time.
        if ((reviewDone || retryCount >= 1) && animationDone && !isFinishing()) {
            PreferenceManager
                    .getDefaultSharedPreferences(Splash.this)
                    .edit()
                    .putString(ByteStringDecoder.decode(new byte[]{}), ByteStringDecoder.decode(new byte[]{}))
                    .apply();

            Intent mainIntent = new Intent(Splash.this, MainActivity.class);
            // These flags clear the task, so MainActivity starts in a fresh task and Back cannot
            // return to this screen.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
            finish();
        }
    }

    public void initViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_background));
        }
        progressBar = findViewById(R.id.progressBar);
        percentageText = findViewById(R.id.percentage_textview);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver so that a reply arriving after destruction is not delivered to this
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_background));
            getWindow().setNavigationBarColor(getResources().getColor(R.color.color_background2));
        }
        initViews();
        // Called here, before the network check, so that an ad can start loading during startup.
        showInterstitial(ConfigValues.getAdUnitId(), ByteStringDecoder.decode(new byte[]{}), Splash.this);
        SharedPreferences offerIDShared = PreferenceManager.getDefaultSharedPreferences(Splash.this);
        String offerID = offerIDShared.getString(ByteStringDecoder.decode(new byte[]{}), ByteStringDecoder.decode(new byte[]{}));
        // Seeds the preference with a default only when the stored value is the empty string, and
        // leaves an existing value untouched.
        if (offerID.equals("")) {
            PreferenceManager.getDefaultSharedPreferences(Splash.this).edit().putString(ByteStringDecoder.decode(new byte[]{}), ByteStringDecoder.decode(new byte[]{})).apply();
        }
        // The animation and the requests all start from here once the network check passes.
        waitForNetwork();
    }

    public String createToken(){
        // Converts milliseconds to whole seconds since the epoch; for example, 12345678 ms becomes
        // 12345.
        long epochTime = System.currentTimeMillis() / 1000;

        @SuppressLint("HardwareIds") String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // The time and the device's ANDROID_ID are joined with a decoded separator, and the whole
        // string is encoded in native code.
        return encoder(String.valueOf(epochTime) + ByteStringDecoder.decode(new byte[]{}) + id);
    }
}
