/*
 * Shows a find-car request form whose vehicle details (standard, brand and model, configuration,
 * guide price, province and city) come from static fields on Applications, while the user types
 * exterior and interior colours and a remark and picks a deposit option. The submit button checks
 * that both colour fields are filled, then posts everything to CAR_FINDCAR. On a code-0 reply it
 * builds a PushCarListBean summary and hands it to ChartUtil with a skill group chosen by the
 * vehicle standard id. dicIsDepositDdId is written by the radio listener and read at submit time,
 * and dicVehicleStandardDdId is copied in initView and read in the reply callback. onResume
 * refreshes an unread-message badge.
 */
package com.zentafen.carsource.activity.other;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.zentafen.carsource.Applications;
import com.zentafen.carsource.R;
import com.zentafen.carsource.activity.main.HomePageActivity;
import com.zentafen.carsource.base.BaseActivity;
import com.zentafen.carsource.bean.JavaHttpBean;
import com.zentafen.carsource.bean.PushCarListBean;
import com.zentafen.carsource.constant.JavaConstant;
import com.zentafen.carsource.custom.CommomDialog;
import com.zentafen.carsource.util.ChartUtil;
import com.zentafen.carsource.util.ContentUtil;
import com.zentafen.carsource.util.HttpUtil;
import com.zentafen.carsource.util.TextColorChangeUtil;

import java.util.HashMap;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 文件描述：发起寻车
 */
@ContentView(R.layout.activity_find_car_start2)
public class FindCarStartActivity2 extends BaseActivity{
    @ViewInject(R.id.headtoolbar_title) private TextView headtoolbar_title;
    @ViewInject(R.id.right_btn_onbg_reback) private TextView right_btn_onbg_reback;
    @ViewInject(R.id.Lin_reback) private LinearLayout Lin_reback;

    @ViewInject(R.id.rg_findCar_group) private RadioGroup rg_findCar_group;

    @ViewInject(R.id.edt_findCar_CarColor) private EditText edt_findCar_CarColor;
    @ViewInject(R.id.edt_findCar_InteriorColor) private EditText edt_findCar_InteriorColor;
    @ViewInject(R.id.edt_findCar_remark) private EditText edt_findCar_remark;
    @ViewInject(R.id.btn_findCar) private Button btn_findCar;
    /**
     * The default is the same value the rb_findCar_selected branch sets, so a submit without any
     * change to the radio group sends the paid-deposit id.
     */
    private String dicIsDepositDdId="SEARCHCAR_DEPOSIT_0000";//是否缴纳订金(0:是，1：否)
    @ViewInject(R.id.right_drawable)        private TextView right_drawable;//未读数
    private int count = 0;
    /**
     * Copied from Applications in initView and compared in the reply callback against two standard
     * ids to pick the skill group; if it is null there, the equals call throws and the catch shows
     * the network-error toast.
     */
    private String dicVehicleStandardDdId;

    @ViewInject(R.id.tv_carRules) private TextView tv_carRules;
    @ViewInject(R.id.btn_findCar_CarRules) private Button btn_findCar_CarRules;//车型规格

    @ViewInject(R.id.tv_carType) private TextView tv_carType;
    @ViewInject(R.id.btn_findCar_CarType) private Button btn_findCar_CarType;//车款

    @ViewInject(R.id.tv_carDeploy) private TextView tv_carDeploy;
    @ViewInject(R.id.btn_findCar_CarDeploy) private Button btn_findCar_CarDeploy;//配置

    @ViewInject(R.id.tv_carGuidance) private TextView tv_carGuidance;
    @ViewInject(R.id.btn_findCar_CarGuidance) private Button btn_findCar_CarGuidance;//指导价

    @ViewInject(R.id.tv_onTheCard) private TextView tv_onTheCard;
    @ViewInject(R.id.btn_findCar_onTheCard) private Button btn_findCar_onTheCard;//上牌地

    @ViewInject(R.id.tv_isMoney) private TextView tv_isMoney;
    @ViewInject(R.id.tv_carColor) private TextView tv_carColor;
    @ViewInject(R.id.tv_interiorColor) private TextView tv_interiorColor;
    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        headtoolbar_title.setText("发起寻车");
        right_btn_onbg_reback.setText("首页");

        edt_findCar_CarColor.setFocusable(true);
        edt_findCar_CarColor.setFocusableInTouchMode(true);
        edt_findCar_CarColor.requestFocus();

        TextColorChangeUtil.firstTxtChange(context,tv_carColor);
        TextColorChangeUtil.firstTxtChange(context,tv_interiorColor);
        TextColorChangeUtil.firstTxtChange(context,tv_isMoney);

        // Only this local copy is read by the reply callback; the request body reads
        // Applications.dicVehicleStandardDdId again directly.
        dicVehicleStandardDdId = Applications.dicVehicleStandardDdId;
        btn_findCar_CarRules.setText(Applications.dicVehicleStandardDd);

        // Brand and car name are joined with no separator, and by Java string rules a null part
        // shows as the text "null".
        btn_findCar_CarType.setText(Applications.brandName+Applications.carname);
        btn_findCar_CarDeploy.setText(Applications.carModel);

        btn_findCar_CarGuidance.setText(Applications.price);
        // For example, province "A" and city "B" display as "A/B".
        btn_findCar_onTheCard.setText(Applications.province+"/"+Applications.city);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The unread count is read only after ChatClient reports an earlier login; otherwise the
        // badge keeps whatever state it had.
        if(ChatClient.getInstance().isLoggedInBefore()){
            //客服会话的未读消息数
            int unreadMsgCount  = ChatClient.getInstance().chatManager().getConversation("kefuchannelimid_388395").unreadMessagesCount();
            count = unreadMsgCount;
            // A count of 3 shows the badge with "3"; zero or less hides it entirely.
            if (unreadMsgCount>0){
                right_drawable.setVisibility(View.VISIBLE);
                right_drawable.setText(unreadMsgCount+"");
            }else {
                right_drawable.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected void initListeners() {
        Lin_reback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog callback acts only when confirm is true, and it sets
                // Applications.isHomePage before starting HomePageActivity.
                CommomDialog dialog = new CommomDialog(FindCarStartActivity2.this, true, "您确定要返回首页吗？", new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm){
                            Intent intent = new Intent(FindCarStartActivity2.this, HomePageActivity.class);
                            Applications.isHomePage = true;
                            startActivity(intent);
                        }
                    }
                }).setNegativeButton("继续寻车").setPositiveButton("返回首页");
                dialog.show();
            }
        });

        rg_findCar_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id leaves dicIsDepositDdId unchanged.
                switch (checkedId) {
                    case R.id.rb_findCar_selected://已缴纳订金
                        dicIsDepositDdId="SEARCHCAR_DEPOSIT_0000";
                        break;
                    case R.id.rb_findCar_unselected://未缴纳订金
                        dicIsDepositDdId="SEARCHCAR_DEPOSIT_0001";
                        break;
                }
            }
        });

        btn_findCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exactly empty string is rejected, so whitespace-only input passes; both
                // colours are required, the remark is not, and either missing colour gives the
                // same toast.
                if ("".equals(edt_findCar_CarColor.getText().toString())){
                    toastCommom.ToastShow(context,"请填写外观/内饰颜色，或“无要求”");
                }else if ("".equals(edt_findCar_InteriorColor.getText().toString())){
                    toastCommom.ToastShow(context,"请填写外观/内饰颜色，或“无要求”");
                }else {
                    getFindCarImpl();
                }
            }
        });
    }
    /*********
     * 发起寻车接口
     *********/
    private void getFindCarImpl() {
        // Shown here and dismissed first thing in the reply callback, whatever the outcome.
        loading.show(context);
        HashMap<String, Object> rmap = new HashMap<>();
        rmap.put("brandId",Applications.brandId);
        rmap.put("carId", Applications.carId);
        rmap.put("carModelId", Applications.carModelId);
        rmap.put("dicVehicleStandardDdId",Applications.dicVehicleStandardDdId);
        rmap.put("exteriorColor", edt_findCar_CarColor.getText().toString());
        rmap.put("interior_color", edt_findCar_InteriorColor.getText().toString());
        rmap.put("price", Applications.price);
        rmap.put("provinceId", Applications.provinceId);
        rmap.put("cityId", Applications.cityId);
        rmap.put("dicIsDepositDdId", dicIsDepositDdId);
        rmap.put("remark", edt_findCar_remark.getText().toString());
        // This form always sends this fixed type id, while MessageDetailsActivity sends
        // SEARCHCAR_TYPE_0001 to the same endpoint.
        rmap.put("dicSearchcarTypeDdId", "SEARCHCAR_TYPE_0002");// 普通发起寻车
        JavaHttpBean bean = new JavaHttpBean();
        bean.setUrl(JavaConstant.CAR_FINDCAR);
        // The user id comes from shared preferences, not from the request map.
        bean.setUserId(Applications.sharedPreferencesUtils.getString(JavaConstant.UserId));
        bean.setRequetboby(rmap);
        new HttpUtil(context).postHttpData(bean, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String s, boolean isSuccess) {
                loading.dismiss();
                try {
                    // An empty reply, or one with isSuccess false, only dismisses the loading view
                    // and shows nothing.
                    if (!TextUtils.isEmpty(s)) {
                        JSONObject jsonObject = new JSONObject(s);
                        String message = jsonObject.optString("message");
                        int code = jsonObject.optInt("code");
                        if (isSuccess) {
                            if (code == 0) {//成功
                                PushCarListBean pushCarListBean = new PushCarListBean();
                                // With brand "X", car "Y" and model "Z" this gives "[精准反馈] X、Y、Z".
                                pushCarListBean.setAll_name("[精准反馈] "+Applications.brandName + "、" + Applications.carname + "、" + Applications.carModel);
                                // Because submit already rejected empty colours, each part is
                                // normally the text followed by "、". The fields are read again
                                // here, so edits made while the request was running are what get
                                // used.
                                String str1 = edt_findCar_CarColor.getText().toString().equals("")?"":
                                edt_findCar_CarColor.getText().toString() + "、";
                                String str2 = edt_findCar_InteriorColor.getText().toString().equals("")?"":
                                edt_findCar_InteriorColor.getText().toString() + "、";

                                String str0 = "SEARCHCAR_DEPOSIT_0000".equals(dicIsDepositDdId)?"是":"否";
                                // With standard "S", colours "red" and "black", price "30",
                                // province "P", city "C", deposit id 0000 and an empty remark, the
                                // result is "S、red、black、30、PC、是否收订金:是、".
                                pushCarListBean.setRemark(Applications.dicVehicleStandardDd+ "、" +str1+str2+
                                        Applications.price + "、" +Applications.province+Applications.city+
                                        "、是否收订金:"+str0 +"、"+
                                        edt_findCar_remark.getText().toString());//备注
                                pushCarListBean.setShow_image_url(Applications.carImageUrl);

                                // The two standard ids use Applications.brandSkillGroup, and any
                                // other id uses the fixed group name. Both branches call ChartUtil
                                // in the same order: login details from preferences (empty-string
                                // defaults), then skill group, then message type, then
                                // getInstance.
                                if (dicVehicleStandardDdId.equals("SEARCHCAR_VEHICLESTANDARD_0000") || dicVehicleStandardDdId.equals("SEARCHCAR_VEHICLESTANDARD_0006")){
                                    //判断是否登录华信
                                    ChartUtil.setLoginMessage(context,Applications.sharedPreferencesUtils.getString(JavaConstant.HX_ACCOUNT,""),Applications.sharedPreferencesUtils.getString(JavaConstant.HX_PASSWORD,""), true);
                                    pushCarListBean.setSkill_group_dd_name(Applications.brandSkillGroup);
                                    ChartUtil.setSkillGroup(pushCarListBean.getSkill_group_dd_name());
                                    ChartUtil.setMessageType(pushCarListBean);
                                    ChartUtil.getInstance();
                                }else {
                                    ChartUtil.setLoginMessage(context,Applications.sharedPreferencesUtils.getString(JavaConstant.HX_ACCOUNT,""),Applications.sharedPreferencesUtils.getString(JavaConstant.HX_PASSWORD,""), true);
                                    pushCarListBean.setSkill_group_dd_name("平行进口技能组");
                                    ChartUtil.setSkillGroup(pushCarListBean.getSkill_group_dd_name());
                                    ChartUtil.setMessageType(pushCarListBean);
                                    ChartUtil.getInstance();
                                }
                            } else {
                                // A non-zero code shows the server's message text.
                                ContentUtil.makeToast(context, message);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception, including a reply that is not valid JSON, ends in the generic
                    // network-error toast.
                    ContentUtil.makeToast(context, getResources().getString(R.string.newWork_error));
                    e.printStackTrace();
                }
            }
        });
    }
}
