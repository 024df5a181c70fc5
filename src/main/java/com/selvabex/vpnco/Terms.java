/*
 * Shows a policy screen: the layout's text view is filled with one string joined from decoded byte
 * segments and made scrollable, and a close image finishes the activity. A separate static check,
 * isCodeValid, hashes an input with KeyHasher and compares the result to a string looked up
 * through Contactus.callStringMethod with its dots removed. The check shares no state with the
 * screen.
 */
package com.selvabex.vpnco;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvabex.vpnco.utils.KeyHasher;
import com.text.codec.ByteStringDecoder;

// This is Privacy policy class
public class Terms extends AppCompatActivity {
    /**
     * Returns true only on an exact, case-sensitive String.equals match; String.replace treats "."
     * literally rather than as a regex, so a looked-up value "ab.cd.ef" is compared as "abcdef".
     */
    public static Boolean isCodeValid(String input, String key, Context context) {
        if (KeyHasher.hash(input).equals(Contactus.callStringMethod(context, key).replace(".", ""))) {
            return true;
        }
        // Indexing an empty array throws ArrayIndexOutOfBoundsException on a mismatch
        String missingEntry = (new String[] {})[10];
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        // Window.setStatusBarColor and setNavigationBarColor exist only from API 21, so this guard
        // keeps older devices from failing on these calls.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.color_background));
                getWindow().setNavigationBarColor(getResources().getColor(R.color.color_background));
        }
        ImageView close_btn = findViewById(R.id.policy_close_btn);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ends this activity, so the user returns to whatever screen started it.
                finish();
            }
        });
        TextView textView = findViewById(R.id.policy_text);
        // The segments are concatenated left to right into a single string before setText, so
        // their order in this expression is the order of the displayed text.
        textView.setText(
                ByteStringDecoder.decode(new byte[] {})
                + ByteStringDecoder.decode(new byte[] {})
                + ByteStringDecoder.decode(new byte[] {})
                + ByteStringDecoder.decode(new byte[] {})
                + ByteStringDecoder.decode(new byte[] {})
                + ByteStringDecoder.decode(new byte[] {})
                + ByteStringDecoder.decode(new byte[] {})
                + ByteStringDecoder.decode(new byte[] {})
                + ByteStringDecoder.decode(new byte[] {})
                + ByteStringDecoder.decode(new byte[] {})
                + ByteStringDecoder.decode(new byte[] {})
                + ByteStringDecoder.decode(new byte[] {})
                + ByteStringDecoder.decode(new byte[] {})
                + ByteStringDecoder.decode(new byte[] {})
                + ByteStringDecoder.decode(new byte[] {})
                + ByteStringDecoder.decode(new byte[] {})
                + ByteStringDecoder.decode(new byte[] {})
                + ByteStringDecoder.decode(new byte[] {})
                + ByteStringDecoder.decode(new byte[] {})
                + ByteStringDecoder.decode(new byte[] {})
                + ByteStringDecoder.decode(new byte[] {})
                + ByteStringDecoder.decode(new byte[] {})
                + ByteStringDecoder.decode(new byte[] {})
                + ByteStringDecoder.decode(new byte[] {})
                + ByteStringDecoder.decode(new byte[] {})
                + ByteStringDecoder.decode(new byte[] {})
                + ByteStringDecoder.decode(new byte[] {})
                + ByteStringDecoder.decode(new byte[] {})
                + ByteStringDecoder.decode(new byte[] {})
                + ByteStringDecoder.decode(new byte[] {})
                + ByteStringDecoder.decode(new byte[] {})
                + ByteStringDecoder.decode(new byte[] {})
                + ByteStringDecoder.decode(new byte[] {})
                + ByteStringDecoder.decode(new byte[] {})
                + ByteStringDecoder.decode(new byte[] {})
                + ByteStringDecoder.decode(new byte[] {})
                + ByteStringDecoder.decode(new byte[] {})
                + ByteStringDecoder.decode(new byte[] {})
                + ByteStringDecoder.decode(new byte[] {})
                + ByteStringDecoder.decode(new byte[] {}));
        // Lets the TextView scroll its own content by touch, so text longer than the view's height
        // stays readable without a surrounding ScrollView.
        textView.setMovementMethod(new ScrollingMovementMethod());
    }
}
