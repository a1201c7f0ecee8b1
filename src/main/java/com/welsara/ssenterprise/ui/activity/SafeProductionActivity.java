/*
 * Displays an enterprise's safety-production contacts and staffing counts for viewing. onCreate
 * hides the window title, inflates the layout and calls initViews. initViews looks up fourteen
 * ReviseInfoView rows and, when the launching intent carries an EntInfoBean under "ent_info",
 * fills them through fillEntInfoDate. Without that extra the rows keep whatever the layout gives
 * them.
 */
package com.welsara.ssenterprise.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.bean.EntInfoBean;
import com.welsara.ssenterprise.ui.widget.ReviseInfoView;

public class SafeProductionActivity extends Activity {

    private ReviseInfoView safe_principal;//安全生产负责人
    private ReviseInfoView safe_phone;//安全负责人固定电话
    private ReviseInfoView safe_mobile_phone;//安全负责人移动电话
    private ReviseInfoView safe_email;//安全负责人电子邮箱
    private ReviseInfoView main_principal;//主要负责人
    private ReviseInfoView main_phone;//负责人固定电话
    private ReviseInfoView main_mobile_phone;//负责人移动电话
    private ReviseInfoView main_email;//负责人电子邮箱
    private ReviseInfoView safe_company_name;//安全生产机构名称
    private ReviseInfoView safe_employee_count;//安全生产从业人数
    private ReviseInfoView special_operations_count;//特种作业人员数量
    private ReviseInfoView safety_engineer_count;//注册安全工程师数量
    private ReviseInfoView production_m_count;//安全生产管理人员数量
    private ReviseInfoView emergency_m_count;//应急管理人员数量
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_safe_production);
        initViews();
    }

    private void initViews() {
        // The bean arrives as a Serializable extra; a missing extra gives null, which the check
        // below uses to skip filling.
        EntInfoBean entInfo = (EntInfoBean) getIntent().getSerializableExtra("ent_info");


        safe_principal = (ReviseInfoView) findViewById(R.id.safe_principal);
        safe_phone = (ReviseInfoView) findViewById(R.id.safe_phone);
        safe_mobile_phone = (ReviseInfoView) findViewById(R.id.safe_mobile_phone);
        safe_email = (ReviseInfoView) findViewById(R.id.safe_email);
        main_principal = (ReviseInfoView) findViewById(R.id.main_principal);
        main_phone = (ReviseInfoView) findViewById(R.id.main_phone);
        main_mobile_phone = (ReviseInfoView) findViewById(R.id.main_mobile_phone);
        main_email = (ReviseInfoView) findViewById(R.id.main_email);
        safe_company_name = (ReviseInfoView) findViewById(R.id.safe_company_name);
        safe_employee_count = (ReviseInfoView) findViewById(R.id.safe_employee_count);
        special_operations_count = (ReviseInfoView) findViewById(R.id.special_operations_count);
        safety_engineer_count = (ReviseInfoView) findViewById(R.id.safety_engineer_count);
        production_m_count = (ReviseInfoView) findViewById(R.id.production_m_count);
        emergency_m_count = (ReviseInfoView) findViewById(R.id.emergency_m_count);

        if (entInfo != null) {
            fillEntInfoDate(entInfo);
        }
    }

    /**
     * 填入数据
     * @param entInfo
     */
    private void fillEntInfoDate(EntInfoBean entInfo) {
        // Each row receives a key string alongside the bean's value, one pair per row, so a key
        // and its getter must be changed together when a field is added or renamed.
        safe_principal.setContent("prname", entInfo.getPrname());
        safe_phone.setContent("aqfzrgddhhm", entInfo.getAqfzrgddhhm());
        safe_mobile_phone.setContent("prtel", entInfo.getPrtel());
        safe_email.setContent("aqfzrdzyx", entInfo.getAqfzrdzyx());
        main_principal.setContent("zyfzr", entInfo.getZyfzr());
        main_phone.setContent("zyfzrgddhhm", entInfo.getZyfzrgddhhm());
        main_mobile_phone.setContent("zyfzryddhhm", entInfo.getZyfzryddhhm());
        main_email.setContent("main_person_email", entInfo.getMain_person_email());
        safe_company_name.setContent("rejiggercircs", entInfo.getRejiggercircs());
        // This count and the three below go through String.valueOf, so a numeric value such as 12
        // is shown as "12".
        safe_employee_count.setContent("cyrysl", String.valueOf(entInfo.getCyrysl()));
        special_operations_count.setContent("tzzyrysl", String.valueOf(entInfo.getTzzyrysl()));
        safety_engineer_count.setContent("cse_number", String.valueOf(entInfo.getCse_number()));
        production_m_count.setContent("safety_number", String.valueOf(entInfo.getSafety_number()));
        emergency_m_count.setContent("emergency_number", String.valueOf(entInfo.getEmergency_number()));
    }
}
