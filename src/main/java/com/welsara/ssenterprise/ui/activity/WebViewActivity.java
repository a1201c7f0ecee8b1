package com.welsara.ssenterprise.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.utils.MLogUtils;
import com.welsara.ssenterprise.utils.NetUtils;

/**
 * 网页显示。"url" 与 "title" 由公告、法律法规传入；首页轮播图只传 "position"、"isadvert"、"filetext"
 * 和 "imgid"，此时显示轮播信息的 filetext（链接则打开该链接，否则作为网页内容显示）。
 */
public class WebViewActivity extends BaseActivity {
    WebView webView;

    @Override
    public int setResContent() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initView(View contentview) {
        webView = (WebView) contentview.findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Links open in this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            MLogUtils.mLog("打开网页: " + url);
            webView.loadUrl(url);
        } else {
            String filetext = intent.getStringExtra("filetext");
            MLogUtils.mLog("轮播信息 imgid = " + intent.getStringExtra("imgid") + ", isadvert = "
                    + intent.getIntExtra("isadvert", 0));
            if (filetext != null && filetext.trim().startsWith("http")) {
                webView.loadUrl(filetext.trim());
            } else {
                webView.loadDataWithBaseURL(NetUtils.imgUrl, filetext == null ? "" : filetext,
                        "text/html", "utf-8", null);
            }
        }
    }

    @Override
    public String setTitle() {
        String title = getIntent().getStringExtra("title");
        return TextUtils.isEmpty(title) ? "详情" : title;
    }
}
