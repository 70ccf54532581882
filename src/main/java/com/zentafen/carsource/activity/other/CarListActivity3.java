/*
 * Shows car brands grouped under letter headers with a side index bar, plus a right-hand drawer
 * that lists the series of a tapped brand. initData fills the brand list from a cached full reply
 * when one is stored, and otherwise requests it. getDataList also runs for searches: it adds the
 * typed text as a name query and caches only unfiltered replies. Tapping a brand stores it in
 * Applications, opens the drawer and calls getBrandBusinessBy, which drops its reply if a
 * different brand was tapped meanwhile. Tapping a series stores it in Applications and opens
 * CarTypeActivity.
 */
package com.zentafen.carsource.activity.other;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentafen.carsource.Applications;
import com.zentafen.carsource.R;
import com.zentafen.carsource.base.BaseActivity;
import com.zentafen.carsource.bean.JavaHttpBean;
import com.zentafen.carsource.bean.SidBarBean;
import com.zentafen.carsource.bean.SidBarItemBean;
import com.zentafen.carsource.constant.JavaConstant;
import com.zentafen.carsource.custom.MyEditText;
import com.zentafen.carsource.custom.WaveSideBar;
import com.zentafen.carsource.util.ContentUtil;
import com.zentafen.carsource.util.HttpUtil;
import com.zentafen.carsource.util.JsonUtils;
import com.zentafen.carsource.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_address_book3)
public class CarListActivity3 extends BaseActivity {

    @ViewInject(R.id.headtoolbar_title)
    private TextView headtoolbar_title;
    @ViewInject(R.id.search_input)
    private MyEditText etSearch;
    @ViewInject(R.id.lv_brand_select)
    private RecyclerView rcyListView;
    @ViewInject(R.id.sidebar)
    private WaveSideBar sidebar;
    private MailListAdapter mailListAdapter;
    /**
     * Latest search text, set on every text change and null until the first one; getDataList reads
     * it when it builds the request URL.
     */
    private String input;
    /**
     * Flat rows for MailListAdapter: each group adds one header row holding its py value, then one
     * row per item. The adapter is given this list once, and setAdapter later refills it in place
     * before notifying.
     */
    private List<SidBarBean> listAddress = new ArrayList<>();
    /**
     * Every brand item of every group, without header rows; setAdapter rebuilds it on each call.
     */
    private List<SidBarItemBean> mDatas = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    private SidBarItemBean itemBean;

    float x1 = 0;
    float y1 = 0;

    float x2 = 0;
    float y2 = 0;
    @ViewInject(R.id.right_view)
    private View right_view;
    @ViewInject(R.id.brand_CarImage)
    private ImageView brand_CarImage;  //车辆品牌图片
    @ViewInject(R.id.brand_CarName)
    private TextView brand_CarName;    //车辆品牌名称
    @ViewInject(R.id.root)
    private DrawerLayout drawer_view;  //侧滑
    @ViewInject(R.id.rv_cartype)
    private RecyclerView rv_cartype;   //车型列表
    /**
     * Replaced by a new instance on each successful series reply for the brand currently selected.
     */
    private BrandBusinessAdapter brandBusinessAdapter;
    /**
     * Id of the brand tapped last; getBrandBusinessBy puts it in the query and compares its reply
     * against it.
     */
    private String brandId;
    @Override
    protected void initView() {
        headtoolbar_title.setText("车辆品牌");
        linearLayoutManager = new LinearLayoutManager(context);
        rcyListView.setLayoutManager(linearLayoutManager);

        ViewGroup.LayoutParams layoutParams = right_view.getLayoutParams();
        // The drawer panel takes two thirds of the screen width; for example, a 1080 px screen
        // gives 720 px.
        layoutParams.width = Tools.getScreenWidth(this) * 2 / 3;
        right_view.setLayoutParams(layoutParams);

        initDrawerView();
    }

    /**
     * 处理侧滑问题
     */
    private void initDrawerView() {
        //让侧滑里面背景颜色的透明
        drawer_view.setScrimColor(0);

        // The lock mode follows the drawer: it is unlocked while open and locked closed once
        // closed. After the first close, an edge swipe can't open the drawer, and only openDrawer
        // from a brand tap can.
        drawer_view.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                //取消焦点
                drawer_view.setFocusable(false);
                // A new touch listener is attached on each open; it logs on ACTION_DOWN.
                drawer_view.setOnTouchListener(new View.OnTouchListener() {
                    //触摸屏幕的时候,会产生两个事件，一个是ACTION_DOWN,一个是ACTION_UP
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                                System.out.println("2点击抽屉里面");
                                return true;
                            } else {
                                System.out.println("2点击抽屉外面");
                            }
                        }
                        return false;
                    }
                });
                //打开侧滑的时候才能打开
                drawer_view.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                drawer_view.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        //禁止侧滑内容区域触发关闭
        right_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the gesture once it reaches the panel itself; child
                // views such as the series list still get touches first through normal dispatch.
                return true;
            }
        });
    }

    @Override
    protected void initListeners() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                input = s.toString();
                // Clearing the box hides the keyboard and reloads the unfiltered list at once,
                // with no search press needed; non-empty text waits for the search key.
                if ("".equals(input)) {
                    HideInput();
                    getDataList();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //监听软键盘
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Log.e("123", "EditorInfo.IME_ACTION_SEARCH==" + EditorInfo.IME_ACTION_SEARCH);

                //查询按钮
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Log.e("123", "input == " + input);
                    // input stays null until the first text change, so pressing search before
                    // typing anything skips the toast branch and reloads the whole list.
                    if ("".equals(input)) {
                        toastCommom.ToastShow(context, "请输入搜索内容");
                    } else {
                        // The typed text goes in the request's query and filters the brands.
                        getDataList();
                    }
                    return true;
                }
                // Other editor actions return false, so the default handling for that key still
                // runs.
                return false;
            }
        });
    }


    @Override
    protected void initData() {
        // A stored full reply is parsed in place of a request. If its JSON fails to parse, the
        // catch falls back to the network request.
        if (TextUtils.isEmpty(Applications.sharedPreferencesUtils.getString("product_brand"))) {
            getDataList();
        } else {
            String jsonString = Applications.sharedPreferencesUtils.getString("product_brand");
            try {
                JSONObject js1 = new JSONObject(jsonString);
                String data = js1.optString("data");
                // The cached reply keeps the grouped list under "data", the same shape getDataList
                // stores and parses.
                List<SidBarBean> dataArrayBean = JsonUtils.fromJsonList(data,
                        SidBarBean.class);
                Log.d("product_brand", jsonString);
                setAdapter(dataArrayBean);
            } catch (JSONException e) {
                getDataList();
                e.printStackTrace();
            }

        }
    }

    /**
     * 网络请求 获取列表
     */
    private void getDataList() {
        // The loading dialog is dismissed on every reply, a failed one too.
        loading.show(context);
        HashMap<String, Object> map = new HashMap<>();
        JavaHttpBean javaHttpBean = new JavaHttpBean();
        // The search text is copied now, so the callback decides about caching by the text this
        // request used, even if input changes before the reply.
        final String name = input;
        // a GET sends no body: the typed search text goes in the query
        javaHttpBean.setUrl(JavaConstant.CAR_BRANDLIST + (TextUtils.isEmpty(name) ? "" : "?name=" + Uri.encode(name)));
        javaHttpBean.setRequetboby(map);
        HttpUtil httpUtil = new HttpUtil(context);
        httpUtil.getHttpData(javaHttpBean, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String jsonString, boolean isSuccess) {
                loading.dismiss();
                try {
                    if (!TextUtils.isEmpty(jsonString)) {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        final int code = jsonObject.optInt("code");
                        // A reply whose isSuccess is false only dismisses the dialog. A non-zero
                        // code shows the server's message, and a JSON or parse failure shows the
                        // network error text.
                        if (isSuccess) {
                            //成功
                            if (code == 0) {
                                List<SidBarBean> dataArrayBean = JsonUtils.fromJsonList(jsonObject.getString("data"),
                                        SidBarBean.class);
                                // The whole response string of the unfiltered list is cached, which
                                // is the shape initData parses back, reading its "data" field.
                                if (TextUtils.isEmpty(name)) {
                                    Applications.sharedPreferencesUtils.putString("product_brand", jsonString);
                                    Applications.sharedPreferencesUtils.commit();
                                }
                                setAdapter(dataArrayBean);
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
     * 设置品牌列表
     */
    private void setAdapter(List<SidBarBean> dataArrayBean) {
        // Both lists are cleared first, so each call replaces the previous brands instead of
        // appending to them.
        mDatas.clear();
        for (SidBarBean sidBarBean : dataArrayBean) {
            List<SidBarItemBean> content = sidBarBean.getContent();
            mDatas.addAll(content);
        }
        listAddress.clear();
        //根据上面的数据集合得到分组实体的数据集合
        for (SidBarBean sidBarBean : dataArrayBean) {
            // The header row carries the group's py value, which getPositionForSelection matches
            // against the side bar letter. For example, groups A{x, y} and B{z} give the rows A,
            // x, y, B, z.
            listAddress.add(new SidBarBean(true, sidBarBean.getPy()));
            List<SidBarItemBean> content = sidBarBean.getContent();
            for (SidBarItemBean sidBarItemBean : content) {
                listAddress.add(new SidBarBean(sidBarItemBean));
            }
        }
        // The adapter is built only once; later calls just notify it, which works because
        // listAddress is the same object it was given.
        if (mailListAdapter == null) {
            mailListAdapter = new MailListAdapter(R.layout.citys_list_item,
                    R.layout.customer_item_message, listAddress);
            rcyListView.setAdapter(mailListAdapter);
        } else {
            mailListAdapter.notifyDataSetChanged();
        }

        // The index listener is set again on every call. It scrolls so the matching header sits at
        // the top, and it ignores letters with no header (-1).
        sidebar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                System.out.println(index);
                if (mailListAdapter != null) {
                    int position = mailListAdapter.getPositionForSelection(index);
                    if (position != -1) {
                        linearLayoutManager.scrollToPositionWithOffset(position, 0);
                    }
                }
            }
        });
    }


    /**
     * 设置 车型列表
     */
    private void setItemAdapter() {
        // A new layout manager is set on every brand tap, then the series request for that brand
        // is sent.
        rv_cartype.setLayoutManager(new LinearLayoutManager(this));
        getBrandBusinessBy();

    }

    /**
     * 网络请求
     * 根据品牌ID获取车系列表json字符串
     */
    private void getBrandBusinessBy() {
        HashMap<String, Object> map = new HashMap<>();
        JavaHttpBean javaHttpBean = new JavaHttpBean();
        // Captures the brand this request is for, so the callback can recognise a late reply to an
        // earlier tap.
        final String requestedId = brandId;
        javaHttpBean.setUrl(JavaConstant.CAR_CARLIST + "?brandId=" + brandId);
        javaHttpBean.setRequetboby(map);
        HttpUtil httpUtil = new HttpUtil(context);
        httpUtil.getHttpData(javaHttpBean, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String jsonString, boolean isSuccess) {
                if (!TextUtils.equals(requestedId, brandId)) {
                    return; // another brand was tapped since: its own reply fills the drawer
                }
                try {
                    if (!TextUtils.isEmpty(jsonString)) {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        final int code = jsonObject.optInt("code");
                        if (isSuccess) {
                            //成功
                            if (code == 0) {
                                List<SidBarItemBean> dataArrayBean = JsonUtils.fromJsonList(jsonObject.getString("data"),
                                        SidBarItemBean.class);
                                // A new adapter over the reply's list replaces the old one, so the
                                // drawer shows only the current brand's series.
                                brandBusinessAdapter = new BrandBusinessAdapter(R.layout.citys_list_item2, dataArrayBean);
                                rv_cartype.setAdapter(brandBusinessAdapter);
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
     * 车型列表的适配器
     */
    class BrandBusinessAdapter extends BaseQuickAdapter<SidBarItemBean> {


        public BrandBusinessAdapter(int layoutResId, List<SidBarItemBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final SidBarItemBean item) {
            helper.setText(R.id.tv_lv_item_name, item.getName());
            ImageView imageView = helper.getView(R.id.imageHeadIcon);
            // An empty image URL skips loading and clears what a recycled view showed.
            if (!item.getImage_url().equals("")) {
                Glide.with(context).load(item.getImage_url()).into(imageView);
            } else {
                Glide.clear(imageView);
            }

            helper.setOnClickListener(R.id.rl_city, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen series is handed to CarTypeActivity through static fields on
                    // Applications, not Intent extras.
                    Applications.carname = item.getName();
                    Applications.carImageUrl = item.getImage_url();
                    Applications.carId = item.getSid();
                    Intent intent = new Intent(context, CarTypeActivity.class);
                    startActivity(intent);
                }
            });
        }
    }


    /**
     * Section adapter over listAddress: rows built with the header constructor go to convertHead,
     * and the other rows go to convert with their brand item in t.
     */
    private class MailListAdapter extends BaseSectionQuickAdapter<SidBarBean> {
        private MailListAdapter(int layoutResId, int sectionHeadResId, List data) {
            super(layoutResId, sectionHeadResId, data);
        }

        @Override
        protected void convertHead(BaseViewHolder helper, SidBarBean item) {
            helper.setText(R.id.customer_item_time, item.header);

            //设置分组头的背景颜色
            helper.setBackgroundColor(R.id.customer_item_time,
                    getResources().getColor(R.color.background));
            helper.setOnClickListener(R.id.customer_item_time, new BaseQuickAdapter.OnItemChildClickListener());
        }

        @Override
        protected void convert(BaseViewHolder helper, SidBarBean item) {
            // Item rows hold their brand in t; header rows never reach this method.
            final SidBarItemBean mSidBar_itemEntity = item.t;

            helper.setText(R.id.tv_lv_item_name, mSidBar_itemEntity.getName());

            ImageView imageView = helper.getView(R.id.imageHeadIcon);
            if (!mSidBar_itemEntity.getImage_url().equals("")) {
                Glide.with(context).load(mSidBar_itemEntity.getImage_url()).into(imageView);

            } else {
                Glide.clear(imageView);
            }

            helper.setOnClickListener(R.id.rl_city, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The brand choice is stored in Applications for later screens, and the
                    // brandId field set below is what getBrandBusinessBy sends.
                    Applications.brandId = mSidBar_itemEntity.getSid();   //品牌id
                    Applications.brandName = mSidBar_itemEntity.getName();  //品牌名称
                    Applications.brandSkillGroup = mSidBar_itemEntity.getSkill_group_dd_name();  //技能组
                    drawer_view.openDrawer(Gravity.END);   //打开滑动
                    brandId=mSidBar_itemEntity.getSid(); //品牌id
                    Glide.with(CarListActivity3.this).load(mSidBar_itemEntity.getImage_url()).into(brand_CarImage);//车标图片
                    brand_CarName.setText(mSidBar_itemEntity.getName()); //车标名称
                    // notifyDataSetChanged keeps the old data, so the previous brand's series stay
                    // visible until the new reply replaces the adapter.
                    if (brandBusinessAdapter != null) {
                        brandBusinessAdapter.notifyDataSetChanged();
                    }
                    setItemAdapter();
                }
            });

        }


        /**
         * Linear search for the first row whose header equals the letter; rows without a header
         * never match. For example, with rows A, x, y, B, z, selecting B returns 3.
         */
        private int getPositionForSelection(String sectionTitle) {
            for (int i = 0; i < listAddress.size(); i++) {
                if (sectionTitle.equals(listAddress.get(i).header))
                    return i;
            }
            return -1;
        }
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stores the down position in x1 and y1 and logs each action; the result always comes from
        // the default handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x1 = event.getX();
                y1 = event.getY();
                System.out.println("ACTION_DOWN");
                break;

            case MotionEvent.ACTION_UP:
                System.out.println("ACTION_UP");
                break;

            case MotionEvent.ACTION_MOVE:
                System.out.println("ACTION_MOVE");
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
