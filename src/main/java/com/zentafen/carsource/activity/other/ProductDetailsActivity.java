/*
 * Shows the details of one car listing, fetched by the id passed in the intent extra "pushId". The
 * response is stored in pushCarListBean, and TxtAdapter then fills the header image, the name, the
 * spec fields, a price list in the RecyclerView and the optional sections, and finally sets up the
 * adapter and the copy popup. pushCarListBean stays null until a successful response arrives, and
 * the contact button checks for that before using it. The contact button records a find-car
 * request and prepares the chat helper with this listing. A long press on the name shows a popup
 * that copies the name and the collected lines to the clipboard.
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
import android.widget.LinearLayout;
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
import com.zentafen.carsource.custom.AlignTextView;
import com.zentafen.carsource.custom.ToastCommom;
import com.zentafen.carsource.util.ChartUtil;
import com.zentafen.carsource.util.ContentUtil;
import com.zentafen.carsource.util.HttpUtil;
import com.zentafen.carsource.util.JsonUtils;
import com.zentafen.carsource.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 产品详情页
 */
@ContentView(value= R.layout.activity_product_details)
public class ProductDetailsActivity extends BaseActivity {
    @ViewInject(R.id.btn_contact_sales)
   private Button btn_contact_sales;
    @ViewInject(R.id.headtoolbar_title)
   private TextView headtoolbar_title;
    @ViewInject(R.id.iv_productDetails_image)
   private ImageView iv_productDetails_image;
    @ViewInject(R.id.tv_productDetails_name)
   private TextView tv_productDetails_name;
    @ViewInject(R.id.tv_chegui) private TextView tv_chegui;
    @ViewInject(R.id.tv_color_out) private TextView tv_color_out;
    @ViewInject(R.id.tv_color_int) private TextView tv_color_int;
    @ViewInject(R.id.tv_qixian)
    private TextView tv_qixian;
    @ViewInject(R.id.tv_shouxu) private TextView tv_shouxu;
    @ViewInject(R.id.tv_peizhi) private TextView tv_peizhi;
    @ViewInject(R.id.tv_location)
    private TextView tv_location;
   /**
    * Rows for the RecyclerView, mostly in "label: value" form; cleared and rebuilt on each
    * TxtAdapter call.
    */
   private List<String> stringList =new ArrayList<>();
    @ViewInject(R.id.ry_productDetails)
   private RecyclerView ry_productDetails;
   private CommonRecyAdapter<String> commonRecyAdapter;
   private String pushId;
   /**
    * Stays null until the details response succeeds with code 0; the contact button and TxtAdapter
    * both read it.
    */
   private PushCarListBean pushCarListBean;
    @ViewInject(R.id.iv_qitaxinxi)
    private View iv_qitaxinxi;
    @ViewInject(R.id.ll_location)
    private View ll_location;
    @ViewInject(R.id.ll_shouxu)
    private View ll_shouxu;
    @ViewInject(R.id.ll_peizhi)
    private View ll_peizhi;
   /**
    * Lines placed after the name when copying: four spec lines, then every row of stringList in
    * display order.
    */
   private List<String> carTextCopy = new ArrayList<>();
    @Override
    protected void initView() {
        headtoolbar_title.setText("车源详情");
    }

    @Override
    protected void initData() {
        // getExtras() must be non-null here, otherwise this throws before any request is made.
        pushId = getIntent().getExtras().getString("pushId");
        getCarDetailsImpl();
    }

    @Override
    protected void initListeners() {
        btn_contact_sales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Before details load, the click only shows a toast and sends nothing.
                if(pushCarListBean!=null){
                    getFindCarImpl();

                    // Passes the stored chat account and password, with empty strings as defaults
                    // when none are saved.
                    ChartUtil.setLoginMessage(context, Applications.sharedPreferencesUtils.getString(JavaConstant.HX_ACCOUNT,""),Applications.sharedPreferencesUtils.getString(JavaConstant.HX_PASSWORD,""),true);

                    ChartUtil.setSkillGroup(pushCarListBean.getSkill_group_dd_name());
                    // The bean is kept between clicks, so this check stops the prefix from being
                    // added again on later clicks.
                    if(!pushCarListBean.getAll_name().contains("首页反馈")){
                        pushCarListBean.setAll_name("[首页反馈] " + pushCarListBean.getAll_name());
                    }
                    ChartUtil.setMessageType(pushCarListBean);

                    ChartUtil.getInstance();
                }else{

                    ToastCommom.showToast("还没有获取到信息");
                }
            }
        });
    }

    /**
     * 提交找车记录
     */
    private void getFindCarImpl() {
        // Posts the listing id with a fixed search-type code; a successful result is silent, and
        // only a nonzero code shows the server message.
        loading.show(context);
        HashMap<String, Object> map = new HashMap<>();
        map.put("resourceId",pushCarListBean.getId());
        map.put("dicSearchcarTypeDdId","SEARCHCAR_TYPE_0000");
        JavaHttpBean javaHttpBean = new JavaHttpBean();
        javaHttpBean.setUrl(JavaConstant.CAR_FINDCAR);
        javaHttpBean.setUserId(Applications.sharedPreferencesUtils.getString(JavaConstant.UserId));
        javaHttpBean.setRequetboby(map);

        HttpUtil httpUtil = new HttpUtil(context);
        httpUtil.postHttpData(javaHttpBean, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String json, boolean isSuccess) {
                loading.dismiss();
                try {
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject jsonObject = new JSONObject(json);
                        // optInt gives 0 when "code" is absent, so a missing code is treated as
                        // success.
                        int code = jsonObject.optInt("code");
                        if (isSuccess) {
                            if (code != 0) {
                                ContentUtil.makeToast(context,jsonObject.optString("message"));
                            }
                        }
                    }
                } catch (Exception e) {
                    // Malformed JSON and any other exception in handling end up here as the
                    // network-error toast.
                    ContentUtil.makeToast(context, getResources().getString(R.string.newWork_error));
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     *  获取车辆详情
     */
    private void getCarDetailsImpl(){
        loading.show(context);
        HashMap<String, Object> map = new HashMap<>();
        JavaHttpBean javaHttpBean = new JavaHttpBean();
        // The id goes in the query string, and the request map stays empty.
        javaHttpBean.setUrl(JavaConstant.CAR_DETAILS + "?id="+pushId);
        javaHttpBean.setRequetboby(map);

        HttpUtil httpUtil = new HttpUtil(context);
        httpUtil.getHttpData(javaHttpBean, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String json, boolean isSuccess) {
                loading.dismiss();
                try {
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject jsonObject = new JSONObject(json);
                        int code = jsonObject.optInt("code");
                        if (isSuccess) {
                            if (code == 0) {
                                 // getString throws if "data" is missing, which the catch below
                                 // reports as a network error.
                                 pushCarListBean = JsonUtils.fromJsonObject(jsonObject.getString("data"),PushCarListBean.class);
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
        // A new adapter is built each time TxtAdapter runs, bound to the shared stringList.
        commonRecyAdapter = new CommonRecyAdapter<String>(context,stringList,R.layout.item_product_details) {
            @Override
            public void convert(ViewRecyHolder holder, String s, int position) {
                TextView tv_productDetails_carType = (TextView) holder.getView(R.id.tv_productDetails_carType);
                AlignTextView atv_type = (AlignTextView) holder.getView(R.id.atv_type);
                // Only the first two parts of the split are used, e.g. "指导价: ￥20万" gives the label
                // "指导价:" and the value " ￥20万"; anything after a second ":" is dropped.
                if (s.contains(":")) {
                    String[] split = s.split(":");
                    atv_type.setAlingText(split[0] + ":");
                    tv_productDetails_carType.setText(split[1]);
                }

                // The value text is split[1], which holds no ":", so indexOf returns -1 and the
                // span starts at 0; e.g. "报价: ￥18.5万" colors all of " ￥18.5万" red.
                if (s.contains("报价") || s.contains("订金") || s.contains("定金") || s.contains("金额") || s.contains("点数")) {
                    SpannableString spannable = new SpannableString(tv_productDetails_carType.getText().toString());
                    ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.red));
                    spannable.setSpan(span, tv_productDetails_carType.getText().toString().indexOf(":")+1, spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    tv_productDetails_carType.setText(spannable);
                }
            }
        };
        ry_productDetails.setAdapter(commonRecyAdapter);
    }

    private void TxtAdapter() {
        Glide.with(context)
                .load(pushCarListBean.getShow_image_url()).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(iv_productDetails_image);
        // The image fills the screen width at a 2:1 ratio, e.g. 1080 px wide gives 540 px high;
        // the cast requires a RelativeLayout parent.
        int screenWidth = Tools.getScreenWidth((Activity) context);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_productDetails_image.getLayoutParams();
        lp.width = screenWidth;
        lp.height = screenWidth / 2;
        iv_productDetails_image.setLayoutParams(lp);

        tv_productDetails_name.setText(pushCarListBean.getAll_name());
        String baoJia = "";
        // The deposit row is added only when a deposit value exists; its label comes from the
        // deposit dictionary name.
        if(pushCarListBean.getDeposit()==null){
            baoJia = "";
        }else{
            baoJia = pushCarListBean.getDic_deposit_dd_name() + ": ￥" + pushCarListBean.getDeposit()+"元";
        }
        String cityName = "";
        // getProvince_name must be non-null for equals; cityName ends up as the province name or
        // as empty.
        if(pushCarListBean.getProvince_name().equals("")){
            cityName = "";
        }else{
            cityName = pushCarListBean.getProvince_name();
        }
        stringList.clear();
        carTextCopy.clear();

        tv_chegui.setText(pushCarListBean.getDic_vehicle_standard_dd_name());
        tv_color_out.setText(pushCarListBean.getExterior_color());
        tv_color_int.setText(pushCarListBean.getInterior_color());
        tv_qixian.setText(pushCarListBean.getDic_now_period_car_dd_name());
        // Copy lines keep the same labels as the layout, though only the first one uses a
        // full-width colon.
        carTextCopy.add("车规："+pushCarListBean.getDic_vehicle_standard_dd_name());
        carTextCopy.add("外观色: "+pushCarListBean.getExterior_color());
        carTextCopy.add("内饰色: "+ pushCarListBean.getInterior_color());
        carTextCopy.add("现车/期车: "+pushCarListBean.getDic_now_period_car_dd_name());
        stringList.add("指导价: ￥"+pushCarListBean.getPrice()+"万");
        stringList.add("配置价: ￥"+pushCarListBean.getConfig_price()+"万");
        stringList.add("总价: ￥"+pushCarListBean.getAll_price()+"万");
        // The quote remark row is added only when the insured-way id is neither that code nor
        // empty; the id must be non-null.
        if(!pushCarListBean.getDic_insured_way_dd_id().equals("VEHICLERESOURCE_INSURED_WAY_0004") && !"".equals(pushCarListBean.getDic_insured_way_dd_id())){
            stringList.add(pushCarListBean.getBaojia_remark());
        }
        stringList.add("报价: ￥"+pushCarListBean.getFavorable_price()+"万");
        if(!baoJia.equals("")){
            stringList.add(baoJia);
        }
        // Price rows are appended after the four spec lines, so the copied text follows the
        // on-screen order.
        carTextCopy.addAll(stringList);

        tv_shouxu.setText(pushCarListBean.getFormalities());
        tv_peizhi.setText(pushCarListBean.getConfig_remark());
        tv_location.setText(cityName);
        // Each optional section is hidden when its text is empty.
        if(TextUtils.isEmpty(pushCarListBean.getFormalities())){
            ll_shouxu.setVisibility(View.GONE);
        }
        if(TextUtils.isEmpty(pushCarListBean.getConfig_remark())){
            ll_peizhi.setVisibility(View.GONE);
        }
        if(TextUtils.isEmpty(cityName)){
            ll_location.setVisibility(View.GONE);
        }
        // Without a location, the procedures section is the last one shown, so it gets the larger
        // bottom margin.
        if(TextUtils.isEmpty(cityName)){
            setMarginBottom(ll_shouxu);
        }
        // Same as above for the configuration section when both the configuration remark and the
        // location are empty.
        if(TextUtils.isEmpty(pushCarListBean.getConfig_remark()) && TextUtils.isEmpty(cityName)){
            setMarginBottom(ll_peizhi);
        }
        // hasData returns true only when procedures, configuration remark and city are all empty,
        // and only then is iv_qitaxinxi hidden.
        if(hasData(cityName)){
            iv_qitaxinxi.setVisibility(View.GONE);
        }
        // Runs only after stringList is filled, so the adapter starts with the complete rows.
        initAdapter();
        initCopy();
    }

    /**
     * Sets an 8 dp top margin and a 20 dp bottom margin, converted to pixels; the cast requires a
     * LinearLayout parent.
     */
    private void setMarginBottom(View v){
        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)v.getLayoutParams();
        layoutParams.setMargins(0,Tools.dpTopx(this,8), 0,Tools.dpTopx(this,20));
        v.setLayoutParams(layoutParams);
    }

    private boolean hasData(String cityName){
        if(!TextUtils.isEmpty(pushCarListBean.getFormalities())){
            return false;
        }
        if(!TextUtils.isEmpty(pushCarListBean.getConfig_remark())){
            return false;
        }
        if(!TextUtils.isEmpty(cityName)){
            return false;
        }
        return true;
    }

    private void initCopy() {
        // Inflated with no parent, so the popup content is sized by measure below and not by a
        // container.
        final View popView = LayoutInflater.from(this).inflate(R.layout.pop_copy,null);
        ImageView copy = (ImageView) popView.findViewById(R.id.copy);
        // Focusable, so while it is shown the popup takes input until it is dismissed.
        final PopupWindow popupWindow  = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the text when tapped, from the current name and carTextCopy.
                ClipboardManager systemService = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                systemService.setText(getCopyText());
                popupWindow.dismiss();
                ToastCommom.showToast("已经复制到粘贴板");
            }
        });

        // A background drawable lets the focusable popup close on touches outside it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Measuring with 0,0 (unspecified specs) gives the popup's natural size before it is
        // shown, which the centering below needs.
        popView.measure(0,0);
        final int popHeight = popView.getMeasuredHeight();
        final int popWidth = popView.getMeasuredWidth();
        tv_productDetails_name.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int[] location = new int[2];
                tv_productDetails_name.getLocationOnScreen(location);
                // x centers the popup over the name, e.g. left 100, width 400, popup width 120
                // gives 100+200-60=240; y is top minus two thirds of the popup height, e.g.
                // 500-60=440 for height 90, so it overlaps the name's top edge.
                popupWindow.showAtLocation(tv_productDetails_name, Gravity.NO_GRAVITY, (location [0]+tv_productDetails_name.getWidth()/2) - popWidth/2,location [1] - 2*popHeight/3);
                // Returns false, so the long press is reported as not consumed.
                return false;
            }
        });


    }

    @NonNull
    private String getCopyText() {
        // Every line, including the name, ends with a newline, e.g. name "X" with lines "A" and
        // "B" gives "X\nA\nB\n".
        String string = tv_productDetails_name.getText().toString() + "\n";
        for (String s : carTextCopy) {
            string = string + s + "\n";

        }
        return string;
    }
}
