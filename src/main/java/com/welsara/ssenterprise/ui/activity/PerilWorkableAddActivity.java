/*
 * Collects a new governance plan for a major hazard: seven pairs of a free-text description and a
 * date row, which it then saves. onCreate keeps the investigationid extra and initViews wires the
 * views, and nothing is sent until the add button is tapped. onClick runs checkdata first and
 * calls savePerilWorkable only when it returns false, meaning every field is filled.
 * savePerilWorkable converts each date row's content through MDateUtils.dateToFromat, posts all
 * fourteen values plus openkey and investigationId through the INV service, and shows a toast
 * based on the server status.
 */
package com.welsara.ssenterprise.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.INV_Request;
import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.ui.widget.ReviseInfoView;
import com.welsara.ssenterprise.utils.MDateUtils;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;
import com.welsara.ssenterprise.utils.ViewParamsUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 重大隐患 四执  治理方案
 */

public class PerilWorkableAddActivity extends FragmentActivity implements View.OnClickListener {
    /**箭头处返回键*/
    private ImageView title_back;

    private EditText et_describe1; //纳入治理计划内容
    private EditText et_describe2; //整改目标到位内容
    private EditText et_describe3; //治理措施到位内容
    private EditText et_describe4; //整改资金到位内容
    private EditText et_describe5; //整改责任到位内容
    private EditText et_describe6; //整改时限到位内容
    private EditText et_describe7; //应急预案到位内容
    private ReviseInfoView et_date1;     //纳入治理计划时间
    private ReviseInfoView et_date2;     //整改目标到位时间
    private ReviseInfoView et_date3;     //治理措施到位时间
    private ReviseInfoView et_date4;     //整改资金到位时间
    private ReviseInfoView et_date5;     //整改责任到位时间
    private ReviseInfoView et_date6;     //整改时限到位时间
    private ReviseInfoView et_date7;     //应急预案到位时间
    Button tv_add;

    /**
     * Holds -1 when the intent has no investigationid extra, and that -1 is sent as-is in the save
     * request.
     */
    int investigationid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_greatperil_workable_add);

        investigationid = getIntent().getIntExtra("investigationid",-1);

        initViews();
    }

    private void initViews() {
        tv_add = (Button) findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);
        title_back = (ImageView) findViewById(R.id.title_back);
        et_describe1 = (EditText) findViewById(R.id.et_describe1);
        et_date1 = (ReviseInfoView) findViewById(R.id.et_date1);
        // The same margin call and setTimeDialog setup is applied to every date row from et_date1
        // to et_date7, so all seven behave alike.
        ViewParamsUtil.setMargins(et_date1.getImportantSign(), 12, 0, 0, 0);
        et_date1.setTimeDialog();

        et_describe2 = (EditText) findViewById(R.id.et_describe2);
        et_date2 = (ReviseInfoView) findViewById(R.id.et_date2);
        ViewParamsUtil.setMargins(et_date2.getImportantSign(), 12, 0, 0, 0);
        et_date2.setTimeDialog();

        et_describe3 = (EditText) findViewById(R.id.et_describe3);
        et_date3 = (ReviseInfoView) findViewById(R.id.et_date3);
        ViewParamsUtil.setMargins(et_date3.getImportantSign(), 12, 0, 0, 0);
        et_date3.setTimeDialog();

        et_describe4 = (EditText) findViewById(R.id.et_describe4);
        et_date4 = (ReviseInfoView) findViewById(R.id.et_date4);
        ViewParamsUtil.setMargins(et_date4.getImportantSign(), 12, 0, 0, 0);
        et_date4.setTimeDialog();

        et_describe5 = (EditText) findViewById(R.id.et_describe5);
        et_date5 = (ReviseInfoView) findViewById(R.id.et_date5);
        ViewParamsUtil.setMargins(et_date5.getImportantSign(), 12, 0, 0, 0);
        et_date5.setTimeDialog();

        et_describe6 = (EditText) findViewById(R.id.et_describe6);
        et_date6 = (ReviseInfoView) findViewById(R.id.et_date6);
        ViewParamsUtil.setMargins(et_date6.getImportantSign(), 12, 0, 0, 0);
        et_date6.setTimeDialog();

        et_describe7 = (EditText) findViewById(R.id.et_describe7);
        et_date7 = (ReviseInfoView) findViewById(R.id.et_date7);
        ViewParamsUtil.setMargins(et_date7.getImportantSign(), 12, 0, 0, 0);
        et_date7.setTimeDialog();

        // The back arrow and tv_add share this activity as their listener, and onClick tells them
        // apart by view id.
        title_back.setOnClickListener(this);
    }
    /**保存 重大隐患治理方案信息*/
    private void savePerilWorkable(){
        Map<String,String> map = new HashMap<>();
        map.put("openkey", UseInfoUitls.getOpenKey());
        map.put("investigationId", String.valueOf(investigationid));
        // Parameter names mirror the PerilWorkableBean getters that the viewing screen reads; for
        // example, governPlan and governPlanDate pair with getGovernPlan and getGovernPlanDate.
        // String.valueOf on the Editable gives its current text.
        map.put("governPlan",String.valueOf(et_describe1.getText()));
        // The row's displayed date is reformatted with MDateUtils.dateToFromat before sending. By
        // the time this runs, checkdata has already rejected any row still showing the placeholder
        // 请选择.
        map.put("governPlanDate",String.valueOf(MDateUtils.dateToFromat(et_date1.getContent())));
        map.put("rectificationTargetDatacriterion",String.valueOf(et_describe2.getText()));
        map.put("rectificationTargetDate",String.valueOf(MDateUtils.dateToFromat(et_date2.getContent())));
        map.put("governMeasureDatacriterion",String.valueOf(et_describe3.getText()));
        map.put("governMeasureDate",String.valueOf(MDateUtils.dateToFromat(et_date3.getContent())));

        map.put("rectificationMoneyDatacriterion",String.valueOf(et_describe4.getText()));
        map.put("rectificationMoneyDate",String.valueOf(MDateUtils.dateToFromat(et_date4.getContent())));
        map.put("rectificationDutyDatacriterion",String.valueOf(et_describe5.getText()));
        map.put("rectificationDutyDate",String.valueOf(MDateUtils.dateToFromat(et_date5.getContent())));

        map.put("rectificatioTimeLimitDatacriterion",String.valueOf(et_describe6.getText()));
        map.put("rectificatioTimeLimitDate",String.valueOf(MDateUtils.dateToFromat(et_date6.getContent())));
        map.put("curePlanDatacriterion",String.valueOf(et_describe7.getText()));
        map.put("curePlanDate",String.valueOf(MDateUtils.dateToFromat(et_date7.getContent())));

        Retrofit retrofit = NetUtils.getINVRetrofit();
        INV_Request inv = retrofit.create(INV_Request.class);
        Call<BaseBean> call = inv.saveWorkableInfo(map);
        // A status of exactly "200" counts as saved; any other status shows the server's msg
        // instead. The activity stays open after a successful save, and only a toast confirms it.
        NetUtils.NetSuccess2 success = new NetUtils.NetSuccess2() {
            @Override
            public void onSuccess(BaseBean baseInfo) {
                if (baseInfo.getStatus().equals("200")) {
                    Toast.makeText(PerilWorkableAddActivity.this, "保存成功", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(PerilWorkableAddActivity.this, baseInfo.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        NetUtils.baseNetNoData400(this, call, success);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back:
                finish();
                break;
            case R.id.tv_add:
                // checkdata returns true when something is missing, so the save goes ahead only on
                // false.
                if (checkdata()==false){
                    savePerilWorkable();
                }
                break;
        }
    }
    /**
     * Validates all fourteen fields and returns true if any one is missing. Description fields
     * fail on empty text, and date fields fail while their content still equals 请选择. Every check
     * runs even after an earlier failure, so three empty fields queue three toasts one after
     * another.
     */
    private boolean checkdata(){
        // This flag starts false and is only ever set to true, so a single missing field is enough
        // to block the save.
        boolean reslut =false;
        String governPlan = et_describe1.getText().toString();
        String governPlanDate = et_date1.getContent();
        String rectificationTargetDatacriterion = et_describe2.getText().toString();
        String rectificationTargetDate = et_date2.getContent();
        String governMeasureDatacriterion = et_describe3.getText().toString();
        String governMeasureDate = et_date3.getContent();
        String rectificationMoneyDatacriterion  = et_describe4.getText().toString();
        String rectificationMoneyDate = et_date4.getContent();
        String rectificationDutyDatacriterion = et_describe5.getText().toString();
        String rectificationDutyDate = et_date5.getContent();
        String rectificatioTimeLimitDatacriterion = et_describe6.getText().toString();
        String rectificatioTimeLimitDate = et_date6.getContent();
        String curePlanDatacriterion = et_describe7.getText().toString();
        String curePlanDate = et_date7.getContent();

        if (TextUtils.isEmpty(governPlan)){
            reslut=true;
            Toast.makeText(PerilWorkableAddActivity.this,"请填写纳入治理计划情况",Toast.LENGTH_SHORT).show();
        }
        // A date row whose content is still the 请选择 placeholder counts as not picked.
        if (governPlanDate.equals("请选择")){
            reslut=true;
            Toast.makeText(PerilWorkableAddActivity.this,"请填写纳入治理计划日期",Toast.LENGTH_SHORT).show();
        }

        if (TextUtils.isEmpty(rectificationTargetDatacriterion)){
            reslut=true;
            Toast.makeText(PerilWorkableAddActivity.this,"请填写整改目标到位情况",Toast.LENGTH_SHORT).show();
        }
        if (rectificationTargetDate.equals("请选择")){
            reslut=true;
            Toast.makeText(PerilWorkableAddActivity.this,"请填写整改目标到位日期",Toast.LENGTH_SHORT).show();
        }
        if (TextUtils.isEmpty(governMeasureDatacriterion)){
            reslut=true;
            Toast.makeText(PerilWorkableAddActivity.this,"请填写治理措施到位情况",Toast.LENGTH_SHORT).show();
        }
        if (governMeasureDate.equals("请选择")){
            reslut=true;
            Toast.makeText(PerilWorkableAddActivity.this,"请填写治理措施到位日期",Toast.LENGTH_SHORT).show();
        }
        if (TextUtils.isEmpty(rectificationMoneyDatacriterion)){
            reslut=true;
            Toast.makeText(PerilWorkableAddActivity.this,"请填写整改资金到位情况",Toast.LENGTH_SHORT).show();
        }
        if (rectificationMoneyDate.equals("请选择")){
            reslut=true;
            Toast.makeText(PerilWorkableAddActivity.this,"请填写整改资金到位日期",Toast.LENGTH_SHORT).show();
        }

        if (TextUtils.isEmpty(rectificationDutyDatacriterion)){
            reslut=true;
            Toast.makeText(PerilWorkableAddActivity.this,"请填写整改责任到位情况",Toast.LENGTH_SHORT).show();
        }
        if (rectificationDutyDate.equals("请选择")){
            reslut=true;
            Toast.makeText(PerilWorkableAddActivity.this,"请填写整改责任到位日期",Toast.LENGTH_SHORT).show();
        }
        if (TextUtils.isEmpty(rectificatioTimeLimitDatacriterion)){
            reslut=true;
            Toast.makeText(PerilWorkableAddActivity.this,"请填写整改时限到位情况",Toast.LENGTH_SHORT).show();
        }
        if (rectificatioTimeLimitDate.equals("请选择")){
            reslut=true;
            Toast.makeText(PerilWorkableAddActivity.this,"请填写整改时限到位日期",Toast.LENGTH_SHORT).show();
        }

        if (TextUtils.isEmpty(curePlanDatacriterion)){
            reslut=true;
            Toast.makeText(PerilWorkableAddActivity.this,"请填写应急预案到位情况",Toast.LENGTH_SHORT).show();
        }
        if (curePlanDate.equals("请选择")){
            reslut=true;
            Toast.makeText(PerilWorkableAddActivity.this,"请填写应急预案到位日期",Toast.LENGTH_SHORT).show();
        }
        return reslut;
    }
}
