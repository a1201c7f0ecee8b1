/*
 * Displays the supervising-authority details of one enterprise passed in the launching Intent
 * under "ent_info". initViews binds the five TextViews first and only then calls fillEntInfoDate.
 * That method builds the location, maps the level code to a grade label and picks the
 * second-department text, writing each value through UseInfoUitls.setContent. Without the extra,
 * the views keep their layout defaults.
 */
package com.welsara.ssenterprise.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.bean.EntInfoBean;
import com.welsara.ssenterprise.utils.UseInfoUitls;

/***
 * 上级监管信息
 * 
 */
public class SuperviseInfoActivity extends Activity {
    //所在地区 负责部门 企业等级 监管类型 二级部门

    private TextView entLoaction;
    private TextView chargeDepart;
    private TextView entLevel;
    private TextView supervisionType;
    private TextView secondDeaprt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_supervise_info);
        initViews();
    }

    private void initViews() {
        // The extra is optional; when it is absent nothing is filled.
        EntInfoBean entInfo = (EntInfoBean) getIntent().getSerializableExtra("ent_info");
        entLoaction = (TextView) findViewById(R.id.ent_location_tv);
        chargeDepart = (TextView) findViewById(R.id.charge_depart_tv);
        entLevel = (TextView) findViewById(R.id.ent_level_tv);
        supervisionType = (TextView) findViewById(R.id.supervision_type_tv);
        secondDeaprt = (TextView) findViewById(R.id.second_deaprt_tv);
        if (entInfo != null) {
            fillEntInfoDate(entInfo);
        }
    }

    private void fillEntInfoDate(EntInfoBean entInfo) {
        // Location parts are joined with no separator, and each level is added only when every
        // level above it is non-empty. For example, province "P", an empty city and town "T" give
        // just "P".
        String location = "";
        String departStr = entInfo.getDeptname();
        if (!TextUtils.isEmpty(entInfo.getEntprovinceidname())) {
            location += entInfo.getEntprovinceidname();
            if (!TextUtils.isEmpty(entInfo.getEntcityidname())) {
                location += entInfo.getEntcityidname();
                if (!TextUtils.isEmpty(entInfo.getEnttownidentlevelname())) {
                    location += entInfo.getEnttownidentlevelname();
                    if (!TextUtils.isEmpty(entInfo.getEntstreetidname())) {
                        location += entInfo.getEntstreetidname();
                    }
                }
            }
        }
        UseInfoUitls.setContent(entLoaction, location);
        UseInfoUitls.setContent(chargeDepart, departStr);
        // String.valueOf turns a null level into the text "null", which falls to default and
        // leaves the level view untouched; "1" to "4" map to grades A to D.
        switch (String.valueOf(entInfo.getEntlevelname())) {
            case "1":
                UseInfoUitls.setContent(entLevel, "A级");
                break;
            case "2":
                UseInfoUitls.setContent(entLevel, "B级");
                break;
            case "3":
                UseInfoUitls.setContent(entLevel, "C级");
                break;
            case "4":
                UseInfoUitls.setContent(entLevel, "D级");
                break;
            default:
                break;
        }
        UseInfoUitls.setContent(supervisionType, entInfo.getMandeptname());
        // A second-department value of "0" means there is none, so a fixed none label is shown
        // instead of the raw value.
        if (entInfo.getSeconddepartidname().equals("0")) {
            UseInfoUitls.setContent(secondDeaprt, "无二级部门");
        } else {
            UseInfoUitls.setContent(secondDeaprt, entInfo.getSeconddepartidname());
        }
    }
}
