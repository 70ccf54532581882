/*
 * Shows one web page whose title and url come from the starting intent. initView sets the title,
 * enables JavaScript and keeps navigation inside the WebView. initData then loads the url,
 * skipping the load when it is absent.
 */
package com.zentafen.carsource.activity.main;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zentafen.carsource.R;
import com.zentafen.carsource.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 通用网页：显示传入的 web_general_url，标题为 web_general_title
 */
@ContentView(R.layout.activity_general_web)
public class GeneralWebActivity extends BaseActivity {
    @ViewInject(R.id.headtoolbar_title)
    private TextView headtoolbar_title;
    @ViewInject(R.id.wv_general_web)
    private WebView wv_general_web;

    @Override
    protected void initView() {
        headtoolbar_title.setText(getIntent().getStringExtra("web_general_title"));
        // JavaScript is enabled for every page loaded here, including links followed inside it.
        wv_general_web.getSettings().setJavaScriptEnabled(true);
        //链接在本页内打开，不跳外部浏览器
        wv_general_web.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("web_general_url");
        // A null or empty url leaves the WebView blank instead of loading anything.
        if (!TextUtils.isEmpty(url)) {
            wv_general_web.loadUrl(url);
        }
    }

    //标题栏返回是 BaseActivity.back
    @Override
    protected void initListeners() {
    }
}
