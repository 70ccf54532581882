/*
 * Shows one brand's product area: a banner, a horizontal row of car-model titles and a paged
 * vertical product list, with brandId and brandName taken from the launching intent. Every list
 * request goes through getMainCarListImpl, which builds its query from shared fields: carId,
 * currPage, price1/price2, JustSorting/AllSorting and qiXianCar. The all entry, a title-row click,
 * the filter popup's submit button and pull-to-refresh each change some of those fields and then
 * call it. Scrolling to the bottom also calls it, to load the next page. A page-1 response
 * replaces the list and adds a head row, while later pages are appended before a footer row.
 * isLoading and isLastPage gate further page loads, and currPage steps back when a later page
 * fails.
 */
package com.zentafen.carsource.activity.other;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentafen.carsource.Applications;
import com.zentafen.carsource.R;
import com.zentafen.carsource.activity.main.GeneralWebActivity;
import com.zentafen.carsource.adapter.CommonRecyAdapter;
import com.zentafen.carsource.adapter.OnItemClickListener;
import com.zentafen.carsource.adapter.ProductListAdapter;
import com.zentafen.carsource.adapter.ViewRecyHolder;
import com.zentafen.carsource.base.BaseActivity;
import com.zentafen.carsource.bean.BannerBean;
import com.zentafen.carsource.bean.JavaHttpBean;
import com.zentafen.carsource.bean.OrderTitleBean;
import com.zentafen.carsource.bean.PushCarListBean;
import com.zentafen.carsource.constant.JavaConstant;
import com.zentafen.carsource.custom.ToastCommom;
import com.zentafen.carsource.util.ContentUtil;
import com.zentafen.carsource.util.HttpUtil;
import com.zentafen.carsource.util.JsonUtils;
import com.zentafen.carsource.util.TextColorChangeUtil;
import com.zentafen.carsource.util.Tools;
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
 * xUtils annotation naming the layout that the ViewInject ids below are looked up in.
 */
@ContentView(R.layout.activity_puduct_list)
public class ProductListActivity2 extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.headtoolbar_title)
    private TextView headtoolbar_title;
    @ViewInject(R.id.iv_sales)
    private ImageView iv_sales;
    @ViewInject(R.id.tv_nodata)
    private TextView tv_nodata;
    @ViewInject(R.id.advertisingBanner)
    private MZBannerView advertisingBanner;
    @ViewInject(R.id.srl_findCar_record)
    private SwipeRefreshLayout srl_findCar_record;
    @ViewInject(R.id.productList_recycle)
    private RecyclerView productList_recycle;
    @ViewInject(R.id.produceTitle_recycle)
    private RecyclerView produceTitle_recycle;
    @ViewInject(R.id.tv_order_title)
    private TextView tv_order_title;
    @ViewInject(R.id.tv_order_line)
    private TextView tv_order_line;
    @ViewInject(R.id.line_all)
    private LinearLayout line_all;
    /**
     * Entries of the horizontal title row; each entry's selected flag drives its golden text and
     * underline, and getBrandImpl replaces the whole list with the parsed response.
     */
    private List<OrderTitleBean> orderTitleList = new ArrayList<>();
    private ProductListAdapter mProductListAdapter;
    private PuductListAdapter puductListAdapter;
    private CommonRecyAdapter<OrderTitleBean> commonRecyAdapter;
    /**
     * Backing list shared with mProductListAdapter: after a non-empty first page, index 0 is a
     * head row and the last index may be a foot row, with real products in between. Item clicks
     * index it directly by adapter position.
     */
    private List<PushCarListBean> brandResourceList = new ArrayList<>();
    /**
     * Banner pages, replaced by getadvertisingImpl; the banner click handler indexes this list by
     * page position.
     */
    private List<BannerBean> advertisingImage1 = new ArrayList<>();
    /**
     * Model filter sent as carId; empty means all models. It is set by a title-row click, cleared
     * by the all entry, and handed to the adapter on each first-page response.
     */
    private String carId = "";
    /**
     * One-based page number sent with pageSize=10; set back to 1 whenever a filter changes, raised
     * by a bottom scroll and lowered again when a later page fails.
     */
    private int currPage = 1;
    /**
     * Set only by pull-to-refresh, so that request skips the loading dialog while the swipe
     * spinner is showing; every response clears it.
     */
    private boolean isShowing;
    private boolean isLoading;  //列表请求进行中
    private boolean isLastPage; //上一页不足10条，已到底
    private String brandId;
    /**
     * 0 means no sort button is chosen, and 1 to 4 name the selected tv_sortN; tapping the
     * selected button again returns it to 0.
     */
    private int sortType = 0;

    /**
     * Price bounds copied from the popup inputs on submit; an empty string leaves that side of the
     * range open.
     */
    private String price1 = "";
    private String price2 = "";
    /**
     * At most one of these is non-empty at a time: tv_sort1/tv_sort2 set JustSorting to asc/desc,
     * and tv_sort3/tv_sort4 set AllSorting to asc/desc, clearing the other.
     */
    private String JustSorting = "";
    private String AllSorting = "";

    private int count = 0;
    /**
     * "xianCar" after cartype1, "qiCar" after cartype2, empty for neither; qiXian records which
     * button (1 or 2) is selected, or 0.
     */
    private String qiXianCar = "";
    private int qiXian = 0;
    /**
     * Popup content, inflated once with the popup and reused, so the price boxes keep their text
     * between openings.
     */
    private View mContentView;
    private PopupWindow popupWindow;
    private View mCancel;
    private View mSubmit;
    /**
     * Popup controls, looked up each time the popup is shown; they stay null until its first
     * opening, which onRefresh tests through tv_sort1.
     */
    TextView tv_sort1;
    TextView tv_sort2;
    TextView tv_sort3;
    TextView tv_sort4;

    TextView cartype1;
    TextView cartype2;

    EditText et_price1;
    EditText et_price2;

    @Override
    protected void initView() {
        // Assumes the intent carries extras; the title is the brandName extra followed by a fixed
        // suffix.
        headtoolbar_title.setText(getIntent().getExtras().getString("brandName") + "专区");
        iv_sales.setVisibility(View.VISIBLE);
        iv_sales.setImageResource(R.mipmap.sousuo);
    }

    @Override
    protected void initData() {
        // Read before the requests below, because the list and title requests both put brandId
        // into their URLs.
        brandId = getIntent().getExtras().getString("brandId");
        getMainCarListImpl();
        InitAdapter();
        getadvertisingImpl();
        getTitleDateAdapter();
        getBrandImpl();
        firstLoginList();
    }

    @Override
    protected void initListeners() {
        // The all entry highlights itself, clears every title selection and carId, then reloads
        // from page 1; price, sort and type filters are kept.
        line_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_order_title.setTextColor(getResources().getColor(R.color.color_vip_golden));
                tv_order_line.setVisibility(View.VISIBLE);
                for (OrderTitleBean item : orderTitleList) {
                    item.setSelected(false);
                }
                commonRecyAdapter.notifyDataSetChanged();
                carId = "";
                currPage = 1;
                getMainCarListImpl();
            }
        });
        // The icon set up in initView opens the filter popup instead of a search.
        iv_sales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindow();
            }
        });
    }

    /**
     * Builds the popup only on the first call, but looks up its controls and rebinds their
     * listeners on every call. The panel width is two thirds of the screen, so a 1080 px screen
     * gives 720 px. The third PopupWindow argument makes it focusable, so the price boxes can take
     * typing.
     */
    private void showPopWindow() {
        if (popupWindow == null) {
            mContentView = LayoutInflater.from(this).inflate(R.layout.pop_window, null);
            popupWindow = new PopupWindow(mContentView,
                    ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        }
        //获取弹窗各控件
        mCancel = mContentView.findViewById(R.id.cancel);
        mSubmit = mContentView.findViewById(R.id.submit);
        View linear = mContentView.findViewById(R.id.ll_pop);
        et_price1 = (EditText) mContentView.findViewById(R.id.et_price1);
        et_price2 = (EditText) mContentView.findViewById(R.id.et_price2);
        tv_sort1 = (TextView) mContentView.findViewById(R.id.tv_sort1);
        tv_sort2 = (TextView) mContentView.findViewById(R.id.tv_sort2);
        tv_sort3 = (TextView) mContentView.findViewById(R.id.tv_sort3);
        tv_sort4 = (TextView) mContentView.findViewById(R.id.tv_sort4);
        cartype1 = (TextView) mContentView.findViewById(R.id.cartype1);
        cartype2 = (TextView) mContentView.findViewById(R.id.cartype2);
        //动态设置宽度
        int width = Tools.getScreenWidth(this) * 2 / 3;
        linear.getLayoutParams().width = width;
        //设置动画
        popupWindow.setAnimationStyle(R.style.style_popwin_righttoleft);
        popupWindow.setOutsideTouchable(true);
        // On older platform versions setOutsideTouchable only dismisses the popup when a
        // background drawable is set.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Shown against the right edge of the window, over the list area, where the right-to-left
        // animation style slides it in.
        popupWindow.showAtLocation((View) findViewById(R.id.srl_findCar_record), Gravity.RIGHT, 0, 0);
        setBackgroundAlpha(0.8f); // 透明度
        setPopwindowClick();
        // Restores full window alpha however the popup closes: by submit, a tap outside or the
        // back key.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    private void setPopwindowClick() {
        tv_sort1.setOnClickListener(this);
        tv_sort2.setOnClickListener(this);
        tv_sort3.setOnClickListener(this);
        tv_sort4.setOnClickListener(this);
        cartype1.setOnClickListener(this);
        cartype2.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each type button toggles: tapping the selected one clears the choice, and tapping
            // the other switches to it. For example, with qiXian 1, a tap on cartype2 gives qiXian
            // 2 and qiXianCar "qiCar".
            case R.id.cartype1:
                if (qiXian == 1) {
                    qiXian = 0;
                    unSelect(2);
                } else {
                    qiXian = 1;
                    qiXianCar = "xianCar";
                    cartype2.setBackgroundResource(R.drawable.shape_edit_golden);
                    cartype1.setBackgroundResource(R.drawable.shape_golden);
                }

                break;
            case R.id.cartype2:
                if (qiXian == 2) {
                    qiXian = 0;
                    unSelect(2);
                } else {
                    qiXianCar = "qiCar";
                    cartype1.setBackgroundResource(R.drawable.shape_edit_golden);
                    cartype2.setBackgroundResource(R.drawable.shape_golden);
                    qiXian = 2;
                }
                break;
            // The four sort buttons are mutually exclusive; each choice empties the other sort
            // string, so only one of JustSorting and AllSorting is sent non-empty.
            case R.id.tv_sort1:
                if (sortType == 1) {
                    sortType = 0;
                    unSelect(1);
                } else {
                    sortType = 1;
                    JustSorting = "asc";
                    AllSorting = "";
                    tv_sort2.setBackgroundResource(R.drawable.shape_edit_golden);
                    tv_sort3.setBackgroundResource(R.drawable.shape_edit_golden);
                    tv_sort4.setBackgroundResource(R.drawable.shape_edit_golden);
                    tv_sort1.setBackgroundResource(R.drawable.shape_golden);
                }

                break;
            case R.id.tv_sort2:
                if (sortType == 2) {
                    sortType = 0;
                    unSelect(1);
                } else {
                    sortType = 2;
                    JustSorting = "desc";
                    AllSorting = "";
                    tv_sort1.setBackgroundResource(R.drawable.shape_edit_golden);
                    tv_sort3.setBackgroundResource(R.drawable.shape_edit_golden);
                    tv_sort4.setBackgroundResource(R.drawable.shape_edit_golden);
                    tv_sort2.setBackgroundResource(R.drawable.shape_golden);

                }
                break;
            case R.id.tv_sort3:
                if (sortType == 3) {
                    sortType = 0;
                    unSelect(1);
                } else {
                    AllSorting = "asc";
                    JustSorting = "";
                    tv_sort1.setBackgroundResource(R.drawable.shape_edit_golden);
                    tv_sort2.setBackgroundResource(R.drawable.shape_edit_golden);
                    tv_sort4.setBackgroundResource(R.drawable.shape_edit_golden);
                    tv_sort3.setBackgroundResource(R.drawable.shape_golden);
                    sortType = 3;
                }
                break;
            case R.id.tv_sort4:
                if (sortType == 4) {
                    sortType = 0;
                    unSelect(1);
                } else {
                    sortType = 4;
                    AllSorting = "desc";
                    JustSorting = "";
                    tv_sort1.setBackgroundResource(R.drawable.shape_edit_golden);
                    tv_sort2.setBackgroundResource(R.drawable.shape_edit_golden);
                    tv_sort3.setBackgroundResource(R.drawable.shape_edit_golden);
                    tv_sort4.setBackgroundResource(R.drawable.shape_golden);

                }
                break;
            // Resets every popup filter and highlight but neither closes the popup nor reloads, so
            // the list keeps its results until submit.
            case R.id.cancel:
                et_price1.setText("");
                et_price2.setText("");
                price1 = "";
                price2 = "";
                AllSorting = "";
                JustSorting = "";
                qiXianCar = "";
                sortType = 0;
                qiXian = 0;
                tv_sort2.setBackgroundResource(R.drawable.shape_edit_golden);
                tv_sort3.setBackgroundResource(R.drawable.shape_edit_golden);
                tv_sort4.setBackgroundResource(R.drawable.shape_edit_golden);
                tv_sort1.setBackgroundResource(R.drawable.shape_edit_golden);
                cartype1.setBackgroundResource(R.drawable.shape_edit_golden);
                cartype2.setBackgroundResource(R.drawable.shape_edit_golden);

                break;
            case R.id.submit:

                // Prices are kept as typed text and later sent as-is in the query.
                price1 = et_price1.getText().toString();
                price2 = et_price2.getText().toString();

                // The two prices are compared only when both are filled, so a one-sided range
                // passes. For example, 30 and 20 show a toast, keep the popup open and send
                // nothing.
                if (!TextUtils.isEmpty(price1) && !TextUtils.isEmpty(price2)) {
                    try {
                        if (Float.parseFloat(price1) > Float.parseFloat(price2)) {
                            ToastCommom.showToast("价格输入有误");
                            return;
                        }
                    } catch (NumberFormatException e) { // 如只输入了 "."
                        ToastCommom.showToast("价格输入有误");
                        return;
                    }
                }
                // Page 1 makes the response replace the list instead of appending to it.
                currPage = 1;


                popupWindow.dismiss();
                getMainCarListImpl();
                break;
        }
    }

    /**
     * Type 1 clears the sort strings and sort highlights, and type 2 clears qiXianCar and the type
     * highlights; callers reset sortType or qiXian themselves.
     */
    private void unSelect(int type) {
        if (type == 1) {
            JustSorting = "";
            AllSorting = "";
            tv_sort2.setBackgroundResource(R.drawable.shape_edit_golden);
            tv_sort3.setBackgroundResource(R.drawable.shape_edit_golden);
            tv_sort4.setBackgroundResource(R.drawable.shape_edit_golden);
            tv_sort1.setBackgroundResource(R.drawable.shape_edit_golden);
        } else if (type == 2) {
            qiXianCar = "";
            cartype2.setBackgroundResource(R.drawable.shape_edit_golden);
            cartype1.setBackgroundResource(R.drawable.shape_edit_golden);
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, which dims everything behind the popup.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Wires pull-to-refresh. A refresh drops every popup filter but keeps carId, so the selected
     * title entry still applies.
     */
    private void firstLoginList() {
        // 设置下拉刷新监听器
        srl_findCar_record.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currPage = 1;
                price1 = "";
                price2 = "";
                AllSorting = "";
                JustSorting = "";
                qiXianCar = "";
                sortType = 0;
                qiXian = 0;
                if (tv_sort1 != null) { //筛选弹窗打开过：按钮也恢复未选
                    unSelect(1);
                    unSelect(2);
                }
                // Suppresses the loading dialog for this request, since the swipe spinner already
                // shows progress.
                isShowing = true;
                getMainCarListImpl();
            }
        });
        // 设置下拉刷新进度条样式
        srl_findCar_record.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent, R.color.colorPrimary, R.color.colorAccent);
        // The spinner ends 24 dp below the top, converted to pixels for the screen; at density 3
        // that is 72 px.
        srl_findCar_record.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
    }

    /**
     * Called only when at least one banner entry arrived. A page click opens the web screen with
     * that entry's show URL and title.
     */
    private void bannerImage1Adapter() {
        advertisingBanner.setVisibility(View.VISIBLE);
        advertisingBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                Intent intent = new Intent(context, GeneralWebActivity.class);
                intent.putExtra("web_general_url", advertisingImage1.get(position).getShow_url());
                intent.putExtra("web_general_title", advertisingImage1.get(position).getTitle());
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

    //自定义轮播图
    public class BannerViewHolder implements MZViewHolder<BannerBean> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.homepager_banner_item, null);
            mImageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, BannerBean data) {
            // 数据绑定
            Glide.with(context).load(data.getImage_url()).error(R.mipmap.ic_launcher).into(mImageView);
        }
    }

    /**
     * 判断是否已滑到底部且没有在滑动
     */
    public static boolean isVisBottom(RecyclerView recyclerView) {
        // Assumes a LinearLayoutManager. The result is true only when at least one child is laid
        // out, the last visible position is the final adapter position and scrolling is idle; for
        // example, 12 rows with row 11 visible while idle gives true.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //屏幕中最后一个可见子项的position
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        //当前屏幕所看到的子项个数
        int visibleItemCount = layoutManager.getChildCount();
        //当前RecyclerView的所有子项个数
        int totalItemCount = layoutManager.getItemCount();
        //RecyclerView的滑动状态
        int state = recyclerView.getScrollState();
        if (visibleItemCount > 0 && lastVisibleItemPosition == totalItemCount - 1 && state == recyclerView.SCROLL_STATE_IDLE) {
            return true;
        } else {
            return false;
        }
    }

    private void InitAdapter() {
        // The adapter and brandResourceList share the same list object, so changes to the field
        // followed by notifyDataSetChanged show in the list.
        mProductListAdapter = new ProductListAdapter(this, brandResourceList);
        productList_recycle.setLayoutManager(new LinearLayoutManager(this));
        productList_recycle.setHasFixedSize(true);
        productList_recycle.setAdapter(mProductListAdapter);
        // The click position indexes brandResourceList, and that row's id is passed on as pushId.
        mProductListAdapter.setOnItemClickLinsenter(new ProductListAdapter.OnItemClickLinsenter() {
            @Override
            public void click(int i) {
                Intent intent = new Intent(context, ProductDetailsActivity.class);
                intent.putExtra("pushId", brandResourceList.get(i).getId());
                startActivity(intent);
            }
        });
        // Both callbacks apply the same bottom test; isLoading blocks a second request while one
        // is pending, and isLastPage stops paging after a short page.
        productList_recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (isVisBottom(productList_recycle) && !isLoading && !isLastPage) {
                    currPage++;
                    // A full first page makes 12 rows: a head row, 10 products and a foot row. A
                    // smaller list means there is nothing further to fetch.
                    if (brandResourceList.size() >= 12) {
                        getMainCarListImpl();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isVisBottom(productList_recycle) && !isLoading && !isLastPage) {
                    currPage++;
                    if (brandResourceList.size() >= 12) {
                        getMainCarListImpl();
                    }
                }
            }
        });
    }

    /**
     * Horizontal title row: the selected entry shows golden text and an underline, and the others
     * show dark text with no line.
     */
    private void getTitleDateAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        produceTitle_recycle.setLayoutManager(layoutManager);
        commonRecyAdapter = new CommonRecyAdapter<OrderTitleBean>(context, orderTitleList, R.layout.order_title_item) {
            @Override
            public void convert(ViewRecyHolder holder, OrderTitleBean bean, final int position) {
                holder.setText(R.id.tv_order_title, bean.getCar_name());
                if (bean.isSelected()) {
                    holder.setTextColor(R.id.tv_order_title, getResources().getColor(R.color.color_vip_golden));
                    holder.setVisible(R.id.tv_order_line, true);
                } else {
                    holder.setTextColor(R.id.tv_order_title, getResources().getColor(R.color.background_light_black));
                    holder.setVisible(R.id.tv_order_line, false);
                }
            }
        };
        produceTitle_recycle.setAdapter(commonRecyAdapter);
        commonRecyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // A title click dims the all entry, leaves only the clicked entry selected, takes
                // its car_id as carId and reloads from page 1.
                tv_order_title.setTextColor(getResources().getColor(R.color.background_light_black));
                tv_order_line.setVisibility(View.GONE);

                for (OrderTitleBean item : orderTitleList) {
                    item.setSelected(false);
                }
                orderTitleList.get(position).setSelected(true);
                commonRecyAdapter.notifyDataSetChanged();
                carId = orderTitleList.get(position).getCar_id();
                currPage = 1;
                getMainCarListImpl();
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });
    }

    /**
     * Fetches the title entries for brandId. On code 0 the parsed list replaces orderTitleList and
     * goes to the adapter, another code shows the server message, and a parse error shows the
     * network-error toast.
     */
    private void getBrandImpl() {
        final Map<String, Object> map = new HashMap<>();
        JavaHttpBean bean = new JavaHttpBean();
        bean.setUrl(JavaConstant.BRAND_BRAND + "?brandId=" + brandId);
        bean.setRequetboby(map);
        new HttpUtil(context).getHttpData(bean, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String result, boolean isok) {
                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.optInt("code");
                        if (isok) {
                            if (code == 0) {
                                orderTitleList = JsonUtils.fromJsonList(jsonObject.getString("data"), OrderTitleBean.class);
                                commonRecyAdapter.setNewData(orderTitleList);
                            } else {
                                ContentUtil.makeToast(context, jsonObject.optString("message"));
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

    /*获取主页数据*/
    private void getMainCarListImpl() {
        // The loading dialog is skipped only for a pull-to-refresh, whose swipe spinner already
        // shows.
        if (!isShowing) {
            loading.show(context);
        }
        isLoading = true;
        final Map<String, Object> map = new HashMap<>();
        JavaHttpBean bean = new JavaHttpBean();
        // For brandId 5, page 2 and no filters the query is
        // ?brandId=5&pageSize=10&currPage=2&carId=&price1=&price2=&JustSorting=&AllSorting=&qiXianCar=,
        // with every filter present even when empty.
        bean.setUrl(JavaConstant.BRAND_CARLIST + "?brandId=" + brandId + "&pageSize=10&currPage="
                + currPage + "&carId=" + carId + "&price1=" + price1 + "&price2=" + price2 + "&JustSorting=" +
                JustSorting + "&AllSorting=" + AllSorting + "&qiXianCar=" + qiXianCar);
        bean.setRequetboby(map);
        new HttpUtil(context).getHttpData(bean, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String result, boolean isok) {
                // These steps run before parsing on every response, so spinners stop and paging is
                // unblocked whatever the result.
                loading.dismiss();
                srl_findCar_record.setRefreshing(false);
                isShowing = false;
                isLoading = false;
                // True only once a data list has been parsed; it is checked at the end to decide
                // whether to undo a page step.
                boolean loaded = false;
                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        List<PushCarListBean> pushCarListBeans;
                        int code = jsonObject.optInt("code");
                        if (isok) {
                            if (code == 0) {
                                pushCarListBeans = JsonUtils.fromJsonList(jsonObject.getString("data"), PushCarListBean.class);
                                loaded = true;
                                // A page shorter than the page size of 10 ends paging; for
                                // example, 7 products set isLastPage, and only a later successful
                                // response sets it again.
                                isLastPage = pushCarListBeans.size() < 10;
                                // A first page starts the list over. When the page has products, a
                                // head row reuses the first product's image, and the no-data text
                                // shows only for an empty page.
                                if (currPage == 1) {
                                    brandResourceList.clear();
                                    PushCarListBean head_bean = new PushCarListBean();
                                    mProductListAdapter.setCarid(carId);
                                    if (pushCarListBeans != null && pushCarListBeans.size() > 0) {
                                        head_bean.setCar_img(pushCarListBeans.get(0).getCar_img());
                                        head_bean.setHead(true);
                                        brandResourceList.add(head_bean);
                                    }
                                    if (pushCarListBeans != null && pushCarListBeans.size() > 0) {
                                        tv_nodata.setVisibility(View.GONE);
                                    } else {
                                        tv_nodata.setVisibility(View.VISIBLE);
                                    }
                                }
                                // The old foot row is removed before appending, so the new page
                                // goes after the last product and a single footer stays at the
                                // end.
                                if (brandResourceList.size() != 0) {
                                    if (brandResourceList.get(brandResourceList.size() - 1).isFoot()) {
                                        brandResourceList.remove(brandResourceList.size() - 1);
                                    }
                                }
                                brandResourceList.addAll(pushCarListBeans);
                                // A footer is added once the list holds 11 or more rows, that is a
                                // head row plus at least 10 products; a first page of 10 gives 11
                                // rows, then 12 with the footer.
                                if (brandResourceList.size() >= 11) {
                                    PushCarListBean foot_bean = new PushCarListBean();
                                    foot_bean.setFoot(true);
                                    brandResourceList.add(foot_bean);
                                }
                                mProductListAdapter.notifyDataSetChanged();
                                // Registered again with each response and tied to that response's
                                // page, so the footer reads as end-reached when the page had fewer
                                // than 10 products, and as loading otherwise.
                                mProductListAdapter.setOnLoadMoreLinsenter(new ProductListAdapter.OnLoadMoreLinsenter() {
                                    @Override
                                    public void loadingMore(TextView textView, ProgressBar progressBar) {
                                        if (pushCarListBeans.size() < 10) {
                                            textView.setText("--已经滑到底了--");
                                            progressBar.setVisibility(View.GONE);
                                        } else {
                                            textView.setText("正在加载中。。。");
                                            progressBar.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            } else {
                                ContentUtil.makeToast(context, jsonObject.optString("message"));
                            }
                        }
                    }
                } catch (Exception e) {
                    loading.dismiss();
                    srl_findCar_record.setRefreshing(false);
                    ContentUtil.makeToast(context, getResources().getString(R.string.newWork_error));
                    e.printStackTrace();
                }
                // A failed later page returns currPage to the last page that loaded, so the next
                // bottom scroll asks for it again; for example, 3 falls back to 2 and then rises
                // to 3. Page 1 is never lowered.
                if (!loaded && currPage > 1) {
                    currPage--; //加载更多失败，页码退回，再滑到底时重新加载这一页
                }
            }
        });
    }

    /**
     * Requests banner entries for a fixed type id with the stored user id. A non-empty result
     * shows the banner, and an empty one hides it.
     */
    private void getadvertisingImpl() {
        final Map<String, Object> map = new HashMap<>();
        JavaHttpBean bean = new JavaHttpBean();
        bean.setUrl(JavaConstant.HOME_ADVERTISING + "?dicTypeDdId=OPERATE_TYPE_0009");
        bean.setUserId(Applications.sharedPreferencesUtils.getString(JavaConstant.UserId));
        bean.setRequetboby(map);
        new HttpUtil(context).getHttpData(bean, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String result, boolean isok) {
                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.optInt("code");
                        if (isok) {
                            if (code == 0) {
                                advertisingImage1 = JsonUtils.fromJsonList(jsonObject.getString("data"), BannerBean.class);
                                if (advertisingImage1.size() != 0) {
                                    bannerImage1Adapter();
                                } else {
                                    advertisingBanner.setVisibility(View.GONE);
                                }
                            } else {
                                ContentUtil.makeToast(context, jsonObject.optString("message"));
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

    /**
     * BaseQuickAdapter subclass that shows a product name and two prices on separate lines;
     * all_price 12.5 with favorable_price 11 gives "￥12.5万 \n￥11万", and TextColorChangeUtil then
     * styles that price view.
     */
    class PuductListAdapter extends BaseQuickAdapter<PushCarListBean> {
        public PuductListAdapter(int layoutResId, List<PushCarListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, PushCarListBean item) {
            baseViewHolder.setText(R.id.tv_themeBrand_remark, item.getAll_name());
            baseViewHolder.setText(R.id.tv_themeBrand_price, "￥" + item.getAll_price() + "万 \n" + "￥" + item.getFavorable_price() + "万");
            TextView tv_bottom_price = ((TextView) baseViewHolder.getView(R.id.tv_themeBrand_price));
            TextColorChangeUtil.textviewadapter(context, tv_bottom_price);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog so it does not outlive the activity when a request is still
        // pending.
        if (loading != null) {
            loading.dismiss();
        }
    }

}
