/*
 * Shows a list of inspection checklists for the current user, built from one server response that
 * carries two result lists; each row's button opens a check-type screen for that checklist.
 * initData fetches with the user's open key, then flattens guideResult and standardrResult into
 * datas, tagging each row with a source string, and notifies the adapter. onRefresh empties datas
 * before fetching, so a refresh replaces the rows instead of appending to them. Pull-up is turned
 * off in initView and onLoadMore only closes its indicator, so the list is a single page. The
 * header icon starts a second screen for a result, which is handed only to the superclass.
 */
package com.welsara.ssenterprise.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.SsenterpriseApi;
import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.bean.CheckForUserBean;
import com.welsara.ssenterprise.bean.CheckForUserXListBean;
import com.welsara.ssenterprise.ui.activity.SpecialInspectionActivity;
import com.welsara.ssenterprise.ui.activity.ZhuanxCheckTypeActivity;
import com.welsara.ssenterprise.ui.widget.PullToRefreshLayout;
import com.welsara.ssenterprise.utils.CommonAdapter;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;
import com.welsara.ssenterprise.utils.ViewHolder;

import java.util.ArrayList;

import retrofit2.Call;

public class CheckforUserIdFragment extends BaseListFragment<CheckForUserXListBean> {
	/**
	 * Backing list handed to the adapter, so it is changed in place with clear and add and never
	 * reassigned.
	 */
	ArrayList<CheckForUserXListBean> datas = new ArrayList<CheckForUserXListBean>();
	/**
	 * Set from each response's enterprisedepartname and read by every row when it is bound.
	 */
	public String departname ="";

	@Override
	public CommonAdapter initAdapter() {
		return new BaseListAdapter(getActivity(),datas,R.layout.checkforuser_item) {

			@Override
			public void convert(ViewHolder holder, final CheckForUserXListBean t, int position) {
				// Strips every "、" from the department name and appends "检查单", so "A、B" is shown
				// as "AB检查单".
				holder.setText(R.id.tv_checktitle, departname.replace("、", "")+"检查单");
				holder.setText(R.id.tv_checkres, t.resouce);
				holder.setText(R.id.tv_check, t.name);
				// Only rows tagged exactly "行业标准" (built from standardrResult) get icon3; rows
				// tagged "隐患清单" get icon4.
				if(TextUtils.equals("行业标准", t.resouce)){
					holder.setImageRes(R.id.iv_checksimg, R.drawable.home_list_icon3);
				}else{
					holder.setImageRes(R.id.iv_checksimg, R.drawable.home_list_icon4);
				}
				holder.getView(R.id.btn_check).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The target screen receives the row's source label as "cres" and its
						// table id as "cresid".
						Intent i =new Intent(getActivity(),ZhuanxCheckTypeActivity.class);
						i.putExtra("cres", t.resouce);
						i.putExtra("cresid", t.id);
						startActivity(i);
					}
				});
			}
		};
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Clearing first is needed because initData only appends; without it a refresh would
		// duplicate every row.
		datas.clear();
		adapter.notifyDataSetChanged();
		initData();
	}
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		super.onLoadMore(pullToRefreshLayout);
		ptrl.loadmoreFinish(PullToRefreshLayout.DONE);
	}

	@Override
	public void initView() {
		super.initView();
		lview.setDivider(null);
		lview.setDividerHeight(0);
		lview.setCanPullUp(false);
		v_isvisiblefooter.setVisibility(View.VISIBLE);
		// With a root given, inflate attaches the header to rl_basetitle and returns that
		// container, so the lookup below searches the whole title area.
		View v= LayoutInflater.from(getActivity()).inflate(R.layout.checkforuser_title, rl_basetitle);
		ImageView iv =(ImageView) v.findViewById(R.id.iv_btn);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i =new Intent(getActivity(),SpecialInspectionActivity.class);
				startActivityForResult(i,1);
			}
		});
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	@Override
	public void initData() {
		SsenterpriseApi loadApi = NetUtils.getRetrofit("").create(SsenterpriseApi.class);
		Call<BaseBean> listShiguApi = loadApi.checkforidApi(UseInfoUitls.getOpenKey());
		try {
			NetUtils.baseNetWithFaileObject(getActivity(), listShiguApi,
					new NetUtils.NetSuccessObject() {
						@Override
						public void onSuccess(Object response) {
							ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
							// The cast holds because CheckForUserBean.class is passed below as the
							// type to parse the response into.
							CheckForUserBean bd = (CheckForUserBean)response;
							if(bd!=null){
								departname=bd.enterprisedepartname;
								// Guide entries are added before standard entries, so all "隐患清单"
								// rows come first.
								for(int i =0;i<bd.guideResult.size();i++){
									CheckForUserXListBean cb = new CheckForUserXListBean();
									cb.id=bd.guideResult.get(i).enttableid;
									cb.name=bd.guideResult.get(i).enttablename;
									cb.resouce="隐患清单";
									datas.add(cb);
								}
								for(int i =0;i<bd.standardrResult.size();i++){
									CheckForUserXListBean cb = new CheckForUserXListBean();
									cb.id=bd.standardrResult.get(i).tableid;
									cb.name=bd.standardrResult.get(i).tablename;
									cb.resouce="行业标准";
									datas.add(cb);
								}
							}
							adapter.notifyDataSetChanged();
							ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
						}
					}, new NetUtils.NetFailure() {
						@Override
						public void onFailure() {
							ptrl.refreshFinish(PullToRefreshLayout.FAIL);
						}
					},CheckForUserBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
