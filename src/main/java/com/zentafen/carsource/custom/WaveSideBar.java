/*
 * Draws the 27 index entries in a column at the right edge and, while a finger is down, pushes
 * entries near it to the left and shows the selected entry enlarged in a circle at the finger's
 * height. Touch handling turns y into an entry index, clamps it, reports changes to the listener
 * and stores touchY and currentIndex; onDraw reads both, and -1 in either means no touch. A press
 * that starts left of the column is not consumed, so the rest of that gesture is not handled here.
 */
package com.zentafen.carsource.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 波浪效果的字母索引条：字母列靠右，按住滑动时附近的字母向左鼓起，
 * 当前字母放大显示在左侧圆圈里，并回调给监听
 */
public class WaveSideBar extends View {

    private static final String[] INDEX_ITEMS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnSelectIndexItemListener onSelectIndexItemListener;
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float textSize;
    private float barWidth;       //字母列宽度
    private float maxOffset;      //鼓起的最大距离
    private float touchY = -1;
    private int currentIndex = -1;

    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        textSize = 12 * getResources().getDisplayMetrics().scaledDensity;
        barWidth = 24 * density;
        maxOffset = 60 * density;
        bubblePaint.setColor(Color.parseColor("#BEA474"));
    }

    private float itemHeight() {
        // Entry height is the smaller of an even share of the view height and 1.6 times the text
        // size, so on a tall view the column stops growing; e.g. 12sp at scaled density 3 is 36px,
        // capping entries at 57.6px.
        return Math.min((float) getHeight() / INDEX_ITEMS.length, textSize * 1.6f);
    }

    private float listTop() {
        // Top margin that centers the column; it is zero when the even height share is the smaller
        // value.
        return (getHeight() - itemHeight() * INDEX_ITEMS.length) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = listTop();
        float itemHeight = itemHeight();
        float columnX = getWidth() - barWidth / 2f;
        textPaint.setTextSize(textSize);
        for (int i = 0; i < INDEX_ITEMS.length; i++) {
            float centerY = top + itemHeight * i + itemHeight / 2f;
            float offset = 0;
            if (touchY >= 0) {
                //离手指越近鼓得越高
                float ratio = 1 - Math.abs(centerY - touchY) / (itemHeight * 4);
                offset = ratio > 0 ? maxOffset * ratio * ratio : 0;
            }
            textPaint.setColor(i == currentIndex ? Color.parseColor("#BEA474") : Color.parseColor("#666666"));
            textPaint.setFakeBoldText(i == currentIndex);
            // Keeps a pushed entry's center at least half a column width from the left edge.
            float x = Math.max(columnX - offset, barWidth / 2f) - textPaint.measureText(INDEX_ITEMS[i]) / 2f;
            canvas.drawText(INDEX_ITEMS[i], x, centerY - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
        }
        // The bubble is drawn only when the view is wider than the column plus the largest bulge,
        // leaving room to its left.
        if (currentIndex >= 0 && getWidth() > barWidth + maxOffset) {
            //当前字母的放大气泡
            float radius = textSize * 1.5f;
            // Places the bubble just left of the farthest bulge; if it would cross the left edge,
            // it is moved so its left side touches the edge.
            float cx = getWidth() - barWidth - maxOffset - radius;
            if (cx - radius < 0) {
                cx = radius;
            }
            canvas.drawCircle(cx, touchY, radius, bubblePaint);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(textSize * 2);
            String s = INDEX_ITEMS[currentIndex];
            canvas.drawText(s, cx - textPaint.measureText(s) / 2f, touchY - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //只响应字母列上的按下，其余区域交给下面的列表
                if (event.getX() < getWidth() - barWidth) {
                    return false;
                }
                //按下后与滑动一样处理
            case MotionEvent.ACTION_MOVE:
                touchY = event.getY();
                // A finger above or below the column clamps to the first or last entry, so sliding
                // past the ends keeps a selection.
                int index = (int) ((touchY - listTop()) / itemHeight());
                if (index < 0) {
                    index = 0;
                } else if (index >= INDEX_ITEMS.length) {
                    index = INDEX_ITEMS.length - 1;
                }
                // The listener is told only when the entry changes, but every move redraws so the
                // bulge follows the finger.
                if (index != currentIndex) {
                    currentIndex = index;
                    if (onSelectIndexItemListener != null) {
                        onSelectIndexItemListener.onSelectIndexItem(INDEX_ITEMS[index]);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting both to -1 removes bulge, highlight and bubble on the next draw.
                touchY = -1;
                currentIndex = -1;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener listener) {
        this.onSelectIndexItemListener = listener;
    }

    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String index);
    }
}
