/*
 * Picker option built in code rather than parsed: the constructor stores the name the picker shows
 * and a description that getDescription returns.
 */
package com.bridarel.app.yiqifu.model;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * One choice of a picker: the text shown is name.
 */
public class SexBean implements IPickerViewData {

    private String name;
    private String description;

    public SexBean(int id, String name, String description, String others) {
        this.name = name;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
