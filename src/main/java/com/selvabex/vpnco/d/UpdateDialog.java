/*
 * Shows an update prompt with the caller's title and description, a green OK button and a
 * light-gray later button. The OK button opens an ACTION_VIEW link for the running app's package.
 * The Dialog and both buttons are stored in static fields. The later button gets no listener here,
 * so its behavior must be set by the caller through laterButton.
 */
package com.selvabex.vpnco.d;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvabex.vpnco.R;
import com.text.codec.ByteStringDecoder;

public class UpdateDialog {
    static Dialog dialog;

    public static Button okButton;
    public static Button laterButton;

    private Drawable createRoundedBackground(int color, int radius, Context context) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        shape.setColor(context.getResources().getColor(color));
        shape.setStroke(3, Color.WHITE);
        return shape;
    }


    /**
     * Each call makes a new Dialog and overwrites the static dialog and button fields from the
     * previous call.
     */
    public void showUpdate(String title, String description, final Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int widthPix = metrics.widthPixels;


        dialog = new Dialog(context, R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.update_pop);

        LinearLayout updateLayout = dialog.findViewById(R.id.update_layout);

        updateLayout.setBackground(createRoundedBackground(R.color.color_white, 10, context));
        TextView titleTV = dialog.findViewById(R.id.update_pop_title);
        titleTV.setText(title);

        TextView descriptionTV = dialog.findViewById(R.id.update_pop_Desc);
        descriptionTV.setText(description);

        okButton = dialog.findViewById(R.id.update_pop_ok_btn);
        okButton.setBackground(createRoundedBackground(R.color.color_green, 10, context));
        // The link is a decoded prefix followed by getPackageName(), so it always points at the
        // installed package. The dialog stays open after the tap.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(ByteStringDecoder.decode(new byte[]{}) + context.getPackageName()));
                // Uses the context passed to showUpdate, which the anonymous listener captures
                // through the final parameter.
                context.startActivity(i);
            }
        });
        laterButton = dialog.findViewById(R.id.update_pop_later_btn);
        laterButton.setBackground(createRoundedBackground(R.color.color_lightgray, 10, context));


        // Six sevenths of the screen width with integer division, so 1080 px gives 925. The height
        // wraps the content.
        dialog.getWindow().setLayout(widthPix * 6 / 7, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();


    }
}
