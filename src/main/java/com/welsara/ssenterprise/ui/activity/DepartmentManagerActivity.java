/*
 * Lists a company's departments and the number of accounts not bound to any department, and lets
 * the user create, delete and open departments. Each change goes through a network call whose
 * success handler re-queries the server instead of editing the list locally, so departList and
 * memberList reflect the last fetch. The detail screen and the unbound-account screen are both
 * started with request code CHANGE_DATE, and returning from either one reloads both lists.
 */
package com.welsara.ssenterprise.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.BASE_Request;
import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.bean.BaseBean2;
import com.welsara.ssenterprise.bean.DepartMember;
import com.welsara.ssenterprise.bean.EntDeaprtBean;
import com.welsara.ssenterprise.ui.widget.DetailsTitle;
import com.welsara.ssenterprise.utils.CommonAdapter;
import com.welsara.ssenterprise.utils.CustomDialog;
import com.welsara.ssenterprise.utils.DialogUtils;
import com.welsara.ssenterprise.utils.MLogUtils;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;
import com.welsara.ssenterprise.utils.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 企业信息--部门管理
 */
public class DepartmentManagerActivity extends Activity implements
        View.OnClickListener {

    /**
     * Backing list for the ListView; it is handed to the adapter once and afterwards only cleared
     * and refilled, never reassigned.
     */
    private ArrayList<EntDeaprtBean> departList;
    private CommonAdapter<EntDeaprtBean> adapter;
    private TextView peopleNum;
    /**
     * Accounts with no department, refilled by requestUnboundAccount and passed as a whole to the
     * unbound-account screen.
     */
    private List<DepartMember> memberList;
    /**
     * One Intent shared by every row click; each click overwrites its departid and departName
     * extras before launching the detail screen.
     */
    private Intent intent;
    /**
     * Request code shared by both child screens; onActivityResult refreshes on it whatever the
     * result code.
     */
    private final int CHANGE_DATE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_department_manager);

        initViews();
    }

    private RelativeLayout peopleRL;

    private void initViews() {
        peopleRL = (RelativeLayout) findViewById(R.id.people_rl);
        peopleNum = (TextView) findViewById(R.id.unbound_account_num);

        peopleRL.setOnClickListener(this);
        memberList = new ArrayList<DepartMember>();

        // The dialog returns two strings; only the second, the typed name, is sent as the new
        // department name.
        DialogUtils.ConfrimListener revise = new DialogUtils.ConfrimListener() {
            @Override
            public void onConfrim(String depart, String value) {
                requestAddDepart(value);
            }
        };

        DetailsTitle addDepart = (DetailsTitle) findViewById(R.id.department_manager_title);
        addDepart.setRightBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the create dialog with empty initial text; confirming goes to revise,
                // which posts the name.
                DialogUtils.showReviseDailog(DepartmentManagerActivity.this,
                        "创建部门", "", "", 0, false, false, revise);

            }
        });
        intent = new Intent(this, (DepartmentDetailsActivity.class));
        ListView departLV = (ListView) findViewById(R.id.department_list);

        departList = new ArrayList<EntDeaprtBean>();

        adapter = new CommonAdapter<EntDeaprtBean>(this, departList,
                R.layout.activity_department_manager_item) {

            @Override
            public void convert(com.welsara.ssenterprise.utils.ViewHolder holder,
                                final EntDeaprtBean entDepart, int position) {
                // Row numbers are 1-based display positions, e.g. the first row shows 1, not a
                // department id.
                holder.setText(R.id.depart_num, "" + (position + 1));
                holder.setText(R.id.depart_name,
                        entDepart.getEnterprisedepartname());
                holder.setText(R.id.depart_worker_num, ""
                        + entDepart.getUsercount());
                // Clicking the row header opens the detail screen for this department, while a
                // long press on the whole row container asks to delete it.
                View titleRL = holder.getView(R.id.depart_title);
                titleRL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DepartmentManagerActivity.this.intent.putExtra("departid",
                                entDepart.getEnterprisedepartid());
                        DepartmentManagerActivity.this.intent.putExtra("departName",
                                entDepart.getEnterprisedepartname());
                        MLogUtils.mLog("列表界面departName=" + entDepart.getEnterprisedepartname());
                        DepartmentManagerActivity.this.startActivityForResult(
                                DepartmentManagerActivity.this.intent, CHANGE_DATE);
                    }
                });
                holder.getView(R.id.item_container_depart)
                        .setOnLongClickListener(new View.OnLongClickListener() {

                            @Override
                            public boolean onLongClick(View v) {
                                showDeleteDialog(
                                        entDepart.getEnterprisedepartname(),
                                        entDepart.getEnterprisedepartid());
                                return false;
                            }
                        });
            }

        };
        departLV.setAdapter(adapter);

        // Both loads start here independently; their callbacks touch separate fields and views, so
        // the order in which they return does not matter.
        requestEntDepart();

        requestUnboundAccount();
    }

    // 请求添加企业部门
    private void requestAddDepart(String departName) {

        MLogUtils.mLog("请求添加企业部门");
        Retrofit retrofit = NetUtils.getBASERetrofit();
        BASE_Request reqAdd = retrofit.create(BASE_Request.class);
        Call<BaseBean> call = reqAdd.addEntDepart(UseInfoUitls.getOpenKey(),
                departName);
        NetUtils.NetSuccess2 success = new NetUtils.NetSuccess2() {

            @Override
            public void onSuccess(BaseBean baseInfo) {
                // After a successful add only the departments are re-fetched; the unbound count is
                // left as it was.
                requestEntDepart();
            }
        };
        NetUtils.baseNetNoData(this, call, success);

    }

    // 请求删除企业部门信息
    private void requestDeleteDepart(final int departid) {

        MLogUtils.mLog("请求删除企业部门");
        Retrofit retrofit = NetUtils.getBASERetrofit();
        BASE_Request reqAdd = retrofit.create(BASE_Request.class);
        Call<BaseBean> call = reqAdd.deleteDepartment(
                UseInfoUitls.getOpenKey(), departid);
        MLogUtils.mLog("---" + departid);
        NetUtils.NetSuccess2 success = new NetUtils.NetSuccess2() {

            @Override
            public void onSuccess(BaseBean baseInfo) {
                // A successful delete re-fetches both the departments and the unbound-account
                // count.
                requestEntDepart();
                requestUnboundAccount();
            }
        };
        NetUtils.baseNetNoData(this, call, success);

    }

    // 请求企业部门信息
    private void requestEntDepart() {
        MLogUtils.mLog("查询企业部门信息");
        Map<String, String> map = new HashMap<String, String>();
        map.put("openkey", UseInfoUitls.getOpenKey());
        // A limit of 10000 asks for all departments in one page; this screen does no paging.
        map.put("limit", "10000");
        Retrofit retrofit = NetUtils.getBASERetrofit();
        BASE_Request reqProduction = retrofit.create(BASE_Request.class);
        Call<BaseBean2<List<EntDeaprtBean>>> call = reqProduction.getEntDepart(map);
        NetUtils.NetSuccess3<List<EntDeaprtBean>> success = new NetUtils.NetSuccess3<List<EntDeaprtBean>>() {

            @Override
            public void onSuccess(BaseBean2<List<EntDeaprtBean>> baseInfo) {
                // Null rows keep the current list on screen and only log; an empty but non-null
                // list clears the screen.
                if (baseInfo.getRows() != null) {
                    // Cleared and refilled in place because departList is the object given to the
                    // adapter's constructor, and notifyDataSetChanged then redraws from it.
                    departList.clear();
                    departList.addAll(baseInfo.getRows());
                    adapter.notifyDataSetChanged();

                } else {
                    MLogUtils.mLog("服务器返回数据为空");
                }
            }
        };
        NetUtils.baseNet2(this, call, success, null);
    }

    /**
     * Called from a row's long press; only the confirm button leads to requestDeleteDepart, cancel
     * just closes the dialog.
     */
    public void showDeleteDialog(String departName, final int departid) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("是否删除" + departName);
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                requestDeleteDepart(departid);
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both child screens use CHANGE_DATE, so a return from either reloads departments and the
        // unbound count; resultCode is not checked.
        if (requestCode == CHANGE_DATE) {
            requestEntDepart();

            requestUnboundAccount();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.people_rl:
                // 未绑定账户列表
                Intent intent = new Intent(this, UnboundAccountActivity.class);
                // memberList is the ArrayList created in initViews, so the cast to Serializable
                // holds; departList is passed as an ArrayList directly.
                intent.putExtra("members", (Serializable) memberList);
                intent.putExtra("departs", departList);
                // 更改了数据，需要刷新第一个页面
               startActivityForResult(intent,CHANGE_DATE);
                break;


            default:
                break;
        }

    }

    private void requestUnboundAccount() {
        MLogUtils.mLog("查询未绑定部门信息");
        Retrofit retrofit = NetUtils.getBASERetrofit();
        BASE_Request reqAdd = retrofit.create(BASE_Request.class);
        Call<BaseBean2<List<DepartMember>>> call = reqAdd.unboundAccount(UseInfoUitls.getOpenKey());
        NetUtils.NetSuccess3<List<DepartMember>> success = new NetUtils.NetSuccess3<List<DepartMember>>() {

            @Override
            public void onSuccess(BaseBean2<List<DepartMember>> baseInfo) {

                // When rows are null, both the count label and memberList keep their previous
                // values.
                if (baseInfo.getRows() != null) {
                    memberList.clear();
                    // 更新列表未绑定人数
                    peopleNum.setText(String
                            .valueOf(baseInfo.getRows().size()));
                    memberList.addAll(baseInfo.getRows());
                }
            }
        };
        NetUtils.baseNet2(this, call, success, null);

    }


}
