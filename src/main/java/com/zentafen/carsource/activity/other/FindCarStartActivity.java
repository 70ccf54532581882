/*
 * Builds and submits a car-search request. The user picks a vehicle standard and a configuration
 * from lists fetched on button click and shown in a BtnSelectDialog. The brand and model come back
 * from CarListActivity through onNewIntent, and the user also enters colours, a registration
 * province/city and a deposit choice. Submit validates the fields in a fixed order and posts them.
 * On success it builds a PushCarListBean summary and hands it to ChartUtil with a skill group
 * picked by vehicle standard. The unread count of one fixed chat conversation is read on resume
 * and shown as a badge.
 */
package com.zentafen.carsource.activity.other;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.zentafen.carsource.Applications;
import com.zentafen.carsource.R;
import com.zentafen.carsource.base.BaseActivity;
import com.zentafen.carsource.bean.JavaHttpBean;
import com.zentafen.carsource.bean.ProvinceBean;
import com.zentafen.carsource.bean.PushCarListBean;
import com.zentafen.carsource.bean.SidBarItemBean;
import com.zentafen.carsource.constant.JavaConstant;
import com.zentafen.carsource.custom.BtnSelectDialog;
import com.zentafen.carsource.util.ChartUtil;
import com.zentafen.carsource.util.ContentUtil;
import com.zentafen.carsource.util.HttpUtil;
import com.zentafen.carsource.util.JsonUtils;
import com.zentafen.carsource.util.TextColorChangeUtil;
import com.zentafen.carsource.util.choosecity.ShowCityChoose;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 发起寻车
 */
@ContentView(R.layout.activity_find_car_start)
public class FindCarStartActivity extends BaseActivity {
    /**
     * Dictionary id of the chosen vehicle standard; set only by the standard dialog's confirm and
     * checked first on submit, so null means nothing chosen yet.
     */
    private String dicVehicleStandardDdId;//车规
    /**
     * Set only from onNewIntent extras; a null value blocks submit with the brand/model prompt.
     */
    private String brandId;
    /**
     * A non-null value is required before the configuration list can be fetched; a different id
     * arriving in onNewIntent clears the chosen configuration.
     */
    private String carId;//汽车id
    /**
     * Set by the configuration dialog's confirm and reset to null when the model changes, so
     * submit cannot send a configuration of another model.
     */
    private String carModelId;
    private String carName;//车款
    private String brandName;
    /**
     * Used as the chat skill group after a successful submit, but only for two specific
     * vehicle-standard codes.
     */
    private String brandSkillGroup;
    /**
     * Copied into the success message as its image URL.
     */
    private String carModelUrl;//车款图片
    /**
     * Starts at the code the rb_findCar_selected case sets, so a submit before any radio change
     * sends this code; the success message shows this code as 是 and any other as 否.
     */
    private String dicIsDepositDdId = "SEARCHCAR_DEPOSIT_0000";//是否接受订金
    /**
     * Cache of vehicle standards filled by getCarModelImpl(0); once non-empty, later clicks open
     * the dialog without a request.
     */
    private List<SidBarItemBean> sidBarItemBeanListRules = new ArrayList<>();//存放车规集合
    /**
     * Replaced on every fetch rather than cached, because its content depends on the current
     * carId.
     */
    private List<SidBarItemBean> sidBarItemBeanListModel = new ArrayList<>();//配置集合
    /**
     * Filled only by getProvinceImpl; its contents are only logged.
     */
    private List<ProvinceBean> provinceBeanList;
    @ViewInject(R.id.tv_carRules)  //车规
    private TextView tv_carRules;
    @ViewInject(R.id.tv_carType)  //车型
    private TextView tv_carType;
    @ViewInject(R.id.tv_carDeploy)  //车型配置
    private TextView tv_carDeploy;
    @ViewInject(R.id.tv_carColor)  //外观颜色
    private TextView tv_carColor;
    @ViewInject(R.id.tv_interiorColor)  //内饰颜色
    private TextView tv_interiorColor;
    @ViewInject(R.id.tv_carGuidance)  //指导价格
    private TextView tv_carGuidance;
    @ViewInject(R.id.tv_onTheCard)  //上牌地
    private TextView tv_onTheCard;
    @ViewInject(R.id.tv_isMoney)  //是否收订金
    private TextView tv_isMoney;
    @ViewInject(R.id.headtoolbar_title)
    private TextView headtoolbar_title;
    @ViewInject(R.id.right_drawable) //未读消息
    private TextView right_drawable;
    @ViewInject(R.id.btn_findCar_CarRules)
    private Button btn_findCar_CarRules;//车规
    @ViewInject(R.id.btn_findCar_CarType)
    private Button btn_findCar_CarType;//车型
    @ViewInject(R.id.btn_findCar_CarDeploy)
    private Button btn_findCar_CarDeploy;//车系配置
    @ViewInject(R.id.btn_findCar_CarGuidance)
    private Button btn_findCar_CarGuidance;//指导价格
    @ViewInject(R.id.btn_findCar_onTheCard)
    private Button btn_findCar_onTheCard;//上牌地（省市）
    @ViewInject(R.id.btn_findCar)
    private Button btn_findCar;//发起寻车
    @ViewInject(R.id.edt_findCar_CarColor)
    private EditText edt_findCar_CarColor;//外观颜色
    @ViewInject(R.id.edt_findCar_InteriorColor)
    private EditText edt_findCar_InteriorColor;//内饰颜色
    @ViewInject(R.id.edt_findCar_remark)
    private EditText edt_findCar_remark;//备注
    @ViewInject(R.id.rg_findCar_group)
    private RadioGroup rg_findCar_group;//是否接收订金
    /**
     * Passed to ShowCityChoose with the registration button; getFindCarImpl reads its text as
     * "provinceId,cityId".
     */
    @ViewInject(R.id.tv_register_cityid)
    private TextView tv_register_cityid;
    @ViewInject(R.id.Lin_reback)
    private LinearLayout Lin_reback;//回复按钮
    @ViewInject(R.id.right_btn_onbg_reback)
    private TextView right_btn_onbg_reback;//回复文字
    /**
     * Unread message count of the fixed conversation; stays 0 unless the chat client reported a
     * prior login in onResume.
     */
    private int count = 0;
    @Override
    protected void initView() {
        headtoolbar_title.setText("发起寻车");
        right_btn_onbg_reback.setText("回复");
        TextColorChangeUtil.firstTxtChange(context,tv_carRules);
        TextColorChangeUtil.firstTxtChange(context,tv_carType);
        TextColorChangeUtil.firstTxtChange(context,tv_carDeploy);
        TextColorChangeUtil.firstTxtChange(context,tv_carColor);
        TextColorChangeUtil.firstTxtChange(context,tv_interiorColor);
        TextColorChangeUtil.firstTxtChange(context,tv_carGuidance);
        TextColorChangeUtil.firstTxtChange(context,tv_onTheCard);
        TextColorChangeUtil.firstTxtChange(context,tv_isMoney);
    }

    @Override
    protected void initData() {
        // Badge rule shared with onResume: shown with the number when count > 0, hidden otherwise,
        // using whatever count holds at this point.
        if (count > 0) {
            right_drawable.setVisibility(View.VISIBLE);
            right_drawable.setText(count + "");
        } else {
            right_drawable.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The unread count is only queried after a prior chat login; otherwise count and the badge
        // keep their previous state.
        if (ChatClient.getInstance().isLoggedInBefore()) {
            count = ChatClient.getInstance().chatManager().getConversation("kefuchannelimid_388395").unreadMessagesCount();
            if (count > 0) {
                right_drawable.setVisibility(View.VISIBLE);
                right_drawable.setText(count + "");
            } else {
                right_drawable.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void initListeners() {
        //回复未读消息
        Lin_reback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs into chat with the stored account and password and clears the skill group
                // and message type, so chat opens without a car card. It then marks the fixed
                // conversation read; the badge is refreshed on the next onResume.
                ChartUtil.setLoginMessage(context, Applications.sharedPreferencesUtils.getString(JavaConstant.HX_ACCOUNT, ""), Applications.sharedPreferencesUtils.getString(JavaConstant.HX_PASSWORD, ""), true);
                ChartUtil.setSkillGroup("");
                ChartUtil.setMessageType(null);
                ChartUtil.getInstance();
                ChatClient.getInstance().chatManager().getConversation("kefuchannelimid_388395").markAllMessagesAsRead();
            }
        });
        //选取车规
        btn_findCar_CarRules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Standards are fetched once and reused; if the server returned an empty list,
                // every click fetches again.
                if (sidBarItemBeanListRules.size() != 0) {
                    showDialog(sidBarItemBeanListRules, btn_findCar_CarRules, 0);
                } else {
                    getCarModelImpl(0);
                }
            }
        });
        //选取车型
        btn_findCar_CarType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection comes back through onNewIntent, which Android calls only when a
                // new intent is delivered to this existing instance.
                startActivity(new Intent(context, CarListActivity.class));
            }
        });
        //根据车系id选取配置
        btn_findCar_CarDeploy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The configuration list depends on the chosen model, so it is fetched on every
                // click with the current carId.
                if (carId != null) {
                    getCarModelImpl(1);
                } else {
                    toastCommom.ToastShow(context, "请选择品牌车型");
                }
            }
        });
        //选择上牌地（省市）
        btn_findCar_onTheCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "province_city" holds the cached province/city JSON; when it is empty,
                // getProvinceImpl fetches it and then opens the popup itself.
                if (Applications.sharedPreferencesUtils.getString("province_city").equals("")) {
                    getProvinceImpl();
                } else {
                    ShowCityChoose.selectionCityPOP(R.layout.select_city_pop_main_layout, context, btn_findCar_onTheCard, tv_register_cityid);
                    ShowCityChoose.showSelectionCityPOP(btn_findCar_onTheCard);
                }
            }
        });
        //是否有订金
        rg_findCar_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // Only these two radio ids change the code; any other id leaves the previous
                // value.
                switch (id) {
                    //有订金
                    case R.id.rb_findCar_selected:
                        dicIsDepositDdId = "SEARCHCAR_DEPOSIT_0000";
                        break;
                    //没有订金
                    case R.id.rb_findCar_unselected:
                        dicIsDepositDdId = "SEARCHCAR_DEPOSIT_0001";
                        break;
                }
            }
        });
        //发起寻车
        btn_findCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in this order and only the first failure is reported. Empty colour
                // fields are filled with 无要求 and no request is sent, so the user must tap again;
                // e.g. both empty gives both 无要求, and the next tap passes the colour checks.
                if (dicVehicleStandardDdId == null) {
                    toastCommom.ToastShow(context, "请选择车规");
                } else if (brandId == null) {
                    toastCommom.ToastShow(context, "请选择品牌车型");
                } else if (carModelId == null) {
                    toastCommom.ToastShow(context, "请选择配置");
                } else if ("".equals(edt_findCar_CarColor.getText().toString()) && "".equals(edt_findCar_InteriorColor.getText().toString())) {
                    toastCommom.ToastShow(context, "请填写外观/内饰颜色，或“无要求”");
                    edt_findCar_CarColor.setText("无要求");
                    edt_findCar_InteriorColor.setText("无要求");

                } else if ("".equals(edt_findCar_CarColor.getText().toString())) {
                    toastCommom.ToastShow(context, "请填写外观/内饰颜色，或“无要求”");
                    edt_findCar_CarColor.setText("无要求");
                } else if ("".equals(edt_findCar_InteriorColor.getText().toString())) {
                    toastCommom.ToastShow(context, "请填写外观/内饰颜色，或“无要求”");
                    edt_findCar_InteriorColor.setText("无要求");
                } else if (btn_findCar_onTheCard.getText().toString().equals("")) {
                    toastCommom.ToastShow(context, "请选择上牌地");
                } else {
                    getFindCarImpl();
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // All values are read from the extras CarListActivity sends; carId is compared before it
        // is overwritten, so the change test uses the old value.
        brandId = intent.getExtras().getString("brandId");//品牌id
        brandName = intent.getExtras().getString("brandName");//品牌
        // TextUtils.equals treats two nulls as equal, so the first selection (null to an id)
        // counts as a change and clears the empty configuration and price.
        if (!TextUtils.equals(carId, intent.getExtras().getString("carId"))) {
            //换了车型：之前选的配置和指导价不属于它
            carModelId = null;
            btn_findCar_CarDeploy.setText("");
            btn_findCar_CarGuidance.setText("");
        }
        carId = intent.getExtras().getString("carId");//车型id
        carName = intent.getExtras().getString("carName");//车型
        carModelUrl = intent.getExtras().getString("carImage");
        // The button shows only the model name; brand and image are kept in fields for the request
        // and the success message.
        btn_findCar_CarType.setText(carName);
        brandSkillGroup = intent.getExtras().getString("brandSkillGroup");
    }

    /**
     * 获取车规是或者车系配置
     *
     * @param type 0->车规  1->车系配置
     */
    private void getCarModelImpl(final int type) {
        // Both lookups are GETs with an empty body map; the parameters travel in the URL.
        HashMap<String, Object> hashMap = new HashMap<>();
        JavaHttpBean javaHttpBean = new JavaHttpBean();
        // Type 0 loads the vehicle-standard dictionary; any other type loads the configurations of
        // the current carId.
        if (type == 0) {
            javaHttpBean.setUrl("http://203.0.113.1/mcb-app-api/datadictcode/getDatadictcodeListByTypeCode?typecode=SEARCHCAR_VEHICLESTANDARD");
        } else {
            javaHttpBean.setUrl("http://203.0.113.1/mcb-app-api/carmodel/getModelListByCarId?carId=" + carId);
        }
        javaHttpBean.setRequetboby(hashMap);
        new HttpUtil(context).getHttpData(javaHttpBean, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String s, boolean isSuccess) {
                try {
                    // An empty response or isSuccess false is ignored silently; a non-zero code
                    // shows the server message; a JSON or parsing exception shows the
                    // network-error toast.
                    if (!TextUtils.isEmpty(s)) {
                        JSONObject object = new JSONObject(s);
                        final int code = object.optInt("code");
                        if (isSuccess) {
                            if (code == 0) {
                                if (type == 0) {
                                    // Cleared before refilling so a refetch does not duplicate
                                    // entries.
                                    sidBarItemBeanListRules.clear();
                                    List<SidBarItemBean> list = JsonUtils.fromJsonList(object.getString("data"), SidBarItemBean.class);
                                    for (SidBarItemBean sidBarItemBean : list) {
                                        // Each standard item has its sid copied from its voucherid
                                        // before caching; configuration items are kept as parsed.
                                        sidBarItemBean.setSid(sidBarItemBean.getVoucherid());
                                        sidBarItemBeanListRules.add(sidBarItemBean);
                                    }
                                    showDialog(sidBarItemBeanListRules, btn_findCar_CarRules, type);
                                } else {
                                    // The configuration list is replaced wholesale and not cached,
                                    // so the next click fetches again.
                                    sidBarItemBeanListModel = JsonUtils.fromJsonList(object.getString("data"), SidBarItemBean.class);
                                    showDialog(sidBarItemBeanListModel, btn_findCar_CarDeploy, type);
                                }
                            } else {
                                ContentUtil.makeToast(context, object.optString("message"));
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

    /**
     * 展示车规or配置（dialog）
     *
     * @param sidBarItemBeanListRules 车规或配置列表
     * @param button                  Button
     * @param type                    type
     */
    private void showDialog(final List<SidBarItemBean> sidBarItemBeanListRules, final Button button, final int type) {
        // The list parameter shadows the field of the same name and can be either list. On confirm
        // the voucher name goes onto the button and the voucher id into the field picked by type;
        // type 1 also puts carPrice on the guidance button, which submit sends as the price.
        new BtnSelectDialog(context, sidBarItemBeanListRules, new BtnSelectDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm, String voucherName, String voucherId, String carPrice, String other) {
                // Without confirm nothing is written and the dialog is not dismissed here, so
                // earlier choices stay.
                if (confirm) {
                    button.setText(voucherName);
                    if (type == 0) {
                        dicVehicleStandardDdId = voucherId;//车规
                    } else {
                        carModelId = voucherId;//配置id
                        btn_findCar_CarGuidance.setText(carPrice);//指导价格
                    }
                    dialog.dismiss();
                }

            }
        }).show();
    }

    /**
     * 获取省和市区的方法
     */
    private void getProvinceImpl() {
        // The loading indicator is shown here and dismissed first in the callback, whatever the
        // outcome.
        loading.show(context);
        HashMap<String, Object> hashMap = new HashMap<>();
        JavaHttpBean javaHttpBean = new JavaHttpBean();
        javaHttpBean.setUrl("http://203.0.113.1/mcb-app-api/city/getProvinceOrCity");
        javaHttpBean.setRequetboby(hashMap);
        new HttpUtil(context).getHttpData(javaHttpBean, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String s, boolean isSuccess) {
                loading.dismiss();
                try {
                    if (!TextUtils.isEmpty(s)) {
                        JSONObject object = new JSONObject(s);
                        final int code = object.optInt("code");
                        if (isSuccess) {
                            if (code == 0) {
                                // The province-to-cities map is built only for the log lines
                                // below.
                                provinceBeanList = JsonUtils.fromJsonList(object.optString("data"), ProvinceBean.class);
                                HashMap<String, Object> map = new HashMap<>();
                                for (ProvinceBean provinceBean : provinceBeanList) {
                                    map.put(provinceBean.getProvinceName(), provinceBean.getCitys());
                                }
                                Log.e(TAG, "省:" + provinceBeanList.toString());
                                Log.e(TAG, "市:" + map.toString());
                                // The raw response string is stored, not the parsed list; a
                                // non-empty value makes later clicks skip this request. commit
                                // persists it.
                                Applications.sharedPreferencesUtils.putString("province_city", s);
                                Applications.sharedPreferencesUtils.commit();
                                // Opens the popup only after caching, with the same arguments as
                                // the cached branch in the listener.
                                ShowCityChoose.selectionCityPOP(R.layout.select_city_pop_main_layout, context, btn_findCar_onTheCard, tv_register_cityid);
                                ShowCityChoose.showSelectionCityPOP(btn_findCar_onTheCard);
                            } else {
                                ContentUtil.makeToast(context, object.optString("message"));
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

    /**
     * 发起寻车接口
     */
    private void getFindCarImpl() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("brandId", brandId);
        hashMap.put("carId", carId);
        hashMap.put("carModelId", carModelId);
        hashMap.put("dicVehicleStandardDdId", dicVehicleStandardDdId);
        hashMap.put("exteriorColor", edt_findCar_CarColor.getText().toString());//外观颜色
        hashMap.put("interior_color", edt_findCar_InteriorColor.getText().toString());//内饰颜色
        // The price is the guidance button text, set only from the configuration dialog's carPrice
        // and cleared when the model changes.
        hashMap.put("price", btn_findCar_CarGuidance.getText().toString());//指导价格
        // Split on a comma, e.g. "10,101" gives provinceId "10" and cityId "101"; when the text is
        // empty, neither key is sent.
        if (!TextUtils.isEmpty(tv_register_cityid.getText().toString())) {
            String[] city = tv_register_cityid.getText().toString().split(",");
            hashMap.put("provinceId", city[0]);
            hashMap.put("cityId", city[1]);
        }
        hashMap.put("dicIsDepositDdId", dicIsDepositDdId);//是否收订金
        hashMap.put("remark", edt_findCar_remark.getText().toString());
        // Every request from this screen sends the same search-type code.
        hashMap.put("dicSearchcarTypeDdId", "SEARCHCAR_TYPE_0002");

        final JavaHttpBean javaHttpBean = new JavaHttpBean();
        javaHttpBean.setUrl("http://203.0.113.1/mcb-app-api/searchcar/insertSearchcar");
        // The user id comes from shared preferences, not from the request body.
        javaHttpBean.setUserId(Applications.sharedPreferencesUtils.getString(JavaConstant.UserId));
        javaHttpBean.setRequetboby(hashMap);
        new HttpUtil(context).postHttpData(javaHttpBean, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String s, boolean isSuccess) {
                // Dismisses the shared loading indicator on every response, before parsing.
                loading.dismiss();
                try {
                    if (!TextUtils.isEmpty(s)) {
                        JSONObject object = new JSONObject(s);
                        int code = object.optInt("code");
                        if (isSuccess) {
                            if (code == 0) {
                                final PushCarListBean message = new PushCarListBean();
                                // Title example: brand A, model B, configuration C gives "[精准反馈]
                                // A、B、C".
                                message.setAll_name("[精准反馈] " + brandName + "、" + carName + "、" + btn_findCar_CarDeploy.getText().toString());
                                // Each non-empty colour is followed by 、. Validation guarantees
                                // both are filled, so 红 and 黑 give "红、黑、".
                                String messageColor = (edt_findCar_CarColor.getText().toString().equals("") ? "" : edt_findCar_CarColor.getText().toString() + "、") + (edt_findCar_InteriorColor.getText().toString().equals("") ? "" : edt_findCar_InteriorColor.getText().toString() + "、");
                                String messageIsMoney = "SEARCHCAR_DEPOSIT_0000".equals(dicIsDepositDdId) ? "是" : "否";
                                // Remark order: standard, colours, price, registration place,
                                // deposit 是/否, then the free-text remark, each separated by 、.
                                message.setRemark(btn_findCar_CarRules.getText().toString() + "、" + messageColor + btn_findCar_CarGuidance.getText().toString() + "、" + btn_findCar_onTheCard.getText().toString() + "、是否收订金:"+messageIsMoney+"、" + edt_findCar_remark.getText().toString());
                                message.setShow_image_url(carModelUrl);
                                // dicVehicleStandardDdId is non-null here because submit
                                // validation checked it. These two codes route the chat to the
                                // brand skill group from the intent; any other code uses the fixed
                                // 平行进口技能组. Both branches log in, set the group and message, then
                                // call getInstance.
                                if (dicVehicleStandardDdId.equals("SEARCHCAR_VEHICLESTANDARD_0000") || dicVehicleStandardDdId.equals("SEARCHCAR_VEHICLESTANDARD_0006")) {
                                    ChartUtil.setLoginMessage(context, Applications.sharedPreferencesUtils.getString(JavaConstant.HX_ACCOUNT, ""), Applications.sharedPreferencesUtils.getString(JavaConstant.HX_PASSWORD, ""), true);
                                    message.setSkill_group_dd_name(brandSkillGroup);
                                    ChartUtil.setSkillGroup(message.getSkill_group_dd_name());
                                    ChartUtil.setMessageType(message);
                                    ChartUtil.getInstance();
                                } else {
                                    ChartUtil.setLoginMessage(context, Applications.sharedPreferencesUtils.getString(JavaConstant.HX_ACCOUNT, ""), Applications.sharedPreferencesUtils.getString(JavaConstant.HX_PASSWORD, ""), true);
                                    message.setSkill_group_dd_name("平行进口技能组");
                                    ChartUtil.setSkillGroup(message.getSkill_group_dd_name());
                                    ChartUtil.setMessageType(message);
                                    ChartUtil.getInstance();
                                }

                            } else {
                                ContentUtil.makeToast(context, object.optString("message"));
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
}
