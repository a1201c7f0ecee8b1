/*
 * Edits or creates a single safety-check record. initView fills the form from a SafeCheckLogBean
 * passed in the intent extras and reads the isCheckforUser and actcheck extras. The header button
 * then validates the form through getMap, serializes the map with Gson and posts it as JSON
 * through safeyUpdateApi along with the open key. On success, updata keeps the screen open while
 * addData finishes it; both set result code 4 and post an EventBusMsg with code 1 on the default
 * EventBus. The date field is filled only from the picker dialog, and getMap parses that text back
 * into a timestamp.
 */
package com.welsara.ssenterprise.ui.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.SsenterpriseApi;
import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.bean.EventBusMsg;
import com.welsara.ssenterprise.bean.SafeCheckLogBean;
import com.welsara.ssenterprise.utils.LocalDbApi;
import com.welsara.ssenterprise.utils.MDateUtils;
import com.welsara.ssenterprise.utils.MLogUtils;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;
import com.welsara.ssenterprise.utils.XGPushUtils;
import com.wheel.dateviewlib.OnDateSetListener;
import com.wheel.dateviewlib.TimePickerDialog;
import com.wheel.dateviewlib.Type;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class SafeCheckLogActivity extends BaseActivity implements View.OnClickListener {
	EditText et_checkpro;
	EditText et_checkplace;
	EditText et_checkper;
	TextView tv_checkdate;
	EditText et_questions;
	EditText et_means;
	/**
	 * Record being edited; null means a new record, for which getMap sends safecheckid 0 and
	 * onClick skips updata.
	 */
	SafeCheckLogBean safeCheckLogBean;
	/**
	 * Only the value "yes" matters here: it relabels the header button to 保存 and makes onClick
	 * call addData.
	 */
	String isCheckforUser;
	/**
	 * Read from the actcheck extra with default 0; when it is 1, a successful addData also sends a
	 * push message naming the locally stored username.
	 */
	int checkType;
	@Override
	public void initView(View contentview) {
		iv_back.setVisibility(View.GONE);
		tv_back.setVisibility(View.VISIBLE);
		tv_change.setVisibility(View.VISIBLE);

		et_checkpro = (EditText) contentview.findViewById(R.id.et_checkpro);
		et_checkplace = (EditText) contentview
				.findViewById(R.id.et_checkplace);
		et_checkper = (EditText) contentview.findViewById(R.id.et_checkper);
		et_questions = (EditText) contentview.findViewById(R.id.et_questions);
		et_means = (EditText) contentview.findViewById(R.id.et_means);
		tv_checkdate = (TextView) contentview.findViewById(R.id.tv_checkdate);
		tv_checkdate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDataDiag(tv_checkdate);
			}
		});
		
		
		// The bean arrives as a serializable extra under the key SafeCheckLogBean, which is the
		// key the search screen's edit button uses.
		safeCheckLogBean = (SafeCheckLogBean) getIntent().getExtras().get(
				"SafeCheckLogBean");

		isCheckforUser = getIntent().getStringExtra("isCheckforUser");
		if (TextUtils.equals(isCheckforUser, "yes")) {
			tv_change.setText("保存");
		}
		
		checkType = getIntent().getIntExtra("actcheck",0);
		tv_change.setOnClickListener(this);

		// Prefills the form only when a bean was passed; the date view shows the bean's checkdate
		// string unchanged.
		if (safeCheckLogBean != null) {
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
		return R.layout.act_safecheck;
	}

	@Override
	public String setTitle() {
		return "编辑";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_change:
			// The two branches are independent, so with a bean present and isCheckforUser equal to
			// yes, one click runs both updata and addData.
			if (safeCheckLogBean != null) {
				updata();
			}
			if (isCheckforUser != null) {
				if (TextUtils.equals("yes", isCheckforUser)) {
					addData();
				}
			}
			break;
		}
	}
	
	/**
	 * Validates through getMap and posts the record. A null map means a field was blank or the
	 * date was in the future, and in that case nothing is sent.
	 */
	public void addData() {
		Gson gson = new Gson();

		Map<String, Object> s = getMap();
		if (s == null) {
			Toast.makeText(SafeCheckLogActivity.this, "您还有信息未填写", 1).show();
		} else {
			String json = gson.toJson(s);
			System.out.println(json);

			SsenterpriseApi sApi = NetUtils.getRetrofit("").create(
					SsenterpriseApi.class);

			RequestBody body = RequestBody.create(
					MediaType.parse("application/json; charset=utf-8"), json);

			Call<BaseBean> safeyUpdateApi = sApi.safeyUpdateApi(body,
					UseInfoUitls.getOpenKey());
			NetUtils.baseNetNoData400(this, safeyUpdateApi,
					new NetUtils.NetSuccess2() {
						@Override
						public void onSuccess(BaseBean baseInfo) {
							MLogUtils.mLog("baseInfo==" + baseInfo.toString());
							// Status is compared as the string "200"; any other value shows the
							// server's message and leaves the screen open.
							if (baseInfo.getStatus().equals("200")) {
								if(checkType==1){
									XGPushUtils.sendTwoTypeMsg(SafeCheckLogActivity.this, "有一条检查信息", LocalDbApi.getString("username", "")+"进行了一次专项检查", 3,true);
								}
								// The result is set before finish so the calling activity receives
								// code 4 in onActivityResult.
								SafeCheckLogActivity.this.setResult(4);
								SafeCheckLogActivity.this.finish();
								EventBus.getDefault().post(new EventBusMsg(1));
								Toast.makeText(SafeCheckLogActivity.this, "保存成功",
										0)
										.show();
							} else {
								MLogUtils.mLog("服务器Msg" + baseInfo.getMsg());

								Toast.makeText(SafeCheckLogActivity.this,
										baseInfo.getMsg(), 0).show();
							}

						}
					});
		}
	}

	
	/**
	 * Opens a year-month-day wheel starting at the current time; the chosen millis are formatted
	 * by MDateUtils.stampToDate into the given view, and getMap later parses that text back with
	 * strToTime.
	 */
	public void showDataDiag(final TextView v) {
		TimePickerDialog mDialogYearMonthDay = new TimePickerDialog.Builder()
				.setType(Type.YEAR_MONTH_DAY)
				.setThemeColor(Color.parseColor("#56BFCB"))
				.setTitleStringId("当前时间")
				.setCurrentMillseconds(System.currentTimeMillis())
				.setCallBack(new OnDateSetListener() {
					@Override
					public void onDateSet(TimePickerDialog timePickerView,
							long millseconds) {
						String text = MDateUtils.stampToDate(millseconds);
						v.setText(text);
					}
				}).build();
		mDialogYearMonthDay.show(getSupportFragmentManager(), "year_month_day");
	}
	
	/**
	 * Builds the same request to the same endpoint as addData, but on success it neither finishes
	 * the screen nor sends a push, so the user stays on the edited record.
	 */
	public void updata() {
		Gson gson = new Gson();

		Map<String, Object> s = getMap();
		if (s == null) {
			Toast.makeText(SafeCheckLogActivity.this, "您还有信息未填写", 1).show();
		} else {
			String json = gson.toJson(s);
			MLogUtils.mLog(json);

			SsenterpriseApi sApi = NetUtils.getRetrofit("").create(
					SsenterpriseApi.class);

			RequestBody body = RequestBody.create(
					MediaType.parse("application/json; charset=utf-8"), json);

			Call<BaseBean> safeyUpdateApi = sApi.safeyUpdateApi(body,
					UseInfoUitls.getOpenKey());
			NetUtils.baseNetNoData400(this, safeyUpdateApi,
					new NetUtils.NetSuccess2() {
						@Override
						public void onSuccess(BaseBean baseInfo) {
							MLogUtils.mLog("baseInfo==" + baseInfo.toString());
							if (baseInfo.getStatus().equals("200")) {
								SafeCheckLogActivity.this.setResult(4);
								Toast.makeText(SafeCheckLogActivity.this, "修改成功",
										0)
										.show();
								EventBus.getDefault().post(new EventBusMsg(1));
							} else {
								MLogUtils.mLog("服务器Msg" + baseInfo.getMsg());
								Toast.makeText(SafeCheckLogActivity.this,
										baseInfo.getMsg(), 0).show();
							}

						}
					});
		}
	}

	// Builds the request fields; returns null when a required field is empty
	public Map<String, Object> getMap() {
		Map<String, Object> s = new LinkedHashMap<String, Object>();
		// An existing bean's id is sent so the server updates that record; with no bean, 0 is
		// sent.
		s.put("safecheckid", safeCheckLogBean == null ? 0 : safeCheckLogBean.safecheckid);
		s.put("enterpriseid", 0);// 企业id
		// Fields are checked in the order place, project, person, date, questions, means; the
		// first one that is blank after trimming returns null, and the caller's toast does not say
		// which field it was.
		String chekcpalce = et_checkplace.getText().toString().trim();
		if (TextUtils.isEmpty(chekcpalce)) {
			return null;
		} else {
			s.put("checkplace", chekcpalce);// 检查地点
		}

		String checkpro = et_checkpro.getText().toString().trim();
		if (TextUtils.isEmpty(checkpro)) {
			return null;
		} else {
			s.put("checkpro", checkpro);// 检查项目
		}

		String checkper = et_checkper.getText().toString().trim();
		if (TextUtils.isEmpty(checkper)) {
			return null;
		} else {
			s.put("checkper", checkper);// 检查人
		}

		String time = tv_checkdate.getText().toString().trim();
		if (TextUtils.isEmpty(time)) {
			return null;
		} else {
			// Example: picking tomorrow yields a stamp greater than currentTimeMillis, so a toast
			// is shown and null is returned; a date whose parsed stamp is not after now passes.
			long selectTime = MDateUtils.strToTime(time);// 将选择的时间转戳
			if (System.currentTimeMillis() < selectTime) {
				Toast.makeText(this, "检查时间不能大于今天", 1).show();
				return null;
			} else {
				// checkdate is sent as the parsed long timestamp, not as the displayed string.
				s.put("checkdate", MDateUtils.strToTime(time)
						);// 检查时间
			}
		}

		String questions = et_questions.getText().toString().trim();
		if (TextUtils.isEmpty(questions)) {
			return null;
		} else {
			s.put("questions", et_questions.getText().toString().trim());// 检查问题
		}

		String means = et_means.getText().toString().trim();
		if (TextUtils.isEmpty(means)) {
			return null;
		} else {
			s.put("means", means);// 改进措施
		}
		// Fixed values follow the user fields; userid is read from local storage with default 0.
		s.put("status", 0);
		s.put("tabledataid", 0);
		s.put("userid", LocalDbApi.getInt("userid", 0));
		s.put("type", 2);
		
		s.put("enterpriseDepartId", 0);
		return s;
	}
}
