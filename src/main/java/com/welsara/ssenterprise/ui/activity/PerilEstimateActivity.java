/*
 * Shows one hazard's assessment results as a read-only screen. onCreate reads three int extras
 * from the launching intent and then calls initViews. initViews binds the views, locks the two
 * input views against typing, and calls getPerilEstimate at once. getPerilEstimate sends those ids
 * with the user's open key and writes the returned PerilEstimateBean fields into the views. The
 * only user action is the back image, which finishes the activity.
 */
package com.welsara.ssenterprise.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.INV_Request;
import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.bean.PerilEstimateBean;
import com.welsara.ssenterprise.ui.widget.InputInfoView;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;
import com.welsara.ssenterprise.utils.ViewParamsUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;

public class PerilEstimateActivity extends Activity implements View.OnClickListener {
	private ImageView title_back;
	/**
	 * 隐患列表传过来的隐患排查ID
	 */
	int investigationid;
	int homologousActionId;
	int step;
	private TextView tv_department;// 评估部门
	private TextView tv_person;// 评估人员
	private TextView tv_date;// 评估日期
	private TextView tv_describe;// 评估依据
	private TextView tv_civilianCasualties;// 人员伤亡
	private TextView tv_money;// 经济损失
	private TextView tv_time;// 影响范围
	private InputInfoView et_peril_level;// 隐患等级
	private InputInfoView et_evaluation_department;// 防范部门
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_greatperil_estimate);
		// Each extra falls back to -1 when the intent lacks it. The -1 is then sent to the server
		// as the text "-1", because the values are not checked before the request.
		investigationid = getIntent().getIntExtra("investigationid", -1);
		homologousActionId = getIntent().getIntExtra("homologousActionId", -1);
		step = getIntent().getIntExtra("step", -1);
		initViews();
	}

	/**
	 * The views must be looked up before getPerilEstimate runs, because its success callback
	 * writes straight into these fields.
	 */
	private void initViews() {
		tv_department = (TextView) findViewById(R.id.tv_department);
		tv_person = (TextView) findViewById(R.id.tv_person);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_describe = (TextView) findViewById(R.id.tv_describe);
		tv_civilianCasualties = (TextView) findViewById(R.id.tv_civilianCasualties);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_time = (TextView) findViewById(R.id.tv_time);
		
		
		title_back = (ImageView) findViewById(R.id.title_back);
		title_back.setOnClickListener(this);
		
		et_peril_level = (InputInfoView) findViewById(R.id.et_peril_level);
		et_evaluation_department = (InputInfoView) findViewById(R.id.et_evaluation_department);
		// A null key listener stops keyboard input, so the field only shows text. setContent in
		// the success callback can still fill it.
		et_peril_level.getContentET().setKeyListener(null);
		et_evaluation_department.getContentET().setKeyListener(null);
		
		// Gives the required-field sign of each input view a left margin of 12, with the other
		// three margins set to 0.
		ViewParamsUtil.setMargins(et_peril_level.getImportantSign(), 12, 0, 0, 0);
		ViewParamsUtil.setMargins(et_evaluation_department.getImportantSign(), 12, 0, 0, 0);
		getPerilEstimate();
	}
	/**
	 * 重大隐患综合评估
	 */
	private void getPerilEstimate() {
		// The request map uses the key "investigationId" with a capital I, while the intent extra
		// it comes from is spelled "investigationid". step is sent as text in the same way as the
		// two ids.
		Map<String, String> map = new HashMap<String, String>();
		map.put("openkey", UseInfoUitls.getOpenKey());
		map.put("investigationId", String.valueOf(investigationid));
		map.put("homologousActionId", String.valueOf(homologousActionId));
		map.put("step", String.valueOf(step));
		Retrofit retrofit = NetUtils.getINVRetrofit();
		INV_Request reqSiteInspection = retrofit.create(INV_Request.class);
		Call<BaseBean> call = reqSiteInspection.getPerilFlowdeInfo(map);
		NetUtils.NetSuccessObject success = new NetUtils.NetSuccessObject() {
			@Override
			public void onSuccess(Object object) {
				// The object can be cast to PerilEstimateBean because that class is the last
				// argument passed to baseNetWithFaileObject below.
				tv_department.setText(((PerilEstimateBean) object).getEvaluationDepart());
				tv_person.setText(((PerilEstimateBean) object).getEvaluationMan());
				// substring(0, 10) keeps only the first ten characters, which is the yyyy-MM-dd
				// part of a longer timestamp. A value shorter than ten characters throws
				// StringIndexOutOfBoundsException.
				tv_date.setText(((PerilEstimateBean) object).getEvaluationDate().substring(0, 10));
				tv_describe.setText(((PerilEstimateBean) object).getEvaluationDatacriterion());
				// These three values, and the hazard level below, come from nested info objects
				// through getVal. Each of those objects must be present in the response.
				tv_civilianCasualties.setText(((PerilEstimateBean) object).getDeath_casualtiesinfo().getVal());
				tv_money.setText(((PerilEstimateBean) object).getEconomic_lossinfo().getVal());
				tv_time.setText(((PerilEstimateBean) object).getTime_money_scopeinfo().getVal());
				et_peril_level.setContent(((PerilEstimateBean) object).getEvallevelinfo().getVal());
				et_evaluation_department.setContent(((PerilEstimateBean) object).getDepartname());
				
			}
		};

		// The failure handler does nothing, so a failed request leaves every view with its layout
		// default.
		NetUtils.NetFailure failure = new NetUtils.NetFailure() {

			@Override
			public void onFailure() {

			}
		};
		NetUtils.baseNetWithFaileObject(PerilEstimateActivity.this, call, success, failure, PerilEstimateBean.class);
	}
	
	
	/**
	 * Looks up a string resource of this activity by its id.
	 */
	public String getStringData(int id) {
		return getResources().getString(id);
	}
	
	@Override
	public void onClick(View v) {
		// The back image is the only view registered with this listener, so any other id falls
		// through to default.
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;

		default:
			break;
		}
	}
}
