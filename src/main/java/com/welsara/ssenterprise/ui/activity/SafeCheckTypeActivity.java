/*
 * Shows the checklist entries for one safety-check record in a pull-to-refresh list. initView
 * reads status, tabledataid and typename from the launching intent, wires the list to an adapter
 * backed by dataList, and calls initData. initData posts those values as JSON and appends the
 * returned SafetyItemDtoBean items. A pull-down refresh, or a returned result carrying a nonzero
 * investigationid, clears dataList before calling initData again, because initData only appends.
 * Each row is a SafeCheckItem that is given this activity, its item, its position and status.
 */
package com.welsara.ssenterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.SsenterpriseApi;
import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.bean.SafetyItemDtoBean;
import com.welsara.ssenterprise.ui.widget.PullToRefreshLayout;
import com.welsara.ssenterprise.ui.widget.PullableListView;
import com.welsara.ssenterprise.ui.widget.SafeCheckItem;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class SafeCheckTypeActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {

    TextView tv_sctypetitle;
    PullableListView lview;
    PullToRefreshLayout ptrl;
    SafeListAdapter adapter;
    ArrayList<SafetyItemDtoBean> dataList;
    RelativeLayout rl_bzms, rl_ckyj;
    int page = 1;
    String status;
    String tabledataid;

    /**
     * True when typename is the hazard list; setTitle reads it to choose the hazard-standard title
     * over the standard-record title.
     */
    Boolean isshowfoot = false;
    Boolean isshowitem1 = true, isshowitem2 = true;
    private Call<BaseBean> safetylogDetialApi;

    @Override
    public void initView(View contentview) {
        status = getIntent().getStringExtra("status");
        tabledataid = getIntent().getExtras().getString("tabledataid");
        String typename = getIntent().getExtras().getString("typename");
        // The null check lets the typename extra be absent; only the hazard-list type changes the
        // title and sets isshowfoot.
        if (typename != null && typename.equals("隐患清单")) {
            tv_title.setText("隐患标准");
            isshowfoot = true;
        }

        dataList = new ArrayList<>();
        adapter = new SafeListAdapter(dataList, this);
        tv_sctypetitle = (TextView) contentview.findViewById(R.id.tv_sctypetitle);
        lview = (PullableListView) contentview.findViewById(R.id.lv_base);
        lview.setCanPullUp(false);
        lview.setCanPullDown(false);
        tv_sctypetitle.setVisibility(View.GONE);
        ptrl = (PullToRefreshLayout) contentview.findViewById(R.id.refresh_view);
        ptrl.setOnRefreshListener(this);
        lview.setAdapter(adapter);
        // An empty tabledataid skips the request and leaves the list empty; a missing extra gives
        // null, which is not equal to "" and still calls initData.
        if (!"".equals(tabledataid)) {
            initData();
        }
    }

    public void initData() {
        SsenterpriseApi restApi = NetUtils.getINVRetrofit().create(SsenterpriseApi.class);
        Gson gson = new Gson();
        // LinkedHashMap keeps insertion order, so the JSON body lists openkey, then tabledataid,
        // then status.
        Map<String, Object> param = new LinkedHashMap<>();
        param.put("openkey", UseInfoUitls.getOpenKey());
        param.put("tabledataid", tabledataid);
        param.put("status", status);
        String gsonString = gson.toJson(param);
        System.out.println(gsonString);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonString);
        safetylogDetialApi = restApi.getPSafetylogDetialApi(requestBody);
        // On success the items are appended to dataList and the adapter is refreshed; callers that
        // reload clear the list first so rows are not duplicated. On failure FAIL is reported to
        // the refresh layout.
        NetUtils.baseNetWithFaile(this, safetylogDetialApi, new NetUtils.NetSuccess<SafetyItemDtoBean>() {
            @Override
            public void onSuccess(List<SafetyItemDtoBean> date) {
                dataList.addAll(date);
                adapter.notifyDataSetChanged();
                // An empty response reports DONE, and SUCCEED is then reported in every case.
                if (date.size() == 0) {
                    ptrl.loadmoreFinish(PullToRefreshLayout.DONE);
                }
                ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }
        }, new NetUtils.NetFailure() {
            @Override
            public void onFailure() {
                ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
            }
        }, SafetyItemDtoBean.class);
    }

    @Override
    protected void onActivityResult(int requsetCode, int resultCode, Intent data) {
        super.onActivityResult(requsetCode, resultCode, data);
        if (data != null) {
            // Only a nonzero investigationid triggers a reload; a result without that extra reads
            // as 0 and is ignored.
            int investigationid = data.getExtras().getInt("investigationid");
            if (investigationid != 0) {
                dataList.clear();
                adapter.notifyDataSetChanged();
                initData();
                Log.i("cx", "investigationid :" + investigationid);
            }

        }
    }

    @Override
    public int setResContent() {
        return R.layout.act_safechecktype;
    }

    @Override
    public String setTitle() {
        // Chooses between the hazard-standard and standard-record titles from isshowfoot, which
        // initView sets from typename.
        return isshowfoot ? "隐患标准" : "标准记录";
    }

    /**
     * Adapter over the same ArrayList the activity fills, so calling notifyDataSetChanged after
     * changing dataList is what updates the rows.
     */
    private class SafeListAdapter extends BaseAdapter {
        ArrayList<SafetyItemDtoBean> sdata;
        Context context;

        public SafeListAdapter(ArrayList<SafetyItemDtoBean> data, Context context) {
            this.sdata = data;
            this.context = context;
        }

        @Override
        public int getCount() {
            return this.sdata.size();
        }

        @Override
        public Object getItem(int position) {
            return this.sdata.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SafeCheckItem sCheckItem;
            // Reuses the recycled row when one is passed; this adapter only ever creates
            // SafeCheckItem rows, so the cast holds.
            if (convertView == null) {
                sCheckItem = new SafeCheckItem(context);
            } else {
                sCheckItem = (SafeCheckItem) convertView;
            }
            // dataList is the same instance as sdata, so indexing it matches getCount.
            sCheckItem.bindData(SafeCheckTypeActivity.this, dataList.get(position), position, status);
            return sCheckItem;
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Marks the refresh finished at once, before the new request runs; the outcome of the
        // reload is then reported through loadmoreFinish in initData.
        ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
        dataList.clear();
        adapter.notifyDataSetChanged();
        initData();
    }

    /**
     * Empty: the list is loaded in one request, with no paging.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

}
