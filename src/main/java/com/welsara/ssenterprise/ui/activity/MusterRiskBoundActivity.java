/*
 * Shows the enterprise's risk points from the server as a checklist and passes the user's choice
 * on to MusterSignatureUploadActivity. onCreate reads musterMap and guideid from the launching
 * Intent, and initViews then fires the list request. Its success callback builds the adapter,
 * whose row binder keeps statusList (checked state by position) and riskListCache (the chosen
 * beans) in step. On confirm, onClick joins the chosen ids into a JSON riskMap, or sends "404"
 * when nothing is chosen, and forwards musterMap and guideid unchanged. Two back presses within
 * two seconds close the activity stack through the application.
 */
package com.welsara.ssenterprise.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.BASE_Request;
import com.welsara.ssenterprise.api.SsEnterpriseApplication;
import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.bean.FengxianBean;
import com.welsara.ssenterprise.utils.ActivityCollector;
import com.welsara.ssenterprise.utils.CommonAdapter;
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

/**
 * 绑定风险点列表
 */

public class MusterRiskBoundActivity extends Activity implements View.OnClickListener {
    private ImageView title_back;
    private ListView musterisk_list;
    private Button btn_selectok;
    /**
     * riskList backs the adapter and holds every fetched risk point; riskListCache holds only the
     * checked ones, in the order they were checked, and is what the confirm button reads.
     */
    private ArrayList<FengxianBean> riskList, riskListCache;
    private CommonAdapter<FengxianBean> adapter;
    /**
     * Checked flag per list position, parallel to riskList; it stays null until the list request
     * succeeds.
     */
    private List<Boolean> statusList;
    /**
     * Time in ms of the last back press that showed the exit hint; 0 means no press yet.
     */
    private long time = 0;
    /**
     * Lookup for the isdangerous field: the server value is parsed as a number and truncated to
     * pick an entry, so it must fall in 0 to 3.
     */
    private String[] isDengerous = new String[]{" ", "是", "否", "未评估"};
    /**
     * Lookup for the dangeroustype field, indexed the same way, so valid values are 0 to 5.
     */
    private String[] fxType = new String[]{"无", "高风险场所", "高风险设备", "高风险工艺", "高风险物品", "高风险岗位"};
    /**
     * Both come from the launching Intent and are only forwarded from here; guideid also becomes
     * enttableid inside riskMap.
     */
    private String musterMap, guideid;//风险点传递数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_muster_riskbound);
        ActivityCollector.addActivity(this);
        musterMap = getIntent().getStringExtra("musterMap");
        guideid = getIntent().getStringExtra("guideid");
        initViews();
        // setStatus looks up the toolbar view, so it needs the content view set above.
        setStatus();
    }
    private void initViews() {
        title_back = (ImageView) findViewById(R.id.title_back);
        title_back.setOnClickListener(this);
        btn_selectok = (Button) findViewById(R.id.btn_selectok);
        btn_selectok.setOnClickListener(this);
        musterisk_list = (ListView) findViewById(R.id.musterisk_list);

        // Both lists exist before the request goes out, so the adapter and the confirm button
        // never meet a null list.
        riskList = new ArrayList<>();
        riskListCache = new ArrayList<>();
        reqRiskListStatusInfo();
    }
    /**
     * Fetches the risk points for the current openkey; NetUtils.baseNet turns the reply into
     * FengxianBean objects and hands the list to onSuccess below.
     */
    private void reqRiskListStatusInfo() {
        MLogUtils.mLog("请求风险点列表");
        Map<String, String> stateTextMap = new LinkedHashMap<>();
        stateTextMap.put("openkey", UseInfoUitls.getOpenKey());
        Retrofit retrofit = NetUtils.getBASERetrofit();
        BASE_Request request = retrofit.create(BASE_Request.class);
        Call<BaseBean> call = request.getfenxianListApi(stateTextMap);
        NetUtils.NetSuccess<FengxianBean> success = new NetUtils.NetSuccess<FengxianBean>() {
            @Override
            public void onSuccess(List<FengxianBean> baseInfo) {
                // One false per fetched item, so 4 items give [false, false, false, false] and
                // nothing starts checked.
                statusList = new ArrayList<Boolean>();
                for (int i = 0; i < baseInfo.size(); i++) {
                    statusList.add(false);
                }
                // The adapter wraps riskList while it is still empty; the items are added after
                // setAdapter and shown by notifyDataSetChanged.
                adapter = new CommonAdapter<FengxianBean>(MusterRiskBoundActivity.this, riskList, R.layout.activity_muster_riskbound_list_item) {
                    @Override
                    public void convert(ViewHolder holder, final FengxianBean musterItem, final int position) {
                        View rl_top = holder.getView(R.id.rl_top);
                        CheckBox btn_bound = (CheckBox) holder.getView(R.id.btn_bound);// 是否被选中
                        holder.setText(R.id.commonperil_num, String.valueOf(position + 1));// 排序
                        holder.setText(R.id.commonperil_title, musterItem.dangerouspoint);// 风险点
                        // The value goes through Double, so both "2" and "2.0" give index 2, the
                        // third entry.
                        holder.setText(R.id.tv_isdegros, isDengerous[(int) Double.valueOf(musterItem.isdangerous).doubleValue()]);// 等级
                        holder.setText(R.id.tv_direct, fxType[(int) Double.valueOf(musterItem.dangeroustype).doubleValue()]);// 同类风险点


                        //进入风险等级页面
                        rl_top.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Opens the risk level screen for this row's importdangerousid;
                                // this activity does not override onActivityResult, so nothing is
                                // read back on return.
                                Intent i = new Intent(MusterRiskBoundActivity.this, FengxianDengjiActivity.class);
                                i.putExtra("cid", musterItem.importdangerousid);
                                startActivityForResult(i, 1);
                            }
                        });
                        //多选框
                        btn_bound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    statusList.set(position, true);
                                    // 复用的列表项重新选中时不重复添加
                                    if (!riskListCache.contains(musterItem)) {
                                        riskListCache.add(musterItem);
                                    }
                                } else {
                                    statusList.set(position, false);
                                    riskListCache.remove(musterItem);
                                }
                            }
                        });
                        // Restores the saved state for this position; without it a recycled row
                        // would keep the checkbox state of the item it showed earlier.
                        if (statusList.get(position)) {
                            btn_bound.setChecked(true);
                        } else {
                            btn_bound.setChecked(false);
                        }
                    }
                };
                musterisk_list.setAdapter(adapter);
                riskList.addAll(baseInfo);
                adapter.notifyDataSetChanged();
            }
        };
        NetUtils.baseNet(MusterRiskBoundActivity.this, call, success, FengxianBean.class);
    }


    /**
     * Applies the immersive status bar to the fl_toolbar view; the annotation marks the code as
     * needing API 19.
     */
    @TargetApi(19)
    public void setStatus() {
        View topView = findViewById(R.id.fl_toolbar);
        ImmersedStatusbarUtils.initAfterSetContentView(this, topView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.btn_selectok://风险点选择完毕
                Gson gson = new Gson();
                // Ids are joined in the order they were checked: checking "12" and then "7" gives
                // "12,7".
                if (riskListCache.size() > 0) {
                    String str = null;
                    for (int i = 0; i < riskListCache.size(); i++) {
                        if (i == 0) {
                            str = riskListCache.get(i).importdangerousid;
                        } else {
                            str = str + "," + riskListCache.get(i).importdangerousid;
                        }
                    }
                    Map<String, Object> riskMap = new LinkedHashMap<>();
                    riskMap.put("openkey", UseInfoUitls.getOpenKey());
                    riskMap.put("enttableid", guideid);
                    riskMap.put("dangerids", str);
                    // Gives a JSON object with the keys openkey, enttableid and dangerids in that
                    // order, kept by LinkedHashMap; MusterSignatureUploadActivity parses these
                    // three keys back out.
                    String maps = gson.toJson(riskMap);
                    MLogUtils.mLog("riskMap ==" + maps);
                    MLogUtils.mLog("musterMap ==" + musterMap);
                    Intent intent = new Intent(MusterRiskBoundActivity.this, MusterSignatureUploadActivity.class);
                    intent.putExtra("riskMap", maps);
                    intent.putExtra("guideid", guideid);
                    intent.putExtra("musterMap", musterMap);
                    startActivity(intent);
                } else {
                    MLogUtils.mLog("musterMap ==" + musterMap);
                    Intent intent = new Intent(MusterRiskBoundActivity.this, MusterSignatureUploadActivity.class);
                    // "404" means no risk point was chosen; the next screen compares riskMap with
                    // this string to skip the binding request.
                    intent.putExtra("riskMap", "404");
                    intent.putExtra("guideid", guideid);
                    intent.putExtra("musterMap", musterMap);
                    startActivity(intent);
                }
                break;
        }
    }

    //连按两次退出APP
    @Override
    public void onBackPressed() {
        long temp = System.currentTimeMillis();
        // Example: a press at 10000 ms and another at 11500 ms (gap 1500, not over 2000) close
        // everything, while a second press at 12500 ms only restarts the window and repeats the
        // hint. super is never called, so a single press does not close this screen.
        if (time != 0 && temp - time <= 2000) {
            SsEnterpriseApplication.getInstance().closeActivitys();
        } else {
            time = temp;
            Toast.makeText(MusterRiskBoundActivity.this, "再按一次退出清单编制", Toast.LENGTH_LONG).show();
        }
    }
}
