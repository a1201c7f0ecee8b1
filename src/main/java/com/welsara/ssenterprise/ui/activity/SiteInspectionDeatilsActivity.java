/*
 * Shows one site-inspection record. It reads a record id from the launching intent and posts a
 * JSON request carrying the user's open key and that id. It parses the reply's rows into a
 * SiteInsDetailsBean, then writes that bean into the labelled rows, the pass/fail badge and up to
 * four photos. initView has to look up every view before it sends the request, because fillData
 * writes straight into those fields.
 */
package com.welsara.ssenterprise.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.INV_Request;
import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.bean.ImageInfo;
import com.welsara.ssenterprise.bean.ReqSiteInsDetailsBean;
import com.welsara.ssenterprise.bean.SiteInsDetailsBean;
import com.welsara.ssenterprise.ui.widget.KeyValueLinearLayout;
import com.welsara.ssenterprise.ui.widget.ShrinkLinearLayout;
import com.welsara.ssenterprise.utils.MLogUtils;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;

public class SiteInspectionDeatilsActivity extends Activity {
	
	private KeyValueLinearLayout companyNameView;
	private KeyValueLinearLayout companyLocationView;
	private KeyValueLinearLayout representativeView;
	private KeyValueLinearLayout dutyView;
	private KeyValueLinearLayout phoneView;
	private KeyValueLinearLayout checkedPlaceView;
	private KeyValueLinearLayout checkTypeView;
	private KeyValueLinearLayout lawUnitView;
	private KeyValueLinearLayout inspectorView;
	private ImageView isQualifiedView;
	private KeyValueLinearLayout startEndTimeView;
	private ShrinkLinearLayout checkSituationView;
	private KeyValueLinearLayout governDeadlineView;
	private LinearLayout unqualifiedLL; 	// 不合格显示
	private TextView unqualifiedType; 		// 不合格类型
	private ShrinkLinearLayout standardDesc;// 巡检内容（执行标准、检查内容）
	private ShrinkLinearLayout reasonView; 	// 不合格原因
	
	/**
	 * The four photo slots are filled in order from the record's file list, and fillData treats
	 * them as one array.
	 */
	private ImageView img1;
	private ImageView img2;
	private ImageView img3;
	private ImageView img4;
	
	/**
	 * The id of the record to show, taken from the "censorshipid" extra; it is -1 when the extra
	 * is missing, and that value is still sent in the request.
	 */
	private int censorshipid;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_site_inspection_details);
		
		censorshipid = getIntent().getIntExtra("censorshipid", -1);
		initView();
	}
	
	private void initView() {
		companyNameView = (KeyValueLinearLayout)findViewById(R.id.checked_company_name);
		companyLocationView = (KeyValueLinearLayout)findViewById(R.id.company_loaction);
		representativeView = (KeyValueLinearLayout)findViewById(R.id.legal_representative);
		dutyView = (KeyValueLinearLayout)findViewById(R.id.duty);
		phoneView = (KeyValueLinearLayout)findViewById(R.id.phone);
		checkedPlaceView = (KeyValueLinearLayout)findViewById(R.id.checked_place);
		checkTypeView = (KeyValueLinearLayout)findViewById(R.id.check_type);
		lawUnitView = (KeyValueLinearLayout)findViewById(R.id.law_enforcement_unit);
		inspectorView = (KeyValueLinearLayout)findViewById(R.id.inspector);
		isQualifiedView = (ImageView)findViewById(R.id.is_qualified);
		startEndTimeView = (KeyValueLinearLayout)findViewById(R.id.start_end_time);
		checkSituationView = (ShrinkLinearLayout)findViewById(R.id.check_situation);
		governDeadlineView = (KeyValueLinearLayout)findViewById(R.id.govern_deadline);
		unqualifiedLL = (LinearLayout)findViewById(R.id.unqualified_ll);
		unqualifiedType = (TextView)findViewById(R.id.type_tv);
		standardDesc = (ShrinkLinearLayout)findViewById(R.id.standard_descript);
		reasonView = (ShrinkLinearLayout)findViewById(R.id.reason);
		
		img1 = (ImageView)findViewById(R.id.img1);
		img2 = (ImageView)findViewById(R.id.img2);
		img3 = (ImageView)findViewById(R.id.img3);
		img4 = (ImageView)findViewById(R.id.img4);
		
		requestInspectionDetails(censorshipid);
	}
	
	/**
	 * Serializes the open key and id into a JSON body and sends it through the INV Retrofit
	 * service. The onSuccess callback is handed to NetUtils.baseNetNoData, which decides when it
	 * runs; fillData is only reached from that callback.
	 */
	private void requestInspectionDetails(final int id) {
		MLogUtils.mLog("检查详情");
		ReqSiteInsDetailsBean siteInsDetail = new ReqSiteInsDetailsBean();
		siteInsDetail.setOpenkey(UseInfoUitls.getOpenKey());
		siteInsDetail.setCensorshipid(id);
		Gson gson = new Gson();
		String reqStr = gson.toJson(siteInsDetail);
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), reqStr);
		MLogUtils.mLog("siteInsp =" + reqStr);
		Retrofit retrofit = NetUtils.getINVRetrofit();
		INV_Request reqProduction = retrofit.create(INV_Request.class);
		Call<BaseBean> call = reqProduction.getSiteInsDetails(body);
		NetUtils.NetSuccess2 success = new NetUtils.NetSuccess2() {
			@Override
			public void onSuccess(BaseBean baseInfo) {
				Gson gson = new Gson();
				// The rows object is turned back into a string and parsed again, so its string
				// form must be JSON that matches SiteInsDetailsBean.
				SiteInsDetailsBean siteInsDetails = gson.fromJson(baseInfo.getRows().toString(), SiteInsDetailsBean.class);
				fillData(siteInsDetails);
			}
		};
		NetUtils.baseNetNoData(this, call, success);
	}
	
	protected void fillData(SiteInsDetailsBean siteInsDetails) {
		companyNameView.setContent(siteInsDetails.getEntname());
		companyLocationView.setContent(siteInsDetails.getAddress());
		representativeView.setContent(siteInsDetails.getPrincipal());
		dutyView.setContent(siteInsDetails.getDuty());
		phoneView.setContent(siteInsDetails.getPrincipaltel());
		checkedPlaceView.setContent(siteInsDetails.getPlace());
		// Stays empty for any result type other than 1 to 3, so the check-type row is then shown
		// blank.
		String type = "";
		switch (siteInsDetails.getResulttype()) {
		case 1:		// 巡检类型（1：综合督察；2：专项督察；3：执法检查）
			type = "综合督察";
			break;
		case 2:
			type = "专项督察";
			break;
		case 3:
			type = "执法检查";
			break;
		}
		checkTypeView.setContent(type);
		lawUnitView.setContent(siteInsDetails.getDepartname());
		inspectorView.setContent(siteInsDetails.getCheckname());
		// For a standard value other than 1 or 2, neither badge is set and the image keeps
		// whatever the layout gave it.
		if (siteInsDetails.getStandard() == 1) { // 检查结果是否合格（1：合格；2：不合格）
			isQualifiedView.setImageResource(R.drawable.siteinspection_standard_bg);
		} else if(siteInsDetails.getStandard() == 2) {
			isQualifiedView.setImageResource(R.drawable.siteinspection_nstandard_bg);
		}
		// Joins the two times with " -- ", for example "09:00 -- 11:30". String concatenation
		// writes a null time as "null".
		String duration = siteInsDetails.getStarttime() + " -- " + siteInsDetails.getEndtime();
		startEndTimeView.setContent(duration);
		checkSituationView.setContent(siteInsDetails.getContext());
		governDeadlineView.setContent(siteInsDetails.getIssuredate());
		List<ImageInfo> list = siteInsDetails.getFiletro();
		// An empty or null file list hides all four slots. Otherwise slot i gets file i, and slots
		// beyond the list are hidden. With two files, img1 and img2 load and img3 and img4 go
		// INVISIBLE, which keeps their space in the layout. Files past the fourth are never shown.
		if (list != null && list.size() > 0) {
			ImageView[] arr = new ImageView[]{img1, img2, img3, img4};
			for (int i = 0; i < arr.length; i++) {
				if (i < list.size()) {
					// The stored path is appended to the image base URL, and every backslash in
					// the joined string becomes a forward slash, so a path such as upload\a\b.jpg
					// loads as upload/a/b.jpg.
					String path = (NetUtils.imgUrl + list.get(i).getFilepath()).replace('\\', '/');
					Glide.with(this).load(path).into(arr[i]);
				} else {
					arr[i].setVisibility(View.INVISIBLE);
				}
			}
		} else {
			img1.setVisibility(View.INVISIBLE);
			img2.setVisibility(View.INVISIBLE);
			img3.setVisibility(View.INVISIBLE);
			img4.setVisibility(View.INVISIBLE);
		}
	}
}
