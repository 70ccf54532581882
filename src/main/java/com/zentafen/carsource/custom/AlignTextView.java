/*
 * Draws text spread across the view's inner width by putting an equal gap between characters, and
 * falls back to normal TextView drawing when the text is too short or too wide.
 */
package com.zentafen.carsource.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 两端对齐的TextView：setAlingText设置的文字均匀铺满控件宽度，例如 "颜   色:"
 */
@SuppressLint("AppCompatCustomView")
public class AlignTextView extends TextView {

    private String alignText;

    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the text both for justified drawing and as normal text, so measuring and the fallback
     * path use it too; plain setText leaves alignText unchanged.
     */
    public void setAlingText(String text) {
        alignText = text;
        setText(text);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (TextUtils.isEmpty(alignText) || alignText.length() < 2) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Example: inner width 100, text width 40 and 4 characters give (100-40)/3 = 20 between
        // each pair, so the last character ends at the right padding edge.
        float gap = (width - paint.measureText(alignText)) / (alignText.length() - 1);
        if (gap <= 0) {
            super.onDraw(canvas);
            return;
        }
        float x = getPaddingLeft();
        float baseline = getBaseline();
        for (int i = 0; i < alignText.length(); i++) {
            String c = String.valueOf(alignText.charAt(i));
            canvas.drawText(c, x, baseline, paint);
            x += paint.measureText(c) + gap;
        }
    }
}
