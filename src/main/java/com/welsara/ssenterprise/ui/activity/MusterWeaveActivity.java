/*
 * Lists the enterprise's checklists and lets the user create, upgrade, continue or view each one.
 * initViews sets up a CommonAdapter over musterList, then reqMusterInfo fills that list from the
 * server. For each row, convert maps guidestatus to a label, a colour and which buttons show. The
 * action button either calls reqcreateGuide (status "0" with the industry id, "3" with the guide
 * id) or opens MusterWeaveSelsectActivity. Tapping the row opens MusterDetailsActivity once the
 * checklist exists. musterList is the state shared by the adapter and both requests: a successful
 * create or upgrade clears it, then reloads it.
 */
package com.welsara.ssenterprise.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.INV_Request;
import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.bean.MusterBean;
import com.welsara.ssenterprise.utils.CommonAdapter;
import com.welsara.ssenterprise.utils.CustomDialog;
import com.welsara.ssenterprise.utils.ImmersedStatusbarUtils;
import com.welsara.ssenterprise.utils.MLogUtils;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;
import com.welsara.ssenterprise.utils.ViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;

public class MusterWeaveActivity extends Activity implements View.OnClickListener {

    private TextView title_back;
    private ListView muste_list;
    private CommonAdapter<MusterBean> adapter;
    /**
     * Backing list of the adapter; reqMusterInfo appends to it and reqcreateGuide clears it before
     * reloading.
     */
    private ArrayList<MusterBean> musterList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏

        setContentView(R.layout.activity_musterweave);

        initViews();
        setStatus();
    }

    /**
     * 初始化控件及布局
     */
    private void initViews() {

        title_back = (TextView) findViewById(R.id.title_back);

        title_back.setOnClickListener(this);

        muste_list = (ListView) findViewById(R.id.muste_list);
        musterList = new ArrayList<MusterBean>();
        // convert runs each time a row is bound, and row views are recycled, so each listed status
        // sets the visibility of both weaveBtn and describe rather than relying on earlier state.
        adapter = new CommonAdapter<MusterBean>(MusterWeaveActivity.this, musterList, R.layout.activity_musterweave_listview_item) {

            @Override
            public void convert(ViewHolder holder, final MusterBean muster, int position) {

                final View weaveBtn = holder.getView(R.id.imgbut_resetpwd);
                final View describe = holder.getView(R.id.tv_describe);
                View rl_main = holder.getView(R.id.rl_main);
                TextView tv_status = (TextView) holder.getView(R.id.tv_status);

                // position is zero-based, so the first row shows "1".
                holder.setText(R.id.tv_num, String.valueOf(position + 1));
                holder.setText(R.id.tv_name, muster.getIndustryname());
                // A null version means the checklist has no version yet; otherwise a version of
                // "2" shows as "版本：V.2".
                if (muster.getVersion() == null) {
                    holder.setText(R.id.tv_versions, "版本：未创建");

                } else {
                    holder.setText(R.id.tv_versions, "版本：V." + muster.getVersion());
                }

                holder.setText(R.id.tv_time, muster.getStandardtype() + "年检查标准");

                // guidestatus 状态（0未创建，1草稿，2申请中，3已备案，4驳回）
                switch (muster.getGuidestatus()) {
                    case "0":
                        holder.setText(R.id.tv_status, "未创建");
                        weaveBtn.setVisibility(View.VISIBLE);
                        weaveBtn.setBackgroundResource(R.drawable.list_button4);
                        tv_status.setTextColor(Color.parseColor("#999999"));
                        describe.setVisibility(View.GONE);

                        break;
                    case "1":
                        holder.setText(R.id.tv_status, "草稿");
                        weaveBtn.setVisibility(View.VISIBLE);
                        weaveBtn.setBackgroundResource(R.drawable.list_button1);
                        tv_status.setTextColor(Color.parseColor("#999999"));
                        describe.setVisibility(View.GONE);

                        break;
                    case "2":
                        holder.setText(R.id.tv_status, "申请中");
                        weaveBtn.setVisibility(View.GONE);
                        tv_status.setTextColor(Color.parseColor("#ffa70f"));
                        describe.setVisibility(View.GONE);
                        break;
                    case "3":
                        holder.setText(R.id.tv_status, "已备案");
                        weaveBtn.setVisibility(View.VISIBLE);
                        weaveBtn.setBackgroundResource(R.drawable.list_button5);
                        tv_status.setTextColor(Color.parseColor("#ffa70f"));
                        describe.setVisibility(View.GONE);
                        break;
                    case "4":
                        holder.setText(R.id.tv_status, "驳回");
                        weaveBtn.setVisibility(View.VISIBLE);
                        weaveBtn.setBackgroundResource(R.drawable.list_button1);
                        tv_status.setTextColor(Color.parseColor("#ffa70f"));
                        describe.setVisibility(View.VISIBLE);
                        break;
                }

                //监听查看驳回原因
                describe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDialog.Builder builder = new CustomDialog.Builder(MusterWeaveActivity.this);
                        builder.setMessage(muster.getDescription());
                        builder.setTitle("驳回原因");
                        // Both dialog buttons only dismiss, so the dialog is read-only.
                        builder.setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.setNegativeButton("取消",
                                new android.content.DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.create().show();
                    }
                });
                weaveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button is visible for "0", "1", "3" and "4". "0" and "3" go to the
                        // server, while "1" and "4" open the editor.
                        if (muster.getGuidestatus().equals("0") || muster.getGuidestatus().equals("3")) {
                            //未创建和已备案--》创建or升级接口
                            if(muster.getGuidestatus().equals("0")){
                                //未创建--》创建接口(需要industryid + guidestatus)
                                reqcreateGuide(muster.getIndustryid(), muster.getGuidestatus());

                            }else {
                                //已备案--》升级接口(需要guideid + guidestatus)
                                reqcreateGuide(muster.getGuideid(), muster.getGuidestatus());
                            }
                        } else {
                            //其余状态--》进入撰写页面
                            Intent intent = new Intent(MusterWeaveActivity.this, MusterWeaveSelsectActivity.class);
                            // Among the listed statuses, only "1" and "4" reach this branch,
                            // because "2" hides the button.
                            intent.putExtra("guideid", muster.getGuideid());
                            intent.putExtra("currentstatus", muster.getGuidestatus());
                            startActivity(intent);
                        }
                    }
                });

                rl_main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A row not yet created has no guide id to show, so it gets a hint instead
                        // of the details screen.
                        if (muster.getGuidestatus().equals("0")) {
                            Toast.makeText(MusterWeaveActivity.this, "清单未创建，请先创建", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(MusterWeaveActivity.this, MusterDetailsActivity.class);
                            intent.putExtra("guideid", muster.getGuideid());
                            startActivity(intent);
                        }
                    }
                });
            }
        };
        muste_list.setAdapter(adapter);

        //请求清单列表数据
        reqMusterInfo();


    }
    /**
     * 请求创建或升级清单（由列表中的按钮触发）
     */
    private void reqcreateGuide(String guideid, String guidestatus) {

        MLogUtils.mLog("请求创建清单" + "guideid=" + guideid + ",guidestatus=" + guidestatus);

        Map<String, String> map = new LinkedHashMap<>();
        map.put("openkey", UseInfoUitls.getOpenKey());
        // Holds the industry id when guidestatus is "0" and the guide id when it is "3"; both go
        // under the same key.
        map.put("guideid", guideid); //行业id或清单id
        map.put("guidestatus", guidestatus); //清单状态

        Retrofit retrofit = NetUtils.getINVRetrofit();
        INV_Request inv = retrofit.create(INV_Request.class);
        Call<BaseBean> call = inv.createUpgradeGuide(map);
        NetUtils.NetSuccess2 success = new NetUtils.NetSuccess2() {
            @Override
            public void onSuccess(BaseBean baseInfo) {

                // The status is compared as the string "200"; any other value shows the server's
                // message instead.
                if (baseInfo.getStatus().equals("200")) {

                    // Clearing is needed because reqMusterInfo appends with addAll; without it,
                    // every checklist would appear twice after the reload. Notifying now empties
                    // the visible list until the new data arrives.
                    musterList.clear();
                    adapter.notifyDataSetChanged();

                    //刷新清单列表
                    reqMusterInfo();

                    Toast.makeText(MusterWeaveActivity.this, "升级or创建成功",Toast.LENGTH_SHORT).show();

                } else {
                    MLogUtils.mLog("服务器Msg" + baseInfo.getMsg());
                    Toast.makeText(MusterWeaveActivity.this, baseInfo.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        NetUtils.baseNetNoData400(MusterWeaveActivity.this, call, success);

    }

    /**
     * 请求清单列表数据
     */
    private void reqMusterInfo() {
        MLogUtils.mLog("请求清单列表");

        Retrofit retrofit = NetUtils.getINVRetrofit();
        INV_Request inv = retrofit.create(INV_Request.class);

        // The list is requested with the open key only, so it covers every checklist for the
        // logged-in user.
        Call<BaseBean> call = inv.getMusterInfo(UseInfoUitls.getOpenKey());
        NetUtils.NetSuccess<MusterBean> success = new NetUtils.NetSuccess<MusterBean>() {

            @Override
            public void onSuccess(List<MusterBean> musterBeen) {
                // Appends rather than replaces, which is why callers that reload must clear
                // musterList first.
                musterList.addAll(musterBeen);
                adapter.notifyDataSetChanged();
            }
        };
        NetUtils.baseNet(MusterWeaveActivity.this, call, success, MusterBean.class);
    }

    //沉浸状态栏设置
    @TargetApi(19)
    public void setStatus() {

        // Same status bar setup as in other screens; it needs the layout already set, so onCreate
        // calls it after initViews.
        View topView = findViewById(R.id.fl_toolbar);
        ImmersedStatusbarUtils.initAfterSetContentView(MusterWeaveActivity.this, topView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back://点击返回
                finish();
                break;
            default:
                break;
        }
    }
}
