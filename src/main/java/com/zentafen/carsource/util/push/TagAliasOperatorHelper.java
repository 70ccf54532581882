package com.zentafen.carsource.util.push;

import android.app.Application;

import com.zentafen.carsource.util.SharedPreferencesUtils;

import cn.jpush.android.api.JPushInterface;

/**
 * 设置推送别名: the alias is the device id saved under "DeviceId", so the server can push to this
 * device (the login request sends the same value as "alisa").
 */
public class TagAliasOperatorHelper {

	private static final String TAG = "TagAliasOperatorHelper";

	//每次操作的序号
	private static int sequence = 0;

	public static void setAlias(Application application) {
		String alias = SharedPreferencesUtils.getInstance(application).getString("DeviceId");
		if (ExampleUtil.isEmpty(alias)) {
			Logger.w(TAG, "no DeviceId saved, alias not set");
			return;
		}
		sequence++;
		JPushInterface.setAlias(application, sequence, alias);
		Logger.d(TAG, "setAlias " + sequence + " : " + alias);
	}
}
