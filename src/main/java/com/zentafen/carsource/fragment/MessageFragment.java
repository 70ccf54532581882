/*
 * Shows the logged-in user's push messages as a paged list, with pull-to-refresh, load-more, a
 * manage mode for deleting several messages at once, and a mark-all-read action. getPushListImpl()
 * requests one page of 10 for currPage. Page 1 replaces pushListBeanList and later pages append to
 * it. Each response also updates the unread badge in HomePageActivity from the "extra" field.
 * Refresh, the "message" broadcast and mark-all-read reset currPage to 1, and load-more advances
 * it. setBianji enters manage mode, and setDatacencal or reflashData leave it, switching swipe
 * refresh, the host's bottom bar and the list margin together.
 */
package com.zentafen.carsource.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zentafen.carsource.Applications;
import com.zentafen.carsource.R;
import com.zentafen.carsource.activity.main.HomePageActivity;
import com.zentafen.carsource.adapter.MessageAdapter;
import com.zentafen.carsource.base.BaseFragment;
import com.zentafen.carsource.bean.JavaHttpBean;
import com.zentafen.carsource.bean.PushListBean;
import com.zentafen.carsource.constant.JavaConstant;
import com.zentafen.carsource.custom.CommomDialog;
import com.zentafen.carsource.custom.ToastCommom;
import com.zentafen.carsource.util.ContentUtil;
import com.zentafen.carsource.util.GetLoginBeanUtil;
import com.zentafen.carsource.util.HttpUtil;
import com.zentafen.carsource.util.JsonUtils;
import com.zentafen.carsource.util.ReceiverUtils;
import com.zentafen.carsource.util.Tools;
import com.zentafen.carsource.util.push.BroadcastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 消息Fragment
 */
@ContentView(R.layout.fragment_message)
public class MessageFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Clicking it starts mark-all-read, and its text shows the unread count taken from the last
     * list response.
     */
    @ViewInject(R.id.tv_allread)
    private TextView tv_allread;
    @ViewInject(R.id.findCar_record_recycle)
    private RecyclerView findCar_record_recycle;
    @ViewInject(R.id.srl_findCar_record)
    private SwipeRefreshLayout srl_findCar_record;
    @ViewInject(R.id.iv_guanli)
    private TextView iv_guanli;
    /**
     * Built in findCarRecordAdapteer over pushListBeanList; it must exist before reflashData runs,
     * because reflashData calls setGuanli on it.
     */
    private MessageAdapter messageAdapter;

    /**
     * Message rows loaded so far; cleared only when a page-1 response arrives, so load-more pages
     * are appended after it.
     */
    private List<PushListBean> pushListBeanList = new ArrayList<>();
    /**
     * Its listener is attached in onViewCreated before it is registered.
     */
    private ReceiverUtils receiver = new ReceiverUtils();
    /**
     * 1-based page number sent as currPage; load-more raises it before the request, and a failed
     * load-more lowers it back.
     */
    private int currPage = 1;
    @ViewInject(R.id.tv_cencal)
    private TextView tv_cencal;
    @ViewInject(R.id.tv_quanxuan)
    private TextView tv_quanxuan;
    @ViewInject(R.id.tv_delete)
    private TextView tv_delete;
    @ViewInject(R.id.ll_bottom_view)
    private LinearLayout ll_bottom_view;
    @ViewInject(R.id.ll_allview)
    private View ll_allview;
    /**
     * True while manage mode is on; passed to the adapter through setGuanli.
     */
    private boolean isGuanli = false;
    /**
     * Select-all state; while true, rows from newly loaded pages are also marked selected.
     */
    private boolean isQuanxuan = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // xUtils inflates the layout named in @ContentView and fills the @ViewInject fields, so
        // those fields are null before this returns.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The activity implements OnClickListener, so every button here is dispatched by view id
        // in onClick.
        iv_guanli.setOnClickListener(this);

        tv_quanxuan.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        tv_cencal.setOnClickListener(this);
        tv_allread.setOnClickListener(this);
        findCarRecordAdapteer();
        // 58 dp leaves room for the host's bottom bar in normal mode; setBianji sets 0 when that
        // bar is hidden.
        setMaginBottom(58);
        /*刷新加载*/
        reflashData();
        // Only wires the refresh listener and shows the spinner; the first request was already
        // started by reflashData above.
        firstLoginList();
        receiver.setOnListener(new ReceiverUtils.OnListener() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String content = intent.getExtras().getString("content");
                // Only broadcasts whose content is "message" (such as the one sent after a delete)
                // trigger a reload; others are ignored.
                if ("message".equals(content)){
                    srl_findCar_record.setRefreshing(true);
                    // Resetting to page 1 makes the response replace the list instead of appending
                    // to it.
                    currPage = 1;
                    reflashData();
                }
            }
        });
        // Registered here, and unregistered in onDestroy.
        BroadcastUtils.registerReceiver(getContext(),receiver);
    }

    /*第一次加载*/
    private void firstLoginList() {
        srl_findCar_record.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down always reloads from the first page, which also leaves manage mode
                // through reflashData.
                currPage = 1;
                reflashData();
            }
        });
        // 设置下拉刷新样式
        srl_findCar_record.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent, R.color.colorPrimary, R.color.colorAccent);
        // The spinner's end offset is 24 dp converted to pixels; at density 3.0 that is 72 px.
        srl_findCar_record.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        // Shows the spinner for the request reflashData already sent; the response hides it.
        srl_findCar_record.setRefreshing(true);
    }

    private void findCarRecordAdapteer() {
        findCar_record_recycle.setLayoutManager(new LinearLayoutManager(getContext()));
        messageAdapter = new MessageAdapter(getContext(), R.layout.findcar_record_content, pushListBeanList, this);
        findCar_record_recycle.setHasFixedSize(true);
        findCar_record_recycle.setAdapter(messageAdapter);
        // Load-more raises the page before requesting, and getPushListImpl rolls it back if that
        // page fails to load.
        messageAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                currPage++;
                getPushListImpl();
            }
        });
        // The 10 matches pageSize=10 in the list request URL.
        messageAdapter.openLoadMore(10, true); //设置是否能够加载
        messageAdapter.openLoadAnimation(); //动画显示
        findCar_record_recycle.setNestedScrollingEnabled(false);
        messageAdapter.setOnLongItemClickLisenter(new MessageAdapter.OnItemLongClickLisenter() {
            @Override
            public void longClick() {
                // A long press enters manage mode with the label set to one selection directly,
                // not recounted through setDeleteText.
                tv_delete.setText("删除(1)");
                // Swipe refresh is turned off in manage mode because a refresh runs reflashData,
                // which would drop manage mode.
                srl_findCar_record.setEnabled(false);
                setBianji();
            }
        });
    }

    /*获取消息列表*/
    private void getPushListImpl() {
        // The body stays empty, and all parameters go in the query string; for page 3 the URL ends
        // "&pageSize=10&currPage=3".
        HashMap<String, Object> requestString = new HashMap();
        JavaHttpBean requestItem = new JavaHttpBean();
        requestItem.setUrl(JavaConstant.CAR_PUSHLIST + "?userId="+ GetLoginBeanUtil.getInstance().getId()+
                "&pageSize=10&currPage="+currPage);
        requestItem.setRequetboby(requestString);
        new HttpUtil(getContext()).getHttpData(requestItem, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String data, boolean isSuccess) {
                // The response can arrive after the fragment is detached, and this guard keeps it
                // from touching views or resources then.
                if (!isAdded()) {//已离开界面，不再更新
                    return;
                }
                // Set only after a page has been parsed; it decides whether the load-more rollback
                // at the end runs.
                boolean loaded = false;
                try {
                    srl_findCar_record.setRefreshing(false);
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject jsonObject = new JSONObject(data);
                        // optInt gives 0 when "code" is absent, so a reply without a code takes
                        // the success branch.
                        int ret = jsonObject.optInt("code");
                        if (isSuccess) {
                            srl_findCar_record.setEnabled(true);
                            if (ret == 0) {
                                // A first-page response replaces the old rows instead of appending
                                // to them.
                                if (currPage == 1) {
                                    pushListBeanList.clear();
                                }
                                // getString throws if "data" is absent; the catch below turns that
                                // into the network-error toast.
                                List<PushListBean> fromjson = JsonUtils.fromJsonList(jsonObject.getString("data"), PushListBean.class);
                                loaded = true;
                                // Keeps select-all in force for rows that arrive after it was
                                // switched on.
                                if (isQuanxuan){
                                    for (PushListBean bean :
                                            fromjson) {
                                        bean.setSelect(true);
                                    }
                                }

                                pushListBeanList.addAll(fromjson);
                                // Recounts the selected rows after the merge, so the delete label
                                // includes newly selected rows.
                                setDeleteText();
                                // An empty page means the end of the data. Load-more is closed
                                // with false and a "no data" footer is added.
                                if (fromjson.size() == 0) {
                                    if (currPage == 1) {
                                        messageAdapter.setNewData(pushListBeanList); //去掉上次的无数据footer
                                    }
                                    messageAdapter.notifyDataChangedAfterLoadMore(false);
                                    // Inflated against the RecyclerView's parent for layout params
                                    // only; attachToRoot is false, so the footer is added through
                                    // the adapter.
                                    View inflate = getLayoutInflater().inflate(R.layout.data_no_loading, (ViewGroup) findCar_record_recycle.getParent(), false);
                                    messageAdapter.addFooterView(inflate);
                                } else {
                                    // Page 1 resets the adapter data, and later pages report that
                                    // loading finished with more pages allowed.
                                    if (currPage == 1){
                                        messageAdapter.setNewData(pushListBeanList);
                                    }else {
                                        messageAdapter.notifyDataChangedAfterLoadMore(true);
                                    }
                                }
                                // "extra" is the unread count. For example, 150 shows badge "99",
                                // 7 shows "7", and "0" hides the badge. mExtra also decides
                                // whether mark-all-read may run.
                                if (!jsonObject.getString("extra").equals("0")){
                                    mExtra = jsonObject.getInt("extra");
                                    if (mExtra > 99){
                                        HomePageActivity.setVisibility("99");
                                    }else {
                                        HomePageActivity.setVisibility(mExtra+"");
                                    }
                                }else {
                                    mExtra = 0;
                                    HomePageActivity.setGone();
                                }
                                // The label shows the uncapped count, so 150 appears here as 150
                                // even though the badge shows 99.
                                tv_allread.setText("全部已读(" + mExtra + ")");
                            } else {
                                // A non-zero code shows the server's message, and loaded stays
                                // false.
                                ContentUtil.makeToast(getContext(), jsonObject.optString("message"));
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure, including malformed JSON or missing fields, ends here with the
                    // generic network-error toast.
                    ContentUtil.makeToast(getContext(), getResources().getString(R.string.newWork_error));
                    e.printStackTrace();
                }
                // Also runs when isSuccess is false or data is empty, because loaded is still
                // false then; a failed first page leaves currPage at 1.
                if (!loaded && currPage > 1) { //加载更多失败：页码退回，收起加载中
                    currPage--;
                    messageAdapter.notifyDataChangedAfterLoadMore(false);
                }
            }
        });
    }

    /**
     * Starts the request for the current currPage, then resets manage mode at once. The request is
     * asynchronous, so the UI reset finishes before the response arrives. Callers set currPage to
     * 1 first; the call from onViewCreated relies on its initial value of 1.
     */
    private void reflashData() {
        getPushListImpl();
        setDeleteText();
        ((HomePageActivity)getContext()).showBottomView(true);
        setMaginBottom(58);
        isGuanli = false;
        isQuanxuan = false;
        tv_quanxuan.setText("全选");
        messageAdapter.setGuanli(false);
        iv_guanli.setVisibility(View.VISIBLE);
        tv_quanxuan.setVisibility(View.GONE);
        tv_cencal.setVisibility(View.GONE);
        ll_bottom_view.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onViewCreated.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_quanxuan:
                //全选
                isQuanxuan = !isQuanxuan;
                if (isQuanxuan){
                    tv_quanxuan.setText("取消全选");
                    for (PushListBean bean:
                            pushListBeanList) {
                        bean.setSelect(true);
                    }
                }else {
                    tv_quanxuan.setText("全选");
                    for (PushListBean bean:
                            pushListBeanList) {
                        bean.setSelect(false);
                    }
                }
                setDeleteText();
                messageAdapter.notifyDataSetChanged();
                break;
            case R.id.iv_guanli:
                //管理
                srl_findCar_record.setEnabled(false);
                setBianji();
                break;
            case R.id.tv_cencal:
                //取消
                setDatacencal();
                break;
            case R.id.tv_delete:
                //删除
                String strdelete = "";
                for (PushListBean dataBean:
                        pushListBeanList) {
                    if (dataBean.isSelect()){
                        strdelete += dataBean.getSid() + ",";
                    }
                }
                if (TextUtils.isEmpty(strdelete)){
                    ToastCommom.showToast("未选择删除");
                }else {
                    // A final copy is needed so the anonymous dialog listener can capture the
                    // string.
                    String finalStrdelete = strdelete;
                    new CommomDialog(getContext(), true, "是否批量删除", new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            // Only confirm dismisses the dialog and sends the delete; the negative
                            // button sends nothing.
                            if (confirm){
                                dialog.dismiss();
                                getPushListImpl(finalStrdelete,dialog);
                            }
                        }
                    }).setPositiveButton("继续删除").setNegativeButton("点错了").show();
                }
                break;
            case R.id.tv_allread:
                /*全部已读*/
                if (mExtra == 0){
                    ToastCommom.showToast("没有未读消息");
                }else {
                    new CommomDialog(getContext(), true, "是否将所有消息标记已读", new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm){
                                getAllReadData();
                                dialog.dismiss();
                            }
                        }
                    }).setNegativeButton("点错了").setPositiveButton("标记已读").show();
                }
                break;
        }
    }

    /**
     * Leaves manage mode: re-enables refresh, restores the bottom bar and margin, clears every
     * row's selection, redraws, and writes the zero label directly.
     */
    private void setDatacencal() {
        srl_findCar_record.setEnabled(true);
        ((HomePageActivity)getContext()).showBottomView(true);
        setMaginBottom(58);
        isGuanli = false;
        isQuanxuan = false;
        tv_quanxuan.setText("全选");
        iv_guanli.setVisibility(View.VISIBLE);
        ll_bottom_view.setVisibility(View.GONE);
        tv_cencal.setVisibility(View.GONE);
        tv_quanxuan.setVisibility(View.GONE);
        messageAdapter.setGuanli(isGuanli);
        for (PushListBean bean:
                pushListBeanList) {
            bean.setSelect(false);
        }
        messageAdapter.notifyDataSetChanged();
        tv_delete.setText("删除(0)");
    }

    /**
     * Marks all messages read. On code 0 it leaves manage mode and reloads page 1, so the badge
     * and label are rebuilt from the new "extra". The loading dialog is dismissed first, whatever
     * the outcome.
     */
    private void getAllReadData() {
        loading.show(getContext());
        HashMap<String, Object> requestString = new HashMap();
        JavaHttpBean requestItem = new JavaHttpBean();
        requestItem.setUrl(JavaConstant.ALLREAD + "?userId="+GetLoginBeanUtil.getInstance().getId());
        // The user id is sent both in the query string and through setUserId, the latter read from
        // shared preferences.
        requestItem.setUserId(Applications.sharedPreferencesUtils.getString(JavaConstant.UserId));
        requestItem.setRequetboby(requestString);
        new HttpUtil(getContext()).getHttpData(requestItem, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String data, boolean isSuccess) {
                loading.dismiss();
                try {
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject jsonObject = new JSONObject(data);
                        int ret = jsonObject.optInt("code");
                        if (isSuccess) {
                            if (ret == 0) {
                                ToastCommom.showToast("已经全部标记已读");
                                setDatacencal();
                                currPage = 1;
                                getPushListImpl();
                            }
                        }
                    }
                } catch (Exception e) {
                    ToastCommom.showToast(getContext().getResources().getString(R.string.newWork_error));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Enters manage mode: hides the host bottom bar and the manage button, drops the margin to 0,
     * shows cancel, select-all and delete, and redraws the rows with the manage flag.
     */
    private void setBianji(){
        ((HomePageActivity)getContext()).showBottomView(false);
        setMaginBottom(0);
        isGuanli = true;
        iv_guanli.setVisibility(View.GONE);
        ll_bottom_view.setVisibility(View.VISIBLE);
        tv_cencal.setVisibility(View.VISIBLE);
        tv_quanxuan.setVisibility(View.VISIBLE);
        messageAdapter.setGuanli(isGuanli);
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * Last selection count, written only by setDeleteText.
     */
    private int count = 0;
    /*统计选中数量并更新删除按钮*/
    public void setDeleteText(){
        // Counts from zero on every call; three selected rows give "删除(3)".
        count = 0;
        for (PushListBean bean:
                pushListBeanList) {
            if (bean.isSelect()){
                count++;
            }
        }
        tv_delete.setText("删除("+count+")");
    }
    public void setMaginBottom(int dip){
        // Changes the existing RelativeLayout params of ll_allview in place, after converting dp
        // to px through Tools.dpTopx; ll_allview must sit in a RelativeLayout for this cast to
        // work.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_allview.getLayoutParams();
        layoutParams.bottomMargin = Tools.dpTopx(getActivity(), dip);
    }

    /**
     * Unread count from the latest successful list response; it stays 0 until one arrives.
     */
    private int mExtra;
    /*批量删除消息*/
    private void getPushListImpl(String strdelete,Dialog dialog) {
        // An overload of the list loader that posts a delete instead; "id" carries the
        // comma-separated sid list built in onClick.
        HashMap<String, Object> requestString = new HashMap();
        requestString.put("id",strdelete);
        JavaHttpBean requestItem = new JavaHttpBean();
        requestItem.setUrl(JavaConstant.PUSH_DELETE);
        requestItem.setUserId(Applications.sharedPreferencesUtils.getString(JavaConstant.UserId));
        requestItem.setRequetboby(requestString);
        // Sent as a POST, while the list and mark-all-read requests use GET.
        new HttpUtil(getContext()).postHttpData(requestItem, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String data, boolean isSuccess) {
                // Skips all UI work if the fragment was detached while the delete was in flight.
                if (!isAdded()) {//已离开界面，不再更新
                    return;
                }
                try {
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject jsonObject = new JSONObject(data);
                        int ret = jsonObject.optInt("code");
                        if (isSuccess) {
                            if (ret == 0) {
                                // Success does not change the list here; the "message" broadcast
                                // makes the receiver above reload page 1.
                                BroadcastUtils.sendBroadcast(getContext(),"message");
                                ToastCommom.showToast("删除成功");
                            } else {
                                // A non-zero code shows the server's message, and the list is left
                                // as it is.
                                ContentUtil.makeToast(getContext(), jsonObject.optString("message"));
                            }
                        }
                    }
                } catch (Exception e) {
                    ToastCommom.showToast(getContext().getResources().getString(R.string.newWork_error));
                    e.printStackTrace();
                }
            }
        });
    }

}
