/*
 * Shows a message with cancel and confirm buttons and reports the choice to an OnCloseListener.
 * Button labels come from the chained setters and are read only in onCreate, so they must be set
 * before the dialog is first shown; a null label keeps the layout's default text. Cancel always
 * dismisses the dialog itself, while confirm leaves it open for the listener to dismiss.
 */
package com.zentafen.carsource.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zentafen.carsource.R;

/**
 * 通用提示弹窗：内容 + 取消/确定两个按钮
 */
public class CommomDialog extends Dialog implements View.OnClickListener {

    private String content;
    private OnCloseListener listener;
    private String positiveName;
    private String negativeName;

    /**
     * @param cancelable 点返回键或弹窗外部是否可关闭
     */
    public CommomDialog(Context context, boolean cancelable, String content, OnCloseListener listener) {
        super(context, R.style.MyDialog);
        this.content = content;
        this.listener = listener;
        // One flag controls both back-key and outside-touch closing, so a non-cancelable dialog
        // closes only through its buttons or code.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    public CommomDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    public CommomDialog setNegativeButton(String name) {
        this.negativeName = name;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        TextView contentTxt = (TextView) findViewById(R.id.tv_dialog_content);
        TextView cancelTxt = (TextView) findViewById(R.id.tv_dialog_cancel);
        TextView submitTxt = (TextView) findViewById(R.id.tv_dialog_confirm);
        contentTxt.setText(content);
        if (positiveName != null) {
            submitTxt.setText(positiveName);
        }
        if (negativeName != null) {
            cancelTxt.setText(negativeName);
        }
        cancelTxt.setOnClickListener(this);
        submitTxt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_cancel:
                //取消时弹窗自己关闭
                if (listener != null) {
                    listener.onClick(this, false);
                }
                dismiss();
                break;
            case R.id.tv_dialog_confirm:
                //确定后由调用方决定何时关闭
                if (listener != null) {
                    listener.onClick(this, true);
                }
                break;
        }
    }

    public interface OnCloseListener {
        /**
         * confirm is true for the confirm button and false for cancel; the dialog passed is this
         * instance, so the caller can dismiss it.
         */
        void onClick(Dialog dialog, boolean confirm);
    }
}
