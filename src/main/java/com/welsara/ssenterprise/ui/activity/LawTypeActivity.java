package com.welsara.ssenterprise.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.welsara.ssenterprise.R;

/**
 * Menu of five regulation categories. Each button opens the matching page in WebViewActivity, and
 * the cancel button closes the menu.
 */
public class LawTypeActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView. Android throws if a window feature is requested after
        // the content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_law_type);
        initView();
    }

    private void initView() {
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.law1).setOnClickListener(this);
        findViewById(R.id.law2).setOnClickListener(this);
        findViewById(R.id.law3).setOnClickListener(this);
        findViewById(R.id.law4).setOnClickListener(this);
        findViewById(R.id.law5).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from views other than the six registered in initView fall through without any
        // action.
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.law1:
                inDetailsLaw("http://203.0.113.10:8085/STATUTE/index.jsp");
                break;
            case R.id.law2:
                inDetailsLaw("http://203.0.113.10:8085/MSDS/index.jsp");
                break;
            case R.id.law3:
                inDetailsLaw("http://203.0.113.10:8085/CRITICAL/index.jsp");
                break;
            case R.id.law4:
                inDetailsLaw("http://203.0.113.10:8085/VIRULENCE/index.jsp");
                break;
            case R.id.law5:
                inDetailsLaw("http://203.0.113.10:8085/TOUCHLIMIT/index.jsp");
                break;
        }
    }

    /**
     * Passes the page address under "url" and a fixed heading under "title". The heading is the
     * same for all five categories.
     */
    private void inDetailsLaw(String url) {
        Intent intent = new Intent(LawTypeActivity.this, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "法律法规");
        startActivity(intent);
    }
}
