/*
 * RecyclerView holder that looks up child views by id and remembers them in a SparseArray. Its
 * setters use getView and return the holder, so calls can be chained, e.g. holder.setText(a,
 * "x").setVisible(b, false).
 */
package com.zentafen.carsource.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder for CommonRecyAdapter: child views are looked up once by id and cached.
 */
public class ViewRecyHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> mViews = new SparseArray<>();

    public ViewRecyHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        // An id found once is returned from the cache afterwards. A null result from an id not in
        // the row is looked up again next time.
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        // Unchecked cast: the caller's target type must match the real view class, or a
        // ClassCastException is thrown at the assignment.
        return (V) view;
    }

    public ViewRecyHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewRecyHolder setTextColor(int viewId, int color) {
        TextView tv = getView(viewId);
        tv.setTextColor(color);
        return this;
    }

    public ViewRecyHolder setImageResource(int viewId, int resId) {
        ImageView iv = getView(viewId);
        iv.setImageResource(resId);
        return this;
    }

    //true: 显示; false: 隐藏(GONE)
    public ViewRecyHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // GONE also removes the view from layout, so a hidden view takes no space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
