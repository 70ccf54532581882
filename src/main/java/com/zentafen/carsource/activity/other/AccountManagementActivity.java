/*
 * Shows the signed-in dealer's account details and offers a way to change the password. On load it
 * requests the account-info endpoint with the user id stored in shared preferences. It then fills
 * six text views from the returned data object. The modify button opens the password change
 * screen.
 */
package com.zentafen.carsource.activity.other;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentafen.carsource.Applications;
import com.zentafen.carsource.R;
import com.zentafen.carsource.base.BaseActivity;
import com.zentafen.carsource.bean.AccountInfoBean;
import com.zentafen.carsource.bean.JavaHttpBean;
import com.zentafen.carsource.constant.JavaConstant;
import com.zentafen.carsource.util.ContentUtil;
import com.zentafen.carsource.util.HttpUtil;
import com.zentafen.carsource.util.JsonUtils;

import java.util.HashMap;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 账号信息与管理
 */
@ContentView(R.layout.activity_account_management)
public class AccountManagementActivity extends BaseActivity {
    @ViewInject(R.id.headtoolbar_title)
    private TextView headtoolbar_title;
    @ViewInject(R.id.tv_account_name)
    private TextView tv_account_name;
    @ViewInject(R.id.tv_account_shortName)
    private TextView tv_account_shortName;
    @ViewInject(R.id.tv_account_city)
    private TextView tv_account_city;
    @ViewInject(R.id.tv_account_address)
    private TextView tv_account_address;
    @ViewInject(R.id.tv_account_contact)
    private TextView tv_account_contact;
    @ViewInject(R.id.tv_account_phone)
    private TextView tv_account_phone;
    @ViewInject(R.id.btn_account_modify)
    private Button btn_account_modify;
    /**
     * Holds the parsed account data from the last successful reply. The text views are filled from
     * the raw JSON, not from this bean.
     */
    private AccountInfoBean accountInfoBean;

    @Override
    protected void initView() {
        headtoolbar_title.setText("账号信息与管理");
    }

    @Override
    protected void initListeners() {
        // Opens ModifyPasswordsActivity with no extras; that screen gets no account data from
        // here.
        btn_account_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, ModifyPasswordsActivity.class));
            }
        });
    }

    @Override
    protected void initData() {
        getAccountInfo();
    }

    //获取账号信息
    private void getAccountInfo() {
        loading.show(context);
        HashMap<String, Object> mapuser = new HashMap<>();
        JavaHttpBean bean = new JavaHttpBean();
        bean.setUrl(JavaConstant.ACCOUNTINFO);
        // The user id is read from shared preferences under JavaConstant.UserId and passed on the
        // request bean, not in the URL.
        bean.setUserId(Applications.sharedPreferencesUtils.getString(JavaConstant.UserId));
        new HttpUtil(context).getHttpData(bean, new HttpUtil.GetDataCallback() {
            @SuppressLint("SetTextI18n")
            @Override
            public void isSuccess(String json, boolean isSuccess) {
                // The dialog is dismissed before any parsing, so it closes even when the reply is
                // empty or parsing throws.
                loading.dismiss();
                try {
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject jsonObject = new JSONObject(json);
                        int code = jsonObject.optInt("code");
                        // When the request itself fails, nothing is shown besides closing the
                        // dialog. The code field is only checked on success.
                        if (isSuccess) {
                            if (code == 0) {
                                accountInfoBean = JsonUtils.fromJsonObject(jsonObject.optString("data"), AccountInfoBean.class);
                                JSONObject data = jsonObject.getJSONObject("data");
                                // dealerName uses getString, so a missing key throws and ends in
                                // the network-error toast. The other fields use optString and show
                                // an empty string instead. For example, provinceName A with no
                                // cityName shows A/.
                                tv_account_name.setText(data.getString("dealerName"));
                                tv_account_shortName.setText(data.optString("dealerAbbreviation"));
                                tv_account_city.setText(data.optString("provinceName") + "/" + data.optString("cityName"));
                                tv_account_address.setText(data.optString("address"));
                                tv_account_contact.setText(data.optString("contactPerson"));
                                tv_account_phone.setText(data.optString("contactMethod"));
                            } else {
                                // A reply with a non-zero code and no message key throws here and
                                // also ends in the catch block.
                                ContentUtil.makeToast(context, jsonObject.getString("message"));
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
