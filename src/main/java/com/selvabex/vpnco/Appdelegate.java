/*
 * Application subclass that prepares process-wide state. A security provider is registered when
 * the class loads. onCreate then starts analytics and the ads SDK, stores the application context
 * and instance in static fields, initialises the preferences cache, clears ValueCache, forces a
 * fixed locale and loads native libraries. The locale is reapplied on each configuration change so
 * the system settings do not replace it.
 */
package com.selvabex.vpnco;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.selvabex.vpnco.prefs.PrefsCacheManager;
import com.selvabex.vpnco.prefs.ValueCache;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.MobileAds;
import com.text.codec.ByteStringDecoder;

import java.security.Security;
import java.util.Locale;

import org.strongswan.android.security.LocalCertificateKeyStoreProvider;

public class Appdelegate extends Application {



    /**
     * Set in onCreate, so getAppContext returns null until then.
     */
    private static Context appContext;
    private static Appdelegate instance;

    static {
        // Runs once when the class loads, before any code in onCreate.
        Security.addProvider(new LocalCertificateKeyStoreProvider());
    }

    public static Context getAppContext() {
        return Appdelegate.appContext;
    }


    /**
     * Reads resources through getAppContext(), so it must run after appContext is assigned, as
     * onCreate does.
     */
    private void applyLocale() {



        Locale locale = new Locale(ByteStringDecoder.decode(new byte[]{}));
        Resources resources = getAppContext().getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        Locale.setDefault(locale);
        config.setLocale(locale);
        // Pushes the new configuration into the base context's resources so later string lookups
        // use the forced locale.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());



    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyLocale();
    }


    @Override
    public void onCreate() {


        super.onCreate();

        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .build(this, ByteStringDecoder.decode(new byte[]{}));
        MobileAds.initialize(this);
        Appdelegate.appContext = getApplicationContext();

        Appdelegate.instance = this;
        PrefsCacheManager.init(this.getApplicationContext());
        ValueCache.clear();
        applyLocale();
        PrefsCacheManager.init(this.getApplicationContext());


        // Below API 18, six further libraries load before the two that load on every version. If
        // any library is missing, loadLibrary throws UnsatisfiedLinkError during startup.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2){

            System.loadLibrary(ByteStringDecoder.decode(new byte[]{}));
            System.loadLibrary(ByteStringDecoder.decode(new byte[]{}));
            System.loadLibrary(ByteStringDecoder.decode(new byte[]{}));
            System.loadLibrary(ByteStringDecoder.decode(new byte[]{}));
            System.loadLibrary(ByteStringDecoder.decode(new byte[]{}));
            System.loadLibrary(ByteStringDecoder.decode(new byte[]{}));
        }

        System.loadLibrary(ByteStringDecoder.decode(new byte[]{}));
        System.loadLibrary(ByteStringDecoder.decode(new byte[]{}));

    }



}
