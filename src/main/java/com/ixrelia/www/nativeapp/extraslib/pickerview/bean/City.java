package com.ixrelia.www.nativeapp.extraslib.pickerview.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A city of a Province with its counties, one entry of assets/address.txt.
 */
public class City {

    private String areaName;
    private List<County> counties = new ArrayList<>();

    public String getAreaName() {
        return areaName;
    }

    public List<County> getCounties() {
        return counties;
    }
}
