/*
 * Shows one car order passed in through the Intent and offers the single next step its status
 * allows. initView reads the order into mDatas, then setDatas fills the header texts,
 * setButtonSubmit wires the buttons and initRecyclerview lists the order's image groups as
 * sections. The buttons open confirmation, multi-image upload, or camera/album dialogs, which end
 * in POST or GET requests through HttpUtil. dicTypeDdId is set by setButtonSubmit and read later,
 * both as a request field and to pick where an uploaded file's URL is sent. On a response code of
 * 0, each request shows a success toast, broadcasts "order" and finishes the activity.
 */
package com.zentafen.carsource.activity.other;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zentafen.carsource.Applications;
import com.zentafen.carsource.R;
import com.zentafen.carsource.adapter.OrderDetailsAdapter;
import com.zentafen.carsource.base.BaseActivity;
import com.zentafen.carsource.bean.JavaHttpBean;
import com.zentafen.carsource.bean.JavaHttpBeanFile;
import com.zentafen.carsource.bean.OrderBean;
import com.zentafen.carsource.bean.OrderContentItemEntity;
import com.zentafen.carsource.bean.OrderDetailsItemBean;
import com.zentafen.carsource.constant.JavaConstant;
import com.zentafen.carsource.custom.CommomDialog;
import com.zentafen.carsource.custom.MyScrollView;
import com.zentafen.carsource.custom.SelectPictureDialog;
import com.zentafen.carsource.custom.UploadImageDialog;
import com.zentafen.carsource.custom.UploadImagesDialog;
import com.zentafen.carsource.util.CalendarFormatUtils;
import com.zentafen.carsource.util.ContentUtil;
import com.zentafen.carsource.util.HttpUtil;
import com.zentafen.carsource.util.PictureUtil;
import com.zentafen.carsource.util.TextColorChangeUtil;
import com.zentafen.carsource.util.push.BroadcastUtils;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 订单管理详情 2
 */

@ContentView(R.layout.activity_order_details2)
public class OrderDetailsActivity2 extends BaseActivity {

    @ViewInject(R.id.headtoolbar_title)
    private TextView headtoolbar_title;

    @ViewInject(R.id.scrollview)
    private MyScrollView mScrollView;

    @ViewInject(R.id.recyclerview)
    private RecyclerView recyclerview;

    @ViewInject(R.id.iv_image)
    private ImageView iv_image;
    @ViewInject(R.id.order_deiails_state)
    private TextView order_deiails_state;
    @ViewInject(R.id.order_deiails_name)
    private TextView order_deiails_name;
    @ViewInject(R.id.order_deiails_excolor)
    private TextView order_deiails_excolor;
    @ViewInject(R.id.order_deiails_inocolor)
    private TextView order_deiails_inocolor;
    @ViewInject(R.id.order_deiails_deposit)
    private TextView order_deiails_deposit;
    @ViewInject(R.id.order_deiails_price)
    private TextView order_deiails_price;
    @ViewInject(R.id.order_deiails_deposit_time)
    private TextView order_deiails_deposit_time;

    @ViewInject(R.id.tv_allprice)
    private TextView tv_allprice;

    @ViewInject(R.id.cancel)
    private TextView cancel;
    @ViewInject(R.id.submit)
    private TextView submit;

    /**
     * The order from the "orderBean" extra. setDatas, setButtonSubmit, both image-list builders
     * and every request read it without a null check, so the extra must be present.
     */
    private OrderBean mDatas;
    private String mOrderState;

    private List<OrderContentItemEntity> orderContentItemEntities;

    /**
     * Set only in setButtonSubmit: "DEPOSIT_TYPE_0000" for the deposit status, "DEPOSIT_TYPE_0001"
     * for the balance status, null for the release-allowed status. UpLoadUrl sends it as a field,
     * and UpLoadFile and selectAndPhone branch on whether it is null.
     */
    private String dicTypeDdId = null;//图片的上传类别

    /**
     * Sections built from mDatas by getOrderDetailsItemBeans. The image-click handler reads each
     * section's image count from here to turn a (section, item) pair into a flat position.
     */
    private List<OrderDetailsItemBean> mOrderDetailsItemBeans = new ArrayList<>();


    /**
     *  空--取消合同，y--确认合同
     */
    private String temp = "";//确认或取消合同

    /**
     * 初始化View
     */
    @Override
    protected void initView() {
        headtoolbar_title.setText("订单详情");
        // The extras are read before the three setup calls because all of them dereference mDatas.
        mDatas = (OrderBean) getIntent().getSerializableExtra("orderBean");
        mOrderState = getIntent().getStringExtra("orderState");
        setDatas();
        setButtonSubmit();
        initRecyclerview();
    }

    /**
     * Fills mOrderDetailsItemBeans first, because the click listener set below reads its section
     * sizes when an image is tapped.
     */
    private void initRecyclerview(){
        mOrderDetailsItemBeans=getOrderDetailsItemBeans(mDatas);
        recyclerview.setLayoutManager(new LinearLayoutManager(OrderDetailsActivity2.this));
        OrderDetailsAdapter orderDetailsAdapter =
                new OrderDetailsAdapter(OrderDetailsActivity2.this, mOrderDetailsItemBeans);
        recyclerview.setAdapter(orderDetailsAdapter);
        orderDetailsAdapter.setOnImageClickLinsener(new OrderDetailsAdapter.OnImageClickLinsener() {

            @Override
            public void imageClick(int sectionPosition, int itemPosition) {
                // The flat list follows the same group order and the same empty-group skipping as
                // the sections, so a section offset plus an item index points into it.
                List<OrderContentItemEntity> imageDatas = getItemImageList();
                // Worked example: contract 1 image, deposit 2, balance 3 give flat indices 0, 1-2
                // and 3-5. Tapping item 1 of section 2 gives 2 + 1 + 1 = 4, the second balance
                // image. Any section index outside 0 to 4 leaves the position at 0.
                int newitemPosition = 0;
                if (sectionPosition == 0) {
                    //传在的是第一层，那么就等于子item的position
                    newitemPosition = itemPosition ;
                }
                if (sectionPosition == 1) {
                    //传在的是第二层，等于第一层图片个数加上itemposition
                    newitemPosition = mOrderDetailsItemBeans.get(sectionPosition - 1).getImages().size() +
                            itemPosition;
                }
                if (sectionPosition == 2) {
                    //传在的是第三层，等于前面各层图片个数加上itemposition
                    newitemPosition = mOrderDetailsItemBeans.get(sectionPosition - 1).getImages().size() +
                            mOrderDetailsItemBeans.get(sectionPosition - 2).getImages().size() +
                            itemPosition;
                }
                // Adds the sizes of sections 0, 2 and 1. The order of the addends does not change
                // the sum, so this equals the count of all images before section 3.
                if (sectionPosition == 3) {
                    //传在的是第四层，等于前面各层图片个数加上itemposition
                    newitemPosition =mOrderDetailsItemBeans.get(sectionPosition - 3).getImages().size() +
                            mOrderDetailsItemBeans.get(sectionPosition - 1).getImages().size() +
                            mOrderDetailsItemBeans.get(sectionPosition - 2).getImages().size() +
                            itemPosition;
                }
                // Section 4 is the last one the builder can produce, since it adds at most five
                // groups.
                if (sectionPosition == 4) {
                    //传在的是第五层，等于前面各层图片个数加上itemposition
                    newitemPosition = mOrderDetailsItemBeans.get(sectionPosition - 4).getImages().size() +
                            mOrderDetailsItemBeans.get(sectionPosition - 1).getImages().size() +
                            mOrderDetailsItemBeans.get(sectionPosition - 2).getImages().size() +
                            mOrderDetailsItemBeans.get(sectionPosition - 3).getImages().size() +
                            itemPosition;
                }
                // The viewer gets the whole flat list plus the start index. The cast works because
                // the list is an ArrayList, which is Serializable.
                Intent orderPicturesActivity = new Intent(context, OrderPicturesActivity.class);
                orderPicturesActivity.putExtra("imageList", (Serializable) imageDatas);//图片地址列集合合
                orderPicturesActivity.putExtra("position", newitemPosition);//当前点击图片位置
                startActivity(orderPicturesActivity);
                // Called right after startActivity so the custom enter and exit animations apply
                // to this transition.
                overridePendingTransition(R.anim.image_anim_in, R.anim.image_anim_out);
            }
        });
    }

    //设置提交按钮状态
    private void setButtonSubmit() {
        // Java's string switch compares with equals, so a null status name throws
        // NullPointerException. A name that matches no case reaches default, which leaves the
        // buttons as the layout defines them with no click listeners.
        switch (mDatas.getDicStatusDdName()) {
            // Awaiting member confirmation: both buttons are shown. Submit confirms the contract
            // and cancel rejects it, and both go through confirmcontract, which differs only by
            // temp.
            case "待会员确认":
                /**
                 * 确认合同，显示隐藏按钮
                 */
                submit.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.VISIBLE);
                submit.setText("确认合同");
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The request runs only when the dialog reports confirm. The dialog itself
                        // is passed along so confirmcontract can close it after the server
                        // accepts.
                        new CommomDialog(OrderDetailsActivity2.this,true,"是否确认合同",new CommomDialog.OnCloseListener(){
                            @Override
                            public void onClick(Dialog dialog,boolean confirm){
                                if (confirm) {
                                    // temp must be set before the call because confirmcontract
                                    // reads it into the request URL. "y" confirms; the empty
                                    // string set by the cancel path rejects.
                                    temp="y";
                                    confirmcontract(dialog);
                                }
                            }
                        }).setNegativeButton("点错了").setPositiveButton("合同没问题").show();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new CommomDialog(OrderDetailsActivity2.this,true,"是否取消合同",new CommomDialog.OnCloseListener(){
                            @Override
                            public void onClick(Dialog dialog,boolean confirm){
                                if (confirm) {
                                    temp="";
                                    confirmcontract(dialog);
                                }
                            }
                        }).setNegativeButton("点错了").setPositiveButton("合同有问题").show();
                    }
                });
                break;
            // Awaiting deposit: only submit is shown. dicTypeDdId is set here so the later
            // UpLoadUrl call tags the images as deposit proof.
            case "待付订金":
                submit.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.GONE);
                submit.setText("上传订金凭证(最多三张)");
                dicTypeDdId = "DEPOSIT_TYPE_0000";
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog is limited to 3 images. Its single returned image string goes
                        // straight to UpLoadUrl, without passing through UpLoadFile.
                        new UploadImagesDialog(context,"","",3, "上传凭证(最多三张)",new UploadImagesDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm, String image) {
                                if (confirm) {
                                    dialog.dismiss();
                                    UpLoadUrl(image,"");
                                }
                            }

                            @Override
                            public void setText(TextView textView, int number) {
                                // Shows how many images may still be added; for example, after 1
                                // image it reads "还能上传2张" (2 more allowed).
                                textView.setText("上传凭证(还能上传"+(3-number)+"张)");
                            }
                        }).show();

                    }
                });
                break;
            // Awaiting the balance: the same flow as the deposit case, but with the balance type
            // code and a limit of 5 images.
            case "待付尾款":
                submit.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.GONE);
                submit.setText("上传尾款凭证（最多五张）");
                dicTypeDdId = "DEPOSIT_TYPE_0001";
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new UploadImagesDialog(context,"","",5, "上传凭证(最多五张)",new UploadImagesDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm, String image) {
                                if (confirm) {
                                    dialog.dismiss();
                                    UpLoadUrl(image,"");
                                }
                            }

                            @Override
                            public void setText(TextView textView, int number) {
                                // For example, after 2 images the label offers 5 - 2 = 3 more.
                                textView.setText("上传凭证(还能上传"+(5-number)+"张)");
                            }
                        }).show();
                    }
                });
                break;
            // Awaiting car pickup: a confirmed dialog calls ConfirmReceiptImpl with that dialog so
            // it can be dismissed on success.
            case "待收车":
                /**
                 * 待收车，显示确认收车按钮
                 */
                submit.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.GONE);
                submit.setText("确认收车");
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new CommomDialog(OrderDetailsActivity2.this,true,"您是否确认收车？",new CommomDialog.OnCloseListener(){
                            @Override
                            public void onClick(Dialog dialog,boolean confirm){
                                if (confirm) {
                                    ConfirmReceiptImpl(dialog);
                                }
                            }
                        }).setNegativeButton("点错了").setPositiveButton("确认收车").show();
                    }
                });
                break;
            // Awaiting release: no action is offered, so both buttons are hidden.
            case "待放车":
                /**
                 * 待放车，隐藏全部按钮
                 */
                submit.setVisibility(View.GONE);
                cancel.setVisibility(View.GONE);
                break;
            // Release allowed: dicTypeDdId is cleared so that a photo uploaded through
            // selectAndPhone is forwarded to UpLoadUrlPower instead of UpLoadUrl.
            case "可放车":
                /**
                 * 可放车，显示发委托书按钮
                 */
                submit.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.GONE);
                dicTypeDdId = null;
                submit.setText("创建委托书");
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectAndPhone();
                    }
                });
                break;
            // Completed: no further action, so both buttons are hidden.
            case "已完成":
                /**
                 * 已完成，隐藏全部按钮
                 */
                submit.setVisibility(View.GONE);
                cancel.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 设置内容
     */
    private void setDatas() {
        // Glide's DiskCacheStrategy.SOURCE caches the original downloaded data rather than the
        // resized result.
        Glide.with(OrderDetailsActivity2.this).load(mDatas.getImg()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv_image);
        order_deiails_state.setText("订单状态：" + mDatas.getDicStatusDdName());
        order_deiails_name.setText(mDatas.getBandname() + " " + mDatas.getCarname() + " " + mDatas.getCarmodelname());
        order_deiails_excolor.setText("外观：" + mDatas.getExteriorcolor());
        order_deiails_inocolor.setText("内饰：" + mDatas.getInteriorcolor());
        tv_allprice.setText("指导价：" + mDatas.getPrice() + "万元");
        // The order's temp code picks the label for the deposit amount: one code gives 订金, another
        // gives 定金, and any other value gives 全款 (full payment). A null temp would throw here.
        if (mDatas.getTemp().equals("PURCHASE_DICPURCHASE_0001")) {
            order_deiails_deposit.setText("订金：" + mDatas.getDeposit() + "万元");
        } else if (mDatas.getTemp().equals("PURCHASE_DICPURCHASE_0000")) {
            order_deiails_deposit.setText("定金：" + mDatas.getDeposit() + "万元");
        } else {
            order_deiails_deposit.setText("全款：" + mDatas.getDeposit() + "万元");
        }
        // Pads the deal price to two decimals. "12.5" splits into ["12","5"]; the part after the
        // dot has length 1, so "0" is appended, giving 12.50. "12.35" is shown unchanged. "12" has
        // no dot and becomes 12.00. Three or more decimals are shown as they are.
        String deal=mDatas.getDealPrice()+"";
        String[] split = deal.split("\\.");
        if(deal.contains(".")) {
            // split[1] is read only inside the contains(".") branch, so the one-element array from
            // a dot-free string is never indexed past 0.
            if (split[1].length() == 1) {
                order_deiails_price.setText("总价：" + mDatas.getDealPrice() + "0万元");
            } else {
                order_deiails_price.setText("总价：" + mDatas.getDealPrice() + "万元");
            }
        }else{
            order_deiails_price.setText("总价：" + mDatas.getDealPrice() + ".00万元");
        }
        // createtime is taken as epoch milliseconds and formatted in the device's default time
        // zone.
        String time = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date(mDatas.getCreatetime()));
        order_deiails_deposit_time.setText("创建时间：" + time);
        // Each color helper receives a TextView whose text has already been set above.
        TextColorChangeUtil.fifthTxtChange(OrderDetailsActivity2.this, order_deiails_state);
        TextColorChangeUtil.threeTxtChange(OrderDetailsActivity2.this,order_deiails_deposit);
        TextColorChangeUtil.threeTxtChange(OrderDetailsActivity2.this,order_deiails_price);
        TextColorChangeUtil.fithTxtChange(OrderDetailsActivity2.this,tv_allprice);
    }

    /**
     * 确认或取消合同
     */
    private void confirmcontract(final Dialog dialog) {
        HashMap<String, Object> requestboby = new HashMap<>();
        JavaHttpBean javaHttpBean = new JavaHttpBean();
        // Sends the choice as query parameters on a GET, without a body. For a cancel, temp is
        // empty and the URL carries "temp=" with no value.
        javaHttpBean.setUrl(JavaConstant.ORDER_CONFIRMCONTRACT + "?&temp="+temp+"&orderIds="+mDatas.getSid());
        javaHttpBean.setUserId(Applications.sharedPreferencesUtils.getString(JavaConstant.UserId));
        // The loading view is shown before the request and dismissed first thing in the callback,
        // whatever the outcome.
        loading.show(OrderDetailsActivity2.this);
        HttpUtil httpUtil = new HttpUtil(context);
        httpUtil.getHttpData(javaHttpBean, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String json, boolean isSuccess) {
                loading.dismiss();
                try {
                    // An empty response, or isSuccess false, shows nothing here. A JSON parse
                    // failure falls to the catch and shows the generic network error text.
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject jsonObject = new JSONObject(json);
                        int code = jsonObject.optInt("code");
                        if (isSuccess) {
                            if (code == 0) {
                                // The dialog is closed only after the server accepts, so a
                                // rejected request leaves it open for another try.
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                toastCommom.ToastShow(context, "提交成功");
                                // The "order" broadcast is sent before finish, so it goes out
                                // while this activity still exists.
                                BroadcastUtils.sendBroadcast(context, "order");
                                finish();
                            } else {
                                ContentUtil.makeToast(context, jsonObject.optString("message"));
                            }
                        }
                    }
                } catch (Exception e) {
                    ContentUtil.makeToast(context, getResources().getString(R.string.newWork_error));
                }
            }
        });
    }
    /**
     * 定金尾款上传凭证
     */
    private void UpLoadUrl(String imageUrl,String remark) {
        // Posts an already uploaded image URL together with the current dicTypeDdId, a fixed
        // orderDeposit of "0", and the order id.
        HashMap<String, Object> requestboby = new HashMap<>();
        requestboby.put("imageUrl", imageUrl);
        requestboby.put("dicTypeDdId", dicTypeDdId);
        requestboby.put("orderDeposit", "0");
        requestboby.put("orderIds", mDatas.getSid());

        JavaHttpBean javaHttpBean = new JavaHttpBean();
        javaHttpBean.setUrl(JavaConstant.ORDER_UPDEPOSIT);
        javaHttpBean.setUserId(Applications.sharedPreferencesUtils.getString(JavaConstant.UserId));
        javaHttpBean.setRequetboby(requestboby);
        loading.show(OrderDetailsActivity2.this);
        HttpUtil httpUtil = new HttpUtil(context);
        httpUtil.postHttpData(javaHttpBean, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String json, boolean isSuccess) {
                // Handles the response like confirmcontract but closes no dialog, because both
                // callers dismiss theirs before calling.
                loading.dismiss();
                try {
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject jsonObject = new JSONObject(json);
                        int code = jsonObject.optInt("code");
                        if (isSuccess) {
                            if (code == 0) {

                                toastCommom.ToastShow(context, "提交成功");
                                BroadcastUtils.sendBroadcast(context, "order");
                                finish();
                            } else {
                                ContentUtil.makeToast(context, jsonObject.optString("message"));
                            }
                        }
                    }
                } catch (Exception e) {
                    loading.dismiss();
                    ContentUtil.makeToast(context, getResources().getString(R.string.newWork_error));
                }
            }

        });
    }

    /**
     * 确认收车
     */
    private void ConfirmReceiptImpl(final Dialog dialog) {
        // Posts only the order id to mark the car as received. The confirmation dialog stays open
        // until the server returns code 0.
        HashMap<String, Object> requestboby = new HashMap<>();
        requestboby.put("orderIds", mDatas.getSid());
        JavaHttpBean javaHttpBean = new JavaHttpBean();
        javaHttpBean.setUrl(JavaConstant.ORDER_CONFIRM);
        javaHttpBean.setUserId(Applications.sharedPreferencesUtils.getString(JavaConstant.UserId));
        javaHttpBean.setRequetboby(requestboby);
        loading.show(OrderDetailsActivity2.this);
        HttpUtil httpUtil = new HttpUtil(context);
        httpUtil.postHttpData(javaHttpBean, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String json, boolean isSuccess) {
                loading.dismiss();
                try {
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject jsonObject = new JSONObject(json);
                        int code = jsonObject.optInt("code");
                        if (isSuccess) {
                            if (code == 0) {
                                // The if has no braces, so only the dismiss call depends on it;
                                // the toast, broadcast and finish always run for code 0.
                                if (dialog != null && dialog.isShowing())
                                    dialog.dismiss();
                                toastCommom.ToastShow(context, "提交成功");
                                BroadcastUtils.sendBroadcast(context, "order");
                                finish();
                            } else {
                                ContentUtil.makeToast(context, jsonObject.optString("message"));
                            }
                        }
                    }
                } catch (Exception e) {
                    // The loading view was already dismissed at the top of the callback; calling
                    // dismiss again here has no further visible step.
                    loading.dismiss();
                    loading.dismiss();
                    ContentUtil.makeToast(context, getResources().getString(R.string.newWork_error));
                }
            }

        });
    }

    /**
     * 历史详情--图片集处理
     */
    private List<OrderContentItemEntity> getItemImageList() {
        // Flattens every image group into one list in a fixed order: contract, deposit, balance,
        // car release slip, power of attorney. The order must match getOrderDetailsItemBeans, or
        // the click offsets point at the wrong image.
        List<OrderContentItemEntity> datas = new ArrayList<>();
        // The contract is a single string and is added only if it is non-null and non-empty. The
        // four lists below must be non-null, since size() is called on them directly.
        if (mDatas.getContractImage() != null && mDatas.getContractImage().length() > 0) {
            OrderContentItemEntity entity = new OrderContentItemEntity();
            entity.setIMAGE(mDatas.getContractImage());
            entity.setText("");
            entity.setText("销售合同");
            datas.add(entity);
        }
        // Each image gets its own entity carrying the group's label, so the viewer can caption
        // every image.
        if (mDatas.getDepositImages().size() != 0) {
            //订金打款凭证
            List<String> imagesString = mDatas.getDepositImages();
            for (int i = 0; i < imagesString.size(); i++) {
                OrderContentItemEntity entity = new OrderContentItemEntity();
                entity.setIMAGE(imagesString.get(i));
                entity.setText("订金打款凭证");
                datas.add(entity);
            }
        }
        if (mDatas.getRetainageImages().size() != 0) {
            //尾款打款凭证
            List<String> imagesString = mDatas.getRetainageImages();
            for (int i = 0; i < imagesString.size(); i++) {
                OrderContentItemEntity entity = new OrderContentItemEntity();
                entity.setIMAGE(imagesString.get(i));
                entity.setText("尾款打款凭证");
                datas.add(entity);
            }
        }
        if (mDatas.getPutcarImages().size() != 0) {
            //放车单
            List<String> imagesString = mDatas.getPutcarImages();
            for (int i = 0; i < imagesString.size(); i++) {
                OrderContentItemEntity entity = new OrderContentItemEntity();
                entity.setIMAGE(imagesString.get(i));
                entity.setText("放车单");
                datas.add(entity);
            }
        }
        if (mDatas.getPowerOfAttorneyImages().size() != 0) {
            //委托书
            List<String> imagesString = mDatas.getPowerOfAttorneyImages();
            for (int i = 0; i < imagesString.size(); i++) {
                OrderContentItemEntity entity = new OrderContentItemEntity();
                entity.setIMAGE(imagesString.get(i));
                entity.setText("委托书");
                datas.add(entity);
            }
        }
        return datas;
    }

    /**
     * 获取图片集合
     */
    private List<OrderDetailsItemBean> getOrderDetailsItemBeans(OrderBean mOrderBean) {
        // Adds a section only for a group that has images, so indices shift left: with no
        // contract, deposit becomes section 0. getItemImageList skips the same empty groups, so
        // the flat offsets still line up.
        List<OrderDetailsItemBean> orderDetailsItemBeans = new ArrayList<>();
        if (mOrderBean.getContractImage() != null && mOrderBean.getContractImage().length() > 0) {
            OrderDetailsItemBean detailsItemBean = new OrderDetailsItemBean();
            detailsItemBean.setText("销售合同");
            // The contract time is formatted without a zero check, unlike the later groups.
            String time = CalendarFormatUtils.getDate(mOrderBean.getContracttime());
            detailsItemBean.setTime(time);
            String image = mOrderBean.getContractImage();
            List<String> imageitem = new ArrayList<>();
            imageitem.add(image);
            detailsItemBean.setImages(imageitem);
            orderDetailsItemBeans.add(detailsItemBean);
        }
        if (mOrderBean.getDepositImages().size() != 0) {
            OrderDetailsItemBean detailsItemBean = new OrderDetailsItemBean();
            detailsItemBean.setText("订金打款凭证");
            // A zero timestamp leaves the section's time unset instead of formatting epoch zero.
            if (mOrderBean.getDepositcreatetime() != 0)
                detailsItemBean.setTime(CalendarFormatUtils.getDate(mOrderBean.getDepositcreatetime()));
            // The section receives the order's own list reference rather than a new list.
            detailsItemBean.setImages(mOrderBean.getDepositImages());
            orderDetailsItemBeans.add(detailsItemBean);
        }
        if (mOrderBean.getRetainageImages().size() != 0) {
            OrderDetailsItemBean detailsItemBean = new OrderDetailsItemBean();
            detailsItemBean.setText("尾款打款凭证");
            if (mOrderBean.getTailcreatetime() != 0)
                detailsItemBean.setTime(CalendarFormatUtils.getDate(mOrderBean.getTailcreatetime()));
            detailsItemBean.setImages(mOrderBean.getRetainageImages());
            orderDetailsItemBeans.add(detailsItemBean);
        }
        if (mOrderBean.getPutcarImages().size() != 0) {
            OrderDetailsItemBean detailsItemBean = new OrderDetailsItemBean();
            detailsItemBean.setText("放车单");
            if (mOrderBean.getPutcarcreattime() != 0)
                detailsItemBean.setTime(CalendarFormatUtils.getDate(mOrderBean.getPutcarcreattime()));
            detailsItemBean.setImages(mOrderBean.getPutcarImages());
            orderDetailsItemBeans.add(detailsItemBean);
        }
        if (mOrderBean.getPowerOfAttorneyImages().size() != 0) {
            OrderDetailsItemBean detailsItemBean = new OrderDetailsItemBean();
            detailsItemBean.setText("委托书");
            if (mOrderBean.getPowercreatetime() != 0)
                detailsItemBean.setTime(CalendarFormatUtils.getDate(mOrderBean.getPowercreatetime()));
            detailsItemBean.setImages(mOrderBean.getPowerOfAttorneyImages());
            orderDetailsItemBeans.add(detailsItemBean);
        }
        return orderDetailsItemBeans;
    }

    /**
     * 相机或相册
     */
    private void selectAndPhone() {
        // Offers camera ("1") or album ("2"). Any other value from the dialog matches neither
        // case, so nothing happens.
        new SelectPictureDialog(context, 0, getResources().getString(R.string.photograph), getResources().getString(R.string.select_form_album), "", getResources().getString(R.string.cancle), new SelectPictureDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, String position) {
                switch (position) {
                    case "1":
                        //调用相机
                        Album.camera(context) // Camera function.
                                .image() // Take a picture.
                                .requestCode(110)
                                .onResult(new Action<String>() {
                                    @Override
                                    public void onAction(int requestCode, @NonNull String result) {
                                        // Only a result carrying request code 110, the code this
                                        // camera request set, is handled.
                                        if (requestCode == 110) {
                                            String compressPic = JavaConstant.imagepath + "/compressPic.jpg";//压缩生成的文件路径
                                            // Both branches differ only in the mode number (1 or
                                            // 2) passed to UploadImageDialog. Each replaces an
                                            // empty memo with "无备注" (no note), compresses the
                                            // image to the same fixed file at quality 80, then
                                            // calls UpLoadFile.
                                            if (dicTypeDdId != null) {
                                                new UploadImageDialog(context, result, 1, new UploadImageDialog.OnCloseListener() {
                                                    @Override
                                                    public void onClick(Dialog dialog, boolean confirm, String image, String edmemo) {
                                                        if (confirm) {
                                                            // An empty image string means nothing was captured,
                                                            // so the dialog stays open and only a toast is
                                                            // shown.
                                                            if ("".equals(image)) {
                                                                toastCommom.ToastShow(context, "没有获取到图片");
                                                            } else {
                                                                if (TextUtils.isEmpty(edmemo)) {
                                                                    edmemo = "无备注";
                                                                }
                                                                //压缩本地图片
                                                                String imgurl = PictureUtil.compressImage(image, JavaConstant.imagepath + "/compressPic.jpg", 80);
                                                                //上传服务器，回调函数接收
                                                                UpLoadFile(imgurl, edmemo);
                                                                dialog.dismiss();
                                                            }
                                                        }
                                                    }
                                                }).show();
                                            } else {
                                                new UploadImageDialog(context, result, 2, new UploadImageDialog.OnCloseListener() {
                                                    @Override
                                                    public void onClick(Dialog dialog, boolean confirm, String image, String edmemo) {
                                                        if (confirm) {
                                                            if ("".equals(image)) {
                                                                toastCommom.ToastShow(context, "没有获取到图片");
                                                            } else {
                                                                if (TextUtils.isEmpty(edmemo)) {
                                                                    edmemo = "无备注";
                                                                }
                                                                //压缩本地图片
                                                                String compressPic = PictureUtil.compressImage(image, JavaConstant.imagepath + "/compressPic.jpg", 80);
                                                                //上传服务器，回调函数接收
                                                                UpLoadFile(compressPic, edmemo);
                                                                dialog.dismiss();
                                                            }
                                                        }
                                                    }
                                                }).show();
                                            }

                                        }
                                    }
                                })
                                .onCancel(new Action<String>() {
                                    @Override
                                    public void onAction(int requestCode, @NonNull String result) {
                                    }
                                })
                                .start();

                        // The picker dialog is closed right after start(). The camera result
                        // arrives later through the onResult action, not here.
                        dialog.dismiss();
                        break;
                    case "2":
                        //调用相册
                        Album.image(context)
                                .singleChoice()
                                .requestCode(100)
                                .camera(false)
                                .columnCount(3)
                                .afterFilterVisibility(false)
                                .widget(Widget.newLightBuilder(context)
                                        .statusBarColor(Color.WHITE)
                                        .toolBarColor(Color.WHITE)
                                        .navigationBarColor(Color.WHITE)
                                        .build())
                                .onResult(new Action<ArrayList<AlbumFile>>() {
                                    @Override
                                    public void onAction(int requestCode, @NonNull ArrayList<AlbumFile> result) {
                                        // Only a result carrying request code 100, the code set
                                        // for this album request, is handled.
                                        if (requestCode == 100) {
                                            String targetPath = result.get(0).getPath();
                                            System.out.println("targetPath = " + targetPath);
                                            // Same branching as the camera path: the mode number
                                            // follows dicTypeDdId, and each upload overwrites the
                                            // same compressed file.
                                            if (dicTypeDdId != null) {
                                                new UploadImageDialog(context, targetPath, 1, new UploadImageDialog.OnCloseListener() {
                                                    @Override
                                                    public void onClick(Dialog dialog, boolean confirm, String image, String edmemo) {
                                                        if (confirm) {
                                                            if ("".equals(image)) {
                                                                toastCommom.ToastShow(context, "没有获取到图片");
                                                            } else {
                                                                if (TextUtils.isEmpty(edmemo)) {
                                                                    edmemo = "无备注";
                                                                }
                                                                //压缩本地图片
                                                                String imgurl = PictureUtil.compressImage(image, JavaConstant.imagepath + "/compressPic.jpg", 80);
                                                                //上传服务器，回调函数接收
                                                                UpLoadFile(imgurl, edmemo);
                                                                dialog.dismiss();
                                                            }
                                                        }
                                                    }
                                                }).show();
                                            } else {
                                                new UploadImageDialog(context, targetPath, 2, new UploadImageDialog.OnCloseListener() {
                                                    @Override
                                                    public void onClick(Dialog dialog, boolean confirm, String image, String edmemo) {
                                                        if (confirm) {
                                                            if ("".equals(image)) {
                                                                toastCommom.ToastShow(context, "没有获取到图片");
                                                            } else {
                                                                if (TextUtils.isEmpty(edmemo)) {
                                                                    edmemo = "无备注";
                                                                }
                                                                //压缩本地图片
                                                                String compressPic = PictureUtil.compressImage(image, JavaConstant.imagepath + "/compressPic.jpg", 80);
                                                                //上传服务器，回调函数接收
                                                                UpLoadFile(compressPic, edmemo);
                                                                dialog.dismiss();
                                                            }
                                                        }
                                                    }
                                                }).show();
                                            }
                                        }
                                    }
                                })
                                .onCancel(new Action<String>() {
                                    @Override
                                    public void onAction(int requestCode, @NonNull String result) {
                                    }
                                })
                                .start();

                        // As with the camera, the album's result comes back asynchronously after
                        // this dismissal.
                        dialog.dismiss();
                        break;
                }
            }
        }).show();
    }


    /***
     * 上传图片接口
     *
     * @param filePaht
     * @param edmemo
     */
    private void UpLoadFile(String filePaht, final String edmemo) {
        // Uploads the compressed file as multipart data to ORDER_UPLOAD. On code 0, the loading
        // view is left showing, and the follow-up request shows it again and dismisses it in its
        // own callback.
        loading.show(context);
        JavaHttpBeanFile javaHttpBeanFile = new JavaHttpBeanFile();
        javaHttpBeanFile.setUrl(JavaConstant.ORDER_UPLOAD);
        javaHttpBeanFile.setFile(new File(filePaht));
        HttpUtil httpUtil = new HttpUtil(context);
        httpUtil.postHttpFileData(javaHttpBeanFile, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String json, boolean isSuccess) {
                // On failure or an empty body, loading is closed here. The comment notes that
                // HttpUtil reports the failure, so no toast is shown here.
                if (!isSuccess || TextUtils.isEmpty(json)) {
                    loading.dismiss();// 上传失败或无返回（失败由HttpUtil提示）
                }
                try {
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject jsonObject = new JSONObject(json);
                        // getString("url") throws if the key is missing. The exception is caught
                        // below, which closes loading and shows the generic network error text.
                        int code = jsonObject.optInt("code");
                        if (isSuccess) {
                            if (code == 0) {
                                // The same dicTypeDdId that setButtonSubmit chose for the order
                                // status decides which endpoint the returned URL goes to.
                                if (dicTypeDdId != null) {
                                    UpLoadUrl(jsonObject.getString("url"), edmemo);
                                } else {
                                    UpLoadUrlPower(jsonObject.getString("url"), edmemo);
                                }
                            } else {
                                loading.dismiss();
                                ContentUtil.makeToast(context, jsonObject.optString("message"));
                            }
                        }
                    }
                } catch (Exception e) {
                    loading.dismiss();
                    ContentUtil.makeToast(context, getResources().getString(R.string.newWork_error));
                }
            }
        });
    }

    /**
     * 委托书
     */

    private void UpLoadUrlPower(String imageUrl,String remark) {
        // Posts the uploaded power-of-attorney image URL with the user's memo (at least "无备注") and
        // the order id to ORDER_POWER. On code 0 it finishes like the other requests.
        HashMap<String, Object> requestboby = new HashMap<>();
        requestboby.put("imageUrl", imageUrl);
        requestboby.put("remark", remark);
        requestboby.put("orderIds", mDatas.getSid());

        JavaHttpBean javaHttpBean = new JavaHttpBean();
        javaHttpBean.setUrl(JavaConstant.ORDER_POWER);
        javaHttpBean.setUserId(Applications.sharedPreferencesUtils.getString(JavaConstant.UserId));
        javaHttpBean.setRequetboby(requestboby);
        loading.show(OrderDetailsActivity2.this);
        HttpUtil httpUtil = new HttpUtil(context);
        httpUtil.postHttpData(javaHttpBean, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String json, boolean isSuccess) {
                loading.dismiss();
                try {
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject jsonObject = new JSONObject(json);
                        int code = jsonObject.optInt("code");
                        if (isSuccess) {
                            if (code == 0) {

                                toastCommom.ToastShow(context, "提交成功");
                                BroadcastUtils.sendBroadcast(context, "order");
                                finish();
                            } else {
                                ContentUtil.makeToast(context, jsonObject.optString("message"));
                            }
                        }
                    }
                } catch (Exception e) {
                    loading.dismiss();
                    ContentUtil.makeToast(context, getResources().getString(R.string.newWork_error));
                }
            }

        });
    }


    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
    }

    /**
     * 初始化监听
     */
    @Override
    protected void initListeners() {
    }
}
