/*
 * Lists the car models of one brand and lets the user pick one. initView reads the brand's id,
 * name and picture from intent extras and starts the first load. getBrandBusinessBy requests the
 * model list for that brand, adding the current search text when present. It then creates the
 * adapter or swaps in the new data. Tapping a row stores the chosen model in static fields on
 * Applications and opens CarTypeActivity without extras.
 */
package com.zentafen.carsource.activity.other;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentafen.carsource.Applications;
import com.zentafen.carsource.R;
import com.zentafen.carsource.base.BaseActivity;
import com.zentafen.carsource.bean.JavaHttpBean;
import com.zentafen.carsource.bean.SidBarItemBean;
import com.zentafen.carsource.constant.JavaConstant;
import com.zentafen.carsource.custom.MyEditText;
import com.zentafen.carsource.util.ContentUtil;
import com.zentafen.carsource.util.HttpUtil;
import com.zentafen.carsource.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 车型选择
 */
@ContentView(R.layout.activity_brand_business_car_list)
public class BrandBusinessCarListActivity extends BaseActivity {
    @ViewInject(R.id.headtoolbar_title)
    private TextView headtoolbar_title;
    /**
     * The brand fields come from the starting intent's extras; brandId filters every list request.
     */
    private String brandId;
    private String brandName;
    private String brandPicture;
    @ViewInject(R.id.brand_CarName)
    private TextView brand_CarName;
    @ViewInject(R.id.brand_CarImage)
    private ImageView brand_CarImage;
    @ViewInject(R.id.brandsearch_name)
    private MyEditText brandsearch_name;
    @ViewInject(R.id.brand_carlist)
    private RecyclerView brand_carlist;
    private LinearLayoutManager linearLayoutManager;
    private BrandBusinessAdapter brandBusinessAdapter;
    /**
     * Replaced as a whole by each successful response.
     */
    private List<SidBarItemBean> sidBarEntities = new ArrayList<>();
    /**
     * Stays null until the user first types. TextUtils.isEmpty treats null as empty, so the first
     * load has no name filter.
     */
    private String searname;
    private String sourceType;

    @Override
    protected void initView() {
        headtoolbar_title.setText("车型选择");
        linearLayoutManager = new LinearLayoutManager(context);
        brand_carlist.setLayoutManager(linearLayoutManager);
        brandId = getIntent().getExtras().getString("brandId");
        brandName = getIntent().getExtras().getString("brandName");
        brandPicture = getIntent().getExtras().getString("brandPicture");
        // A brand picture is loaded only for a non-empty URL; otherwise the image view keeps its
        // layout default.
        if (!brandPicture.equals("")) {
            Glide.with(context).load(brandPicture).into(brand_CarImage);
        }
        brand_CarName.setText(brandName);
        // The brand name doubles as the search box hint.
        brandsearch_name.setHint(brandName);
        // The first request starts here because initData is empty.
        getBrandBusinessBy();

    }

    @Override
    protected void initListeners() {
        brandsearch_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searname = s.toString();
                // Only clearing the box triggers a request: it hides the keyboard and reloads the
                // full list. Typing other text waits for the search action.
                if ("".equals(searname)) {
                    HideInput();
                    getBrandBusinessBy();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        brandsearch_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Before any typing searname is null, so this check does not catch it. The
                    // search then reloads the unfiltered list.
                    if ("".equals(searname)) {
                        Toast.makeText(context, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                    } else {
                        getBrandBusinessBy();
                    }
                    // Returning true consumes only the search action; other editor actions keep
                    // their default handling.
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    protected void initData() {

    }

    //车型
    private void getBrandBusinessBy() {
        HashMap<String, Object> map = new HashMap<>();
        // For brandId 12 and search text a b, the URL ends ?brandId=12&name=a%20b. With no search
        // text it ends ?brandId=12.
        JavaHttpBean bean = new JavaHttpBean();
        // a GET sends no body: the typed search text goes in the query
        bean.setUrl(JavaConstant.CAR_CARLIST + "?brandId=" + brandId + (TextUtils.isEmpty(searname) ? "" : "&name=" + Uri.encode(searname)));
        bean.setRequetboby(map);
        loading.show(this);
        new HttpUtil(context).getHttpData(bean, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String json, boolean isSuccess) {
                try {
                    // The dialog is dismissed first in the try and again in the catch, so it
                    // closes on every path.
                    loading.dismiss();
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject jsonObject = new JSONObject(json);
                        int code = jsonObject.optInt("code");
                        if (isSuccess) {
                            if (code == 0) {
                                sidBarEntities = JsonUtils.fromJsonList(jsonObject.getString("data"), SidBarItemBean.class);
                                // The adapter is created on the first successful load. Later loads
                                // reuse it through setNewData, so the list view keeps the same
                                // adapter.
                                if (brandBusinessAdapter == null) {
                                    brandBusinessAdapter = new BrandBusinessAdapter(R.layout.citys_list_item, sidBarEntities);
                                    brand_carlist.setAdapter(brandBusinessAdapter);
                                } else {
                                    brandBusinessAdapter.setNewData(sidBarEntities);
                                }
                            } else {
                                ContentUtil.makeToast(context, jsonObject.optString("message"));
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

    //车型
    class BrandBusinessAdapter extends BaseQuickAdapter<SidBarItemBean> {

        /**
         * Binds each model to a row in the citys_list_item layout.
         */
        public BrandBusinessAdapter(int layoutResId, List<SidBarItemBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final SidBarItemBean item) {
            helper.setText(R.id.tv_lv_item_name, item.getName());
            ImageView imageHeadIcon = helper.getView(R.id.imageHeadIcon);
            if (!item.getImage_url().equals("")) {
                Glide.with(context).load(item.getImage_url()).into(imageHeadIcon);
            } else {
                Glide.clear(imageHeadIcon); // a recycled row keeps no other car's image
            }
            // The whole row container takes the tap, not just the name or image.
            helper.setOnClickListener(R.id.rl_city, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The choice is passed on through static Applications fields rather than
                    // intent extras.
                    Applications.carname = item.getName();
                    Applications.carImageUrl = item.getImage_url();
                    Applications.carId = item.getSid();
                    Intent intent = new Intent(context, CarTypeActivity.class);
                    startActivity(intent);
                }
            });
        }

    }

}
