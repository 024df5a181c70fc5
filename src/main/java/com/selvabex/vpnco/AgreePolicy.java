/*
 * Shows a policy screen whose single accept button stores a shared-preference entry and closes the
 * activity. The back key is swallowed, so only the button calls finish().
 */
package com.selvabex.vpnco;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.text.codec.ByteStringDecoder;

public class AgreePolicy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_policy);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_background));
        }


        Button agree_btn = findViewById(R.id.agree_btn);

        // Uses a 10-pixel radius on every corner, filled with the accept color.
        agree_btn.setBackground(createRoundedBackground(R.color.color_Accept,10));
        agree_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply() writes asynchronously, so finish() does not wait for the disk write. The
                // key and the value both come from ByteStringDecoder.
                PreferenceManager.getDefaultSharedPreferences(AgreePolicy.this).edit().putString(ByteStringDecoder.decode(new byte[]{}), ByteStringDecoder.decode(new byte[]{})).apply();
                AgreePolicy.this.finish();
            }
        });



    }

    /**
     * The eight corner-radii entries are x and y pairs for the four corners, and all of them share
     * one radius. color is a resource id that is resolved through getResources(). The stroke is
     * transparent, so only the fill shows.
     */
    private Drawable createRoundedBackground(int color,int radius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadii(new float[] { radius, radius, radius, radius, radius, radius, radius, radius });
        shape.setColor(getResources().getColor(color) );
        shape.setStroke(3, Color.TRANSPARENT);
        return shape;

    }

    /**
     * This empty override replaces the default back handling, so pressing back leaves the screen
     * open.
     */
    @Override
    public void onBackPressed() {
    }


}
