/*
 * Shows a success popup with fixed content and a green OK button. It keeps the Dialog and the
 * button in static fields, so a caller can attach the OK action and close the popup later through
 * dismiss().
 */
package com.selvabex.vpnco.d;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.selvabex.vpnco.R;

public class ReportSuccessDialog {
    static Dialog dialog;

    public static Button okButton;

    private Drawable createRoundedBackground(int color, int radius, Context context) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        shape.setColor(context.getResources().getColor(color));
        shape.setStroke(3, Color.WHITE);
        return shape;
    }

    public static void dismiss() {
        // Unlike the other popups' cancel(), dismiss() closes the dialog without invoking any
        // cancel listener.
        dialog.dismiss();
    }


    public void show(final Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int widthPix = metrics.widthPixels;

        dialog = new Dialog(context, R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.report_success);

        okButton = dialog.findViewById(R.id.report_pop_ok_btn);
        okButton.setBackground(createRoundedBackground(R.color.color_green, 10, context));

        // The width is integer six sevenths of the screen, so 1080 px gives 925, and the height
        // wraps the content.
        dialog.getWindow().setLayout(widthPix * 6 / 7, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();


    }
}
