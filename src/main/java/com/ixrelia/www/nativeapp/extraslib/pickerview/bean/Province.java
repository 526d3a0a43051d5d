package com.ixrelia.www.nativeapp.extraslib.pickerview.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A province with its cities. assets/address.txt is a JSON array of these, read field by field:
 * {"areaName":"北京市","cities":[{"areaName":"北京市","counties":[{"areaName":"东城区"}]}]}
 */
public class Province {

    private String areaName;
    private List<City> cities = new ArrayList<>();

    public String getAreaName() {
        return areaName;
    }

    public List<City> getCities() {
        return cities;
    }
}
