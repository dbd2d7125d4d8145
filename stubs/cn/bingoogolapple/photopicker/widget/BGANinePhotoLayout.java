/*
 * setData trims or adds ImageView children to match at most nine URLs and reloads each shown one
 * with Glide, and each child's click listener keeps the index it was added at. onMeasure always
 * sizes a cell from a third of the width, so a four-photo grid laid out two per row keeps the same
 * cell size as three per row.
 */
package cn.bingoogolapple.photopicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the BGAPhotoPicker library (not served here): only the members this app calls.
 * Shows up to nine photos (by URL, loaded with Glide) as a grid of square cells, three to a row
 * (two to a row for exactly four photos), and reports a tap on a photo to its Delegate.
 */
public class BGANinePhotoLayout extends ViewGroup {

    private static final int MAX_COUNT = 9;

    /**
     * Told which photo was tapped.
     */
    public interface Delegate {
        void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models);
    }

    private final int spacing;
    private ArrayList<String> data = new ArrayList<>();
    private Delegate delegate;
    private int currentClickItemPosition;
    private int cellSize;

    public BGANinePhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Shows the given photo URLs (at most nine are shown); null shows none.
     */
    public void setData(ArrayList<String> photos) {
        data = photos == null ? new ArrayList<String>() : photos;
        int count = Math.min(data.size(), MAX_COUNT);
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < count) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final int position = getChildCount();
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentClickItemPosition = position;
                    if (delegate != null) {
                        delegate.onClickNinePhotoItem(BGANinePhotoLayout.this, v, position, data.get(position), data);
                    }
                }
            });
            addView(imageView);
        }
        for (int i = 0; i < count; i++) {
            Glide.with(getContext()).load(data.get(i)).into((ImageView) getChildAt(i));
        }
        requestLayout();
    }

    public ArrayList<String> getData() {
        return data;
    }

    public int getItemCount() {
        return data.size();
    }

    public String getCurrentClickItem() {
        return data.get(currentClickItemPosition);
    }

    public int getCurrentClickItemPosition() {
        return currentClickItemPosition;
    }

    private int getColumnCount() {
        return getChildCount() == 4 ? 2 : 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || width == 0) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        int available = width - getPaddingLeft() - getPaddingRight();
        cellSize = Math.max(0, (available - 2 * spacing) / 3);
        int count = getChildCount();
        int columns = getColumnCount();
        int rows = (count + columns - 1) / columns;
        int cellSpec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        int height = rows == 0 ? 0 : rows * cellSize + (rows - 1) * spacing;
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columns = getColumnCount();
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % columns) * (cellSize + spacing);
            int top = getPaddingTop() + (i / columns) * (cellSize + spacing);
            getChildAt(i).layout(left, top, left + cellSize, top + cellSize);
        }
    }
}
