/*
 * Shows the car models for the car held in Applications.carId and lets the user pick one before
 * moving on to CarLicenseLocationActivity. initData sends one GET request. A response with code 0
 * has its "data" array parsed into SidBarItemBean objects, which go to setRecyclerView to build
 * the list and its click handler. The picked model's price, sid and name are written into static
 * fields on Applications rather than put in the Intent, so the next screen has to read that shared
 * state.
 */
package com.zentafen.carsource.activity.other;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentafen.carsource.Applications;
import com.zentafen.carsource.R;
import com.zentafen.carsource.adapter.CommonRecyAdapter;
import com.zentafen.carsource.adapter.OnItemClickListener;
import com.zentafen.carsource.adapter.ViewRecyHolder;
import com.zentafen.carsource.base.BaseActivity;
import com.zentafen.carsource.bean.JavaHttpBean;
import com.zentafen.carsource.bean.SidBarItemBean;
import com.zentafen.carsource.constant.JavaConstant;
import com.zentafen.carsource.util.ContentUtil;
import com.zentafen.carsource.util.HttpUtil;
import com.zentafen.carsource.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/*寻车-选择车型*/
@ContentView(R.layout.activity_car_rules)
public class CarTypeActivity extends BaseActivity {
    @ViewInject(R.id.headtoolbar_title)
    private TextView headtoolbar_title;
    @ViewInject(R.id.recyclerview)
    private RecyclerView mRecyclerView;
    private String brandId;
    private String brandName;
    private String brandSkillGroup;
    private String carId;
    private String carName;
    private String carModelUrl;
    private CommonRecyAdapter<SidBarItemBean> commonRecyAdapter;

    private List<SidBarItemBean> sidBarItemBeanListRules = new ArrayList<>();
    /**
     * Replaced as a whole by the parsed response instead of being appended to, and the adapter is
     * built on that new list object.
     */
    private List<SidBarItemBean> sidBarItemBeanListModel = new ArrayList<>();
    private int type = 0;

    @Override
    protected void initView() {
        headtoolbar_title.setText("请选择车型");
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initData() {
        getCarModelImpl();
    }

    /**
     * Sends an empty body map and carries the car id only in the query string. The loading dialog
     * shown here is dismissed at the top of the callback, whatever the result.
     */
    private void getCarModelImpl() {
        HashMap<String, Object> map = new HashMap<>();
        JavaHttpBean httpBean = new JavaHttpBean();
        // The car id is read from the static Applications.carId when the request is built, not
        // when the screen opens.
        httpBean.setUrl(JavaConstant.CAR_MODELLIST + "?carId=" + Applications.carId);
        httpBean.setRequetboby(map);
        loading.show(this);
        HttpUtil httpUtil = new HttpUtil(context);
        httpUtil.getHttpData(httpBean, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String result, boolean isLoginSuccess) {
                loading.dismiss();
                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObj = new JSONObject(result);
                        int code = jsonObj.optInt("code");
                        // When isLoginSuccess is false nothing is shown, neither a list nor a
                        // toast, and the list stays empty.
                        if (isLoginSuccess) {
                            if (code == 0) {
                                // getString throws if "data" is absent. That lands in the catch
                                // below and is reported as a network error, not as a server
                                // message.
                                sidBarItemBeanListModel = JsonUtils.fromJsonList(jsonObj.getString("data"), SidBarItemBean.class);
                                setRecyclerView(sidBarItemBeanListModel);
                            } else {
                                ContentUtil.makeToast(context, jsonObj.optString("message"));
                            }
                        }
                    }
                } catch (Exception e) {
                    loading.dismiss();
                    ContentUtil.makeToast(context, getResources().getString(R.string.newWork_error));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Creates a new layout manager and adapter on every call; it is called once for each
     * successful response.
     */
    private void setRecyclerView(final List<SidBarItemBean> datas) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        commonRecyAdapter = new CommonRecyAdapter<SidBarItemBean>(this, datas, R.layout.findcar_type_item) {
            @Override
            public void convert(ViewRecyHolder holder, SidBarItemBean item, int position) {
                TextView tv = holder.getView(R.id.tv_carrules);
                TextView tv_price = holder.getView(R.id.tv_price);
                tv.setText(datas.get(position).getName());
                String price = datas.get(position).getPrice();
                // A null price leaves the price view as the layout defines it. A price of "25.8"
                // shows as "25.8万", in units of ten thousand.
                if (price != null) {
                    tv_price.setText(price + "万");
                }
            }
        };
        commonRecyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // These statics must be set before startActivity, because the next screen receives
                // nothing through the Intent.
                Applications.price = datas.get(position).getPrice();
                Applications.carModelId = datas.get(position).getSid();
                Applications.carModel = datas.get(position).getName();
                Intent intent = new Intent(context, CarLicenseLocationActivity.class);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        mRecyclerView.setAdapter(commonRecyAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }
}
