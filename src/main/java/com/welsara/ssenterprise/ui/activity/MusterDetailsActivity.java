/*
 * Shows the detail rows of one checklist, identified by the "guideid" intent extra. onCreate reads
 * the extra, builds the list adapter, requests the rows and then applies the immersive status bar
 * to the toolbar. Each row shows a 1-based number, a hyphen-joined node path, two expandable
 * texts, read-only department, cycle and type fields, an optional country code, and a major marker
 * when islargetro is 1. The back icon finishes the activity.
 */
package com.welsara.ssenterprise.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.INV_Request;
import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.bean.EntDeaprItemBean;
import com.welsara.ssenterprise.bean.MusterItemBean;
import com.welsara.ssenterprise.ui.widget.InputInfoView;
import com.welsara.ssenterprise.utils.CommonAdapter;
import com.welsara.ssenterprise.utils.ImmersedStatusbarUtils;
import com.welsara.ssenterprise.utils.MLogUtils;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;
import com.welsara.ssenterprise.utils.ViewHolder;
import com.welsara.ssenterprise.utils.ViewParamsUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 清单条目详情
 */
public class MusterDetailsActivity extends Activity implements View.OnClickListener {
	private ImageView title_back;
	/**
	 * May be null when the extra is missing; the request step then shows a toast instead of
	 * calling the server.
	 */
	private String guideids;
	private ListView mustedetails_list;
	private ArrayList<MusterItemBean> musteritemList;
	private CommonAdapter<MusterItemBean> adapter;
	/**
	 * Shared by every row rather than kept per row: true means the next click on a section expands
	 * it, false means it collapses. A click in one row therefore decides what the next click in
	 * any row does.
	 */
	Boolean isok1 = true;
	Boolean isok2 = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_musterdetails);
		// Read before initViews because initViews immediately starts the request that uses it.
		guideids = getIntent().getStringExtra("guideid");
		initViews();
		// Runs after setContentView because it looks up fl_toolbar in the inflated layout.
		setStatus();
	}

	/**
	 * 初始化数据
	 */
	private void initViews() {
		title_back = (ImageView) findViewById(R.id.title_back);
		title_back.setOnClickListener(this);
		mustedetails_list = (ListView) findViewById(R.id.mustedetails_list);
		musteritemList = new ArrayList<>();
		adapter = new CommonAdapter<MusterItemBean>(MusterDetailsActivity.this,
				musteritemList,
				R.layout.activity_musterdetails_listview_item) {
			@Override
			public void convert(ViewHolder holder,
					final MusterItemBean musterItem, int position) {
				final View btn_back = holder.getView(R.id.btn_back);
				final View btn_back2 = holder.getView(R.id.btn_back2);
				View rl1 = holder.getView(R.id.rl1);
				View rl2 = holder.getView(R.id.rl2);
				final View tv_describe = holder.getView(R.id.tv_describe);
				final View tv_according = holder.getView(R.id.tv_according);
				final InputInfoView et_department = (InputInfoView) holder
						.getView(R.id.et_department);
				final InputInfoView et_cycle = (InputInfoView) holder
						.getView(R.id.et_cycle);
				final InputInfoView et_fivehigh = (InputInfoView) holder
						.getView(R.id.et_fivehigh);
				final InputInfoView et_country_code = (InputInfoView) holder
						.getView(R.id.et_country_code);
				final LinearLayout ll_mark_major = (LinearLayout) holder
						.getView(R.id.ll_mark_major);
				final View view_mark_major = holder.getView(R.id.view_mark_major);

				// 设置不可编辑状态
				et_department.getContentET().setKeyListener(null);
				et_cycle.getContentET().setKeyListener(null);
				et_fivehigh.getContentET().setKeyListener(null);
				// 调整必填标记的边距
				ViewParamsUtil.setMargins(et_department.getImportantSign(), 10,
						0, 0, 0);
				ViewParamsUtil.setMargins(et_cycle.getImportantSign(), 10, 0,
						0, 0);
				ViewParamsUtil.setMargins(et_fivehigh.getImportantSign(), 10, 0,
						0, 0);
				ViewParamsUtil.setMargins(et_country_code.getImportantSign(),
						10, 0, 0, 0);

				// position is 0-based, so 1 is added to number rows from 1.
				holder.setText(R.id.tv_num, String.valueOf(position + 1));
				// The node levels are checked in order, and the path stops before the first empty
				// level, e.g. nodei "A", nodeii "B", nodeiii "" gives "A-B". When all five levels
				// are filled, all five are joined.
				if (musterItem.getNodeii().equals("")
						|| musterItem.getNodeii().isEmpty()) {
					holder.setText(R.id.tv_nodeies, musterItem.getNodei());
				} else if (musterItem.getNodeiii().equals("")
						|| musterItem.getNodeiii().isEmpty()) {
					holder.setText(R.id.tv_nodeies,
							musterItem.getNodei() + "-" + musterItem.getNodeii());
				} else if (musterItem.getNodeiiii().equals("")
						|| musterItem.getNodeiiii().isEmpty()) {
					holder.setText(R.id.tv_nodeies,
							musterItem.getNodei() + "-" + musterItem.getNodeii()
									+ "-" + musterItem.getNodeiii());
				} else if (musterItem.getNodeiiiii().equals("")
						|| musterItem.getNodeiiiii().isEmpty()) {
					holder.setText(R.id.tv_nodeies,
							musterItem.getNodei() + "-" + musterItem.getNodeii()
									+ "-" + musterItem.getNodeiii() + "-"
									+ musterItem.getNodeiiii());
				} else {
					holder.setText(R.id.tv_nodeies,
							musterItem.getNodei() + "-" + musterItem.getNodeii()
									+ "-" + musterItem.getNodeiii() + "-"
									+ musterItem.getNodeiiii() + "-"
									+ musterItem.getNodeiiiii());
				}

				// Both texts are always filled; the rl1 and rl2 toggles below only change whether
				// they are visible.
				holder.setText(R.id.tv_describe, musterItem.getDatavalue());
				holder.setText(R.id.tv_according, musterItem.getDatacriterion());

				// Flips the description's visibility and arrow icon based on the shared isok1
				// flag, then inverts the flag.
				rl1
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								if (isok1) {
									btn_back.setBackgroundResource(R.drawable.icon_pullup);
									tv_describe.setVisibility(View.VISIBLE);
									isok1 = false;
								} else {
									btn_back.setBackgroundResource(R.drawable.icon_dropdown);
									tv_describe.setVisibility(View.GONE);
									isok1 = true;
								}
							}
						});
				// Same toggle as above for the basis text, driven by the shared isok2 flag.
				rl2
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								if (isok2) {
									btn_back2.setBackgroundResource(R.drawable.icon_pullup);
									tv_according.setVisibility(View.VISIBLE);
									isok2 = false;
								} else {
									btn_back2.setBackgroundResource(R.drawable.icon_dropdown);
									tv_according.setVisibility(View.GONE);
									isok2 = true;
								}
							}
						});
				// Department names are joined with single spaces and no leading space, e.g. [X, Y]
				// becomes "X Y"; an empty list yields "".
				List<EntDeaprItemBean> checkdepartList = musterItem
						.getCheckdepartid();
				StringBuffer departName = new StringBuffer();
				for (int i = 0; i < checkdepartList.size(); i++) {
					if (i == 0) {
						departName.append(checkdepartList.get(i)
								.getEnterpriseDepartName());
					} else {
						departName.append(" "
								+ checkdepartList.get(i).getEnterpriseDepartName());
					}
				}
				et_department.setContent(departName.toString());
				et_cycle.setContent(musterItem.getCycle());
				et_fivehigh.setContent(musterItem.getFiveheighttype());
				// Country code is written only when non-null.
				if (musterItem.getCountrycode() != null) {
					et_country_code.setContent(musterItem.getCountrycode());
				}
				// Only islargetro 1 shows the tronumber and the marker views; any other value
				// hides both.
				if (musterItem.getIslargetro() == 1) {
					holder.setText(R.id.info_major, musterItem.getTronumber());
					ll_mark_major.setVisibility(View.VISIBLE);
					view_mark_major.setVisibility(View.VISIBLE);
				} else {
					ll_mark_major.setVisibility(View.GONE);
					view_mark_major.setVisibility(View.GONE);
				}

			}
		};
		// Attached before the request so the success callback's notifyDataSetChanged refreshes a
		// bound list.
		mustedetails_list.setAdapter(adapter);
		// 请求清单条目信息
		reqMusterDetailsInfo();
	}

	/**
	 * 请求清单条目
	 */
	private void reqMusterDetailsInfo() {
		// Uses the INV service rather than the mobile one. A null guide id shows a toast and sends
		// no request.
		MLogUtils.mLog("请求清单列表" + guideids);
		Retrofit retrofit = NetUtils.getINVRetrofit();
		INV_Request inv = retrofit.create(INV_Request.class);
		if(guideids == null){
			Toast.makeText(this, "该清单为脏数据", Toast.LENGTH_SHORT).show();
		}else {
			Call<BaseBean> call = inv.getMusterDetailInfo(UseInfoUitls.getOpenKey(), guideids, "1");
			NetUtils.NetSuccess<MusterItemBean> success = new NetUtils.NetSuccess<MusterItemBean>() {
				@Override
				public void onSuccess(List<MusterItemBean> list) {
					// Rows are appended and never cleared, so each successful call adds to what is
					// already shown.
					musteritemList.addAll(list);
					adapter.notifyDataSetChanged();
				}
			};
			NetUtils.baseNet(MusterDetailsActivity.this, call, success, MusterItemBean.class);
		}
	}

	/**
	 * Annotated for KitKat; it hands the fl_toolbar view to ImmersedStatusbarUtils once the
	 * content view exists.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void setStatus() {
		View topView = findViewById(R.id.fl_toolbar);
		ImmersedStatusbarUtils.initAfterSetContentView(this, topView);
	}

	@Override
	public void onClick(View v) {
		// title_back is the only id handled; clicks from other views do nothing.
		switch (v.getId()) {
		// 返回
		case R.id.title_back:
			finish();
			break;

		}
	}
}
