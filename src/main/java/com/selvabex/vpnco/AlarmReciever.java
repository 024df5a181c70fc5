/*
 * On each broadcast it starts CharonVpnService with an action string, then sends a local broadcast
 * so listeners inside the app hear of it.
 */
package com.selvabex.vpnco;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.text.codec.ByteStringDecoder;

import org.strongswan.android.logic.CharonVpnService;

public class AlarmReciever extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        Intent service = new Intent(context, CharonVpnService.class);
        service.setAction(ByteStringDecoder.decode(new byte[]{}));
        context.startService(service);

        Intent i = new Intent(ByteStringDecoder.decode(new byte[]{}));
        // LocalBroadcastManager delivers only to receivers in this app's process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(i);

    }







}
