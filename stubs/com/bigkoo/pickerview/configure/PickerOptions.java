package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Stand-in for the Android-PickerView library (not served here): the settings a builder
 * collects and its picker view reads.
 */
public class PickerOptions {

    public Context context;

    public OnOptionsSelectListener optionsSelectListener;
    public OnOptionsSelectChangeListener optionsSelectChangeListener;
    public OnTimeSelectListener timeSelectListener;

    public String textContentTitle = "";
    public String textContentConfirm = "确定";
    public String textContentCancel = "取消";
    public int textSizeTitle = 18;
    public int textSizeContent = 18;
    public int textColorTitle = Color.BLACK;
    public int textColorConfirm = 0xFF057DFF;
    public int textColorCancel = 0xFF057DFF;
    public int bgColorTitle = 0xFFF5F5F5;
    public int textColorCenter = 0;

    public boolean cancelable = true;
    public boolean cyclic = false;
    public boolean isCenterLabel = false;
    public boolean isDialog = false;

    /** Options picker: the indexes chosen when it opens, and whether turning a wheel resets the next ones to 0. */
    public int option1;
    public int option2;
    public boolean isRestoreItem = false;

    /** Time picker: which of year, month, day, hour, minute, second have a wheel. */
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public String[] labels;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
