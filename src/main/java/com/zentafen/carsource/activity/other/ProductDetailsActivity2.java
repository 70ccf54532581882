/*
 * Shows one car resource. On start it fetches the record by the id passed in the launching intent,
 * stores it in pushCarListBean, then fills a header image, a name line and a list of label rows.
 * That stored bean is the shared state: the contact button and the list builder rely on it being
 * set by a successful fetch, and the button only shows a toast while it is still null. Pressing
 * contact sends a find-car request and hands the bean to the chat helper. Long-pressing the name
 * opens a popup that copies the name and every row to the clipboard.
 */
package com.zentafen.carsource.activity.other;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zentafen.carsource.Applications;
import com.zentafen.carsource.R;
import com.zentafen.carsource.adapter.CommonRecyAdapter;
import com.zentafen.carsource.adapter.ViewRecyHolder;
import com.zentafen.carsource.base.BaseActivity;
import com.zentafen.carsource.bean.JavaHttpBean;
import com.zentafen.carsource.bean.PushCarListBean;
import com.zentafen.carsource.constant.JavaConstant;
import com.zentafen.carsource.custom.ToastCommom;
import com.zentafen.carsource.util.ChartUtil;
import com.zentafen.carsource.util.ContentUtil;
import com.zentafen.carsource.util.HttpUtil;
import com.zentafen.carsource.util.JsonUtils;
import com.zentafen.carsource.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 车源在线的产品详情
 */
@ContentView(R.layout.activity_product_details)
public class ProductDetailsActivity2 extends BaseActivity {

    @ViewInject(R.id.headtoolbar_title)
    private TextView headtoolbar_title;
    @ViewInject(R.id.btn_contact_sales)
    private Button btn_contact_sales;
    @ViewInject(R.id.iv_productDetails_image)
    private ImageView iv_productDetails_image;
    @ViewInject(R.id.tv_productDetails_name)
    private TextView tv_productDetails_name;
    @ViewInject(R.id.ry_productDetails)
    private RecyclerView ry_productDetails;
    /**
     * Created anew on each call to initAdapter, always over the same stringList instance, so rows
     * are changed by editing that list rather than replacing it.
     */
    private CommonRecyAdapter<String> commonRecyAdapter;
    /**
     * Holds the rows both shown in the RecyclerView and copied by getCopyText; TxtAdapter clears
     * and refills it.
     */
    private List<String> stringList = new ArrayList<>();
    /**
     * Stays null until the details request returns success with code 0; the contact click handler
     * checks this before using it.
     */
    private PushCarListBean pushCarListBean;
    /**
     * Read from the intent extras and appended as-is to the details URL query string.
     */
    private String pushId;

    @Override
    protected void initView() {
        headtoolbar_title.setText("车源详情");
    }

    @Override
    protected void initData() {
        // The launching intent must carry extras with a "pushId" string, since getExtras() returns
        // null when the intent has no extras.
        pushId=getIntent().getExtras().getString("pushId");
        getCarDetailsImpl();
    }

    @Override
    protected void initListeners() {
        btn_contact_sales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the details fetch stores a bean, a click only shows a toast and sends
                // nothing.
                if (pushCarListBean != null) {
                    // The find-car request runs alongside the chat set-up below; its reply only
                    // surfaces as a toast when the server returns a non-zero code.
                    getFindCarImpl();
                    ChartUtil.setLoginMessage(context, Applications.sharedPreferencesUtils.getString(JavaConstant.HX_ACCOUNT, ""),
                            Applications.sharedPreferencesUtils.getString(JavaConstant.HX_PASSWORD, ""), true);
                    ChartUtil.setSkillGroup(pushCarListBean.getSkill_group_dd_name());
                    // The contains check keeps the prefix from stacking on repeated clicks,
                    // because the same bean object is kept and modified. The copied text is not
                    // affected, since it reads the name TextView set earlier.
                    if (!pushCarListBean.getAll_name().contains("首页反馈"))
                        pushCarListBean.setAll_name("[首页反馈] " + pushCarListBean.getAll_name());
                    ChartUtil.setMessageType(pushCarListBean);
                    // Runs only after the login, skill group and message type have been set on
                    // ChartUtil.
                    ChartUtil.getInstance();
                }else{
                    ToastCommom.showToast("还没有获取到信息");
                }

            }
        });
    }

    /**
     * Posts the resource id with a fixed search type under the stored user id; the loading dialog
     * shown here is dismissed in the callback.
     */
    private void getFindCarImpl() {
        loading.show(context);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("resourceId", pushCarListBean.getId());
        hashMap.put("dicSearchcarTypeDdId", "SEARCHCAR_TYPE_0000");
        JavaHttpBean javaHttpBean = new JavaHttpBean();
        javaHttpBean.setUrl(JavaConstant.CAR_FINDCAR);
        javaHttpBean.setUserId(Applications.sharedPreferencesUtils.getString(JavaConstant.UserId));
        javaHttpBean.setRequetboby(hashMap);
        new HttpUtil(context).postHttpData(javaHttpBean, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String result, boolean isSuccess) {
                loading.dismiss();
                try {
                    if (!TextUtils.isEmpty(result)) {
                        final JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.optInt("code");
                        // Silent when the call fails or the code is 0; only a successful call with
                        // a non-zero code shows the server's message.
                        if (isSuccess && code != 0) {
                            ContentUtil.makeToast(context, jsonObject.optString("message"));
                        }
                    }
                } catch (Exception e) {
                    // Reached when the reply is not valid JSON, among other exceptions; the user
                    // sees the generic network error text.
                    ContentUtil.makeToast(context, getResources().getString(R.string.newWork_error));
                    e.printStackTrace();
                }
            }
        });
    }

    private void getCarDetailsImpl() {
        loading.show(context);
        HashMap<String, Object> hashMap = new HashMap<>();
        JavaHttpBean javaHttpBean = new JavaHttpBean();
        // The id goes in the query string, so the body map stays empty.
        javaHttpBean.setUrl(JavaConstant.CAR_DETAILS + "?id=" + pushId);
        javaHttpBean.setRequetboby(hashMap);
        new HttpUtil(context).getHttpData(javaHttpBean, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String result, boolean isSuccess) {
                loading.dismiss();
                try {
                    if (!TextUtils.isEmpty(result)) {
                        final JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.optInt("code");
                        // A failed call only dismisses the loading dialog and shows nothing.
                        if (isSuccess) {
                            if (code == 0) {
                                // The bean is parsed from the "data" member and the screen is
                                // filled right after. A missing "data" throws and lands in the
                                // catch below.
                                pushCarListBean = JsonUtils.fromJsonObject(jsonObject.getString("data"), PushCarListBean.class);
                                TxtAdapter();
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


    private void initAdapter() {
        ry_productDetails.setLayoutManager(new LinearLayoutManager(context));
        commonRecyAdapter = new CommonRecyAdapter<String>(context, stringList, R.layout.item_product_details) {
            @Override
            public void convert(ViewRecyHolder holder, String itemData, int position) {
                TextView tv_productDetails_carType = (TextView) holder.getView(R.id.tv_productDetails_carType);
                tv_productDetails_carType.setText(itemData);
                // Money-type rows (quote, deposit, amount, points) get the part after the first
                // ':' coloured red.
                if (itemData.contains("报价") || itemData.contains("订金") || itemData.contains("定金") || itemData.contains("金额") || itemData.contains("点数")) {
                    SpannableString spanText = new SpannableString(tv_productDetails_carType.getText().toString());
                    // For "报价: ￥12.5万", indexOf(":") is 2, so red starts at index 3 and runs to
                    // the end. A matching row with no ASCII ':' gives -1, so the span starts at 0
                    // and the whole row is red.
                    spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), tv_productDetails_carType.getText().toString()
                            .indexOf(":") + 1, spanText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    tv_productDetails_carType.setText(spanText);
                }
            }
        };
        ry_productDetails.setAdapter(commonRecyAdapter);
    }

    /**
     * Called after each successful details fetch. It loads the image, sets the name and rebuilds
     * the rows, then sets up the list and the copy popup.
     */
    private void TxtAdapter() {
        /* 图片 */
        Glide.with(context).load(pushCarListBean.getShow_image_url())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv_productDetails_image);
        // Assumes context is this activity, so the cast holds.
        int screenwidth = Tools.getScreenWidth((Activity) context);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                iv_productDetails_image.getLayoutParams();
        params.width = screenwidth;
        // Keeps the image at 2:1, e.g. a 1080-pixel-wide screen gives a height of 540.
        params.height = screenwidth / 2;
        iv_productDetails_image.setLayoutParams(params);
        tv_productDetails_name.setText(pushCarListBean.getAll_name());
        /* 定金 */
        String cardeposit;
        // No deposit row is added when the deposit is null; otherwise it reads "<deposit type
        // name>: ￥<amount>元".
        if (pushCarListBean.getDeposit() == null)
            cardeposit = "";
        else
            cardeposit = pushCarListBean.getDic_deposit_dd_name() + ": ￥" + pushCarListBean.getDeposit() + "元";
        /* 号牌 */
        if (!pushCarListBean.getProvince_name().equals("")) {
            pushCarListBean.getProvince_name();
        }
        // Clearing first keeps a repeated fetch from duplicating rows.
        stringList.clear();

        stringList.add("车规：" + pushCarListBean.getDic_vehicle_standard_dd_name());
        stringList.add("外观色: " + pushCarListBean.getExterior_color());
        stringList.add("内饰色: " + pushCarListBean.getInterior_color());
        stringList.add("现车/期车: " + pushCarListBean.getDic_now_period_car_dd_name());
        stringList.add("指导价: ￥" + pushCarListBean.getPrice() + "万");
        stringList.add("配置价: ￥" + pushCarListBean.getConfig_price() + "万");
        stringList.add("总价: ￥" + pushCarListBean.getAll_price() + "万");
        // The quote remark row is added only when the insured-way id is non-empty, differs from
        // VEHICLERESOURCE_INSURED_WAY_0004 and the remark is not null.
        if("VEHICLERESOURCE_INSURED_WAY_0004".equals(pushCarListBean.getDic_insured_way_dd_id())||TextUtils.isEmpty(pushCarListBean.getDic_insured_way_dd_id())){
        }else if (pushCarListBean.getBaojia_remark() != null) {
            stringList.add(pushCarListBean.getBaojia_remark());
        }
        stringList.add("报价: ￥" + pushCarListBean.getFavorable_price() + "万");
        if (!cardeposit.equals("")) stringList.add(cardeposit);
        stringList.add("手续情况: " + pushCarListBean.getFormalities());
        if (pushCarListBean.getConfig_remark() != null) stringList.add(pushCarListBean.getConfig_remark()); // a null row would crash the binder
        // Both the adapter and the copy popup are built again on every call.
        initAdapter();
        initCopy();
    }

    /**
     * 复制黏贴
     */
    private void initCopy() {
        // Builds a copy popup anchored over the name and wires long-press on the name to open it.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_copy, null);
        ImageView imageView = (ImageView) contentView.findViewById(R.id.copy);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(getCopyText());
                popupWindow.dismiss();
                ToastCommom.showToast("已经复制到粘贴板");
            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable()); //设置空的背景，要不点击外部不会被回收
        // Measures the popup content before it is shown, so its width and height are known for
        // centring.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final int popupWidth = contentView.getMeasuredWidth();
        final int popupHeight = contentView.getMeasuredHeight();
        final int[] location = new int[2];
        // The screen position of the name is read once, here, and reused for every later
        // long-press.
        tv_productDetails_name.getLocationOnScreen(location);
        tv_productDetails_name.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                // Centres the popup horizontally over the name and raises it by two thirds of its
                // height. For example, name x=100, name width 400, popup 200×90: x = 100+200-100 =
                // 200, y = name top − 60.
                popupWindow.showAtLocation(tv_productDetails_name, Gravity.NO_GRAVITY, (location[0] + tv_productDetails_name.getWidth() / 2) - popupWidth / 2, location[1] - 2 * popupHeight / 3);
                // Returning false leaves the long-click unconsumed.
                return false;
            }
        });
    }

    @NonNull
    private String getCopyText() {
        String afterFormatter = tv_productDetails_name.getText().toString() + "\n";
        Iterator<String> it = stringList.iterator();
        while (it.hasNext()) {
            afterFormatter += it.next() + "\n";
        }
        return afterFormatter;
    }
}
