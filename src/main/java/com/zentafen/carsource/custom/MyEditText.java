/*
 * EditText subclass adding no behavior; its only constructor takes attributes, so it is meant for
 * XML inflation.
 */
package com.zentafen.carsource.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 搜索输入框
 */
@SuppressLint("AppCompatCustomView")
public class MyEditText extends EditText {

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
