package com.bridarel.app.yiqifu.model;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * One choice of a picker: the text shown is name.
 */
public class SexBean implements IPickerViewData {

    private int id;
    private String name;
    private String description;
    private String others;

    public SexBean(int id, String name, String description, String others) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.others = others;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
