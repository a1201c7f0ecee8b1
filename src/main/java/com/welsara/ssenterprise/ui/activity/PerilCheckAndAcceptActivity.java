/*
 * Shows the on-site inspection and acceptance step of a hazard process as read-only text. onCreate
 * reads three integer ids from the launching Intent and then calls initViews. initViews binds the
 * views and immediately starts a single request built from those ids. The success callback copies
 * four fields of the returned PerilCheckAndAcceptBean into text views. initViews must run after
 * setContentView because it looks the views up in that layout.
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
import com.welsara.ssenterprise.bean.PerilCheckAndAcceptBean;
import com.welsara.ssenterprise.utils.LeachHtmlUtil;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * Describe: 过程 -> 现场检查及验收
 */

public class PerilCheckAndAcceptActivity extends Activity implements View.OnClickListener {

    /**
     * Despite its name, this view receives the acceptance opinion; tv_sg_aate gets the check date
     * and tv_s_aate the acceptance address.
     */
    TextView tv_sg_adddate;
    TextView tv_sg_aate;
    TextView tv_s_aate;
    TextView tv_describe;
    private ImageView title_back;
    /**
     * These ids come from Intent extras and are -1 when the caller omits one; the value is sent
     * unchanged, so a missing id reaches the server as the string "-1".
     */
    int investigationid;
    int homologousActionId;
    int step;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_greatperil_checkandaccept);
        investigationid =  getIntent().getIntExtra("investigationid",-1);
        homologousActionId =  getIntent().getIntExtra("homologousActionId",-1);
        step =  getIntent().getIntExtra("step",-1);
        initViews();
    }

    private void initViews() {
        title_back = findViewById(R.id.title_back);
        tv_sg_adddate = findViewById(R.id.tv_sg_adddate);
        tv_sg_aate = findViewById(R.id.tv_sg_aate);
        tv_s_aate = findViewById(R.id.tv_s_aate);
        tv_describe = findViewById(R.id.tv_describe);
        title_back.setOnClickListener(this);
        //请求获取数据
        getPerilCheckAndAccept();

    }
    //现场检查及验收
    private void getPerilCheckAndAccept() {
        // The form parameters are the session openkey plus the three ids converted with
        // String.valueOf, so a step of 2 is sent as "2". The Intent key investigationid and the
        // request key investigationId differ in case.
        Map<String, String> map = new HashMap<>();
        map.put("openkey", UseInfoUitls.getOpenKey());                  //openkey
        map.put("investigationId", String.valueOf(investigationid));
        map.put("homologousActionId", String.valueOf(homologousActionId));
        map.put("step", String.valueOf(step));
        //动态URL类型对象
        Retrofit retrofit = NetUtils.getINVRetrofit();
        INV_Request reqSiteInspection = retrofit.create(INV_Request.class);
        Call<BaseBean> call = reqSiteInspection.getPerilFlowdeInfo(map);
        //成功时回调
        NetUtils.NetSuccessObject success = new NetUtils.NetSuccessObject() {
            @Override
            public void onSuccess(Object object) {
                tv_sg_adddate.setText(((PerilCheckAndAcceptBean)object).getAcceptOpinion());
                // Only the first 10 characters of the check date are shown, so the value must have
                // at least 10 characters; a 19-character date-time string shows just its leading
                // 10.
                tv_sg_aate.setText(((PerilCheckAndAcceptBean)object).getAcceptCheckDate().substring(0,10));
                tv_s_aate.setText(((PerilCheckAndAcceptBean)object).getAcceptAddress());
                // HTML tags are removed from the acceptance criteria text before it is displayed.
                tv_describe.setText(LeachHtmlUtil.delHTMLTag(((PerilCheckAndAcceptBean)object).getAcceptDatacriterion()));
            }
        };
        //失败时回调
        NetUtils.NetFailure failure =new NetUtils.NetFailure() {
            // On failure nothing is done, so the views keep whatever the layout defined.
            @Override
            public void onFailure() {
            }
        };
        //请求基本网络请求(相同的使用直接使用)
        NetUtils.baseNetWithFaileObject(this, call, success, failure,PerilCheckAndAcceptBean.class);
    }

    @Override
    public void onClick(View v) {
        // Only the title back arrow is handled; it finishes this screen and returns to the caller.
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }
}
