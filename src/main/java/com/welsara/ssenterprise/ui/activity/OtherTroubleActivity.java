/*
 * Lists the "other hazards" recorded for one spot check. The check id arrives as the intent extra
 * "checkid". The layout is inflated first, and the list and request are set up only when that
 * extra is present. The request posts a JSON body with the open key and check id. The returned
 * OtherTroblueBean items are appended to troubleList, which the adapter renders as a hazard type
 * row and a shrinkable description.
 */
package com.welsara.ssenterprise.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.google.gson.Gson;
import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.INV_Request;
import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.bean.OtherTroblueBean;
import com.welsara.ssenterprise.bean.ReqRandomInsBean;
import com.welsara.ssenterprise.ui.widget.KeyValueLinearLayout;
import com.welsara.ssenterprise.ui.widget.ShrinkLinearLayout;
import com.welsara.ssenterprise.utils.CommonAdapter;
import com.welsara.ssenterprise.utils.MLogUtils;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;
import com.welsara.ssenterprise.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 现场检查隐患-抽查-其他隐患-列表
 */
public class OtherTroubleActivity extends Activity {

    private ListView troubleLV;
    private List<OtherTroblueBean> troubleList;
    private CommonAdapter<OtherTroblueBean> adapter;
    /**
     * Stays -1 when the extra is missing, which is the sentinel that skips all list setup.
     */
    private int checkid;//传递过来的抽查ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_other_trouble);
        // When checkid is -1, initView never runs, so the screen shows only the inflated layout
        // and sends no request.
        checkid = getIntent().getIntExtra("checkid",-1);
        if(checkid!=-1){
            initView();
        }
    }

    private void initView(){
        troubleLV = (ListView) findViewById(R.id.trouble_list);
        troubleList = new ArrayList<>();
        // Each row shows the item's hazard type in a key-value view and its content in a
        // shrinkable view.
        adapter = new CommonAdapter<OtherTroblueBean>(this,troubleList,R.layout.activity_other_trouble_item) {
            @Override
            public void convert(ViewHolder holder, OtherTroblueBean otherTrouble, int position) {
                KeyValueLinearLayout dangerType = (KeyValueLinearLayout) holder.getView(R.id.danger_type);
                dangerType.setContent(otherTrouble.getTroubletype());
                ShrinkLinearLayout dangerContent = (ShrinkLinearLayout) holder.getView(R.id.danger_descript);
                dangerContent.setContent(otherTrouble.getTroublecontent());
            }
        };
        troubleLV.setAdapter(adapter);
        requestOtherTouble();
    }

    private void requestOtherTouble() {
        MLogUtils.mLog("开始请求其他隐患信息");
        // The request is a JSON object built from ReqRandomInsBean, holding the open key and the
        // check id.
        ReqRandomInsBean reqRandom = new ReqRandomInsBean();
        reqRandom.setOpenkey(UseInfoUitls.getOpenKey());
        reqRandom.setCheckid(checkid);
        Gson gson = new Gson();
        String siteInsp = gson.toJson(reqRandom);
        // The body is declared as UTF-8 JSON so the server reads the Gson output as JSON.
        RequestBody mbody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), siteInsp);
        MLogUtils.mLog("siteInsp ="+siteInsp);
        Retrofit retrofit = NetUtils.getINVRetrofit();
        INV_Request reqSiteInspection = retrofit.create(INV_Request.class);
        Call<BaseBean> call = reqSiteInspection.getOtherToubleList(mbody);
        NetUtils.NetSuccess<OtherTroblueBean> success = new NetUtils.NetSuccess<OtherTroblueBean>() {
            @Override
            public void onSuccess(List<OtherTroblueBean> list) {
                // Results are appended to the list the adapter holds, and notifyDataSetChanged
                // then redraws the rows.
                troubleList.addAll(list);
                adapter.notifyDataSetChanged();
            }
        };
        NetUtils.baseNet(this, call, success, OtherTroblueBean.class);
    }
}
