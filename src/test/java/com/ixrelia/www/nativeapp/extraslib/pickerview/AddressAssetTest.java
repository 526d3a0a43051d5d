/*
 * Reads assets/address.txt whole, parses it as a JSON array, and maps each element, taken as a
 * string, to a Province with Gson. It requires at least three provinces, a name and cities for
 * every province, and counties for every city. It then spot-checks one province's second city and
 * that city's third county by name.
 */
package com.ixrelia.www.nativeapp.extraslib.pickerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.ixrelia.www.nativeapp.extraslib.pickerview.bean.City;
import com.ixrelia.www.nativeapp.extraslib.pickerview.bean.Province;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The shipped assets/address.txt reads, entry by entry as the edit-profile screen's area task
 * reads it, into provinces whose cities carry their counties.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressAssetTest {

    @Test
    public void addressAssetParsesIntoProvincesCitiesAndCounties() throws Exception {
        InputStream is = RuntimeEnvironment.getApplication().getAssets().open("address.txt");
        // Sizes the buffer from available() and fills it with one read before decoding the bytes
        // as UTF-8.
        byte[] buf = new byte[is.available()];
        is.read(buf);
        is.close();
        JSONArray array = new JSONArray(new String(buf, StandardCharsets.UTF_8));
        List<Province> provinces = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // getString returns each element as JSON text, which Gson maps onto Province with its
            // nested city and county lists.
            provinces.add(new Gson().fromJson(array.getString(i), Province.class));
        }

        assertTrue(provinces.size() >= 3);
        for (Province province : provinces) {
            assertTrue(province.getAreaName().length() > 0);
            assertTrue(province.getCities().size() > 0);
            for (City city : province.getCities()) {
                assertTrue(city.getCounties().size() > 0);
            }
        }
        Province guangdong = find(provinces, "广东省");
        // Index 1 is the second city and index 2 below is the third county, so these lines pin the
        // order the asset lists them in.
        City shenzhen = guangdong.getCities().get(1);
        assertEquals("深圳市", shenzhen.getAreaName());
        assertEquals("南山区", shenzhen.getCounties().get(2).getAreaName());
    }

    /**
     * Returns the first province with exactly this name. A missing name fails the test with an
     * AssertionError naming it, instead of returning null.
     */
    private static Province find(List<Province> provinces, String name) {
        for (Province province : provinces) {
            if (name.equals(province.getAreaName())) {
                return province;
            }
        }
        throw new AssertionError(name + " missing");
    }
}
