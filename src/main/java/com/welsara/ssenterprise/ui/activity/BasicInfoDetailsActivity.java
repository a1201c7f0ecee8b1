/*
 * Shows an enterprise's basic information from an EntInfoBean passed in the launching intent.
 * onCreate sets the layout and calls initViews. initViews reads the "ent_info" extra and binds the
 * thirteen ReviseInfoView rows. Only when the bean is present does it hand it to fillEntInfoDate
 * to write each row. The extra key matches BasicInfoMenuActivity.ENT_INFO, which is how the menu
 * passes its loaded record.
 */
package com.welsara.ssenterprise.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.bean.EntInfoBean;
import com.welsara.ssenterprise.ui.widget.ReviseInfoView;

/**
 * 企业基本信息信息详情
 */
public class BasicInfoDetailsActivity extends Activity {
    // 生产场所
    private ReviseInfoView produce_place;
    // 占地面积
    private ReviseInfoView area;
    // 固定资产
    private ReviseInfoView fixed_assets;
    // 安全投入
    private ReviseInfoView security_costs;
    // 年利润
    private ReviseInfoView annual_profit;
    // 职员数量
    private ReviseInfoView employee_count;
    // 注册单位
    private ReviseInfoView registration_unit;
    // 注册资本
    private ReviseInfoView registered_capital;
    // 营收
    private ReviseInfoView annual_income;
    // 注册地址
    private ReviseInfoView register_address;
    // 电话
    private ReviseInfoView phone;
    // 邮箱
    private ReviseInfoView email;
    // 邮编
    private ReviseInfoView postal_code;
    /**
     * Taken from the intent. It is null when no extra was sent or the sender put null, for example
     * when the menu is tapped before its request has returned.
     */
    private EntInfoBean entInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_basic_info_details);
        initViews();
    }

    private void initViews() {
        // 获取传递数据
        entInfo = (EntInfoBean) getIntent().getSerializableExtra("ent_info");
        produce_place = (ReviseInfoView) findViewById(R.id.produce_place);
        area = (ReviseInfoView) findViewById(R.id.area);
        fixed_assets = (ReviseInfoView) findViewById(R.id.fixed_assets);
        security_costs = (ReviseInfoView) findViewById(R.id.security_costs);
        annual_profit = (ReviseInfoView) findViewById(R.id.annual_profit);
        employee_count = (ReviseInfoView) findViewById(R.id.employee_count);
        registration_unit = (ReviseInfoView) findViewById(R.id.registration_unit);
        registered_capital = (ReviseInfoView) findViewById(R.id.registered_capital);
        annual_income = (ReviseInfoView) findViewById(R.id.annual_income);
        register_address = (ReviseInfoView) findViewById(R.id.register_address);
        phone = (ReviseInfoView) findViewById(R.id.phone);
        email = (ReviseInfoView) findViewById(R.id.email);
        postal_code = (ReviseInfoView) findViewById(R.id.postal_code);
        // Without data the rows keep whatever the layout shows, and the getter calls below are
        // never reached with a null bean.
        if (entInfo != null) {
            fillEntInfoDate(entInfo);
        }

    }

    /**
     * @param entInfo 企业信息
     */
    private void fillEntInfoDate(EntInfoBean entInfo) {
        produce_place.setContent("address", entInfo.getAddress());
        area.setContent("floorspace", String.valueOf(entInfo.getFloorspace()));
        fixed_assets.setContent("fixedasset", String.valueOf(entInfo.getFixedasset()));
        security_costs.setContent("tscharge", String.valueOf(entInfo.getTscharge()));
        annual_profit.setContent("margin", String.valueOf(entInfo.getMargin()));
        employee_count.setContent("employe", String.valueOf(entInfo.getEmploye()));
        registration_unit.setContent("enroldept", entInfo.getEnroldept());
        registered_capital.setContent("initcapital", String.valueOf(entInfo.getInitcapital()));
        annual_income.setContent("income", String.valueOf(entInfo.getIncome()));
        register_address.setContent("zcdz", entInfo.getZcdz());
        phone.setContent("lxdh", entInfo.getLxdh());
        email.setContent("dzyx", entInfo.getDzyx());
        postal_code.setContent("yzbm", entInfo.getYzbm());
    }


}
