/*
 * Shows one entry of a DataSetAdapter at a time and, once run is called, animates the next entry
 * up into place every few seconds. A posted Runnable starts a ValueAnimator whose value becomes
 * mOffset; onDraw draws the current line shifted up by that fraction of the height with the next
 * line following below it. The animation's end advances mCurrentIndex and posts the next roll
 * while running. Detaching from the window stops the cycle, and clicks report the current index.
 */
package com.zentafen.carsource.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zentafen.carsource.adapter.DataSetAdapter;

/**
 * 竖直滚动的公告：逐条显示，每隔几秒向上滚到下一条，点击回调当前条的位置
 */
public class VerticalRollingTextView extends View {

    /**
     * Pause between rolls and length of each roll, in milliseconds.
     */
    private static final long ROLL_INTERVAL = 3000;
    private static final long ROLL_DURATION = 500;

    private DataSetAdapter mDataSetAdapter;
    private OnItemClickListener mOnItemClickListener;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCurrentIndex;
    private float mOffset;          //0到1，当前条已经滚上去的比例
    /**
     * Guards run against double scheduling and tells the animation end whether to queue another
     * roll.
     */
    private boolean mRunning;
    private ValueAnimator mAnimator;

    private Runnable mRollTask = new Runnable() {
        @Override
        public void run() {
            roll();
        }
    };

    public VerticalRollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setColor(Color.parseColor("#333333"));
    }

    public void setDataSetAdapter(DataSetAdapter adapter) {
        mDataSetAdapter = adapter;
        mCurrentIndex = 0;
        mOffset = 0;
        invalidate();
    }

    /**
     * 开始滚动
     */
    public void run() {
        // Rolling needs at least two entries; a single entry stays still, and a second call while
        // running does nothing.
        if (mRunning || mDataSetAdapter == null || mDataSetAdapter.getCount() < 2) {
            return;
        }
        mRunning = true;
        // The first roll comes after a full interval, so the first entry is shown for 3 seconds.
        postDelayed(mRollTask, ROLL_INTERVAL);
    }

    private void stop() {
        // Cleared before cancelling, because cancel also fires onAnimationEnd, which would
        // otherwise post another roll.
        mRunning = false;
        removeCallbacks(mRollTask);
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    private void roll() {
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(ROLL_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                //滚完一条，换成下一条
                mOffset = 0;
                mCurrentIndex = nextIndex();
                invalidate();
                if (mRunning) {
                    postDelayed(mRollTask, ROLL_INTERVAL);
                }
            }
        });
        mAnimator.start();
    }

    private int nextIndex() {
        // Wraps to 0 after the last entry, e.g. index 2 of 3 gives 0; the count must be non-zero.
        return (mCurrentIndex + 1) % mDataSetAdapter.getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDataSetAdapter == null || mDataSetAdapter.getCount() == 0) {
            return;
        }
        float height = getHeight();
        float baseline = height / 2f - (mPaint.ascent() + mPaint.descent()) / 2f;
        float shift = mOffset * height;
        drawLine(canvas, mDataSetAdapter.getText(mCurrentIndex), baseline - shift);
        // The next line is drawn only mid-roll; at rest only the current entry shows.
        if (mOffset > 0) {
            drawLine(canvas, mDataSetAdapter.getText(nextIndex()), baseline + height - shift);
        }
    }

    private void drawLine(Canvas canvas, String text, float baseline) {
        if (text == null) {
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Cuts text wider than the inner width and ends it with an ellipsis, so each entry stays
        // on one line.
        String shown = TextUtils.ellipsize(text, new TextPaint(mPaint), width, TextUtils.TruncateAt.END).toString();
        canvas.drawText(shown, getPaddingLeft(), baseline, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes all events and treats each ACTION_UP as a click, wherever the finger went down.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (mOnItemClickListener != null && mDataSetAdapter != null && mDataSetAdapter.getCount() > 0) {
            // Reports the entry fully shown, or the outgoing one during a roll.
            mOnItemClickListener.onItemClick(this, mCurrentIndex);
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(VerticalRollingTextView view, int position);
    }
}
