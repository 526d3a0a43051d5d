package com.ixrelia.www.nativeapp.bridge;

import java.util.ArrayList;

/**
 * Data of the page's "OLShowBigImage" message: the image URLs and the index of the one tapped.
 */
class PhotoBean {
    private ArrayList<String> imageArray;
    private String index;

    public ArrayList<String> getImageArray() {
        return imageArray;
    }

    public String getIndex() {
        return index;
    }
}
