package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Stand-in for the Android-PickerView library (not served here): only the members this app
 * calls. Told the chosen index of each wheel when the user confirms (0 for an absent wheel).
 */
public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
