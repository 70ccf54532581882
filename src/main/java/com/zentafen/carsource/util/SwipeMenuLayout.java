/*
 * Lays out the first child at the layout's full width and the other children in a row to its
 * right, then reveals them by scrolling the layout horizontally between 0 and their summed width.
 * Interception starts a drag only after a mostly horizontal move past the touch slop; onTouchEvent
 * then scrolls with the finger and on release snaps fully open or closed. A press on the content
 * while the menu is open closes it and consumes that gesture.
 */
package com.zentafen.carsource.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 侧滑菜单行：第一个子View是内容，其余子View是排在内容右边的菜单；
 * 向左滑出菜单，向右滑或点内容收起
 */
public class SwipeMenuLayout extends ViewGroup {

    private boolean mSwipeEnable = true;
    /**
     * Sum of the menu children's widths, recomputed on each measure; it is the largest scroll
     * offset.
     */
    private int mMenuWidth;
    private int mTouchSlop;
    private float mDownX, mDownY, mLastX;
    private boolean mDragging;

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 是否允许侧滑；关闭时已展开的菜单收起
     */
    public void setSwipeEnable(boolean swipeEnable) {
        mSwipeEnable = swipeEnable;
        if (!swipeEnable) {
            scrollTo(0, 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentWidth = 0;
        int contentHeight = 0;
        mMenuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (i == 0) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                contentWidth = child.getMeasuredWidth();
                contentHeight = child.getMeasuredHeight();
            } else {
                //菜单和内容一样高
                child.measure(getChildMeasureSpec(widthMeasureSpec, 0, child.getLayoutParams().width),
                        MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
                mMenuWidth += child.getMeasuredWidth();
            }
        }
        // The layout's height is the content's height whatever the height spec asks.
        setMeasuredDimension(resolveSize(contentWidth, widthMeasureSpec), contentHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Content is stretched to the layout's width, and each menu starts where the previous
            // child ends; e.g. width 1080 with menus of 200 and 150 places them at 1080 and 1280,
            // with mMenuWidth 350.
            int width = i == 0 ? getMeasuredWidth() : child.getMeasuredWidth();
            child.layout(left, 0, left + width, child.getMeasuredHeight());
            left += width;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                //菜单展开时点内容：只收起菜单，不把点击传给内容
                if (getScrollX() > 0 && ev.getX() < getWidth() - getScrollX()) {
                    scrollTo(0, 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfNeeded(ev);
                break;
        }
        // Returning true once dragging takes the rest of the gesture away from the children.
        return mDragging;
    }

    //按下的位置已在onInterceptTouchEvent里记下
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                startDragIfNeeded(ev);
                if (mDragging) {
                    // Moving the finger left raises the scroll offset; it is clamped to
                    // 0..mMenuWidth so the row neither overshoots nor shows space left of the
                    // content.
                    int x = (int) (getScrollX() + mLastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(mMenuWidth, x)), 0);
                    mLastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    //拖过菜单一半就展开，否则收起
                    scrollTo(getScrollX() > mMenuWidth / 2 ? mMenuWidth : 0, 0);
                    mDragging = false;
                }
                break;
        }
        // Always consuming lets a drag that started on this layout keep receiving moves.
        return true;
    }

    private void startDragIfNeeded(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        // A drag needs a horizontal move beyond the slop that is also larger than the vertical
        // one, so vertical scrolling of an enclosing list is left alone.
        if (mSwipeEnable && !mDragging && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            mDragging = true;
            // Resets the reference x so the slop distance is not applied as a jump.
            mLastX = ev.getX();
            if (getParent() != null) {
                // Stops an enclosing list from intercepting the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }
}
