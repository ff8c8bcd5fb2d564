/*
 * Maps one province of the picker's JSON. With no setters the parser fills the fields directly, so
 * their names must stay equal to the JSON keys.
 */
package com.dalbetro.cloud.frqserver.bean.req.req;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * A province of the assets' province.json ({"name":..,"city":[{"name":..,"area":[..]}]}),
 * shown by the city picker.
 */
public class JsonBean implements IPickerViewData {
    private String name;
    private List<CityBean> city;

    @Override
    public String getPickerViewText() {
        return name;
    }

    public List<CityBean> getCityList() {
        return city;
    }

    /**
     * Static, so a parser can build it without an outer JsonBean.
     */
    public static class CityBean {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
