package com.zentafen.carsource.util;

import android.content.Context;
import android.os.Handler;

/**
 * 屏幕尺寸与定时工具.
 */
public class Tools {

    public interface TimeCallBack {
        void isssucess();
    }

    //延时 time 毫秒后在主线程回调
    public static void setTimer(Context context, final TimeCallBack callBack, int time) {
        new Handler(context.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                callBack.isssucess();
            }
        }, time);
    }

    //屏幕宽度 px
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    //dp 转 px
    public static int dpTopx(Context context, int dp) {
        return DensityUtils.dip2px(context, dp);
    }

    //状态栏高度 px
    public static int getZhuangtaiHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
