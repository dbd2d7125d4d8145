/*
 * Animates a TextView from 0 up to a target number over 1500 ms. Each animation frame formats the
 * current value. Whether to show decimals is decided once, from the target.
 */
package com.bridarel.app.yiqifu.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * A TextView that counts up from 0 to a number. Whole numbers are shown without decimals, others
 * with two.
 */
public class RunTextView extends TextView {

    private ValueAnimator animator;

    public RunTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void runWithAnimation(final float number) {
        // Cancels a running count first, so two animators never write the text at the same time.
        if (animator != null) {
            animator.cancel();
        }
        // A target of 12.0 counts as whole and shows "12"; 12.5 shows values such as "12.50".
        final boolean whole = number == (float) Math.floor(number);
        animator = ValueAnimator.ofFloat(0f, number);
        animator.setDuration(1500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // On the final frame the exact target is shown in place of the animated float.
                if (animation.getAnimatedFraction() >= 1f) {
                    value = number;
                }
                setText(format(value, whole));
            }
        });
        setText(format(0f, whole));
        animator.start();
    }

    private static String format(float value, boolean whole) {
        if (whole) {
            return String.valueOf(Math.round(value));
        }
        // Locale.US fixes the decimal separator as a dot whatever the device locale.
        return String.format(Locale.US, "%.2f", value);
    }
}
