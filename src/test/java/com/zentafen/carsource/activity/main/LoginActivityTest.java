package com.zentafen.carsource.activity.main;

import com.hyphenate.chat.ChatClient;
import com.zentafen.carsource.Applications;
import com.zentafen.carsource.AppTest;
import com.zentafen.carsource.R;
import com.zentafen.carsource.bean.LoginBean;
import com.zentafen.carsource.constant.JavaConstant;
import com.zentafen.carsource.util.JsonUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class LoginActivityTest extends AppTest {

    @Test
    public void rightPasswordSavesTheLoginAndOpensHome() {
        loginFromStart();
        assertEquals(1, host.stack.size());
        assertEquals(PHONE, Applications.sharedPreferencesUtils.getString(JavaConstant.Login_Name));
        assertEquals(PASSWORD, Applications.sharedPreferencesUtils.getString(JavaConstant.Login_Password));
        LoginBean bean = JsonUtils.fromJsonObject(Applications.sharedPreferencesUtils.getString(JavaConstant.LOGINBEAN), LoginBean.class);
        assertFalse(bean.getToken().isEmpty());
        assertEquals(bean.getToken(), Applications.sharedPreferencesUtils.getString(JavaConstant.UserId));
        assertFalse(bean.getHxaccount().isEmpty());
        assertEquals(bean.getHxaccount(), ChatClient.getInstance().getCurrentUserName());
    }

    @Test
    public void emptyFieldsAndWrongPasswordShowTheirMessages() {
        LoginActivity login = startToLogin();
        click(login, R.id.btn_login);
        assertEquals("请输入账号", toast());
        type(login, R.id.et_account, PHONE);
        click(login, R.id.btn_login);
        assertEquals("请输入密码", toast());
        type(login, R.id.et_password, "654321");
        click(login, R.id.btn_login);
        assertEquals("密码错误", toast());
        host.top(LoginActivity.class);
        assertEquals("", Applications.sharedPreferencesUtils.getString(JavaConstant.UserId));
    }
}
