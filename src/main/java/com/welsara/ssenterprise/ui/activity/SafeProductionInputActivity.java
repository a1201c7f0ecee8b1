/*
 * Collects safety-production contact details and validates them when the title bar is tapped.
 * initViews binds nine InputInfoView fields and registers a click listener on the DetailsTitle.
 * The listener walks an if-else chain and shows a long Toast for the first rule that fails. The
 * required fields are the safety department head, both mobile numbers, the main head and the
 * safety institution name; fixed phones and emails are checked by RegexUtils only when filled in.
 */
package com.welsara.ssenterprise.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.ui.widget.DetailsTitle;
import com.welsara.ssenterprise.ui.widget.InputInfoView;
import com.welsara.ssenterprise.utils.RegexUtils;

public class SafeProductionInputActivity extends Activity {
    private InputInfoView safeDirector;
    private InputInfoView safePhone;
    private InputInfoView safeMobilePhone;
    private InputInfoView safeEmail;
    private InputInfoView mainDirector;
    private InputInfoView mainPhone;
    private InputInfoView mainMobilePhone;
    private InputInfoView mainEmail;
    private InputInfoView safeInstitution;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_safe_production_input);
        initViews();
    }

    private void initViews() {
        safeDirector = (InputInfoView) findViewById(R.id.safe_depart_director);
        safePhone = (InputInfoView) findViewById(R.id.phone_safe_depart);
        safeMobilePhone = (InputInfoView) findViewById(R.id.mobile_phone_safe_depart);
        safeEmail = (InputInfoView) findViewById(R.id.email_safe_depart);
        mainDirector = (InputInfoView) findViewById(R.id.main_depart_director);
        mainPhone = (InputInfoView) findViewById(R.id.phone_main_depart);
        mainMobilePhone = (InputInfoView) findViewById(R.id.mobile_phone_main_depart);
        mainEmail = (InputInfoView) findViewById(R.id.email_main_depart);
        safeInstitution = (InputInfoView) findViewById(R.id.safe_institution);
        DetailsTitle title = (DetailsTitle) findViewById(R.id.safe_production_input_title);
        // Validation runs on any click on the title view as a whole.
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one message appears per tap, so a form with several problems reports the
                // earliest one in this chain; for example, an empty director name hides a bad
                // email further down.
                if (TextUtils.isEmpty(safeDirector.getContent())) {
                    Toast.makeText(SafeProductionInputActivity.this, "安全部门负责人未输入", Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(safeMobilePhone.getContent())) {
                    Toast.makeText(SafeProductionInputActivity.this, "安全部门负责人移动电话未输入", Toast.LENGTH_LONG).show();
                } else if (!RegexUtils.checkMobilePhone(safeMobilePhone.getContent())) {
                    Toast.makeText(SafeProductionInputActivity.this, "安全部门负责人移动电话输入错误，请重新输入", Toast.LENGTH_LONG).show();
                } else if (!TextUtils.isEmpty(safePhone.getContent()) && !RegexUtils.checkPhone(safePhone.getContent())) {
                    Toast.makeText(SafeProductionInputActivity.this, "安全部门负责人固定电话输入错误，请重新输入", Toast.LENGTH_LONG).show();
                } else if (!TextUtils.isEmpty(safeEmail.getContent()) && !RegexUtils.checkEmail(safeEmail.getContent())) {
                    Toast.makeText(SafeProductionInputActivity.this, "安全部门负责人电子邮箱输入错误，请重新输入", Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(mainDirector.getContent())) {
                    Toast.makeText(SafeProductionInputActivity.this, "主要负责人信息未输入", Toast.LENGTH_LONG).show();
                } else if (!TextUtils.isEmpty(mainPhone.getContent()) && !RegexUtils.checkPhone(mainPhone.getContent())) {
                    Toast.makeText(SafeProductionInputActivity.this, "主要负责人固定电话输入错误，请重新输入", Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(mainMobilePhone.getContent())) {
                    Toast.makeText(SafeProductionInputActivity.this, "主要负责人移动电话未输入", Toast.LENGTH_LONG).show();
                } else if (!RegexUtils.checkMobilePhone(mainMobilePhone.getContent())) {
                    Toast.makeText(SafeProductionInputActivity.this, "主要负责人移动电话输入错误，请重新输入", Toast.LENGTH_LONG).show();
                } else if (!TextUtils.isEmpty(mainEmail.getContent()) && !RegexUtils.checkEmail(mainEmail.getContent())) {
                    Toast.makeText(SafeProductionInputActivity.this, "主要负责人电子邮箱输入错误，请重新输入", Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(safeInstitution.getContent())) {
                    Toast.makeText(SafeProductionInputActivity.this, "安全生产机构名称未输入", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
