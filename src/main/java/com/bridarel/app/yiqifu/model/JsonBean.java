/*
 * Holds one province of the area data; the field names match the JSON keys, so a parser fills them
 * directly, and each province nests cities, which nest regions.
 */
package com.bridarel.app.yiqifu.model;

import com.contrarywind.interfaces.IPickerViewData;
import java.util.List;

/**
 * One province of assets/area.json: [{"name":..,"cityList":[{"name":..,"area":[{"text":..}]}]}].
 */
public class JsonBean implements IPickerViewData {

    private String name;
    private List<CityBean> cityList;

    public List<CityBean> getCityList() {
        return cityList;
    }

    /**
     * A picker shows the province by its name, so a null name gives a null label.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }

    public static class CityBean {

        private String name;
        private List<RegionBean> area;

        public String getName() {
            return name;
        }

        public List<RegionBean> getArea() {
            return area;
        }
    }

    public static class RegionBean {

        private String text;

        public String getText() {
            return text;
        }
    }
}
