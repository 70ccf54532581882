package com.zentafen.carsource.activity.main;

import com.zentafen.carsource.AppTest;
import com.zentafen.carsource.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AppStartActivityTest extends AppTest {

    @Test
    public void laterStartsGoToLoginThenStraightHomeOnceLoggedIn() {
        startToLogin();
        reopen();
        LoginActivity login = host.top(LoginActivity.class);
        assertEquals(1, host.stack.size());
        type(login, R.id.et_account, PHONE);
        type(login, R.id.et_password, PASSWORD);
        click(login, R.id.btn_login);
        host.top(HomePageActivity.class);
        reopen();
        host.top(HomePageActivity.class);
        assertEquals(1, host.stack.size());
    }

    /** The user leaves every screen, then starts the app again from the launcher. */
    private void reopen() {
        for (int i = 0; i < host.stack.size(); i++) {
            host.stack.get(i).get().finish();
        }
        host.settle();
        host.launch();
        host.settle();
    }
}
