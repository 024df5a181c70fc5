package com.selvabex.vpnco;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.selvabex.vpnco.utils.KeyHasher;

import java.util.Locale;

public class LocaleActivity extends AppCompatActivity {

    private Locale currentLocale;

    // return the user's language
    public static Locale getLocale(Context context) {
        String locale = KeyHasher.getLanguage(context);
        return new Locale(locale);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // update locale in case something changed since onStart
        boolean shouldRefresh = false;
        Locale locale = getLocale(this);
        shouldRefresh = !locale.equals(currentLocale);

        // apply changes by restarting the current activity
        if (shouldRefresh) {
            currentLocale = locale;
            recreate();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        currentLocale = getResources().getConfiguration().locale;
    }
}
