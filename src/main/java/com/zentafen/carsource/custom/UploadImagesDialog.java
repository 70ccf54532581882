/*
 * Shows a centered dialog where the user fills a three-column grid of up to count image tiles,
 * each taken with the camera or picked from the album, uploaded to the server, then shown by the
 * display address the server returns. The grid starts with the preset image passed in plus an
 * empty add tile. Tapping a tile or the add image stores its position in index and opens the
 * picker. The upload callback writes show_url into listPic and url into listPicUrl at that
 * position, then seeImage re-adds an empty tile while room remains and rebuilds sb, the
 * comma-joined server paths that confirm hands to OnCloseListener.
 */
package com.zentafen.carsource.custom;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentafen.carsource.R;
import com.zentafen.carsource.bean.JavaHttpBeanFile;
import com.zentafen.carsource.constant.JavaConstant;
import com.zentafen.carsource.util.ContentUtil;
import com.zentafen.carsource.util.HttpUtil;
import com.zentafen.carsource.util.PictureUtil;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Widgets and both lists are only filled once the dialog is shown, because that runs onCreate and
 * initView.
 */
public class UploadImagesDialog extends AlertDialog implements View.OnClickListener  {
    /**
     * Most tiles listPic may hold, the empty add tile included; once the list reaches it, seeImage
     * adds no further empty tile.
     */
    private int count;
    private String title;
    /**
     * Display address of the preset image, put in the first tile; url is its server path and
     * becomes entry 0 of listPicUrl.
     */
    private String result;
    private String url;
    /**
     * 标题
     */
    private TextView tv_upload_title;

    private ImageView iv_upload_image;
    /**
     * 取消
     */
    private Button btn_upload_cancel;

    /**
     * 确定
     */
    private Button btn_upload_confirm;

    private OnCloseListener onCloseListener = null;
    private Context mContext;
    // 上传图片
    private String FilePath = "";  //获取图片的路径

    // 初始化图片的list
    CustomPictureAdapter adapter;
    /**
     * Display addresses drawn by the adapter, one per tile; an empty string marks a tile with no
     * image yet, which gets the placeholder icon.
     */
    private List<String> listPic = new ArrayList<>();
    /**
     * Server paths from uploads, kept at the same positions as the filled tiles of listPic; only
     * these are joined into sb.
     */
    private List<String> listPicUrl = new ArrayList<>();
    /**
     * Set before the picker opens and read when the upload answers, to choose which entry of both
     * lists the result overwrites.
     */
    private int index;    //获取图片的位置
    RecyclerView recycler;
    StringBuilder sb =new StringBuilder();//已上传图片地址的拼接字符串

    /**
     * Only stores the arguments; views and lists are set up later in onCreate.
     */
    public UploadImagesDialog(@NonNull Context context, String url, String result, int count, String title, OnCloseListener onCloseListener) {
        super(context);
        mContext = context;
        this.count = count;
        this.onCloseListener = onCloseListener;
        this.title = title;
        this.result = result;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加载布局
        setContentView(R.layout.dialog_upload_images);
        // 在当前的界面弹出一个对话框的效果
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 背景变暗
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(lp);

        // Read again after the first setAttributes, so width, height and gravity are applied on
        // top of the dim setting.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 设置中间弹出
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        // Must follow setContentView, because initView looks up views of that layout.
        initView();
    }

    private void initView() {
        tv_upload_title = (TextView) findViewById(R.id.tv_upload_title); //标题
        iv_upload_image = (ImageView) findViewById(R.id.iv_upload_image);
        btn_upload_cancel = (Button) findViewById(R.id.btn_upload_cancel);
        btn_upload_confirm = (Button) findViewById(R.id.btn_upload_confirm);
        recycler = (RecyclerView) findViewById(R.id.recycler);   //图片列表
        iv_upload_image.setOnClickListener(this);
        btn_upload_cancel.setOnClickListener(this);
        btn_upload_confirm.setOnClickListener(this);
        //赋值
        tv_upload_title.setText(title);
        // Lists start as [result, ""] and [url], so the preset image sits at position 0 in both
        // and the add tile follows it.
        listPic.add(result);
        listPic.add("");
        listPicUrl.add(url);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayout.HORIZONTAL);
        // Three tiles per row.
        recycler.setLayoutManager(new GridLayoutManager(mContext,3));
        // Built over listPic; seeImage calls notifyDataSetChanged after each change to that list.
        adapter = new CustomPictureAdapter(R.layout.item_upload_pic, listPic);
        recycler.setAdapter(adapter);

        // Builds sb from the preset url right away, so confirm works even if nothing new is
        // uploaded.
        seeImage();
    }

    //补充空位并拼接已上传图片的地址
    private void seeImage() {
        // Cleared first because sb is rebuilt from listPicUrl on each call.
        sb.setLength(0);
        // Adds an empty tile only while the list is below count and its last tile is filled.
        // Example: count 3, [a, b] becomes [a, b, ""]; [a, b, c] is left alone, so no add tile
        // remains.
        if(listPic.size()<count){
            if (!TextUtils.isEmpty(listPic.get(listPic.size() - 1))) {
                listPic.add("");
            }
        }
        // Joins the non-empty paths with commas and puts no comma after the final list entry.
        // Example: [u0, u1] gives "u0,u1".
        if(listPicUrl.size()>0){
            for (int i = 0; i < listPicUrl.size(); i++) {
                if(!TextUtils.isEmpty(listPicUrl.get(i))){
                    if(i==listPicUrl.size()-1){
                        sb.append(listPicUrl.get(i));
                    }else{
                        sb.append(listPicUrl.get(i)).append(",");
                    }
                }
            }
        }
        Log.e("123","sb=="+sb.toString());
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_upload_image:
                index = listPic.size() - 1; // the last tile, the empty one while there is room
                selectAndPhone();
                break;
            case R.id.btn_upload_cancel:
                // Does nothing without a listener; otherwise reports confirm false with an empty
                // string and closes the dialog.
                if (this.onCloseListener != null) {
                    onCloseListener.onClick(this, false,"");
                    dismiss();
                }
                break;
            case R.id.btn_upload_confirm:
                if (this.onCloseListener != null) {
                    // Confirm does not dismiss; the listener receives this dialog and decides.
                    // With no uploaded path it only shows a toast.
                    if(sb.toString().length()>0){
                        onCloseListener.onClick(this, true,sb.toString());
                    }else{
                        ContentUtil.makeToast(mContext,"请上传图片");
                    }
                }
                break;
        }
    }

    /**
     * onClick reports cancel or confirm with the joined paths; setText is called after each
     * successful upload with the title view and the number of server paths held.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm,String url);
        void setText(TextView tv,int position);
    }


    /***
     * 选择拍照或相册
     */
    private void selectAndPhone() {
        // Choice "1" opens the camera and "2" a single-pick album; any other value does nothing.
        // In both handled cases the chooser is dismissed right after the picker starts.
        new SelectPictureDialog(mContext, 0, mContext.getResources().getString(R.string.photograph), mContext.getResources().getString(R.string.select_form_album), "", mContext.getResources().getString(R.string.cancle), new SelectPictureDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, String choice) {
                switch (choice) {
                    case "1":
                        Album.camera(mContext)
                                .image() // Image capture.
                                .requestCode(110)
                                .onResult(new Action<String>() {
                                    @Override
                                    public void onAction(int requestCode, @NonNull String result) {
                                        // Accepts only the result of the camera request started
                                        // above with code 110.
                                        if (requestCode == 110) {
                                            String compressPath = JavaConstant.imagepath + "/compressPic.jpg";
                                            FilePath = compressPath;
                                            System.out.println("FilePath = " + FilePath);
                                            System.out.println("result = " + result);
                                            // The file sent is the path returned by
                                            // PictureUtil.compressImage for the captured photo.
                                            upLoadFile(PictureUtil.compressImage(result, result, 80),"");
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
                    case "2":
                        Album.image(mContext) // Image selection.
                                .singleChoice()
                                .requestCode(100)
                                .camera(false)
                                .columnCount(3)
                                .afterFilterVisibility(false)
                                .widget(
                                        Widget.newLightBuilder(mContext)
                                                .statusBarColor(Color.WHITE) // Status bar color.
                                                .toolBarColor(Color.WHITE) // Toolbar color.
                                                .navigationBarColor(Color.WHITE) // Virtual NavigationBar Color.
                                                .build()
                                )
                                .onResult(new Action<ArrayList<AlbumFile>>() {
                                    @Override
                                    public void onAction(int requestCode, @NonNull ArrayList<AlbumFile> result) {
                                        // Single choice mode, so only the first picked file is
                                        // used; it is compressed the same way before upload.
                                        if (requestCode == 100) {
                                            String path = result.get(0).getPath(); // Original path.
                                            FilePath = path;
                                            upLoadFile(PictureUtil.compressImage(FilePath, FilePath, 80),"");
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
     * Draws each listPic entry as a tile: the loaded image for a non-empty entry, the placeholder
     * icon for the empty one.
     */
    private class CustomPictureAdapter extends BaseQuickAdapter<String> {

        public CustomPictureAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ImageView ivPic = helper.getView(R.id.iv);
            ImageView ivDelete = helper.getView(R.id.iv_delete);
            if (!TextUtils.isEmpty(item)) {
                //图片加载
                Glide.with(mContext).load(item).into(ivPic);
            } else {
                ivPic.setImageResource(R.mipmap.icon_home_center);
            }
            ivPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any tile, filled or empty, targets its own position, so the next upload
                    // replaces that tile's image and path.
                    index= helper.getAdapterPosition();
                        selectAndPhone();
                }
            });
        }
    }

    //上传图片的接口请求
    private void upLoadFile(String url,String type) {
        // Posts the file at the given path to JavaConstant.ORDER_UPLOAD through HttpUtil; the
        // answer is handled in the callback below.
        final JavaHttpBeanFile bean = new JavaHttpBeanFile();
        bean.setUrl(JavaConstant.ORDER_UPLOAD);
        bean.setFile(new File(url));
        new HttpUtil(mContext).postHttpFileData(bean, new HttpUtil.GetDataCallback(){
            @Override
            public void isSuccess(String str, boolean isOk) {
                try {
                    Log.e("123","str=="+str);
                    // An empty response, or isOk false, leaves the tiles unchanged with no
                    // message; a body that cannot be parsed leads to the network error toast.
                    if (!TextUtils.isEmpty(str)) {
                        JSONObject jo = new JSONObject(str);
                        int code = jo.optInt("code");
                        if (isOk) {
                            String showUrl = jo.optString("show_url");
                            String imgPath = jo.optString("url");
                            if (code == 0) {
                                // Example: listPic [p0, ""], listPicUrl [u0], index 1. listPic
                                // becomes [p0, s1]; listPicUrl has one entry, so u1 is appended,
                                // giving [u0, u1]. seeImage then adds an empty tile if count is
                                // above 2, and sb becomes "u0,u1".
                                listPic.set(index,showUrl);
                                // Overwrites when index already has a path, as for a replaced
                                // tile; otherwise appends, which lands at index when the tapped
                                // tile is the one right after the filled ones.
                                if(listPicUrl.size()>=index+1){
                                    listPicUrl.set(index,imgPath);
                                }else{
                                    listPicUrl.add(imgPath);
                                }
                                seeImage();
                                // Runs after seeImage, so the listener gets the updated path
                                // count.
                                onCloseListener.setText(tv_upload_title,listPicUrl.size());
                            }else{
                                // A nonzero code shows the server's message and leaves the tile as
                                // it was.
                                ContentUtil.makeToast(mContext, jo.optString("message"));
                            }
                        }
                    }
                } catch (Exception e) {
                    ContentUtil.makeToast(mContext, mContext.getResources().getString(R.string.newWork_error));
                }
            }
        });
    }
}
