/*
 * Lets the user pick the province and city where a car is to be licensed, using a two-level list.
 * initData reads the province and city response cached in shared preferences under province_city2
 * when present. Otherwise it fetches the list from the province endpoint and caches the raw reply
 * after code 0. setAdapter binds the provinces to an ExpandableListView and keeps one province
 * open at a time. A city tap stores the province and city ids and names in static Applications
 * fields and opens FindCarStartActivity2.
 */
package com.zentafen.carsource.activity.other;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zentafen.carsource.Applications;
import com.zentafen.carsource.R;
import com.zentafen.carsource.adapter.ExpandAdapter;
import com.zentafen.carsource.base.BaseActivity;
import com.zentafen.carsource.bean.CityBean;
import com.zentafen.carsource.bean.JavaHttpBean;
import com.zentafen.carsource.bean.ProvinceBean;
import com.zentafen.carsource.constant.JavaConstant;
import com.zentafen.carsource.util.ContentUtil;
import com.zentafen.carsource.util.HttpUtil;
import com.zentafen.carsource.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 获取上牌地
 */
@ContentView(R.layout.activity_car_license_location)
public class CarLicenseLocationActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.headtoolbar_title)
    private TextView headtoolbar_title;
    @ViewInject(R.id.expand_listview)
    ExpandableListView expand_listview;
    @ViewInject(R.id.right_btn_onbg_reback)
    private TextView right_btn_onbg_reback;
    /**
     * Group and child positions from the list view index straight into this list. It must be the
     * same list the adapter was built from.
     */
    private List<ProvinceBean> provinceBeanList = new ArrayList<>();

    @Override
    protected void initView() {
        headtoolbar_title.setText("请选择上牌地");
        right_btn_onbg_reback.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        //判断本地是否有值
        if (TextUtils.isEmpty(Applications.sharedPreferencesUtils.getString("province_city2"))) {
            getProvinceImpl();
        } else {
            try {
                String json = Applications.sharedPreferencesUtils.getString("province_city2");
                JSONObject jsonObject = new JSONObject(json);
                int code = jsonObject.optInt("code");
                provinceBeanList = JsonUtils.fromJsonList(jsonObject.optString("data"), ProvinceBean.class);
                Log.d("CarLicenseLocationActiv", json);
                setAdapter();
            } catch (JSONException e) {
                getProvinceImpl();
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_btn_onbg_reback:
                // The right toolbar button closes this screen without choosing anything.
                finish();
                break;
        }
    }

    private void getProvinceImpl() {
        loading.show(context);
        HashMap<String, Object> mapuser = new HashMap<>();
        JavaHttpBean bean = new JavaHttpBean();
        bean.setUrl(JavaConstant.PROCINCE);
        bean.setRequetboby(mapuser);
        new HttpUtil(context).getHttpData(bean, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String json, boolean isSuccess) {
                loading.dismiss();
                try {
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject jsonObject = new JSONObject(json);
                        int code = jsonObject.optInt("code");
                        if (isSuccess) {
                            if (code == 0) {
                                provinceBeanList = JsonUtils.fromJsonList(jsonObject.optString("data"), ProvinceBean.class);
                                // The whole raw reply is cached, not just data. That way the cache
                                // branch in initData can parse it the same way, reading code and
                                // data.
                                Applications.sharedPreferencesUtils.putString("province_city2", json);
                                Applications.sharedPreferencesUtils.commit();
                                setAdapter();
                            } else {
                                ContentUtil.makeToast(context, jsonObject.optString("message"));
                            }
                        }
                    }
                } catch (Exception e) {
                    ContentUtil.makeToast(context, getResources().getString(R.string.newWork_error));
                    e.printStackTrace();
                }
            }
        });
    }

    //适配器
    private void setAdapter() {

        // A new adapter is built on each call from the current provinceBeanList.
        ExpandAdapter expandAdapter = new ExpandAdapter(provinceBeanList, this);
        expand_listview.setAdapter(expandAdapter);

        // 设置只展开一个二级列表
        expand_listview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Expanding a group collapses every other one. With five provinces, opening group
                // 2 collapses groups 0, 1, 3 and 4.
                int count = expand_listview.getExpandableListAdapter().getGroupCount();
                for (int i = 0; i < count; i++) {
                    if (i != groupPosition) {
                        expand_listview.collapseGroup(i);
                    }
                }

            }
        });

        //当点击二级列表项时的监听器
        expand_listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The clicked positions index provinceBeanList and that province's city list
                // directly. This relies on the adapter showing them in list order.
                ProvinceBean provinceBean = provinceBeanList.get(groupPosition);
                String provinceName = provinceBean.getProvinceName();
                String proId = provinceBean.getProvinceId();
                CityBean cityBean = provinceBean.getCitys().get(childPosition);
                String cityName = cityBean.getName();
                String cityid = cityBean.getSid();
                // The selection is handed to the next screen only through these static fields; the
                // intent carries no extras.
                Applications.provinceId = proId;
                Applications.cityId = cityid;
                Applications.province = provinceName;
                Applications.city = cityName;
                Intent intent = new Intent(CarLicenseLocationActivity.this, FindCarStartActivity2.class);
                startActivity(intent);
                // Returns false, so the click is not reported as handled to the list view.
                return false;
            }
        });
    }
}
