package com.zentafen.carsource.activity.other;

import android.content.Intent;
import android.view.View;

import com.zentafen.carsource.AppTest;
import com.zentafen.carsource.R;
import com.zentafen.carsource.activity.main.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The brand list that no screen opens, started as it is: a letter, a brand, its series, then its models. */
public class CarListActivityTest extends AppTest {

    @Test
    public void letterBrandSeriesAndModels() {
        LoginActivity login = startToLogin();
        login.startActivity(new Intent(login, CarListActivity.class));
        host.settle();
        CarListActivity brands = host.top(CarListActivity.class);
        assertFalse(host.texts().contains("林肯"));
        View bar = brands.findViewById(R.id.sidebar);
        drag(bar, 5, bar.getHeight() * 11.5f / 27, 5, bar.getHeight() * 11.5f / 27); // L of A–Z, #
        tap(null, "林肯");

        host.top(BrandBusinessCarListActivity.class);
        assertTrue(host.texts().contains("林肯"));
        tap(null, "领航员");
        host.top(CarTypeActivity.class);
        assertTrue(host.texts().contains("2023款 3.5T 尊耀版"));
        assertTrue(host.texts().contains("112.8万"));
    }
}
