/*
 * Lists the people a server returns for one department, lets the user tick rows one at a time or
 * all at once, and sends the ticked user ids to be added to that department. The department id
 * comes from the intent and is used by both requests. Two lists share the same member objects:
 * memberList backs the list adapter, and selectedMemberList holds the ticked ones. Each member's
 * isSelected flag is kept in step with selectedMemberList by the row taps and the select-all
 * toggle. A successful add returns ADD_SUCCESS to the caller and closes the screen.
 */
package com.welsara.ssenterprise.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.BASE_Request;
import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.bean.BaseBean2;
import com.welsara.ssenterprise.bean.DepartMember;
import com.welsara.ssenterprise.bean.ReqDepartMemberBean;
import com.welsara.ssenterprise.ui.widget.CirlceTextView;
import com.welsara.ssenterprise.ui.widget.DetailsTitle;
import com.welsara.ssenterprise.utils.CommonAdapter;
import com.welsara.ssenterprise.utils.MLogUtils;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.NetUtils.NetSuccess2;
import com.welsara.ssenterprise.utils.NetUtils.NetSuccess3;
import com.welsara.ssenterprise.utils.UseInfoUitls;
import com.welsara.ssenterprise.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;

public class AddDepartMemberActivity extends Activity implements OnClickListener{
	
	/**
	 * Result code the caller receives after the server accepts the add request.
	 */
	public static final int ADD_SUCCESS = 3;
	
	private CommonAdapter<DepartMember> adapter;
	private TextView employeeNum;
	private TextView selectedAllTV;//全选/全不选
	/**
	 * Backing list handed to the adapter by reference, so appending to it and calling
	 * notifyDataSetChanged redraws the rows.
	 */
	protected ArrayList<DepartMember> memberList;
	/**
	 * Holds the same objects as memberList in tap order, and this order sets the order of ids in
	 * the add request.
	 */
	private ArrayList<DepartMember> selectedMemberList;
	
	/**
	 * 0 is the start state and is set again by any single-row tap, 1 follows select-all and 2
	 * follows deselect-all; from 0 or 2 the next toggle tap selects everyone, and from 1 it clears
	 * everyone.
	 */
	private int selectedAll = 0;// 判断是否全选 1,全选,2全不选,0全选
	
	private int departid;//部门ID
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_depart_member);	
		
		// -1 is the fallback when the caller passes no "departid" extra.
		departid = getIntent().getIntExtra("departid", -1);
		
		// Without a department id the list, the listeners and the member request are all skipped,
		// so the screen stays inert.
		if(departid !=-1){
			initViews();
		}
	}
	
	private void initViews() {
		selectedAllTV = (TextView) findViewById(R.id.is_select_all);
		selectedAllTV.setOnClickListener(this);
		memberList = new ArrayList<DepartMember>();
		selectedMemberList = new ArrayList<DepartMember>();
		
		DetailsTitle titleView = (DetailsTitle) findViewById(R.id.add_member_title);
		titleView.setRightBtnListener(new OnClickListener() {
			 
			@Override 
			public void onClick(View v) {
				requestAddMember();
			}  
		});
		employeeNum = (TextView) findViewById(R.id.employee_num);
		ListView memberLV = (ListView) findViewById(R.id.employee_list);
		
		adapter = new CommonAdapter<DepartMember>(this, memberList,
				R.layout.activity_department_details_item) {
			@Override
			public void convert(ViewHolder holder, final DepartMember member, int position) {
				
				holder.setText(R.id.member_name, member.getUsername());
				//设置成员名称首字母
				CirlceTextView bigName = holder.getView(R.id.name_img);
				bigName.setBackgroundColor(getResources().getColor(R.color.blue_51));
				//获取object的名称首字母
				bigName.setText(member.getUsername().substring(0, 1));
				//是否为管理员
				TextView adminTV = holder.getView(R.id.admin_tv);
				TextView inspectorTV = holder.getView(R.id.inspector_tv);
				
				// Level 2 shows the admin label and level 1 the inspector label; for any other
				// level this code changes neither view.
				if(member.getMobileEntLevel()==2){
					adminTV.setVisibility(View.VISIBLE);
					inspectorTV.setVisibility(View.GONE);
				}else if(member.getMobileEntLevel() ==1){
					inspectorTV.setVisibility(View.VISIBLE);
					adminTV.setVisibility(View.GONE);
				}
				holder.setText(R.id.member_phone, member.getTel());
				ImageView view = holder.getView(R.id.selected_btn);
				// 0 draws the empty choose icon and 1 the ticked icon, so the icon always follows
				// the member's flag.
				if(member.getIsSelected() == 0){
					view.setImageResource(R.drawable.icon_choose);
				}else if(member.getIsSelected()==1){
					view.setImageResource(R.drawable.icon_selected);
				}
				
				holder.getView(R.id.item_container).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Any single tap drops out of the select-all state and resets the label,
						// so the next toggle tap selects all rows instead of clearing them.
						selectedAll = 0;
						selectedAllTV.setText("全选");
						// Flipping the flag and updating the selected list together keeps the two
						// in step; remove(member) drops the first entry equal to it.
						if(member.getIsSelected() == 0){
							member.setIsSelected(1);
							selectedMemberList.add(member);
						}else{
							member.setIsSelected(0);
							selectedMemberList.remove(member);
						}
						adapter.notifyDataSetChanged();
					}
				});
			}
		};
		
		memberLV.setAdapter(adapter);
		
		requestDepartMember();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.is_select_all:
			//判断是否全选
			if(selectedAll==0 || selectedAll==2){
				selectedAll=1;
				selectedAllTV.setText("全不选");
				for(int i =0;i<memberList.size();i++){
					// 已选中的成员不重复加入
					if(memberList.get(i).getIsSelected() != 1){
						selectedMemberList.add(memberList.get(i));
					}
					memberList.get(i).setIsSelected(1);
				}
			}else if(selectedAll==1){
				selectedAll=2;
				selectedAllTV.setText("全选");
				// Clears every flag and removes each member from the selected list; because the
				// selected list is only ever filled from memberList, this clears the whole
				// selection.
				for(int i =0;i<memberList.size();i++){
					memberList.get(i).setIsSelected(0);
					selectedMemberList.remove(memberList.get(i));
				}
			}
			adapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}
	
	// 获取部门成员信息
	private void requestDepartMember() {

		MLogUtils.mLog("请求 未添加的企业部门成员");
		// Request body carries the login open key, the department id and a start of 1, and it is
		// sent as JSON.
		ReqDepartMemberBean reqMember = new ReqDepartMemberBean();
		reqMember.setOpenkey(UseInfoUitls.getOpenKey());
		reqMember.setEnterprisedepartid(departid);
		// Start is fixed at 1 and the method runs once from initViews, so this single response is
		// all that fills the list.
		reqMember.setStart(1);

		Gson gson = new Gson();
		String siteInsp = gson.toJson(reqMember);
		RequestBody body = RequestBody.create(
				MediaType.parse("application/json; charset=utf-8"), siteInsp);

		MLogUtils.mLog("siteInsp =" + siteInsp);
		// BaseUrl
		Retrofit retrofit = NetUtils.getBASERetrofit();
		BASE_Request reqProduction = retrofit.create(BASE_Request.class);

		Call<BaseBean2<List<DepartMember>>> call = reqProduction.getEntDepartMember(body);
		NetSuccess3<List<DepartMember>> success = new NetSuccess3<List<DepartMember>>() {
			@Override
			public void onSuccess(BaseBean2<List<DepartMember>> baseInfo) {
				// If rows are null, only a log line is written, so the list stays empty and the
				// count text is not set.
				if (baseInfo.getRows() != null) {
					memberList.addAll(baseInfo.getRows());
					adapter.notifyDataSetChanged();
					// Count shows the list size after appending, e.g. 12 rows gives "12".
					employeeNum.setText(String.valueOf(memberList.size()));
				} else {
					MLogUtils.mLog("服务器返回数据为空");
				}

			}
		};
		NetUtils.baseNet2(this, call, success, null);
	}
	
	// 添加企业部门成员
		private void requestAddMember() {

			MLogUtils.mLog("请求添加企业部门成员");
			String userids = "";
			// With nothing ticked only a toast is shown and no request is sent.
			if(selectedMemberList.size()==0){
				Toast.makeText(this, "您还未选择需要添加的成员", Toast.LENGTH_LONG).show();
			}else{
				// Joins ids in tap order with commas and no trailing comma, e.g. ids a, b, c give
				// "a,b,c".
				for(int i=0;i<selectedMemberList.size();i++){
					if(i==0){
						userids = selectedMemberList.get(i).getUserid();
					}else{
						userids +=","+selectedMemberList.get(i).getUserid();
					}
				}
				
				Retrofit retrofit = NetUtils.getBASERetrofit();
				MLogUtils.mLog("userids = "+userids);
				BASE_Request reqAddMember = retrofit.create(BASE_Request.class);

				Call<BaseBean> call = reqAddMember.getAddDepartMember(
						UseInfoUitls.getOpenKey(), departid, userids);
				NetSuccess2 success = new NetSuccess2() {

					@Override
					public void onSuccess(BaseBean baseInfo) {
						// Sets the result code before finish so the caller sees it in its result
						// callback.
						setResult(ADD_SUCCESS);
						finish();
					}
				};
				NetUtils.baseNetNoData(this, call, success);
		}
			

			
		}
}
