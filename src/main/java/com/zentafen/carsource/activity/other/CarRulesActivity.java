/*
 * Fetches the vehicle-standard list and shows it, highlighting the first two rows. getCarModelImpl
 * requests the list under a loading dialog. On code 0 it copies each item's voucher id into its
 * sid, then setRecyclerView builds a fresh adapter over the refilled list. A tap stores the chosen
 * name and voucher id in Applications. It then either sets up the customer-service chat for one
 * specific voucher id or opens CarListActivity2 for car selection.
 */
package com.zentafen.carsource.activity.other;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.zentafen.carsource.Applications;
import com.zentafen.carsource.R;
import com.zentafen.carsource.adapter.CommonRecyAdapter;
import com.zentafen.carsource.adapter.OnItemClickListener;
import com.zentafen.carsource.adapter.ViewRecyHolder;
import com.zentafen.carsource.base.BaseActivity;
import com.zentafen.carsource.bean.JavaHttpBean;
import com.zentafen.carsource.bean.SidBarItemBean;
import com.zentafen.carsource.constant.JavaConstant;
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

@ContentView(R.layout.activity_car_rules)
public class CarRulesActivity extends BaseActivity {
    @ViewInject(R.id.headtoolbar_title)
    private TextView headtoolbar_title;  //标题

    @ViewInject(R.id.recyclerview)
    private RecyclerView mRecyclerView;
    private CommonRecyAdapter<SidBarItemBean> commonRecyAdapter;
    private List<SidBarItemBean> sidBarItemBeanListRules = new ArrayList<>(); //车规列表
    private List<SidBarItemBean> sidBarItemBeanListModel = new ArrayList<>();  //非车规列表
    private String brandName;   //品牌名称
    private String brandId;     //品牌id
    private int type = 0;
    private String carName;   //车型名称
    private String carId;     //车型id
    private String carModelUrl;//图片url
    private String brandSkillGroup;

    @Override
    protected void initView() {
        headtoolbar_title.setText("请选择车规");
    }

    @Override
    protected void initData() {
        getCarModelImpl();

    }

    @Override
    protected void initListeners() {

    }

    /**
     * 网络请求 获取车规列表
     */
    private void getCarModelImpl() {
        HashMap<String, Object> map = new HashMap<>();
        JavaHttpBean javaHttpBean = new JavaHttpBean();
        // Only the type code is sent, in the query; the body map stays empty.
        javaHttpBean.setUrl(JavaConstant.CAR_CARRULES + "?typecode=SEARCHCAR_VEHICLESTANDARD");
        javaHttpBean.setRequetboby(map);
        loading.show(this);
        HttpUtil httpUtil = new HttpUtil(context);
        httpUtil.getHttpData(javaHttpBean, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String jsonString, boolean isSuccess) {
                // The dialog closes for any response, also an empty one (a network failure).
                loading.dismiss();
                try {
                    if (!TextUtils.isEmpty(jsonString)) {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        final int code = jsonObject.optInt("code");
                        if (isSuccess) {
                            //成功
                            if (code == 0) {
                                // Cleared before refilling, so a repeated request doesn't
                                // duplicate rows.
                                sidBarItemBeanListRules.clear();
                                List<SidBarItemBean> dataArrayBean = JsonUtils.fromJsonList(jsonObject.getString("data"),
                                        SidBarItemBean.class);
                                for (int i = 0; i < dataArrayBean.size(); i++) {
                                    // sid is overwritten with the voucher id, so later code
                                    // reading either getter gets the same value.
                                    dataArrayBean.get(i).setSid(dataArrayBean.get(i).getVoucherid());
                                    sidBarItemBeanListRules.add(dataArrayBean.get(i));
                                }
                                setRecyclerView(sidBarItemBeanListRules);
                            } else {
                                ContentUtil.makeToast(context, jsonObject.optString("message"));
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

    /*
    设置车规列表视图
     */
    private void setRecyclerView(final List<SidBarItemBean> datas) {
        // Each call sets a new layout manager and a new adapter over datas.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        commonRecyAdapter = new CommonRecyAdapter<SidBarItemBean>(this, datas, R.layout.findcar_rules_item) {
            @Override
            public void convert(ViewRecyHolder holder, SidBarItemBean item, final int position) {
                TextView textView = holder.getView(R.id.tv_carrules);
                textView.setText(datas.get(position).getName());
                // The first two rows are drawn in the highlight colour; the others get the row's
                // own colour back, as a recycled view may carry the highlight.
                if (position == 0 || position == 1) {
                    textView.setTextColor(Color.parseColor("#BEA474"));
                } else {
                    textView.setTextColor(getResources().getColor(R.color.background_light_black));
                }
            }
        };
        commonRecyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // The name and voucher id go into static Applications fields before either branch
                // runs, so the next screen or the chat setup can read them there.
                Applications.dicVehicleStandardDd = datas.get(position).getName();
                Applications.dicVehicleStandardDdId = datas.get(position).getVoucherid();
                // One voucher id marks the non-standard choice. It passes the stored chat account
                // and password to ChartUtil, clears the skill group and message type, and marks
                // every message in a fixed conversation as read; no activity is started here.
                if ("SEARCHCAR_VEHICLESTANDARD_0007".equals(datas.get(position).getVoucherid())) {
                    //跳转到非车规
                    ChartUtil.setLoginMessage(context, Applications.sharedPreferencesUtils.getString(
                            JavaConstant.HX_ACCOUNT, ""), Applications.sharedPreferencesUtils.getString(JavaConstant.HX_PASSWORD, ""), true);
                    ChartUtil.setSkillGroup("");
                    ChartUtil.setMessageType(null);
                    ChartUtil.getInstance();
                    ChatClient.getInstance().chatManager().getConversation("kefuchannelimid_388395")
                            .markAllMessagesAsRead();
                } else {
                    //跳转到车型选择
                    Intent intent = new Intent(context, CarListActivity2.class);
                    startActivity(intent);
                }

            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                // Long presses are not consumed.
                return false;
            }
        });
        mRecyclerView.setAdapter(commonRecyAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

}
