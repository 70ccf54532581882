/*
 * Loads one pushed message by the id and pushId extras, shows its title, time and text, and lets a
 * long press on the text copy it through a small popup. pushListBean is empty until the GET reply
 * arrives, and until then the contact button only asks the user to wait. On the first contact
 * press it also posts a promotion find-car request and hands a PushCarListBean built from the
 * message to ChartUtil. Later presses pass ChartUtil an empty skill group and a null message type,
 * then mark the customer-service conversation read. The postion field tells the first press from
 * later ones.
 */
package com.zentafen.carsource.activity.other;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.zentafen.carsource.Applications;
import com.zentafen.carsource.R;
import com.zentafen.carsource.base.BaseActivity;
import com.zentafen.carsource.bean.JavaHttpBean;
import com.zentafen.carsource.bean.PushCarListBean;
import com.zentafen.carsource.bean.PushListBean;
import com.zentafen.carsource.constant.JavaConstant;
import com.zentafen.carsource.custom.ToastCommom;
import com.zentafen.carsource.util.ChartUtil;
import com.zentafen.carsource.util.ContentUtil;
import com.zentafen.carsource.util.GetLoginBeanUtil;
import com.zentafen.carsource.util.HttpUtil;
import com.zentafen.carsource.util.JsonUtils;
import com.zentafen.carsource.util.push.BroadcastUtils;

import java.util.HashMap;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 文件描述：消息详情
 */
@ContentView(R.layout.activity_message_details)
public class MessageDetailsActivity extends BaseActivity {
    @ViewInject(R.id.headtoolbar_title)    private TextView headtoolbar_title;
    @ViewInject(R.id.tv_message_time)    private TextView tv_message_time;
    @ViewInject(R.id.tv_message_content)    private TextView tv_message_content;
    @ViewInject(R.id.btn_message_contact)    private Button btn_message_contact;
    private String messageiD;
    private String pushId;
    private PushListBean pushListBean;

    @Override
    protected void initData() {
        // getExtras() must return a bundle. A missing "id" or "pushId" string stays null and
        // appears as "null" in the request URL.
        messageiD = getIntent().getExtras().getString("id");
        pushId = getIntent().getExtras().getString("pushId");
        // The request runs asynchronously, and the views and pushListBean are filled only in its
        // callback.
        getMessageDetailsImpl();
        copyText();
    }

    private void copyText(){
        tv_message_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                View contentView = LayoutInflater.from(MessageDetailsActivity.this).inflate(R.layout.pop_copy, null);
                View tv_copy= contentView.findViewById(R.id.copy);
                // Passing true makes the popup focusable. The background drawable set below lets
                // it close on an outside touch.
                final PopupWindow mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                tv_copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //获取剪贴板管理器
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies the text currently shown, that is, the message remark set in the
                        // details callback.
                        cm.setText(tv_message_content.getText());
                        mPopWindow.dismiss();
                        ToastCommom.showToast("已经复制到粘贴板");
                    }
                });
                mPopWindow.setBackgroundDrawable(new BitmapDrawable());
                // Passing 0 for both specs means UNSPECIFIED, so the measured size is the layout's
                // natural wrap-content size.
                contentView.measure(0, 0);// 很重要，不然宽高为0
                int popupWidth = contentView.getMeasuredWidth();
                int popupHeight = contentView.getMeasuredHeight();
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                // Centres the popup over the text and lifts it by two thirds of its height. For a
                // view at x=100 and width 200 and a popup 80 by 60, x = 100 + 100 - 40 = 160 and y
                // = view top - 40.
                mPopWindow.showAtLocation(v, Gravity.NO_GRAVITY, (location[0] + v.getWidth() / 2) - popupWidth / 2, location[1] - popupHeight * 2 / 3);
                // Returning false reports the long click as not consumed.
                return false;
            }
        });
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListeners() {
        btn_message_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转华信客服
                if (pushListBean != null){
                    // postion is set to 1 before the request, so a repeated tap takes the
                    // read-message branch.
                    if (postion == 0){
                        postion = 1;
                        getFindCarImpl();
                        PushCarListBean pushCarListBean = new PushCarListBean();
                        pushCarListBean.setAll_name("[促销反馈] "+pushListBean.getCar_brand_name());
                        // Unlike the form in FindCarStartActivity2, the price is explicitly null
                        // here, and the summary is the brand name plus the message remark.
                        pushCarListBean.setPrice(null);
                        pushCarListBean.setRemark(pushListBean.getMsg_remark());
                        pushCarListBean.setShow_image_url(pushListBean.getImage_url());
                        // For these two ids the skill group comes from the message bean; any other
                        // id uses the fixed group name. The ChartUtil calls follow the same order
                        // as in FindCarStartActivity2.
                        if (pushListBean.getMsg_diccar_dd_id().equals("PUSHMSG_DICCAR_0000")||pushListBean.getMsg_diccar_dd_id().equals("SEARCHCAR_VEHICLESTANDARD_0006")){
                            //判断是否登录华信
                            ChartUtil.setLoginMessage(context,Applications.sharedPreferencesUtils.getString(JavaConstant.HX_ACCOUNT,""),Applications.sharedPreferencesUtils.getString(JavaConstant.HX_PASSWORD,""), true);
                            pushCarListBean.setSkill_group_dd_name(pushListBean.getSkill_group_dd_name());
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
                    }else {//已读消息
                        // Later presses open ChartUtil with an empty skill group and no message
                        // type, then mark every message in that fixed conversation id as read.
                        ChartUtil.setLoginMessage(context,Applications.sharedPreferencesUtils.getString(JavaConstant.HX_ACCOUNT,""),Applications.sharedPreferencesUtils.getString(JavaConstant.HX_PASSWORD,""), true);
                        ChartUtil.setSkillGroup("");
                        ChartUtil.setMessageType(null);
                        ChartUtil.getInstance();
                        ChatClient.getInstance().chatManager().getConversation("kefuchannelimid_388395").markAllMessagesAsRead();
                    }
                }else {
                    toastCommom.ToastShow(context,"请稍后");
                }
            }
        });
    }
    /**
     * Starts at 0 and is set only in the contact handler, so only the first press per activity
     * instance sends the promotion request.
     */
    private int postion = 0;
    /*********
     * 发起寻车接口
     *********/
    private void getFindCarImpl() {
        HashMap<String, Object> rmap = new HashMap<>();
        rmap.put("brandId",pushListBean.getCar_brand_id());
        // The promotion type id goes with the brand and the push record's sid, with no colours,
        // price or region.
        rmap.put("dicSearchcarTypeDdId", "SEARCHCAR_TYPE_0001");// 促销发起寻车
        rmap.put("pushInfoId",pushListBean.getSid());
        JavaHttpBean bean = new JavaHttpBean();
        bean.setUrl(JavaConstant.CAR_FINDCAR);
        bean.setUserId(Applications.sharedPreferencesUtils.getString(JavaConstant.UserId));
        bean.setRequetboby(rmap);
        new HttpUtil(context).postHttpData(bean, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String s, boolean isSuccess) {
                loading.dismiss();
                try {
                    if (!TextUtils.isEmpty(s)) {
                        JSONObject jsonObject = new JSONObject(s);
                        String message = jsonObject.optString("message");
                        int code = jsonObject.optInt("code");
                        // A success is silent here, and only a non-zero code with isSuccess true
                        // shows the server message.
                        if (isSuccess && code != 0) {
                            ContentUtil.makeToast(context, message);
                        }
                    }
                } catch (Exception e) {
                    ContentUtil.makeToast(context, getResources().getString(R.string.newWork_error));
                    e.printStackTrace();
                }
            }
        });
    }

    private void getMessageDetailsImpl() {
        HashMap<String, Object> rmap = new HashMap<>();
        JavaHttpBean bean = new JavaHttpBean();

        // Parameters travel in the query string with an empty body. With id "5", pushId "9" and
        // user id "u1", the suffix is "?id=5&pushId=9&userId=u1".
        bean.setUrl(JavaConstant.CAR_PUSHDETAILS + "?id="+messageiD+"&pushId="+pushId+"&userId="+GetLoginBeanUtil.getInstance().getId());
        bean.setRequetboby(rmap);
        new HttpUtil(context).getHttpData(bean, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String s, boolean isSuccess) {
                try {
                    if (!TextUtils.isEmpty(s)) {
                        JSONObject jsonObject = new JSONObject(s);
                        String message = jsonObject.optString("message");
                        int code = jsonObject.optInt("code");
                        if (isSuccess) {
                            if (code == 0) {//成功
                                // Sent only on code 0, before the data field is parsed.
                                BroadcastUtils.sendBroadcast(context,"message");//发送消息统计广播

                                // This assignment enables the contact button. A missing "data" key
                                // throws into the catch, which leaves pushListBean null.
                                pushListBean = JsonUtils.fromJsonObject(jsonObject.getString("data"), PushListBean.class);
                                headtoolbar_title.setText(pushListBean.getTitle());
                                tv_message_time.setText(pushListBean.getCreate_time());
                                tv_message_content.setText(pushListBean.getMsg_remark());

                            } else {
                                ContentUtil.makeToast(context, message);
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
