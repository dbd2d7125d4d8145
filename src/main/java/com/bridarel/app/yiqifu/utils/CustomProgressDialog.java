/*
 * Builds its whole layout in code: a vertical panel with a spinner above a line of text, shown in
 * a dialog with no title or frame that a touch outside does not close.
 */
package com.bridarel.app.yiqifu.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The waiting dialog of the screens (BaseActivity/BaseFragment progress_Dialog): a spinner with a
 * line of text on a dark rounded panel.
 */
public class CustomProgressDialog extends Dialog {

    private final TextView messageView;

    public CustomProgressDialog(Context context) {
        super(context);
        // Must run before setContentView below, because Android rejects a window feature requested
        // after the content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(context, 20);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(pad, pad, pad, pad);
        panel.setMinimumWidth(dp(context, 120));
        GradientDrawable background = new GradientDrawable();
        // Alpha 0xCC over black gives a dark panel through which the screen behind shows faintly.
        background.setColor(Color.argb(0xCC, 0, 0, 0));
        background.setCornerRadius(dp(context, 8));
        panel.setBackground(background);

        panel.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setPadding(0, dp(context, 10), 0, 0);
        messageView.setText("加载中...");
        panel.addView(messageView);

        setContentView(panel);
        // A transparent window background hides the dialog's default frame, so only the rounded
        // panel shows.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Only outside touches are blocked; the dialog stays cancelable, so the back key still
        // closes it.
        setCanceledOnTouchOutside(false);
    }

    /** Sets the text under the spinner. */
    public void setTitile(String title) {
        messageView.setText(title);
    }

    /**
     * Converts dp to pixels for the current screen, and the cast truncates: at density 1.5, 20 dp
     * gives 30 px, while 7 dp gives 10.5, stored as 10.
     */
    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
