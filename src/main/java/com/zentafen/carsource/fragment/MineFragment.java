/*
 * Shows the signed-in user's profile header (nickname, account, member level, avatar) and an
 * unread-chat badge, refreshed from the stored login bean on every resume. Each row routes a tap
 * to another screen, to a customer chat, or to the phone dialer, and the exit button leaves chat,
 * stops push and returns to the login screen. Changing the avatar is a chain: head tap, picture
 * dialog, camera or album, compression to a fixed file, file upload, then a save-account request
 * with the returned URL. The loading dialog opened by the upload is closed at whichever step ends
 * the chain, and on success the shared loginBean is updated and persisted.
 */
package com.zentafen.carsource.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.zentafen.carsource.Applications;
import com.zentafen.carsource.R;
import com.zentafen.carsource.activity.main.LoginActivity;
import com.zentafen.carsource.activity.main.MemberUpgradeActivity;
import com.zentafen.carsource.activity.other.AccountManagementActivity;
import com.zentafen.carsource.activity.other.FindCarRecordActivity;
import com.zentafen.carsource.base.BaseFragment;
import com.zentafen.carsource.bean.JavaHttpBean;
import com.zentafen.carsource.bean.JavaHttpBeanFile;
import com.zentafen.carsource.bean.LoginBean;
import com.zentafen.carsource.constant.JavaConstant;
import com.zentafen.carsource.custom.SelectPictureDialog;
import com.zentafen.carsource.util.ChartUtil;
import com.zentafen.carsource.util.ContentUtil;
import com.zentafen.carsource.util.GetLoginBeanUtil;
import com.zentafen.carsource.util.HttpUtil;
import com.zentafen.carsource.util.JsonUtils;
import com.zentafen.carsource.util.PictureUtil;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_mine)
public class MineFragment extends BaseFragment {
    @ViewInject(R.id.iv_head)
    private ImageView iv_head;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_account)
    private TextView tv_account;
    @ViewInject(R.id.line_findCar)
    private RelativeLayout line_findCar;
    @ViewInject(R.id.line_account)
    private RelativeLayout line_account;
    @ViewInject(R.id.line_chat_record)
    private RelativeLayout line_chat_record;
    @ViewInject(R.id.line_contact_costomer_service)
    private RelativeLayout line_contact_costomer_service;
    @ViewInject(R.id.btn_exit)
    Button btnExit;
    /**
     * Replaced on each onResume; modifyInfoImpl later changes its avatar and writes it back to
     * preferences.
     */
    private LoginBean loginBean;
    /**
     * Written only in onResume, holding the unread count last shown in the badge.
     */
    private int count = 0;
    @ViewInject(R.id.rl_member_upgrade)
    private RelativeLayout rl_member_upgrade;
    @ViewInject(R.id.tv_level)
    private TextView tvLevel;
    @ViewInject(R.id.unread_msg)
    private TextView unread_msg;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The injected view fields are null until this returns, so initListeners must run after
        // it, as onActivityCreated does.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached once per activity creation, after injection has filled the view
        // fields.
        initListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reread on every resume so the header matches the stored login data each time the user
        // comes back from another screen.
        loginBean = GetLoginBeanUtil.getInstance();
        tv_name.setText(loginBean.getNickName());
        tv_account.setText("账号:" + loginBean.getUserName());
        tvLevel.setText(loginBean.getMemberLevel());
        // If the avatar URL fails to load, Glide shows the placeholder mipmap instead.
        Glide.with(getContext()).load(loginBean.getAvatar()).error(R.mipmap.icon_order_bottom_car).into(iv_head);
        // The badge is only updated once the chat client has logged in before; otherwise it keeps
        // its previous visibility. For example, 3 unread gives a visible badge reading "3", and 0
        // hides it.
        if (ChatClient.getInstance().isLoggedInBefore()) {
            count = ChatClient.getInstance().chatManager().getConversation("kefuchannelimid_388395").unreadMessagesCount();
            if (count > 0) {
                unread_msg.setVisibility(View.VISIBLE);
                // Concatenating with "" makes a String; passing the int straight to setText would
                // make it read as a resource id.
                unread_msg.setText(count + "");
            } else
                unread_msg.setVisibility(View.GONE);

        }
    }


    private void initListeners() {
        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAndPhone();
            }
        });
        rl_member_upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), MemberUpgradeActivity.class));
            }
        });

        line_findCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, FindCarRecordActivity.class));
            }
        });
        line_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), AccountManagementActivity.class));
            }
        });
        line_chat_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the stored chat account and password (empty string when absent) to
                // ChartUtil, clears the skill group and message type, then marks every message in
                // the same conversation read so the next onResume hides the badge.
                ChartUtil.setLoginMessage(getActivity(),Applications.sharedPreferencesUtils.getString(JavaConstant.HX_ACCOUNT,""),Applications.sharedPreferencesUtils.getString(JavaConstant.HX_PASSWORD,""), true);
                ChartUtil.setSkillGroup("");
                ChartUtil.setMessageType(null);
                ChartUtil.getInstance();
                ChatClient.getInstance().chatManager().getConversation("kefuchannelimid_388395").markAllMessagesAsRead();
            }
        });
        line_contact_costomer_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "10000000000"));
                startActivity(intent);
            }
        });
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout runs only when a chat login exists, and its callbacks are empty, so the
                // lines below run without waiting for its result.
                if (ChatClient.getInstance().isLoggedInBefore()) {
                    ChatClient.getInstance().logout(true, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(int i, String s) {
                        }

                        @Override
                        public void onProgress(int i, String s) {
                        }
                    });
                }
                // Push is stopped through the application context, then the login screen opens and
                // the host activity finishes, so Back cannot return here.
                JPushInterface.stopPush(getActivity().getApplicationContext());
                startActivity(new Intent(activity, LoginActivity.class));
                getActivity().finish();
            }
        });
    }

    private void selectAndPhone() {
        // The listener is told the choice through a string tag: "1" means camera and "2" means
        // album.
        new SelectPictureDialog(getContext(),
                0,
                getResources().getString(R.string.photograph),
                getResources().getString(R.string.select_form_album),
                "",
                getResources().getString(R.string.cancle),
                new SelectPictureDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, String tag) {
                        switch (tag) {
                            case "1":
                                // Camera capture uses request code 110, and the result is the
                                // captured file path.
                                Album.camera(getContext())
                                        .image()
                                        .requestCode(110)
                                        .onResult(new Action<String>() {
                                            @Override
                                            public void onAction(int requestCode, @NonNull String result) {
                                                if (requestCode == 110) {
                                                    // Both branches compress to the same fixed file
                                                    // under JavaConstant.imagepath, so each new picture
                                                    // overwrites the last compressed one; 80 is passed
                                                    // to compressImage as given.
                                                    String compressPath = JavaConstant.imagepath + "/compressPic"+ ".jpg";
                                                    UpLoadFile(PictureUtil.compressImage(result, compressPath, 80));
                                                }
                                            }
                                        })
                                        .onCancel(new Action<String>() {
                                            @Override
                                            public void onAction(int requestCode, @NonNull String result) {
                                                //取消回调
                                            }
                                        })
                                        .start();
                                break;
                            case "2":
                                // Single-choice album with request code 100, no camera tile, three
                                // columns and white system bars.
                                Album.image(getContext())
                                        .singleChoice()
                                        .requestCode(100)
                                        .camera(false)
                                        .columnCount(3)
                                        .afterFilterVisibility(false)
                                        .widget(
                                                Widget.newLightBuilder(getContext())
                                                        .statusBarColor(Color.WHITE)
                                                        .toolBarColor(Color.WHITE)
                                                        .navigationBarColor(Color.WHITE)
                                                        .build()
                                        )
                                        .onResult(new Action<ArrayList<AlbumFile>>() {
                                            @Override
                                            public void onAction(int requestCode, @NonNull ArrayList<AlbumFile> result) {
                                                if (requestCode == 100) {
                                                    String compressPath = JavaConstant.imagepath + "/compressPic"+ ".jpg";
                                                    // With singleChoice the result list carries the
                                                    // picked file at index 0.
                                                    UpLoadFile(PictureUtil.compressImage(result.get(0).getPath(), compressPath, 80));

                                                }
                                            }
                                        })
                                        .onCancel(new Action<String>() {
                                            @Override
                                            public void onAction(int requestCode, @NonNull String result) {
                                                //取消回调
                                            }
                                        })
                                        .start();
                                break;
                            default:
                                break;

                        }
                        // The dialog closes after every tag, the default case included.
                        dialog.dismiss();
                    }
                }).show();


    }

    /**
     * Shows the loading dialog and posts the file to ORDER_UPLOAD. Every failure branch below
     * closes the dialog; on success it stays open until modifyInfoImpl's callback closes it.
     */
    private void UpLoadFile(String imgPath) {
        loading.show(getContext());
        final JavaHttpBeanFile bean = new JavaHttpBeanFile();
        bean.setUrl(JavaConstant.ORDER_UPLOAD);
        bean.setFile(new File(imgPath));
        new HttpUtil(getContext()).postHttpFileData(bean, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String str, boolean flag) {
                // The dialog closes here when the request failed or returned nothing. A failed
                // request with a body is still parsed, but nothing else is done with it.
                if (!flag || TextUtils.isEmpty(str)) {//上传失败或无返回时关闭加载框
                    loading.dismiss();
                }
                try {
                    if (!TextUtils.isEmpty(str)) {
                        JSONObject json = new JSONObject(str);
                        int code = json.optInt("code");
                        if (flag) {
                            if (code == 0) {
                                // getString throws if show_url is absent, and the catch below then
                                // closes the dialog and shows the network-error toast.
                                String showUrl = json.getString("show_url");
                                modifyInfoImpl(showUrl);
                            } else {
                                loading.dismiss();
                                ContentUtil.makeToast(getContext(), json.optString("message"));
                            }
                        }
                    }
                } catch (Exception e) {
                    loading.dismiss();
                    ContentUtil.makeToast(getContext(), getResources().getString(R.string.newWork_error));
                }
            }
        });

    }

    /**
     * Saves the new avatar by sending {"avatar": showUrl} to SAVEACCOUNT under the stored user id;
     * showUrl is final so the callback can use it.
     */
    private void modifyInfoImpl(final String showUrl){
        HashMap<String,Object> map = new HashMap<>();
        map.put("avatar",showUrl);
        JavaHttpBean javaHttpBean = new JavaHttpBean();
        javaHttpBean.setUrl(JavaConstant.SAVEACCOUNT);
        javaHttpBean.setUserId(Applications.sharedPreferencesUtils.getString(JavaConstant.UserId));
        javaHttpBean.setRequetboby(map);
        new HttpUtil(getContext()).postHttpData(javaHttpBean, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String str, boolean flag) {
                try {
                    // Closing the dialog first ends the loading started in UpLoadFile, whatever
                    // this request's outcome.
                    loading.dismiss();
                    if (!TextUtils.isEmpty(str)) {
                        JSONObject json = new JSONObject(str);
                        int code = json.optInt("code");
                        if (flag) {
                            if (code == 0) {
                                  // Only when flag is true and code is 0 is the header reloaded
                                  // and the bean updated, serialized under LOGINBEAN and its
                                  // avatar also stored in sharedPreferencesUtil. Any other result
                                  // only toasts the server message.
                                  Glide.with(getContext()).load(showUrl).into(iv_head);
                                loginBean.setAvatar(showUrl);
                                Applications.sharedPreferencesUtils.putString(JavaConstant.LOGINBEAN, JsonUtils.toJson(loginBean,LoginBean.class));
                                Applications.sharedPreferencesUtil.putString("avatar", loginBean.getAvatar());
                                ContentUtil.makeToast(getContext(), json.optString("message"));

                            } else {
                                ContentUtil.makeToast(getContext(), json.optString("message"));
                            }
                        }
                    }
                } catch (Exception e) {
                    // Reached on a parse error or a missing "code" handling failure; the dialog is
                    // closed again and the network-error toast shown.
                    loading.dismiss();
                    ContentUtil.makeToast(getContext(), getResources().getString(R.string.newWork_error));
                    e.printStackTrace();
                }
            }
        });
    }
}
