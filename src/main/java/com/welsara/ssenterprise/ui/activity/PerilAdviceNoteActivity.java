/*
 * Shows the rectification advice note for one hazard. Three int extras, investigationid,
 * homologousActionId and step, are sent with the open key as a string map. NetUtils decodes the
 * reply as PerilAdviceNoteBean, which fills two read-only fields and two text views. HTML tags are
 * stripped from the requirement and task texts before display. A failed request leaves all fields
 * as laid out.
 */
package com.welsara.ssenterprise.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.INV_Request;
import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.bean.PerilAdviceNoteBean;
import com.welsara.ssenterprise.ui.widget.InputInfoView;
import com.welsara.ssenterprise.utils.LeachHtmlUtil;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;
import com.welsara.ssenterprise.utils.ViewParamsUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 我要整改-建议书
 */
public class PerilAdviceNoteActivity extends Activity implements View.OnClickListener {


    /**
     * The three ids default to -1 when absent and are then sent as the string "-1".
     */
    int investigationid;
    int homologousActionId;
    int step;
    private InputInfoView et_unit,et_deadline;
    private ImageView title_back;
    private TextView tv_require,tv_task;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_greatperil_advicenote);
        investigationid = getIntent().getIntExtra("investigationid",-1);
        homologousActionId = getIntent().getIntExtra("homologousActionId",-1);
        step = getIntent().getIntExtra("step",-1);
        initViews();
    }




    private void initViews(){
        et_unit = (InputInfoView)findViewById(R.id.et_unit);
        et_deadline = (InputInfoView)findViewById(R.id.et_deadline);
        title_back = (ImageView)findViewById(R.id.title_back);
        tv_require = (TextView)findViewById(R.id.tv_require);
        tv_task = (TextView)findViewById(R.id.tv_task);
        title_back.setOnClickListener(this);

        new DigitsKeyListener() {
            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }

            @Override
            protected char[] getAcceptedChars() {
                char[] data = getStringData(R.string.rule_password).toCharArray();
                return data;
            }
        };
        // A null key listener stops keyboard editing, so the unit field displays data only.
        et_unit.getContentET().setKeyListener(null);
        // Shifts each field's important-sign marker 12 units from the left, using the same helper
        // as the other screens.
        ViewParamsUtil.setMargins(et_unit.getImportantSign(),12,0,0,0);
        ViewParamsUtil.setMargins(et_deadline.getImportantSign(),12,0,0,0);
        et_deadline.getContentET().setKeyListener(null);
        getPerilAdviceNote();
    }


    private void getPerilAdviceNote(){
        // The map keys are the request parameter names; only investigationId uses a different
        // spelling from its field.
        Map<String, String> map = new HashMap<>();
        map.put("openkey", UseInfoUitls.getOpenKey()) ;
        map.put("investigationId", String.valueOf(investigationid)) ;
        map.put("homologousActionId", String.valueOf(homologousActionId)) ;
        map.put("step", String.valueOf(step)) ;
        Retrofit retrofit = NetUtils.getINVRetrofit();
        INV_Request reqSiteInspection = retrofit.create(INV_Request.class);
        Call<BaseBean> call = reqSiteInspection.getPerilFlowdeInfo(map);
        NetUtils.NetSuccessObject success = new NetUtils.NetSuccessObject() {
            @Override
            public void onSuccess(Object object) {
                et_unit.setContent(((PerilAdviceNoteBean)object).getRectifyDepart());
                // Keeps the first ten characters of the deadline string, so the string must be at
                // least ten characters long or substring throws.
                et_deadline.setContent(((PerilAdviceNoteBean)object).getRectifyLimit().substring(0,10));
                // delHTMLTag removes markup so the TextViews show plain text.
                tv_require.setText(LeachHtmlUtil.delHTMLTag(((PerilAdviceNoteBean)object).getRectifyAsk()));
                tv_task.setText(LeachHtmlUtil.delHTMLTag(((PerilAdviceNoteBean)object).getRectifyTask()));
            }
        };

        // The failure callback does nothing, so on error the fields keep their layout defaults.
        NetUtils.NetFailure failure = new NetUtils.NetFailure() {
            @Override
            public void onFailure() {

            }
        };

        // The object-returning variant is used because the reply is a single PerilAdviceNoteBean
        // rather than a list.
        NetUtils.baseNetWithFaileObject(this, call, success,failure, PerilAdviceNoteBean.class);
    }



    /**
     * Returns the string resource for the given id through this activity's resources.
     */
    public String getStringData(int r){
        return getResources().getString(r);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back:
                finish();
                break;
        }

    }
}
