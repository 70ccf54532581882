/*
 * Common lifecycle for the app's screens. onCreate sets the shared helpers and pushes the screen
 * onto AppManager's stack. It then injects the layout and views through xUtils, registers for the
 * "finish" broadcast, and only then calls initView, initData and initListeners in that order. So
 * subclasses can use injected views from the first hook, and state set in initData from
 * initListeners. onDestroy undoes the broadcast registration and the stack entry. It also offers
 * title-bar back, keyboard hiding, an opt-in press-twice-to-exit back and status bar colouring.
 */
package com.zentafen.carsource.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.hyphenate.chat.ChatManager;
import com.zentafen.carsource.custom.CustomLoading;
import com.zentafen.carsource.custom.ToastCommom;

import org.xutils.x;

/**
 * 所有界面的基类: xUtils view injection, then initView / initData / initListeners. Every screen
 * closes on the global "finish" broadcast and is kept in AppManager's stack.
 */
public abstract class BaseActivity extends FragmentActivity {

    //客服消息监听，打开会话前移除
    public static ChatManager.MessageListener messageListener;

    /**
     * Simple name of the runtime subclass, e.g. "ChatActivity", since getClass() is the concrete
     * type.
     */
    protected final String TAG = getClass().getSimpleName();
    protected Context context;
    protected CustomLoading loading;
    protected ToastCommom toastCommom;

    //双击返回退出
    private boolean doubleClickExit = false;
    /**
     * Starts at 0, so the first press is always more than 2000 ms later and only shows the toast.
     */
    private long lastBackTime = 0;

    //收到 "finish" 广播时关闭界面
    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        loading = new CustomLoading();
        toastCommom = ToastCommom.createToastConfig();
        AppManager.addActivity(this);
        // The first screen's init stores the Application for xUtils; later calls keep it
        x.Ext.init(getApplication());
        // Injection must come before initView, since subclasses read the injected fields there.
        x.view().inject(this);
        // Paired with the unregister in onDestroy; any broadcast of the "finish" action closes
        // every screen still open.
        registerReceiver(finishReceiver, new IntentFilter("finish"));
        initView();
        initData();
        initListeners();
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListeners();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; the stack entry is dropped after it.
        unregisterReceiver(finishReceiver);
        AppManager.removeActivity(this);
    }

    //标题栏返回 (android:onClick="back")
    public void back(View view) {
        finish();
    }

    //隐藏软键盘
    public void HideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // With nothing focused, the decor view supplies a window token, so hiding still works.
        View view = getCurrentFocus() != null ? getCurrentFocus() : getWindow().getDecorView();
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void setDoubleClickExit(boolean doubleClickExit) {
        this.doubleClickExit = doubleClickExit;
    }

    @Override
    public void onBackPressed() {
        // Off by default, so back behaves normally unless a screen calls setDoubleClickExit(true).
        if (!doubleClickExit) {
            super.onBackPressed();
            return;
        }
        long now = System.currentTimeMillis();
        // Example: a press at 10000 ms stores that time and toasts. A press at 11500 (1500 ≤ 2000)
        // finishes the screen. A press at 12500 would instead toast again and restart the window.
        if (now - lastBackTime > 2000) {
            lastBackTime = now;
            toastCommom.ToastShow(context, "再按一次退出程序");
        } else {
            finish();
        }
    }

    //设置状态栏颜色 (a colour value, not a resource id)
    public void setStatusBar(int color) {
        // setStatusBarColor only shows with the translucent flag cleared and system-bar
        // backgrounds enabled; it requires API 21 or later.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(color);
    }
}
