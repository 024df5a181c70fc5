/*
 * Shows a star-rating popup and reacts to a rating change. The dialog registers itself as the
 * listener, so onRatingChanged runs with the context that show() saved. A high rating tries to
 * open a view for this app's package, and a low one opens the Contactus screen. Each branch writes
 * one string preference before the dialog closes.
 */
package com.selvabex.vpnco.d;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvabex.vpnco.Contactus;
import com.selvabex.vpnco.R;
import com.text.codec.ByteStringDecoder;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class RateDialog implements MaterialRatingBar.OnRatingChangeListener {
    static Dialog dialog;
    /**
     * show() saves the context here, because onRatingChanged receives only the rating bar and the
     * value.
     */
    Context context;
    /**
     * This is a TextView rather than a Button; it gets a background here but no click handler.
     */
    public static TextView okButton;

    private Drawable createRoundedBackground(int color, int radius, Context context) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        shape.setColor(context.getResources().getColor(color));
        shape.setStroke(3, Color.WHITE);
        return shape;
    }

    /**
     * Cancels the dialog made by the latest show(), which is the only place the field is set.
     */
    public static void dismiss() {
        dialog.cancel();
    }

    public void show(final Context context) {
        this.context = context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int widthPix = metrics.widthPixels;

        dialog = new Dialog(context, R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.rate_pop);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(colorDrawable);

        MaterialRatingBar rating = dialog.findViewById(R.id.rating_stars);
        // With this listener set, any change to the stars, not a press of the OK view, drives the
        // outcome.
        rating.setOnRatingChangeListener(this);


        okButton = dialog.findViewById(R.id.rating_pop_ok_btn);
        okButton.setBackground(createRoundedBackground(R.color.colorLightList, 10, context));


        // Six sevenths of the screen width with integer division, so 1440 px gives 1234. The
        // height wraps the content.
        dialog.getWindow().setLayout(widthPix * 6 / 7, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }


    // Four stars or more open the app's page; lower ratings open the contact screen.
    @Override
    public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
        // The check is inclusive, so exactly 4.0 takes this branch, while 3.5 falls to the else
        // branch.
        if (rating >= 4) {
            try {
                // The action and the URI prefix both come from decoded strings, and the package
                // name is appended to the prefix. If no activity can handle the intent, the catch
                // builds a second intent from its own decoded strings.
                context.startActivity(new Intent(ByteStringDecoder.decode(new byte[]{}), Uri.parse(ByteStringDecoder.decode(new byte[]{}) + context.getPackageName())));
            } catch (ActivityNotFoundException e) {
                context.startActivity(new Intent(ByteStringDecoder.decode(new byte[]{}), Uri.parse(ByteStringDecoder.decode(new byte[]{}) + context.getPackageName())));
            }

            // Stores a decoded key and value in the default shared preferences. apply() writes in
            // the background, so the UI thread does not wait.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(ByteStringDecoder.decode(new byte[]{}), ByteStringDecoder.decode(new byte[]{})).apply();

        } else {
            // The low-rating branch also records a decoded key and value before opening the
            // contact screen.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(ByteStringDecoder.decode(new byte[]{}), ByteStringDecoder.decode(new byte[]{})).apply();

            Intent contactIntent = new Intent(context, Contactus.class);
            context.startActivity(contactIntent);

        }
        // This runs after either branch, so the first rating change always closes the popup.
        dismiss();

    }
}
