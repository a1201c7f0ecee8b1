/*
 * Shows a list of site inspection records fetched from the server and lets the user confirm an
 * inspection or open its follow-up screens. Arguments choose between a single unpaged request for
 * unconfirmed records and a paged request for all records, ten per page. Pull-to-refresh,
 * load-more, the first time the fragment becomes visible, the retry handler and an EventBus
 * message all go through requestSiteInspection. Shared flags (isLoad, isRefresh, isRequesting,
 * needReq) and the page counters tie each response back to the gesture that started it. Confirming
 * a failed item first asks the server for an investigation id, then sends the confirmation with
 * that id.
 */
package com.welsara.ssenterprise.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.INV_Request;
import com.welsara.ssenterprise.api.RTM_Request;
import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.bean.BaseBean2;
import com.welsara.ssenterprise.bean.InvestigationIdBean;
import com.welsara.ssenterprise.bean.ReqConfrimInspeBean;
import com.welsara.ssenterprise.bean.SiteInspectionBean;
import com.welsara.ssenterprise.ui.activity.SiteInspectionDeatilsActivity;
import com.welsara.ssenterprise.ui.activity.SiteInspectionProcessActivity;
import com.welsara.ssenterprise.ui.widget.PullToRefreshLayout;
import com.welsara.ssenterprise.utils.CodeMessage;
import com.welsara.ssenterprise.utils.CommonAdapter;
import com.welsara.ssenterprise.utils.MLogUtils;
import com.welsara.ssenterprise.utils.NetUtils;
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

public class SiteInspectionFragment extends BaseListFragment<SiteInspectionBean>{

	private CommonAdapter<SiteInspectionBean> adapter;
	/**
	 * Cleared after the first response whose rows are not null, so later visibility changes stop
	 * triggering requests; a null-rows response leaves it set.
	 */
	private boolean needReq = true;//防止重复请求数据
	/**
	 * Backs the adapter directly; callbacks mutate this same instance and then call
	 * notifyDataSetChanged.
	 */
	private List<SiteInspectionBean> inspectionList = new ArrayList<SiteInspectionBean>();
	/**
	 * isLoad and isRefresh mark which gesture the pending request belongs to, so the callbacks
	 * finish the matching half of the pull layout; both are reset once handled.
	 */
	private boolean isLoad = false;
	private boolean isRefresh = false;
	private int pageNum = 1;
	/**
	 * Page number saved before a refresh resets pageNum to 1, so a failed refresh can put it back.
	 */
	private int prePage = 1;
	/**
	 * Read from the "isCheck" argument; 1 selects the unconfirmed-records endpoint, any other
	 * value (default -1) selects the paged all-records endpoint.
	 */
	private int isUnchecked = -1;
	private boolean isRequesting = false;
	/**
	 * Retry handler for the empty or error background; it reloads the current page without setting
	 * isLoad or isRefresh.
	 */
	private OnRefreshClick refreshClick = new OnRefreshClick() {
		@Override
		public void onRefresh() {
			requestSiteInspection(pageNum);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		Bundle bundle = getArguments();
		// Without arguments no request is made here and isUnchecked stays -1.
		if(bundle != null){//获取目标
			isUnchecked = bundle.getInt("isCheck", -1);
			requestSiteInspection(pageNum);
		}else{
			MLogUtils.mLog("bundle == null");
		}
		// Guarded because the view can be created again while this instance is still registered;
		// onDestroy unregisters it.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
		return view;
	}
	
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		isRefresh = true;
		// Example: on page 3, a refresh saves prePage = 3 and requests page 1; if the request
		// fails, the failure callback restores pageNum to 3.
		prePage = pageNum;
		pageNum = 1;
		requestSiteInspection(pageNum);
	}
	
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		isLoad = true;
		// Incremented before the request; the failure callback decrements it again so the next
		// attempt asks for the same page.
		pageNum++;
		requestSiteInspection(pageNum);
	}
	
	//根据fragment可见性请求服务器数据
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		MLogUtils.mLog("进入setUserVisibleHint");
		// isRequesting keeps this path from starting a second request while one is pending, for
		// example right after onCreateView has started one.
		if(isVisibleToUser && needReq && !isRequesting){
			MLogUtils.mLog("向服务器请求现场检查数据");
			isLoad = false;
			requestSiteInspection(pageNum);
		}
	}
	
	/**
	 * 请求现场检查记录
	 */
	private void requestSiteInspection(int pageNum) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("openkey", UseInfoUitls.getOpenKey());
		Call<BaseBean2<List<SiteInspectionBean>>> call;
		if(isUnchecked == 1){
			MLogUtils.mLog("请求未确认现场检查记录");
			// The unconfirmed endpoint takes no start or limit, so load-more is turned off and the
			// whole set arrives in one response.
			lview.setCanPullUp(false);
			Retrofit retrofit = NetUtils.getRTMRetrofit();
			RTM_Request reqSiteInspectionList = retrofit.create(RTM_Request.class);
			call = reqSiteInspectionList.getUnconfrimedInspection(map);
		}else{
			MLogUtils.mLog("请求全部现场检查记录");
			map.put("start", String.valueOf(pageNum));
			map.put("limit", String.valueOf(10));
			Retrofit retrofit = NetUtils.getINVRetrofit();
			INV_Request reqSiteInspectionList = retrofit.create(INV_Request.class);
			call = reqSiteInspectionList.getSiteInspection(map);
		}
		MLogUtils.mLog("map = " + map.toString());
		NetUtils.NetSuccess3<List<SiteInspectionBean>> success = new NetUtils.NetSuccess3<List<SiteInspectionBean>>() {
			public void onSuccess(BaseBean2<List<SiteInspectionBean>> baseInfo) {
				isRequesting = false;
				// A null rows value leaves the list and needReq unchanged and only closes the
				// pending pull gesture as DONE.
				if(baseInfo.getRows() == null){
					MLogUtils.mLog("服务器返回数据为空");
					if(isLoad){
						ptrl.loadmoreFinish(PullToRefreshLayout.DONE);
					}else if(isRefresh){
						ptrl.refreshFinish(PullToRefreshLayout.DONE);
					}
					isLoad = false;
					isRefresh = false;
				}else{
					if(isRefresh){
						// Refresh replaces the list; load-more and the first load append to it.
						inspectionList.clear();
					}
					inspectionList.addAll(baseInfo.getRows());
					adapter.notifyDataSetChanged();

					needReq = false;
					// A first load set neither flag, so no pull animation is open and none is
					// finished.
					if(isLoad || isRefresh){
						// An empty page closes the gesture as DONE and a non-empty page as
						// SUCCEED; the list has already been updated either way.
						if(baseInfo.getRows().size() == 0){
							if(isLoad){
								ptrl.loadmoreFinish(PullToRefreshLayout.DONE);
							}else if(isRefresh){
								ptrl.refreshFinish(PullToRefreshLayout.DONE);
							}
						}else{
							if(isLoad){
								ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
							}else if(isRefresh){
								ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
							}
						}

						isLoad = false;
						isRefresh = false;
					}
					
					// Shows the empty-data background with the retry handler when nothing is in
					// the list after merging the rows.
					if(inspectionList.size()==0){
						setNoDateBG(1, refreshClick);
					}
				}
			}
		};
		NetUtils.NetFailure	failure = new NetUtils.NetFailure(){

			@Override
			public void onFailure() {
				isRequesting = false;
				// Only a first load or a retry without a pull gesture reaches the else branch and
				// shows the error background.
				if(isLoad){
					ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);

					isLoad = false;
					SiteInspectionFragment.this.pageNum--;
				}else if(isRefresh){
					ptrl.refreshFinish(PullToRefreshLayout.FAIL);

					isRefresh = false;
					SiteInspectionFragment.this.pageNum = prePage;
				}else{
					setNoDateBG(2, refreshClick);
				}
			}

		};
		
	
		// Set before the call is sent; each callback above clears it.
		isRequesting = true;
		NetUtils.baseNet2(this.getActivity(), call, success, failure);
		
	}


	
	/**
	 * 确认现场检查清单
	 * @param investigationid 一般隐患的id，大于0时需要传给服务器
	 */
	private void requestConfrimInspection(final SiteInspectionBean inspection,final int investigationid) {
		MLogUtils.mLog("请求确认现场检查清单");
		final ReqConfrimInspeBean mEvent = new ReqConfrimInspeBean();
		Map<String, String> map = new HashMap<String, String>();
		map.put("openkey", UseInfoUitls.getOpenKey());
		map.put("censorshipid", String.valueOf(inspection.getCensorshipid()));
		map.put("type", "2");
		if(investigationid>0){
			map.put("investigationid", String.valueOf(investigationid));
		}
		Retrofit retrofit = NetUtils.getINVRetrofit();
		INV_Request reqProduction = retrofit.create(INV_Request.class);
		Call<BaseBean> call = reqProduction.getConfrimInspection(map);
		NetUtils.NetSuccess2	success = new NetUtils.NetSuccess2(){

			@Override
			public void onSuccess(BaseBean baseInfo) {
				MLogUtils.mLog("现场检查确认后更新数据");
				// Updates the bean locally instead of reloading: it becomes confirmed with
				// trostatus 1, so on the next bind a failed item shows the register button.
				inspection.setType1(2);
				inspection.setTrostatus(1);
				inspection.setInvestigationid(investigationid);
				adapter.notifyDataSetChanged();
			}
		};
		NetUtils.baseNetNoData(this.getActivity(), call, success);
	}

	/**
	 * 设置adapter
	 */
	@Override
	public CommonAdapter<SiteInspectionBean> initAdapter(){
		// Rows are recycled, so convert sets every visibility and image in each branch it reaches
		// instead of relying on what the view already shows.
		adapter = new CommonAdapter<SiteInspectionBean>(getActivity(), inspectionList,
				R.layout.site_inspection_list_item) {

			@Override
			public void convert(ViewHolder holder, final SiteInspectionBean siteInspection,
					final int position) {
				// The row number is the position plus one, so the first row shows 1.
				holder.setText(R.id.inspection_num, String.valueOf(position + 1));
				holder.setText(R.id.inspection_ent_name, siteInspection.getEntname());
				holder.getView(R.id.container_rl)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								SiteInspectionDeatilsActivity.class);
						intent.putExtra("censorshipid", siteInspection.getCensorshipid());
						startActivity(intent);		
					}
				});
				//设置检查标题，根据检查方式
				String inspectorInfo = siteInspection.getCheckname();
				// Adds a suffix to the inspector name for resulttype 1 to 3; any other value
				// leaves the name unchanged.
				switch (siteInspection.getResulttype()) {
				case 1:
					inspectorInfo+="- 综合督察";
					break;
				case 2:
					inspectorInfo+="- 专项督察";
					break;
				case 3:
					inspectorInfo+="- 执法检查";
					break;
				default:
					break;
				}
				holder.setText(R.id.inspector_info, inspectorInfo);
				final ImageView unqualifiedIV = holder.getView(R.id.unqualified);
				final ImageView operationIV = holder.getView(R.id.inspection_status);
				//点击确认现场检查或进入整改流程
				operationIV.setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View v) {
						// A passing unconfirmed item is confirmed at once with -1, while a failing
						// one first needs an investigation id from requestDangerId. For confirmed
						// items only failing ones open the process screen, with type 3 and the
						// stored investigationid.
						if (siteInspection.getType1() == 1) {// 未确认
							if (siteInspection.getStandard() == 1) {
								requestConfrimInspection(siteInspection,-1);
							} else if (siteInspection.getStandard() == 2) {
								requestDangerId(siteInspection);
							}
						} else if (siteInspection.getType1() == 2) {//已确认的不合格项，进入整改流程
							if (siteInspection.getStandard() == 2) {
								Intent intent = new Intent();
								intent.setClass(getActivity(),
										SiteInspectionProcessActivity.class);
								intent.putExtra("status",
										siteInspection.getTrostatus());
								intent.putExtra("investigationid",
										siteInspection.getInvestigationid());
								intent.putExtra("type", 3);
								intent.putExtra("departname",
										siteInspection.getDepartname());
								intent.putExtra("checkname",
										siteInspection.getCheckname());
								intent.putExtra("starttime",
										siteInspection.getStarttime());
								intent.putExtra("context",
										siteInspection.getContext());
								intent.putExtra("endtime",
										siteInspection.getEndtime());
								startActivity(intent);
							}

						}
					}
				});
				// Only standard values 1 and 2 update the icons and the deadline and status views;
				// passing items hide the deadline and the status text.
				if(siteInspection.getStandard() == 1){//合格
					unqualifiedIV.setImageResource(R.drawable.siteinspection_standard_bg); //根据合格情况设置图标
					operationIV.setVisibility(View.VISIBLE);	
					if (siteInspection.getType1() == 1) {//未确认，显示“确认现场检查”
						operationIV.setImageResource(R.drawable.siteinspection_button_confirm);
					} else if (siteInspection.getType1() == 2) {//已确认，显示“已确认”
						operationIV.setImageResource(R.drawable.siteinspection_button_confirmed);
					}
					
					holder.getView(R.id.deadline_titile).setVisibility(View.INVISIBLE);
					holder.getView(R.id.deadline).setVisibility(View.INVISIBLE);
					holder.getView(R.id.correction_status).setVisibility(View.INVISIBLE);
				}else if(siteInspection.getStandard() == 2){//不合格
					holder.getView(R.id.deadline_titile).setVisibility(View.VISIBLE);
					holder.getView(R.id.deadline).setVisibility(View.VISIBLE);
					holder.getView(R.id.correction_status).setVisibility(View.VISIBLE);
					unqualifiedIV.setImageResource(R.drawable.siteinspection_nstandard_bg);//根据合格情况设置图标
					final TextView correctionStatusTV = holder.getView(R.id.correction_status);
					if (siteInspection.getType1() == 1) {//未确认，显示“确认现场检查”
						operationIV.setVisibility(View.VISIBLE);
						operationIV.setImageResource(R.drawable.siteinspection_button_confirm);
						correctionStatusTV.setVisibility(View.INVISIBLE);
					} else if (siteInspection.getType1() == 2) {//已确认，显示“开始整改”、“整改中”、“已整改”
						// trostatus 1, 2 and 3 each choose a button image, and 2 and 3 also set
						// the status text and its color; any other value hides the button.
						if (siteInspection.getTrostatus() == 1) {//未整改
							operationIV.setVisibility(View.VISIBLE);
							operationIV.setImageResource(R.drawable.register_dang_btn);
							correctionStatusTV.setVisibility(View.INVISIBLE);
						}else if (siteInspection.getTrostatus() == 2){//整改中
							operationIV.setVisibility(View.VISIBLE);
							operationIV.setImageResource(R.drawable.scale_case_btn);
							correctionStatusTV.setVisibility(View.VISIBLE);
							correctionStatusTV.setText("整改中");
							correctionStatusTV.setTextColor(getResources().getColor(R.color.red_fc));
						}else if (siteInspection.getTrostatus() == 3){//已整改
							operationIV.setVisibility(View.VISIBLE);
							operationIV.setImageResource(R.drawable.see_detail_btn);
							correctionStatusTV.setVisibility(View.VISIBLE);
							correctionStatusTV.setText("已整改");
							correctionStatusTV.setTextColor(getResources().getColor(R.color.blue_51));
						}else{
							operationIV.setVisibility(View.GONE);
							correctionStatusTV.setVisibility(View.INVISIBLE);
						}
					}

				}

				holder.setText(R.id.start_time, siteInspection.getStarttime());
				holder.setText(R.id.deadline, siteInspection.getEndtime());	
				// Starts as an empty string so that a recycled row does not keep the previous
				// item's source when type2 is not 1 to 3.
				String source = "";
				switch (siteInspection.getType2()) {//设置检查来源
				case 1:
					source = "标注清单督查";
					break;
				case 2:
					source = "隐患督查";
					break;
				case 3:
					source = "自主督查";
					break;
				default:
					break;
				}
				holder.setText(R.id.inspection_source, source);
			}
		};
		return adapter;
	}

	
	/**
	 * 请求生成一般隐患id，再确认现场检查清单
	 */
	private void requestDangerId(final SiteInspectionBean inspection) {
		MLogUtils.mLog("生成一般隐患id");
		Retrofit retrofit = NetUtils.getINVRetrofit();
		INV_Request reqIndustry = retrofit.create(INV_Request.class);
		Call<BaseBean> call = reqIndustry.getDangerId(
				UseInfoUitls.getOpenKey(), 3, inspection.getCensorshipid());
		NetUtils.NetSuccess2 success = new NetUtils.NetSuccess2() {
			@Override
			public void onSuccess(BaseBean baseInfo) {
				Gson gson = new Gson();
				InvestigationIdBean invBean = gson.fromJson(
						baseInfo.getRows().toString(),
						InvestigationIdBean.class);
				requestConfrimInspection(inspection,invBean.getInvestigationid());
			}
		};
		NetUtils.baseNetNoData(this.getActivity(), call, success);
	}
	
	
	/**
	 * 刷新现场检查列表
	 */
	@Subscribe
	public void refreshList(CodeMessage event){
		// Only the CodeMessage with result code 67 triggers a reload; it goes through onRefresh,
		// so the page resets to 1 and the list is replaced on success.
		if(event.getResultCode() == 67){
			MLogUtils.mLog("接收到消息，开始刷现场检查列表");
			onRefresh(ptrl);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreateView so the bus stops delivering to a destroyed
		// fragment.
		EventBus.getDefault().unregister(this);
	}


}
