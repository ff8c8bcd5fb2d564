package com.dalbetro.cloud.frqserver.bean.req.req;

import java.util.List;

/**
 * A province of the assets' province.json ({"name":..,"cityList":[{"name":..,"area":[..]}]}),
 * shown by the city picker.
 */
public class JsonBean {
    private String name;
    private List<CityBean> cityList;

    public String getPickerViewText() {
        return name;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }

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
