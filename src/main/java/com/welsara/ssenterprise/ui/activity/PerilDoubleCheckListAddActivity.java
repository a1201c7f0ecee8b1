/*
 * Collects a new recheck entry, made up of an opinion, a date and conditions, and posts it to the
 * server. initViews sets up the date field and listens for the back arrow and the add button.
 * Pressing add first checks that all three inputs are filled, and only then does
 * savePerilDoubleCheckList build and send the request. The result is reported with a toast, and
 * the screen stays open either way.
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
 * Describe: 过程 -> 添加复检
 */
public class PerilDoubleCheckListAddActivity extends FragmentActivity implements View.OnClickListener{

    /**
     * Despite its name, this EditText holds the recheck opinion, sent as recheckOpinions;
     * et_describe holds the conditions, sent as recheckCondition.
     */
    EditText et_sg_adddate;
    ReviseInfoView et_date;
    EditText et_describe;
    Button tv_add;
    /**
     * Only the investigation id is read from the Intent; it is -1 if absent and is then sent as
     * "-1".
     */
    int investigationid;
    private ImageView title_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_greatperil_doublechecklist_add);
        investigationid =  getIntent().getIntExtra("investigationid",-1);
        initViews();
    }

    private void initViews() {
        title_back = findViewById(R.id.title_back);
        et_sg_adddate = findViewById(R.id.et_sg_adddate);
        et_date = findViewById(R.id.et_date);
        // The importance marker gets the same 12, 0, 0, 0 margins as on the declaration screen.
        // setTimeDialog is then called on the field, whose chosen value is later read with
        // getContent().
        ViewParamsUtil.setMargins(et_date.getImportantSign(), 12, 0, 0, 0);
        et_date.setTimeDialog();
        et_describe = findViewById(R.id.et_describe);
        tv_add = findViewById(R.id.tv_add);
        title_back.setOnClickListener(this);
        tv_add.setOnClickListener(this);
    }

    //保存复检
    private void savePerilDoubleCheckList() {
        // Editable text is turned into a String with String.valueOf. The chosen date is passed
        // through MDateUtils.dateToFromat before it is sent as rechecksug.
        Map<String, String> map = new HashMap<>();
        map.put("openkey", UseInfoUitls.getOpenKey());                              //openkey
        map.put("investigationId", String.valueOf(investigationid));
        map.put("recheckCondition", String.valueOf(et_describe.getText()));       //复检条件
        map.put("rechecksug", String.valueOf(MDateUtils.dateToFromat(et_date.getContent())));       //复检时间
        map.put("recheckOpinions", String.valueOf(et_sg_adddate.getText()));       //复检意见
        //动态URL类型对象
        Retrofit retrofit = NetUtils.getINVRetrofit();
        INV_Request inv = retrofit.create(INV_Request.class);
        Call<BaseBean> call = inv.saveDoubleCheckListInfo(map);
        //成功时回调
        NetUtils.NetSuccess2 success = new NetUtils.NetSuccess2() {
            @Override
            public void onSuccess(BaseBean baseInfo) {
                // The status is compared as the string "200". Any other status shows the server's
                // message instead, and the activity is not closed after a successful save.
                if (baseInfo.getStatus().equals("200")) {
                    Toast.makeText(PerilDoubleCheckListAddActivity.this,"保存成功",Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(PerilDoubleCheckListAddActivity.this,baseInfo.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
        };

        // This NetUtils variant hands the raw BaseBean to a NetSuccess2 callback rather than a
        // parsed data object, and no failure callback is given.
        NetUtils.baseNetNoData400(this, call, success);
    }
    public String getStringData(int textId) {
        return getResources().getString(textId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.tv_add:
                String date = et_date.getContent();
                // The date counts as missing when it is empty or still equals the placeholder
                // "请选择". The opinion and the conditions must also be non-empty, and only when all
                // three pass is the save request sent.
                if (TextUtils.isEmpty(date) || date.equals("请选择")
                        || TextUtils.isEmpty(et_sg_adddate.getText())
                        || TextUtils.isEmpty(et_describe.getText())) {
                    Toast.makeText(this,"请先完善信息",Toast.LENGTH_SHORT).show();
                } else {
                    savePerilDoubleCheckList();
                }
                break;
        }
    }
}
