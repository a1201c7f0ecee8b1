/*
 * Shows one special-inspection log passed in as a SafeCheckLogBean extra. The bean's fields are
 * copied into text views, and the inherited tv_change view gets this activity as its click
 * listener. That view's label changes to "save" only when the "isCheckforUser" extra equals "yes".
 * The layout and title come from the setResContent and setTitle overrides.
 */
package com.welsara.ssenterprise.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.bean.SafeCheckLogBean;

public class SpecialInspectionDetailActivity extends BaseActivity implements View.OnClickListener{
	
	TextView  et_checkpro,et_checkplace,et_checkper,et_questions,et_means;
	SafeCheckLogBean safeCheckLogBean;
	/**
	 * Set to the string "yes" by a caller opening a personal check.
	 */
	String isCheckforUser;//是否是个人提交的检查
	TextView tv_checkdate;
	int checkType;
	@Override
	public void initView(View contentview) {
		
		et_checkpro=(TextView) contentview.findViewById(R.id.et_checkpro);
		et_checkplace=(TextView) contentview.findViewById(R.id.et_checkplace);
		et_checkper=(TextView) contentview.findViewById(R.id.et_checkper);
		et_questions=(TextView) contentview.findViewById(R.id.et_questions);
		et_means=(TextView) contentview.findViewById(R.id.et_means);
		
		tv_checkdate=(TextView) contentview.findViewById(R.id.tv_checkdate);
		tv_checkdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// The cast requires the extra to be a SafeCheckLogBean; when that key is missing, get
		// returns null, and the null check below handles it.
		safeCheckLogBean=(SafeCheckLogBean) getIntent().getExtras().get("SafeCheckLogBean");
		isCheckforUser=getIntent().getStringExtra("isCheckforUser");
		// TextUtils.equals also accepts null, so a missing extra just keeps the default label.
		if(TextUtils.equals(isCheckforUser, "yes")){
			tv_change.setText("保存");
		}

		// Defaults to 0 when the "actcheck" extra is missing.
		checkType=getIntent().getIntExtra("actcheck", 0);
		
		tv_change.setOnClickListener(SpecialInspectionDetailActivity.this);

		// With no bean, every field keeps the text the layout gave it.
		if (safeCheckLogBean!=null) {
			et_checkpro.setText(safeCheckLogBean.checkpro);
			et_checkplace.setText(safeCheckLogBean.checkplace);
			et_checkper.setText(safeCheckLogBean.checkper);
			et_questions.setText(safeCheckLogBean.questions);
			et_means.setText(safeCheckLogBean.means);
			tv_checkdate.setText(safeCheckLogBean.checkdate);
		}
	}

	@Override
	public int setResContent() {
		return R.layout.activity_special_inpsection_detail;
	}

	@Override
	public String setTitle() {
		return "专项检查详情";
	}

	@Override
	public void onClick(View arg0) {
	}
	
}
