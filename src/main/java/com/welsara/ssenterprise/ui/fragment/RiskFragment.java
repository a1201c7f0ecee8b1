/*
 * Shows a paged list of items fetched by a JSON POST and lets each row be opened or deleted.
 * Pull-to-refresh and load-more set the isref or isLoad flag and adjust page, then call initDatas,
 * which builds the body from questBindJson, sends it and, in its callbacks, uses those flags to
 * replace or append rows and to finish the matching indicator. The datas list is shared between
 * those callbacks and the adapter, so every change to it is followed by notifyDataSetChanged. A
 * successful delete calls initDatas again to reload.
 */
package com.welsara.ssenterprise.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.BASE_Request;
import com.welsara.ssenterprise.api.SsenterpriseApi;
import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.bean.BaseBean2;
import com.welsara.ssenterprise.bean.FengxianBean;
import com.welsara.ssenterprise.ui.activity.FengxianDengjiActivity;
import com.welsara.ssenterprise.ui.widget.PullToRefreshLayout;
import com.welsara.ssenterprise.utils.CommonAdapter;
import com.welsara.ssenterprise.utils.CustomDialog;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;
import com.welsara.ssenterprise.utils.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;

public class RiskFragment extends BaseListRiskFragment{

	/**
	 * Backing list for the adapter: replaced on a first-page or refresh response, appended to on a
	 * load-more response.
	 */
	List<FengxianBean>datas=new ArrayList<>();
	/**
	 * Set by onLoadMore so the next response is appended; cleared once that response or its
	 * failure is handled.
	 */
	private boolean isLoad = false;
	/**
	 * Set by onRefresh so the next response finishes the refresh indicator; cleared once handled.
	 */
	public boolean isref = false;
	/**
	 * 1-based page number, sent as "start" in the request body.
	 */
	int page = 1;
	int limit = 6;
	/**
	 * Indexed by the numeric value of isdangerous, so that value must be 0 to 3; index 0 shows a
	 * blank.
	 */
	String[]isDengerous=new String[]{" ","是","否","未评估"};
	/**
	 * Indexed by the numeric value of dangeroustype, so that value must be 0 to 5.
	 */
	String[]fxType=new String[]{"无","高风险场所","高风险设备","高风险工艺","高风险物品","高风险岗位"};
	@Override
	public CommonAdapter initAdapter()
	{
		return new BaseListAdapter(getActivity(),datas,R.layout.risk_list_item)
		{
			@Override
			public void convert(ViewHolder holder, Object item,
					int position) {
			final FengxianBean t = (FengxianBean) item;
			super.convert(holder, t, position);
			   // The activity, not this fragment, starts the detail screen with request code 1, so
			   // the result is delivered to the activity.
			   holder.getConvertView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i=new Intent(getActivity(), FengxianDengjiActivity.class);
					i.putExtra("cid", t.importdangerousid);
					getActivity().startActivityForResult(i, 1);
				}
			});
			   holder.getView(R.id.btn_delect).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					CustomDialog.Builder builder =new CustomDialog.Builder(getActivity());
					builder.setMessage("是否删除风险点？");
					builder.setTitle("删除风险点");
					builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which){
							// The delete request is a form map of the open key and the row's id.
							Map<String, String>map = new HashMap<>();
							map.put("openkey", UseInfoUitls.getOpenKey());
							map.put("importdangerousid", t.importdangerousid);
							Retrofit retrofit = NetUtils.getBASERetrofit();
							BASE_Request base = retrofit.create(BASE_Request.class);
							Call<BaseBean> call = base.deleteEntHazards(map);
							NetUtils.NetSuccess2 success = new NetUtils.NetSuccess2() {
								@Override
								public void onSuccess(BaseBean baseInfo) {
									// Only the status string "200" counts as success. The reload
									// keeps the current page and, with isLoad false, replaces the
									// list with that page's rows.
									if (baseInfo.getStatus().equals("200")){
										     Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
										     initDatas();
									}else{
										Toast.makeText(getActivity(), baseInfo.getMsg(), Toast.LENGTH_SHORT).show();
									}
								}
							};
							NetUtils.baseNetNoData400(getActivity(), call, success);
							// The dialog closes as soon as the request is sent, not when it
							// answers.
							dialog.dismiss();
						}
					});

					builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which){
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			});
		// Row numbers are 1-based positions in the adapter.
		holder.setText(R.id.commonperil_num, (position+1)+"");
		holder.setText(R.id.commonperil_title, t.dangerouspoint);
		// Parsed as a double and then truncated, so "2" or "2.0" both give index 2 and show "否". A
		// null or non-numeric value throws.
		holder.setText(R.id.tv_isdegros, isDengerous[(int) Double.valueOf(t.isdangerous).doubleValue()]);
		// Same parsing as above: for example "3" gives index 3, "高风险工艺".
		holder.setText(R.id.tv_direct, fxType[(int) Double.valueOf(t.dangeroustype).doubleValue()]);
				
			}
		};
	}

	@Override
	public void initDatas() {
		SsenterpriseApi loadApi = NetUtils.getBASERetrofit().create(SsenterpriseApi.class);
		// The body is sent with a JSON content type. questBindJson reads page, so page must be set
		// before this call.
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), questBindJson());
		Call<BaseBean2<List<FengxianBean>>> listShiguApi = loadApi(loadApi, body);
		try {
			NetUtils.baseNet2(getActivity(), listShiguApi, new NetUtils.NetSuccess3<List<FengxianBean>>() {
				@Override
				public void onSuccess(BaseBean2<List<FengxianBean>> baseInfo) {
					// This branch serves first pages and refreshes: the old rows are dropped and
					// the three panels are switched by what came back.
					if (!isLoad) {
						datas.clear();
						datas.addAll(baseInfo.getRows());
						if (datas.size()!=0) {
							rl_null.setVisibility(View.GONE);
							rl_list.setVisibility(View.VISIBLE);
							rl_noinvolve.setVisibility(View.GONE);
							// A single row with type "2" shows only the rl_noinvolve panel. It
							// returns before notifyDataSetChanged and the refresh-finish step
							// below, so isref is left as it was.
							for (int i = 0; i < datas.size(); i++) {
								if (datas.get(i).type.equals("2")) {
									rl_null.setVisibility(View.GONE);
									rl_list.setVisibility(View.GONE);
									rl_noinvolve.setVisibility(View.VISIBLE);
									return;
								}
							}
						} else {
							rl_null.setVisibility(View.VISIBLE);
							rl_list.setVisibility(View.GONE);
							rl_noinvolve.setVisibility(View.GONE);
						}
						
					}else {
						datas.addAll(baseInfo.getRows());
					}
					adapter.notifyDataSetChanged();
					if (isLoad) {
						// An empty page ends load-more with DONE; any rows give SUCCEED.
						if (baseInfo.getRows().size() == 0) {
							ptrl.loadmoreFinish(PullToRefreshLayout.DONE);
						} else {
							ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
						}
						isLoad = false;
					}
					if (isref) {
						ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
						isref = false;
					}

				}
			}, new NetUtils.NetFailure() {
				@Override
				public void onFailure() {
					// Undoes the increment from onLoadMore, so the next load-more asks for the
					// same page again. For example, if page 3 fails, page goes back to 2 and the
					// next load-more requests 3.
					if (isLoad) {
						ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
						page--;
						isLoad = false;
					}
					if (isref) {
						ptrl.refreshFinish(PullToRefreshLayout.FAIL);
						isref = false;
					}

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		isref = true;
		datas.clear();
		adapter.notifyDataSetChanged();// 不加不会清空列表
		// Must be reset before initDatas, because questBindJson reads page.
		page = 1;
		initDatas();
	}
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		isLoad = true;
		// Incremented before the request; the failure callback decrements it again.
		page++;
		initDatas();
	}

	public String questBindJson() {
		Gson gson = new Gson();
		// LinkedHashMap keeps the JSON keys in insertion order, for example
		// {"openkey":…,"start":2,"limit":6}.
		Map<String, Object> s = new LinkedHashMap<>();
		s.put("openkey", UseInfoUitls.getOpenKey());
	    s.put("start", page);
	    s.put("limit", limit);
	
		String json = gson.toJson(s);
		return json;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only resultCode 4 triggers a reload; requestCode is ignored. Paging is reset and the
		// list cleared before the reload.
		if (resultCode==4)
		{
			page=1;
			datas.clear();
			adapter.notifyDataSetChanged();
			initData();
			Toast.makeText(getActivity(), "更新数据", 2000).show();
		}
		
	}



	/**
	 * This method picks the list endpoint that initDatas calls.
	 */
	public Call<BaseBean2<List<FengxianBean>>> loadApi(SsenterpriseApi sApi, RequestBody body) {
		return sApi.getfenxianListApi(body);
	}


}
