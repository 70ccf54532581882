/*
 * Runs the first step of the forgotten-password flow: the user enters a phone number, requests an
 * SMS code, then types the code to continue. getCodeData posts the phone number. On code 0 it
 * stores the returned veri value in mCode and starts a 60-second countdown. The handler drives
 * that countdown and blocks a new request until it ends. verifyPhone compares the typed code with
 * mCode. On a match it opens ResetPasswordActivity with the phone as an extra and closes this
 * screen.
 */
package com.zentafen.carsource.activity.other;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentafen.carsource.R;
import com.zentafen.carsource.base.BaseActivity;
import com.zentafen.carsource.bean.JavaHttpBean;
import com.zentafen.carsource.constant.JavaConstant;
import com.zentafen.carsource.custom.ToastCommom;
import com.zentafen.carsource.util.ContentUtil;
import com.zentafen.carsource.util.HttpUtil;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 手机短信验证码验证
 */
@ContentView(R.layout.activity_code_auth)
public class AuthCodeActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.linear_back)
    private View linear_back;
    @ViewInject(R.id.headtoolbar_title)
    private TextView headtoolbar_title;
    @ViewInject(R.id.et_phone)
    private EditText et_phone;
    @ViewInject(R.id.et_psw)
    private EditText et_psw;
    @ViewInject(R.id.ll_yanzhen)
    private LinearLayout ll_yanzhen;
    @ViewInject(R.id.line)
    private View line;
    @ViewInject(R.id.tv_yanzhen)
    private TextView tv_yanzhen;
    @ViewInject(R.id.btn_next)
    private Button btn_next;
    /**
     * Stays empty until a send succeeds. verifyPhone rejects empty input before comparing, so no
     * typed code can match before then.
     */
    private String mCode = "";
    private String mVeri;
    /**
     * Seconds left in the resend countdown; 0 means no countdown is running.
     */
    private int time_resetpassword = 0;

    @Override
    protected void initView() {
        // All click listeners are set here, which is why initListeners is empty.
        ll_yanzhen.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        linear_back.setOnClickListener(this);
        headtoolbar_title.setText("忘记密码");
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_back:
                finish();
                break;
            case R.id.ll_yanzhen:
                String phone = et_phone.getText().toString();
                // Accepts any non-empty text of exactly 11 characters. Any other length shows a
                // toast and sends nothing.
                if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                    getCodeData(phone);
                } else {
                    ToastCommom.showToast("请输入正确的手机号码");
                    return;
                }

                break;
            case R.id.btn_next:
                verifyPhone();
                break;
        }
    }

    //获取验证码
    private void getCodeData(String phone) {
        JavaHttpBean bean = new JavaHttpBean();
        // The phone number goes in the query string of a POST that sets no body.
        bean.setUrl(JavaConstant.SENDVERI + "?phone=" + phone);
        new HttpUtil(context).postHttpData(bean, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String json, boolean isSuccess) {
                try {
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject jsonObject = new JSONObject(json);
                        // The reply values are read with opt and cast. Any cast failure lands in
                        // the catch block and shows the network-error toast.
                        int code = (int) jsonObject.opt("code");
                        String veri = (String) jsonObject.opt("veri");
                        if (isSuccess) {
                            if (code == 0) {
                                mCode = veri;
                                // The count is set to 60 and a message is sent at once. The
                                // handler decrements before updating the view, so the first label
                                // reads 59S, and the label resets after 59 more one-second ticks.
                                time_resetpassword = 60;
                                handler.sendEmptyMessageDelayed(0, 0);
                            } else {
                                // Error text for this endpoint is read from the msg key.
                                ToastCommom.showToast(jsonObject.optString("msg"));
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

    //验证手机号码
    private void verifyPhone() {
        String phone = et_phone.getText().toString().trim();
        String code = et_psw.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastCommom.showToast("请输入手机验证码");
            return;
        }
        // The typed code is trimmed and compared with the value saved from the last successful
        // send.
        if (code.equals(mCode)) {
            Intent intent = new Intent(this, ResetPasswordActivity.class);
            intent.putExtra("phone", phone);
            startActivity(intent);
            // Finishing here means going back from the reset screen does not return to this step.
            finish();
        } else {
            ToastCommom.showToast("验证码不正确");
        }
    }

    /**
     * The handler is built on the thread that creates the activity, so its view updates run on the
     * UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://设置 “重新获取”
                    time_resetpassword--;
                    Log.d("AuthCodeActivity", "time_resetpassword:" + time_resetpassword);
                    setSendCodeView(time_resetpassword);
                    // Rescheduling stops once the count reaches zero, which ends the one-second
                    // loop.
                    if (time_resetpassword != 0) {
                        handler.sendEmptyMessageDelayed(0, 1000);
                    }
                    break;
            }
        }
    };

    /**
     * At zero the resend area shows its label and accepts taps again. While counting, its listener
     * is removed so repeat taps cannot send another code.
     */
    private void setSendCodeView(int seconds) {
        if (seconds == 0) {
            tv_yanzhen.setText("获取验证码");
            ll_yanzhen.setOnClickListener(this);
            line.setVisibility(View.VISIBLE);
        } else {
            tv_yanzhen.setText(seconds + "S后重新获取");
            ll_yanzhen.setOnClickListener(null);
            line.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown message so nothing updates the views after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
    }
}
