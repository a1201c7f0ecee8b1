/*
 * Shows hazard statistics for a chosen month. The month is held in date as a "year-month" string
 * and sent to findEntDaprtInvCount with the open key. The reply sets a dashboard gauge to the
 * overall rectification rate, fills the total and completed counts, and refills two lists: one of
 * departments and one of users. Each list has its own adapter over a list that is kept for the
 * whole activity, and the radio group decides which adapter the ListView shows. Tapping the date
 * label opens a year-month picker, and picking a month reloads everything.
 */
package com.welsara.ssenterprise.ui.activity;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.BASE_Request;
import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.bean.EntDepartInvBean;
import com.welsara.ssenterprise.bean.EntUserInvBean;
import com.welsara.ssenterprise.bean.PerilstatisticsBean;
import com.welsara.ssenterprise.ui.widget.DashboardView;
import com.welsara.ssenterprise.utils.CommonAdapter;
import com.welsara.ssenterprise.utils.ImmersedStatusbarUtils;
import com.welsara.ssenterprise.utils.MDateUtils;
import com.welsara.ssenterprise.utils.MLogUtils;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;
import com.welsara.ssenterprise.utils.ViewHolder;
import com.wheel.dateviewlib.OnDateSetListener;
import com.wheel.dateviewlib.TimePickerDialog;
import com.wheel.dateviewlib.Type;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 隐患统计
 *
 */
public class PerilStatisticsActivity extends FragmentActivity implements View.OnClickListener {
	private ImageView title_back;
	/**
	 * This is the month sent to the server. It starts as the current year and month with no zero
	 * padding, so March becomes year + "-3". The date picker callback overwrites it.
	 */
	String date;
	/**
	 * 年月日选择
	 */
	TimePickerDialog mDialogYearMonthDay;
	/**
	 * currentYear and cuurentmonth are set once in initViews. Picking a month does not change
	 * them, so the picker always opens on the month the screen was launched.
	 */
	int currentYear ;
	int cuurentmonth;
	private DashboardView dbv_statisti;
	private TextView tv_nametype;
	private TextView tv_tjdate;
	private TextView tv_totalnum;
	private TextView tv_completenum;
	private RadioGroup radioGroupID;
	private RadioButton departGroupID;
	private RadioButton userGroupID;
	private ListView lv_data;
	private PerilstatisticsBean perilstatisticsdata;
	/**
	 * Both lists are created once and handed to their adapters. They are then refilled in place
	 * with clear and addAll, never replaced, so the adapters keep seeing the same list objects.
	 */
	private List<EntUserInvBean> EntUserInvdata;
	private List<EntDepartInvBean> EntDepartInvdata;
	
	private CommonAdapter<EntUserInvBean> EntUseradapter;
	private CommonAdapter<EntDepartInvBean> EntDepartadapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.activity_perilstatistics);
		 initViews();
		 setStatus();
	}
	private void initViews(){
		// This empty bean is only a placeholder until the first successful reply replaces it.
		perilstatisticsdata=new PerilstatisticsBean();
		EntUserInvdata=new ArrayList<EntUserInvBean>();
		EntDepartInvdata=new ArrayList<EntDepartInvBean>();
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so adding 1 gives a month from 1 to 12.
		cuurentmonth = c.get(Calendar.MONTH)+1;
		currentYear = c.get(Calendar.YEAR);
		date=currentYear+"-"+cuurentmonth;
		title_back = (ImageView) findViewById(R.id.title_back);
		title_back.setOnClickListener(this);
		dbv_statisti=(DashboardView) findViewById(R.id.dbv_statisti);
		tv_nametype=(TextView) findViewById(R.id.tv_nametype);
		tv_tjdate=(TextView) findViewById(R.id.tv_tjdate);
		tv_tjdate.setOnClickListener(this);
		tv_totalnum=(TextView) findViewById(R.id.tv_totalnum);
		tv_completenum=(TextView) findViewById(R.id.tv_completenum);
		lv_data=(ListView) findViewById(R.id.lv_data);
		radioGroupID = (RadioGroup) findViewById(R.id.radioGroupID);
		departGroupID = (RadioButton) findViewById(R.id.departGroupID);
		userGroupID = (RadioButton) findViewById(R.id.userGroupID);
		
		tv_tjdate.setText(currentYear+"-"+cuurentmonth);
		// Both adapters use the same row layout. They differ only in the icon and the name field:
		// the user row shows the username, the department row shows the department name.
		EntUseradapter=new CommonAdapter<EntUserInvBean>(this,EntUserInvdata , R.layout.perilstatistics_list_item) {
			
			@Override
			public void convert(ViewHolder holder, EntUserInvBean t, int position) {
				ImageView img_mark=(ImageView) holder.getView(R.id.img_mark);
				img_mark.setImageResource(R.drawable.icon_people);
				holder.setText(R.id.tv_name, t.getUsername());
				holder.setText(R.id.tv_percent, t.getRectification());
				// Appending "" turns the integer count into a String for setText.
				holder.setText(R.id.tv_total, t.getRegistered()+"");
				holder.setText(R.id.tv_complete, t.getCaseed()+"");
			}
		};
		EntDepartadapter=new CommonAdapter<EntDepartInvBean>(this,EntDepartInvdata , R.layout.perilstatistics_list_item) {

			@Override
			public void convert(ViewHolder holder, EntDepartInvBean t, int position) {
				ImageView img_mark=(ImageView) holder.getView(R.id.img_mark);
				img_mark.setImageResource(R.drawable.icon_department);
				holder.setText(R.id.tv_name, t.getEnterprisedepartname());
				holder.setText(R.id.tv_percent, t.getRectification());
				holder.setText(R.id.tv_total, t.getRegistered()+"");
				holder.setText(R.id.tv_complete, t.getCaseed()+"");
			}
		};
		// The department adapter is attached first, so the department list is shown until the
		// radio group changes.
		lv_data.setAdapter(EntDepartadapter);
		// initData runs only after both adapters exist, because its success callback calls
		// notifyDataSetChanged on both.
		initData();
		radioGroupID.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Switching the radio button swaps the adapter and updates the column heading. The
				// data itself is not fetched again, because both lists were already filled by the
				// last reply.
				if(checkedId==departGroupID.getId()){
					lv_data.setAdapter(EntDepartadapter);
					EntDepartadapter.notifyDataSetChanged();
					tv_nametype.setText("部门名称");
				}else if(checkedId==userGroupID.getId()){
					lv_data.setAdapter(EntUseradapter);
					EntUseradapter.notifyDataSetChanged();
					tv_nametype.setText("人员名称");
				}
			}
		});	
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void setStatus() {
		// This must run after setContentView, because it looks up fl_toolbar in the inflated
		// layout.
		View topView = (View) findViewById(R.id.fl_toolbar);
		ImmersedStatusbarUtils.initAfterSetContentView(this, topView);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_back:
				finish();
				break;
			case R.id.tv_tjdate:
				// A new dialog is built on every tap. It starts at the launch month, parsed from
				// the same unpadded "year-month" form used by date.
				mDialogYearMonthDay = new TimePickerDialog.Builder()
				.setType(Type.YEAR_MONTH).setThemeColor(Color.parseColor("#56BFCB"))
						.setTitleStringId("当前时间")
						.setCurrentMillseconds(MDateUtils.strToTimeYYMM(currentYear+"-"+cuurentmonth))
						.setCallBack(new OnDateSetListener() {
							@Override
							public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
								// The picked time is formatted once for the label and once for
								// date before the data is reloaded. The label and the request
								// therefore always show the same month.
								tv_tjdate.setText(MDateUtils.stampToDateym(millseconds));
								date=MDateUtils.stampToDateym(millseconds);
								initData();
							}
						}).build();
				mDialogYearMonthDay.show(getSupportFragmentManager(), "year_month");
			break;
		}
	}
	private void initData() {
		MLogUtils.mLog("请求隐患统计数据");
		Retrofit retrofit = NetUtils.getBASERetrofit();
		BASE_Request base = retrofit.create(BASE_Request.class);
		Call<BaseBean> call = base.findEntDaprtInvCount(UseInfoUitls.getOpenKey(),date);
		NetUtils.NetSuccessObject success = new NetUtils.NetSuccessObject() {
			@Override
			public void onSuccess(Object object) {
				perilstatisticsdata=(PerilstatisticsBean) object;
				// The overall rectification rate arrives as text with a percent sign. For example,
				// "75%" becomes "75" and then 75 for the gauge. Text that is not a whole number
				// after removing "%", such as "75.5", makes parseInt throw NumberFormatException.
				dbv_statisti.setProgress(Integer.parseInt(perilstatisticsdata.getEntInvs().getRectification().replace("%", "")));
				tv_totalnum.setText(perilstatisticsdata.getEntInvs().getRegistered()+"");
				tv_completenum.setText(perilstatisticsdata.getEntInvs().getCaseed()+"");
				// Clearing before addAll stops repeated loads, such as after picking another
				// month, from piling rows onto the old ones.
				EntUserInvdata.clear();
				EntDepartInvdata.clear();
				EntUserInvdata.addAll(perilstatisticsdata.getEntUserInvs());
				EntDepartInvdata.addAll(perilstatisticsdata.getEntDepartInvs());
				// Both adapters are notified, so whichever list is hidden is already up to date
				// when the radio group switches to it.
				EntDepartadapter.notifyDataSetChanged();
				EntUseradapter.notifyDataSetChanged();
			}
		};

		NetUtils.NetFailure failure = new NetUtils.NetFailure() {
			@Override
			public void onFailure() {
				// Unlike the other peril screens, a failed request here shows a long toast.
				Toast.makeText(PerilStatisticsActivity.this, "网络异常", Toast.LENGTH_LONG).show();
			}
		};

		NetUtils.baseNetWithFaileObject(PerilStatisticsActivity.this, call, success, failure, PerilstatisticsBean.class);
	}
}
