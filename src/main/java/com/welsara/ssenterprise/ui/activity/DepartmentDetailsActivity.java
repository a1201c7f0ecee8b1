/*
 * Shows the members of one department, given by the "departid" and "departName" intent extras, and
 * lets the user remove members or add new ones. On create the list adapter is built over
 * memberList and the member list is fetched from the server. Both the fetch and a successful
 * delete change memberList in place and then refresh the adapter and the count label. Coming back
 * from the add-member screen with result code 3 triggers the fetch again.
 */
package com.welsara.ssenterprise.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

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
import com.welsara.ssenterprise.utils.UseInfoUitls;
import com.welsara.ssenterprise.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;

public class DepartmentDetailsActivity extends Activity{
    /**
     * The adapter holds a reference to this list, so updates must change its contents rather than
     * replace the list.
     */
    protected ArrayList<DepartMember> memberList;
    private TextView employeeNum;
    private CommonAdapter<DepartMember> adapter;//员工适配器
    /**
     * The department id is sent with every request. It is -1 when the intent carries no id.
     */
    private int departid;
    private String departName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_department_details);
        Intent intent = getIntent();
        departid = intent.getIntExtra("departid", -1);
        departName = intent.getStringExtra("departName");
        MLogUtils.mLog("详情界面departName=" + departName);
        // Without a valid id none of the views are set up, so no requests are made and the page
        // stays empty.
        if (departid != -1) initViews();

    }

    private void initViews(){
        DetailsTitle addDepart = (DetailsTitle) findViewById(R.id.department_details_title);
        addDepart.setTitle(departName);
        addDepart.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DepartmentDetailsActivity.this, AddDepartMemberActivity.class);
                intent.putExtra("departid", departid);

                // Request code 3 is sent here, but onActivityResult reacts only to result code 3.
                startActivityForResult(intent, 3);
            }
        });
        employeeNum = (TextView) findViewById(R.id.employee_num);
        ListView departLV = (ListView) findViewById(R.id.employee_list);
        memberList = new ArrayList<>();
        adapter = new CommonAdapter<DepartMember>(this, memberList, R.layout.activity_department_details_item) {
            @Override
            public void convert(ViewHolder holder, final DepartMember member, int position) {
                holder.setText(R.id.member_name, member.getUsername());

                //圆形字体
                CirlceTextView bigName = (CirlceTextView) holder.getView(R.id.name_img);
                bigName.setBackgroundColor(getResources().getColor(R.color.blue_51));
                // The round badge shows the first character of the username.
                bigName.setText(member.getUsername().substring(0, 1));
                //角色
                TextView adminTV = (TextView) holder.getView(R.id.admin_tv);
                TextView inspectorTV = (TextView) holder.getView(R.id.inspector_tv);
                // Level 2 shows the admin label and level 1 the inspector label. Any other level
                // changes neither label's visibility.
                if (member.getMobileEntLevel() == 2){
                    adminTV.setVisibility(View.VISIBLE);
                    inspectorTV.setVisibility(View.GONE);
                }else if (member.getMobileEntLevel() == 1){
                    inspectorTV.setVisibility(View.VISIBLE);
                    adminTV.setVisibility(View.GONE);
                }
                holder.setText(R.id.member_phone, member.getTel());
                // The member bound to this row is captured, so the delete button always acts on
                // that exact member object.
                holder.getView(R.id.selected_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestDeleteMember(member);
                    }
                });
            }
        };
        departLV.setAdapter(adapter);

        requestSelectedMember();



    }

    /**
     * 请求已添加的部门成员
     */
    private void requestSelectedMember(){
        MLogUtils.mLog("请求已添加的企业部门成员");

        // The query asks for the members of this department from offset 0, sending the stored open
        // key as well.
        ReqDepartMemberBean reqMember = new ReqDepartMemberBean();
        reqMember.setOpenkey(UseInfoUitls.getOpenKey());
        reqMember.setEnterprisedepartid(departid);
        reqMember.setStart(0);

        Gson gson = new Gson();
        String siteInsp = gson.toJson(reqMember);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                siteInsp);
        Retrofit retrofit = NetUtils.getBASERetrofit();
        BASE_Request reqProduction = retrofit.create(BASE_Request.class);
        Call<BaseBean2<List<DepartMember>>> call = reqProduction.getSelectedMember(body);
        NetUtils.NetSuccess3<List<DepartMember>> success = new NetUtils.NetSuccess3<List<DepartMember>>() {
            @Override
            public void onSuccess(BaseBean2<List<DepartMember>> baseInfo) {
                // When rows is null the current list and count stay as they are. Otherwise the
                // list is cleared and refilled, the adapter is notified, and the count label is
                // set to the new size.
                if (baseInfo.getRows() != null){
                    memberList.clear();
                    memberList.addAll(baseInfo.getRows());
                    adapter.notifyDataSetChanged();
                    employeeNum.setText(String.valueOf(memberList.size()));
                }else {
                    MLogUtils.mLog("服务器返回数据为空");
                }
            }
        };
        NetUtils.baseNet2(this, call, success, null);

    }

    /**
     * 请求删除部门成员
     */
    private void requestDeleteMember(final DepartMember member){
        MLogUtils.mLog("请求删除企业部门成员");
        Retrofit retrofit = NetUtils.getBASERetrofit();
        BASE_Request reqRemoveMember = retrofit.create(BASE_Request.class);
        // The delete request is made with the open key, the department id and the member's user
        // id.
        Call<BaseBean> call = reqRemoveMember.deleteDepartMember(UseInfoUitls.getOpenKey(), departid, member.getUserid());
        NetUtils.NetSuccess2 success = new NetUtils.NetSuccess2() {
            @Override
            public void onSuccess(BaseBean baseInfo) {
                // The row is removed from the local list only after the server reports success.
                // The count label is then updated from the new list size.
                memberList.remove(member);
                adapter.notifyDataSetChanged();
                employeeNum.setText(String.valueOf(memberList.size()));
            }
        };
        NetUtils.baseNetNoData(this, call, success);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any screen returning result code 3 to this activity
        // causes the member list to be fetched again.
        if (resultCode == 3){
            //从添加成员页面返回，重新请求已添加的部门成员
            requestSelectedMember();
        }
    }
}
