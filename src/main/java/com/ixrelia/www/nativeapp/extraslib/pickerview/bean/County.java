package com.ixrelia.www.nativeapp.extraslib.pickerview.bean;

/**
 * A county or district of a City, one entry of assets/address.txt.
 */
public class County {

    private String areaName;

    public String getAreaName() {
        return areaName;
    }
}
