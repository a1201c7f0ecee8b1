/*
 * Shows a read-only view of a major hazard's governance plan as seven entries, each a description
 * and a date. onCreate reads three int extras (investigationid, homologousActionId, step), then
 * initViews binds the fourteen text views and the back arrow before it calls getPerilWorkable.
 * getPerilWorkable sends the openkey and those three values as a form map through the INV Retrofit
 * service. NetUtils parses the reply into a PerilWorkableBean, and the success callback fills each
 * description with HTML tags removed and each date cut to its first ten characters. The back arrow
 * finishes the activity.
 */
package com.welsara.ssenterprise.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.INV_Request;
import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.bean.PerilWorkableBean;
import com.welsara.ssenterprise.utils.LeachHtmlUtil;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 重大隐患 四执  治理方案
 */

public class PerilWorkableActivity extends Activity implements View.OnClickListener {
    /**箭头处返回键*/
    private ImageView title_back;

    private TextView tv_describe1; //纳入治理计划内容
    private TextView tv_describe2; //整改目标到位内容
    private TextView tv_describe3; //治理措施到位内容
    private TextView tv_describe4; //整改资金到位内容
    private TextView tv_describe5; //整改责任到位内容
    private TextView tv_describe6; //整改时限到位内容
    private TextView tv_describe7; //应急预案到位内容
    private TextView tv_date1;     //纳入治理计划时间
    private TextView tv_date2;     //整改目标到位时间
    private TextView tv_date3;     //治理措施到位时间
    private TextView tv_date4;     //整改资金到位时间
    private TextView tv_date5;     //整改责任到位时间
    private TextView tv_date6;     //整改时限到位时间
    private TextView tv_date7;     //应急预案到位时间

    /**
     * These three values are the keys sent with the request. Each stays -1 when the launching
     * intent lacks that extra, and is then sent as the string "-1".
     */
    int investigationid;
    int homologousActionId;
    int step;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to come before setContentView, because Android refuses a window feature request
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_greatperil_workable);

        investigationid = getIntent().getIntExtra("investigationid",-1);
        homologousActionId = getIntent().getIntExtra("homologousActionId",-1);
        step = getIntent().getIntExtra("step",-1);
        initViews();
    }

    private void initViews() {
        title_back = (ImageView) findViewById(R.id.title_back);
        tv_describe1 = (TextView) findViewById(R.id.tv_describe1);
        tv_date1 = (TextView) findViewById(R.id.tv_date1);

        tv_describe2 = (TextView) findViewById(R.id.tv_describe2);
        tv_date2 = (TextView) findViewById(R.id.tv_date2);

        tv_describe3 = (TextView) findViewById(R.id.tv_describe3);
        tv_date3 = (TextView) findViewById(R.id.tv_date3);

        tv_describe4 = (TextView) findViewById(R.id.tv_describe4);
        tv_date4 = (TextView) findViewById(R.id.tv_date4);

        tv_describe5 = (TextView) findViewById(R.id.tv_describe5);
        tv_date5 = (TextView) findViewById(R.id.tv_date5);

        tv_describe6 = (TextView) findViewById(R.id.tv_describe6);
        tv_date6 = (TextView) findViewById(R.id.tv_date6);

        tv_describe7 = (TextView) findViewById(R.id.tv_describe7);
        tv_date7 = (TextView) findViewById(R.id.tv_date7);

        title_back.setOnClickListener(this);
        // The fetch starts only after every view field is assigned, since the success callback
        // writes straight into them.
        getPerilWorkable();
    }
    /**获取重大隐患治理方案信息*/
    private void getPerilWorkable(){
        Map<String,String> map = new HashMap<>();
        map.put("openkey", UseInfoUitls.getOpenKey());
        map.put("investigationId", String.valueOf(investigationid));
        map.put("homologousActionId",String.valueOf(homologousActionId));
        map.put("step",String.valueOf(step));

        Retrofit retrofit = NetUtils.getINVRetrofit();
        INV_Request reqSiteInspection = retrofit.create(INV_Request.class);
        Call<BaseBean> call =reqSiteInspection.getPerilFlowdeInfo(map);
        // The object is cast to PerilWorkableBean because baseNetWithFaileObject is handed
        // PerilWorkableBean.class as the type to parse into.
        NetUtils.NetSuccessObject success = new NetUtils.NetSuccessObject() {
            @Override
            public void onSuccess(Object object) {
                // delHTMLTag strips markup from the stored text before it goes into a plain
                // TextView.
                tv_describe1.setText(LeachHtmlUtil.delHTMLTag(((PerilWorkableBean)object).getGovernPlan()));
                // Only the first ten characters of each date string are shown, so a 19-character
                // date-time displays its leading ten. Each date needs at least ten characters, or
                // substring throws.
                tv_date1.setText(((PerilWorkableBean)object).getGovernPlanDate().substring(0,10));

                tv_describe2.setText(LeachHtmlUtil.delHTMLTag(((PerilWorkableBean)object).getRectificationTargetDatacriterion()));
                tv_date2.setText(((PerilWorkableBean)object).getRectificationTargetDate().substring(0,10));

                tv_describe3.setText(LeachHtmlUtil.delHTMLTag(((PerilWorkableBean)object).getGovernMeasureDatacriterion()));
                tv_date3.setText(((PerilWorkableBean)object).getGovernMeasureDate().substring(0,10));

                tv_describe4.setText(LeachHtmlUtil.delHTMLTag(((PerilWorkableBean)object).getRectificationMoneyDatacriterion()));
                tv_date4.setText(((PerilWorkableBean)object).getRectificationMoneyDate().substring(0,10));

                tv_describe5.setText(LeachHtmlUtil.delHTMLTag(((PerilWorkableBean)object).getRectificationDutyDatacriterion()));
                tv_date5.setText(((PerilWorkableBean)object).getRectificationDutyDate().substring(0,10));

                tv_describe6.setText(LeachHtmlUtil.delHTMLTag(((PerilWorkableBean)object).getRectificatioTimeLimitDatacriterion()));
                tv_date6.setText(((PerilWorkableBean)object).getRectificatioTimeLimitDate().substring(0,10));

                tv_describe7.setText(LeachHtmlUtil.delHTMLTag(((PerilWorkableBean)object).getCurePlanDatacriterion()));
                tv_date7.setText(((PerilWorkableBean)object).getCurePlanDate().substring(0,10));
            }
        };
        NetUtils.NetFailure failure = new NetUtils.NetFailure() {
            @Override
            public void onFailure() {

            }
        };
        NetUtils.baseNetWithFaileObject(this,call,success,failure, PerilWorkableBean.class);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow registers this listener, so it is the single case handled here.
        switch (v.getId()){
            case R.id.title_back:
                finish();
                break;
        }
    }
}
