/*
 * Shows a web page in a WebView under the title "新闻". BaseActivity takes the layout from
 * setResContent, the title from setTitle, and calls initView with the inflated content. initView
 * enables JavaScript, sets GBK as the default text encoding and installs a progress listener. When
 * loading reaches 100, that listener posts message 1 to handler.
 */
package com.welsara.ssenterprise.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.welsara.ssenterprise.R;

public class NewsActivity extends BaseActivity{
    WebView wb_content;
    /**
     * The no-argument Handler is tied to the looper of the thread that builds the activity.
     * Messages are read only while that thread is not interrupted.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 1:

                        break;
                    case 2:

                        break;
                    case 3:

                        break;
                    case 4:

                        break;
                }
            }
            super.handleMessage(msg);
        }

    };
    @Override
    public int setResContent() {
        return R.layout.act_news;
    }

    @Override
    public void initView(View contentview) {
        wb_content = (WebView)contentview.findViewById(R.id.wb_content);
        WebSettings settings = wb_content.getSettings();

        // 告诉WebView启用JavaScript执行。默认的是false。
        settings.setJavaScriptEnabled(true);
        // GBK is used only for pages that do not declare their own encoding.
        settings.setDefaultTextEncodingName("GBK");
        wb_content.setScrollBarStyle(0);
        wb_content.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // A progress of 100 means the page has finished loading, so message 1 is sent
                // exactly at that point.
                if(newProgress==100){
                    handler.sendEmptyMessage(1);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    public String setTitle() {
        return "新闻";
    }
}
