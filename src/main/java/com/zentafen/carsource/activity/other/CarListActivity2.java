/*
 * Shows brands grouped under letter headers with a wave side bar, keeps the last unfiltered
 * brand-list response in shared preferences, and on a brand tap records the brand in Applications
 * static fields and pops up a CarListPopupWindow at the side bar. initData draws from the cached
 * JSON when present and falls back to getDataList otherwise; both paths end in setAdapter, which
 * rebuilds mDatas and listAddress and rebinds the side bar. Any scroll state change and onDestroy
 * dismiss the popup. getBrandBusinessBy loads the cars of the last tapped brandId into a
 * BrandBusinessAdapter, whose rows store the chosen car in Applications and open CarTypeActivity.
 */
package com.zentafen.carsource.activity.other;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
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
import com.zentafen.carsource.custom.CarListPopupWindow;
import com.zentafen.carsource.custom.MyEditText;
import com.zentafen.carsource.custom.WaveSideBar;
import com.zentafen.carsource.util.ContentUtil;
import com.zentafen.carsource.util.HttpUtil;
import com.zentafen.carsource.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_address_book2)
public class CarListActivity2 extends BaseActivity {


    /**
     * Replaced by a new instance on every successful getBrandBusinessBy reply.
     */
    private BrandBusinessAdapter brandBusinessAdapter;
    @ViewInject(R.id.lv_brand_select)
    private RecyclerView rcyListView;

    @ViewInject(R.id.sidebar)
    private WaveSideBar sidebar;
    @ViewInject(R.id.headtoolbar_title)
    private TextView headtoolbar_title;
    @ViewInject(R.id.search_input)
    private MyEditText etSearch;
    private MailListAdapter mailListAdapter;

    private LinearLayoutManager linearLayoutManager;
    /**
     * At most one popup is held; setpopWindow dismisses the old one before creating the next.
     */
    private CarListPopupWindow mPopupWindow;

    /**
     * Header and item rows in display order; the section adapter holds this same list, so it is
     * refilled in place.
     */
    private List<SidBarBean> listAddress = new ArrayList<>();
    /**
     * All brand items from every group, without headers, rebuilt on each setAdapter call.
     */
    private List<SidBarItemBean> mDatas = new ArrayList<>();


    private String input;
    private SidBarItemBean itemBean;
    /**
     * Sid of the most recently tapped brand row, used as the brandId query value in
     * getBrandBusinessBy.
     */
    private String brandId;

    @Override
    protected void initView() {
        headtoolbar_title.setText("车辆品牌");
        linearLayoutManager = new LinearLayoutManager(context);
        rcyListView.setLayoutManager(linearLayoutManager);
        // Any scroll state change, including the start of a drag, closes an open popup so it does
        // not float over moved rows.
        rcyListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (mPopupWindow != null) {
                    if (mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A popup still showing after its activity is destroyed would leak its window, so it is
        // dismissed here.
        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        }
    }

    @Override
    protected void initListeners() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clearing the field hides the keyboard and reloads the unfiltered list; non-empty
                // text waits for the search key.
                input = charSequence.toString();
                if ("".equals(input)) {
                    HideInput();
                    getDataList();

                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Log.e("123", "EditorInfo.IME_ACTION_SEARCH==3");
                switch (actionId) {
                    // If nothing has been typed yet, input is null, so the empty check fails and
                    // the full list is fetched.
                    case EditorInfo.IME_ACTION_SEARCH:
                        Log.e("123", "input == " + input);
                        if ("".equals(input)) {
                            toastCommom.ToastShow(context, "请输入搜索内容");
                        } else {
                            getDataList();
                        }
                        // Returning true consumes the search action; other actions return false
                        // for default handling.
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    @Override
    protected void initData() {
        // A non-empty cached response is used without a network call; only a missing or empty
        // cache triggers getDataList.
        if (TextUtils.isEmpty(Applications.sharedPreferencesUtils.getString("product_brand"))) {
            getDataList();
        } else {
            String json = Applications.sharedPreferencesUtils.getString("product_brand");
            try {
                JSONObject jsonObjects = new JSONObject(json);
                String datas = jsonObjects.optString("data");
                ArrayList<SidBarBean> types = JsonUtils.fromJsonList(datas, SidBarBean.class);
                Log.d("product_brand", json);
                setAdapter(types);
            } catch (JSONException e) {
                // Cached text that is not valid JSON falls back to a fresh fetch; other exceptions
                // are not caught here.
                getDataList();
                e.printStackTrace();
            }
        }
    }

    private void getDataList() {
        // The loading indicator is dismissed first thing in the callback, whatever the outcome.
        loading.show(context);
        HashMap<String, Object> map = new HashMap<>();
        JavaHttpBean javaHttpBean = new JavaHttpBean();
        // Captured so the callback checks the filter this request was sent with, even if input
        // changes before the reply arrives.
        final String name = input;
        // a GET sends no body: the typed search text goes in the query
        javaHttpBean.setUrl(JavaConstant.CAR_BRANDLIST + (TextUtils.isEmpty(name) ? "" : "?name=" + Uri.encode(name)));
        javaHttpBean.setRequetboby(map);
        HttpUtil httpUtil = new HttpUtil(context);
        httpUtil.getHttpData(javaHttpBean, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String json, boolean isSussess) {
                loading.dismiss();
                try {
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject jsonObject = new JSONObject(json);
                        int Code = jsonObject.optInt("code");
                        // An empty reply, or isSussess false, changes nothing; a non-zero code
                        // shows the server's message.
                        if (isSussess) {
                            if (Code == 0) {
                                String data = jsonObject.getString("data");
                                ArrayList<SidBarBean> types = JsonUtils.fromJsonList(data, SidBarBean.class);
                                if (TextUtils.isEmpty(name)) { // only the whole list is kept for the next visit
                                    // The whole reply body is stored, code and data included,
                                    // which is the shape initData parses back.
                                    Applications.sharedPreferencesUtils.putString("product_brand", json);
                                    Applications.sharedPreferencesUtils.commit();
                                }
                                setAdapter(types);
                            } else {
                                String message = jsonObject.optString("message");
                                ContentUtil.makeToast(context, message);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure, including a missing "data" key or malformed JSON, shows the
                    // generic network-error toast.
                    ContentUtil.makeToast(context, getResources().getString(R.string.newWork_error));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Example: groups A with [a1,a2] and B with [b1] give mDatas a1, a2, b1 and listAddress header
     * A, a1, a2, header B, b1.
     */
    private void setAdapter(List<SidBarBean> types) {
        mDatas.clear();
        for (SidBarBean entity : types) {
            List<SidBarItemBean> items = entity.getContent();
            mDatas.addAll(items);
        }
        listAddress.clear();
        for (SidBarBean entity : types) {
            listAddress.add(new SidBarBean(true, entity.getPy()));
            for (SidBarItemBean sidBar_itemEntity : entity.getContent()) {
                listAddress.add(new SidBarBean(sidBar_itemEntity));
            }
        }
        // The adapter is created once; later calls only notify it, since it already holds
        // listAddress.
        if (mailListAdapter == null) {
            mailListAdapter = new MailListAdapter(R.layout.citys_list_item, R.layout.customer_item_message, listAddress);
            rcyListView.setAdapter(mailListAdapter);
        } else {
            mailListAdapter.notifyDataSetChanged();
        }
        // The listener is set again on every call, each time replacing the previous one.
        sidebar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String s) {
                System.out.println(s);
                if (mailListAdapter != null) {
                    // A missing letter gives -1 and no scroll; otherwise offset 0 puts that header
                    // at the top.
                    int position = mailListAdapter.getPositionForSelection(s);
                    if (position != -1) {
                        linearLayoutManager.scrollToPositionWithOffset(position, 0);
                    }
                }
            }
        });
    }

    /**
     * The popup content is fixed at construction, so a new window is built for each tapped item
     * after dismissing the old one.
     */
    private void setpopWindow(SidBarItemBean item) {
        if (mPopupWindow == null) {
            mPopupWindow = new CarListPopupWindow(this, item);
        } else {
            mPopupWindow.dismiss();
            mPopupWindow = new CarListPopupWindow(this, item);
        }
        // The side bar view supplies the window token; the popup sits at the bottom-right with no
        // offset.
        mPopupWindow.showAtLocation((View) findViewById(R.id.sidebar), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
    }

    private void setItemAdapter() {
        getBrandBusinessBy();
    }

    private void getBrandBusinessBy() {
        HashMap<String, Object> map = new HashMap<>();
        JavaHttpBean javaHttpBean = new JavaHttpBean();
        // brandId is the sid from the last brand tap, appended as it is.
        javaHttpBean.setUrl(JavaConstant.CAR_CARLIST + "?brandId=" + brandId);
        javaHttpBean.setRequetboby(map);
        HttpUtil httpUtil = new HttpUtil(context);
        httpUtil.getHttpData(javaHttpBean, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String json, boolean isSussess) {
                try {
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject jsonObject = new JSONObject(json);
                        int Code = jsonObject.optInt("code");
                        if (isSussess) {
                            if (Code == 0) {
                                String data = jsonObject.getString("data");
                                ArrayList<SidBarItemBean> types = JsonUtils.fromJsonList(data, SidBarItemBean.class);
                                // The adapter is stored in brandBusinessAdapter; it is not
                                // attached to any view here.
                                brandBusinessAdapter = new BrandBusinessAdapter(R.layout.citys_list_item2, types);
                            } else {
                                String message = jsonObject.optString("message");
                                ContentUtil.makeToast(context, message);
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
     * Plain list of cars for one brand, one layout per row, with no section headers.
     */
    class BrandBusinessAdapter extends BaseQuickAdapter<SidBarItemBean> {
        public BrandBusinessAdapter(int layoutResId, List<SidBarItemBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final SidBarItemBean item) {
            helper.setText(R.id.tv_lv_item_name, item.getName());
            ImageView imageView = helper.getView(R.id.imageHeadIcon);
            if (!item.getImage_url().equals("")) {
                Glide.with(context).load(item.getImage_url()).into(imageView);
            } else {
                Glide.clear(imageView); // a recycled row keeps no other car's image
            }
            helper.setOnClickListener(R.id.rl_city, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The chosen car travels to CarTypeActivity through these static fields; the
                    // intent carries no extras.
                    Applications.carname=item.getName();
                    Applications.carImageUrl=item.getImage_url();
                    Applications.carId=item.getSid();
                    Intent intent = new Intent(context, CarTypeActivity.class);
                    startActivity(intent);
                }
            });

        }


    }

    /**
     * Item rows use the first layout; beans built with the header flag use the section-head
     * layout.
     */
    private class MailListAdapter extends BaseSectionQuickAdapter<SidBarBean> {
        private MailListAdapter(int layoutResId, int sectionHeadResId, List<SidBarBean> data) {
            super(layoutResId, sectionHeadResId, data);
        }

        @Override
        protected void convertHead(BaseViewHolder helper, final SidBarBean item) {
            helper.setText(R.id.customer_item_time, item.header);
            helper.setBackgroundColor(R.id.customer_item_time, getResources().getColor(R.color.background));
            helper.setOnClickListener(R.id.customer_item_time, new BaseQuickAdapter.OnItemChildClickListener());

        }

        @Override
        protected void convert(BaseViewHolder helper, SidBarBean item) {
            // Only item rows reach convert, so t is the brand entity; headers are drawn by
            // convertHead.
            final SidBarItemBean mSidBar_itemEntity = item.t;
            helper.setText(R.id.tv_lv_item_name, mSidBar_itemEntity.getName());
            ImageView imageView = helper.getView(R.id.imageHeadIcon);
            if (!mSidBar_itemEntity.getImage_url().equals("")) {
                Glide.with(context).load(mSidBar_itemEntity.getImage_url()).into(imageView);
            } else {
                Glide.clear(imageView); // a recycled row keeps no other brand's logo
            }
            helper.setOnClickListener(R.id.rl_city, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap records the brand globally and in brandId, then shows the popup for
                    // it instead of opening a screen.
                    Applications.brandId=mSidBar_itemEntity.getSid();
                    Applications.brandName=mSidBar_itemEntity.getName();
                    Applications.brandSkillGroup=mSidBar_itemEntity.getSkill_group_dd_name();
                    brandId=mSidBar_itemEntity.getSid();
                    setpopWindow(mSidBar_itemEntity);

                }
            });

        }

        /**
         * Returns the first header equal to the letter, so repeated py groups resolve to the
         * earliest one.
         */
        private int getPositionForSelection(String sectionIndex) {
            for (int i = 0; i < listAddress.size(); i++) {
                String l = listAddress.get(i).header;
                if (sectionIndex.equals(l)) {
                    return i;
                }
            }
            return -1;
        }
    }
}
