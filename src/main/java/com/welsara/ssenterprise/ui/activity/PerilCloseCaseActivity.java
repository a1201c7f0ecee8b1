/*
 * Shows the close-case decision of a hazard process as read-only text. onCreate reads three ids
 * from the Intent, and initViews binds four text views and starts one request. The request uses
 * the same getPerilFlowdeInfo method and the same four parameters as the inspection screen. The
 * success callback fills the views from a PerilCloseCaseBean.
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
import com.welsara.ssenterprise.bean.PerilCloseCaseBean;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;

public class PerilCloseCaseActivity extends Activity implements View.OnClickListener {
    /**
     * Despite its name, this view receives the check person; tv_sg_aate gets getFactbankroll,
     * tv_s_aate the rectification finish date and tv_describe getDelcasereason.
     */
    TextView tv_sg_adddate;
    TextView tv_sg_aate;
    TextView tv_s_aate;
    TextView tv_describe;
    private ImageView title_back;
    int investigationid;
    int homologousActionId;
    int step;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_greatperil_closecase);
        // Each missing extra defaults to -1 and is then sent as "-1" in the request.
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
        getPerilCloseCaseInfo();
    }
    //结案决定
    private void getPerilCloseCaseInfo() {
        // The parameters are the openkey plus the three ids as decimal strings. The Intent key is
        // spelled investigationid, while the request key is investigationId.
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
                tv_sg_adddate.setText(((PerilCloseCaseBean)object).getCheckPerson());
                tv_sg_aate.setText(((PerilCloseCaseBean)object).getFactbankroll());
                // The finish date and the reason are shown exactly as returned, with no
                // 10-character truncation and no HTML tag removal, unlike the acceptance screen.
                tv_s_aate.setText(((PerilCloseCaseBean)object).getRectificationFinishDate());
                tv_describe.setText(((PerilCloseCaseBean)object).getDelcasereason());
            }
        };
        //失败时回调
        NetUtils.NetFailure failure =new NetUtils.NetFailure() {
            // On failure nothing is done, so the views keep their layout defaults.
            @Override
            public void onFailure() {
            }
        };
        //请求基本网络请求(相同的使用直接使用)
        NetUtils.baseNetWithFaileObject(this, call, success, failure,PerilCloseCaseBean.class);
    }

    @Override
    public void onClick(View v) {
        // Only the title back arrow is handled, and it finishes the activity.
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }
}
