/*
 * Shows the menu screen, whose two rows open the Terms screen and the Contactus form; each tap
 * starts a new activity and leaves the menu underneath it.
 */
package com.selvabex.vpnco;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Menu extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        // Window.setStatusBarColor exists only from API 21, so the colour is set there and nowhere
        // else.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_background));
        }

        TextView termsRow = findViewById(R.id.menu_terms);
        termsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Menu.this, Terms.class));
            }
        });

        TextView contactRow = findViewById(R.id.menu_contactus);
        contactRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Menu.this, Contactus.class));
            }
        });
    }
}
