/*
 * Lists the user's past car-search records in pages of 15, with pull-to-refresh, load-more paging,
 * deletion after a confirm dialog, and a per-row button that opens a customer-service chat through
 * ChartUtil. currPage is the shared state: refresh resets it to 1, load-more increments it, and
 * the response handler reads it to decide whether to clear, replace or append. The handler also
 * steps it back when a later page fails. findCarNoticeEntityList is the same list object the
 * adapter holds, so clear and addAll change the adapter's contents before any notify call.
 */
package com.zentafen.carsource.activity.other;

import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentafen.carsource.Applications;
import com.zentafen.carsource.R;
import com.zentafen.carsource.base.BaseActivity;
import com.zentafen.carsource.bean.FindCarNoticeEntity;
import com.zentafen.carsource.bean.JavaHttpBean;
import com.zentafen.carsource.bean.PushCarListBean;
import com.zentafen.carsource.constant.JavaConstant;
import com.zentafen.carsource.custom.CommomDialog;
import com.zentafen.carsource.util.ChartUtil;
import com.zentafen.carsource.util.ContentUtil;
import com.zentafen.carsource.util.HttpUtil;
import com.zentafen.carsource.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/*寻车-寻车记录*/
@ContentView(R.layout.activity_find_car_record)
public class FindCarRecordActivity extends BaseActivity {
    @ViewInject(R.id.headtoolbar_title)
    private TextView headtoolbar_title;
    @ViewInject(R.id.findCar_record_recycle)
    private RecyclerView findCar_record_recycle;
    @ViewInject(R.id.findCar_record_sw)
    private SwipeRefreshLayout findCar_record_sw;

    private FindCarListAdapter findCarListAdapter;
    private List<FindCarNoticeEntity> findCarNoticeEntityList = new ArrayList<>();
    /**
     * 1-based page index, sent with every list request and changed only by refresh, load-more and
     * the failure rollback.
     */
    private int currPage = 1;

    @Override
    protected void initView() {
        headtoolbar_title.setText("寻车记录");
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        // The request goes out before InitAdapter creates findCarListAdapter, and the callback
        // uses that adapter. The callback must therefore run after getHttpData returns, never
        // synchronously inside it.
        firstLoginList();
        getSearchcarListImpl();
        InitAdapter();
    }

    //设置首次登录下拉刷新效果
    private void firstLoginList() {
        findCar_record_sw.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Returning to page 1 makes the callback clear the list and call
                        // setNewData, which also drops any earlier "no data" footer.
                        currPage = 1;
                        getSearchcarListImpl();
                    }
                }
        );
        // 设置下拉圆圈上的颜色
        findCar_record_sw.setColorSchemeResources(
                R.color.colorPrimary, R.color.colorAccent,
                R.color.colorPrimary, R.color.colorAccent
        );
        // 设置下拉圆圈的位置
        findCar_record_sw.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
    }

    //初始化寻车记录列表Adapter
    private void InitAdapter() {
        findCarListAdapter = new FindCarListAdapter(R.layout.findcar_record_item, findCarNoticeEntityList);
        findCar_record_recycle.setLayoutManager(new LinearLayoutManager(context));
        // Tells RecyclerView that adapter changes do not alter its own size, which saves a
        // relayout on each update.
        findCar_record_recycle.setHasFixedSize(true);
        findCar_record_recycle.setAdapter(findCarListAdapter);
        findCarListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Increments before fetching. If the fetch fails, the callback's rollback undoes
                // this so the same page is asked for again.
                currPage++;
                getSearchcarListImpl();
            }
        });
        // The 15 here must stay equal to the page size in the request, or the adapter's
        // end-of-page detection drifts from what the server returns.
        findCarListAdapter.openLoadMore(15, true);
        findCarListAdapter.openLoadAnimation();
    }

    //获取寻车记录列表数据
    private void getSearchcarListImpl() {
        // During a pull refresh the swipe spinner already shows progress, so the modal loading
        // dialog is skipped.
        if (!findCar_record_sw.isRefreshing()) {
            loading.show(context);
        }

        HashMap<String, Object> map = new HashMap<>();
        // Page size and number go both into the URL and into the body map; keep the two in step.
        map.put("pageSize", 15);
        map.put("currPage", currPage);

        JavaHttpBean httpBean = new JavaHttpBean();
        httpBean.setUrl(JavaConstant.CAR_SEARCHLIST + "?pageSize=15&currPage=" + currPage);
        httpBean.setUserId(Applications.sharedPreferencesUtils.getString(JavaConstant.UserId));
        httpBean.setRequetboby(map);
        HttpUtil httpUtil = new HttpUtil(context);
        httpUtil.getHttpData(httpBean, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String result, boolean isLoginSuccess) {
                // Both progress indicators are stopped first, whatever the outcome.
                findCar_record_sw.setRefreshing(false);
                loading.dismiss();
                // Becomes true only after a page has been parsed. Any exception, error code,
                // failed login or empty result leaves it false, and that triggers the rollback
                // below.
                boolean loaded = false;
                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObj = new JSONObject(result);
                        int code = jsonObj.optInt("code");
                        if (isLoginSuccess) {
                            if (code == 0) {
                                // Only page 1 clears the shared list, so a refresh replaces the
                                // content while later pages append to it.
                                if (currPage == 1) {
                                    findCarNoticeEntityList.clear();
                                }
                                // Parsed before loaded is set, so a malformed "data" field counts
                                // as a failed load.
                                List<FindCarNoticeEntity> findCarNoticeEntities = JsonUtils.fromJsonList(jsonObj.getString("data"), FindCarNoticeEntity.class);
                                loaded = true;
                                findCarNoticeEntityList.addAll(findCarNoticeEntities);
                                // An empty page ends paging with false and adds a "no data"
                                // footer. For example, a refresh with zero records clears the
                                // list, calls setNewData, ends load-more and then adds the footer.
                                if (findCarNoticeEntities.size() == 0) {
                                    if (currPage == 1) {
                                        findCarListAdapter.setNewData(findCarNoticeEntityList); //去掉上次的无数据footer
                                    }
                                    findCarListAdapter.notifyDataChangedAfterLoadMore(false);
                                    View view = getLayoutInflater().inflate(R.layout.data_no_loading, (ViewGroup) findCar_record_recycle.getParent(), false);
                                    findCarListAdapter.addFooterView(view);
                                } else if (currPage == 1) {
                                    findCarListAdapter.setNewData(findCarNoticeEntityList);
                                } else {
                                    findCarListAdapter.notifyDataChangedAfterLoadMore(true);
                                }
                            } else {
                                ContentUtil.makeToast(context, jsonObj.optString("message"));
                            }
                        }
                    }
                } catch (Exception e) {
                    loading.dismiss();
                    ContentUtil.makeToast(context, getResources().getString(R.string.newWork_error));
                    e.printStackTrace();
                }
                // Example: a failed request for page 3 sets currPage back to 2, so the next
                // load-more asks for page 3 again. Page 1 is never stepped back.
                if (!loaded && currPage > 1) { //加载更多失败：页码退回，收起加载中
                    currPage--;
                    findCarListAdapter.notifyDataChangedAfterLoadMore(false);
                }
            }
        });
    }

    /**
     * Binds one record per row and attaches two click handlers to each row: one for delete and one
     * for chat.
     */
    class FindCarListAdapter extends BaseQuickAdapter<FindCarNoticeEntity> {
        FindCarListAdapter(int layoutResId, List<FindCarNoticeEntity> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder holder, final FindCarNoticeEntity entity) {
            holder.setText(R.id.tv_findCar_model, entity.getCar_model_name());
            holder.setText(R.id.tv_findCar_time, entity.getCreate_time());
            // Joins standard name, exterior color and price with two spaces. Java string
            // concatenation turns a null field into the text "null".
            holder.setText(R.id.tv_findCar_remark, entity.getDic_vehicle_standard_dd_name() + "  " + entity.getExterior_color() + "  " + entity.getPrice() + "万");
            // 设置Adapter中的Button可点击监听
            holder.setOnClickListener(R.id.btn_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new CommomDialog(mContext, true, "是否删除?", new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                // The position is read when the user confirms, not when the row
                                // was bound, so it reflects rows removed since then.
                                getPushListImpl(entity.getSid(), holder.getAdapterPosition());
                                dialog.dismiss();
                            }
                        }
                    }).show();
                }
            });
            // 设置Adapter中的控件可点击监听
            holder.setOnClickListener(R.id.tv_findCar_carry, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PushCarListBean carListBean = new PushCarListBean();
                    carListBean.setAll_name(entity.getCar_model_name());
                    carListBean.setPrice(entity.getPrice());
                    carListBean.setRemark(entity.getDic_vehicle_standard_dd_name());
                    carListBean.setShow_image_url(entity.getImage_url());
                    carListBean.setSkill_group_dd_name(entity.getSkill_group_dd_name());
                    // A record whose skill-group id equals this value uses the id itself as the
                    // chat skill group. Any other value goes to the fixed parallel-import group
                    // name. Both branches log in with the stored chat account, which falls back to
                    // empty strings, clear the message type, and only then call
                    // ChartUtil.getInstance().
                    if (entity.getSkill_group_dd_id().equals("SEARCHCAR_VEHICLESTANDARD_0000")) {
                        ChartUtil.setLoginMessage(context, Applications.sharedPreferencesUtils.getString(JavaConstant.HX_ACCOUNT, ""), Applications.sharedPreferencesUtils.getString(JavaConstant.HX_PASSWORD, ""), true);
                        carListBean.setSkill_group_dd_name(entity.getSkill_group_dd_id());
                        ChartUtil.setSkillGroup(carListBean.getSkill_group_dd_name());
                        ChartUtil.setMessageType(null);
                        ChartUtil.getInstance();
                    } else {
                        ChartUtil.setLoginMessage(context, Applications.sharedPreferencesUtils.getString(JavaConstant.HX_ACCOUNT, ""), Applications.sharedPreferencesUtils.getString(JavaConstant.HX_PASSWORD, ""), true);
                        carListBean.setSkill_group_dd_name("平行进口技能组");
                        ChartUtil.setSkillGroup(carListBean.getSkill_group_dd_name());
                        ChartUtil.setMessageType(null);
                        ChartUtil.getInstance();
                    }
                }
            });

        }
    }

    //删除寻车记录
    private void getPushListImpl(String id, final int position) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);

        JavaHttpBean httpBean = new JavaHttpBean();
        httpBean.setUrl(JavaConstant.CAR_DELETE);
        httpBean.setUserId(Applications.sharedPreferencesUtils.getString(JavaConstant.UserId));
        httpBean.setRequetboby(map);
        HttpUtil httpUtil = new HttpUtil(context);
        httpUtil.postHttpData(httpBean, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String result, boolean isLoginSuccess) {
                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObj = new JSONObject(result);
                        int code = jsonObj.optInt("code");
                        if (isLoginSuccess) {
                            if (code == 0) {
                                // The list changes only after the server confirms, so a failed
                                // delete leaves the row in place.
                                findCarListAdapter.remove(position);
                            } else {
                                ContentUtil.makeToast(context, jsonObj.optString("message"));
                            }
                        }
                    }
                } catch (Exception e) {
                    // Uses context.getResources() here, where the list callback calls
                    // getResources() directly.
                    ContentUtil.makeToast(context, context.getResources().getString(R.string.newWork_error));
                    e.printStackTrace();
                }
            }
        });
    }
}
