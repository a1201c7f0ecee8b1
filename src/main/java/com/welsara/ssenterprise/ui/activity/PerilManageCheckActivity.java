/*
 * Shows the review comments recorded for one hazard filing. The screen reads three int extras,
 * defaulting to -1, and initViews binds three text views and the back image. It then calls
 * getPerilManageCheck, which posts the ids with the user's open key to the same flow-info endpoint
 * used for the assessment. The reply is parsed into a PerilManageCheckBean and shown. The
 * criterion text has its HTML tags removed before display.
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
import com.welsara.ssenterprise.bean.PerilManageCheckBean;
import com.welsara.ssenterprise.utils.LeachHtmlUtil;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 隐患登记管理已查阅
 * 
 */
public class PerilManageCheckActivity extends Activity implements View.OnClickListener {
	/**
	 * These three text views are written only by the success callback in getPerilManageCheck.
	 */
	TextView tv_sg_adddate;
	TextView tv_sg_aate;
	TextView tv_describe;
	private ImageView title_back;
	/**
	 * 隐患列表传过来的隐患排查ID
	 */
	int investigationid;
	int homologousActionId;
	int step;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_greatperil_managecheck);
		// A missing extra falls back to -1, and that value is sent to the server unchanged.
		investigationid = getIntent().getIntExtra("investigationid", -1);
		homologousActionId = getIntent().getIntExtra("homologousActionId", -1);
		step = getIntent().getIntExtra("step", -1);
		initViews();
	}

	private void initViews() {
		title_back = (ImageView) findViewById(R.id.title_back);
		tv_sg_adddate = (TextView) findViewById(R.id.tv_sg_adddate);
		tv_sg_aate = (TextView) findViewById(R.id.tv_sg_aate);
		tv_describe = (TextView) findViewById(R.id.tv_describe);
		title_back.setOnClickListener(this);
		getPerilManageCheck();
	}

	/**
	 * 重大隐患备案审查管理(已查看)
	 */
	private void getPerilManageCheck() {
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

				// By code, tv_sg_adddate gets the commenter's name and tv_sg_aate gets the
				// commenting department.
				tv_sg_adddate.setText(((PerilManageCheckBean) object).getCommentsName());
				tv_sg_aate.setText(((PerilManageCheckBean) object).getCommentsDepart());
				// The null check keeps delHTMLTag from ever receiving a null comment criterion.
				if (((PerilManageCheckBean) object).getCommentsDatacriterion() != null) {
					// Removing the tags lets text stored as HTML appear as plain characters
					// instead of showing raw markup.
					tv_describe.setText(LeachHtmlUtil.delHTMLTag(((PerilManageCheckBean) object).getCommentsDatacriterion()));
				} else {
					// Setting an empty string clears the view when the reply has no criterion.
					tv_describe.setText("");
				}

			}
		};

		// A failed request is ignored, so the three text views keep their layout defaults.
		NetUtils.NetFailure failure = new NetUtils.NetFailure() {

			@Override
			public void onFailure() {

			}
		};
		// Passing PerilManageCheckBean.class is what lets the success callback cast its object to
		// that type.
		NetUtils.baseNetWithFaileObject(PerilManageCheckActivity.this, call, success, failure, PerilManageCheckBean.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;

		default:
			break;
		}
	}
}
