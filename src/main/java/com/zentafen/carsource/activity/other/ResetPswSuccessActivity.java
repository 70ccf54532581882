/*
 * Confirmation screen after a password reset: it shows the phone number from the previous screen
 * and hides the back control. Tapping gohome saves that phone as the login name, clears the stored
 * password, opens the login screen and closes this one.
 */
package com.zentafen.carsource.activity.other;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zentafen.carsource.Applications;
import com.zentafen.carsource.R;
import com.zentafen.carsource.activity.main.LoginActivity;
import com.zentafen.carsource.base.BaseActivity;
import com.zentafen.carsource.constant.JavaConstant;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_reset_psw_success)
public class ResetPswSuccessActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.headtoolbar_title)
    private TextView headtoolbar_title;
    @ViewInject(R.id.linear_back)
    private View linear_back;
    @ViewInject(R.id.gohome)
    private View gohome;
    @ViewInject(R.id.tv_msg)
    private TextView tv_msg;

    private String mPhone;//手机号码
    /**
     * Stored from the "psw" extra but never read by this screen.
     */
    private String mPsw;//密码
    @Override
    protected void initView() {
        mPhone= getIntent().getStringExtra("phone");
        mPsw= getIntent().getStringExtra("psw");
        gohome.setOnClickListener(this);

        // INVISIBLE rather than GONE, so the hidden back control still takes up its space in the
        // toolbar.
        linear_back.setVisibility(View.INVISIBLE);
        headtoolbar_title.setText("重置完成");

        tv_msg.setText("您已经使用手机"+mPhone+"重置密码成功");
    }

    @Override
    protected void initData() {



    }


    @Override
    protected void initListeners() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gohome:
                // Pre-fills the login name with the phone the password was just reset for.
                Applications.sharedPreferencesUtils.putString(JavaConstant.Login_Name, mPhone);
                Applications.sharedPreferencesUtils.putString(JavaConstant.Login_Password, ""); // 不在本地存密码，登录时再输入
                Intent intent = new Intent(ResetPswSuccessActivity.this, LoginActivity.class);
                startActivity(intent);
                // Closing this screen means going back from the login screen will not return to
                // this confirmation.
                finish();
                break;
        }
    }
}
