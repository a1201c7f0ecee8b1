/*
 * Shows the unfinished major hazard records in the same row layout as the paged list, with the
 * same status labels, button rules and row navigation. Data comes from one unpaged request to the
 * RTM service that sends only the open key, and each success replaces the whole list. The first
 * visible appearance and pull-down refresh both go through requestGreatPeril, while pull-up load
 * ends at once with DONE and sends nothing.
 */
package com.welsara.ssenterprise.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.RTM_Request;
import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.bean.GreatPerilBean;
import com.welsara.ssenterprise.ui.activity.GreatperilActivity;
import com.welsara.ssenterprise.ui.activity.PerilDoubleCheckListAddActivity;
import com.welsara.ssenterprise.ui.activity.PerilWorkableAddActivity;
import com.welsara.ssenterprise.ui.widget.PullToRefreshLayout;
import com.welsara.ssenterprise.utils.CommonAdapter;
import com.welsara.ssenterprise.utils.CustomDialog;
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
 * 功能：未完成的重大隐患list内容
 */
public class GreatPerilNoFinishFragment extends BaseListFragment<GreatPerilBean> {

    /**
     * Created in initAdapter and notified after each change to greatPeriList in the success
     * callback.
     */
    private CommonAdapter<GreatPerilBean> adapter;
    /**
     * The single list instance given to the adapter; cleared and refilled in place on every
     * success.
     */
    private List<GreatPerilBean> greatPeriList = new ArrayList<GreatPerilBean>();
    private boolean isLoad = false;
    /**
     * Set by onRefresh and cleared by either callback once the pull-to-refresh view has been told
     * the outcome.
     */
    private boolean isRefresh = false;
    private int pageNum = 1;
    /**
     * Cleared only after a successful response, so a failure leaves the next visibility change
     * free to retry.
     */
    private boolean needReq = true; // 已经请求过数据的话就不重复请求了
    /**
     * Retry action for the no-data background; it runs the same unpaged request again.
     */
    private OnRefreshClick refreshClick = new OnRefreshClick() {
        @Override
        public void onRefresh() {
            requestGreatPeril(pageNum);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public CommonAdapter initAdapter() {

        // Row binding follows the same rules as the paged list: each bind sets listeners, texts
        // and all three button visibilities, so reused rows keep nothing from earlier records.
        adapter = new CommonAdapter<GreatPerilBean>(getActivity(), greatPeriList, R.layout.great_peril_list_item) {
            @Override
            public void convert(ViewHolder holder, final GreatPerilBean t, int position) {
                // Listeners capture the bound record t, so each action uses that row's
                // investigationid.
                final Button tv_workable = (Button)holder.getView(R.id.tv_workable);
                // 制订整改措施
                tv_workable.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Rectification-measures screen; reachable only from rows at step 5 that
                        // are not voided.
                        Intent intent = new Intent(getActivity(), PerilWorkableAddActivity.class);
                        intent.putExtra("investigationid", t.getInvestigationid());
                        startActivity(intent);
                    }
                });
                final Button tv_review = (Button)holder.getView(R.id.tv_review);
                // 新增复查
                tv_review.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Review screen; reachable only from rows at step 6 that are not voided.
                        Intent intent = new Intent(getActivity(), PerilDoubleCheckListAddActivity.class);
                        intent.putExtra("investigationid", t.getInvestigationid());
                        startActivity(intent);
                    }
                });
                final Button tv_nullify = (Button)holder.getView(R.id.tv_nullify);
                // 查看作废原因
                tv_nullify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Void-reason dialog; a blank or whitespace-only reason falls back to a
                        // fixed message, and both buttons just close it.
                        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                        // 弹出dialog
                        if (t.getDisablereason().trim().equals("")) {
                            builder.setMessage("未填写作废原因");
                        } else {
                            builder.setMessage(t.getDisablereason());
                        }
                        builder.setTitle("作废原因");
                        builder.setPositiveButton("确定",
                                new android.content.DialogInterface.OnClickListener() {
                                    public void onClick(android.content.DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.setNegativeButton("取消",
                                new android.content.DialogInterface.OnClickListener() {
                                    public void onClick(android.content.DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.create().show();
                    }
                });
                // Row number is position + 1, so the third row shows 3.
                holder.setText(R.id.commonperil_num, String.valueOf(position+1));
                holder.setText(R.id.commonperil_title, t.getInvesposition());
                // Steps 2 to 10 each get a status label; only step 5 shows the rectification
                // button and only step 6 the review button, and an unknown step hides all buttons
                // and sets no label.
                switch (t.getStep()) {
                    case 2:
                        holder.setText(R.id.tv_flowpath, "评估中");
                        tv_workable.setVisibility(View.GONE);
                        tv_review.setVisibility(View.GONE);
                        tv_nullify.setVisibility(View.GONE);
                        break;
                    case 3:
                        holder.setText(R.id.tv_flowpath, "督办中");
                        tv_workable.setVisibility(View.GONE);
                        tv_review.setVisibility(View.GONE);
                        tv_nullify.setVisibility(View.GONE);
                        break;
                    case 4:
                        holder.setText(R.id.tv_flowpath, "责令整改中");
                        tv_workable.setVisibility(View.GONE);
                        tv_review.setVisibility(View.GONE);
                        tv_nullify.setVisibility(View.GONE);
                        break;
                    case 5:
                        holder.setText(R.id.tv_flowpath, "落实中");
                        tv_workable.setVisibility(View.VISIBLE);
                        tv_review.setVisibility(View.GONE);
                        tv_nullify.setVisibility(View.GONE);
                        break;
                    case 6:
                        holder.setText(R.id.tv_flowpath, "复查验收中");
                        tv_workable.setVisibility(View.GONE);
                        tv_review.setVisibility(View.VISIBLE);
                        tv_nullify.setVisibility(View.GONE);
                        break;
                    case 7:
                        holder.setText(R.id.tv_flowpath, "主管批审中");
                        tv_workable.setVisibility(View.GONE);
                        tv_review.setVisibility(View.GONE);
                        tv_nullify.setVisibility(View.GONE);
                        break;
                    case 8:
                        holder.setText(R.id.tv_flowpath, "验收结果中");
                        tv_workable.setVisibility(View.GONE);
                        tv_review.setVisibility(View.GONE);
                        tv_nullify.setVisibility(View.GONE);
                        break;
                    case 9:
                        holder.setText(R.id.tv_flowpath, "销案中");
                        tv_workable.setVisibility(View.GONE);
                        tv_review.setVisibility(View.GONE);
                        tv_nullify.setVisibility(View.GONE);
                        break;
                    case 10:
                        holder.setText(R.id.tv_flowpath, "已销案");
                        tv_workable.setVisibility(View.GONE);
                        tv_review.setVisibility(View.GONE);
                        tv_nullify.setVisibility(View.GONE);
                        break;
                    default:
                        tv_workable.setVisibility(View.GONE);
                        tv_review.setVisibility(View.GONE);
                        tv_nullify.setVisibility(View.GONE);
                        break;
                }

                // 作废的为1  未作废的为0
                if (t.getDelflag() == 1) {
                    // Runs after the switch, so a voided record (delflag 1) overrides its step:
                    // the label becomes voided and only the void-reason button shows.
                    holder.setText(R.id.tv_flowpath, "已作废");
                    tv_workable.setVisibility(View.GONE);
                    tv_review.setVisibility(View.GONE);
                    tv_nullify.setVisibility(View.VISIBLE);
                }

                // Level text is read from the nested level info object's val.
                holder.setText(R.id.tv_perillevel, t.getInvestigationlevelinfo().getVal());
                // The find date is written only when it is non-empty.
                if (!TextUtils.isEmpty(t.getFinddate())) {
                    holder.setText(R.id.tv_time, t.getFinddate());
                }
                if (!TextUtils.isEmpty(t.getFinddate())) {
                    holder.setText(R.id.tv_periltype, t.getRectificationtypeinfo().getVal());
                }
                // A tap on the row opens the detail screen with investigationid, step and delflag
                // as extras.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(getActivity(), GreatperilActivity.class);
                        intent.putExtra("investigationid", t.getInvestigationid());
                        intent.putExtra("step", t.getStep());
                        intent.putExtra("delflag", t.getDelflag());
                        startActivity(intent);
                    }
                });
            }
        };
        return adapter;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Fetches on first visibility; once a request succeeds, needReq is false and later
        // visibility changes do nothing.
        if (isVisibleToUser && needReq) {
            MLogUtils.mLog("向服务器请求重大隐患数据");
            isLoad = false;
            requestGreatPeril(pageNum);
        }
    }

    // 下拉刷新时调用的方法
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // The request is unpaged, so a refresh fetches the same full list again; the flag tells
        // onSuccess to report SUCCEED to the pull-down view.
        isRefresh = true;
        pageNum = 1;
        requestGreatPeril(pageNum);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-up ends immediately with DONE and sends no request, because one call already
        // returns the full list.
        ptrl.loadmoreFinish(PullToRefreshLayout.DONE);
    }

    /**
     * 功能：请求服务器数据
     */
    private void requestGreatPeril(int pageNum) {
        // Only the open key is sent; no start or limit.
        Map<String, String> map = new HashMap<String, String>();
        map.put("openkey", UseInfoUitls.getOpenKey());
        // Uses the RTM Retrofit instance and its unfinished-list call, not the INV service used by
        // the paged list.
        Retrofit retrofit = NetUtils.getRTMRetrofit();
        RTM_Request rtm = retrofit.create(RTM_Request.class);
        Call<BaseBean> call = rtm.getNoFinishGreatPeril(map);
        NetUtils.NetSuccess<GreatPerilBean> success = new NetUtils.NetSuccess<GreatPerilBean>() {
            @Override
            public void onSuccess(List<GreatPerilBean> list) {
                // Marks the data as fetched so visibility changes stop re-requesting.
                needReq = false;
                // Every success replaces the list with the response, e.g. 12 rows shown and 8
                // returned leaves 8.
                greatPeriList.clear();
                greatPeriList.addAll(list);
                adapter.notifyDataSetChanged();
                // On refresh the list is replaced again with the same response, then the pull-down
                // view is told SUCCEED and the flag is cleared.
                if (isRefresh) {
                    greatPeriList.clear();
                    if (list.size() > 0) {
                        greatPeriList.addAll(list);
                    }
                    adapter.notifyDataSetChanged();
                    ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
                    isRefresh = false;
                }

                if (isLoad) {
                    if (list.size() == 0) {
                        ptrl.loadmoreFinish(PullToRefreshLayout.DONE);
                    }else{
                        ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                    isLoad = false;
                }
                // The empty check runs after the replacement, so an empty response shows no-data
                // background type 1 with the retry action.
                if (greatPeriList.size() == 0) {
                    setNoDateBG(1, refreshClick);
                }
            }
        };

        NetUtils.NetFailure failure = new NetUtils.NetFailure() {
            @Override
            public void onFailure() {
                // A failed refresh ends the pull-down with FAIL and then also shows no-data
                // background type 2, since no load-more is pending.
                if (isRefresh) {
                    ptrl.refreshFinish(PullToRefreshLayout.FAIL);
                    isRefresh = false;
                }
                if (isLoad) {
                    ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
                    isLoad = false;
                } else {
                    setNoDateBG(2, refreshClick);
                }
            }
        };
        // Same NetUtils entry point as the paged list, with GreatPerilBean.class as the item type
        // of the list passed to onSuccess.
        NetUtils.baseNetWithFaile(getActivity(), call, success, failure, GreatPerilBean.class);
    }
}
