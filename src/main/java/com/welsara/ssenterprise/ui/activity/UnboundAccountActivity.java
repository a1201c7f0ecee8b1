/*
 * Lists users who belong to no department and lets the user assign each one. The member and
 * department lists arrive as serializable Intent extras and are copied into fields. initViews
 * builds the department names in the same order as departList, so a picker position indexes both
 * lists. Tapping a row's selection icon stores that member in selectedMember and opens the picker.
 * selectListener then calls requestBindMember, and a 200 status removes the member and refreshes
 * the count and the adapter.
 */
package com.welsara.ssenterprise.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.BASE_Request;
import com.welsara.ssenterprise.bean.BaseBean2;
import com.welsara.ssenterprise.bean.DepartMember;
import com.welsara.ssenterprise.bean.EntDeaprtBean;
import com.welsara.ssenterprise.ui.widget.CirlceTextView;
import com.welsara.ssenterprise.ui.widget.DetailsTitle;
import com.welsara.ssenterprise.utils.CommonAdapter;
import com.welsara.ssenterprise.utils.DialogUtils;
import com.welsara.ssenterprise.utils.MLogUtils;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;
import com.welsara.ssenterprise.utils.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 为未分配部门的用户分配部门
 * 
 */
public class UnboundAccountActivity extends Activity {

	public static final int ADD_SUCCESS = 3;

	protected ArrayList<DepartMember> memberList;
	private ArrayList<EntDeaprtBean> departList;
	private ArrayList<String> departStrList;

	private TextView employeeNum;

	private CommonAdapter<DepartMember> adapter;

	private DepartMember selectedMember;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_depart_member);
	
		// The lists are created before the extras are copied in; both "members" and "departs"
		// extras must be present, because addAll is called on them directly.
		memberList = new ArrayList<DepartMember>();
		departList = new ArrayList<EntDeaprtBean>();
		departStrList = new ArrayList<String>();
		
		List<DepartMember> mlist = (List<DepartMember>) getIntent().getSerializableExtra("members");
		List<EntDeaprtBean>dlist = (List<EntDeaprtBean>) getIntent().getSerializableExtra("departs");
		
		memberList.addAll(mlist);
		departList.addAll(dlist);
		
		initViews();
	}

	private void initViews() {
		findViewById(R.id.is_select_all).setVisibility(View.INVISIBLE);
		DetailsTitle titleView = (DetailsTitle) findViewById(R.id.add_member_title);
		titleView.setTitle("未分配部门用户");
		titleView.setRightBtnVisible(false);

		// Names are added in departList order, so index i of both lists refers to the same
		// department; the position returned by the picker depends on this.
		for (int i = 0; i < departList.size(); i++) {
			departStrList.add(departList.get(i).getEnterprisedepartname());
		}

		employeeNum = (TextView) findViewById(R.id.employee_num);

		ListView memberLV = (ListView) findViewById(R.id.employee_list);
		adapter = new CommonAdapter<DepartMember>(UnboundAccountActivity.this,
				memberList, R.layout.activity_unbound_account_item) {

			@Override
			public void convert(ViewHolder holder, final DepartMember member,
					int position) {

				holder.setText(R.id.member_name, member.getUsername());

				// The round badge shows the first character of the username, so the username must
				// be non-empty.
				CirlceTextView bigName = (CirlceTextView) holder.getView(R.id.name_img);
				bigName.setBackgroundColor(getResources().getColor(
						R.color.blue_51));
				bigName.setText(member.getUsername().substring(0, 1));

				TextView adminTV = (TextView) holder.getView(R.id.admin_tv);
				TextView inspectorTV = (TextView) holder
						.getView(R.id.inspector_tv);
				// Level 2 shows the admin tag and level 1 the inspector tag; any other level
				// leaves both tags as they were.
				if (member.getMobileEntLevel() == 2) {
					adminTV.setVisibility(View.VISIBLE);
					inspectorTV.setVisibility(View.GONE);
				} else if (member.getMobileEntLevel() == 1) {
					inspectorTV.setVisibility(View.VISIBLE);
					adminTV.setVisibility(View.GONE);
				}

				holder.setText(R.id.member_phone, member.getTel());

				ImageView view = (ImageView) holder.getView(R.id.selected_btn);

				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The member is kept in a field because the picker callback receives only
						// the department position, not the row.
						selectedMember = member;
						DialogUtils.showTypeDailog(UnboundAccountActivity.this,departStrList,selectListener);

					}
				});
			}
		};
		memberLV.setAdapter(adapter);
		// The counter starts at the number of members received.
		employeeNum.setText(String.valueOf(memberList.size()));
	}

	private void requestBindMember(final int userid, final int departid) {
		MLogUtils.mLog("请求绑定成员和部门");
		Retrofit retrofit = NetUtils.getBASERetrofit();
		BASE_Request reqAddMember = retrofit.create(BASE_Request.class);
		// The request body carries the member id, the chosen department id and the stored openkey.
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", String.valueOf(userid));
		map.put("enterpriseDepartId", String.valueOf(departid));
		map.put("openkey", UseInfoUitls.getOpenKey());
		Call<BaseBean2<Object>> call = reqAddMember.bindAccountDeaprt(map);

		NetUtils.NetSuccess3<Object> success = new NetUtils.NetSuccess3<Object>() {

			@Override
			public void onSuccess(BaseBean2<Object> baseInfo) {

				// On status "200" the bound member leaves the unassigned list, and the counter and
				// list are refreshed together; any other status leaves the screen unchanged.
				if ("200".equals(baseInfo.getStatus())) {
					memberList.remove(selectedMember);
					employeeNum.setText(String.valueOf(memberList.size()));
					adapter.notifyDataSetChanged();
				}
			}
		};
		// null is given as the failure handler, so this activity adds no failure handling of its
		// own.
		NetUtils.baseNet2(this, call, success, null);
	}
	
	/**
	 * 点击选择部门的回调
	 */
	private DialogUtils.ItemSelected selectListener = new DialogUtils.ItemSelected() {

		@Override
		public void itemSelected(String selectedStr, int position) {
			// The userid string is parsed to an int, and the picker position is mapped back into
			// departList to get the department id.
			requestBindMember(Integer.valueOf(selectedMember.getUserid()), departList.get(position).getEnterprisedepartid());
		}
	};

	
}
