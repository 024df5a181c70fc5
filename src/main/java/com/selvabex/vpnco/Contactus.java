/*
 * Sends the text typed in the contact form through FeedbackSender and waits for a local broadcast
 * with the reply. Tapping send re-registers replyReceiver for the "contactus" action before the
 * request starts, so the reply cannot arrive before anyone listens, and repeated taps leave a
 * single registration. The receiver unregisters itself on its first reply, then shows either a
 * short failure toast or a success dialog whose OK button closes both the dialog and this screen.
 */
package com.selvabex.vpnco;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selvabex.vpnco.d.ReportSuccessDialog;
import com.selvabex.vpnco.utils.MessageUtils;
import com.text.codec.ByteStringDecoder;

import java.util.HashMap;
import java.util.Map;

public class Contactus extends AppCompatActivity {
    private static final String ACTION = "contactus";
    private static final String MESSAGE_KEY = "message";

    EditText messageText;

    /**
     * One receiver is shared by every send; because it unregisters on its first call, each tap
     * handles one reply at most.
     */
    private BroadcastReceiver replyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent i) {
            LocalBroadcastManager.getInstance(c).unregisterReceiver(replyReceiver);
            // Only an extra equal to exactly "YES" counts as a sent message; any other value shows
            // the failure toast and keeps the form open for another try.
            if (!i.getStringExtra(ByteStringDecoder.decode(new byte[]{})).equals("YES")) {
                MessageUtils.show(Contactus.this, "The message could not be sent. Please try again.");
                return;
            }
            new ReportSuccessDialog().show(Contactus.this);
            // Attached after show(); okButton and dismiss are reached statically on the dialog
            // class, not through the instance just shown.
            ReportSuccessDialog.okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReportSuccessDialog.dismiss();
                    finish();
                }
            });
        }
    };

    /**
     * Looks up a public no-argument method by name on the context's runtime class, inherited ones
     * included, and invokes it. A String result is returned as is; a null or non-String result, a
     * missing method or any thrown exception gives "". Example: "getPackageName" returns the
     * package name.
     */
    public static String callStringMethod(Context context, String methodName) {
        try {
            Object value = context.getClass().getMethod(methodName).invoke(context);
            return value instanceof String ? (String) value : "";
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactus);
        // Window.setStatusBarColor exists only from API 21, so older devices keep the theme
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_background));
        }

        messageText = findViewById(R.id.contactus_message);
        Button sendButton = findViewById(R.id.contactus_send_btn);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                // The text is sent as typed, with no trimming or check for an empty message.
                params.put(MESSAGE_KEY, messageText.getText().toString());
                // Unregistering first keeps a second tap from adding the same receiver twice,
                // which would make one reply run it twice.
                LocalBroadcastManager.getInstance(Contactus.this).unregisterReceiver(replyReceiver);
                LocalBroadcastManager.getInstance(Contactus.this).registerReceiver(replyReceiver, new IntentFilter(ACTION));
                FeedbackSender.fetchAndBroadcast(params, Contactus.this, ACTION);
            }
        });
    }
}
