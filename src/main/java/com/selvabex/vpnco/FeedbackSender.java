/*
 * Sends a form POST and reports its outcome as a local broadcast whose action is the caller's
 * string. The URL is read from default shared preferences, and the map is sent as body parameters.
 * The JSON reply is reduced to intent extras: a response string plus a status when a nested flag
 * is 1, and a status alone in every other case.
 */
package com.selvabex.vpnco;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.text.codec.ByteStringDecoder;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackSender {
    /**
     * Returns at once and the result arrives later on the listener, so a receiver for the same
     * action must be registered by the time the reply comes back.
     */
    public static void fetchAndBroadcast(Map<String, String> feedbackData, final Context context, final String action) {
        String serverUrl = PreferenceManager
                .getDefaultSharedPreferences(context)
                .getString(ByteStringDecoder.decode(new byte[]{}), ByteStringDecoder.decode(new byte[]{}));

        // Created once and completed by whichever callback runs, so a success, a flag other than
        // 1, a parse failure and a network error all end in a broadcast.
        final Intent requestResultIntent = new Intent(action);
        AndroidNetworking.post(serverUrl)
                .addBodyParameter(feedbackData)
                .setTag(action)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A missing nested object or field throws JSONException, which is
                            // handled by the catch below instead of escaping the callback.
                            if (response.getJSONObject(ByteStringDecoder.decode(new byte[]{})).getInt(ByteStringDecoder.decode(new byte[]{})) == 1) {
                                // Reads the same nested object a second time to take the response
                                // string that goes into the extra.
                                String encodedResponse = response.getJSONObject(ByteStringDecoder.decode(new byte[]{}))
                                        .getString(ByteStringDecoder.decode(new byte[]{}));
                                requestResultIntent.putExtra(ByteStringDecoder.decode(new byte[]{}), encodedResponse);
                                requestResultIntent.putExtra(ByteStringDecoder.decode(new byte[]{}), ByteStringDecoder.decode(new byte[]{}));
                            } else {
                                requestResultIntent.putExtra(ByteStringDecoder.decode(new byte[]{}), ByteStringDecoder.decode(new byte[]{}));
                            }
                        } catch (JSONException e) {
                            requestResultIntent.putExtra(ByteStringDecoder.decode(new byte[]{}), ByteStringDecoder.decode(new byte[]{}));
                            e.printStackTrace();
                        }
                        // LocalBroadcastManager delivers the intent only to receivers inside this
                        // app's process.
                        LocalBroadcastManager.getInstance(context).sendBroadcast(requestResultIntent);
                    }

                    @Override
                    public void onError(ANError error) {
                        requestResultIntent.putExtra(ByteStringDecoder.decode(new byte[]{}), ByteStringDecoder.decode(new byte[]{}));
                        LocalBroadcastManager.getInstance(context).sendBroadcast(requestResultIntent);
                    }
                });

    }
}
