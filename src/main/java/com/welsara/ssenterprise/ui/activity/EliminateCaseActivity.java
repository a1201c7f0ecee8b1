/*
 * Test screen that sends a case-closing request for one hazard record when its button is pressed.
 * The hazard id comes from the launching Intent, and without it the button does nothing. The
 * request is a JSON body serialized by Gson from ReqEliminateBean and posted through the INV
 * Retrofit service.
 */
package com.welsara.ssenterprise.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.google.gson.Gson;
import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.INV_Request;
import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.bean.ReqEliminateBean;
import com.welsara.ssenterprise.utils.MLogUtils;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 销案-测试网络请求
 */
public class EliminateCaseActivity extends Activity {

    /**
     * -1 means no id was supplied; it is also the default passed to getIntExtra.
     */
    private int dangerId = -1; // 销案隐患ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_eliminate_case);
        initView();
    }

    private void initView() {
        dangerId = getIntent().getIntExtra("danger_id", -1);
        findViewById(R.id.request_net).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Guards the missing-id case, so a screen opened without danger_id sends
                        // nothing.
                        if (dangerId != -1) { // 有隐患id才发起请求
                            requestEliminateCase(dangerId);
                        }
                    }
                });
    }

    private void requestEliminateCase(int id) {
        MLogUtils.mLog("请求销案");
        ReqEliminateBean eliminateBean = new ReqEliminateBean();
        eliminateBean.setOpenkey(UseInfoUitls.getOpenKey()); // 获取自己的openkey
        eliminateBean.setInvestigationid(id);
        // Reason and filler are fixed literal texts, not user input.
        eliminateBean.setDelcasereason("销案理由");
        eliminateBean.setFiller("填写人");

        // The fill date is today's date only, formatted as year-month-day with no time part.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();// 当前时间
        String dateStr = sdf.format(date);

        eliminateBean.setFilldatetime(dateStr);

        Gson gson = new Gson();
        String siteInsp = gson.toJson(eliminateBean);
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), siteInsp);
        Retrofit retrofit = NetUtils.getINVRetrofit();
        INV_Request reqEliminateCase = retrofit.create(INV_Request.class);
        Call<BaseBean> call = reqEliminateCase.getEliminateCase(body);

        // No success callback is passed; this screen takes no action of its own on the reply.
        NetUtils.baseNetNoData(this, call, null);
    }

}
