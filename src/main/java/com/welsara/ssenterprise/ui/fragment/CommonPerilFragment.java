/*
 * Shows a list of general hazards, loading it from one of four requests chosen by the fragment
 * arguments: unrectified hazards, hazards upgraded to level four, a filtered search, or plain
 * paging. isLoad and isRefresh record which pull gesture started the current request, and pageNum
 * with prePage lets a failed load-more or refresh roll the page back. needReq makes the first
 * fetch happen once, either in onCreateView when arguments exist or when the fragment becomes
 * visible, and is set again when that first fetch fails. Rows open SiteInspectionProcessActivity
 * with the hazard id, type and status. An EventBus message with result code 67 refreshes the list;
 * registration happens in onCreateView and ends in onDestroy.
 */
package com.welsara.ssenterprise.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.INV_Request;
import com.welsara.ssenterprise.api.RTM_Request;
import com.welsara.ssenterprise.bean.BaseBean2;
import com.welsara.ssenterprise.bean.GeneralDangerBean;
import com.welsara.ssenterprise.ui.activity.SiteInspectionProcessActivity;
import com.welsara.ssenterprise.ui.widget.PullToRefreshLayout;
import com.welsara.ssenterprise.utils.CodeMessage;
import com.welsara.ssenterprise.utils.CommonAdapter;
import com.welsara.ssenterprise.utils.MLogUtils;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.SerializableMap;
import com.welsara.ssenterprise.utils.UseInfoUitls;
import com.welsara.ssenterprise.utils.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 企业普通隐患列表fragment
 */
public class CommonPerilFragment extends BaseListFragment<GeneralDangerBean> {

	/**
	 * Hides the base class's adapter field; initAdapter assigns this one and the request callbacks
	 * notify it.
	 */
	private CommonAdapter<GeneralDangerBean> adapter;
	/**
	 * 是否向服务器请求数据
	 */
	private boolean needReq = true;
	/**
	 * 隐患列表数据
	 */
	private List<GeneralDangerBean> dangerList = new ArrayList<GeneralDangerBean>();
	/**
	 * 是否是上拉加载
	 */
	private boolean isLoad = false;
	/**
	 * 是否是下拉刷新
	 */
	private boolean isRefresh = false;
	/**
	 * 当前页数
	 */
	private int pageNum = 1;
	/**
	 * 上一页
	 */
	private int prePage = 1;
	/**
	 * 是否是未整改隐患，1是，-1不是
	 */
	private int isUnrectification = -1;
	/**
	 * 是否已经升级为4级隐患，-1不是，1是
	 */
	private int isFourLevel = -1;

	/**
	 * Filter taken from the "map" argument; when present, each request adds start, limit and
	 * openkey to it and sends it as the query.
	 */
	private Map<String, String> searchMap;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// 获取是否是未整改隐患的标记
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Both flags stay -1 when the key is absent, which selects the search or plain paging
			// branch.
			isUnrectification = bundle.getInt("isUnrectification", -1);
			isFourLevel = bundle.getInt("isFourLevel", -1);
			SerializableMap map = (SerializableMap) bundle.getSerializable(
					"map");
			if (map != null) {
				searchMap = map.getMap();
			}
			// setUserVisibleHint requests only once the view exists and needReq is still true, so
			// needReq is cleared here before the first request.
			needReq = false;
			requestGeneralDanger();
		} else {
			MLogUtils.mLog("bundle == null");
			// Without arguments the first request runs here only if the fragment is already
			// visible; otherwise setUserVisibleHint starts it later.
			if (needReq && getUserVisibleHint()) {
				needReq = false;
				requestGeneralDanger();
			}
		}
		// The check avoids registering twice when the view is created again for the same instance.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		return view;
	}

	@Override
	public CommonAdapter initAdapter() {
		adapter = new CommonAdapter<GeneralDangerBean>(getActivity(),
				dangerList, R.layout.common_peril_list_item) {

			@Override
			public void convert(ViewHolder holder,
					final GeneralDangerBean generalDanger, int position) {

				// Row numbers are 1-based, so position 0 shows "1".
				holder.setText(R.id.commonperil_num, String.valueOf(position + 1));
				TextView titleTV = (TextView) holder.getView(R.id.commonperil_title);
				if (!TextUtils.isEmpty(generalDanger.getTroname())) {
					holder.setText(R.id.commonperil_title, generalDanger.getTroname());
					titleTV.setTextColor(getResources().getColor(R.color.black_33));
				} else {
					holder.setText(R.id.commonperil_title, "暂未编辑");
					titleTV.setTextColor(getResources().getColor(R.color.gray_99));
				}
				holder.setText(R.id.principal_name, generalDanger.getDutyperson());
				holder.setText(R.id.principal_phone, generalDanger.getDutypersontel());

				// 隐患创建日期，处理时间格式
				if (!TextUtils.isEmpty(generalDanger.getFilldate())) {
					// Drops the first five characters, so a value shaped yyyy-MM-dd is shown as
					// MM-dd; the two dates below are trimmed the same way.
					holder.setText(R.id.fill_date, generalDanger.getFilldate().substring(5));
				} else {
					holder.setText(R.id.fill_date, "--"); 
				}

				// 隐患查出日期，处理时间格式
				if (!TextUtils.isEmpty(generalDanger.getFinddate())) {
					holder.setText(R.id.find_date, generalDanger.getFinddate().substring(5));
				} else {
					holder.setText(R.id.find_date, "--"); 
				}

				// 隐患整改日期，处理时间格式
				if (!TextUtils.isEmpty(generalDanger.getCuredate())) {
					holder.setText(R.id.cure_date, generalDanger.getCuredate().substring(5));
				} else {
					holder.setText(R.id.cure_date, "--"); 
				}

				// 隐患年份
				if (!TextUtils.isEmpty(generalDanger.getCuredate())) {
					// The year is the first four characters of the cure date; the view is made
					// invisible, not gone, when there is no cure date.
					holder.setText(R.id.danger_year, generalDanger.getCuredate().substring(0, 4));
					holder.getView(R.id.danger_year).setVisibility(View.VISIBLE);
				} else {
					holder.getView(R.id.danger_year).setVisibility(View.INVISIBLE);
				}

				// Types other than 1, 2 and 3 show an empty source label.
				String typeName = "";
				// 隐患来源
				switch (generalDanger.getType()) {
				case 1:
					typeName = "直接登记隐患";
					break;
				case 2:
					typeName = "安全检查";
					break;
				case 3:
					typeName = "现场检查";
					break;
				default:
					break;
				}
				holder.setText(R.id.danger_source, typeName);

				// 隐患状态,设置图标
				TextView statusTV = (TextView) holder.getView(R.id.rectification_status);
				ImageView statusImg = (ImageView)holder.getView(R.id.status_img);

				// Both listeners share this Intent. Extras added by a title click stay on it for
				// later taps on the operation icon until the row is bound again, except the
				// read-only flag, which the operation icon removes.
				final Intent intent=new Intent(getActivity(),
						SiteInspectionProcessActivity.class);
				intent.putExtra("investigationid", generalDanger.getInvestigationid());
				intent.putExtra("type", generalDanger.getType());

				ImageView opearationIV = (ImageView) holder.getView(R.id.opearation_iv);
				// Status 1, 2 and 3 each set the operation icon, status text, colour and status
				// extra; any other value adds no status extra and changes none of these views.
				switch (generalDanger.getTrostatus()) {
				case 1:// 隐患整改状态为草稿状态，显示草稿提示语
					opearationIV.setImageResource(R.drawable.register_dang_btn);
					intent.putExtra("status", 1);
					statusTV.setVisibility(View.VISIBLE);
					statusTV.setText("草稿");
					statusTV.setTextColor(getResources().getColor(R.color.yellow_ff));
					holder.getView(R.id.finish_date).setVisibility(View.INVISIBLE);
					statusImg.setImageResource(R.drawable.generaldanger_icon_draft);
					statusImg.setVisibility(View.VISIBLE);
					break;
				case 2:// 隐患整改状态为待整改状态，显示整改中提示语
					opearationIV.setImageResource(R.drawable.scale_case_btn);
					intent.putExtra("status", 2);
					statusTV.setVisibility(View.VISIBLE);
					statusTV.setText("整改中");
					statusTV.setTextColor(getResources().getColor(R.color.red_fc));
					holder.getView(R.id.finish_date).setVisibility(View.INVISIBLE);
					statusImg.setImageResource(R.drawable.generaldanger_icon_time);
					statusImg.setVisibility(View.VISIBLE);
					break;
				case 3:// 隐患整改状态为已整改状态，显示整改完成语
					opearationIV.setImageResource(R.drawable.see_detail_btn);
					intent.putExtra("status", 3);
					statusTV.setVisibility(View.VISIBLE);
					statusTV.setText("整改完成");
					statusTV.setTextColor(getResources().getColor(R.color.green_62));
					holder.getView(R.id.finish_date).setVisibility(View.VISIBLE);
					holder.setText(R.id.finish_date, 
							generalDanger.getFactenddate().substring(5));
					statusImg.setVisibility(View.INVISIBLE);
					break;
				default:
					break;
				}
				
				LinearLayout titleRL = (LinearLayout) holder.getView(R.id.container_title);
				titleRL.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A title tap opens the same screen read-only with the hazard's current
						// status.
						intent.putExtra("readOnly", true);
						intent.putExtra("status", generalDanger.getTrostatus());
						startActivity(intent);
					}
				});

				opearationIV.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 跳转至现场检查步骤填写界面
						intent.removeExtra("readOnly");
						startActivity(intent);
					}
				});
			}
		};

		return adapter;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// 开始加载数据 
		isRefresh = true;
		// The current page is saved so a failed refresh can restore it.
		prePage = pageNum;
		pageNum = 1;
		requestGeneralDanger();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// 开始加载数据
		isLoad = true;
		// The page is advanced before the request; the failure paths step it back by one.
		pageNum++;
		requestGeneralDanger();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// getView() is null before onCreateView, so a hint that arrives earlier leaves needReq set
		// for onCreateView to act on.
		if (isVisibleToUser && needReq && getView() != null) {
			MLogUtils.mLog("向服务器请求现场检查数据");
			isLoad = false;
			needReq = false;
			requestGeneralDanger();
		}
	}

	/**
	 * 显示一般隐患信息
	 */
	private void requestGeneralDanger() {

		// Sent by the unrectified, upgraded and plain branches; the search branch sends searchMap
		// instead.
		Map<String, String> map = new HashMap<>();
		map.put("openkey", UseInfoUitls.getOpenKey());

		Call<BaseBean2<List<GeneralDangerBean>>> call = null;
		// 请求一般隐患信息
		if (isUnrectification == 1) {
			// 请求未整改的隐患
			MLogUtils.mLog("请求未整改的一般隐患");
			Retrofit retrofit = NetUtils.getRTMRetrofit();
			RTM_Request reqSiteInspection = retrofit.create(RTM_Request.class);
			call = reqSiteInspection.getUnrectifyDanger(map);
			// These two endpoints receive no paging parameters, so pull-up is switched off for
			// them.
			lview.setCanPullUp(false);
		} else if (isFourLevel == 1) {
			// 请求已经升级为4级的一般隐患
			MLogUtils.mLog("请求一般隐患升级为四级隐患");
			Retrofit retrofit = NetUtils.getRTMRetrofit();
			RTM_Request reqSiteInspection = retrofit.create(RTM_Request.class);
			call = reqSiteInspection.getUpgradeDanger(map);
			lview.setCanPullUp(false);
		} else if (searchMap != null) {
			// 条件查询一般隐患
			MLogUtils.mLog("按条件查询一般隐患");
			MLogUtils.mLog("pageNum = " + pageNum);
			// "start" carries the page number with a fixed limit of 10, so the first load-more
			// after page 1 sends start=2, limit=10.
			searchMap.put("start", String.valueOf(pageNum));
			searchMap.put("limit", String.valueOf(10));
			searchMap.put("openkey", UseInfoUitls.getOpenKey());
			MLogUtils.mLog("searchMap = " + searchMap);
			Retrofit retrofit = NetUtils.getINVRetrofit();
			INV_Request reqSiteInspection = retrofit.create(INV_Request.class);
			call = reqSiteInspection.getGeneralDanger(searchMap);
		} else {
			MLogUtils.mLog("请求一般隐患");
			map.put("start", String.valueOf(pageNum));
			map.put("limit", String.valueOf(10));

			Retrofit retrofit = NetUtils.getINVRetrofit();
			INV_Request reqSiteInspection = retrofit.create(INV_Request.class);
			call = reqSiteInspection.getGeneralDanger(map);
		}

		MLogUtils.mLog("map = " + map);
		// 发送请求
		NetUtils.NetSuccess3<List<GeneralDangerBean>> success = 
				new NetUtils.NetSuccess3<List<GeneralDangerBean>>() {

			@Override
			public void onSuccess(BaseBean2<List<GeneralDangerBean>> baseInfo) {
				// When rows is null, the list is left as is: a pull indicator is closed as failed
				// with its page restored, otherwise needReq is set again.
				if (baseInfo.getRows() == null) {
					// 服务器返回数据为空
					MLogUtils.mLog("服务器返回数据为空");
					if (isLoad) {
						ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
						isLoad = false;
						pageNum--;
					} else if (isRefresh) {
						ptrl.refreshFinish(PullToRefreshLayout.FAIL);
						isRefresh = false;
						pageNum = prePage;
					} else {
						needReq = true;
					}
				} else {
					// Rows arrived, so no initial retry is pending.
					needReq = false;
					if (isRefresh) {
						// A refresh replaces the list, while a load-more or first load appends to
						// it.
						dangerList.clear();
					}
					// 请求成功
					dangerList.addAll(baseInfo.getRows());
					adapter.notifyDataSetChanged();

					if ((isLoad || isRefresh)) {
						// An empty page closes the indicator as DONE rather than SUCCEED, because
						// the loading state would otherwise keep showing.
						if (baseInfo.getRows().size() == 0) {
							// 数据为0时，加载中状态会一直显示，需要手动更改
							if (isLoad) {
								ptrl.loadmoreFinish(PullToRefreshLayout.DONE);
							} else if (isRefresh) {
								ptrl.refreshFinish(PullToRefreshLayout.DONE);
							}
						} else {
							if (isLoad) {
								ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
							} else if (isRefresh) {
								ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
							}
						}
						isLoad = false;
						isRefresh = false;
					}
					
					// Only an empty list after a successful response shows the no-data background
					// with style 1; the failure path uses style 2 with the same retry handler.
					if (dangerList.size() == 0) {
						setNoDateBG(1, refreshClick);
					}
				}
			}
		};

		NetUtils.NetFailure failure = new NetUtils.NetFailure() {

			@Override
			public void onFailure() {
				// Mirrors the null-rows branch, except that a failed initial request also shows
				// the no-data background.
				if (isLoad) {
					// 数据失败
					ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
					isLoad = false;
					pageNum--;
				} else if (isRefresh) {
					// 刷新失败
					ptrl.refreshFinish(PullToRefreshLayout.FAIL);
					isRefresh = false;
					pageNum = prePage;
				} else {
					needReq = true;
					setNoDateBG(2, refreshClick);
				}
			}
		};
		
		if (getActivity() == null) {
			MLogUtils.mLog("getActivity() = null");
		} else {
			MLogUtils.mLog("getActivity() != null");
		}
		NetUtils.baseNet2(getActivity(), call, success, failure);
	}

	/**
	 * 刷新一般隐患列表
	 * 
	 * @param flag
	 */
	@Subscribe
	public void refreshList(CodeMessage flag) {
		// Only messages with result code 67 trigger a refresh, which resets to page 1 and clears
		// the list once the response arrives.
		if (flag.getResultCode() == 67) {
			MLogUtils.mLog("接收到消息，开始刷一般隐患列表");
			onRefresh(ptrl);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Retry handler for the no-data background; it reissues the request with the current flags and
	 * page.
	 */
	private OnRefreshClick refreshClick = new OnRefreshClick() {

		@Override
		public void onRefresh() {
			requestGeneralDanger();
		}
	};

}
