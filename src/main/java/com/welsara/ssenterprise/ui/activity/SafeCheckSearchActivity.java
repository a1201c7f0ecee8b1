/*
 * Searches safety-check records. One layout holds three panels: the filter form (ll_sdj), a
 * type-picker fragment in fl_item, and the pull-to-refresh result list, with the isItemView flag
 * recording whether back should return to the form instead of finishing. Submitting the form
 * resets paging and calls loadData, which builds a JSON filter from the fields that are filled,
 * posts it through getSafetylogApi2, and appends each returned page to datas for the adapter to
 * render. Pull-to-refresh is attached only after a submit and detached whenever the form is shown
 * again. Rows open SafeCheckLogActivity for editing or SafeCheckTypeActivity for details.
 */
package com.welsara.ssenterprise.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.SsenterpriseApi;
import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.bean.SafeCheckLogBean;
import com.welsara.ssenterprise.ui.fragment.TextListFragment;
import com.welsara.ssenterprise.ui.widget.PullToRefreshLayout;
import com.welsara.ssenterprise.ui.widget.PullableListView;
import com.welsara.ssenterprise.utils.CommonAdapter;
import com.welsara.ssenterprise.utils.MDateUtils;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;
import com.welsara.ssenterprise.utils.ViewHolder;
import com.wheel.dateviewlib.OnDateSetListener;
import com.wheel.dateviewlib.TimePickerDialog;
import com.wheel.dateviewlib.Type;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class SafeCheckSearchActivity extends BaseActivity implements
		PullToRefreshLayout.OnRefreshListener, View.OnClickListener, TextListFragment.TextItemCallback {

	PullableListView lview;
	PullToRefreshLayout ptrl;
	TextView tv_nomore;
	/**
	 * Backing list shared with the adapter; each change to it is followed by notifyDataSetChanged.
	 */
	List<SafeCheckLogBean> datas;
	CommonAdapter<SafeCheckLogBean> adapter;
	/**
	 * Set while the type picker or the result list is showing; goBack uses it to decide between
	 * returning to the form and finishing.
	 */
	Boolean isItemView = false;
	LinearLayout ll_sdj;
	FrameLayout fl_item;
	EditText et_sg_addtitle;
	EditText et_name;
	TextView tv_sg_adddate;
	TextView tv_sg_adddate_second;
	TextView tv_type;
	Button btn_submit;
	int currenttypePositionId = 0;
	/**
	 * Picker labels; a label's index is sent as the type filter, and index 0, 全部, means no type
	 * filter is sent.
	 */
	String[] safetype = { "全部", "行业标准", "专项标准", "隐患清单" };
	RelativeLayout rl_nodate;

	@Override
	public void initView(View contentview) {
		tv_nomore = (TextView) contentview.findViewById(R.id.tv_nomore);
		lview = (PullableListView) contentview.findViewById(R.id.lv_base);
		ptrl = (PullToRefreshLayout) contentview
				.findViewById(R.id.refresh_view);
		tv_type = (TextView) contentview.findViewById(R.id.tv_type);
		btn_submit = (Button) contentview.findViewById(R.id.btn_submit);
		ll_sdj = (LinearLayout) contentview.findViewById(R.id.ll_sdj);
		fl_item = (FrameLayout) contentview.findViewById(R.id.fl_item);
		tv_sg_adddate = (TextView) contentview
				.findViewById(R.id.tv_sg_adddate);
		tv_sg_adddate_second = (TextView) contentview
				.findViewById(R.id.tv_sg_adddate_second);
		et_sg_addtitle = (EditText) contentview
				.findViewById(R.id.et_sg_addtitle);
		et_name = (EditText) contentview.findViewById(R.id.et_name);
		rl_nodate = (RelativeLayout) contentview.findViewById(R.id.rl_nodate);
		// Retry on the no-data panel hides it and repeats the query with the current page and form
		// values.
		contentview.findViewById(R.id.btn_refresh).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						rl_nodate.setVisibility(View.GONE);
						loadData();
					}
				});

		tv_type.setOnClickListener(this);
		tv_sg_adddate_second.setOnClickListener(this);
		tv_sg_adddate.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SafeCheckSearchActivity.this.goBack();
			}
		});

		datas = new ArrayList<SafeCheckLogBean>();
		adapter = new CommonAdapter<SafeCheckLogBean>(this, datas,
				R.layout.safechecklog_list_item) {
			@Override
			public void convert(ViewHolder holder, final SafeCheckLogBean t,
					int position) {
				// Row numbers are 1-based positions in the accumulated list, so they keep counting
				// across loaded pages.
				holder.setText(R.id.commonperil_num, position + 1 + "");
				holder.setText(R.id.commonperil_title, t.checkpro);
				holder.setText(R.id.tv_psafename, t.checkper);
				holder.setText(R.id.tv_safedate, t.checkdate);

				holder.setText(R.id.tv_safetype, t.typename);

				holder.setText(R.id.tv_nodispose, t.nodispose);
				// nostandard is compared as a string: "0" shows 全部达标 in green and hides tv_wdat,
				// and any other value is shown as is in red with tv_wdat visible.
				if (t.nostandard.equals("0")) {
					holder.setText(R.id.tv_nostandard, "全部达标");
					((TextView) holder.getView(R.id.tv_nostandard))
							.setTextColor(Color.parseColor("#59c86e"));
					holder.getView(R.id.tv_wdat).setVisibility(View.GONE);
				} else {
					((TextView) holder.getView(R.id.tv_nostandard))
							.setTextColor(Color.RED);
					holder.getView(R.id.tv_wdat).setVisibility(View.VISIBLE);
					holder.setText(R.id.tv_nostandard, t.nostandard);
				}

				// Opens the edit screen with the row's bean under the key SafeCheckLogActivity
				// reads, using request code 1.
				holder.getView(R.id.btn_bianji).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent i = new Intent(
										SafeCheckSearchActivity.this,
										SafeCheckLogActivity.class);
								Bundle bd = new Bundle();
								bd.putSerializable("SafeCheckLogBean", t);
								i.putExtras(bd);
								startActivityForResult(i, 1);
							}
						});

				// Tapping anywhere else on the row opens the detail screen with the row's status,
				// tabledataid and typename.
				holder.getConvertView().setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// 查看隐患详情
								Intent i = new Intent(
										SafeCheckSearchActivity.this,
										SafeCheckTypeActivity.class);
								i.putExtra("status", t.status);
								i.putExtra("tabledataid", t.tabledataid);
								i.putExtra("typename", t.typename);

								startActivity(i);
							}
						});
			}
		};
		lview.setAdapter(adapter);
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	/**
	 * From the list or the picker, this shows the form again and detaches the refresh listener so
	 * a pull cannot reload until the next submit; from the form, it finishes.
	 */
	public void goBack() {
		if (isItemView) {
			isItemView = false;
			ll_sdj.setVisibility(View.VISIBLE);
			ptrl.setVisibility(View.GONE);
			ptrl.setOnRefreshListener(null);
		} else {
			finish();
		}
	}

	@Override
	public int setResContent() {
		return R.layout.act_safety_search;
	}

	@Override
	public String setTitle() {
		return "安全检查管理";
	}

	/**
	 * isfrist stays true until a response with rows arrives, so empty results before that show the
	 * no-data panel instead of an empty list.
	 */
	boolean isfrist = true;
	/**
	 * page is sent as the start value: submit and refresh set it to 0 and each load-more adds 1,
	 * so after a submit and two load-mores the request carries start 2 with limit 6.
	 */
	int page = 1;
	int limit = 6;

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Refresh discards the shown rows before reloading so the first page is not appended after
		// old data.
		page = 0;
		datas.clear();
		adapter.notifyDataSetChanged();
		loadData();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		page++;
		loadData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Showing the picker hides the form and detaches refresh; setTextViewContent restores the
		// form once a label is chosen.
		case R.id.tv_type:
			isItemView = true;
			ptrl.setOnRefreshListener(null);
			ll_sdj.setVisibility(View.GONE);
			fl_item.setVisibility(View.VISIBLE);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.fl_item, new TextListFragment(Arrays.asList(safetype)))
					.commit();
			break;
		case R.id.btn_submit:
			// A new search starts from page 0 and only then enables pull-to-refresh; a refresh
			// later restarts at page 0.
			page = 0;
			datas.clear();
			adapter.notifyDataSetChanged();
			loadData();
			ptrl.setOnRefreshListener(this);
			break;
		case R.id.tv_sg_adddate:
			showDataDiag((TextView) v);
			break;
		case R.id.tv_sg_adddate_second:
			showDataDiag((TextView) v);
			break;

		default:
			break;
		}
	}

	/**
	 * Each filter key is sent only when its field is non-empty, while openkey, start and limit are
	 * sent on every request.
	 */
	public void loadData() {

		Gson gson = new Gson();
		Map<String, Object> s = new LinkedHashMap<String, Object>();
		s.put("openkey", UseInfoUitls.getOpenKey());

		String title = et_sg_addtitle.getText().toString();
		String type = tv_type.getText().toString();
		String name = et_name.getText().toString();
		String startime = tv_sg_adddate.getText().toString();
		String endtime = tv_sg_adddate_second.getText().toString();
		if (!TextUtils.isEmpty(title)) {

			s.put("checkpro", title);
		}
		if (!TextUtils.equals(type, "全部") && !TextUtils.isEmpty(type)) {
			// Example: tv_type showing 专项标准 matches index 2, so type 2 is sent.
			s.put("type", getcurrentSelectId(safetype, tv_type));
		}

		if (!TextUtils.isEmpty(name)) {

			s.put("checkper", name);
		}

		if (!TextUtils.isEmpty(startime)) {

			// Both bounds get the time 00:00:00, so the end bound is the start of the chosen end
			// day.
			s.put("startcheckdate", startime + " 00:00:00");
		}

		if (!TextUtils.isEmpty(endtime)) {

			s.put("endcheckdate", endtime + " 00:00:00");
		}

		s.put("start", page);// 起始条数
		s.put("limit", limit);

		String json = gson.toJson(s);
		System.out.println(json);

		SsenterpriseApi sApi = NetUtils.getRetrofit("").create(
				SsenterpriseApi.class);

		RequestBody body = RequestBody.create(
				MediaType.parse("application/json; charset=utf-8"), json);

		Call<BaseBean> listsaftapi = sApi.getSafetylogApi2(body);
		NetUtils.baseNetWithFaile(this, listsaftapi,
				new NetUtils.NetSuccess<SafeCheckLogBean>() {

					@Override
					public void onSuccess(List<SafeCheckLogBean> list) {
						// A first response with no rows hides the form and shows the no-data
						// panel; otherwise the rows are appended, the list is shown, and
						// isItemView is set so back returns to the form.
						int size = list.size();
						ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
						if (isfrist && size == 0) {
							ll_sdj.setVisibility(View.GONE);
							rl_nodate.setVisibility(View.VISIBLE);

						} else {
							isfrist = false;
							// An empty page after the first load ends load-more with DONE on the
							// pull layout.
							if (size == 0) {

								ptrl.loadmoreFinish(PullToRefreshLayout.DONE);

							} else {

								ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
							}
							ptrl.setVisibility(View.VISIBLE);
							datas.addAll(list);
							adapter.notifyDataSetChanged();
							isItemView = true;
							ll_sdj.setVisibility(View.GONE);
							rl_nodate.setVisibility(View.GONE);
							ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
						}
					}

				}, new NetUtils.NetFailure() {

					@Override
					public void onFailure() {
						// Both the refresh and load-more indicators are ended with FAIL, since
						// either kind of pull may have started the request.
						ptrl.refreshFinish(PullToRefreshLayout.FAIL);
						ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
						Toast.makeText(SafeCheckSearchActivity.this, "网络错误",
								2000).show();
						// With rows already loaded a second toast is shown; with none, tv_nomore
						// is hidden.
						if (datas.size() > 0) {
							Toast.makeText(SafeCheckSearchActivity.this, "网络错误",
									2000).show();
						} else {
							tv_nomore.setVisibility(View.GONE);
						}
					}
				}, SafeCheckLogBean.class);
	}

	/**
	 * Same picker as the edit screen; the formatted date goes into whichever date view was tapped,
	 * and loadData adds a time to it.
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
	 * Linear search of the labels for the view's text; text that matches no label returns 0, the
	 * same index as 全部.
	 */
	public int getcurrentSelectId(String[] currentarray, TextView tv) {
		for (int i = 0, size = currentarray.length; i < size; i++) {
			if (tv.getText().toString().equals(currentarray[i])) {
				return i;
			}
		}
		return 0;
	}

	@Override
	public void setTextViewContent(String t, int positionid) {
		tv_type.setText(t);
		currenttypePositionId = positionid;
		ll_sdj.setVisibility(View.VISIBLE);
		fl_item.setVisibility(View.GONE);
		isItemView = false;
	}

}
