package com.zentafen.carsource.activity.main;

import android.widget.TextView;

import com.zentafen.carsource.AppTest;
import com.zentafen.carsource.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AdvertisingActivityTest extends AppTest {

    @Test
    public void countdownMovesOnToLoginByItself() {
        host.launch();
        host.settle();
        AdvertisingActivity ads = host.top(AdvertisingActivity.class);
        TextView countdown = (TextView) ads.findViewById(R.id.tv_countdown);
        assertEquals("3", countdown.getText().toString());
        // the countdown runs on a real-time timer: 3 seconds
        for (int i = 0; i < 50 && !(host.top() instanceof LoginActivity); i++) {
            host.waitFor(200);
        }
        host.top(LoginActivity.class);
        assertEquals("0", countdown.getText().toString());
        assertEquals(1, host.stack.size());
    }
}
