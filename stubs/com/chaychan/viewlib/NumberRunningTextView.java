package com.chaychan.viewlib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * Stand-in for the chaychan viewlib library (not served here): only the members this app calls.
 * A TextView that counts up from zero to the number given to setContent. A number with a
 * decimal point counts with two decimals, a whole number counts in whole steps; text that is
 * not a number is shown as it is.
 */
public class NumberRunningTextView extends TextView {

    private static final long DURATION = 1000;

    private ValueAnimator animator;

    public NumberRunningTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(String content) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        final BigDecimal target;
        try {
            target = new BigDecimal(content.trim());
        } catch (RuntimeException e) {
            setText(content);
            return;
        }
        final boolean decimal = content.contains(".");
        final String end = decimal ? target.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() : target.toPlainString();
        if (target.signum() <= 0) {
            setText(end);
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                if (fraction >= 1f) {
                    setText(end);
                    return;
                }
                BigDecimal value = target.multiply(new BigDecimal(fraction));
                setText(decimal ? value.setScale(2, BigDecimal.ROUND_DOWN).toPlainString()
                        : value.setScale(0, BigDecimal.ROUND_DOWN).toPlainString());
            }
        });
        animator.start();
    }
}
