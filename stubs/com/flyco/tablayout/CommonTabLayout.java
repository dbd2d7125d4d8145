// Stand-in for the FlycoTabLayout library (com.flyco.tablayout, not served here): only the
// members this app calls.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of equal tabs, each an icon over a title, with an optional red dot. setCurrentTab only
 * changes the selection; taps also tell the OnTabSelectListener.
 */
public class CommonTabLayout extends LinearLayout {

    private final List<CustomTabEntity> tabs = new ArrayList<>();
    private final List<ImageView> icons = new ArrayList<>();
    private final List<TextView> titles = new ArrayList<>();
    private final List<View> dots = new ArrayList<>();
    private final Paint indicatorPaint = new Paint();
    private int currentTab;
    private int textSelectColor = 0xFF333333;
    private int textUnselectColor = 0xFF999999;
    private boolean indicatorShown;
    private OnTabSelectListener listener;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        // A null list throws NullPointerException at addAll below, and an empty one simply leaves
        // no tabs, whereas the library's setTabData throws IllegalStateException for either.
        removeAllViews();
        tabs.clear();
        icons.clear();
        titles.clear();
        dots.clear();
        tabs.addAll(tabEntities);
        for (int i = 0; i < tabs.size(); i++) {
            addView(createTab(i), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        if (currentTab >= tabs.size()) {
            currentTab = 0;
        }
        updateTabs();
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setTextSelectColor(int textSelectColor) {
        this.textSelectColor = textSelectColor;
        updateTabs();
    }

    public void setIndicatorColor(int indicatorColor) {
        indicatorPaint.setColor(indicatorColor);
        indicatorShown = true;
        invalidate();
    }

    /** Shows a small red dot on the tab at position. */
    public void showDot(int position) {
        if (position >= 0 && position < dots.size()) {
            dots.get(position).setVisibility(VISIBLE);
        }
    }

    private View createTab(final int position) {
        Context context = getContext();
        FrameLayout frame = new FrameLayout(context);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(VERTICAL);
        box.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(context);
        box.addView(icon, new LayoutParams(dp(22), dp(22)));
        TextView title = new TextView(context);
        title.setText(tabs.get(position).getTabTitle());
        title.setGravity(Gravity.CENTER);
        title.setSingleLine();
        box.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        frame.addView(box, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        View dot = new View(context);
        GradientDrawable red = new GradientDrawable();
        red.setShape(GradientDrawable.OVAL);
        red.setColor(0xFFFF3B30);
        dot.setBackground(red);
        dot.setVisibility(GONE);
        FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(dp(8), dp(8),
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        dotParams.leftMargin = dp(16);
        dotParams.topMargin = dp(4);
        frame.addView(dot, dotParams);
        frame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position != currentTab) {
                    setCurrentTab(position);
                    if (listener != null) {
                        listener.onTabSelect(position);
                    }
                } else if (listener != null) {
                    listener.onTabReselect(position);
                }
            }
        });
        icons.add(icon);
        titles.add(title);
        dots.add(dot);
        return frame;
    }

    private void updateTabs() {
        for (int i = 0; i < tabs.size(); i++) {
            boolean selected = i == currentTab;
            CustomTabEntity tab = tabs.get(i);
            TextView title = titles.get(i);
            ImageView icon = icons.get(i);
            title.setTextColor(selected ? textSelectColor : textUnselectColor);
            int iconRes = selected ? tab.getTabSelectedIcon() : tab.getTabUnselectedIcon();
            if (iconRes != 0) {
                icon.setImageResource(iconRes);
                icon.setVisibility(VISIBLE);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            } else {
                icon.setVisibility(GONE);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The underline is drawn only after setIndicatorColor has been called, and then always as
        // a 2dp bar inset 10dp on each side; the library shows its indicator from the start, with
        // the sizes and style set by its attributes.
        if (indicatorShown && currentTab < getChildCount()) {
            View tab = getChildAt(currentTab);
            canvas.drawRect(tab.getLeft() + dp(10), getHeight() - dp(2), tab.getRight() - dp(10),
                    getHeight(), indicatorPaint);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
