/*
 * ScrollView subclass with no added behavior, only the constructor used for XML inflation.
 */
package com.zentafen.carsource.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 订单详情页的滚动栏
 */
public class MyScrollView extends ScrollView {

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
