/*
 * Lists the check tables available to the current user and opens the check screen for the one
 * chosen. reqMusterInfo requests them with the user's open key, turns the response's two result
 * lists into CheckForUserXListBean rows tagged with their source, and refreshes the adapter. Each
 * row's button starts ZhuanxCheckTypeActivity with that row's id and source tag. The list is
 * loaded once from initViews, with no paging or refresh.
 */
package com.welsara.ssenterprise.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.SsenterpriseApi;
import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.bean.CheckForUserBean;
import com.welsara.ssenterprise.bean.CheckForUserXListBean;
import com.welsara.ssenterprise.utils.CommonAdapter;
import com.welsara.ssenterprise.utils.ImmersedStatusbarUtils;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;
import com.welsara.ssenterprise.utils.ViewHolder;

import java.util.ArrayList;

import retrofit2.Call;

public class SafeCheckActivity extends Activity implements View.OnClickListener{
	
	private TextView title_back;
	private ListView muste_list;
	private CommonAdapter<CheckForUserXListBean> adapter;
	private ArrayList<CheckForUserXListBean> musterList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_safesheck);
		initViews();
		// Runs after setContentView because it looks up the toolbar view in the inflated layout.
		setStatus();
	}
	
	private void initViews(){
		title_back = (TextView)findViewById(R.id.title_back);
		title_back.setOnClickListener(this);
		muste_list = (ListView)findViewById(R.id.muste_list);
		musterList = new ArrayList<CheckForUserXListBean>();
		adapter = new CommonAdapter<CheckForUserXListBean>(this, musterList, R.layout.checkforuser_item) {
			@Override
			public void convert(ViewHolder holder,
								final CheckForUserXListBean t, int position) {
				holder.setText(R.id.tv_checktitle, t.name);
				// The middle text view is always blanked.
				holder.setText(R.id.tv_check, "");
				holder.setText(R.id.tv_checkres, t.resouce);
				// The source tag set in reqMusterInfo picks the icon: industry-standard rows get
				// one drawable, and every other row, meaning the hazard-list rows, gets the other.
				if (TextUtils.equals("行业标准", t.resouce)){
					holder.setImageRes(R.id.iv_checksimg, R.drawable.home_list_icon4);
				}else {
					holder.setImageRes(R.id.iv_checksimg, R.drawable.home_list_icon3);
				}
				holder.getView(R.id.btn_check).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// cres and cresid carry the row's source tag and table id; isManager is
						// always true from this screen.
						Intent i = new Intent(SafeCheckActivity.this,ZhuanxCheckTypeActivity.class);
						i.putExtra("cres",t.resouce);
						i.putExtra("cresid",t.id);
						i.putExtra("isManager",true);
						startActivity(i);
					}
				});
				
			}
		};
		muste_list.setAdapter(adapter);
		reqMusterInfo();
	}
	
	private void reqMusterInfo(){
		SsenterpriseApi loadApi;
		String newbaseurl = "";
		loadApi = NetUtils.getRetrofit(newbaseurl).create(
				SsenterpriseApi.class);
		Call<BaseBean> listShiguApi = loadApi.checkforidApi(UseInfoUitls.getOpenKey());
		try {
			NetUtils.baseNetWithFaileObject(this, listShiguApi, new NetUtils.NetSuccessObject() {
				@Override
				public void onSuccess(Object list) {						
					// The reply arrives as Object and is cast to CheckForUserBean, the class given
					// as the last argument.
					CheckForUserBean bd = (CheckForUserBean) list;
					if (bd!=null) {
						CheckForUserXListBean cb;
						// Hazard-list rows are added first, then industry-standard rows, each
						// group in the order the server returned.
						for (int i =0;i<bd.guideResult.size();i++){
							cb = new CheckForUserXListBean();
							cb.id = bd.guideResult.get(i).enttableid;
							cb.name = bd.guideResult.get(i).enttablename;
							// The tag stored in resouce is what convert compares to choose the
							// icon and what it passes on as cres.
							cb.resouce = "隐患清单";
							musterList.add(cb);
						}

						for (int i =0;i<bd.standardrResult.size();i++){
							cb = new CheckForUserXListBean();
							cb.id = bd.standardrResult.get(i).tableid;
							cb.name = bd.standardrResult.get(i).tablename;
							cb.resouce = "行业标准";
							musterList.add(cb);
						}
					}

					// Runs even when the cast result is null, in which case the list is unchanged.
					adapter.notifyDataSetChanged();
				}
			}, new NetUtils.NetFailure() {
				// Failures are ignored, so the list stays as it was, empty on first load.
				@Override
				public void onFailure() {
				}
			}, CheckForUserBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void setStatus() {
		View topView = (View) findViewById(R.id.fl_toolbar);
		ImmersedStatusbarUtils.initAfterSetContentView(this, topView);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back text view closes this screen.
		case R.id.title_back:
			finish();
			break;
		}
	}
}
