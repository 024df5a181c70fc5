/*
 * Builds the location picker: an "Automatic" row followed by one row per ServerConfig passed in
 * the launching intent, with the row matching the passed selected location marked and Automatic
 * unmarked. A tap broadcasts the choice locally and closes the screen: row 0 sends "YES" for
 * automatic mode, and any other row sends that server's location and its index in servers. List
 * positions therefore map to servers with an offset of one.
 */
package com.selvabex.vpnco;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selvabex.vpnco.c.AppItem;
import com.selvabex.vpnco.c.ServerConfig;
import com.text.codec.ByteStringDecoder;

import java.util.ArrayList;

public class Locations extends AppCompatActivity {
    /**
     * Stays empty when the intent carries no Bundle, leaving Automatic as the only row.
     */
    ArrayList<ServerConfig> servers = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locations);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_background));
        }

        Bundle args = getIntent().getBundleExtra(ByteStringDecoder.decode(new byte[]{}));
        if (args != null) {
            // Replaces the empty default list with whatever the Bundle holds under that key.
            servers = (ArrayList<ServerConfig>) args.getSerializable(ByteStringDecoder.decode(new byte[]{}));
        }
        String selectedLocation = getIntent().getStringExtra(ByteStringDecoder.decode(new byte[]{}));

        ArrayList<AppItem> items = new ArrayList<>();
        // Automatic starts marked and is unmarked only when some server's location equals
        // selectedLocation; with no match, or no selected location at all, it stays the marked
        // row.
        AppItem automatic = new AppItem();
        automatic.setName("Automatic");
        automatic.setEnabled(true);
        items.add(automatic);

        for (ServerConfig server : servers) {
            AppItem item = new AppItem();
            item.setName(server.getLocation());
            // Finds a drawable named after the country, e.g. country "germany" finds a drawable
            // called germany; getIdentifier returns 0 when there is none, and the row is left
            // without a flag.
            int id = getResources().getIdentifier(server.getCountry(), "drawable", getPackageName());
            if (id != 0) {
                item.setIcon(BitmapFactory.decodeResource(getResources(), id));
            }
            boolean selected = server.getLocation().equals(selectedLocation);
            item.setEnabled(selected);
            // If several servers share the selected location, each of them is marked.
            if (selected) {
                automatic.setEnabled(false);
            }
            items.add(item);
        }

        ListView listView = findViewById(R.id.locations_list);
        listView.setAdapter(new LocationAdapter(this, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ByteStringDecoder.decode(new byte[]{}));
                // Position 0 is Automatic; position n maps to servers.get(n - 1), so tapping
                // position 1 sends the first server's location and index 0.
                if (position == 0) {
                    intent.putExtra(ByteStringDecoder.decode(new byte[]{}), "YES");
                } else {
                    intent.putExtra(ByteStringDecoder.decode(new byte[]{}), servers.get(position - 1).getLocation());
                    intent.putExtra(ByteStringDecoder.decode(new byte[]{}), position - 1);
                }
                // Sent before finish(), and delivered only to receivers in this process registered
                // for that action.
                LocalBroadcastManager.getInstance(Locations.this).sendBroadcast(intent);
                finish();
            }
        });
    }
}
