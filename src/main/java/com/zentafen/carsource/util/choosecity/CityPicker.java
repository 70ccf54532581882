package com.zentafen.carsource.util.choosecity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zentafen.carsource.Applications;
import com.zentafen.carsource.bean.CityBean;
import com.zentafen.carsource.bean.ProvinceBean;
import com.zentafen.carsource.custom.PickerView;
import com.zentafen.carsource.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 省市两级选择：左边省份，右边该省的城市，数据取自缓存的 province_city
 */
public class CityPicker extends LinearLayout {

    private PickerView provincePicker;
    private PickerView cityPicker;
    private List<ProvinceBean> provinceList = new ArrayList<>();
    private List<String> provinceNames = new ArrayList<>();
    private List<String> cityNames = new ArrayList<>();
    private testCity mTestCity;

    public CityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        provincePicker = new PickerView(context, null);
        cityPicker = new PickerView(context, null);
        addView(provincePicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(cityPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        try {
            JSONObject province_str = new JSONObject(Applications.sharedPreferencesUtils.getString("province_city"));
            List<ProvinceBean> list = JsonUtils.fromJsonList(province_str.optString("data"), ProvinceBean.class);
            if (list != null) {
                provinceList = list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (ProvinceBean province : provinceList) {
            provinceNames.add(province.getProvinceName());
        }
        provincePicker.setData(provinceNames);
        showCitys(0);

        provincePicker.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                //换了省份，城市列表跟着换
                showCitys(position);
                notifyCity();
            }
        });
        cityPicker.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                notifyCity();
            }
        });
    }

    private void showCitys(int provinceIndex) {
        cityNames = new ArrayList<>();
        if (provinceIndex < provinceList.size() && provinceList.get(provinceIndex).getCitys() != null) {
            for (CityBean city : provinceList.get(provinceIndex).getCitys()) {
                cityNames.add(city.getName());
            }
        }
        cityPicker.setData(cityNames);
    }

    private String getProvince() {
        return provinceNames.isEmpty() ? "" : provinceNames.get(provincePicker.getCurrentItem());
    }

    private String getCity() {
        return cityNames.isEmpty() ? "" : cityNames.get(cityPicker.getCurrentItem());
    }

    private void notifyCity() {
        if (mTestCity != null) {
            mTestCity.cityAll(getProvince(), getCity());
        }
    }

    /**
     * 当前选中的 "省 市"
     */
    public String getCity_string() {
        return getProvince() + " " + getCity();
    }

    public void setCity(testCity testCity) {
        mTestCity = testCity;
    }

    public interface testCity {
        void cityAll(String province, String city);
    }
}
