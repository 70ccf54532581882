/*
 * Generic RecyclerView adapter for a single row layout. onCreateViewHolder inflates mLayoutId into
 * a ViewRecyHolder. onBindViewHolder hands the row, its item and its position to the subclass's
 * convert, then attaches click and long-click handlers that forward to the one registered
 * OnItemClickListener. The data list is held by reference and can be swapped with setNewData.
 */
package com.zentafen.carsource.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 通用RecyclerView适配器：一种条目布局，子类在convert里绑定数据
 */
public abstract class CommonRecyAdapter<T> extends RecyclerView.Adapter<ViewRecyHolder> {

    protected Context mContext;
    /**
     * May be null, which getItemCount reports as zero rows.
     */
    protected List<T> mDatas;
    private int mLayoutId;
    /**
     * Read at click time, not bind time, so a listener set after rows are bound still receives
     * their clicks.
     */
    private OnItemClickListener<T> mOnItemClickListener;

    public CommonRecyAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        mDatas = datas;
        mLayoutId = layoutId;
    }

    @Override
    public ViewRecyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        return new ViewRecyHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewRecyHolder holder, final int position) {
        // Data is bound first; the handlers are then replaced on every bind, so a reused row never
        // fires for the item it held before.
        convert(holder, mDatas.get(position), position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Passes the position given to this bind and the row's parent, i.e. the
                    // RecyclerView itself.
                    mOnItemClickListener.onItemClick((ViewGroup) v.getParent(), v, mDatas.get(position), position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns false when no listener is set, so the long press is left unconsumed.
                return mOnItemClickListener != null
                        && mOnItemClickListener.onItemLongClick((ViewGroup) v.getParent(), v, mDatas.get(position), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * 换一份数据并刷新列表
     */
    public void setNewData(List<T> datas) {
        // The list is stored as given, not copied, and every row is rebound.
        mDatas = datas;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public abstract void convert(ViewRecyHolder holder, T t, int position);
}
