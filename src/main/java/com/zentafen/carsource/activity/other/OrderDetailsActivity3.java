/*
 * Shows one purchase order, fetched by the order number passed in the launching intent, and offers
 * the buyer's next step based on the order's status text. initView calls getOrderImpl, whose
 * success callback stores the first returned OrderBean in mDatas and then fills the header views,
 * sets up the submit and cancel buttons, and builds the grouped image list. Each action (confirm
 * or cancel the contract, confirm receipt, upload payment vouchers or a power of attorney) sends a
 * request and, on code 0, broadcasts "order" and calls getOrderImpl again so the whole screen is
 * rebuilt from fresh data. Uploads take two requests: UpLoadFile sends the compressed picture and
 * gets back a url, and UpLoadUrl or UpLoadUrlPower then attaches that url to the order, chosen by
 * the dicTypeDdId value that setButtonSubmit set for the current status.
 */
package com.zentafen.carsource.activity.other;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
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
import com.zentafen.carsource.custom.ToastCommom;
import com.zentafen.carsource.custom.UploadImageDialog;
import com.zentafen.carsource.custom.UploadImagesDialog;
import com.zentafen.carsource.util.CalendarFormatUtils;
import com.zentafen.carsource.util.ContentUtil;
import com.zentafen.carsource.util.HttpUtil;
import com.zentafen.carsource.util.JsonUtils;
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
 * 采购
 */

@ContentView(R.layout.activity_order_details2)
public class OrderDetailsActivity3 extends BaseActivity {

    @ViewInject(R.id.headtoolbar_title)
    private TextView headtoolbar_title;     //标题
    @ViewInject(R.id.iv_image)
    private ImageView iv_image;             //图片
    @ViewInject(R.id.order_deiails_state)
    private TextView order_deiails_state;   //订单状态
    @ViewInject(R.id.order_deiails_name)
    private TextView order_deiails_name;    //车名称
    @ViewInject(R.id.order_deiails_excolor)
    private TextView order_deiails_excolor; //外观颜色
    @ViewInject(R.id.order_deiails_inocolor)
    private TextView order_deiails_inocolor;//内饰颜色
    @ViewInject(R.id.tv_allprice)
    private TextView tv_allprice;           //指导价
    @ViewInject(R.id.order_deiails_deposit)
    private TextView order_deiails_deposit; //定金
    @ViewInject(R.id.order_deiails_price)
    private TextView order_deiails_price;   //销售价
    @ViewInject(R.id.order_deiails_deposit_time)
    private TextView order_deiails_deposit_time;    //创建时间

    @ViewInject(R.id.scrollview)
    private MyScrollView mScrollView;       //滚动栏

    @ViewInject(R.id.recyclerview)
    private RecyclerView recyclerview;      //图片列表

    @ViewInject(R.id.submit)
    private TextView submit;            //提交/上传
    @ViewInject(R.id.cancel)
    private TextView cancel;            //取消

    /**
     * Order currently on screen, null until the first successful getOrderImpl response. Every
     * button handler and both image-list builders read it, and the buttons only get listeners
     * inside setButtonSubmit after this field is set.
     */
    private OrderBean mDatas;
    /**
     * Order number from the "ordernum" intent extra, sent as the voucherid query parameter of the
     * detail request.
     */
    private String  ordernum;

    /**
     * Upload mode set by setButtonSubmit: "DEPOSIT_TYPE_0000" in the deposit state,
     * "DEPOSIT_TYPE_0001" in the balance state, and null in the release-ready state. A null value
     * sends a chosen picture through the remark dialog and UpLoadUrlPower. A non-null value sends
     * it through UploadImagesDialog and UpLoadUrl, which forwards the value to the server. Status
     * cases that do not assign it keep the value from an earlier refresh.
     */
    private String dicTypeDdId = null;

    /**
     * Groups shown in the recycler view, replaced on every refresh by initRecyclerview. The image
     * click handler reads the group sizes from this field to turn a (group, child) pair into an
     * index into the flat image list.
     */
    private List<OrderDetailsItemBean>  mOrderDetailsItemBeans = new ArrayList<OrderDetailsItemBean>();
    private List<OrderContentItemEntity> orderContentItemEntities;
    /**
     * Query value for confirmcontract: "y" when the buyer accepts the contract and "" when they
     * reject it. It must be assigned before confirmcontract runs, because the URL is built from
     * this field.
     */
    private String temp = "";
    private boolean isFirst = true;

    @Override
    protected void initView() {
        headtoolbar_title.setText("订单详情");
        // The detail URL is built from this value, so it has to be read before getOrderImpl. If
        // the extra is absent, getStringExtra returns null and string concatenation puts the text
        // "null" into the query.
        ordernum = getIntent().getStringExtra("ordernum");
        getOrderImpl();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    /**
     * 获取订单详情
     */
    private void getOrderImpl() {
        // The loading indicator is dismissed as the first step of the callback whatever the
        // outcome, so it never stays up after a reply.
        loading.show(OrderDetailsActivity3.this);
        HashMap<String, Object> requestBody = new HashMap<>();
        JavaHttpBean javaHttpBean = new JavaHttpBean();
        javaHttpBean.setUserId(Applications.sharedPreferencesUtils.getString(JavaConstant.UserId));
        // The order number travels in the query string. The request body is an empty map.
        javaHttpBean.setUrl(JavaConstant.GETORDER + "?voucherid=" + ordernum);
        javaHttpBean.setRequetboby(requestBody);
        new HttpUtil(OrderDetailsActivity3.this).getHttpData(javaHttpBean, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String data, boolean isSuccess) {
                loading.dismiss();
                try {
                    // An empty reply or isSuccess false only dismisses the loading indicator, with
                    // no toast and no change to the screen.
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject jObject = new JSONObject(data);
                        int code = jObject.optInt("code");
                        if (isSuccess) {
                            if (code == 0) {
                                // The "content" value is parsed as a list and only the first order
                                // is used. An empty list makes get(0) throw, which the catch below
                                // reports as a network error toast.
                                List<OrderBean> mOrderBeans = JsonUtils.fromJsonList(jObject.getString("content"), OrderBean.class);
                                mDatas = mOrderBeans.get(0);
                                //赋值
                                setDatas();
                                setButtonSubmit();
                                initRecyclerview();
                            } else ToastCommom.showToast(jObject.optString("message"));
                        }
                    }
                } catch (Exception e) {
                    loading.dismiss();
                    ToastCommom.showToast(getResources().getString(R.string.newWork_error));
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 初始化
     */
    private void initRecyclerview() {

        // Rebuilds the groups from the latest order and assigns them to the field, so the click
        // handler below measures the groups that are actually shown. A fresh layout manager and
        // adapter are installed on each refresh.
        mOrderDetailsItemBeans = getOrderDetailsItemBeans(mDatas);

        recyclerview.setLayoutManager(new LinearLayoutManager(OrderDetailsActivity3.this));
        OrderDetailsAdapter adapter = new OrderDetailsAdapter(OrderDetailsActivity3.this, mOrderDetailsItemBeans);
        recyclerview.setAdapter(adapter);
        adapter.setOnImageClickLinsener(new OrderDetailsAdapter.OnImageClickLinsener() {
            @Override
            public void imageClick(int group, int child) {
                // The flat list is built from mDatas with the same sources, the same order and the
                // same non-empty tests as the groups: contract, deposit, balance, release slip,
                // power of attorney. That lets the offsets below line up with flat indices, with
                // the contract group always holding exactly one image.
                List<OrderContentItemEntity>  mOrderContentItemEntities = getItemImageList();

                // 在全部图片列表中的位置 = 前面各组图片数之和 + 组内位置
                int position = 0;
                // group is used as an index into mOrderDetailsItemBeans, and at most five groups
                // are built, so it ranges from 0 to 4. Example with group sizes 1, 2 and 3: a tap
                // on group 2, child 1 gives 2 + 1 + 1 = 4. Flat index 4 is the second balance
                // image, since indices 0, 1–2 and 3–5 hold the three groups.
                if (group == 0) {
                    position = child;
                } else if (group == 1) {
                    position = mOrderDetailsItemBeans.get(group - 1).getImages().size() + child;
                } else if (group == 2) {
                    position = mOrderDetailsItemBeans.get(group - 1).getImages().size() + mOrderDetailsItemBeans.get(group - 2).getImages().size() + child;
                } else if (group == 3) {
                    position = mOrderDetailsItemBeans.get(group - 3).getImages().size() + mOrderDetailsItemBeans.get(group - 1).getImages().size() + mOrderDetailsItemBeans.get(group - 2).getImages().size() + child;
                } else if (group == 4) {
                    position = mOrderDetailsItemBeans.get(group - 4).getImages().size() + mOrderDetailsItemBeans.get(group - 1).getImages().size() + mOrderDetailsItemBeans.get(group - 2).getImages().size() + mOrderDetailsItemBeans.get(group - 3).getImages().size() + child;
                }

                Intent intent = new Intent(context, OrderPicturesActivity.class);
                // getItemImageList returns an ArrayList, which is what makes this cast to
                // Serializable succeed. The viewer gets the whole flat list together with the
                // computed start index.
                intent.putExtra("imageList", (Serializable) mOrderContentItemEntities);
                intent.putExtra("position", position);
                startActivity(intent);
                // Replaces the default transition with the image animations, and has to come right
                // after startActivity to apply to it.
                overridePendingTransition(R.anim.image_anim_in, R.anim.image_anim_out);
            }
        });
    }

    /**
     * 按钮
     */
    private void setButtonSubmit() {
        // Chooses the buttons from the status display name rather than a code. A null name throws
        // here, which the catch in getOrderImpl reports. A status not listed below leaves the
        // visibility, text and listeners as the layout or an earlier refresh left them.
        switch (mDatas.getDicStatusDdName()) {
            // Awaiting member confirmation: both buttons are shown. Submit confirms with temp "y"
            // and cancel rejects with temp "". Both call confirmcontract with the open dialog,
            // which closes only after the server accepts.
            case "待会员确认":
                submit.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.VISIBLE);
                submit.setText("确认合同");
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new CommomDialog(OrderDetailsActivity3.this, true, "是否确认合同", new CommomDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    // Set before the call because confirmcontract reads the field,
                                    // not a parameter.
                                    temp = "y";
                                    confirmcontract(dialog);
                                }
                            }
                        }).setNegativeButton("点错了").setPositiveButton("合同没问题").show();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new CommomDialog(OrderDetailsActivity3.this, true, "是否取消合同", new CommomDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    temp = "";
                                    confirmcontract(dialog);
                                }
                            }
                        }).setNegativeButton("点错了").setPositiveButton("合同有问题").show();
                    }
                });

                break;
            // Awaiting deposit: submit is hidden as soon as any deposit image exists, so vouchers
            // are uploaded in one round. The text and listener are still set, but nothing can
            // trigger them while the button is hidden. "DEPOSIT_TYPE_0000" later selects the
            // three-image dialog in UpLoadFile.
            case "待付订金":
                submit.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.GONE);
                if (mDatas.getDepositImages()!=null&&mDatas.getDepositImages().size() != 0) {
                    submit.setVisibility(View.GONE);
                }

                submit.setText("上传订金凭证(最多三张)");
                dicTypeDdId = "DEPOSIT_TYPE_0000";
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectAndPhone();
                    }
                });
                break;
            // Awaiting balance payment: same pattern as the deposit case, checked against the
            // balance images. "DEPOSIT_TYPE_0001" selects the five-image dialog in UpLoadFile.
            case "待付尾款":
                submit.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.GONE);
                if (mDatas.getRetainageImages()!=null&&mDatas.getRetainageImages().size() != 0) {
                    submit.setVisibility(View.GONE);
                }

                submit.setText("上传尾款凭证（最多五张）");
                dicTypeDdId = "DEPOSIT_TYPE_0001";
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectAndPhone();
                    }
                });
                break;
            // Awaiting release and completed (below) offer the buyer no action, so both buttons
            // are hidden.
            case "待放车":
                submit.setVisibility(View.GONE);
                cancel.setVisibility(View.GONE);
                break;
            // Awaiting receipt: submit opens a confirmation dialog, and ConfirmReceiptImpl runs
            // only when the buyer confirms.
            case "待收车":
                submit.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.GONE);
                submit.setText("确认收车");
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new CommomDialog(OrderDetailsActivity3.this, true, "您是否确认收车？", new CommomDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm)
                                    ConfirmReceiptImpl(dialog);
                            }
                        }).setNegativeButton("点错了").setPositiveButton("确认收车").show();
                    }
                });
                break;
            case "已完成":
                submit.setVisibility(View.GONE);
                cancel.setVisibility(View.GONE);
                break;
            // Ready for release: the buyer uploads a power of attorney. The button disappears once
            // one exists. Setting dicTypeDdId to null routes the picture through the remark dialog
            // and then UpLoadUrlPower.
            case "可放车":
                submit.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.GONE);
                if (mDatas.getPowerOfAttorneyImages() != null&&mDatas.getPowerOfAttorneyImages().size()!=0)
                    submit.setVisibility(View.GONE);
                dicTypeDdId = null;
                submit.setText("创建委托书");

                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectAndPhone();
                    }
                });
                break;

        }
    }

    /**
     * 赋值
     */
    private void setDatas() {

        // Loads the car image with Glide, caching the source image on disk.
        Glide.with(OrderDetailsActivity3.this).load(mDatas.getImg())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(iv_image);
        order_deiails_state.setText("订单状态：" + mDatas.getDicStatusDdName());
        order_deiails_name.setText(mDatas.getBandname() + " " + mDatas.getCarname() + " " + mDatas.getCarmodelname());

        order_deiails_excolor.setText("外观：" + mDatas.getExteriorcolor());
        order_deiails_inocolor.setText("内饰：" + mDatas.getInteriorcolor());
        tv_allprice.setText("指导价：" + mDatas.getPrice() + "万元");

        // The order's temp code only changes the label in front of the amount: "_0001" shows 订金,
        // "_0000" shows 定金, and any other value shows 全款 (full payment). The same getDeposit value
        // is shown in all three cases. A null temp throws here.
        if (mDatas.getTemp().equals("PURCHASE_DICPURCHASE_0001"))
            order_deiails_deposit.setText("订金：" + mDatas.getDeposit() + "万元");
        else if (mDatas.getTemp().equals("PURCHASE_DICPURCHASE_0000"))
            order_deiails_deposit.setText("定金：" + mDatas.getDeposit() + "万元");
        else
            order_deiails_deposit.setText("全款：" + mDatas.getDeposit() + "万元");

        // Pads the deal price to two decimals by string handling. "12.5" splits into ["12","5"],
        // whose second part has length 1, so a "0" is appended to give 12.50. "12" has no dot and
        // gets ".00". "12.55" and longer fractions such as "12.345" are shown unchanged. split[1]
        // is only read inside the contains check, where a second part exists.
        String price = mDatas.getDealPrice() + "";
        String[] split = price.split("\\.");
        if (price.contains(".")) {
            if (split[1].length() == 1) {
                order_deiails_price.setText("总价：" + mDatas.getDealPrice() + "0万元");
            } else {
                order_deiails_price.setText("总价：" + mDatas.getDealPrice() + "万元");
            }
        } else {
            order_deiails_price.setText("总价：" + mDatas.getDealPrice() + ".00万元");
        }

        // createtime is read as epoch milliseconds and formatted in the device's default time zone
        // and locale.
        SimpleDateFormat sd = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        String date_fomart = sd.format(new Date(mDatas.getCreatetime()));

        order_deiails_deposit_time.setText("创建时间：" + date_fomart);

        //改变字体及颜色
        TextColorChangeUtil.fifthTxtChange(OrderDetailsActivity3.this, order_deiails_state);
        TextColorChangeUtil.threeTxtChange(OrderDetailsActivity3.this, order_deiails_deposit);
        TextColorChangeUtil.threeTxtChange(OrderDetailsActivity3.this, order_deiails_price);
        TextColorChangeUtil.fithTxtChange(OrderDetailsActivity3.this, tv_allprice);
    }


    /**
     * Confirms or rejects the contract with a GET whose query carries temp and the order id. On
     * code 0 it closes the confirmation dialog, toasts, broadcasts "order" and reloads the order.
     * On an error code the dialog stays open and the server message is toasted.
     */
    private void confirmcontract(final Dialog dialog) {
        HashMap<String, Object> map = new HashMap<>();
        JavaHttpBean javaHttpBean = new JavaHttpBean();
        javaHttpBean.setUrl(JavaConstant.ORDER_CONFIRMCONTRACT + "?" + "&temp="
                + temp + "&orderIds=" +
                mDatas.getSid());
        javaHttpBean.setUserId(Applications.sharedPreferencesUtils.getString(JavaConstant.UserId));
        loading.show(OrderDetailsActivity3.this);
        new HttpUtil(context).getHttpData(javaHttpBean, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String data, boolean isSuccess) {
                // Dismissed before parsing, so the catch below does not dismiss it again.
                loading.dismiss();
                try {
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject jObject = new JSONObject(data);
                        int code = jObject.optInt("code");
                        if (isSuccess) {
                            if (code == 0) {
                                if (dialog != null && dialog.isShowing())
                                    dialog.dismiss();

                                toastCommom.ToastShow(context, "提交成功");
                                BroadcastUtils.sendBroadcast(context, "order");
                                getOrderImpl();
                            } else {
                                ContentUtil.makeToast(context, jObject.optString("message"));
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
     * 上传定金
     *
     * @param imageUrl
     * @param Remarks
     */
    private void UpLoadUrl(String imageUrl, String Remarks) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("imageUrl", imageUrl);
        map.put("dicTypeDdId", dicTypeDdId);
        map.put("orderDeposit", "0");
        map.put("orderIds", mDatas.getSid());

        JavaHttpBean javaHttpBean = new JavaHttpBean();

        javaHttpBean.setUrl(JavaConstant.ORDER_UPDEPOSIT);
        javaHttpBean.setUserId(Applications.sharedPreferencesUtils.getString(JavaConstant.UserId));
        javaHttpBean.setRequetboby(map);
        new HttpUtil(context).postHttpData(javaHttpBean, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String data, boolean isSuccess) {

                try {
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject jObject = new JSONObject(data);
                        int code = jObject.optInt("code");
                        if (isSuccess) {
                            if (code == 0) {
                                toastCommom.ToastShow(context, "提交成功");
                                BroadcastUtils.sendBroadcast(context, "order");
                                getOrderImpl();
                            } else {
                                ContentUtil.makeToast(context, jObject.optString("message"));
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
     * 确认收车
     */
    private void ConfirmReceiptImpl(final Dialog dialog) {
        HashMap<String, Object> map = new HashMap<>();
        JavaHttpBean javaHttpBean = new JavaHttpBean();
        map.put("orderIds", mDatas.getSid());
        javaHttpBean.setUrl(JavaConstant.ORDER_CONFIRM);
        javaHttpBean.setUserId(Applications.sharedPreferencesUtils.getString(JavaConstant.UserId));
        javaHttpBean.setRequetboby(map);
        loading.show(OrderDetailsActivity3.this);
        new HttpUtil(context).postHttpData(javaHttpBean, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String data, boolean isSuccess) {
                loading.dismiss();
                try {
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject jObject = new JSONObject(data);
                        int code = jObject.optInt("code");
                        if (isSuccess) {
                            if (code == 0) {
                                if (dialog != null && dialog.isShowing())
                                    dialog.dismiss();

                                toastCommom.ToastShow(context, "提交成功");
                                BroadcastUtils.sendBroadcast(context, "order");
                                getOrderImpl();
                            } else {
                                ContentUtil.makeToast(context, jObject.optString("message"));
                            }
                        }
                    }
                } catch (Exception e) {
                    loading.dismiss();
                    loading.dismiss();
                    ContentUtil.makeToast(context, getResources().getString(R.string.newWork_error));
                }
            }
        });
    }

    /**
     * 获取所有的图片url
     * @return
     */
    private List<OrderContentItemEntity> getItemImageList() {
        List<OrderContentItemEntity> mOrderContentItemEntities = new ArrayList<OrderContentItemEntity>();
        if (mDatas.getContractImage() != null && mDatas.getContractImage().length() > 0) {
            OrderContentItemEntity orderContentItemEntity = new OrderContentItemEntity();
            orderContentItemEntity.setIMAGE(mDatas.getContractImage());
            orderContentItemEntity.setText("");
            orderContentItemEntity.setText("销售合同");
            mOrderContentItemEntities.add(orderContentItemEntity);
        }

        if (mDatas.getDepositImages().size() != 0) {
            List<String> DepositImages = mDatas.getDepositImages();
            for (int i = 0; i < DepositImages.size(); i++) {
                OrderContentItemEntity orderContentItemEntity = new OrderContentItemEntity();
                orderContentItemEntity.setIMAGE(DepositImages.get(i));
                orderContentItemEntity.setText("订金打款凭证");
                mOrderContentItemEntities.add(orderContentItemEntity);
            }
        }


        if (mDatas.getRetainageImages().size() != 0) {
            List<String> RetainageImages = mDatas.getRetainageImages();
            for (int i = 0; i < RetainageImages.size(); i++) {
                OrderContentItemEntity orderContentItemEntity = new OrderContentItemEntity();
                orderContentItemEntity.setIMAGE(RetainageImages.get(i));
                orderContentItemEntity.setText("尾款打款凭证");
                mOrderContentItemEntities.add(orderContentItemEntity);
            }
        }


        if (mDatas.getPutcarImages().size() != 0) {
            List<String> PutcarImages = mDatas.getPutcarImages();
            for (int i = 0; i < PutcarImages.size(); i++) {
                OrderContentItemEntity orderContentItemEntity = new OrderContentItemEntity();
                orderContentItemEntity.setIMAGE(PutcarImages.get(i));
                orderContentItemEntity.setText("放车单");
                mOrderContentItemEntities.add(orderContentItemEntity);
            }
        }


        if (mDatas.getPowerOfAttorneyImages().size() != 0) {
            List<String> PowerOfAttorneyImages = mDatas.getPowerOfAttorneyImages();
            for (int i = 0; i < PowerOfAttorneyImages.size(); i++) {
                OrderContentItemEntity orderContentItemEntity = new OrderContentItemEntity();
                orderContentItemEntity.setIMAGE(PowerOfAttorneyImages.get(i));
                orderContentItemEntity.setText("委托书");
                mOrderContentItemEntities.add(orderContentItemEntity);
            }
        }


        return mOrderContentItemEntities;
    }

    /**
     * Builds one display group per non-empty image source, in the same order as getItemImageList.
     * The contract url is wrapped in a one-element list stamped with the contract time. The other
     * groups get a time only when their creation time is non-zero, and otherwise keep whatever
     * time the bean defaults to.
     */
    private List<OrderDetailsItemBean> getOrderDetailsItemBeans(OrderBean mDatas) {
        List<OrderDetailsItemBean> mOrderDetailsItemBeans = new ArrayList<>();
        if (mDatas.getContractImage() != null && mDatas.getContractImage().length() > 0) {
            OrderDetailsItemBean orderDetailsItemBean = new OrderDetailsItemBean();
            orderDetailsItemBean.setText("销售合同");

            orderDetailsItemBean.setTime(CalendarFormatUtils.getDate(mDatas.getContracttime()));

            String contractImage = mDatas.getContractImage();
            List<String> images = new ArrayList<>();
            images.add(contractImage);
            orderDetailsItemBean.setImages(images);
            mOrderDetailsItemBeans.add(orderDetailsItemBean);
        }

        if (mDatas.getDepositImages().size() != 0) {
            OrderDetailsItemBean orderDetailsItemBean = new OrderDetailsItemBean();
            orderDetailsItemBean.setText("订金打款凭证");

            if (mDatas.getDepositcreatetime() != 0)
                orderDetailsItemBean.setTime(CalendarFormatUtils.getDate(mDatas.getDepositcreatetime()));

            List<String> images = mDatas.getDepositImages();
            orderDetailsItemBean.setImages(images);
            mOrderDetailsItemBeans.add(orderDetailsItemBean);
        }


        if (mDatas.getRetainageImages().size() != 0) {
            OrderDetailsItemBean orderDetailsItemBean = new OrderDetailsItemBean();
            orderDetailsItemBean.setText("尾款打款凭证");

            if (mDatas.getTailcreatetime() != 0)
                orderDetailsItemBean.setTime(CalendarFormatUtils.getDate(mDatas.getTailcreatetime()));

            List<String> images = mDatas.getRetainageImages();
            orderDetailsItemBean.setImages(images);
            mOrderDetailsItemBeans.add(orderDetailsItemBean);
        }


        if (mDatas.getPutcarImages().size() != 0) {
            OrderDetailsItemBean orderDetailsItemBean = new OrderDetailsItemBean();
            orderDetailsItemBean.setText("放车单");

            if (mDatas.getPutcarcreattime() != 0)
                orderDetailsItemBean.setTime(CalendarFormatUtils.getDate(mDatas.getPutcarcreattime()));

            List<String> images = mDatas.getPutcarImages();
            orderDetailsItemBean.setImages(images);
            mOrderDetailsItemBeans.add(orderDetailsItemBean);
        }


        if (mDatas.getPowerOfAttorneyImages().size() != 0) {
            OrderDetailsItemBean orderDetailsItemBean = new OrderDetailsItemBean();
            orderDetailsItemBean.setText("委托书");

            if (mDatas.getPowercreatetime() != 0)
                orderDetailsItemBean.setTime(CalendarFormatUtils.getDate(mDatas.getPowercreatetime()));

            List<String> images = mDatas.getPowerOfAttorneyImages();
            orderDetailsItemBean.setImages(images);

            mOrderDetailsItemBeans.add(orderDetailsItemBean);
        }
        return mOrderDetailsItemBeans;
    }

    /**
     * 选择照片并且拍摄
     */
    private void selectAndPhone() {
        new SelectPictureDialog(context, 0, getResources().getString(R.string.photograph),
                getResources().getString(R.string.select_form_album), "", getResources().getString(R.string.cancle), new SelectPictureDialog.OnCloseListener() {
            @Override
            public void onClick(final Dialog dialog, final String type) {
                switch (type) {
                    case "1":
                        Album.camera(context) // Image capture.
                                .image()
                                .requestCode(110)
                                .onResult(new Action<String>() {
                                    @Override
                                    public void onAction(int requestCode, @NonNull String result) {
                                        // Matches the request code given to this camera request
                                        // above.
                                        if (requestCode == 110) {
                                            String targetPath = JavaConstant.imagepath + "/compressPic.jpg";
                                            // In the deposit and balance modes the captured path
                                            // is passed to compressImage as both arguments, and
                                            // the original path goes to UpLoadFile as imagePath,
                                            // which the multi-image dialog uses.
                                            if (dicTypeDdId != null) {
                                                String compressedPath = PictureUtil.compressImage(result, result, 80);
                                                UpLoadFile(compressedPath, "", result);
                                            } else {
                                                // Power-of-attorney mode: the buyer previews the
                                                // photo and may add a remark. An empty path gives a
                                                // toast. An empty remark becomes 无备注 (no remark).
                                                // The picture is compressed to compressPic.jpg under
                                                // imagepath and uploaded with imagePath "", because
                                                // UpLoadFile only reads imagePath in the non-null
                                                // branches.
                                                new UploadImageDialog(context, result, 2, new UploadImageDialog.OnCloseListener() {
                                                    @Override
                                                    public void onClick(Dialog dialog, boolean confirm, String path, String Remarks) {
                                                        if (confirm) {
                                                            if ("".equals(path)) {
                                                                toastCommom.ToastShow(context, "没有获取到图片");
                                                            } else {
                                                                if (TextUtils.isEmpty(Remarks)) {
                                                                    Remarks = "无备注";
                                                                }

                                                                String compressedPath = PictureUtil.compressImage(path, JavaConstant.imagepath + "/compressPic.jpg", 80);
                                                                UpLoadFile(compressedPath, Remarks, "");
                                                                dialog.dismiss();
                                                            }
                                                        }
                                                    }
                                                }).show();
                                            }
                                        }
                                    }
                                }).onCancel(new Action<String>() {
                            @Override
                            public void onAction(int requestCode, @NonNull String result) {
                            }
                        }).start();
                        dialog.dismiss();
                        break;
                    case "2":
                        // Single-choice album picker with no camera tile, three columns and white
                        // bars. The same two upload modes as the camera branch follow.
                        Album.image(context) // Image selection.
                                .singleChoice()
                                .requestCode(100)
                                .camera(false)
                                .columnCount(3)
                                .afterFilterVisibility(false)           // Show the filtered disabled.
                                .widget(Widget.newLightBuilder(context)
                                        .statusBarColor(Color.WHITE)
                                        .toolBarColor(Color.WHITE)
                                        .navigationBarColor(Color.WHITE)
                                        .build())
                                .onResult(new Action<ArrayList<AlbumFile>>() {
                                    @Override
                                    public void onAction(int requestCode, @NonNull ArrayList<AlbumFile> result) {
                                        if (requestCode == 100) {
                                            // With singleChoice, the chosen file is the first
                                            // entry of the result.
                                            String targetPath = result.get(0).getPath();
                                            System.out.println("targetPath = " + targetPath);

                                            if (dicTypeDdId != null) {
                                                // Unlike the camera branch, the album picture is
                                                // compressed into the fixed compressPic.jpg file.
                                                // The original path is still passed as imagePath.
                                                String compressedPath = PictureUtil.compressImage(targetPath, JavaConstant.imagepath + "/compressPic.jpg", 80);
                                                UpLoadFile(compressedPath, "", targetPath);
                                            } else {
                                                new UploadImageDialog(context, targetPath, 2, new UploadImageDialog.OnCloseListener() {
                                                    @Override
                                                    public void onClick(Dialog dialog, boolean confirm, String path, String Remarks) {
                                                        if (confirm) {
                                                            if ("".equals(path)) {
                                                                toastCommom.ToastShow(context, "没有获取到图片");
                                                            } else {
                                                                if (TextUtils.isEmpty(Remarks)) {
                                                                    Remarks = "无备注";
                                                                }

                                                                String compressedPath = PictureUtil.compressImage(path, JavaConstant.imagepath + "/compressPic.jpg", 80);
                                                                UpLoadFile(compressedPath, Remarks, "");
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
                        dialog.dismiss();
                        break;
                }

            }
        }).show();
    }

    /**
     * @param filePath  压缩后的文件路径
     * @param Remark    委托书备注
     * @param imagePath 原图路径
     */
    private void UpLoadFile(String filePath, final String Remark, final String imagePath) {
        JavaHttpBeanFile javaHttpBean = new JavaHttpBeanFile();
        javaHttpBean.setUrl(JavaConstant.ORDER_UPLOAD);
        javaHttpBean.setFile(new File(filePath));

        new HttpUtil(context).postHttpFileData(javaHttpBean, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String data, boolean isSuccess) {

                try {
                    Log.e("123", "str==" + data);
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject jObject = new JSONObject(data);
                        int code = jObject.optInt("code");
                        if (isSuccess) {
                            if (code == 0) {
                                if (dicTypeDdId != null) {
                                    String url = jObject.getString("url");
                                    // Deposit mode allows three images. The first is already
                                    // uploaded, so the title starts at "2 more". Every other
                                    // non-null mode, which here means balance, takes the
                                    // five-image branch below.
                                    if (dicTypeDdId.equals("DEPOSIT_TYPE_0000"))
                                        new UploadImagesDialog(context, url, imagePath, 3, "上传凭证(还能上传2张)", new UploadImagesDialog.OnCloseListener() {
                                            @Override
                                            public void onClick(Dialog dialog, boolean confirm, String imageUrl) {
                                                if (confirm) {
                                                    dialog.dismiss();
                                                    // The dialog closes before the attach request, and
                                                    // the order reloads only once that request succeeds.
                                                    UpLoadUrl(imageUrl, "");
                                                }
                                            }

                                            @Override
                                            public void setText(TextView textView, int i) {
                                                // Remaining count is the limit minus i. For example,
                                                // i = 1 gives 3 − 1 = 2 more images.
                                                String string = "上传凭证(还能上传" + (3 - i) + "张)";
                                                textView.setText(string);
                                            }
                                        }).show();
                                    else
                                        new UploadImagesDialog(context, url, imagePath, 5, "上传凭证(还能上传4张)", new UploadImagesDialog.OnCloseListener() {
                                            @Override
                                            public void onClick(Dialog dialog, boolean confirm, String imageUrl) {
                                                if (confirm) {
                                                    dialog.dismiss();
                                                    UpLoadUrl(imageUrl, "");
                                                }
                                            }

                                            @Override
                                            public void setText(TextView textView, int i) {
                                                // Same countdown against a limit of five. For
                                                // example, i = 2 shows 3 more.
                                                String string = "上传凭证(还能上传" + (5 - i) + "张)";
                                                textView.setText(string);
                                            }
                                        }).show();
                                } else {
                                    // Null mode means power of attorney: the url and the remark go
                                    // straight to UpLoadUrlPower with no multi-image step.
                                    UpLoadUrlPower(jObject.getString("url"), Remark);
                                }
                            } else {
                                loading.dismiss();
                                ContentUtil.makeToast(context, jObject.optString("message"));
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
     * 委托书上传
     *
     * @param imageUrl
     * @param Remarks
     */
    private void UpLoadUrlPower(String imageUrl, String Remarks) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("imageUrl", imageUrl);
        map.put("remark", Remarks);
        map.put("orderIds", mDatas.getSid());

        JavaHttpBean javaHttpBean = new JavaHttpBean();

        javaHttpBean.setUrl(JavaConstant.ORDER_POWER);
        javaHttpBean.setUserId(Applications.sharedPreferencesUtils.getString(JavaConstant.UserId));
        javaHttpBean.setRequetboby(map);
        loading.show(OrderDetailsActivity3.this);
        new HttpUtil(context).postHttpData(javaHttpBean, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String data, boolean isSuccess) {
                loading.dismiss();
                try {
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject jObject = new JSONObject(data);
                        int code = jObject.optInt("code");
                        if (isSuccess) {
                            if (code == 0) {
                                toastCommom.ToastShow(context, "提交成功");
                                BroadcastUtils.sendBroadcast(context, "order");
                                getOrderImpl();
                            } else {
                                ContentUtil.makeToast(context, jObject.optString("message"));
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

}
