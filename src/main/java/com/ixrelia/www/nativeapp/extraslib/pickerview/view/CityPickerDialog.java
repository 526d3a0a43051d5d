/*
 * Shows a list of provinces as three cascading NumberPicker wheels in a dialog pinned to the
 * bottom of the screen, and reports the picked province, city and county to a listener on confirm.
 * The wheels are filled in order: province, then cities, then counties. Each fill reads the wheel
 * before it through the getSelected methods, so the picked objects are always looked up from the
 * lists by wheel value. A hidden wheel means there is no pick at that level. Both buttons dismiss
 * the dialog, but only confirm calls the listener.
 */
package com.ixrelia.www.nativeapp.extraslib.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.extraslib.pickerview.bean.City;
import com.ixrelia.www.nativeapp.extraslib.pickerview.bean.County;
import com.ixrelia.www.nativeapp.extraslib.pickerview.bean.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog with three wheels: province, city and county. Turning a wheel refills the wheels
 * after it. A wheel with nothing to show is hidden, and its pick is reported as null. The given
 * province, city and county (each may be null) are selected at the start.
 */
public class CityPickerDialog extends Dialog implements View.OnClickListener {

    /**
     * Called once per confirm with objects taken from the provinces list. The city or county is
     * null when that wheel had nothing to show.
     */
    public interface onCityPickedListener {

        void onPicked(Province selectProvince, City selectCity, County selectCounty);
    }

    private final List<Province> provinces;
    private final Province initProvince;
    private final City initCity;
    private final County initCounty;
    private final onCityPickedListener listener;

    private NumberPicker provincePicker;
    private NumberPicker cityPicker;
    private NumberPicker countyPicker;

    public CityPickerDialog(Activity activity, List<Province> provinces, Province province, City city,
                            County county, onCityPickedListener listener) {
        super(activity);
        this.provinces = provinces;
        this.initProvince = province;
        this.initCity = city;
        this.initCounty = county;
        this.listener = listener;
        // Must be requested before the content view is set, which happens in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.citypickerdialog_picker);
        Window window = getWindow();
        // The window is pinned to the bottom and stretched to the screen width.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        provincePicker = (NumberPicker) findViewById(R.id.citypickerdialog_province);
        cityPicker = (NumberPicker) findViewById(R.id.citypickerdialog_city);
        countyPicker = (NumberPicker) findViewById(R.id.citypickerdialog_county);
        findViewById(R.id.citypickerdialog_confirm).setOnClickListener(this);
        findViewById(R.id.citypickerdialog_cancel).setOnClickListener(this);

        List<String> provinceNames = new ArrayList<>();
        for (Province province : provinces) {
            provinceNames.add(province.getAreaName());
        }
        // indexOf returns -1 for a null or unknown province, which Math.max turns into the first
        // entry. Matching uses equals, which these beans do not override, so only the same
        // instance taken from provinces is found.
        fill(provincePicker, provinceNames, Math.max(0, provinces.indexOf(initProvince)));
        // The lower wheels are filled only after the province wheel has its value, because
        // fillCities reads it.
        fillCities(initCity, initCounty);

        // A turned wheel passes null to the fills after it, so the wheels after it start at their
        // first entry.
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCities(null, null);
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCounties(null);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Cancel, or confirm with no listener set, only dismisses the dialog.
        if (v.getId() == R.id.citypickerdialog_confirm && listener != null) {
            Province province = getSelectedProvince();
            City city = getSelectedCity();
            // The city is passed in so it is not looked up a second time.
            listener.onPicked(province, city, getSelectedCounty(city));
        }
        dismiss();
    }

    private void fillCities(City selectCity, County selectCounty) {
        Province province = getSelectedProvince();
        // A missing province gives an empty list, which hides the city wheel.
        List<City> cities = province != null ? province.getCities() : new ArrayList<City>();
        List<String> names = new ArrayList<>();
        for (City city : cities) {
            names.add(city.getAreaName());
        }
        fill(cityPicker, names, Math.max(0, cities.indexOf(selectCity)));
        // The county wheel is always refilled here, because a new city list means a new current
        // city.
        fillCounties(selectCounty);
    }

    private void fillCounties(County selectCounty) {
        City city = getSelectedCity();
        List<County> counties = city != null ? city.getCounties() : new ArrayList<County>();
        List<String> names = new ArrayList<>();
        for (County county : counties) {
            names.add(county.getAreaName());
        }
        fill(countyPicker, names, Math.max(0, counties.indexOf(selectCounty)));
    }

    /**
     * The displayed values are cleared before the range changes, because NumberPicker rejects a
     * range longer than the values it holds.
     */
    private void fill(NumberPicker picker, List<String> names, int selected) {
        picker.setDisplayedValues(null);
        if (names.isEmpty()) {
            // A hidden wheel makes its getSelected method return null. For the province or city
            // wheel, that also makes the wheels after it read as null.
            picker.setVisibility(View.GONE);
            return;
        }
        picker.setVisibility(View.VISIBLE);
        picker.setMinValue(0);
        picker.setMaxValue(names.size() - 1);
        picker.setDisplayedValues(names.toArray(new String[names.size()]));
        // The value is set after the range and the names, because setValue clamps to the current
        // range.
        picker.setValue(selected);
        // With wrapping off, the wheel stops at its first and last entries.
        picker.setWrapSelectorWheel(false);
    }

    private Province getSelectedProvince() {
        // Visibility stands for whether the wheel has entries. The wheel's value is an index into
        // the same list that filled it.
        if (provincePicker.getVisibility() != View.VISIBLE) {
            return null;
        }
        return provinces.get(provincePicker.getValue());
    }

    private City getSelectedCity() {
        Province province = getSelectedProvince();
        if (province == null || cityPicker.getVisibility() != View.VISIBLE) {
            return null;
        }
        return province.getCities().get(cityPicker.getValue());
    }

    private County getSelectedCounty(City city) {
        if (city == null || countyPicker.getVisibility() != View.VISIBLE) {
            return null;
        }
        return city.getCounties().get(countyPicker.getValue());
    }
}
