/*
 * ListView adapter that shows each SidBarItemBean's name in one item_pop_adapter row. The list is
 * held by reference, and a null list counts as empty.
 */
package com.zentafen.carsource.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentafen.carsource.R;
import com.zentafen.carsource.bean.SidBarItemBean;

import java.util.List;

/**
 * 品牌侧滑弹窗里的车系列表
 */
public class PopAdapter extends BaseAdapter {

    private Context mContext;
    private List<SidBarItemBean> mDatas;

    public PopAdapter(Context context, List<SidBarItemBean> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never asked for an item.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the bean itself, so callers can read more than its name.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new row is inflated; a reused row just has its name text replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pop_adapter, parent, false);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_pop_name);
        tvName.setText(mDatas.get(position).getName());
        return convertView;
    }
}
