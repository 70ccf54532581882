/*
 * Builds the app's home screen: a swipe-to-refresh page that fills several sections from separate
 * server requests. These are a focus-image carousel, five fixed brand tiles, a vertical brand
 * list, a two-column featured-car grid that loads more pages, two image ad carousels and a rolling
 * text notice. onViewCreated wires the views and starts every request at once, and pull-to-refresh
 * starts them again. Each request sends a JSON body through HttpUtil, reads "code" and "data" from
 * the reply, stores the parsed list in a field and rebuilds that section's view. Click handlers
 * read those same fields when tapped, so they always use the latest list. Brand and featured-car
 * taps open product screens, and ad taps open a web page with the item's show_url and title.
 */
package com.zentafen.carsource.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zentafen.carsource.Applications;
import com.zentafen.carsource.R;
import com.zentafen.carsource.activity.main.GeneralWebActivity;
import com.zentafen.carsource.activity.other.ProductDetailsActivity;
import com.zentafen.carsource.activity.other.ProductListActivity2;
import com.zentafen.carsource.adapter.CommonRecyAdapter;
import com.zentafen.carsource.adapter.DataSetAdapter;
import com.zentafen.carsource.adapter.OnItemClickListener;
import com.zentafen.carsource.adapter.PushCarAdapter;
import com.zentafen.carsource.adapter.ViewRecyHolder;
import com.zentafen.carsource.base.BaseFragment;
import com.zentafen.carsource.bean.BannerBean;
import com.zentafen.carsource.bean.JavaHttpBean;
import com.zentafen.carsource.bean.PushBrandEntity;
import com.zentafen.carsource.bean.PushCarListBean;
import com.zentafen.carsource.constant.JavaConstant;
import com.zentafen.carsource.custom.ToastCommom;
import com.zentafen.carsource.custom.VerticalRollingTextView;
import com.zentafen.carsource.util.ContentUtil;
import com.zentafen.carsource.util.HttpUtil;
import com.zentafen.carsource.util.JsonUtils;
import com.zentafen.carsource.util.Tools;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 主页-首页
 */
@ContentView(R.layout.fragment_homepage)
public class HomePageFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Views in this group are filled by xUtils from R.layout.fragment_homepage during
     * onCreateView, so none of them may be touched before that call returns.
     */
    @ViewInject(R.id.vrtv_home_page_notice)
    private VerticalRollingTextView vrtv_notice;
    @ViewInject(R.id.homePageBanner)
    private MZBannerView homePageBanner;
    @ViewInject(R.id.advertisingBanner1)
    private MZBannerView advertisingBanner1;
    @ViewInject(R.id.advertisingBanner2)
    private MZBannerView advertisingBanner2;
    @ViewInject(R.id.homePage_theme)
    private RecyclerView homePage_theme;
    /**
     * Items for the top carousel. The field is replaced on each successful focus-image reply, and
     * the carousel click listener reads it at tap time, so a position maps to the newest list.
     */
    private List<BannerBean> listImages = new ArrayList<>();
    @ViewInject(R.id.scrollview)
    private ScrollView scrollview;
    @ViewInject(R.id.tv_banner1)
    private TextView tv_banner1;
    @ViewInject(R.id.iv_banner1)
    private ImageView iv_banner1;
    @ViewInject(R.id.tv_banner2)
    private TextView tv_banner2;
    @ViewInject(R.id.iv_banner2)
    private ImageView iv_banner2;
    @ViewInject(R.id.tv_banner3)
    private TextView tv_banner3;
    @ViewInject(R.id.iv_banner3)
    private ImageView iv_banner3;
    @ViewInject(R.id.tv_banner4)
    private TextView tv_banner4;
    @ViewInject(R.id.iv_banner4)
    private ImageView iv_banner4;
    @ViewInject(R.id.tv_banner5)
    private TextView tv_banner5;
    @ViewInject(R.id.iv_banner5)
    private ImageView iv_banner5;
    @ViewInject(R.id.banner1)
    private View banner1;
    @ViewInject(R.id.banner2)
    private View banner2;
    @ViewInject(R.id.banner3)
    private View banner3;
    @ViewInject(R.id.banner4)
    private View banner4;
    @ViewInject(R.id.banner5)
    private View banner5;
    @ViewInject(R.id.tv)
    private View tv;
    @ViewInject(R.id.rv_mainpush)
    private View rv_mainpush;
    @ViewInject(R.id.rv_brandarea)
    private View rv_brandarea;
    @ViewInject(R.id.rv_pushbrand)
    private View rv_pushbrand;
    @ViewInject(R.id.homePage_pushBrand)
    private RecyclerView homePage_pushBrand;
    /**
     * Rows of the vertical brand list. It is replaced on each MAIN_BRAND reply and indexed by the
     * row click handler.
     */
    private List<PushBrandEntity> pushBrandEntityList = new ArrayList<>();
    /**
     * Data for the five brand tiles, from GETBRAND. It starts empty so onClick can safely test its
     * size before any reply arrives.
     */
    private List<PushBrandEntity> pushBrand = new ArrayList<>();//首页汽车品牌推荐list
    /**
     * Backing list of the featured-car grid. Paging appends to this same list instance, which
     * PushCarAdapter was given in themeAdapter.
     */
    private List<PushCarListBean> themepushBrandEntityList = new ArrayList<>();
    private CommonRecyAdapter<PushBrandEntity> commonRecyAdapter;
    private LinearLayout mLl;
    private int mTotalHeight;
    private PushCarAdapter pushCarAdapter;
    /**
     * Ad lists for the rolling notice and the two image carousels. Each is replaced by its own
     * request and read by that section's click handler.
     */
    private List<BannerBean> advertisingText = new ArrayList<>();
    private List<BannerBean> advertisingImage1 = new ArrayList<>();
    private List<BannerBean> advertisingImage2 = new ArrayList<>();
    /**
     * Page number of the featured-car grid, starting at 1. Load-more raises it before requesting,
     * refresh resets it to 1, and a failed load-more lowers it back.
     */
    private int currPage = 1;
    @ViewInject(R.id.ll_select)
    private LinearLayout ll_select;
    /**
     * Ad category sent as dicTypeDdId. Each ad request overwrites it just before building its URL,
     * so the field only keeps whichever category was requested last.
     */
    private String dicTypeDdId = "OPERATE_TYPE_0007";
    @ViewInject(R.id.srl_homepage_refresh)
    private SwipeRefreshLayout srl_homepage_refresh;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    /**
     * Listeners are attached first and then all requests are fired. getMainBrandImpl and
     * getMainCarListImpl run before pushBrandAdapter and themeAdapter, but their callbacks use the
     * adapters those two calls create, so the replies must arrive after them. firstLoginList
     * finally turns the spinner on, and the first callback that returns turns it off.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initListener();
        getBannerImplList();
        getBannerImpl();
        getMainBrandImpl();
        pushBrandAdapter();
        getMainCarListImpl();
        themeAdapter();
        firstLoginList();
        getadvertisingImpl();
        getadvertisingImp2();
        getadvertisingImplText();
        //设置item的点击事件
        vrtv_notice.setOnItemClickListener(new VerticalRollingTextView.OnItemClickListener() {
            @Override
            public void onItemClick(VerticalRollingTextView view, int position) {
                Intent intent = new Intent(getContext(), GeneralWebActivity.class);
                intent.putExtra("web_general_url", advertisingText.get(position).getShow_url());
                intent.putExtra("web_general_title", advertisingText.get(position).getTitle());
                startActivity(intent);
            }
        });
    }

    /**
     * 车辆推荐接口
     */
    private void getBannerImpl() {
        // The body is an empty map. Only the URL chosen below decides what this request returns.
        HashMap<String, Object> map = new HashMap<>(); //请求body提交json类型的数据
        JavaHttpBean javaHttpBean = new JavaHttpBean(); //一：新建请求bean
        javaHttpBean.setUrl(JavaConstant.GETBRAND);//二：设置请求的url
        //设置请求体里的数据
        javaHttpBean.setRequetboby(map);
        //三：下面去实现调用网络请求
        HttpUtil httpUtil = new HttpUtil(getContext());//实例化HttpUtil
        // The callback gets the raw reply text and a transport success flag. Only when both the
        // text is non-empty and the flag is true is the server's "code" acted on.
        httpUtil.getHttpData(javaHttpBean, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String result, boolean isSuccess) {
                // The fragment may have been detached while the request ran, and then getContext
                // and getResources are unusable.
                if (!isAdded()) {//已离开界面，不再更新
                    return;
                }
                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject dataObject = new JSONObject(result);
                        // optInt returns 0 when "code" is absent, so a reply without that key
                        // takes the success branch.
                        int code = dataObject.optInt("code");
                        if (isSuccess) {
                            if (code == 0) {//成功
                                // getString throws if "data" is missing. That jumps to the catch
                                // block, which shows the network-error toast.
                                pushBrand = JsonUtils.fromJsonList(dataObject.getString("data"), PushBrandEntity.class);
                                setBanner(pushBrand);
                            } else {
                                ContentUtil.makeToast(getContext(), dataObject.optString("message"));
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any parse error here, including a malformed "data" array, ends in the same
                    // generic network-error message.
                    ContentUtil.makeToast(getContext(), getResources().getString(R.string.newWork_error));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fills the five fixed brand tiles with entries 0 to 4 in order. With four or fewer entries
     * nothing changes, so the tiles keep their previous or layout-default contents. Any entries
     * past the fifth are ignored.
     */
    private void setBanner(List<PushBrandEntity> pushBrand) {
        if (pushBrand.size() >= 5) {//后台数据不足5条时不设置，防止崩溃
            tv_banner1.setText(pushBrand.get(0).getBrand_name());
            tv_banner2.setText(pushBrand.get(1).getBrand_name());
            tv_banner3.setText(pushBrand.get(2).getBrand_name());
            tv_banner4.setText(pushBrand.get(3).getBrand_name());
            tv_banner5.setText(pushBrand.get(4).getBrand_name());
            Glide.with(getContext()).load(pushBrand.get(0).getImage_url()).into(iv_banner1);
            Glide.with(getContext()).load(pushBrand.get(1).getImage_url()).into(iv_banner2);
            Glide.with(getContext()).load(pushBrand.get(2).getImage_url()).into(iv_banner3);
            Glide.with(getContext()).load(pushBrand.get(3).getImage_url()).into(iv_banner4);
            Glide.with(getContext()).load(pushBrand.get(4).getImage_url()).into(iv_banner5);
        }
    }

    /**
     * The fragment itself handles all five tile clicks, and onClick tells them apart by view id.
     */
    private void initListener() {
        banner1.setOnClickListener(this);
        banner2.setOnClickListener(this);
        banner3.setOnClickListener(this);
        banner4.setOnClickListener(this);
        banner5.setOnClickListener(this);
    }


    /**
     * Sets up pull-to-refresh. The refresh handler re-runs every data request, but it does not
     * rebuild adapters or listeners, since those were attached once in onViewCreated.
     */
    private void firstLoginList() {
        srl_homepage_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getBannerImplList();
                getMainBrandImpl();
                getBannerImpl();
                // This must be reset before getMainCarListImpl builds its URL. A refresh then asks
                // for page 1, and the callback clears the grid instead of appending.
                currPage = 1;
                getMainCarListImpl();
                getadvertisingImpl();
                getadvertisingImp2();
                getadvertisingImplText();
            }
        });

        srl_homepage_refresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent,
                R.color.colorPrimary, R.color.colorAccent);
        // Moves the spinner's resting position to 24dp converted to pixels. On a density-3.0
        // screen that is 72px from the top.
        srl_homepage_refresh.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        // The spinner is shown at once for the first load. Whichever request callback finishes
        // first calls setRefreshing(false).
        srl_homepage_refresh.setRefreshing(true);
    }

    /**
     * Rebuilds the top carousel from listImages and is called each time a non-empty focus-image
     * list arrives. The listener, pages and size are all set again.
     */
    private void bannerAdapter() {
        homePageBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                //banner设置点击事件
                if (listImages.get(position).getIsBanner().equals("0")) {//isBanner 0首页轮播图（跳转详情）  1首页轮播图（跳转web）
                    Intent intent = new Intent(getContext(), ProductDetailsActivity.class);
                    intent.putExtra("pushId", listImages.get(position).getResourceId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), GeneralWebActivity.class);
                    intent.putExtra("web_general_url", listImages.get(position).getShow_url());
                    intent.putExtra("web_general_title", listImages.get(position).getTitle());
                    startActivity(intent);
                }
            }
        });
        //为banner指定数据
        homePageBanner.setPages(listImages, new MZHolderCreator() {
            @Override
            public MZViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        //开始播放
        homePageBanner.start();

        //获取当前屏幕宽度
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) homePageBanner.getLayoutParams();// 取banner当前的布局参数
        int width = Tools.getScreenWidth((Activity) getContext());
        linearParams.width = width;// 宽度与屏幕宽度相同
        // This keeps a 2:1 ratio: on a 1080px-wide screen the carousel becomes 1080x540.
        linearParams.height = width / 2;// 高度为宽度的一半
        homePageBanner.setLayoutParams(linearParams);// 使设置好的布局参数应用到banner
    }

    /**
     * Shows the first ad carousel and binds it to advertisingImage1. It runs only when that list
     * is non-empty, because the empty case hides the view instead.
     */
    private void bannerImage1Adapter() {
        advertisingBanner1.setVisibility(View.VISIBLE);
        advertisingBanner1.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                //banner设置点击事件
                Intent intent = new Intent(getContext(), GeneralWebActivity.class);
                intent.putExtra("web_general_url", advertisingImage1.get(position).getShow_url());
                intent.putExtra("web_general_title", advertisingImage1.get(position).getTitle());
                startActivity(intent);
            }
        });
        // MZBannerView calls the creator once per page. Each BannerViewHolder keeps its own image
        // view between createView and onBind.
        advertisingBanner1.setPages(advertisingImage1, new MZHolderCreator() {
            @Override
            public MZViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        //开始播放
        advertisingBanner1.start();
    }

    /**
     * Works like bannerImage1Adapter, but for the second ad carousel and advertisingImage2.
     */
    private void bannerImage2Adapter() {
        advertisingBanner2.setVisibility(View.VISIBLE);
        advertisingBanner2.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                //banner设置点击事件
                Intent intent = new Intent(getContext(), GeneralWebActivity.class);
                intent.putExtra("web_general_url", advertisingImage2.get(position).getShow_url());
                intent.putExtra("web_general_title", advertisingImage2.get(position).getTitle());
                startActivity(intent);
            }
        });
        advertisingBanner2.setPages(advertisingImage2, new MZHolderCreator() {
            @Override
            public MZViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        //开始播放
        advertisingBanner2.start();
    }

    /**
     * Creates the vertical brand list adapter around pushBrandEntityList. getMainBrandImpl later
     * swaps in new data through setNewData.
     */
    private void pushBrandAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());//布局管理器
        homePage_pushBrand.setLayoutManager(linearLayoutManager);
        commonRecyAdapter = new CommonRecyAdapter<PushBrandEntity>(getContext(), pushBrandEntityList, R.layout.homepager_pushbrand_item) {
            @Override
            public void convert(ViewRecyHolder holder, PushBrandEntity item, int position) {//,填充数据源
                ImageView carImg = (ImageView) holder.getView(R.id.iv_pushBrand_product);
                mLl = (LinearLayout) holder.getView(R.id.line_margin_top);
                // thumbnail(0.5f) makes Glide show a half-resolution version of the same image
                // while the full one loads.
                Glide.with(HomePageFragment.this.getContext()).load(item.getImage_url()).thumbnail(0.5f).into(carImg);//首页品牌推荐图片

                // Only rows after the first get new params with a 10-pixel top margin, since
                // setMargins takes pixels. The first row keeps its params from the row layout.
                if (position != 0) {
                    LinearLayout layout_pro = (LinearLayout) holder.getView(R.id.line_margin_top);//设置item与item的间隔
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); // 创建LayoutParams对象
                    linearParams.setMargins(0, 10, 0, 0);// 设置上边
                    layout_pro.setLayoutParams(linearParams);
                }

                int width = Tools.getScreenWidth((Activity) mContext);// 获取当前屏幕宽度
                LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) carImg.getLayoutParams();// 取图片当前的布局参数
                linearParams1.width = width;//图片宽度与屏幕宽度相同
                // Gives each brand image a 3:1 ratio: on a 1080px screen it becomes 1080x360.
                linearParams1.height = width / 3;//根据控件宽度数值设置控件高度
                carImg.setLayoutParams(linearParams1);// 使设置好的布局参数应用到图片
            }
        };

        // With nested scrolling off, the outer ScrollView handles the drag, so the list moves
        // together with the rest of the page.
        homePage_pushBrand.setNestedScrollingEnabled(false);//禁止嵌套滑动
        homePage_pushBrand.setAdapter(commonRecyAdapter);//适配器设置个控件
        commonRecyAdapter.setOnItemClickListener(new OnItemClickListener() {//首页汽车品牌推荐点击事件
            @Override
            public void onItemClick(ViewGroup parent, View view, Object object, int position) {
                Intent intent = new Intent(getContext(), ProductListActivity2.class);
                // Reads pushBrandEntityList at tap time, so the position always refers to the list
                // last given to the adapter.
                intent.putExtra("brandId", pushBrandEntityList.get(position).getBrandId());
                intent.putExtra("brandName", pushBrandEntityList.get(position).getBrand_name());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object object, int position) {
                // Returning false means a long press is not consumed and has no action here.
                return false;
            }
        });
    }

    /**
     * 首页-主推车辆展示
     */
    private void themeAdapter() {
        // Two columns: ten cars per page fill five rows.
        homePage_theme.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The adapter is given themepushBrandEntityList itself. getMainCarListImpl edits that list
        // in place and then tells the adapter it has changed.
        pushCarAdapter = new PushCarAdapter(getContext(), R.layout.homepager_themebrand_item, themepushBrandEntityList);
        homePage_theme.setHasFixedSize(true);
        homePage_theme.setAdapter(pushCarAdapter);

        // Raises the page first, so the request asks for the next page. If that load fails, the
        // callback moves currPage back.
        pushCarAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                currPage++;
                getMainCarListImpl();
            }
        });
        // Enables load-more with a page size of 10, which matches the pageSize=10 in the car-list
        // URL.
        pushCarAdapter.openLoadMore(10, true);
        pushCarAdapter.openLoadAnimation();
        homePage_theme.setNestedScrollingEnabled(false);
        pushCarAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getContext(), ProductDetailsActivity.class);
                // position indexes themepushBrandEntityList, which holds every loaded page in
                // order. The item's id is passed as pushId.
                intent.putExtra("pushId", themepushBrandEntityList.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The tiles are filled only when at least five brands arrived, so before that every tile
        // tap is ignored. Index 4 below is therefore always in range.
        if (pushBrand.size() < 5) {//品牌未到或不足5条时品牌块未设置，点击无效
            return;
        }
        switch (v.getId()) {
            // Each tile passes its brand's id and name from pushBrand to the brand product list.
            // banner1 uses entry 0, and so on up to banner5 with entry 4.
            case R.id.banner1:
                Intent intent = new Intent(getContext(), ProductListActivity2.class);
                intent.putExtra("brandId", pushBrand.get(0).getBrandId());
                intent.putExtra("brandName", pushBrand.get(0).getBrand_name());
                startActivity(intent);
                break;
            case R.id.banner2:
                Intent intent2 = new Intent(getContext(), ProductListActivity2.class);
                intent2.putExtra("brandId", pushBrand.get(1).getBrandId());
                intent2.putExtra("brandName", pushBrand.get(1).getBrand_name());
                startActivity(intent2);
                break;
            case R.id.banner3:
                Intent intent3 = new Intent(getContext(), ProductListActivity2.class);
                intent3.putExtra("brandId", pushBrand.get(2).getBrandId());
                intent3.putExtra("brandName", pushBrand.get(2).getBrand_name());
                startActivity(intent3);
                break;
            case R.id.banner4:
                Intent intent4 = new Intent(getContext(), ProductListActivity2.class);
                intent4.putExtra("brandId", pushBrand.get(3).getBrandId());
                intent4.putExtra("brandName", pushBrand.get(3).getBrand_name());
                startActivity(intent4);
                break;
            case R.id.banner5:
                Intent intent5 = new Intent(getContext(), ProductListActivity2.class);
                intent5.putExtra("brandId", pushBrand.get(4).getBrandId());
                intent5.putExtra("brandName", pushBrand.get(4).getBrand_name());
                startActivity(intent5);
                break;
            default:
                break;
        }
    }

    //首页焦点图接口请求
    private void getBannerImplList() {
        // Same request pattern as getBannerImpl, against the focus-image endpoint.
        HashMap<String, Object> map = new HashMap<>(); //请求body提交json类型的数据
        JavaHttpBean javaHttpBean = new JavaHttpBean(); //一：新建请求bean
        javaHttpBean.setUrl(JavaConstant.TIME_CAR);//二：设置请求的url
        //设置请求体里的数据
        javaHttpBean.setRequetboby(map);
        //三：下面去实现调用网络请求
        HttpUtil httpUtil = new HttpUtil(getContext());//实例化HttpUtil
        httpUtil.getHttpData(javaHttpBean, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String result, boolean isSuccess) {
                if (!isAdded()) {//已离开界面，不再更新
                    return;
                }
                try {
                    // This stops the spinner before the reply is parsed, so a parse failure still
                    // leaves the spinner off.
                    srl_homepage_refresh.setRefreshing(false);//结束下拉刷新
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject dataObject = new JSONObject(result);
                        int code = dataObject.optInt("code");
                        if (isSuccess) {
                            if (code == 0) {//成功
                                listImages = JsonUtils.fromJsonList(dataObject.getString("data"), BannerBean.class);
                                // An empty list leaves the carousel as it was. bannerAdapter is
                                // not called, so the previous pages stay shown.
                                if (listImages.size() != 0) {
                                    bannerAdapter();
                                }
                            } else {
                                ContentUtil.makeToast(getContext(), dataObject.optString("message"));
                            }
                        }
                    }
                } catch (Exception e) {
                    // Here the error goes through ToastCommom rather than ContentUtil, which is
                    // the only difference from the sibling requests.
                    ToastCommom.showToast(getResources().getString(R.string.newWork_error));
                    e.printStackTrace();
                }
            }
        });
    }

    //首页汽车品牌推荐接口请求
    private void getMainBrandImpl() {
        // Fetches the vertical brand list. Unlike the banner and car-list requests, this callback
        // has no isAdded check before using the views.
        HashMap<String, Object> map = new HashMap<>(); //请求body提交json类型的数据
        JavaHttpBean javaHttpBean = new JavaHttpBean(); //一：新建请求bean
        javaHttpBean.setUrl(JavaConstant.MAIN_BRAND);//二：设置请求的url
        //设置请求体里的数据
        javaHttpBean.setRequetboby(map);
        //三：下面去实现调用网络请求
        HttpUtil httpUtil = new HttpUtil(getContext());//实例化HttpUtil
        httpUtil.getHttpData(javaHttpBean, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String result, boolean isSuccess) {
                try {
                    srl_homepage_refresh.setRefreshing(false);//结束下拉刷新
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject dataObject = new JSONObject(result);
                        int code = dataObject.optInt("code");
                        if (isSuccess) {
                            if (code == 0) {//成功
                                pushBrandEntityList = JsonUtils.fromJsonList(dataObject.getString("data"), PushBrandEntity.class);
                                // setNewData hands the adapter the newly parsed list. The click
                                // handler then indexes this same field.
                                commonRecyAdapter.setNewData(pushBrandEntityList);
                            } else {
                                ContentUtil.makeToast(getContext(), dataObject.optString("message"));
                            }
                        }
                    }
                } catch (Exception e) {
                    ContentUtil.makeToast(getContext(), getResources().getString(R.string.newWork_error));
                    e.printStackTrace();
                }
            }
        });
    }

    //首页主推车辆展示接口请求
    private void getMainCarListImpl() {
        // Requests one page of featured cars. The callback either replaces the grid (page 1) or
        // appends to it (later pages), and it manages the load-more footer.
        HashMap<String, Object> map = new HashMap<>(); //请求body提交json类型的数据
        JavaHttpBean javaHttpBean = new JavaHttpBean(); //一：新建请求bean
        // The page goes in the query string. For example, the second load-more after a refresh
        // asks for currPage=3 with pageSize=10.
        javaHttpBean.setUrl(JavaConstant.MAIN_CARLIST + "?pageSize=10&currPage=" + currPage);//二：设置请求的url
        //设置请求体里的数据
        javaHttpBean.setRequetboby(map);
        //三：下面去实现调用网络请求
        HttpUtil httpUtil = new HttpUtil(getContext());//实例化HttpUtil
        httpUtil.getHttpData(javaHttpBean, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String result, boolean isSuccess) {
                if (!isAdded()) {//已离开界面，不再更新
                    return;
                }
                // This becomes true only after a page parses successfully. It decides below
                // whether a load-more failure has to be rolled back.
                boolean loaded = false;
                try {
                    srl_homepage_refresh.setRefreshing(false);//结束下拉刷新
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject dataObject = new JSONObject(result);
                        int code = dataObject.optInt("code");
                        if (isSuccess) {
                            if (code == 0) {//成功
                                // Page 1 means the first load or a refresh, so cars from an
                                // earlier session of paging are dropped before adding the new
                                // ones.
                                if (currPage == 1) {
                                    themepushBrandEntityList.clear();
                                }
                                List<PushCarListBean> list = JsonUtils.fromJsonList(dataObject.getString("data"), PushCarListBean.class);
                                loaded = true;
                                themepushBrandEntityList.addAll(list);
                                // An empty page means there is nothing more to load. Load-more is
                                // closed with false and a "no data" footer is inflated into the
                                // grid.
                                if (list.size() == 0) {//后台数据为空
                                    if (currPage == 1) {
                                        // On page 1 setNewData is called first, so any footer from
                                        // an earlier empty load is cleared before a new one is
                                        // added.
                                        pushCarAdapter.setNewData(themepushBrandEntityList); //去掉上次的无数据footer
                                    }
                                    pushCarAdapter.notifyDataChangedAfterLoadMore(false);
                                    View view = getLayoutInflater().inflate(R.layout.data_no_loading,
                                            (ViewGroup) homePage_theme.getParent(), false);
                                    pushCarAdapter.addFooterView(view);
                                } else {
                                    if (currPage == 1) {
                                        pushCarAdapter.setNewData(themepushBrandEntityList);
                                    } else {
                                        // On later pages the rows were already appended to the
                                        // shared list. true keeps load-more open for the next
                                        // page.
                                        pushCarAdapter.notifyDataChangedAfterLoadMore(true);
                                    }
                                }
                            } else {
                                ContentUtil.makeToast(getContext(), dataObject.optString("message"));
                            }
                        }
                    }
                } catch (Exception e) {
                    ContentUtil.makeToast(getContext(), getResources().getString(R.string.newWork_error));
                    e.printStackTrace();
                }
                // Covers transport failure, a non-zero code and parse errors. For example, if page
                // 3 fails, currPage goes back to 2, so the next scroll asks for page 3 again, and
                // the loading footer is closed.
                if (!loaded && currPage > 1) { //加载更多失败：页码退回，收起加载中
                    currPage--;
                    pushCarAdapter.notifyDataChangedAfterLoadMore(false);
                }
            }
        });
    }

    //首页广告图接口请求
    private void getadvertisingImpl() {
        // Image ads for the first carousel. The user id from shared preferences goes with the
        // request.
        dicTypeDdId = "OPERATE_TYPE_0007";
        HashMap<String, Object> map = new HashMap<>(); //请求body提交json类型的数据
        JavaHttpBean javaHttpBean = new JavaHttpBean(); //一：新建请求bean
        javaHttpBean.setUrl(JavaConstant.HOME_ADVERTISING + "?dicTypeDdId=" + dicTypeDdId);//二：设置请求的url
        javaHttpBean.setUserId(Applications.sharedPreferencesUtils.getString(JavaConstant.UserId));
        //设置请求体里的数据
        javaHttpBean.setRequetboby(map);
        //三：下面去实现调用网络请求
        HttpUtil httpUtil = new HttpUtil(getContext());//实例化HttpUtil
        httpUtil.getHttpData(javaHttpBean, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String result, boolean isSuccess) {
                try {
                    srl_homepage_refresh.setRefreshing(false);//结束下拉刷新
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject dataObject = new JSONObject(result);
                        int code = dataObject.optInt("code");
                        if (isSuccess) {
                            if (code == 0) {//成功
                                // The list is replaced, and the carousel is shown only if it has
                                // entries. An empty reply hides it, so the blank carousel takes no
                                // space.
                                advertisingImage1 = JsonUtils.fromJsonList(dataObject.getString("data"), BannerBean.class);
                                if (advertisingImage1.size() != 0) {
                                    bannerImage1Adapter();
                                } else {
                                    advertisingBanner1.setVisibility(View.GONE);
                                }
                            } else {
                                ContentUtil.makeToast(getContext(), dataObject.optString("message"));
                            }
                        }
                    }
                } catch (Exception e) {
                    ContentUtil.makeToast(getContext(), getResources().getString(R.string.newWork_error));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same as getadvertisingImpl, but for category 0008 and the second ad carousel.
     */
    private void getadvertisingImp2() {
        dicTypeDdId = "OPERATE_TYPE_0008";
        HashMap<String, Object> map = new HashMap<>(); //请求body提交json类型的数据
        JavaHttpBean javaHttpBean = new JavaHttpBean(); //一：新建请求bean
        javaHttpBean.setUrl(JavaConstant.HOME_ADVERTISING + "?dicTypeDdId=" + dicTypeDdId);//二：设置请求的url
        javaHttpBean.setUserId(Applications.sharedPreferencesUtils.getString(JavaConstant.UserId));
        //设置请求体里的数据
        javaHttpBean.setRequetboby(map);
        //三：下面去实现调用网络请求
        HttpUtil httpUtil = new HttpUtil(getContext());//实例化HttpUtil
        httpUtil.getHttpData(javaHttpBean, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String result, boolean isSuccess) {
                try {
                    srl_homepage_refresh.setRefreshing(false);//结束下拉刷新
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject dataObject = new JSONObject(result);
                        int code = dataObject.optInt("code");
                        if (isSuccess) {
                            if (code == 0) {//成功
                                advertisingImage2 = JsonUtils.fromJsonList(dataObject.getString("data"), BannerBean.class);
                                if (advertisingImage2.size() != 0) {
                                    bannerImage2Adapter();
                                } else {
                                    advertisingBanner2.setVisibility(View.GONE);
                                }
                            } else {
                                ContentUtil.makeToast(getContext(), dataObject.optString("message"));
                            }
                        }
                    }
                } catch (Exception e) {
                    ContentUtil.makeToast(getContext(), getResources().getString(R.string.newWork_error));
                    e.printStackTrace();
                }
            }
        });
    }

    //首页广告文字接口请求
    private void getadvertisingImplText() {
        // Text ads for the rolling notice, using category 0006.
        dicTypeDdId = "OPERATE_TYPE_0006";
        HashMap<String, Object> map = new HashMap<>(); //请求body提交json类型的数据
        JavaHttpBean javaHttpBean = new JavaHttpBean(); //一：新建请求bean
        javaHttpBean.setUrl(JavaConstant.HOME_ADVERTISING + "?dicTypeDdId=" + dicTypeDdId);//二：设置请求的url
        javaHttpBean.setUserId(Applications.sharedPreferencesUtils.getString(JavaConstant.UserId));
        //设置请求体里的数据
        javaHttpBean.setRequetboby(map);
        //三：下面去实现调用网络请求
        HttpUtil httpUtil = new HttpUtil(getContext());//实例化HttpUtil
        httpUtil.getHttpData(javaHttpBean, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String result, boolean isSuccess) {
                try {
                    srl_homepage_refresh.setRefreshing(false);//结束下拉刷新
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject dataObject = new JSONObject(result);
                        int code = dataObject.optInt("code");
                        if (isSuccess) {
                            if (code == 0) {//成功
                                advertisingText = JsonUtils.fromJsonList(dataObject.getString("data"), BannerBean.class);
                                // An empty list hides the notice view. The rolling view is never
                                // given an empty data set.
                                if (advertisingText.size() != 0) {//防止后台没有数据从而崩溃
                                    vrtv_notice.setVisibility(View.VISIBLE);
                                    // Each rolling line shows the ad's title. Tap positions follow
                                    // this same list through advertisingText.
                                    vrtv_notice.setDataSetAdapter(new DataSetAdapter<BannerBean>(advertisingText) {
                                        @Override
                                        protected String text(BannerBean data) {
                                            return data.getTitle();
                                        }
                                    });
                                    // Starts the rolling animation again each time new text ads
                                    // are applied.
                                    vrtv_notice.run();
                                } else {
                                    vrtv_notice.setVisibility(View.GONE);
                                }
                            } else {
                                ContentUtil.makeToast(getContext(), dataObject.optString("message"));
                            }
                        }
                    }
                } catch (Exception e) {
                    ContentUtil.makeToast(getContext(), getResources().getString(R.string.newWork_error));
                    e.printStackTrace();
                }
            }
        });
    }

    //创建Banner的viewHolder
    public class BannerViewHolder implements MZViewHolder<BannerBean> {
        /**
         * Set in createView and used in onBind, so MZBannerView must call createView on a holder
         * before binding it.
         */
        private ImageView mImageView;

        /**
         * 创建View
         */
        @Override
        public View createView(Context context) {
            // Inflated without a parent, so the root's layout params from the item layout are not
            // applied here. The carousel decides the page size.
            View view = LayoutInflater.from(context).inflate(R.layout.homepager_banner_item, null);
            mImageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        /**
         * 绑定数据到View上
         */
        @Override
        public void onBind(Context context, int position, BannerBean data) {
            // If the URL fails to load, the launcher icon is shown in its place.
            Glide.with(context).load(data.getImage_url()).error(R.mipmap.ic_launcher).into(mImageView);//加载网络图片
        }

    }

}
