/*
 * Keeps the chosen index of each wheel in option1 to option3, and whenever an earlier wheel turns
 * it refills the later wheels from the nested lists and clamps their indexes, telling the change
 * listener each time; the third wheel exists only when both nested lists are given, and it always
 * starts on index 0.
 */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * Stand-in for the Android-PickerView library (not served here): only the members this app
 * calls. Picks one item from a list, or one item from each of up to three linked lists (the
 * second list chosen by the first wheel, the third by the first two). An item is shown by its
 * IPickerViewData text, else by String.valueOf.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;
    private NumberPicker wheel1;
    private NumberPicker wheel2;
    private NumberPicker wheel3;
    private int option1;
    private int option2;
    private int option3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        wheelsLayout.removeAllViews();
        wheel1 = addWheel(null);
        wheel2 = items2 == null ? null : addWheel(null);
        wheel3 = items2 == null || items3 == null ? null : addWheel(null);
        option1 = mPickerOptions.option1;
        option2 = wheel2 == null ? 0 : mPickerOptions.option2;
        option3 = 0;

        option1 = fill(wheel1, items1, option1);
        fillLinked();
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                option1 = newVal;
                if (mPickerOptions.isRestoreItem) {
                    option2 = 0;
                    option3 = 0;
                }
                fillLinked();
                selectionChanged();
            }
        });
        if (wheel2 != null) {
            wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    option2 = newVal;
                    if (mPickerOptions.isRestoreItem) {
                        option3 = 0;
                    }
                    fillLinked();
                    selectionChanged();
                }
            });
        }
        if (wheel3 != null) {
            wheel3.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    option3 = newVal;
                    selectionChanged();
                }
            });
        }
    }

    /**
     * Refills the second and third wheel for the current choice of the wheels before them.
     */
    private void fillLinked() {
        if (wheel2 != null) {
            option2 = fill(wheel2, itemAt(items2, option1), option2);
        }
        if (wheel3 != null) {
            List<List<T>> lists = itemAt(items3, option1);
            option3 = fill(wheel3, itemAt(lists, option2), option3);
        }
    }

    private static <E> E itemAt(List<E> list, int index) {
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    /**
     * Shows the items on the wheel and returns the index left selected.
     */
    private int fill(NumberPicker wheel, List<T> items, int selected) {
        int count = items == null ? 0 : items.size();
        String[] texts = new String[count];
        for (int i = 0; i < count; i++) {
            T item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        setWheelItems(wheel, texts, selected);
        return wheel.getValue();
    }

    private void selectionChanged() {
        if (mPickerOptions.optionsSelectChangeListener != null) {
            mPickerOptions.optionsSelectChangeListener.onOptionsSelectChanged(option1, option2, option3);
        }
    }

    @Override
    protected void returnData(View v) {
        if (items1 == null || items1.isEmpty() || mPickerOptions.optionsSelectListener == null) {
            return;
        }
        mPickerOptions.optionsSelectListener.onOptionsSelect(option1, option2, option3, v);
    }
}
