/*
 * Shows brands in a list grouped under letter headers, loaded from the brand-list endpoint, with a
 * letter side bar that jumps to a section and a search box that reloads the list filtered by name.
 * initView sets up the list, a pull-to-refresh that only stops its spinner, and the side bar;
 * initListeners wires the search field; initData makes the first request. getDataList rebuilds the
 * shared listAddress from each good response, and the adapter renders that same list, so header
 * lookups by position line up with what is on screen. Tapping a brand row opens
 * BrandBusinessCarListActivity with the brand's id, name, picture and skill group as extras.
 */
package com.zentafen.carsource.activity.other;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentafen.carsource.R;
import com.zentafen.carsource.base.BaseActivity;
import com.zentafen.carsource.bean.JavaHttpBean;
import com.zentafen.carsource.bean.SidBarBean;
import com.zentafen.carsource.bean.SidBarItemBean;
import com.zentafen.carsource.constant.JavaConstant;
import com.zentafen.carsource.custom.MyEditText;
import com.zentafen.carsource.custom.SideBar;
import com.zentafen.carsource.util.ContentUtil;
import com.zentafen.carsource.util.HttpUtil;
import com.zentafen.carsource.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_address_book)
public class CarListActivity extends BaseActivity {


    @ViewInject(R.id.lv_brand_select)
    private RecyclerView rcyListView;

    @ViewInject(R.id.sidebar)
    private SideBar sidebar;
    @ViewInject(R.id.dialog)
    private TextView dialog;
    @ViewInject(R.id.headtoolbar_title)
    private TextView headtoolbar_title;
    @ViewInject(R.id.Swiperefresh)
    private SwipeRefreshLayout swipeRefresh;
    @ViewInject(R.id.search_input)
    private MyEditText etSearch;
    /**
     * Created on the first successful load and reused after that; it stays null until then, which
     * the side bar listener checks.
     */
    private MailListAdapter mailListAdapter;

    private LinearLayoutManager linearLayoutManager;

    /**
     * Flat rows for the sectioned adapter, with header rows and item rows interleaved in response
     * order; the adapter holds this same list, so it is cleared and refilled in place, never
     * replaced.
     */
    private List<SidBarBean> listAddress = new ArrayList<>();

    /**
     * Latest search text; it is null until the user types, and getDataList treats null and empty
     * alike as no filter.
     */
    private String input;

    @Override
    protected void initView() {
        headtoolbar_title.setText("产品品牌");
        linearLayoutManager = new LinearLayoutManager(context);
        rcyListView.setLayoutManager(linearLayoutManager);
        // 设置颜色方案，主要是下拉刷新时的颜色效果
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent,
                R.color.colorPrimary, R.color.colorAccent);
        // 设置刷新时相对于顶部的偏移位置
        swipeRefresh.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                        getResources().getDisplayMetrics()));
        swipeRefresh.setRefreshing(false);
        // Pulling down only clears the spinner; no data is reloaded here.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefresh.setRefreshing(false);
            }
        });
        sidebar.setTextView(dialog);
        sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (mailListAdapter != null) {
                    // A letter with no section gives -1 and the list stays put; otherwise offset 0
                    // puts that header row at the top.
                    int position = mailListAdapter.getPositionForSelection(s);
                    if (position != -1) {
                        linearLayoutManager.scrollToPositionWithOffset(position, 0);
                    }
                }
            }
        });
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
                    // the full unfiltered list is fetched.
                    case EditorInfo.IME_ACTION_SEARCH:
                        Log.e("123", "input == " + input);
                        if ("".equals(input)) {
                            toastCommom.ToastShow(context, "请输入搜索内容");
                        } else {
                            getDataList();
                        }
                        // Returning true consumes the search action; any other action returns
                        // false and gets default handling.
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    @Override
    protected void initData() {
        getDataList();
    }

    /**
     * Builds a GET to the brand list, filtered by the current input when there is one, and on
     * success turns the grouped reply into header and item rows.
     */
    private void getDataList() {
        HashMap<String, Object> map = new HashMap<>();
        JavaHttpBean javaHttpBean = new JavaHttpBean();
        // a GET sends no body: the typed search text goes in the query
        javaHttpBean.setUrl(JavaConstant.CAR_BRANDLIST + (TextUtils.isEmpty(input) ? "" : "?name=" + Uri.encode(input)));
        // The body map stays empty; any filter travels in the URL.
        javaHttpBean.setRequetboby(map);
        HttpUtil httpUtil = new HttpUtil(context);
        httpUtil.getHttpData(javaHttpBean, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String json, boolean isSussess) {
                try {
                    // An empty reply, or one with isSussess false, changes nothing and shows
                    // nothing; a non-zero code shows the server's message.
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject jsonObject = new JSONObject(json);
                        int Code = jsonObject.optInt("code");
                        if (isSussess) {
                            if (Code == 0) {
                                // getString throws if "data" is missing, which lands in the catch
                                // below as the network-error toast.
                                String data = jsonObject.getString("data");
                                ArrayList<SidBarBean> types = JsonUtils.fromJsonList(data, SidBarBean.class);
                                // Example: data [{py:"A",content:[a1,a2]},{py:"B",content:[b1]}]
                                // gives rows header A, a1, a2, header B, b1, so side bar letter
                                // "B" scrolls to position 3.
                                listAddress.clear();
                                for (SidBarBean entity : types) {
                                    listAddress.add(new SidBarBean(true, entity.getPy()));
                                    for (SidBarItemBean sidBar_itemEntity : entity.getContent()) {
                                        listAddress.add(new SidBarBean(sidBar_itemEntity));
                                    }
                                }
                                if (mailListAdapter == null) {
                                    mailListAdapter = new MailListAdapter(R.layout.citys_list_item, R.layout.customer_item_message, listAddress);
                                    rcyListView.setAdapter(mailListAdapter);
                                } else {
                                    mailListAdapter.notifyDataSetChanged();
                                }
                            } else {
                                String message = jsonObject.optString("message");
                                ContentUtil.makeToast(context, message);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure here, including malformed JSON, shows the same generic
                    // network-error toast.
                    ContentUtil.makeToast(context, getResources().getString(R.string.newWork_error));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uses two layouts: item rows take the first, and beans built with the header flag take the
     * section-head layout.
     */
    private class MailListAdapter extends BaseSectionQuickAdapter<SidBarBean> {
        private MailListAdapter(int layoutResId, int sectionHeadResId, List<SidBarBean> data) {
            super(layoutResId, sectionHeadResId, data);
        }

        @Override
        protected void convertHead(BaseViewHolder helper, final SidBarBean item) {
            // The header text is the group's py value, which is also what getPositionForSelection
            // matches against.
            helper.setText(R.id.customer_item_time, item.header);
            helper.setBackgroundColor(R.id.customer_item_time, getResources().getColor(R.color.background));
            helper.setOnClickListener(R.id.customer_item_time, new BaseQuickAdapter.OnItemChildClickListener());

        }

        @Override
        protected void convert(BaseViewHolder helper, SidBarBean item) {
            // Only item rows reach convert, so t is the brand entity; header rows go to
            // convertHead.
            final SidBarItemBean sidBar_itemEntity = item.t;
            helper.setText(R.id.tv_lv_item_name, sidBar_itemEntity.getName());
            ImageView imageView = helper.getView(R.id.imageHeadIcon);
            if (!sidBar_itemEntity.getImage_url().equals("")) {
                Glide.with(context).load(sidBar_itemEntity.getImage_url()).into(imageView);
            } else {
                Glide.clear(imageView); // a recycled row keeps no other brand's logo
            }
            helper.setOnClickListener(R.id.rl_city, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped brand is passed to the next screen only through these four
                    // extras.
                    Intent intent = new Intent(context, BrandBusinessCarListActivity.class);
                    intent.putExtra("brandId", sidBar_itemEntity.getSid());
                    intent.putExtra("brandName", sidBar_itemEntity.getName());
                    intent.putExtra("brandPicture", sidBar_itemEntity.getImage_url());
                    intent.putExtra("brandSkillGroup", sidBar_itemEntity.getSkill_group_dd_name());
                    startActivity(intent);
                }
            });
        }

        /**
         * Returns the first header equal to the letter, so repeated py groups always resolve to
         * the earliest one.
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
