/*
 * Shows the text as a short Toast on the given context.
 */
package com.selvabex.vpnco.utils;

import android.content.Context;
import android.widget.Toast;

public class MessageUtils {
    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
