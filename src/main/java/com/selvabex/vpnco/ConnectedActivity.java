/*
 * Screen shown after a connection is made. It shows an interstitial and a medium-rectangle banner,
 * and fills in the server name, IP and a flag image from intent extras. It also wires close, share
 * and rate buttons. Share builds a text message holding a link made from this app's package name,
 * then records a preference entry. Rate tries one store intent and falls back to a second if no
 * activity handles the first. The flag drawable is looked up by resource name at run time.
 */
package com.selvabex.vpnco;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.text.codec.ByteStringDecoder;

public class ConnectedActivity extends LocaleActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connected);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_background));
            getWindow().setNavigationBarColor(getResources().getColor(R.color.color_background2));
        }

        Splash.showInterstitial(ConfigValues.getSplashAdUnitId(), ByteStringDecoder.decode(new byte[]{}), this);

    loadAd();


        findViewById(R.id.connected_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectedActivity.this.finish();
            }
        });


        findViewById(R.id.connected_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The link is a fixed prefix plus getPackageName(), so it follows whatever package
                // id the build uses.
                String link = ByteStringDecoder.decode(new byte[]{}) + ConnectedActivity.this.getPackageName();

                String msg = ByteStringDecoder.decode(new byte[]{}) + link + ByteStringDecoder.decode(new byte[]{});

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType(ByteStringDecoder.decode(new byte[]{}));
                shareIntent.putExtra(Intent.EXTRA_SUBJECT,ByteStringDecoder.decode(new byte[]{}));
                shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
                startActivity(Intent.createChooser(shareIntent,ByteStringDecoder.decode(new byte[]{})));

                // This entry is written as soon as the chooser is launched, whether or not the
                // user goes on to share.
                PreferenceManager.getDefaultSharedPreferences(ConnectedActivity.this).edit().putString(ByteStringDecoder.decode(new byte[]{}),ByteStringDecoder.decode(new byte[]{})).apply();


            }
        });


        LinearLayout rate_layout = findViewById(R.id.rate_layout);

        // Uses 30-pixel corners with a white 3-pixel border, and the shake animation starts once
        // when the screen is created.
        rate_layout.setBackground(createRoundedBackground(R.color.color_background,30));
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        rate_layout.startAnimation(shake);

        rate_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If no activity accepts the first intent, ActivityNotFoundException triggers a
                // second intent built the same way from a different action and URI prefix. If that
                // one also has no handler, its exception is not caught here.
                try {
                    startActivity(new Intent(ByteStringDecoder.decode(new byte[]{}), Uri.parse(ByteStringDecoder.decode(new byte[]{}) + ConnectedActivity.this.getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(ByteStringDecoder.decode(new byte[]{}), Uri.parse(ByteStringDecoder.decode(new byte[]{}) + ConnectedActivity.this.getPackageName())));
                }

            }
        });


        Intent intent = getIntent();
        String ip = intent.getStringExtra(ByteStringDecoder.decode(new byte[]{}));
        // getStringExtra returns null when the extra is absent, and calling replace on null throws
        // NullPointerException. Callers must therefore always supply this extra.
        String flagName = intent.getStringExtra(ByteStringDecoder.decode(new byte[]{})).replace(ByteStringDecoder.decode(new byte[]{}),ByteStringDecoder.decode(new byte[]{}));
        String name = intent.getStringExtra(ByteStringDecoder.decode(new byte[]{}));

        TextView servername_text = findViewById(R.id.servername_text);
        TextView ip_text = findViewById(R.id.ip_text);

        servername_text.setText(name);
        ip_text.setText(ip);


        // getIdentifier returns 0 when no resource matches the name and type, and getDrawable(0)
        // then throws Resources.NotFoundException.
        int drawableResourceId = this.getResources().getIdentifier(flagName, ByteStringDecoder.decode(new byte[]{}),
                this.getPackageName());

        // The cast requires the flag to be a bitmap resource; a vector or shape drawable would
        // throw ClassCastException.
        BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(drawableResourceId);

        ((ImageView) findViewById(R.id.location_logo)).setImageBitmap(bd.getBitmap());



    }

    /**
     * Same shape as the policy screen's button, except the 3-pixel stroke is white, so a visible
     * border frames the fill.
     */
    private Drawable createRoundedBackground(int color,int radius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadii(new float[] { radius, radius, radius, radius, radius, radius, radius, radius });
        shape.setColor(getResources().getColor(color) );
        shape.setStroke(3, Color.WHITE);
        return shape;

    }

    @Override
    public void onBackPressed() {

       super.onBackPressed();
    }




    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Builds the banner in code: a MEDIUM_RECTANGLE AdView using the configured banner unit id. It
     * loads an empty request and is appended to the container at full width and wrapped height.
     */
    private void loadAd(){

        LinearLayout layout = findViewById(R.id.bloglayoutconnected);

        final AdView blogAdView = new AdView(this);
        blogAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        blogAdView.setAdUnitId(ConfigValues.getBannerAdUnitId());
        AdRequest adrequest = new AdRequest.Builder().build();
        blogAdView.loadAd(adrequest);
        layout.addView(blogAdView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


    }


}
