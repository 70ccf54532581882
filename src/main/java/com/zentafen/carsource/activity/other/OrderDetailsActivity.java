/*
 * Shows one order and runs its follow-up actions. The launching intent supplies an OrderBean and
 * an image-type label; getImageUrl turns the matching image URLs into banner pages, and
 * getBottomTitleDate picks action buttons from the order's status name. Clicking a button either
 * uploads payment proof through UploadImagesDialog and then UpLoadUrl, or picks a photo,
 * compresses it and sends it through UpLoadFile, which forwards the returned URL to UpLoadUrl or
 * UpLoadUrlPower; "确认收车" calls ConfirmReceiptImpl instead. The shared field dicTypeDdId, set by
 * the button click, decides which endpoint receives the image. After the server returns code 0,
 * each request path toasts, broadcasts "order" and closes the screen.
 */
package com.zentafen.carsource.activity.other;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zentafen.carsource.Applications;
import com.zentafen.carsource.R;
import com.zentafen.carsource.adapter.CommonRecyAdapter;
import com.zentafen.carsource.adapter.OnItemClickListener;
import com.zentafen.carsource.adapter.ViewRecyHolder;
import com.zentafen.carsource.base.BaseActivity;
import com.zentafen.carsource.bean.JavaHttpBean;
import com.zentafen.carsource.bean.JavaHttpBeanFile;
import com.zentafen.carsource.bean.OrderBean;
import com.zentafen.carsource.bean.OrderBottomTitleEntity;
import com.zentafen.carsource.bean.OrderContentItemEntity;
import com.zentafen.carsource.constant.JavaConstant;
import com.zentafen.carsource.custom.SelectPictureDialog;
import com.zentafen.carsource.custom.UploadImageDialog;
import com.zentafen.carsource.custom.UploadImagesDialog;
import com.zentafen.carsource.util.ContentUtil;
import com.zentafen.carsource.util.HttpUtil;
import com.zentafen.carsource.util.PictureUtil;
import com.zentafen.carsource.util.getOrderBottomTitle;
import com.zentafen.carsource.util.push.BroadcastUtils;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The fields marked ViewInject are filled from the views of the layout named in ContentView, so
 * the IDs here must exist in that layout.
 */
@ContentView(R.layout.activity_order_details)
public class OrderDetailsActivity extends BaseActivity {
    @ViewInject(R.id.headtoolbar_title)
    private TextView headtoolbar_title;
    @ViewInject(R.id.banner_orderDetails)
    private MZBannerView banner_orderDetails;
    @ViewInject(R.id.tv_orderDetails_status)
    private TextView tv_orderDetails_status;
    @ViewInject(R.id.tv_orderDetails_number)
    private TextView tv_orderDetails_number;
    @ViewInject(R.id.recycle_orderDetails)
    private RecyclerView recycle_orderDetails;
    /**
     * Adapter for the single-row action grid at the bottom; it is rebuilt from the order status in
     * getBottomTitleDate.
     */
    private CommonRecyAdapter<OrderBottomTitleEntity> commonRecyAdapter;
    private OrderBean orderBean;
    /**
     * Picks which image list of the order feeds the banner. It must equal one of the five labels
     * tested in getImageUrl exactly; any other value leaves the banner with no pages.
     */
    private String OrderImageType;
    /**
     * Reassigned on each loop pass in getImageUrl; a fresh instance is created each time, so every
     * list entry is a separate object.
     */
    private OrderContentItemEntity orderContentItemEntity;
    /**
     * Banner pages. The same list is passed whole to OrderPicturesActivity when a page is clicked,
     * so its order matches the banner positions.
     */
    private List<OrderContentItemEntity> orderBeanList = new ArrayList<>();
    /**
     * A non-null value is a proof type code sent with UpLoadUrl. Null sends the uploaded file to
     * UpLoadUrlPower instead. The value set by the most recent grid click is the one used.
     */
    private String dicTypeDdId=null;//判断上传授权书还是订金
    @Override
    protected void initView() {
        // If this launch only brought an existing task forward, this instance closes at once and
        // skips the title setup and the rest of initialisation.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        headtoolbar_title.setText("我的订单");
    }

    @Override
    protected void initData() {

        // The launching intent must carry an extras bundle whose "OrderList" is an OrderBean and
        // whose "OrderImageType" is a non-null string. The status name must also be non-null,
        // because later steps call equals on it.
        orderBean = (OrderBean) getIntent().getExtras().getSerializable("OrderList");
        OrderImageType = getIntent().getExtras().getString("OrderImageType");
        tv_orderDetails_status.setText(orderBean.getDicStatusDdName());
        tv_orderDetails_number.setText("订单编号: " + orderBean.getOrderNo());
        // getImageUrl must run before getBannerAdapter, because the banner reads orderBeanList
        // size and contents when it is set up.
        getImageUrl();
        getBannerAdapter();
        getBottomTitleDate();
    }

    /**
     * 获取banner图片的url
     */
    private void getImageUrl() {
        // The sales contract is the only type with a single image. It always adds exactly one
        // page, even when the contract image is empty; onBind then leaves that page's image
        // unloaded.
        if (OrderImageType.equals("销售合同")) {
            orderContentItemEntity = new OrderContentItemEntity();
            orderContentItemEntity.setTYPE("销售合同");
            orderContentItemEntity.setIMAGE(orderBean.getContractImage());
            orderBeanList.add(orderContentItemEntity);

        } else if (OrderImageType.equals("订金打款凭证")) {
            // Each URL becomes one page tagged with the label; for example, two deposit images
            // give two pages, both titled "订金打款凭证".
            for (String carImage : orderBean.getDepositImages()) {
                orderContentItemEntity = new OrderContentItemEntity();
                orderContentItemEntity.setTYPE("订金打款凭证");
                orderContentItemEntity.setIMAGE(carImage);
                orderBeanList.add(orderContentItemEntity);
            }
        } else if (OrderImageType.equals("放车单")) {
            for (String carImage : orderBean.getPutcarImages()) {
                orderContentItemEntity = new OrderContentItemEntity();
                orderContentItemEntity.setTYPE("放车单");
                orderContentItemEntity.setIMAGE(carImage);
                orderBeanList.add(orderContentItemEntity);
            }
        } else if (OrderImageType.equals("委托书")) {
            for (String carImage : orderBean.getPowerOfAttorneyImages()) {
                orderContentItemEntity = new OrderContentItemEntity();
                orderContentItemEntity.setTYPE("委托书");
                orderContentItemEntity.setIMAGE(carImage);
                orderBeanList.add(orderContentItemEntity);
            }
        } else if (OrderImageType.equals("尾款打款凭证")) {
            for (String carImage : orderBean.getRetainageImages()) {
                orderContentItemEntity = new OrderContentItemEntity();
                orderContentItemEntity.setTYPE("尾款打款凭证");
                orderContentItemEntity.setIMAGE(carImage);
                orderBeanList.add(orderContentItemEntity);
            }
        }
    }

    /**
     * 底部网格的数据
     */
    private void getBottomTitleDate() {
        // Maps the status name to the button titles. Every status gets "在线沟通", and only four
        // statuses add a second action. For example, "待付订金" gives two buttons, and an unknown
        // status gives one.
        String[] strings;
        if (orderBean.getDicStatusDdName().equals("待付订金")) {
            strings = new String[]{"在线沟通", "上传订金凭证"};
        } else if (orderBean.getDicStatusDdName().equals("待付尾款")) {
            strings = new String[]{"在线沟通", "上传尾款凭证"};
        } else if (orderBean.getDicStatusDdName().equals("合同待定") || orderBean.getDicStatusDdName().equals("待放车") || orderBean.getDicStatusDdName().equals("已完成")) {
            strings = new String[]{"在线沟通"};
        } else if (orderBean.getDicStatusDdName().equals("待收车")) {
            strings = new String[]{"在线沟通", "确认收车"};
        } else if (orderBean.getDicStatusDdName().equals("可放车")) {
            strings = new String[]{"在线沟通", "创建委托书"};
        } else {
            strings = new String[]{"在线沟通"};
        }
        // The column count equals the number of buttons, so all buttons share one row. With one
        // title the single button takes the full width; with two, each takes half.
        recycle_orderDetails.setLayoutManager(new GridLayoutManager(context, strings.length));
        // getOrderBottomTitle.getDate turns the titles into entities with an icon and a name, and
        // convert binds both to each cell.
        commonRecyAdapter = new CommonRecyAdapter<OrderBottomTitleEntity>(context, getOrderBottomTitle.getDate(strings), R.layout.order_details_bottom_item) {
            @Override
            public void convert(ViewRecyHolder holder, OrderBottomTitleEntity entity, int position) {
                holder.setImageResource(R.id.iv_order_bottom_res, entity.getGridResourseUrl());
                holder.setText(R.id.tv_order_bottom_title, entity.getTitleName());
            }
        };
        recycle_orderDetails.setAdapter(commonRecyAdapter);
        commonRecyAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }

            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                OrderBottomTitleEntity orderBottomTitleEntity = (OrderBottomTitleEntity) o;
                // Dispatches on the visible title text, so a title changed in the mapping above
                // must be changed here too. "在线沟通", "申请退定金" and titles with no case do nothing.
                switch (orderBottomTitleEntity.getTitleName()) {
                    case "在线沟通":
                        break;
                    case "上传订金凭证":
                        // The type code is set before the dialog opens because UpLoadUrl reads the
                        // field when it builds its request. This deposit dialog allows at most 3
                        // images.
                        dicTypeDdId = "DEPOSIT_TYPE_0000";
                        new UploadImagesDialog(context, "", "", 3, "上传凭证(最多三张)", new UploadImagesDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm, String imagepath) {
                                if (confirm) {
                                    dialog.dismiss();
                                    // Sends the dialog's image path string straight to UpLoadUrl.
                                    // The file is not uploaded through UpLoadFile first, and the
                                    // remark is empty.
                                    UpLoadUrl(imagepath,"");
                                }
                            }

                            @Override
                            public void setText(TextView textView, int t) {

                            }

                        }).show();
                        break;
                    case "上传尾款凭证":
                        // Final-payment proof uses its own type code and allows up to 5 images;
                        // the rest of the flow matches the deposit case.
                        dicTypeDdId = "DEPOSIT_TYPE_0001";
                        new UploadImagesDialog(context, "", "", 5, "上传凭证(最多五张)", new UploadImagesDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm, String imagepath) {
                                if (confirm) {
                                    dialog.dismiss();
                                    UpLoadUrl(imagepath,"");
                                }
                            }

                            @Override
                            public void setText(TextView textView, int t) {

                            }

                        }).show();
                        break;
                    case "申请退定金":
                        break;
                    case "创建委托书":
                        // Clearing the field routes the picked photo to the power-of-attorney
                        // endpoint in UpLoadFile.
                        dicTypeDdId=null;
                        selectAndPhone();
                        break;
                    case "确认收车":
                        ConfirmReceiptImpl();
                        break;
                }
            }
        });
    }

    /**
     * 选择或拍照
     */
    private void selectAndPhone() {
        // The dialog reports "1" for the camera and "2" for the album. The dialog is dismissed
        // only inside those cases, so any other value leaves it open.
        new SelectPictureDialog(context, 0, getResources().getString(R.string.photograph),
                getResources().getString(R.string.select_form_album), "",
                getResources().getString(R.string.cancle), new SelectPictureDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, String which) {
                switch (which) {
                    case "1":
                        // Request code 110 is checked in onResult, so only this camera request's
                        // result starts an upload.
                        Album.camera(context)
                                .image()
                                .requestCode(110)
                                .onResult(new Action<String>() {
                                    @Override
                                    public void onAction(int requestCode, @NonNull String result) {
                                        if (requestCode == 110) {
                                            String path = result;
                                            // Both branches open UploadImageDialog, differing only
                                            // in the mode argument (1 for proof, 2 for the power
                                            // of attorney), and both end in UpLoadFile, which
                                            // routes on dicTypeDdId again.
                                            if(dicTypeDdId!=null) {//上传凭证
                                                new UploadImageDialog(context, path, 1, new UploadImageDialog.OnCloseListener() {
                                                    @Override
                                                    public void onClick(Dialog dialog, boolean confirm, String filePath, String remake) {
                                                        if (confirm) {
                                                            // An empty path from the dialog only shows a toast
                                                            // and keeps the dialog open so the user can retry.
                                                            if ("".equals(filePath)) {
                                                                toastCommom.ToastShow(context, "没有获取到图片");
                                                            } else {
                                                                // A blank remark is replaced with "无备注" so the
                                                                // server always receives a non-empty remark.
                                                                remake = TextUtils.isEmpty(remake)?"无备注":remake;
                                                                // Compresses at quality 80 into a file with the same
                                                                // fixed name under JavaConstant.imagepath each time,
                                                                // then uploads the path that compressImage returns.
                                                                UpLoadFile(PictureUtil.compressImage(filePath, JavaConstant.imagepath + "/compressPic.jpg", 80),remake);
                                                                dialog.dismiss();
                                                            }
                                                        }
                                                    }
                                                }).show();
                                            }else{//上传委托书
                                                new UploadImageDialog(context, path, 2, new UploadImageDialog.OnCloseListener() {
                                                    @Override
                                                    public void onClick(Dialog dialog, boolean confirm, String filePath, String remake) {
                                                        if (confirm) {
                                                            if ("".equals(filePath)) {
                                                                toastCommom.ToastShow(context, "没有获取到图片");
                                                            } else {
                                                                remake = TextUtils.isEmpty(remake)?"无备注":remake;
                                                                UpLoadFile(PictureUtil.compressImage(filePath, JavaConstant.imagepath + "/compressPic.jpg", 80),remake);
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
                        // The camera runs as its own screen, so the chooser dialog can be
                        // dismissed right after it starts.
                        dialog.dismiss();
                        break;
                    case "2":
                        // Single-choice album picker without an in-picker camera, shown in 3
                        // columns with white system bars; request code 100 is checked in onResult.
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
                                        if (requestCode == 100) {
                                            // singleChoice returns one file, so the first element
                                            // is the picked image.
                                            String path = result.get(0).getPath();
                                            if(dicTypeDdId!=null) {//上传凭证
                                                new UploadImageDialog(context, path, 1, new UploadImageDialog.OnCloseListener() {
                                                    @Override
                                                    public void onClick(Dialog dialog, boolean confirm, String filePath, String remake) {
                                                        if (confirm) {
                                                            if ("".equals(filePath)) {
                                                                toastCommom.ToastShow(context, "没有获取到图片");
                                                            } else {
                                                                remake = TextUtils.isEmpty(remake)?"无备注":remake;
                                                                UpLoadFile(PictureUtil.compressImage(filePath, JavaConstant.imagepath + "/compressPic.jpg", 80),remake);
                                                                dialog.dismiss();
                                                            }
                                                        }
                                                    }
                                                }).show();
                                            }else{//上传委托书
                                                // This mirrors the camera path: it uses mode 2 and
                                                // the same compress-and-upload step, and UpLoadFile
                                                // sends the result on to UpLoadUrlPower.
                                                new UploadImageDialog(context, path, 2, new UploadImageDialog.OnCloseListener() {
                                                    @Override
                                                    public void onClick(Dialog dialog, boolean confirm, String filePath, String remake) {
                                                        if (confirm) {
                                                            if ("".equals(filePath)) {
                                                                toastCommom.ToastShow(context, "没有获取到图片");
                                                            } else {
                                                                remake = TextUtils.isEmpty(remake)?"无备注":remake;
                                                                UpLoadFile(PictureUtil.compressImage(filePath, JavaConstant.imagepath + "/compressPic.jpg", 80),remake);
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
     * 确认收车
     */
    private void ConfirmReceiptImpl() {
        // The loading indicator stays up until the callback dismisses it, whether the call
        // succeeds, fails or throws.
        loading.show(context);
        HashMap<String, Object> map = new HashMap<>();
        // Only this order's sid is sent, under the key "orderIds".
        map.put("orderIds", orderBean.getSid());
        final JavaHttpBean javaHttpBean = new JavaHttpBean();
        javaHttpBean.setUrl(JavaConstant.ORDER_CONFIRM);
        javaHttpBean.setUserId(Applications.sharedPreferencesUtils.getString(JavaConstant.UserId));
        javaHttpBean.setRequetboby(map);
        new HttpUtil(context).postHttpData(javaHttpBean, new HttpUtil.GetDataCallback() {

            @Override
            public void isSuccess(String data, boolean isSuccess) {
                // Feedback is shown only when data is non-empty. When data is empty, the indicator
                // just closes with no message. A failure flag with a body shows nothing either,
                // because the result is checked only when isSuccess is true.
                loading.dismiss();
                try {
                    JSONObject jsonObject = null;
                    if (!TextUtils.isEmpty(data)) {
                        jsonObject = new JSONObject(data);
                        // optInt returns 0 when "code" is absent, so a response without a code is
                        // treated as success.
                        int code = jsonObject.optInt("code");
                        if (isSuccess) {
                            if (code == 0) {
                                toastCommom.ToastShow(context, "提交成功");
                                // Announces the order change under "order" before this screen
                                // finishes, so other screens are told before this one closes.
                                BroadcastUtils.sendBroadcast(context, "order");
                                finish();
                            } else {
                                String content = jsonObject.optString("message");
                                ContentUtil.makeToast(context, content);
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
     * 上传图片  上传之后在服务器得到图片的地址
     */
    private void UpLoadFile(String filePath,String remark) {
        // The indicator covers both steps: the file upload here and the follow-up URL request. It
        // is dismissed here only on failure, on a non-zero code or on an exception; after a
        // successful upload, the callback of UpLoadUrl or UpLoadUrlPower dismisses it.
        loading.show(context);

        JavaHttpBeanFile javaHttpBeanFile = new JavaHttpBeanFile();
        javaHttpBeanFile.setUrl(JavaConstant.ORDER_UPLOAD);
        javaHttpBeanFile.setFile(new File(filePath));
        new HttpUtil(context).postHttpFileData(javaHttpBeanFile, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String data, boolean isSuccess) {
                // There is no return after dismissing, but the body below is skipped anyway when
                // data is empty or isSuccess is false.
                if (!isSuccess || TextUtils.isEmpty(data)) {
                    loading.dismiss();// 上传失败或无返回（失败由HttpUtil提示）
                }
                try {
                    JSONObject jsonObject = null;
                    if (!TextUtils.isEmpty(data)) {
                        jsonObject = new JSONObject(data);
                        int code = jsonObject.optInt("code");
                        if (isSuccess) {
                            if (code == 0) {
                                // getString throws when "url" is missing, and the catch below
                                // shows the network error instead.
                                String url = jsonObject.getString("url");
                                // Reads dicTypeDdId at callback time. Null means the
                                // power-of-attorney flow started by "创建委托书"; a type code sends the
                                // URL to the proof endpoint.
                                if(dicTypeDdId!=null) {
                                    UpLoadUrl(url,remark);
                                }else{
                                    UpLoadUrlPower(url,remark);
                                }

                            } else {
                                loading.dismiss();
                                String content = jsonObject.optString("message");
                                ContentUtil.makeToast(context, content);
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
     * 上传授权书的图片url
     */
    private void UpLoadUrlPower(String imgUrls,String remark) {
        // Sends the uploaded image URL, the remark (already defaulted to "无备注" when blank) and the
        // order sid to the power-of-attorney endpoint.
        HashMap<String, Object> map = new HashMap<>();
        map.put("imageUrl", imgUrls);
        map.put("remark", remark);
        map.put("orderIds", orderBean.getSid());
        final JavaHttpBean javaHttpBean = new JavaHttpBean();
        javaHttpBean.setUrl(JavaConstant.ORDER_POWER);
        javaHttpBean.setUserId(Applications.sharedPreferencesUtils.getString(JavaConstant.UserId));
        javaHttpBean.setRequetboby(map);
        new HttpUtil(context).postHttpData(javaHttpBean, new HttpUtil.GetDataCallback() {

            @Override
            public void isSuccess(String data, boolean isSuccess) {
                // The loading indicator is dismissed first here, because UpLoadFile left it
                // showing after a successful upload.
                loading.dismiss();
                try {
                    JSONObject jsonObject = null;
                    if (!TextUtils.isEmpty(data)) {
                        jsonObject = new JSONObject(data);
                        // As in ConfirmReceiptImpl, a missing "code" reads as 0 and counts as
                        // success.
                        int code = jsonObject.optInt("code");
                        if (isSuccess) {
                            if (code == 0) {
                                toastCommom.ToastShow(context, "提交成功");
                                BroadcastUtils.sendBroadcast(context, "order");
                                finish();
                            } else {
                                String content = jsonObject.optString("message");
                                ContentUtil.makeToast(context, content);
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
     * 上传图片的url
     */
    private void UpLoadUrl(String imgUrls,String remark) {
        // Called with either a dialog path string (from the multi-image dialogs) or a server URL
        // (from UpLoadFile). It posts that value with the current dicTypeDdId, an "orderDeposit"
        // of "0" and the order sid.
        HashMap<String, Object> map = new HashMap<>();
        map.put("imageUrl", imgUrls);
        map.put("dicTypeDdId", dicTypeDdId);
        map.put("orderDeposit", "0");
        map.put("orderIds", orderBean.getSid());
        final JavaHttpBean javaHttpBean = new JavaHttpBean();
        javaHttpBean.setUrl(JavaConstant.ORDER_UPDEPOSIT);
        javaHttpBean.setUserId(Applications.sharedPreferencesUtils.getString(JavaConstant.UserId));
        javaHttpBean.setRequetboby(map);
        new HttpUtil(context).postHttpData(javaHttpBean, new HttpUtil.GetDataCallback() {

            @Override
            public void isSuccess(String data, boolean isSuccess) {
                // Closes the indicator that UpLoadFile started. On the direct path from the
                // multi-image dialogs, no indicator was shown.
                loading.dismiss();
                try {
                    JSONObject jsonObject = null;
                    if (!TextUtils.isEmpty(data)) {
                        jsonObject = new JSONObject(data);
                        int code = jsonObject.optInt("code");
                        if (isSuccess) {
                            if (code == 0) {
                                toastCommom.ToastShow(context, "提交成功");
                                // Same completion as the other requests: toast, broadcast "order",
                                // then close this screen.
                                BroadcastUtils.sendBroadcast(context, "order");
                                finish();
                            } else {
                                String content = jsonObject.optString("message");
                                ContentUtil.makeToast(context, content);
                            }
                        }

                    }
                } catch (Exception e) {
                    ContentUtil.makeToast(context, getResources().getString(R.string.newWork_error));

                }
            }
        });

    }
    @Override
    protected void initListeners() {

    }

    /**
     * 初始化轮播图
     */
    private void getBannerAdapter() {
        // A page click opens the full-screen viewer with the whole page list and the clicked
        // index, so the viewer can start on the same image.
        banner_orderDetails.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                Intent intent = new Intent(context, OrderPicturesActivity.class);
                // orderBeanList is created as an ArrayList, so the cast to Serializable holds for
                // the list itself.
                intent.putExtra("imageList", (Serializable) orderBeanList);
                intent.putExtra("position", position);
                startActivity(intent);
                overridePendingTransition(R.anim.image_anim_in, R.anim.image_anim_out);
            }
        });

        // Pages are set only when there is at least one entry. With an empty list the banner gets
        // no pages, but the click listener is still installed.
        if (orderBeanList.size() != 0)
            banner_orderDetails.setPages(orderBeanList, new MZHolderCreator() {
                @Override
                public MZViewHolder createViewHolder() {
                    return new BannerViewHolder();
                }
            });
    }

    /**
     * Inner, not static, so onBind can read orderBean for the contract number. createView caches
     * the three views and onBind fills them for each page.
     */
    public class BannerViewHolder implements MZViewHolder<OrderContentItemEntity> {
        private ImageView mImageView;
        private TextView mOrderStatus, mOrderNo;


        @Override
        public View createView(Context context) {
            // 返回页面布局文件
            View view = LayoutInflater.from(context).inflate(R.layout.order_details_banner, null);
            // The view references are kept in fields so onBind can reach them without searching
            // the layout again.
            mImageView = (ImageView) view.findViewById(R.id.iv_orderDetails_banner_image);
            mOrderStatus = (TextView) view.findViewById(R.id.tv_order_status);
            mOrderNo = (TextView) view.findViewById(R.id.tv_order_no);
            return view;
        }

        @Override
        public void onBind(Context context, int position, OrderContentItemEntity data) {
            // 数据绑定
            mOrderNo.setText("合同编号： " + orderBean.getContractNo());
            // An empty image URL is skipped, so Glide never gets an empty load request and the
            // page shows no image.
            if (!TextUtils.isEmpty(data.getIMAGE()))
                Glide.with(context).load(data.getIMAGE()).into(mImageView);
            // The caption is the type label stored in getImageUrl, for example "放车单" for a release
            // slip page.
            mOrderStatus.setText(data.getTYPE());
        }

    }
}
