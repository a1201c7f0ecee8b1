/*
 * Shows how one hazard is being supervised, as a read-only screen. onCreate reads three int
 * extras, defaulting to -1, and initViews binds the views, blocks keyboard input on the six input
 * views, and calls getPerilSupervising. That method posts the ids with the user's open key to the
 * flow-info endpoint. It parses the reply into a PerilSupervisingBean and writes its values into
 * five input views and the describe text view.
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
import com.welsara.ssenterprise.bean.PerilSupervisingBean;
import com.welsara.ssenterprise.ui.widget.InputInfoView;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;

public class PerilSupervisingActivity extends Activity implements View.OnClickListener {
	private ImageView title_back;
	/**
	 * 隐患列表传过来的隐患排查ID
	 */
	int investigationid;
	int homologousActionId;
	int step;
	private InputInfoView et_number;/// 督办单编号
	private InputInfoView et_time;/// 申请督办时间
	private InputInfoView et_level;/// 督办级别
	private InputInfoView et_managedepartment;/// 主管部门
	private InputInfoView et_helpunit;/// 帮扶单位
	private InputInfoView et_handleitem;// 督办事项
	private TextView tv_describe;// 督办经过

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_greatperil_supervising);
		// A missing extra falls back to -1, and that value is sent in the request as the text
		// "-1".
		investigationid = getIntent().getIntExtra("investigationid", -1);
		homologousActionId = getIntent().getIntExtra("homologousActionId", -1);
		step = getIntent().getIntExtra("step", -1);
		initViews();
	}

	private void initViews() {

		et_number = (InputInfoView) findViewById(R.id.et_number);
		et_time = (InputInfoView) findViewById(R.id.et_time);
		et_level = (InputInfoView) findViewById(R.id.et_level);
		et_managedepartment = (InputInfoView) findViewById(R.id.et_managedepartment);
		et_helpunit = (InputInfoView) findViewById(R.id.et_helpunit);
		et_handleitem = (InputInfoView) findViewById(R.id.et_handleitem);
		tv_describe = (TextView) findViewById(R.id.tv_describe);
		title_back = (ImageView) findViewById(R.id.title_back);
		title_back.setOnClickListener(this);
		new DigitsKeyListener() {
			@Override
			public int getInputType() {
				return InputType.TYPE_TEXT_VARIATION_PASSWORD;
			}

			@Override
			protected char[] getAcceptedChars() {
				char[] data = getStringData(R.string.rule_password).toCharArray();
				return data;
			}
		};
		// A null key listener turns each input view's text field into display-only text.
		// setContent can still fill it from the reply.
		et_number.getContentET().setKeyListener(null);
		et_time.getContentET().setKeyListener(null);
		et_level.getContentET().setKeyListener(null);
		et_managedepartment.getContentET().setKeyListener(null);
		et_helpunit.getContentET().setKeyListener(null);
		et_handleitem.getContentET().setKeyListener(null);
		getPerilSupervising();
	}
	


	/**
	 * 重大隐患督办情况
	 */
	private void getPerilSupervising() {
		// The keys match the sibling flow screens. Only the bean class passed below decides how
		// the reply is read.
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
				// The cast works because PerilSupervisingBean.class is passed to
				// baseNetWithFaileObject.
				et_number.setContent(((PerilSupervisingBean) object).getSuperviseHandlingNumber());
				// Keeps the first ten characters, which is the yyyy-MM-dd part of a longer
				// timestamp. A shorter or null value makes this line throw before the remaining
				// views are filled.
				et_time.setContent(((PerilSupervisingBean) object).getSuperviseHandlingDate().substring(0, 10));
				// The level text comes from a nested info object through getVal, so that object
				// must be present in the reply.
				et_level.setContent(((PerilSupervisingBean) object).getsuperviseHandlingGradeinfo().getVal());
				et_managedepartment.setContent(((PerilSupervisingBean) object).getMainDepartName());
				et_helpunit.setContent(((PerilSupervisingBean) object).getAidanceHandlingDepart());
				tv_describe.setText(((PerilSupervisingBean) object).getHandlingProceeding());

			}
		};

		// Failures are ignored, leaving every field with its layout default.
		NetUtils.NetFailure failure = new NetUtils.NetFailure() {

			@Override
			public void onFailure() {

			}
		};
		NetUtils.baseNetWithFaileObject(PerilSupervisingActivity.this, call, success, failure, PerilSupervisingBean.class);
	}

	/**
	 * Returns the string resource with the given id from this activity's resources.
	 */
	public String getStringData(int id) {
		return getResources().getString(id);
	}

	@Override
	public void onClick(View v) {
		// The back image is the only view that uses this listener, so its click finishes the
		// activity.
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;

		default:
			break;
		}
	}
}
