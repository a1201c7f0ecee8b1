/*
 * Shows the paged list of check items for one inspection record, with pull-to-refresh, load-more
 * and a link to a separate other-trouble screen. The record is identified by a checkid taken from
 * the launching intent. onCreate reads the extras and builds the screen only when checkid is
 * present; initView sets up the adapter and sends the first request. onRefresh and onLoadMore set
 * a mode flag and change pageNum before calling requestRandomInsDetail. That method's callbacks
 * use the same flags and page fields to clear or append rows, roll the page back and report the
 * result to the pull layout.
 */
package com.welsara.ssenterprise.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.INV_Request;
import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.bean.RandomInsDetailsBean;
import com.welsara.ssenterprise.bean.ReqRandomInsBean;
import com.welsara.ssenterprise.ui.widget.PullToRefreshLayout;
import com.welsara.ssenterprise.ui.widget.PullableListView;
import com.welsara.ssenterprise.ui.widget.ShrinkLinearLayout;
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

public class RandomInspectionDetailsActivity extends Activity implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener {

    private TextView checkTimeTV;
    private TextView otherTroubleTV;
    private PullToRefreshLayout ptrl;
    private PullableListView checkLV;
    private CommonAdapter<RandomInsDetailsBean> adapter;
    private List<RandomInsDetailsBean> inspectionList;
    /**
     * Record id from the intent, -1 when the extra is missing; it is sent with every request and
     * passed on to the other-trouble screen.
     */
    private int checkid;
    /**
     * Used only to decide whether the other-trouble link is shown; -1, meaning missing, and 0 both
     * hide it.
     */
    private int otherTroubleId;
    private String checkTime;
    /**
     * Mark whether the pending request came from a refresh or a load-more; the first request sets
     * neither, so its rows are simply appended.
     */
    private boolean isRefresh = false;
    private boolean isLoad = false;

    /**
     * Page counter sent as start; prePageNum keeps the page in effect before a refresh so a failed
     * refresh can return to it.
     */
    private int pageNum = 1;
    private int prePageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_random_inspection);
        Intent intent = getIntent();
        checkid = intent.getIntExtra("checkid", -1);
        otherTroubleId = intent.getIntExtra("otherTroubleId", -1);
        checkTime = intent.getStringExtra("check_time");
        // Without a checkid the views are never bound and no request is made.
        if (checkid != -1) {
            initView();
        }
    }

    private void initView() {
        checkTimeTV = (TextView) findViewById(R.id.check_time_random);
        if (checkTime != null) {
            checkTimeTV.setText(checkTime + "   检查记录");
        }
        inspectionList = new ArrayList<>();
        checkLV = (PullableListView) findViewById(R.id.lv_base);
        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        ptrl.setOnRefreshListener(this);
        adapter = new CommonAdapter<RandomInsDetailsBean>(this, inspectionList, R.layout.activity_random_siteinspection_item) {
            @Override
            public void convert(ViewHolder holder, RandomInsDetailsBean details, int position) {
                // Row numbers are 1-based; position 0 shows 1.
                holder.setText(R.id.position, String.valueOf(position + 1));
                ImageView isStandard = (ImageView) holder.getView(R.id.is_standard);
                // checkvalue 1 and 2 choose between the two result icons; any other value sets no
                // image.
                if (details.getCheckvalue() == 1) {
                    isStandard.setImageResource(R.drawable.siteinspection_standard_bg);
                } else if (details.getCheckvalue() == 2) {
                    isStandard.setImageResource(R.drawable.siteinspection_nstandard_bg);
                }
                // Joins the non-empty node levels with "-"; for example, nodei A, an empty nodeii
                // and nodeiii C give A-C.
                String typeStr = "";
                if (!TextUtils.isEmpty(details.getNodei())) {
                    typeStr = details.getNodei();
                }
                if (!TextUtils.isEmpty(details.getNodeii())) {
                    typeStr = typeStr + "-" + details.getNodeii();
                }
                if (!TextUtils.isEmpty(details.getNodeiii())) {
                    typeStr = typeStr + "-" + details.getNodeiii();
                }
                if (!TextUtils.isEmpty(details.getNodeiiii())) {
                    typeStr = typeStr + "-" + details.getNodeiiii();
                }
                if (!TextUtils.isEmpty(details.getNodeiiiii())) {
                    typeStr = typeStr + "-" + details.getNodeiiiii();
                }
                holder.setText(R.id.type_tv, typeStr);

                // The view with the description id receives datavalue, and the reason view
                // receives datacriterion.
                ShrinkLinearLayout descrpit = (ShrinkLinearLayout) holder.getView(R.id.standard_descript);
                descrpit.setContent(details.getDatavalue());
                ShrinkLinearLayout reason = (ShrinkLinearLayout) holder.getView(R.id.reason);
                reason.setContent(details.getDatacriterion());
            }
        };
        checkLV.setAdapter(adapter);

        otherTroubleTV = ((TextView) findViewById(R.id.other_trouble));
        // INVISIBLE keeps the link's space in the layout, and the click listener below is attached
        // either way.
        if (otherTroubleId == -1 || otherTroubleId == 0) {
            otherTroubleTV.setVisibility(View.INVISIBLE);
        }
        otherTroubleTV.setOnClickListener(this);
        requestRandomInsDetail(checkid);
    }

    private void requestRandomInsDetail(int id1) {
        MLogUtils.mLog("开始请求双随机详细信息");
        ReqRandomInsBean reqRandom = new ReqRandomInsBean();
        reqRandom.setOpenkey(UseInfoUitls.getOpenKey());
        // checkid selects the record; start is the page counter, and limit asks for 10 rows per
        // page.
        reqRandom.setCheckid(id1);
        reqRandom.setStart(pageNum);
        reqRandom.setLimit(10);
        Gson gson = new Gson();
        String siteInsp = gson.toJson(reqRandom);
        RequestBody body = RequestBody.create(MediaType
                .parse("application/json; charset=utf-8"), siteInsp);
        MLogUtils.mLog("siteInsp =" + siteInsp);
        Retrofit retrofit = NetUtils.getINVRetrofit();
        INV_Request reqSiteInspection = retrofit.create(INV_Request.class);
        Call<BaseBean> call = reqSiteInspection.getRandomInsDetails(body);
        // Refresh clears the list before appending so page 1 replaces the old rows; on load-more
        // an empty page reports DONE instead of SUCCEED.
        NetUtils.NetSuccess<RandomInsDetailsBean> success = new NetUtils.NetSuccess<RandomInsDetailsBean>() {
            @Override
            public void onSuccess(List<RandomInsDetailsBean> list) {
                if (isRefresh) {
                    isRefresh = false;
                    inspectionList.clear();
                    ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
                }
                inspectionList.addAll(list);
                adapter.notifyDataSetChanged();
                if (isLoad) {
                    isLoad = false;
                    if (list.size() == 0) {
                        ptrl.loadmoreFinish(PullToRefreshLayout.DONE);
                    } else {
                        ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }
            }
        };

        NetUtils.NetFailure failure = new NetUtils.NetFailure() {
            @Override
            public void onFailure() {
                if (isLoad) {
                    isLoad = false;
                    // Undoes the increment made in onLoadMore so the next load-more asks for the
                    // same page again.
                    if (pageNum > 0) {
                        pageNum--;
                    }
                    ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
                }
                if (isRefresh) {
                    isRefresh = false;
                    // Restores the page saved in onRefresh; the old rows stay because the list was
                    // not cleared.
                    pageNum = prePageNum;
                    ptrl.refreshFinish(PullToRefreshLayout.FAIL);
                }
            }
        };
        // The element class is passed alongside the callbacks and matches the NetSuccess type
        // parameter.
        NetUtils.baseNetWithFaile(this, call, success, failure, RandomInsDetailsBean.class);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = true;
        // Saves the current page before the reset so that a failed refresh can put it back.
        prePageNum = pageNum;
        pageNum = 1;
        requestRandomInsDetail(checkid);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        isLoad = true;
        // Advanced before the request so the next page is sent; the failure callback steps it
        // back.
        pageNum += 1;
        requestRandomInsDetail(checkid);
    }

    @Override
    public void onClick(View v) {
        // Only the other-trouble link is routed here; it passes on checkid, not otherTroubleId.
        switch (v.getId()) {
            case R.id.other_trouble:
                Intent intent = new Intent(this, OtherTroubleActivity.class);
                intent.putExtra("checkid", checkid);
                startActivity(intent);
                break;
        }
    }
}
