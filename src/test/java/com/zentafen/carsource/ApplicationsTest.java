package com.zentafen.carsource;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.hyphenate.chat.ChatClient;
import com.zentafen.carsource.activity.main.HomePageActivity;
import com.zentafen.carsource.activity.main.LoginActivity;
import com.zentafen.carsource.constant.JavaConstant;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ApplicationsTest extends AppTest {

    @Test
    public void accountUsedElsewhereOpensLoginWhoseDialogAsksForThePasswordToLogInAgain() {
        loginFromStart();
        AlertDialog dialog = usedElsewhere();
        LoginActivity login = host.top(LoginActivity.class);
        assertEquals(PHONE, text(login.findViewById(R.id.et_account)));
        assertEquals("", text(login.findViewById(R.id.et_password)));
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("请输入密码", toast());
        logIn(login, PHONE, PASSWORD);
        host.top(HomePageActivity.class);
        assertEquals(1, host.stack.size());
    }

    @Test
    public void otherDisconnectsStayAndCancelForgetsThePassword() {
        loginFromStart();
        ChatClient.getInstance().notifyDisconnected(2);
        host.settle();
        host.top(HomePageActivity.class);
        click(usedElsewhere().getButton(DialogInterface.BUTTON_NEGATIVE));
        host.top(LoginActivity.class);
        assertEquals("", Applications.sharedPreferencesUtils.getString(JavaConstant.Login_Password));
    }

    /** The chat service reports the account logged in on another device: login, alone, with its dialog. */
    private AlertDialog usedElsewhere() {
        ChatClient.getInstance().notifyDisconnected(ChatClient.USER_LOGIN_ANOTHER_DEVICE);
        host.settle();
        host.top(LoginActivity.class);
        assertEquals(1, host.stack.size());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该账号已在其他移动端设备登录，如非本人操作请修改登录密码！", shadowOf(dialog).getMessage().toString());
        return dialog;
    }
}
