/*
 * Displays the declaration record of a major hazard as read-only form fields plus an image list.
 * onCreate takes three ids from the Intent. initViews binds the thirteen data views and the image
 * layout, locks the embedded editors, sets marker margins and then requests the record. The
 * success callback fills every view from a PerilDeclarationBean, reading several values through
 * nested info objects and their getVal(). Images are shown only when the bean carries an image
 * path list.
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
import com.welsara.ssenterprise.bean.PerilDeclarationBean;
import com.welsara.ssenterprise.ui.widget.ImageDisplayLinearLayout;
import com.welsara.ssenterprise.ui.widget.InputInfoView;
import com.welsara.ssenterprise.utils.LeachHtmlUtil;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;
import com.welsara.ssenterprise.utils.ViewParamsUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;

public class PerilDeclarationActivity extends Activity implements View.OnClickListener {

    /**
     * InputInfoView fields are filled through setContent and TextView fields through setText. Both
     * kinds are written only by the success callback, so they show layout defaults until a
     * response arrives.
     */
    private InputInfoView et_name;          //隐患所在场所名称
    private InputInfoView et_type;          //隐患所在场所类型
    private InputInfoView et_trade;         //所属行业
    private InputInfoView et_class;         //整改类型
    private InputInfoView et_date;          //申报日期
    private InputInfoView et_location;      //隐患所在场所地址
    private TextView tv_hiddenDescription;  //隐患描述
    private TextView tv_indicationsScheme;  //整改方及指定方案
    private TextView tv_casualty;           //死伤人数
    private TextView tv_economicLoss;       //经济损失（万元）
    private TextView tv_amountOfTimeRange;  //投入整改资金（万元）/整改期限
    private InputInfoView et_peril_level;   //隐患级别
    private InputInfoView et_evaluation_department;  //隐患评估部门
    private ImageView title_back;
    private ImageDisplayLinearLayout imgScaleList;
    /**
     * These are Intent extras that default to -1 when absent; they are sent unchanged, so -1
     * becomes "-1".
     */
    int investigationid;
    int homologousActionId;
    int step;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_greatperil_declaration);
        investigationid =  getIntent().getIntExtra("investigationid",-1);
        homologousActionId =  getIntent().getIntExtra("homologousActionId",-1);
        step =  getIntent().getIntExtra("step",-1);
        initViews();
    }

    private void initViews() {
        et_name = findViewById(R.id.et_name);
        et_type = findViewById(R.id.et_type);
        et_trade = findViewById(R.id.et_trade);
        et_class = findViewById(R.id.et_class);
        et_date = findViewById(R.id.et_date);
        et_location = findViewById(R.id.et_location);
        tv_hiddenDescription = findViewById(R.id.tv_hiddenDescription);
        tv_indicationsScheme = findViewById(R.id.tv_indicationsScheme);
        tv_casualty = findViewById(R.id.tv_casualty);
        tv_economicLoss = findViewById(R.id.tv_economicLoss);
        tv_amountOfTimeRange = findViewById(R.id.tv_amountOfTimeRange);
        et_peril_level = findViewById(R.id.et_peril_level);
        et_evaluation_department = findViewById(R.id.et_evaluation_department);
        title_back = findViewById(R.id.title_back);
        // The image list view has the id img_ll1 and receives the bean's image paths in the
        // success callback.
        imgScaleList = findViewById(R.id.img_ll1);
        title_back.setOnClickListener(this);

        new DigitsKeyListener() {
            @Override
            public int getInputType() {
                //不可见输入
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }

            @Override
            protected char[] getAcceptedChars() {
                char[] data = getStringData(R.string.rule_password).toCharArray();
                return data;
            }
        };
        // A null key listener stops keyboard input into each embedded EditText, so these fields
        // only display server values.
        et_name.getContentET().setKeyListener(null);           //杜绝EditText获取焦点
        et_type.getContentET().setKeyListener(null);           //杜绝EditText获取焦点
        et_trade.getContentET().setKeyListener(null);          //杜绝EditText获取焦点
        et_class.getContentET().setKeyListener(null);          //杜绝EditText获取焦点
        et_date.getContentET().setKeyListener(null);           //杜绝EditText获取焦点
        et_location.getContentET().setKeyListener(null);       //杜绝EditText获取焦点
        et_peril_level.getContentET().setKeyListener(null);    //杜绝EditText获取焦点
        et_evaluation_department.getContentET().setKeyListener(null);//杜绝EditText获取焦点
        // All eight InputInfoView importance markers get the same margin arguments 12, 0, 0, 0.
        ViewParamsUtil.setMargins(et_name.getImportantSign(), 12, 0, 0, 0);
        ViewParamsUtil.setMargins(et_type.getImportantSign(), 12, 0, 0, 0);
        ViewParamsUtil.setMargins(et_trade.getImportantSign(), 12, 0, 0, 0);
        ViewParamsUtil.setMargins(et_class.getImportantSign(), 12, 0, 0, 0);
        ViewParamsUtil.setMargins(et_date.getImportantSign(), 12, 0, 0, 0);
        ViewParamsUtil.setMargins(et_location.getImportantSign(), 12, 0, 0, 0);
        ViewParamsUtil.setMargins(et_peril_level.getImportantSign(), 12, 0, 0, 0);
        ViewParamsUtil.setMargins(et_evaluation_department.getImportantSign(), 12, 0, 0, 0);
        //请求获取数据
        getPerilDeclaration();
    }

    //重大隐患申报
    private void getPerilDeclaration() {
        // The parameters are the openkey plus the three ids as decimal strings, sent through the
        // same getPerilFlowdeInfo method the other process screens use.
        Map<String, String> map = new HashMap<>();
        map.put("openkey", UseInfoUitls.getOpenKey());                          //openkey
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
                et_name.setContent(((PerilDeclarationBean)object).getInvesPosition());
                // Type, trade, rectification class, level, casualty, loss and the amount/time
                // range are nested info objects whose display text comes from getVal(). Each of
                // them must be present in the response for this callback to finish filling the
                // views.
                et_type.setContent(((PerilDeclarationBean)object).getTrotypeinfo().getVal());
                et_trade.setContent(((PerilDeclarationBean)object).getIndustryIdinfo().getVal());
                et_class.setContent(((PerilDeclarationBean)object).getRectificationTypeinfo().getVal());
                // Only the first 10 characters of the find date are kept, so the value needs at
                // least 10 characters; a 19-character date-time string shows just its first 10.
                et_date.setContent(((PerilDeclarationBean)object).getFindDate().substring(0,10));
                et_location.setContent(((PerilDeclarationBean)object).getTroAddress());
                // HTML tags are removed from both the hazard description and the rectification
                // scheme before display.
                tv_hiddenDescription.setText(LeachHtmlUtil.delHTMLTag(((PerilDeclarationBean)object).getDataCriterion()));
                tv_indicationsScheme.setText(LeachHtmlUtil.delHTMLTag(((PerilDeclarationBean)object).getReportSummaries()));
                tv_casualty.setText(((PerilDeclarationBean)object).getDeath_casualtiesinfo().getVal());
                tv_economicLoss.setText(((PerilDeclarationBean)object).getEconomic_lossinfo().getVal());
                tv_amountOfTimeRange.setText(((PerilDeclarationBean)object).getTime_money_scopeinfo().getVal());
                et_peril_level.setContent(((PerilDeclarationBean)object).getInvestigationLevelinfo().getVal());
                et_evaluation_department.setContent(((PerilDeclarationBean)object).getDepartname());
                // The image list is passed only when present, so a record without images leaves
                // the image layout untouched.
                if (((PerilDeclarationBean)object).getImagePath() != null) {
                    imgScaleList.setImgList(((PerilDeclarationBean)object).getImagePath());
                }
            }
        };
        //失败时回调
        NetUtils.NetFailure failure =new NetUtils.NetFailure() {
            // On failure nothing is done, and the fields stay empty or at their layout defaults.
            @Override
            public void onFailure() {
            }
        };
        //请求基本网络请求(相同的使用直接使用)
        NetUtils.baseNetWithFaileObject(this, call, success, failure,PerilDeclarationBean.class);
    }
    public String getStringData(int textId) {
        return getResources().getString(textId);
    }

    @Override
    public void onClick(View v) {
        // Only the title back arrow is handled, and it finishes the screen.
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }
}
