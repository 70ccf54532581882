/*
 * Binds each PushCarListBean into a BaseQuickAdapter row. The name goes into the remark view, the
 * two prices go into one text view, and the image loads through Glide. The shared price view is
 * then restyled by TextColorChangeUtil. The context is kept only for Glide and that helper.
 */
package com.zentafen.carsource.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentafen.carsource.R;
import com.zentafen.carsource.bean.PushCarListBean;
import com.zentafen.carsource.util.TextColorChangeUtil;

import java.util.List;

/**
 * 首页-主推车辆
 */
public class PushCarAdapter extends BaseQuickAdapter<PushCarListBean> {

    private Context mContext;

    public PushCarAdapter(Context context, int layoutResId, List<PushCarListBean> data) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PushCarListBean item) {
        helper.setText(R.id.tv_themeBrand_remark, item.getAll_name());
        // Two lines in one view, all_price then favorable_price. Example: "20" and "18.5" give
        // "￥20万 \n￥18.5万".
        helper.setText(R.id.tv_themeBrand_price, "￥" + item.getAll_price() + "万 \n￥" + item.getFavorable_price() + "万");
        ImageView imageView = helper.getView(R.id.iv_themeBrand_product);
        // The original download is cached on disk, and a half-size thumbnail shows while the full
        // image loads.
        Glide.with(mContext)
                .load(item.getShow_image_url())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .thumbnail(0.5f)
                .into(imageView);
        //指导价灰色加删除线
        TextView textView = helper.getView(R.id.tv_themeBrand_price);
        TextColorChangeUtil.textviewadapter(mContext, textView);
    }
}
