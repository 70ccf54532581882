/*
 * Feeds VerticalRollingTextView: it keeps the list by reference, and getText maps a position to
 * its item and then through the subclass's text.
 */
package com.zentafen.carsource.adapter;

import java.util.List;

/**
 * VerticalRollingTextView的数据源：子类决定每条数据显示的文字
 */
public abstract class DataSetAdapter<T> {

    private List<T> mData;

    public DataSetAdapter(List<T> data) {
        mData = data;
    }

    /**
     * The list must be non-null; its size is read directly.
     */
    public int getCount() {
        return mData.size();
    }

    public String getText(int position) {
        return text(mData.get(position));
    }

    protected abstract String text(T data);
}
