/*
 * Sets a new password for the phone number passed in by the previous screen. The user types the
 * password twice; only matching entries are posted to the forget-password endpoint, with the phone
 * and the URL-encoded password as query parameters. A response with code 0 opens the success
 * screen with the phone and password and closes this one; any other code shows the server's
 * message. A toggle switches both fields between masked and visible text together.
 */
package com.zentafen.carsource.activity.other;

import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentafen.carsource.R;
import com.zentafen.carsource.base.BaseActivity;
import com.zentafen.carsource.bean.JavaHttpBean;
import com.zentafen.carsource.constant.JavaConstant;
import com.zentafen.carsource.custom.ToastCommom;
import com.zentafen.carsource.util.ContentUtil;
import com.zentafen.carsource.util.HttpUtil;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_reset_password)
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.headtoolbar_title)
    private TextView headtoolbar_title;
    @ViewInject(R.id.linear_back)
    private View linear_back;

    //是否可见部分
    @ViewInject(R.id.show_psw)
    private View show_psw;
    @ViewInject(R.id.et_psw1)
    private EditText et_psw1;
    @ViewInject(R.id.et_psw2)
    private EditText et_psw2;
    @ViewInject(R.id.iv_show)
    private ImageView iv_show;
    @ViewInject(R.id.tv_isshow)
    private TextView tv_isshow;

    @ViewInject(R.id.btn_next)
    private TextView btn_next;

    /**
     * Starts false, so both fields begin masked; isShowPsw() flips it on each tap.
     */
    private boolean isShowPsw = false;//明文暗文
    private String phone="";

    @Override
    protected void initView() {
        // The phone stays as it arrived and is put into the request URL without encoding.
        phone = getIntent().getStringExtra("phone");
        show_psw.setOnClickListener(this);
        linear_back.setOnClickListener(this);
        headtoolbar_title.setOnClickListener(this);
        btn_next.setOnClickListener(this);

        headtoolbar_title.setText("重置密码");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_psw:
                isShowPsw();
                break;
            case R.id.linear_back:
                finish();
                break;
            case R.id.btn_next:
                getData();
                break;
        }
    }

    private void getData() {
        String psw1=et_psw1.getText().toString();
        String psw2=et_psw2.getText().toString();
        // The check is exact string equality, so two empty fields match and are still submitted;
        // no length or content check is done here.
        if (psw1.equals(psw2)){
            getForgetpasswordData(psw1);
        }else{
            ToastCommom.showToast("请输入相同密码！");
        }

    }

    private void getForgetpasswordData(String psw1) {


        JavaHttpBean javaHttpBean = new JavaHttpBean();
        // Uri.encode keeps characters such as '&' or spaces in the password from breaking the
        // query, so "a&b" is sent as "a%26b".
        javaHttpBean.setUrl(JavaConstant.FORGETPASSWORD + "?phone="+phone+"&newpassword="+Uri.encode(psw1));
        new HttpUtil(context).postHttpData(javaHttpBean, new HttpUtil.GetDataCallback() {
            @Override
            public void isSuccess(String msg, boolean isSuccess) {
                try {
                    if (TextUtils.isEmpty(msg) == false) {
                        JSONObject obj = new JSONObject(msg);

                        // Unlike optInt, this cast throws if "code" is missing or not an integer,
                        // and the catch then shows the network-error toast.
                        int flag= (int) obj.opt("code");
                        if(isSuccess){
                            if(flag==0){
                                Intent intent = new Intent(ResetPasswordActivity.this, ResetPswSuccessActivity.class);
                                intent.putExtra("phone",phone);
                                intent.putExtra("psw",psw1);
                                startActivity(intent);
                                finish();
                            }else{
                                // On failure the server's text is read from the "msg" field.
                                ToastCommom.showToast(obj.optString("msg"));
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

    private void isShowPsw() {
        // The new state decides both the icon and label and the input type of both fields, so the
        // two fields always match.
        isShowPsw = !isShowPsw;
        if (isShowPsw) {
            iv_show.setImageResource(R.mipmap.password_close);
            tv_isshow.setText("隐藏密码");
            // Keeping TYPE_CLASS_TEXT with the visible-password variation shows the characters
            // while still using a password-style keyboard.
            et_psw1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            et_psw2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            iv_show.setImageResource(R.mipmap.password_open);
            tv_isshow.setText("显示密码");
            et_psw1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            et_psw2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
