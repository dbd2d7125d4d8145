package com.contrarywind.interfaces;

/**
 * Stand-in for the Android-PickerView library's wheel view (not served here): an item of an
 * options picker that gives its own label. Items that do not implement it are shown with
 * String.valueOf(item).
 */
public interface IPickerViewData {

    String getPickerViewText();
}
