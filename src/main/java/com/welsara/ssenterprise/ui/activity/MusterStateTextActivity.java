/*
 * Collects a free-text description for the checklist being compiled and passes it on, together
 * with the previous step's data, to the risk-area binding screen. onCreate reads the "musterMap"
 * and "guideid" extras and builds the views. The confirm button packs the open key, the guideid
 * and the entered text into a JSON string sent as "stateTextMap", alongside the unchanged
 * musterMap string. Back handling needs two presses within two seconds, and then calls the
 * application's closeActivitys.
 */
package com.welsara.ssenterprise.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.SsEnterpriseApplication;
import com.welsara.ssenterprise.bean.MusterItemBean;
import com.welsara.ssenterprise.utils.ActivityCollector;
import com.welsara.ssenterprise.utils.CommonAdapter;
import com.welsara.ssenterprise.utils.ImmersedStatusbarUtils;
import com.welsara.ssenterprise.utils.MLogUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 清单编制：填写描述信息
 */

public class MusterStateTextActivity extends Activity implements View.OnClickListener {


    private CommonAdapter<MusterItemBean> adapter;
    private ImageView title_back;
    private EditText et_describe;
    private Button btn_selectok;
    private ArrayList<MusterItemBean> musteritemList;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; 0 means no press yet.
     */
    private long time = 0;
    /**
     * Raw string from the "musterMap" extra, forwarded untouched to the next screen.
     */
    private String musterMap;
    private String guideid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
        ActivityCollector.addActivity(this);
        setContentView(R.layout.activity_muster_statetext);

        musterMap = getIntent().getStringExtra("musterMap");
        guideid = getIntent().getStringExtra("guideid");

        initViews();
        // Runs after setContentView, because setStatus looks up fl_toolbar in the inflated layout.
        setStatus();
    }

    /**
     * 初始化控件及布局
     */
    private void initViews() {

        et_describe = (EditText) findViewById(R.id.et_describe);
        btn_selectok = (Button) findViewById(R.id.btn_selectok);
        btn_selectok.setOnClickListener(this);
        title_back = (ImageView) findViewById(R.id.title_back);
        title_back.setOnClickListener(this);

        musteritemList = new ArrayList<>();

    }

    //沉浸状态栏设置
    @TargetApi(19)
    public void setStatus() {

        View topView = findViewById(R.id.fl_toolbar);
        ImmersedStatusbarUtils.initAfterSetContentView(MusterStateTextActivity.this, topView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back://点击返回
                finish();
                break;
            case R.id.btn_selectok:
                if (TextUtils.isEmpty(et_describe.getText().toString().trim())) {
                    Toast.makeText(MusterStateTextActivity.this,"请填写完善说明",Toast.LENGTH_SHORT).show();
                } else {
                    Gson gson = new Gson();
                    // LinkedHashMap keeps insertion order, so the JSON keys come out as openkey,
                    // enttableid, manual.
                    Map<String, Object> stateTextMap = new LinkedHashMap<>();
                    stateTextMap.put("openkey", UseInfoUitls.getOpenKey());
                    // The guide id received from the previous screen travels under the key
                    // "enttableid".
                    stateTextMap.put("enttableid", guideid);
                    stateTextMap.put("manual", et_describe.getText().toString());
                    //转成json
                    String maps = gson.toJson(stateTextMap);
                    MLogUtils.mLog("stateTextMap =="+maps);
                    MLogUtils.mLog("musterMap =="+musterMap);

                    //跳转到下一个信息页面(风险点区域绑定)，传递描述字符串和之前的map
                    Intent intent = new Intent(MusterStateTextActivity.this, MusterRiskBoundActivity.class);
                    intent.putExtra("guideid",guideid);
                    intent.putExtra("stateTextMap", maps);
                    intent.putExtra("musterMap", musterMap);
                    startActivity(intent);

                }

                break;
            default:
                break;
        }
    }
    @Override
    public void onBackPressed() {

        long temp = System.currentTimeMillis();

        // Example: a press at t=10000 stores time and shows the hint; a press at 11500 (gap 1500,
        // not over 2000) calls closeActivitys; a press at 12500 instead (gap 2500) shows the hint
        // again and resets time. super.onBackPressed is never called, so one press alone never
        // leaves the screen.
        if (time == 0 || temp - time > 2000) {
            time = temp;
            Toast.makeText(MusterStateTextActivity.this, "再按一次退出清单编制", Toast.LENGTH_LONG).show();
        } else {
            SsEnterpriseApplication.getInstance().closeActivitys();
        }
    }
}
