/*
 * Draws a read-only score as five stars in a row. Each star is the same ten-point path, rebuilt
 * per star: it is painted whole in the empty colour, then clipped to its filled share and painted
 * again in the filled colour. setStar clamps the score and calls invalidate. onMeasure asks for 14
 * dp stars with 3 dp gaps. onDraw fits the largest square star the padded area allows and centres
 * the row vertically.
 */
package com.bridarel.app.yiqifu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a score as a row of five stars, filled from the left; a fraction of a star is filled in
 * part. It only displays the score, it does not take input.
 */
public class RatingBar extends View {

    private static final int STAR_COUNT = 5;
    private static final int COLOR_FILLED = 0xFFFFB400;
    private static final int COLOR_EMPTY = 0xFFDDDDDD;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private final float density;
    private float star = 0f;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Sets the number of filled stars, kept between 0 and 5.
     */
    public void setStar(float star) {
        // Out-of-range input is clamped rather than rejected, so 7.2 gives 5 and -1 gives 0.
        this.star = Math.max(0f, Math.min(STAR_COUNT, star));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2 a star is 28 px and a gap 6 px, so the wanted width is 5*28 + 4*6 = 164 px
        // plus padding. resolveSize lets an exact or at-most spec from the parent override it.
        int defaultStar = Math.round(14 * density);
        int gap = Math.round(3 * density);
        int wantW = STAR_COUNT * defaultStar + (STAR_COUNT - 1) * gap + getPaddingLeft() + getPaddingRight();
        int wantH = defaultStar + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantW, widthMeasureSpec), resolveSize(wantH, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float availW = getWidth() - getPaddingLeft() - getPaddingRight();
        float availH = getHeight() - getPaddingTop() - getPaddingBottom();
        float gap = 3 * density;
        // The star side is the smaller of the height and the per-star share of the width after the
        // four gaps. For example, availW 164 and gap 6 give (164-24)/5 = 28, but a height of 20
        // makes it 20.
        float size = Math.min(availH, (availW - (STAR_COUNT - 1) * gap) / STAR_COUNT);
        // Zero or less when the padding takes up the whole view; nothing is drawn then.
        if (size <= 0) {
            return;
        }
        float top = getPaddingTop() + (availH - size) / 2;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (size + gap);
            buildStar(left, top, size);
            paint.setColor(COLOR_EMPTY);
            canvas.drawPath(starPath, paint);
            // For a score of 3.4, stars 0 to 2 get 1, star 3 gets 0.4, and star 4 clamps -0.6 to
            // 0.
            float fill = Math.max(0f, Math.min(1f, star - i));
            if (fill > 0) {
                // The save/restore pair keeps this star's clip from narrowing the drawing of later
                // stars.
                canvas.save();
                canvas.clipRect(left, top, left + size * fill, top + size);
                paint.setColor(COLOR_FILLED);
                canvas.drawPath(starPath, paint);
                canvas.restore();
            }
        }
    }

    /**
     * A five-pointed star inscribed in the square at (left, top) with side size.
     */
    private void buildStar(float left, float top, float size) {
        // The path is shared across all five stars, so it must be cleared before each one.
        starPath.reset();
        float cx = left + size / 2;
        // The centre is moved down by 5% of size, so the top point lands 0.05*size below the
        // square's top edge.
        float cy = top + size / 2 + size * 0.05f;
        float outer = size / 2;
        float inner = outer * 0.4f;
        // The ten vertices alternate between the outer and inner radius every 36 degrees. They
        // start at -90 degrees, which points straight up because y grows downward.
        for (int k = 0; k < 10; k++) {
            double angle = Math.toRadians(-90 + k * 36);
            float r = (k % 2 == 0) ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (k == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }
}
