/*
 * Builds and shows a popup that confirms a disconnect. It has a medium-rectangle banner ad, a
 * rounded white panel, a blue OK button and a light-gray cancel button. show() stores the new
 * Dialog and both buttons in static fields, so the caller attaches the OK action through okButton
 * after show returns. Any code can then close the popup with dismiss(). Each call to show replaces
 * the earlier static references.
 */
package com.selvabex.vpnco.d;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvabex.vpnco.R;
import com.selvabex.vpnco.ConfigValues;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class DisconnectDialog {
    static Dialog dialog;

    public static Button okButton;
    public static Button cancelButton;

    /**
     * Puts radius pixels in all eight corner values (x and y for four corners), fills with the
     * given color resource and adds a 3-pixel white border.
     */
    private Drawable createRoundedBackground(int color, int radius, Context context) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        shape.setColor(context.getResources().getColor(color));
        shape.setStroke(3, Color.WHITE);
        return shape;
    }

    /**
     * Cancels the dialog made by the latest show(). The field is only assigned there, so show must
     * have run first.
     */
    public static void dismiss(){
        dialog.cancel();
    }


    public  void show(final Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int widthPix = metrics.widthPixels;


        dialog = new Dialog(context, R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.disconnect_pop);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        // The window background is transparent, so only the rounded panel's shape shows around the
        // content.
        dialog.getWindow().setBackgroundDrawable(colorDrawable);

        LinearLayout bloglayoutpopup = dialog.findViewById(R.id.bloglayoutpop);
        // The ad view is created in code with its unit id from ConfigValues. It starts loading
        // before the dialog appears and spans the full width of bloglayoutpop, with its own
        // wrapped height.
        AdView admobBig = new AdView(context);
        admobBig.setAdSize(AdSize.MEDIUM_RECTANGLE);
        admobBig.setAdUnitId(ConfigValues.getDisconnectBannerAdId());
        AdRequest adRequestbig = new AdRequest.Builder().build();
        admobBig.loadAd(adRequestbig);
        bloglayoutpopup.addView(admobBig,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));


        LinearLayout disconnectLayout = dialog.findViewById(R.id.disconnect_layout);

        disconnectLayout.setBackground(createRoundedBackground(R.color.color_white, 10, context));
        TextView titleTV = dialog.findViewById(R.id.disconnect_pop_title);

        // No listener is set on okButton here; its action comes from whoever reads the static
        // field.
        okButton = dialog.findViewById(R.id.disconnect_pop_ok_btn);
        okButton.setBackground(createRoundedBackground(R.color.color_blue, 10, context));

        cancelButton = dialog.findViewById(R.id.disconnect_pop_cancel);
        cancelButton.setBackground(createRoundedBackground(R.color.color_lightgray, 10, context));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The width is six sevenths of the screen in integer math, so 1080 px gives 1080*6/7 =
        // 925. The height wraps the content.
        dialog.getWindow().setLayout(widthPix * 6 / 7, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

}
