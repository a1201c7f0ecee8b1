/*
 * Uploads a rules document and then registers it. The file's folder and name arrive as intent
 * extras; the user types a rule name and picks an effective date. Tapping upload validates those
 * inputs into an UploadRuleBean, uploads the file, and only in that upload's success callback
 * posts the rule record carrying the returned file id. A "200" response sets result code 1 and
 * finishes the screen. Layout and title come from setResContent and setTitle, and initView wires
 * the views found in the content view it is given.
 */
package com.welsara.ssenterprise.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.BASE_Request;
import com.welsara.ssenterprise.bean.BaseBean2;
import com.welsara.ssenterprise.bean.UploadRuleBean;
import com.welsara.ssenterprise.utils.FileUtils;
import com.welsara.ssenterprise.utils.LocalDbApi;
import com.welsara.ssenterprise.utils.MDateUtils;
import com.welsara.ssenterprise.utils.MLogUtils;
import com.welsara.ssenterprise.utils.NetUtils;
import com.wheel.dateviewlib.OnDateSetListener;
import com.wheel.dateviewlib.TimePickerDialog;
import com.wheel.dateviewlib.Type;

import java.io.File;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 上传规章制度
 *
 */
public class UploadActivity extends BaseActivity {
    TextView tv_choice_date;
    TextView tv_file_name;
    ImageView iv_type;
    ImageButton ib_up;
    private TextView typeNameTV;
    /**
     * The checklist-type label passed in by the caller; it is shown in type_name_tv and is not
     * sent.
     */
    private String typeName;// 检查表类型名称
    /**
     * The rule type received from the intent; checkData copies it into the record.
     */
    private String mappingtype;
    /**
     * Holds the bean validated at tap time until the upload callback fills in its file id.
     */
    private UploadRuleBean uploadRuleInfo;
    private EditText sys_name_et;

    @SuppressLint("NewApi")
    @Override
    public void initView(View contentview) {

        Intent intent = getIntent();
        // "name" and "position" are read without null checks on the extras; the two are joined as
        // position + "/" + name to locate the file.
        final String name = intent.getExtras().getString("name");
        final String position = intent.getExtras().getString("position");
        mappingtype = intent.getStringExtra("mappingtype"); //接收规章制度类型mappingtype
        typeName=intent.getStringExtra("typeName"); //检查表类型名称
        // Unlike the other views, this label is looked up on the activity rather than on the
        // content view.
        typeNameTV = (TextView) findViewById(R.id.type_name_tv);
        typeNameTV.setText(typeName);

        tv_choice_date = (TextView) contentview.findViewById(R.id.tv_choice_date);
        tv_file_name = (TextView) contentview.findViewById(R.id.tv_file_name);
        sys_name_et=(EditText) contentview.findViewById(R.id.sys_name_et);
        iv_type = (ImageView) contentview.findViewById(R.id.iv_type);
        ib_up = (ImageButton) contentview.findViewById(R.id.ib_up);
        ib_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //check data
                uploadRuleInfo = checkData(0, mappingtype);
                if (uploadRuleInfo != null) {
                    File file = new File(position + "/" + name);
                    //getNetFileId
                    FileUtils.uploadFile(UploadActivity.this, file, 1, new FileUtils.UploadSuccess() {
                        @Override
                        public void onUploadSuccess(int fileId) {
                            //上传表
                            uploadRuleInfo.setFileId(fileId);
                            uploadRule(uploadRuleInfo);
                        }
                    });
                }
            }
        });

        tv_choice_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog mDialogYearMonthDay = new TimePickerDialog.Builder()
                        .setType(Type.YEAR_MONTH_DAY)
                        .setThemeColor(Color.parseColor("#56BFCB"))
                        .setTitleStringId("当前时间")
                        .setCurrentMillseconds(System.currentTimeMillis())
                        .setCallBack(new OnDateSetListener() {
                            @Override
                            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                // This text is parsed again in checkData after " 00:00:00" is
                                // appended, so stampToDate's output must be a date that
                                // strToTimeWithHours can read.
                                tv_choice_date.setText(MDateUtils.stampToDate(millseconds));
                            }
                        }).build();
                mDialogYearMonthDay.show(getSupportFragmentManager(), "year_month_day");
            }
        });
        // The icon checks are independent and case-sensitive, so a name matching none keeps the
        // layout's default icon. For example, "plan.PDF" and "plan.docx" both keep the default.
        if (name != null && position != null) {
            tv_file_name.setText(name);
            if (name.endsWith(".txt")) {
                iv_type.setImageResource(R.drawable.system_icon_txt);
            }
            if (name.endsWith(".doc")) {
                iv_type.setImageResource(R.drawable.system_icon_word);
            }
            if (name.endsWith(".pdf")) {
                iv_type.setImageResource(R.drawable.system_icon_pdf);
            }
            if (name.endsWith(".exls")) {
                iv_type.setImageResource(R.drawable.system_icon_excel);
            }
        }
        // Swaps the base screen's back icon for its text back button.
        iv_back.setVisibility(View.GONE);
        tv_back.setVisibility(View.VISIBLE);

    }

    /**
     * 上传规章制度
     */
    public void uploadRule(UploadRuleBean ruleInfo) {
        if (ruleInfo != null) {
            MLogUtils.mLog("开始上传规章制度信息， ruleInfo = " + ruleInfo);
            Retrofit retrofit = NetUtils.getBASERetrofit();
            BASE_Request req = retrofit.create(BASE_Request.class);
            Call<BaseBean2<Object>> call = req.uploadRule(ruleInfo);
            NetUtils.NetSuccess3<Object> success = new NetUtils.NetSuccess3<Object>() {
                @Override
                public void onSuccess(BaseBean2<Object> baseInfo) {
                    // Comparing from the literal keeps a null status from throwing. A non-200
                    // response does nothing here: no toast, and the screen stays open.
                    if ("200".equals(baseInfo.getStatus())) {
                        Toast.makeText(UploadActivity.this, "上传成功", 2000).show();
                        // Result code 1 tells the calling screen the upload succeeded.
                        setResult(1);
                        finish();
                    }
                }
            };
            NetUtils.baseNet2(this, call, success, null);
        }
    }

    /**
     * 检测数据合法性
     */
    public UploadRuleBean checkData(int fileId, String mappingtype) {
        // Returns a filled bean, or null once any check fails. Only the first failure in the order
        // name, date present, date in the future gets a toast.
        UploadRuleBean ruleInfo = new UploadRuleBean();
        // Openkey and enterprise id come from local storage and fall back to "" and 0 when
        // missing.
        ruleInfo.setOpenkey(LocalDbApi.getString("openkey", ""));
        ruleInfo.setEnterpriseId(LocalDbApi.getInt("enterpriseid", 0));

        String fileStr = sys_name_et.getText().toString().trim();
        if (TextUtils.isEmpty(fileStr)) {
            Toast.makeText(this, "请填写规章制度名称", 1).show();
            ruleInfo = null;
        } else {
            ruleInfo.setBylawName(fileStr);
            String timeStr = tv_choice_date.getText().toString().trim();
            // "请选择" is the label shown before any date is picked, so it counts as no selection.
            if (TextUtils.isEmpty(timeStr) || "请选择".equals(timeStr)) {
                Toast.makeText(this, "请选择时间", 1).show();
                ruleInfo = null;
            } else {
                // The chosen day is pinned to midnight before the comparison. Today's midnight is
                // already at or before now, so today is rejected and tomorrow is the earliest
                // accepted date.
                timeStr = timeStr + " 00:00:00";
                //effectTime
                long timeLong = MDateUtils.strToTimeWithHours(timeStr);
                long nowtime = new Date().getTime();
                if (timeLong <= nowtime) {
                    Toast.makeText(this, "请选择今天以后的日期", 1).show();
                    ruleInfo = null;
                } else {
                    // The stored effect time is this midnight string, not the millisecond value
                    // from the picker.
                    ruleInfo.setEffecttime(timeStr);
                    ruleInfo.setEffectDate(0L);
                    ruleInfo.setStatus(1);
                    ruleInfo.setMemo("");
                    ruleInfo.setFileId(fileId);
                    ruleInfo.setMappingtype(mappingtype);
                }
            }
        }
        return ruleInfo;
    }

    @Override
    public int setResContent() {
        return R.layout.act_upload;
    }

    @Override
    public String setTitle() {
        return "上传制度";
    }

}
