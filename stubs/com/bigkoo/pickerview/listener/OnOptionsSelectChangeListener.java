package com.bigkoo.pickerview.listener;

/**
 * Stand-in for the Android-PickerView library (not served here): only the members this app
 * calls. Told the index of each wheel whenever a wheel of the options picker is turned.
 */
public interface OnOptionsSelectChangeListener {

    void onOptionsSelectChanged(int options1, int options2, int options3);
}
