/*
 * Form for adding a product record or editing an existing one, chosen by whether the intent
 * carries a "production_info" object. In edit mode the fields are filled from that object first.
 * The title's right button calls getDateFromView, which checks the fields in a fixed order and
 * returns null after a toast if one fails. A new record is posted as JSON. An edited record is
 * posted only if it differs from the original. Success returns ADD_PRODUCTION or REVISE_PRODUCTION
 * and closes the screen. typeNum is shared by the type dialog callback, fillData and the field
 * check.
 */
package com.welsara.ssenterprise.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.BASE_Request;
import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.bean.ProductionBean;
import com.welsara.ssenterprise.ui.widget.DetailsTitle;
import com.welsara.ssenterprise.ui.widget.InputInfoView;
import com.welsara.ssenterprise.utils.DialogUtils;
import com.welsara.ssenterprise.utils.DialogUtils.ItemSelected;
import com.welsara.ssenterprise.utils.MLogUtils;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.NetUtils.NetSuccess2;
import com.welsara.ssenterprise.utils.UseInfoUitls;

import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;

public class AddProduceInfoActivity extends Activity implements OnClickListener {
	// 添加
	public static final int ADD_PRODUCTION = 10;
	// 修改
	public static final int REVISE_PRODUCTION = 12;

	private DetailsTitle title;
	private TextView typeTv;
	private InputInfoView name;
	private InputInfoView output;
	/**
	 * -1 means no type chosen yet; once chosen it holds 1 to 4.
	 */
	private int typeNum = -1;

	private List<String> typeList;
	private ItemSelected itemSelected;

	private ProductionBean production;
	/**
	 * Non-null only in edit mode; it decides which request the title button sends and supplies the
	 * id for the edited record.
	 */
	private ProductionBean preProduction;

	private ListView produceLV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_produce_info);
		initViews();
	}

	private void initViews() {

		preProduction = (ProductionBean) getIntent().getSerializableExtra("production_info");

		// List order sets the type codes: position plus one, so 产品 is 1, 原料 2, 辅料 3 and 中间料 4,
		// matching the switch in fillData.
		typeList = Arrays.asList("产品", "原料", "辅料", "中间料");
		itemSelected = new ItemSelected() {

			@Override
			public void itemSelected(String str, int position) {
				// E.g. picking 辅料 at position 2 stores typeNum 3.
				typeNum = position + 1;
				typeTv.setText(str);
				typeTv.setTextColor(getResources().getColor(R.color.black_33));
			}
		};

		title = (DetailsTitle) findViewById(R.id.add_production_title);
		typeTv = (TextView) findViewById(R.id.produce_type_tv);
		name = (InputInfoView) findViewById(R.id.production_name);
		output = (InputInfoView) findViewById(R.id.annual_output);

		title.setRightBtnListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 提交添加企业产品
				if (preProduction == null) {
					// If the check fails, null is passed on and reqAddProduction does nothing,
					// since the toast has already been shown.
					reqAddProduction(getDateFromView());
				} else {
					
					ProductionBean production = getDateFromView();
					
					// Compares with ProductionBean.equals; when it reports no change, only a toast
					// is shown and no request is sent.
					if(preProduction.equals(production)){
						Toast.makeText(AddProduceInfoActivity.this, "您未修改产品信息", Toast.LENGTH_SHORT).show();
					}else{
						reqReviseProduction(production);
					}
					
				}
			}
		});
		typeTv.setOnClickListener(this);

		if (preProduction != null) {
			fillData(preProduction);
		}
	}

	// 填充数据
	private void fillData(ProductionBean production) {

		String typeStr = "";

		// Copying the stored type into typeNum lets an unchanged type pass the check; a code
		// outside 1 to 4 leaves the label empty but keeps the number.
		typeNum = production.getPromtpye();

		switch (production.getPromtpye()) {
		case 1:
			typeStr = "产品";
			break;
		case 2:
			typeStr = "原料";
			break;
		case 3:
			typeStr = "辅料";
			break;
		case 4:
			typeStr = "中间料";
			break;
		default:
			break;
		}
		typeTv.setText(typeStr);
		typeTv.setTextColor(getResources().getColor(R.color.black_33));
		name.setContent(production.getPromname());
		// The long yearly output is turned into text by string concatenation.
		output.setContent(production.getDoannual() + "");
	}

	// 添加企业产品
	private void reqAddProduction(ProductionBean production) {
		// Null means the check failed and a toast was shown, so no request is made.
		if (production != null) {
			MLogUtils.mLog("添加产品信息");
			Gson gson = new Gson();
			String productionStr = gson.toJson(production);
			RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), productionStr);

			MLogUtils.mLog("siteInsp =" + productionStr);
			// BaseUrl
			Retrofit retrofit = NetUtils.getBASERetrofit();
			BASE_Request reqEntInfo = retrofit.create(BASE_Request.class);
			Call<BaseBean> call = reqEntInfo.addProduction(body);
			NetSuccess2 success = new NetSuccess2() {
				@Override
				public void onSuccess(BaseBean baseInfo) {
					setResult(ADD_PRODUCTION);
					finish();
				}
			};
			NetUtils.baseNetNoData(this, call, success);
		}
	}

	// 修改产品
	private void reqReviseProduction(final ProductionBean production) {
		if (production != null) {
			MLogUtils.mLog("修改产品信息");
			Gson gson = new Gson();
			String productionStr = gson.toJson(production);
			RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), productionStr);

			MLogUtils.mLog("siteInsp =" + productionStr);
			// BaseUrl
			Retrofit retrofit = NetUtils.getBASERetrofit();
			BASE_Request reqRevise = retrofit.create(BASE_Request.class);
			Call<BaseBean> call = reqRevise.reviseProduction(body);
			NetSuccess2 success = new NetSuccess2() {
				@Override
				public void onSuccess(BaseBean baseInfo) {
					setResult(REVISE_PRODUCTION);
					finish();
				}
			};
			NetUtils.baseNetNoData(this, call, success);
		}
	}

	// 获取填写情况
	private ProductionBean getDateFromView() {
		ProductionBean production = new ProductionBean();
		// Checks run in order: type, then name, then yearly output. The first failure shows its
		// toast and the result becomes null.
		if (typeNum == -1) {
			Toast.makeText(this, "请您选择产品类型", Toast.LENGTH_LONG).show();
			production = null;
		} else {
			production.setPromtpye(typeNum);
			String nameStr = name.getContent();
			if (!TextUtils.isEmpty(nameStr)) {
				production.setPromname(nameStr);
				String outputStr = output.getContent();
				if (!TextUtils.isEmpty(outputStr)) {
					// Limiting the text to nine characters keeps a digits-only value at most
					// 999999999 before it is parsed as a long.
					if (outputStr.length() > 9) {
						Toast.makeText(this, "年产量过大", Toast.LENGTH_LONG).show();
						production = null;
					} else {
						production.setDoannual(Long.valueOf(outputStr));
						production.setOpenkey(UseInfoUitls.getOpenKey());

						// 修改数据，填入promtid
						if (preProduction != null) {
							// Only an edit carries the existing record id, so the revise request
							// names which record to change.
							production.setPromtid(preProduction.getPromtid());
						}
					}
				} else {
					Toast.makeText(this, "请您输入年产量信息", Toast.LENGTH_LONG).show();
					production = null;
				}
			} else {
				Toast.makeText(this, "请您输入产品名称信息", Toast.LENGTH_LONG).show();
				production = null;
			}
		}

		return production;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.produce_type_tv:
			// Opens the type picker; the chosen item comes back through itemSelected.
			DialogUtils.showTypeDailog(this, typeList, itemSelected);
			break;

		default:
			break;
		}
	}

}
