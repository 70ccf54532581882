package com.zentafen.carsource.activity.main;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.zentafen.carsource.Applications;
import com.zentafen.carsource.R;
import com.zentafen.carsource.activity.other.CarRulesActivity;
import com.zentafen.carsource.adapter.ViewPageAdapter;
import com.zentafen.carsource.base.BaseActivity;
import com.zentafen.carsource.bean.JavaHttpBean;
import com.zentafen.carsource.bean.UpdateCheck;
import com.zentafen.carsource.constant.JavaConstant;
import com.zentafen.carsource.custom.MyViewPager;
import com.zentafen.carsource.fragment.HomePageFragment;
import com.zentafen.carsource.fragment.MessageFragment;
import com.zentafen.carsource.fragment.MineFragment;
import com.zentafen.carsource.fragment.OrderFragment;
import com.zentafen.carsource.util.ContentUtil;
import com.zentafen.carsource.util.HttpUtil;
import com.zentafen.carsource.util.JsonUtils;
import com.zentafen.carsource.util.push.ExampleUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_main)
public class HomePageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @ViewInject(R.id.rl_home)
    private RelativeLayout rlHome;
    @ViewInject(R.id.tv_home)
    private TextView tvHome;
    @ViewInject(R.id.iv_home)
    private ImageView ivHome;
    @ViewInject(R.id.rl_message)
    private RelativeLayout rlMessage;
    @ViewInject(R.id.tv_message)
    private TextView tvMessage;
    @ViewInject(R.id.iv_message)
    private ImageView ivMessage;
    @ViewInject(R.id.rl_order)
    private RelativeLayout rlOrder;
    @ViewInject(R.id.tv_order)
    private TextView tvOrder;
    @ViewInject(R.id.iv_order)
    private ImageView ivOrder;
    @ViewInject(R.id.rl_mine)
    private RelativeLayout rlMine;
    @ViewInject(R.id.tv_mine)
    private TextView tvMine;
    @ViewInject(R.id.iv_mine)
    private ImageView ivMine;
    @ViewInject(R.id.tv_count)
    private TextView tv_count;
    private static TextView tvCount;
    @ViewInject(R.id.vp)
    private MyViewPager vp;
    @ViewInject(R.id.iv_camera)
    private ImageView iv_camera;
    @ViewInject(R.id.line_findCar)
    private LinearLayout line_findCar;
    @ViewInject(R.id.ll_homepage_bottomview)
    private View ll_homepage_bottomview;
    @ViewInject(R.id.unread_msg)
    private TextView unread_msg;

    private AlertDialog myDialog;
    private ProgressBar downProgressBar;
    private TextView downProgress;
    private TextView downRatio;
    private File mFile;

    private final int INSTALL_PACKAGES_REQUESTCODE = 1001;

    @Override
    protected void initData() {

    }

    private String push = null;
    @Override
    protected void initView() {
        setDoubleClickExit(true);

      try {
          push = getIntent().getExtras().getString("push", null);
      } catch (NullPointerException e){
          push = null;
      }
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new HomePageFragment());
        fragmentList.add(new MessageFragment());
        fragmentList.add(new OrderFragment());
        fragmentList.add(new MineFragment());

        vp.setAdapter(new ViewPageAdapter(getSupportFragmentManager(), fragmentList));
        vp.setOnPageChangeListener(this);
        if (push != null) {
            vp.setCurrentItem(1);
        } else {
            vp.setCurrentItem(0);
        }
        vp.setOffscreenPageLimit(1);
        registerMessageReceiver();

        checkUpdate();
    }

    @Override
    protected void initListeners() {
        rlHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStatusBar(getResources().getColor(R.color.color_vip_golden));
                vp.setCurrentItem(0);
            }
        });
        rlMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStatusBar(getResources().getColor(R.color.color_vip_golden));
                vp.setCurrentItem(1);
            }
        });
        rlOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStatusBar(getResources().getColor(R.color.color_vip_golden));
                vp.setCurrentItem(2);
            }
        });
        rlMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStatusBar(getResources().getColor(R.color.black));
                vp.setCurrentItem(3);
            }
        });
        line_findCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, CarRulesActivity.class));
            }
        });
        line_findCar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        iv_camera.setImageResource(R.mipmap.xunche2);
                        break;
                    case MotionEvent.ACTION_UP:
                        iv_camera.setImageResource(R.mipmap.xunche1);
                        break;
                }
                return false;
            }
        });
        tvCount = tv_count;
    }

    public static void setVisibility(String msg) {
        tvCount.setText(msg);
        tvCount.setVisibility(View.VISIBLE);
    }

    public static void setGone() {
        tvCount.setVisibility(View.GONE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        initStatus();
        switch (position) {
            case 0:
                ivHome.setImageResource(R.mipmap.shouye2);
                tvHome.setTextColor(Color.parseColor("#BEA474"));
                break;
            case 1:
                ivMessage.setImageResource(R.mipmap.xiaoxi2);
                tvMessage.setTextColor(Color.parseColor("#BEA474"));
                break;
            case 2:
                ivOrder.setImageResource(R.mipmap.dingdang2);
                tvOrder.setTextColor(Color.parseColor("#BEA474"));
                break;
            case 3:
                ivMine.setImageResource(R.mipmap.wode2);
                tvMine.setTextColor(Color.parseColor("#BEA474"));
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void initStatus() {
        ivHome.setImageResource(R.mipmap.shouye1);
        ivMessage.setImageResource(R.mipmap.xiaoxi1);
        ivOrder.setImageResource(R.mipmap.dingdang1);
        ivMine.setImageResource(R.mipmap.wode1);

        tvHome.setTextColor(Color.parseColor("#333333"));
        tvMessage.setTextColor(Color.parseColor("#333333"));
        tvOrder.setTextColor(Color.parseColor("#333333"));
        tvMine.setTextColor(Color.parseColor("#333333"));
    }

    private MessageReceiver mMessageReceiver;

    public static final String MESSAGE_RECEIVED_ACTION = "com.zentafen.carsource.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    public static boolean isForeground = false;

    //接收自定义推送消息，并以提示框显示

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                filter);
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                    setCostomMsg(showMsg.toString());
                }
            } catch (Exception e) {
            }
        }
    }

    private void setCostomMsg(String msg) {
        toastCommom.ToastShow(context, msg);
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
        if (ChatClient.getInstance().isLoggedInBefore()) {
            int mun = ChatClient.getInstance().chatManager().getConversation("kefuchannelimid_388395").unreadMessagesCount();
            msg_count = mun;
            if (mun > 0) {
                unread_msg.setVisibility(View.VISIBLE);
                unread_msg.setText(mun + "");
            } else {
                unread_msg.setVisibility(View.GONE);
            }

        }
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }
    //版本检测

    private int msg_count = 0;

    public void checkUpdate() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("version", getAppVersion());

        JavaHttpBean bean = new JavaHttpBean();
        bean.setUrl(JavaConstant.UPDATE);
        bean.setUserId(Applications.sharedPreferencesUtils.getString(JavaConstant.UserId));
        bean.setRequetboby(map);

        HttpUtil httpUtil = new HttpUtil(context);
        httpUtil.postDownHttpData(bean, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String json, boolean flag) {
                try {
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject jsonObject = new JSONObject(json);
                        int statusCode = jsonObject.optInt("code");
                        if (flag) {
                            if (statusCode == 0) {
                                String stringData = jsonObject.getString("data");
                                UpdateCheck updateCheck = JsonUtils.fromJsonObject(stringData, UpdateCheck.class);
                                String flag_update = updateCheck.getUpdateFlag();

                                if (flag_update.equals("IsTrue")) {
                                    String version = updateCheck.getVersion_code();
                                    String url = updateCheck.getUrl();
                                    showUpdateDialog(version,url);
                                }
                            }else{
                                String message = jsonObject.optString("message");
                                ContentUtil.makeToast(context, message);
                            }
                        }
                    }
                } catch (Exception e) {
                    ContentUtil.makeToast(context, context.getResources().getString(R.string.newWork_error));
                    e.printStackTrace();
                }
            }
        });
    }


    /*获取版本号*/
    public String getAppVersion() {
        String version = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;
        } catch (Exception e) {
            Log.e("source", "获取版本号失败");
            e.printStackTrace();
        }
        return version;
    }

    private void showUpdateDialog(String mVersion_code, final String install_url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle("版本更新" + mVersion_code);
        builder.setMessage("发现新版本，请及时更新");
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    show(install_url);
                } else {
                    ContentUtil.makeToast(context, "SD卡不可用，请插入SD卡");
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction("finish");
                sendBroadcast(intent);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    //进行apk下载

    private void downLoad(String url) {
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath(), "Match-MC8.apk") {


            @Override
            public void onBefore(Request request, int id) {
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                float pro = 100 * progress;
                int progressLong = (int) pro;
                Log.e("response", "inProgress :" + (int) (100 * progress));

                // 按位数格式化，不按字符截取（"0.0" 这类短串会越界，1.4E-4 这类科学计数会截错）
                String Downloadtotal = String.format(Locale.US, "%.2f", total / (1024 * 1024.0));
                double DD = Double.valueOf(Downloadtotal);
                String downloaded = String.format(Locale.US, "%.2f", progress * DD);

                downProgress.setText(downloaded + "MB" + "/" + Downloadtotal + "MB");
                String progressStr = String.format(Locale.US, "%.1f", pro);
                downRatio.setText(progressStr + "%");
                downProgressBar.setMax(100);
                downProgressBar.setProgress(progressLong);

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("response", "onError :" + e.getMessage());
            }

            @Override
            public void onResponse(File response, int id) {
                Log.e("response", "onResponse :" + response.getAbsolutePath());
                myDialog.dismiss();
                mFile = response;
                installProcess(mFile);
            }
        });
    }

    private void show(String install_url) {
        myDialog = new AlertDialog.Builder(context).create();
        myDialog.show();
        WindowManager.LayoutParams params = myDialog.getWindow().getAttributes();
        myDialog.getWindow().setAttributes(params);
        myDialog.getWindow().setContentView(R.layout.dialog_update_progress);
        myDialog.setCanceledOnTouchOutside(false);
        downProgressBar = (ProgressBar) myDialog.findViewById(R.id.download_main_progressBarlist);
        downProgress = (TextView) myDialog.findViewById(R.id.download_main_tvProgress);
        downRatio = (TextView) myDialog.findViewById(R.id.download_main_tvRatio);


        downLoad(install_url);
    }
    //安装

    private void installProcess(File file) {

        Applications.sharedPreferencesUtils.putString("app_first_start", "0");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0若果没获取到安装权限，重新获取
            boolean installAllowed = getPackageManager().canRequestPackageInstalls();
            if (!installAllowed) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, INSTALL_PACKAGES_REQUESTCODE);
            } else {   //已经获取到则调用安装程序
                installApk(file);
            }
        } else {
            installApk(file);
        }
    }

    private void installApk(File result) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            install.setDataAndType(Uri.fromFile(result), "application/vnd.android.package-archive");
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contenturi = FileProvider.getUriForFile(context,"com.zentafen.carsource.fileprovider", result);
            install.setDataAndType(contenturi, "application/vnd.android.package-archive");
        }
        startActivity(install);
    }

    //动态权限回调

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == INSTALL_PACKAGES_REQUESTCODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                installApk(mFile);
            } else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                startActivityForResult(intent, 10086);
            }
        }
    }

    //从未知来源设置页返回后安装

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10086) {
            installApk(mFile);
        }
    }

    public void showBottomView(boolean flag){
        if(!flag){
            ll_homepage_bottomview.setVisibility(View.GONE);
            line_findCar.setVisibility(View.GONE);
        }else {
            ll_homepage_bottomview.setVisibility(View.VISIBLE);
            line_findCar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (Applications.isHomePage){
            Applications.isHomePage = false;
            vp.setCurrentItem(0);
        }
    }
}
