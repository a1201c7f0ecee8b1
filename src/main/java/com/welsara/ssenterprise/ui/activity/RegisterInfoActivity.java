/*
 * Displays an enterprise's registration details from an EntInfoBean passed in the launching intent
 * under "ent_info", plus an industry value read from local storage. initViews looks up the text
 * views and fills them only when the extra is present; without it, every field keeps its layout
 * text.
 */
package com.welsara.ssenterprise.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.bean.EntInfoBean;
import com.welsara.ssenterprise.utils.LocalDbApi;
import com.welsara.ssenterprise.utils.MDateUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;

public class RegisterInfoActivity extends Activity {

    private TextView entName;
    private TextView foundingTime;
    private TextView legalRepresentative;
    private TextView numType;
    private TextView certificateCode;
    private TextView economyType;
    private TextView entScale;
    private TextView businessScope;
    private TextView industry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register_info);
        initViews();
    }

    private void initViews() {
        EntInfoBean entInfo = (EntInfoBean) getIntent().getSerializableExtra("ent_info");
        entName = ((TextView) findViewById(R.id.ent_name_tv));
        foundingTime = ((TextView) findViewById(R.id.founding_time_tv));
        legalRepresentative = ((TextView) findViewById(R.id.legal_representative_tv));
        numType = ((TextView) findViewById(R.id.ent_num_type_tv));
        certificateCode = ((TextView) findViewById(R.id.certificate_code_tv));
        economyType = ((TextView) findViewById(R.id.economy_type_tv));
        entScale = ((TextView) findViewById(R.id.ent_scale_tv));
        businessScope = ((TextView) findViewById(R.id.business_scope_tv));
        industry = ((TextView) findViewById(R.id.industry_tv));
        if (entInfo != null) {
            fillEntInfoDate(entInfo);
        }
    }

    private void fillEntInfoDate(EntInfoBean entInfo) {
        UseInfoUitls.setContent(entName, entInfo.getEntname());
        // A creation timestamp of 0 is treated as unset and leaves the founding-time view
        // untouched; any other value is formatted by MDateUtils.stampToDate.
        if (entInfo.getCreatedate() != 0) {
            UseInfoUitls.setContent(foundingTime, MDateUtils.stampToDate(entInfo.getCreatedate()));
        }
        UseInfoUitls.setContent(legalRepresentative, entInfo.getPrincipal());
        String numTypeStr = "";
        // Code types 1 to 3 map to business registration number, organisation code and social
        // credit code; any other value shows an empty label.
        switch (entInfo.getEntcodetype()) {
            case 1:
                numTypeStr = "工商注册号";
                break;
            case 2:
                numTypeStr = "组织机构代码";
                break;
            case 3:
                numTypeStr = "社会信用代码";
                break;
        }
        UseInfoUitls.setContent(numType, numTypeStr);
        UseInfoUitls.setContent(certificateCode, entInfo.getEncode());
        UseInfoUitls.setContent(economyType, entInfo.getEconomytypename());
        String entScaleStr = "";
        // Scale values 1 to 4 map to micro, small, medium and large; any other value gives an
        // empty string.
        switch (entInfo.getDimensions()) {
            case 1:
                entScaleStr = "微型";
                break;
            case 2:
                entScaleStr = "小型";
                break;
            case 3:
                entScaleStr = "中型";
                break;
            case 4:
                entScaleStr = "大型";
                break;
        }
        UseInfoUitls.setContent(entScale, entScaleStr);
        UseInfoUitls.setContent(businessScope, entInfo.getOperation());
        // Industry is not read from entInfo but from local storage under "industryValue",
        // defaulting to an empty string.
        UseInfoUitls.setContent(industry, LocalDbApi.getString("industryValue",""));
    }
}
