/*
 * Shows one brand's car listings: a header naming the brand, an optional advertising carousel, a
 * horizontal strip of car-name filters and a two-column grid of cars with pull-to-refresh and
 * paged load-more. initData reads brandId and starts three requests: the car list, the carousel
 * ads and the filter titles. The fields carId and currPage are the shared query state; the "all"
 * header, each filter tap, pull-to-refresh and load-more first change them and then call
 * getMainCarListImpl, which builds its URL from them. A first-page response replaces the grid's
 * data, a later page is appended, and a failed later page moves currPage back.
 */
package com.zentafen.carsource.activity.other;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentafen.carsource.Applications;
import com.zentafen.carsource.R;
import com.zentafen.carsource.activity.main.GeneralWebActivity;
import com.zentafen.carsource.adapter.CommonRecyAdapter;
import com.zentafen.carsource.adapter.OnItemClickListener;
import com.zentafen.carsource.adapter.ViewRecyHolder;
import com.zentafen.carsource.base.BaseActivity;
import com.zentafen.carsource.bean.BannerBean;
import com.zentafen.carsource.bean.JavaHttpBean;
import com.zentafen.carsource.bean.OrderTitleBean;
import com.zentafen.carsource.bean.PushCarListBean;
import com.zentafen.carsource.constant.JavaConstant;
import com.zentafen.carsource.util.ContentUtil;
import com.zentafen.carsource.util.HttpUtil;
import com.zentafen.carsource.util.JsonUtils;
import com.zentafen.carsource.util.TextColorChangeUtil;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 品牌专区列表
 */
@ContentView(R.layout.activity_puduct_list)
public class ProductListActivity extends BaseActivity {

    /**
     * Title bar text is filled in initView from the "brandName" extra with "专区" appended.
     */
    @ViewInject(R.id.headtoolbar_title)
    private TextView headtoolbar_title;
    @ViewInject(R.id.advertisingBanner)
    private MZBannerView advertisingBanner;
    @ViewInject(R.id.productList_recycle)
    private RecyclerView productList_recycle;
    @ViewInject(R.id.srl_findCar_record)
    private SwipeRefreshLayout srl_findCar_record;
    private PuductListAdapter puductListAdapter;
    /**
     * Backing list for the car grid: cleared when a first page arrives and extended by each later
     * page, and the list that item clicks index into.
     */
    private List<PushCarListBean> brandResourceList = new ArrayList<>();
    /**
     * Carousel data, replaced by each ads response; the page click handler indexes into whatever
     * list this field holds.
     */
    private List<BannerBean> advertisingImage1 = new ArrayList<>();
    private String brandId;
    /**
     * Car filter sent as the carId query parameter; empty means no filter, so the URL ends with
     * "&carId=" and no value.
     */
    private String carId = "";
    /**
     * 1-based page number of the next or current car-list request; every filter change and refresh
     * sets it back to 1.
     */
    private int currPage = 1;

    /**
     * Fixed "all" entry in front of the filter strip; its title and underline views are
     * highlighted separately from the strip's items.
     */
    @ViewInject(R.id.line_all)
    private LinearLayout line_all;
    @ViewInject(R.id.tv_order_title)
    private TextView tv_order_title;
    @ViewInject(R.id.tv_order_line)
    private TextView tv_order_line;
    @ViewInject(R.id.produceTitle_recycle)
    private RecyclerView produceTitle_recycle;
    private CommonRecyAdapter<OrderTitleBean> commonRecyAdapter;
    /**
     * Filter items for the strip; getBrandImpl replaces this field with the parsed list, and the
     * click handlers clear and set selection on the list it holds at the time.
     */
    private List<OrderTitleBean> orderTitleList = new ArrayList<>();


    @Override
    protected void initView() {
        //品牌专区头部文字
        headtoolbar_title.setText(getIntent().getExtras().getString("brandName")+"专区");
    }

    @Override
    protected void initData() {

        // getExtras() must be non-null here and in initView, or reading the brand extras throws.
        brandId = getIntent().getExtras().getString("brandId");
        // The response callback calls puductListAdapter, so the adapter has to exist before the
        // callback runs; InitAdapter sets it up on the next step of this method.
        getMainCarListImpl();
        InitAdapter();
        getadvertisingImpl();
        getTitleDateAdapter();
        getBrandImpl();
        // Also shows the refresh spinner at once; the callbacks of getBrandImpl and
        // getMainCarListImpl each stop it, so it goes away when the first of them returns.
        firstLoginList();
    }


    @Override
    protected void initListeners() {
        // Selecting "all" highlights the fixed header, clears every strip selection and drops the
        // car filter, then reloads from page 1.
        line_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_order_title.setTextColor(getResources().getColor(R.color.color_vip_golden));
                tv_order_line.setVisibility(View.VISIBLE);
                for (OrderTitleBean orderTitleBean : orderTitleList) {
                    orderTitleBean.setSelected(false);
                }
                commonRecyAdapter.notifyDataSetChanged();
                carId= "";
                currPage = 1;
                getMainCarListImpl();

            }
        });
    }


    /*下拉刷新布局*/
    private void firstLoginList() {
        // A refresh restarts at page 1 but keeps the current carId filter.
        srl_findCar_record.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currPage = 1;
                getMainCarListImpl();
            }
        });

        //触发颜色
        srl_findCar_record.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent, R.color.colorPrimary, R.color.colorAccent);
        //marginTop
        srl_findCar_record.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        //进入时显示刷新状态
        srl_findCar_record.setRefreshing(true);
    }

    //广告图
    private void bannerImage1Adapter() {
        // Called only after a non-empty ads list has been stored in advertisingImage1, so clicks
        // and pages use the same list.
        advertisingBanner.setVisibility(View.VISIBLE);
        advertisingBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int i) {
                Intent intent = new Intent(context, GeneralWebActivity.class);
                // The clicked page index i selects the ad whose show_url and title are passed to
                // the web screen.
                intent.putExtra("web_general_url", advertisingImage1.get(i).getShow_url());
                intent.putExtra("web_general_title",advertisingImage1.get(i).getTitle());
                startActivity(intent);
            }
        });
        advertisingBanner.setPages(advertisingImage1, new MZHolderCreator() {
            @Override
            public MZViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        advertisingBanner.start();
    }

    private void InitAdapter() {
        // The adapter is given brandResourceList, the same list that getMainCarListImpl clears and
        // extends.
        puductListAdapter = new PuductListAdapter(R.layout.homepager_themebrand_item, brandResourceList);
        productList_recycle.setLayoutManager(new GridLayoutManager(this,2));
        productList_recycle.setHasFixedSize(true);
        productList_recycle.setAdapter(puductListAdapter);
        //上拉加载更多
        puductListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number goes up before the request is sent; if that page fails, the
                // response handler takes it back down.
                currPage += 1;
                getMainCarListImpl();
            }
        });
        // The threshold of 10 matches pageSize=10 in the car-list URL.
        puductListAdapter.openLoadMore(10, false);//一页十个
        puductListAdapter.openLoadAnimation();
        puductListAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context,ProductDetailsActivity.class);
                // position indexes brandResourceList, and that car's id is passed on as "pushId".
                intent.putExtra("pushId",brandResourceList.get(position).getId());
                startActivity(intent);
            }
        });
    }

    private void getTitleDateAdapter() {
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(context);
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        produceTitle_recycle.setLayoutManager(layoutManager2);
        // Each strip item shows its car name; the selected item gets the golden colour and a
        // visible underline, and the others get the dark colour with the underline hidden.
        commonRecyAdapter = new CommonRecyAdapter<OrderTitleBean>(context,orderTitleList,R.layout.order_title_item) {
            @Override
            public void convert(ViewRecyHolder mholder, OrderTitleBean mData, int position) {
                mholder.setText(R.id.tv_order_title,mData.getCar_name());
                if(mData.isSelected()){
                    mholder.setTextColor(R.id.tv_order_title,getResources().getColor(R.color.color_vip_golden));
                    mholder.setVisible(R.id.tv_order_line,true);
                }else{
                    mholder.setTextColor(R.id.tv_order_title,getResources().getColor(R.color.background_light_black));
                    mholder.setVisible(R.id.tv_order_line,false);
                }
            }
        };
        produceTitle_recycle.setAdapter(commonRecyAdapter);
        // Tapping a filter removes the highlight from the fixed "all" header, marks only the
        // tapped item as selected, uses its car_id as the filter and reloads page 1.
        commonRecyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object obj, int position) {
                tv_order_title.setTextColor(getResources().getColor(R.color.background_light_black));
                tv_order_line.setVisibility(View.GONE);
                for (OrderTitleBean orderTitleBean : orderTitleList) {
                    orderTitleBean.setSelected(false);
                }
                orderTitleList.get(position).setSelected(true);
                commonRecyAdapter.notifyDataSetChanged();
                carId=orderTitleList.get(position).getCar_id();
                currPage = 1;
                getMainCarListImpl();
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object obj, int position) {
                return false;
            }
        });
    }



    /**
     * Loads the filter titles for brandId and shows them in the strip, with the loading dialog up
     * while it runs.
     */
    private void getBrandImpl() {
        loading.show(context);
        Map<String, Object> map = new HashMap<>();
        JavaHttpBean javaHttpBean = new JavaHttpBean();
        javaHttpBean.setUrl(JavaConstant.BRAND_BRAND + "?brandId=" + brandId);
        javaHttpBean.setRequetboby(map);
        new HttpUtil(context).getHttpData(javaHttpBean, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String msg, boolean isSuccess) {
                loading.dismiss();
                // Stops the refresh spinner whatever the outcome, even though this request only
                // fills the filter strip.
                srl_findCar_record.setRefreshing(false);
                try {
                    // On an empty body, or when isSuccess is false, nothing is changed or shown
                    // apart from closing the dialog and the spinner.
                    if (TextUtils.isEmpty(msg) == false) {
                        JSONObject obj = new JSONObject(msg);
                        int flag = obj.optInt("code");
                        if (isSuccess) {
                            if (flag == 0) {
                                // The field is reassigned before setNewData, so later selection
                                // loops go over the list now shown.
                                orderTitleList = JsonUtils.fromJsonList(obj.getString("data"), OrderTitleBean.class);
                                commonRecyAdapter.setNewData(orderTitleList);
                            } else {
                                ContentUtil.makeToast(context, obj.optString("message"));
                            }
                        }
                    }
                } catch (Exception e) {
                    loading.dismiss();
                    ContentUtil.makeToast(context, getResources().getString(R.string.newWork_error));
                    e.printStackTrace();
                }
            }
        });
    }




    /**
     * Fetches one page of cars for the current brand, filter and page. For example, brandId 12,
     * currPage 2 and no filter give "?brandId=12&pageSize=10&currPage=2&carId=".
     */
    private void getMainCarListImpl() {
        loading.show(context);
        Map<String, Object> map = new HashMap<>();
        JavaHttpBean javaHttpBean = new JavaHttpBean();
        javaHttpBean.setUrl(JavaConstant.BRAND_CARLIST + "?brandId=" + brandId + "&pageSize=10&currPage=" + currPage + "&carId="+carId);
        javaHttpBean.setRequetboby(map);
        new HttpUtil(context).getHttpData(javaHttpBean, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String msg, boolean isSuccess) {
                loading.dismiss();
                srl_findCar_record.setRefreshing(false);
                // Becomes true only after a page has been parsed; the rollback check after the try
                // uses it to tell a failed load-more.
                boolean loaded = false;
                try {
                    if (TextUtils.isEmpty(msg) == false) {
                        JSONObject obj = new JSONObject(msg);
                        int flag = obj.optInt("code");
                        if (isSuccess) {
                            if (flag == 0) {
                                // A first page replaces the earlier results instead of adding to
                                // them.
                                if (currPage==1){
                                    brandResourceList.clear();
                                }
                                List<PushCarListBean> bean= JsonUtils.fromJsonList(obj.getString("data"), PushCarListBean.class);
                                loaded = true;
                                brandResourceList.addAll(bean);
                                // An empty page ends paging: load-more is turned off and a "no
                                // data" footer is added below the items.
                                if (bean.size()==0){
                                    if (currPage == 1) {
                                        puductListAdapter.setNewData(brandResourceList); //去掉上次的无数据footer
                                    }
                                    puductListAdapter.notifyDataChangedAfterLoadMore(false);
                                    // The parent is passed only for layout params; attachToRoot is
                                    // false because the adapter adds the footer itself.
                                    View noData = getLayoutInflater().inflate(R.layout.data_no_loading, (ViewGroup) productList_recycle.getParent(), false);
                                    puductListAdapter.addFooterView(noData);
                                }else {
                                    if (currPage == 1) {
                                        puductListAdapter.setNewData(brandResourceList);
                                    } else {
                                        // For a later page the items are already appended to the
                                        // shared list, so the adapter is only told that load-more
                                        // has finished and more may follow.
                                        puductListAdapter.notifyDataChangedAfterLoadMore(true);
                                    }
                                }
                            } else {
                                ContentUtil.makeToast(context, obj.optString("message"));
                            }
                        }
                    }
                } catch (Exception e) {
                    loading.dismiss();
                    ContentUtil.makeToast(context, getResources().getString(R.string.newWork_error));
                    e.printStackTrace();
                }
                if (!loaded && currPage > 1) { //加载更多失败：页码退回，收起加载中
                    // For example, a failed request for page 3 sets currPage back to 2, so the
                    // next load-more asks for page 3 again.
                    currPage--;
                    puductListAdapter.notifyDataChangedAfterLoadMore(false);
                }
            }
        });
    }

    /**
     * Binds one grid cell per car: name, a two-line price, and the image loaded through Glide.
     */
    class PuductListAdapter extends BaseQuickAdapter<PushCarListBean>{

        public PuductListAdapter(int layoutResId, List<PushCarListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PushCarListBean item) {
            helper.setText(R.id.tv_themeBrand_remark,item.getAll_name());
            // With all_price 20 and favorable_price 18, the price text becomes "￥20万 \n￥18万", so
            // the two prices sit on two lines.
            helper.setText(R.id.tv_themeBrand_price,"￥"+ item.getAll_price()+ "万 \n￥" +item.getFavorable_price()+"万");
            ImageView imageView = helper.getView(R.id.iv_themeBrand_product);
            Glide.with(context)
                    .load(item.getShow_image_url())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)//启用SOURCE缓存策略，此策略仅缓存原始图像（原来的全分辨率）。
                    .thumbnail(0.5f)//载入缩略图
                    .into(imageView);
            // The price view is handed to TextColorChangeUtil only after its text has been set.
            TextView textView = helper.getView(R.id.tv_themeBrand_price);
            TextColorChangeUtil.textviewadapter(context,textView);
        }

    }

    /*广告图*/
    private void getadvertisingImpl() {
        // Unlike the other two requests, this one leaves the loading dialog and the refresh
        // spinner alone, and it sends the stored user id with the request.
        Map<String, Object> map = new HashMap<>();
        JavaHttpBean javaHttpBean = new JavaHttpBean();
        javaHttpBean.setUrl(JavaConstant.HOME_ADVERTISING + "?dicTypeDdId=OPERATE_TYPE_0009");
        javaHttpBean.setUserId(Applications.sharedPreferencesUtils.getString(JavaConstant.UserId));
        javaHttpBean.setRequetboby(map);
        new HttpUtil(context).getHttpData(javaHttpBean, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String msg, boolean isSuccess) {
                try {
                    if (TextUtils.isEmpty(msg) == false) {
                        JSONObject obj = new JSONObject(msg);
                        int flag = obj.optInt("code");
                        if (isSuccess) {
                            if (flag == 0) {
                                // A non-empty list fills and starts the carousel; an empty one
                                // hides the banner.
                                advertisingImage1 = JsonUtils.fromJsonList(obj.getString("data"), BannerBean.class);
                                if (advertisingImage1.size() != 0) {
                                    bannerImage1Adapter();
                                } else {
                                    advertisingBanner.setVisibility(View.GONE);
                                }
                            } else {
                                ContentUtil.makeToast(context, obj.optString("message"));
                            }
                        }
                    }
                } catch (Exception e) {
                    ContentUtil.makeToast(context, getResources().getString(R.string.newWork_error));
                    e.printStackTrace();
                }
            }
        });
    }

    /*广告轮播*/
    public class BannerViewHolder implements MZViewHolder<BannerBean> {
        /**
         * Set in createView and used by onBind, so onBind relies on createView having run first
         * for the same holder.
         */
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.homepager_banner_item, null);
            mImageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        /**
         * Loads the ad's image_url into the stored view and shows the launcher icon if the load
         * fails.
         */
        @Override
        public void onBind(Context context, int position, BannerBean data) {
            // 数据绑定
            Glide.with(context).load(data.getImage_url()).error(R.mipmap.ic_launcher).into(mImageView);
        }
    }

    /**
     * Closes the shared loading dialog when the screen is destroyed, since a request may still be
     * showing it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loading != null) {
            loading.dismiss();
        }
    }
}
