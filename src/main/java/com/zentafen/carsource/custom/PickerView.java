/*
 * Draws a vertical list of strings centered on the selected index, with rows shrinking and fading
 * by distance from the middle. Touch moves accumulate into mMoveLen; each half row of drag shifts
 * mCurrentSelected by one and takes a full row height back out of the offset, so the drawing stays
 * continuous. On release the offset snaps to zero, a short tap selects the tapped row, and the
 * listener fires only when the selection differs from the one at touch-down. setData resets
 * selection and offset and expects a non-null list, since drawing and touch call isEmpty on it.
 */
package com.zentafen.carsource.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动或点击上下的条目来选择，中间一行为选中项
 */
public class PickerView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private List<String> mDataList = new ArrayList<>();
    private int mCurrentSelected;
    private float mMoveLen;         //拖动的偏移量
    private float mLastDownY;
    private float mDownY;
    private int mDownSelected;
    private float mItemHeight;
    private float mMaxTextSize;
    private float mMinTextSize;
    private int mTouchSlop;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSelectListener mSelectListener;

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        float scaled = getResources().getDisplayMetrics().scaledDensity;
        // Sizes are converted from dp and sp to pixels once, so row height and font range follow
        // screen density.
        mItemHeight = 40 * density;
        mMaxTextSize = 18 * scaled;
        mMinTextSize = 13 * scaled;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> datas) {
        mDataList = datas;
        mCurrentSelected = 0;
        mMoveLen = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentSelected;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mSelectListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an exact height the view asks for five row heights, that is 200dp.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : (int) (mItemHeight * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDataList.isEmpty()) {
            return;
        }
        float centerY = getHeight() / 2f;
        // Rows needed on each side of center to cover half the height, plus one so a partly
        // scrolled edge row is still drawn; e.g. height 200px and row 40px give centerY 100 and
        // half 3.
        int half = (int) (centerY / mItemHeight) + 1;
        for (int i = -half; i <= half; i++) {
            int index = mCurrentSelected + i;
            if (index < 0 || index >= mDataList.size()) {
                continue;
            }
            float y = centerY + i * mItemHeight + mMoveLen;
            //离中间越远字越小越淡
            float scale = Math.max(0, 1 - Math.abs(y - centerY) / centerY);
            mPaint.setTextSize(mMinTextSize + (mMaxTextSize - mMinTextSize) * scale);
            mPaint.setColor(Color.parseColor("#333333"));
            mPaint.setAlpha((int) (60 + 195 * scale));
            // Shifts from y to a baseline that puts the text's vertical middle on y.
            float baseline = y - (mPaint.ascent() + mPaint.descent()) / 2f;
            canvas.drawText(mDataList.get(index), getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDataList.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastDownY = event.getY();
                mDownY = event.getY();
                mDownSelected = mCurrentSelected;
                // Keeps parent scroll containers from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                mMoveLen += event.getY() - mLastDownY;
                mLastDownY = event.getY();
                //拖过半行就换到相邻的一项
                while (mMoveLen > mItemHeight / 2 && mCurrentSelected > 0) {
                    mCurrentSelected--;
                    mMoveLen -= mItemHeight;
                }
                // Example with row height 40: a drag of -50 moves one item forward and leaves -10;
                // both loops stop at the list ends.
                while (mMoveLen < -mItemHeight / 2 && mCurrentSelected < mDataList.size() - 1) {
                    mCurrentSelected++;
                    mMoveLen += mItemHeight;
                }
                // At either end, drag past the boundary is dropped, so the first or last item
                // cannot be pulled away from center.
                if ((mCurrentSelected == 0 && mMoveLen > 0)
                        || (mCurrentSelected == mDataList.size() - 1 && mMoveLen < 0)) {
                    mMoveLen = 0;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap is an UP whose total movement stays under the touch slop; CANCEL never
                // selects.
                if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(event.getY() - mDownY) < mTouchSlop) {
                    //点击：选中被点的那一行
                    int steps = Math.round((event.getY() - getHeight() / 2f) / mItemHeight);
                    mCurrentSelected = Math.max(0, Math.min(mDataList.size() - 1, mCurrentSelected + steps));
                }
                mMoveLen = 0;
                invalidate();
                // Compared with the selection at touch-down, so a drag that returns to the same
                // item reports nothing.
                if (mCurrentSelected != mDownSelected && mSelectListener != null) {
                    mSelectListener.onSelect(mCurrentSelected, mDataList.get(mCurrentSelected));
                }
                break;
        }
        return true;
    }

    public interface OnSelectListener {
        void onSelect(int position, String text);
    }
}
