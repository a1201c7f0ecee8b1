/*
 * Collects enterprise basic information and checks it when the title's right button is tapped. The
 * email field is validated first with RegexUtils.checkEmail, and the postal code is checked only
 * if the email passes. The first failure shows a long toast.
 */
package com.welsara.ssenterprise.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.ui.widget.DetailsTitle;
import com.welsara.ssenterprise.ui.widget.InputInfoView;
import com.welsara.ssenterprise.utils.RegexUtils;

/**
 * 企业基本信息录入
 */
public class BasicInfoInputActivity extends Activity {
    // 企业场所
    private InputInfoView businessPlaceInfo;

    private InputInfoView emailInfo;

    private InputInfoView postalInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_basic_info_input);
        initViews();
    }

    private void initViews() {
        // The title is only needed to attach the right-button listener, so it stays a local
        // variable.
        DetailsTitle title = (DetailsTitle) findViewById(R.id.basic_info_title);

        businessPlaceInfo = (InputInfoView) findViewById(R.id.business_place);
        emailInfo = (InputInfoView) findViewById(R.id.email_info);
        postalInfo = (InputInfoView) findViewById(R.id.postalcode_info);
        // When both checks pass, this listener does nothing further; no data leaves this screen.
        title.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!RegexUtils.checkEmail(emailInfo.getContent())) {
                    Toast.makeText(BasicInfoInputActivity.this, "email输入错误，请重新输入", Toast.LENGTH_LONG).show();
                } else if (!RegexUtils.checkPostalcode(postalInfo.getContent())) {
                    Toast.makeText(BasicInfoInputActivity.this, "postal输入错误，请重新输入", Toast.LENGTH_LONG).show();
                }

            }
        });
    }
}
