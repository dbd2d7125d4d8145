package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * Stand-in for the Android-PickerView library (not served here): only the members this app
 * calls. Picks a time with one wheel for each of year, month, day, hour, minute and second that
 * the type flags turn on, kept within the range given to the builder (1900 to 2100 when none).
 * Fields without a wheel keep the value of the starting time, moved into the range if needed.
 */
public class TimePickerView extends BasePickerView {

    private static final int YEAR = 0;
    private static final int MONTH = 1;
    private static final int DAY = 2;
    private static final int FIELDS = 6;

    /** year, month (1-12), day, hour, minute, second */
    private final int[] values = new int[FIELDS];
    private final int[] start;
    private final int[] end;
    private final NumberPicker[] wheels = new NumberPicker[FIELDS];
    private final int[] wheelMin = new int[FIELDS];

    public TimePickerView(PickerOptions options) {
        super(options);
        Calendar startDate = options.startDate;
        if (startDate == null) {
            startDate = Calendar.getInstance();
            startDate.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        }
        Calendar endDate = options.endDate;
        if (endDate == null) {
            endDate = Calendar.getInstance();
            endDate.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        }
        start = fieldsOf(startDate);
        end = fieldsOf(endDate);
        int[] initial = fieldsOf(options.date != null ? options.date : Calendar.getInstance());
        System.arraycopy(initial, 0, values, 0, FIELDS);

        for (int i = 0; i < FIELDS; i++) {
            boolean shown = options.type != null && i < options.type.length && options.type[i];
            if (shown) {
                String label = options.labels != null && options.isCenterLabel ? options.labels[i] : null;
                wheels[i] = addWheel(label);
                final int field = i;
                wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        values[field] = wheelMin[field] + newVal;
                        limitFrom(field + 1);
                    }
                });
            }
        }
        limitFrom(YEAR);
    }

    private static int[] fieldsOf(Calendar calendar) {
        return new int[]{
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND)
        };
    }

    /**
     * Works out the allowed values of each field from the given one on (the range narrows when
     * all fields before it sit on the start or end time), moves each value into its range and
     * refills the wheels.
     */
    private void limitFrom(int first) {
        for (int i = first; i < FIELDS; i++) {
            int min;
            int max;
            if (i == YEAR) {
                min = start[YEAR];
                max = end[YEAR];
            } else {
                min = i == MONTH || i == DAY ? 1 : 0;
                max = i == MONTH ? 12 : i == DAY ? daysInMonth(values[YEAR], values[MONTH]) : i == 3 ? 23 : 59;
                if (samePrefix(start, i)) {
                    min = Math.max(min, start[i]);
                }
                if (samePrefix(end, i)) {
                    max = Math.min(max, end[i]);
                }
            }
            if (max < min) {
                max = min;
            }
            values[i] = Math.max(min, Math.min(max, values[i]));
            if (wheels[i] != null) {
                wheelMin[i] = min;
                String[] texts = new String[max - min + 1];
                String label = mPickerOptions.labels != null && !mPickerOptions.isCenterLabel ? mPickerOptions.labels[i] : "";
                for (int v = min; v <= max; v++) {
                    texts[v - min] = (i > DAY && v < 10 ? "0" + v : String.valueOf(v)) + label;
                }
                setWheelItems(wheels[i], texts, values[i] - min);
            }
        }
    }

    private boolean samePrefix(int[] bound, int field) {
        for (int i = 0; i < field; i++) {
            if (values[i] != bound[i]) {
                return false;
            }
        }
        return true;
    }

    private static int daysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    protected void returnData(View v) {
        if (mPickerOptions.timeSelectListener == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(values[0], values[1] - 1, values[2], values[3], values[4], values[5]);
        mPickerOptions.timeSelectListener.onTimeSelect(calendar.getTime(), v);
    }
}
