/*
 * Shows the signed-in user's orders as a paged list, filtered by a row of status tabs, and reloads
 * on pull-to-refresh, on a tab change or on an "order" broadcast. onViewCreated wires everything
 * in turn: the refresh spinner, the first request, the list adapter, the tab list and its adapter,
 * then the broadcast listener. getOrderListImpl requests a page for the shared currPage and
 * StatusId and writes the reply into orderBeanList, which the list adapter displays.
 * Pull-to-refresh, tab change and broadcast all go through updateData, which resets to page 1.
 * Each order row holds a nested three-column grid of document thumbnails built by getItemAdapter.
 */
package com.zentafen.carsource.fragment;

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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentafen.carsource.Applications;
import com.zentafen.carsource.R;
import com.zentafen.carsource.activity.other.OrderDetailsActivity;
import com.zentafen.carsource.activity.other.OrderDetailsActivity3;
import com.zentafen.carsource.adapter.CommonRecyAdapter;
import com.zentafen.carsource.adapter.OnItemClickListener;
import com.zentafen.carsource.adapter.ViewRecyHolder;
import com.zentafen.carsource.base.BaseFragment;
import com.zentafen.carsource.bean.JavaHttpBean;
import com.zentafen.carsource.bean.OrderBean;
import com.zentafen.carsource.bean.OrderContentItemEntity;
import com.zentafen.carsource.bean.OrderTitleBean;
import com.zentafen.carsource.constant.JavaConstant;
import com.zentafen.carsource.util.ContentUtil;
import com.zentafen.carsource.util.HttpUtil;
import com.zentafen.carsource.util.JsonUtils;
import com.zentafen.carsource.util.ReceiverUtils;
import com.zentafen.carsource.util.push.BroadcastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_order)
public class OrderFragment extends BaseFragment {

    @ViewInject(R.id.orderContent_recycle)
    private RecyclerView orderContent_recycle;

    @ViewInject(R.id.orderTitle_recycle)
    private RecyclerView orderTitle_recycle;

    @ViewInject(R.id.headtoolbar_title)
    private TextView headtoolbar_title;

    @ViewInject(R.id.linear_back)
    private LinearLayout linear_back;

    @ViewInject(R.id.srl_order_list)
    private SwipeRefreshLayout srl_order_list;


    private CommonRecyAdapter<OrderTitleBean> commonRecyAdapter;
    /**
     * Tab model for the title strip. getTitleDate fills it with exactly one entry selected, and
     * the click handler keeps it that way by clearing every flag before setting the tapped one.
     */
    private List<OrderTitleBean> otderTitleList = new ArrayList<>();//tittle标题

    private List<OrderContentItemEntity> orderContentItemEntityList = new ArrayList<>();

    /**
     * Rows backing orderBeanAdapter. The adapter is built on this same list instance, so page
     * results are added here and the adapter is then notified, rather than being handed a fresh
     * list.
     */
    private List<OrderBean> orderBeanList = new ArrayList<>();

    private List<OrderBean> otherBeanList = new ArrayList<>();

    private OrderBeanAdapter orderBeanAdapter;

    /**
     * 1-based page number of the latest request. updateData sets it to 1, load-more increments it
     * before sending, and a failed load-more decrements it so the same page is asked for again.
     */
    private int currPage = 1;

    /**
     * Status filter sent as s_dicStatusDdId: "all" for the first tab, otherwise one of the status
     * codes chosen in the tab click handler. It persists across page loads, so load-more continues
     * under the current filter.
     */
    private String StatusId = "all";

    private ReceiverUtils receiver = new ReceiverUtils();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // xUtils inflates the layout named in @ContentView and fills every @ViewInject field
        // before the view is returned.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        headtoolbar_title.setText("订单");
        linear_back.setVisibility(View.INVISIBLE);

        // Reset so that a recreated view starts on the first tab, matching getTitleDate, which
        // marks "全部订单" as selected.
        StatusId = "all";
        initSwiperefresh();
        // The spinner has just been set refreshing, so this first request skips the loading
        // dialog.
        getOrderListImpl(false);

        initOrderBeanAdapter();
        getTitleDate();
        getTitleDateAdapter();

        // Any broadcast whose "content" extra is "order" reloads page 1 under the current tab
        // filter; other content values are ignored.
        receiver.setOnListener(new ReceiverUtils.OnListener() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //接收广播后去做的事情
                if ("order".equals(intent.getExtras().getString("content"))) {
                    updateData();
                }
            }
        });
        BroadcastUtils.registerReceiver(getContext(), receiver);
    }

    private void initSwiperefresh() {
        srl_order_list.setColorSchemeResources(R.color.colorPrimary,
                R.color.colorAccent,
                R.color.colorPrimary,
                R.color.colorAccent
        );
        srl_order_list.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateData();
            }
        });
        // Pushes the spinner's end position down by 24dp, converted to pixels for the current
        // screen density.
        srl_order_list.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        // Showing the spinner up front makes getOrderListImpl(false) treat the first load as a
        // refresh and skip its own loading dialog; the reply handler turns the spinner off.
        srl_order_list.setRefreshing(true);
    }

    /**
     * Starts over from page 1 with the current StatusId. The reply handler clears orderBeanList on
     * page 1, so the list is replaced rather than appended to.
     */
    private void updateData() {
        currPage = 1;
        getOrderListImpl(false);

    }

    /**
     * Builds the horizontal tab strip over otderTitleList. A selected tab gets the golden text
     * colour with its underline shown; the others get the dark text colour with the underline
     * hidden.
     */
    private void getTitleDateAdapter(){//数据
        LinearLayoutManager layout = new LinearLayoutManager(getContext());
        layout.setOrientation(LinearLayoutManager.HORIZONTAL);
        orderTitle_recycle.setLayoutManager(layout);
        commonRecyAdapter = new CommonRecyAdapter<OrderTitleBean>(getContext(), otderTitleList, R.layout.order_title_item) {
            @Override
            public void convert(ViewRecyHolder holder, OrderTitleBean orderTitleBean, int position) {
                holder.setText(R.id.tv_order_title, orderTitleBean.getTitle());
                if (orderTitleBean.isSelected()){
                    holder.setTextColor(R.id.tv_order_title,getResources().getColor(R.color.color_vip_golden));
                    holder.setVisible(R.id.tv_order_line,true);
                }else{
                    holder.setTextColor(R.id.tv_order_title,getResources().getColor(R.color.background_light_black));
                    holder.setVisible(R.id.tv_order_line,false);
                }

            }
        };
        orderTitle_recycle.setAdapter(commonRecyAdapter);
        commonRecyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object data, int position) {

                // Clears all flags and then sets the tapped one, so exactly one tab is highlighted
                // after notifyDataSetChanged redraws the strip.
                for (OrderTitleBean temp : otderTitleList) {
                    temp.setSelected(false);
                }
                otderTitleList.get(position).setSelected(true);
                commonRecyAdapter.notifyDataSetChanged();

                // Maps the tab by its displayed text, so a title changed in getTitleDate must be
                // changed here too. A title matching no branch leaves StatusId as it was. Example:
                // tapping "待付尾款" sends s_dicStatusDdId=ORDER_DICSTATUS_0003.
                if (otderTitleList.get(position).getTitle().equals("全部订单")){//all

                    StatusId = "all";
                }else if (otderTitleList.get(position).getTitle().equals("合同待定")){
                    StatusId = "ORDER_DICSTATUS_0009";
                }else if (otderTitleList.get(position).getTitle().equals("待付订金")){
                    StatusId = "ORDER_DICSTATUS_0002";
                }else if (otderTitleList.get(position).getTitle().equals("待付尾款")){
                    StatusId = "ORDER_DICSTATUS_0003";
                }else if (otderTitleList.get(position).getTitle().equals("待放车")){
                    StatusId = "ORDER_DICSTATUS_0004";
                }else if (otderTitleList.get(position).getTitle().equals("待收车")){
                    StatusId = "ORDER_DICSTATUS_0005";
                }else if (otderTitleList.get(position).getTitle().equals("已完成")){
                    StatusId = "ORDER_DICSTATUS_0006";
                }else if (otderTitleList.get(position).getTitle().equals("可放车")){
                    StatusId = "ORDER_DICSTATUS_0008";
                }

                // Reloads from page 1 under the newly chosen filter.
                updateData();

            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object data, int position) {
                return false;
            }
        });
    }

    /**
     * Rebuilds the eight tabs in display order. Clearing first means a second call does not
     * duplicate them. Only the first tab starts selected, which matches StatusId "all".
     */
    private void getTitleDate() {

        otderTitleList.clear();
        OrderTitleBean orderTitleBean;
        orderTitleBean = new OrderTitleBean();
        orderTitleBean.setSelected(true);
        orderTitleBean.setTitle("全部订单");
        otderTitleList.add(orderTitleBean);

        orderTitleBean = new OrderTitleBean();
        orderTitleBean.setSelected(false);
        orderTitleBean.setTitle("合同待定");
        otderTitleList.add(orderTitleBean);

        orderTitleBean = new OrderTitleBean();
        orderTitleBean.setSelected(false);
        orderTitleBean.setTitle("待付订金");
        otderTitleList.add(orderTitleBean);

        orderTitleBean = new OrderTitleBean();
        orderTitleBean.setSelected(false);
        orderTitleBean.setTitle("待付尾款");
        otderTitleList.add(orderTitleBean);

        orderTitleBean = new OrderTitleBean();
        orderTitleBean.setSelected(false);
        orderTitleBean.setTitle("待放车");
        otderTitleList.add(orderTitleBean);

        orderTitleBean = new OrderTitleBean();
        orderTitleBean.setSelected(false);
        orderTitleBean.setTitle("可放车");
        otderTitleList.add(orderTitleBean);

        orderTitleBean = new OrderTitleBean();
        orderTitleBean.setSelected(false);
        orderTitleBean.setTitle("待收车");
        otderTitleList.add(orderTitleBean);

        orderTitleBean = new OrderTitleBean();
        orderTitleBean.setSelected(false);
        orderTitleBean.setTitle("已完成");
        otderTitleList.add(orderTitleBean);

    }

    /**
     * Requests one page of four orders for currPage and StatusId. isAddOrder is true only for
     * load-more, which shows no loading dialog. A full reload shows the dialog unless the
     * pull-to-refresh spinner is already visible. The request body map is empty; page, size and
     * filter travel in the query string.
     */
    private void getOrderListImpl(final boolean isAddOrder) {
        //获得订单列表
        if (!isAddOrder) {
            if (!srl_order_list.isRefreshing()) {
                loading.show(getContext());
            }
        }
        HashMap<String, Object> map = new HashMap<>();
        JavaHttpBean javaHttpBean = new JavaHttpBean();
        // The stored user id identifies whose orders the server returns.
        javaHttpBean.setUserId(Applications.sharedPreferencesUtils.getString(JavaConstant.UserId));
        javaHttpBean.setUrl(JavaConstant.ORDER_LIST + "?pageSize=4&currPage=" + currPage + "&s_dicStatusDdId=" + StatusId);
        javaHttpBean.setRequetboby(map);
        new HttpUtil(getContext()).getHttpData(javaHttpBean, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String result, boolean success) {
                // Spinner and dialog are cleared before anything else, so they stop whether or not
                // the reply parses.
                srl_order_list.setRefreshing(false);
                orderContent_recycle.setEnabled(true);
                loading.dismiss();
                // The screen was left while the request ran: nothing is left to show it on.
                if (!isAdded()) {
                    return;
                }
                // Set only after the "content" array has parsed. A false success flag, a non-zero
                // code, an empty result or a parse exception all leave it false.
                boolean loaded = false;
                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.optInt("code");
                        if (success) {
                            if (code == 0) {
                                // Page 1 replaces the list instead of appending, so a refresh or
                                // tab switch never shows rows from the previous filter.
                                if (currPage == 1) {
                                    orderBeanList.clear();
                                }
                                List<OrderBean> orderBeans = JsonUtils.fromJsonList(jsonObject.getString("content"), OrderBean.class);
                                loaded = true;
                                orderBeanList.addAll(orderBeans);
                                // An empty page ends load-more and adds a "no data" footer. An
                                // empty page 1 first drops the footer of an earlier one.
                                if (orderBeans.size() == 0) {//没有数据
                                    if (currPage == 1) {
                                        orderBeanAdapter.setNewData(orderBeanList);
                                    }
                                    orderBeanAdapter.notifyDataChangedAfterLoadMore(false);
                                    View emptyView = getActivity().getLayoutInflater().inflate(R.layout.data_no_loading, (ViewGroup) orderContent_recycle.getParent(), false);
                                    orderBeanAdapter.addFooterView(emptyView);
                                } else {
                                    if (currPage == 1) {
                                        orderBeanAdapter.setNewData(orderBeanList);
                                    } else {
                                        // Later pages were already appended to the shared list, so
                                        // the adapter is only told that new rows arrived, with
                                        // load-more kept on.
                                        orderBeanAdapter.notifyDataChangedAfterLoadMore(true);
                                    }
                                }
                            } else {
                                // A non-zero code shows the server's message; a false success flag
                                // shows nothing at all.
                                ContentUtil.makeToast(getContext(), jsonObject.optString("message"));
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure while parsing the reply or updating the list lands here and
                    // shows a generic network error toast.
                    ContentUtil.makeToast(getContext(), getResources().getString(R.string.newWork_error));
                    loading.dismiss();
                    e.printStackTrace();
                }
                // Example: a load-more for page 3 fails, currPage returns to 2, and the next
                // scroll to the end increments it back to 3. Page 1 is never rolled back.
                if (!loaded && currPage > 1) { //加载更多失败：页码退回，收起加载中
                    currPage--;
                    orderBeanAdapter.notifyDataChangedAfterLoadMore(false);
                }
            }
        });
    }


    /**
     * Binds one order row: car image, status, brand and model names, colours, prices, creation
     * date and order number, plus a nested grid of document thumbnails.
     */
    class OrderBeanAdapter extends BaseQuickAdapter<OrderBean> {

        public OrderBeanAdapter(int layoutResId, @Nullable List<OrderBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, OrderBean item) {

            ImageView image = helper.getView(R.id.image);
            TextView tv_state = helper.getView(R.id.tv_state);
            TextView tv_band_name = helper.getView(R.id.tv_band_name);
            TextView tv_car_color = helper.getView(R.id.tv_car_color);            //车身色,内饰色
            TextView tv_order_deposit = helper.getView(R.id.tv_deposit);            //订金
            TextView tv_order_dealPrice = helper.getView(R.id.tv_dealPrice);        //总价
            TextView tv_allprice = helper.getView(R.id.tv_allprice);                //指导价
            TextView tv_time = helper.getView(R.id.time);

            Glide.with(getContext()).load(item.getImg()).into(image);//汽车图片
            tv_state.setText(item.getDicStatusDdName());
            tv_band_name.setText(item.getBandname() + " " + item.getCarname() + " " + item.getCarmodelname());

            tv_car_color.setText("外观：" + item.getExteriorcolor() + "      " + "内饰：" + item.getInteriorcolor());
            tv_allprice.setText("指导价：" + item.getPrice() + "万元");
            // The deposit label is picked by the purchase code from getTemp.
            // "PURCHASE_DICPURCHASE_0001" and "PURCHASE_DICPURCHASE_0000" get two different
            // deposit wordings; any other value is labelled full payment. The amount is getDeposit
            // in every case.
            if (item.getTemp().equals("PURCHASE_DICPURCHASE_0001")) {
                tv_order_deposit.setText("订金：" + item.getDeposit() + "万元");
            } else if (item.getTemp().equals("PURCHASE_DICPURCHASE_0000")) {
                tv_order_deposit.setText("定金：" + item.getDeposit() + "万元");
            } else {
                tv_order_deposit.setText("全款：" + item.getDeposit() + "万元");
            }

            // Pads the total to two decimals using its string form: "25" becomes "25.00万元", "25.5"
            // becomes "25.50万元", and "25.55" is shown as is. Three or more decimals are also left
            // unchanged.
            String temp = "" + item.getDealPrice();
            // 总价补足两位小数
            if (!temp.contains(".")) {
                tv_order_dealPrice.setText("总价：" + item.getDealPrice() + ".00万元");
            } else if (temp.split("\\.")[1].length() == 1) {
                tv_order_dealPrice.setText("总价：" + item.getDealPrice() + "0万元");
            } else {
                tv_order_dealPrice.setText("总价：" + item.getDealPrice() + "万元");
            }
            // Formats the creation time with the full pattern and then keeps the first ten
            // characters, the yyyy/MM/dd part, so only the date is shown.
            tv_time.setText("创建时间:" + new SimpleDateFormat("yyyy/MM/dd HH:mm:ss ").format(new Date(item.getCreatetime())).substring(0, 10));

            helper.setText(R.id.tv_order_content_title, "订单编号: " + item.getOrderNo());


            /**
             * Order Image RecycleView
             *
             * */
            RecyclerView rl_order_content = helper.getView(R.id.rl_order_content);
            // Three thumbnails per row. The entry list is rebuilt on each bind, so a recycled row
            // never keeps another order's documents.
            rl_order_content.setLayoutManager(new GridLayoutManager(getContext(), 3));
            final List<OrderContentItemEntity> orderContentItemEntities = getItemAdapter(item);
            CommonRecyAdapter<OrderContentItemEntity> adapter = new CommonRecyAdapter<OrderContentItemEntity>(getContext(), orderContentItemEntities, R.layout.order_content_item) {
                @Override
                public void convert(ViewRecyHolder holder, OrderContentItemEntity orderContentItemEntity, int position) {
                    ImageView iv_order_image = holder.getView(R.id.iv_order_image);
                    Glide.with(getContext()).load(orderContentItemEntity.getIMAGE()).into(iv_order_image);
                }
            };
            rl_order_content.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View view, Object data, int position) {

                    Intent intent = new Intent(getContext(), OrderDetailsActivity.class);
                    // The outer row's position is read at click time through getAdapterPosition
                    // rather than captured at bind time. The tapped thumbnail's label tells the
                    // details screen which document was chosen.
                    intent.putExtra("OrderList", orderBeanList.get(helper.getAdapterPosition()));
                    intent.putExtra("OrderImageType", orderContentItemEntities.get(position).getTYPE());
                    startActivity(intent);

                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, Object data, int position) {
                    return false;
                }
            });

        }
    }

    /**
     * Sets up the vertical order list on the shared orderBeanList. Reaching the end increments
     * currPage and requests the next page with isAddOrder true. openLoadMore is given 4, matching
     * pageSize=4 in the request URL.
     */
    private void initOrderBeanAdapter() {
        orderContent_recycle.setLayoutManager(new LinearLayoutManager(getContext()));
        orderBeanAdapter = new OrderBeanAdapter(R.layout.order_content_title_item2, orderBeanList);
        orderBeanAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                currPage++;
                getOrderListImpl(true);
            }
        });
        orderBeanAdapter.openLoadMore(4, true);
        orderBeanAdapter.openLoadAnimation();
        orderContent_recycle.setNestedScrollingEnabled(false);
        orderContent_recycle.setAdapter(orderBeanAdapter);
        orderBeanAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // A tap on an order row opens the other details screen, keyed only by that order's
                // number.
                Intent intent = new Intent(getContext(), OrderDetailsActivity3.class);
                intent.putExtra("ordernum", orderBeanList.get(position).getOrderNo());
                startActivity(intent);

            }
        });
    }

    /**
     * Builds the thumbnail entries for one order in a fixed order: sales contract, deposit payment
     * proof, balance payment proof, car release slip, power of attorney. The contract is kept when
     * its image string is non-null and non-empty. Each other kind adds only the first image of its
     * list, and only when that list is not empty. Example: an order with no contract and two
     * deposit images yields one entry, the first deposit image.
     */
    private List<OrderContentItemEntity> getItemAdapter(OrderBean orderBean) {

        // A local list, separate from the field of the same name, so each call returns a fresh
        // list for its own row.
        List<OrderContentItemEntity> orderContentItemEntityList = new ArrayList<>();
        OrderContentItemEntity orderContentItemEntity;
        if (orderBean.getContractImage() != null && orderBean.getContractImage().length() > 0) {
            orderContentItemEntity = new OrderContentItemEntity();//销售合同
            orderContentItemEntity.setTYPE("销售合同");
            orderContentItemEntity.setIMAGE(orderBean.getContractImage());
            orderContentItemEntityList.add(orderContentItemEntity);
        }

        if (orderBean.getDepositImages().size() != 0) {
            orderContentItemEntity = new OrderContentItemEntity();//订金打款凭证
            orderContentItemEntity.setTYPE("订金打款凭证");
            orderContentItemEntity.setIMAGE(orderBean.getDepositImages().get(0));
            orderContentItemEntityList.add(orderContentItemEntity);
        }
        if (orderBean.getRetainageImages().size() != 0) {
            orderContentItemEntity = new OrderContentItemEntity();//尾款打款凭证
            orderContentItemEntity.setTYPE("尾款打款凭证");
            orderContentItemEntity.setIMAGE(orderBean.getRetainageImages().get(0));
            orderContentItemEntityList.add(orderContentItemEntity);
        }
        if (orderBean.getPutcarImages().size() != 0) {
            orderContentItemEntity = new OrderContentItemEntity();//放车单
            orderContentItemEntity.setTYPE("放车单");
            orderContentItemEntity.setIMAGE(orderBean.getPutcarImages().get(0));
            orderContentItemEntityList.add(orderContentItemEntity);
        }
        if (orderBean.getPowerOfAttorneyImages().size() != 0) {
            orderContentItemEntity = new OrderContentItemEntity();//委托书
            orderContentItemEntity.setTYPE("委托书");
            orderContentItemEntity.setIMAGE(orderBean.getPowerOfAttorneyImages().get(0));
            orderContentItemEntityList.add(orderContentItemEntity);
        }
        return orderContentItemEntityList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the broadcast listener set up in onViewCreated, so order broadcasts stop
        // reaching this fragment once it is destroyed.
        getActivity().unregisterReceiver(receiver);
    }
}
