/*
 * Shows a paged list of major hazard records and turns each record's workflow step into a status
 * label and the set of action buttons allowed at that step. The first visible appearance,
 * pull-down refresh and pull-up load all go through requestGreatPeril. Its callbacks read the
 * isRefresh and isLoad flags to decide whether to append or replace rows, which pull-to-refresh
 * status to report, and whether to step pageNum back. The adapter is built over greatPeriList, so
 * the callbacks change that list in place and then notify the adapter.
 */
package com.welsara.ssenterprise.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.INV_Request;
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
 * 功能：重大隐患list内容
 */
public class GreatPerilFragment extends BaseListFragment<GreatPerilBean> {

    /**
     * Created in initAdapter and notified by the request callbacks after every change to
     * greatPeriList.
     */
    private CommonAdapter<GreatPerilBean> adapter;
    /**
     * The one list object handed to the adapter; it is changed in place, not replaced, so the
     * adapter keeps seeing the current rows.
     */
    private List<GreatPerilBean> greatPeriList = new ArrayList<GreatPerilBean>();
    /**
     * True while a pull-up load is in flight; set by onLoadMore and cleared by whichever callback
     * finishes that request.
     */
    private boolean isLoad = false;
    /**
     * True while a pull-down refresh is in flight; tells onSuccess to keep only the returned page
     * instead of the appended rows.
     */
    private boolean isRefresh = false;
    /**
     * Page sent as the start parameter, beginning at 1; refresh resets it to 1, load-more adds 1,
     * and it is stepped back by 1 when a load-more returns nothing or fails.
     */
    private int pageNum = 1;
    /**
     * Cleared only on a successful response, so a failed first request lets the next visibility
     * change fetch again.
     */
    private boolean needReq = true; // 已经请求过数据的话就不重复请求了
    /**
     * Retry action given to setNoDateBG; it re-requests the current pageNum with the flags as they
     * stand.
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
        // Every row uses one item layout, and each bind sets the listeners, texts and all three
        // button visibilities, so a reused row carries no button state from the record it showed
        // before.
        adapter = new CommonAdapter<GreatPerilBean>(getActivity(), greatPeriList, R.layout.great_peril_list_item) {
            @Override
            public void convert(ViewHolder holder, final GreatPerilBean  t, int position) {
                // Each button listener captures the bound record t, so the action always uses the
                // investigationid of the row currently shown.
                final Button tv_workable = (Button)holder.getView(R.id.tv_workable);
                // 制订整改措施
                tv_workable.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the rectification-measures screen for this record; the button is
                        // visible only when step is 5 and the record is not voided.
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
                        // Opens the review screen keyed the same way; the button is visible only
                        // at step 6 for records that are not voided.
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
                        // Shows the void reason in a dialog; a reason that is empty after trimming
                        // is replaced by a fixed placeholder message, and both dialog buttons only
                        // dismiss it.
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
                // Row number is the 1-based position, e.g. position 0 shows 1.
                holder.setText(R.id.commonperil_num, String.valueOf(position+1));
                holder.setText(R.id.commonperil_title, t.getInvesposition());
                // Maps the numeric step to a status label: steps 2 to 10 each get a label, only
                // step 5 reveals the rectification button and only step 6 the review button; the
                // default branch hides all three buttons and sets no label.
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
                    // Runs after the switch, so a voided record overrides any step result: e.g.
                    // step 5 with delflag 1 shows the voided label, hides the rectification button
                    // and shows only the void-reason button.
                    holder.setText(R.id.tv_flowpath, "已作废");
                    tv_workable.setVisibility(View.GONE);
                    tv_review.setVisibility(View.GONE);
                    tv_nullify.setVisibility(View.VISIBLE);
                }

                // Hazard level text is read from the nested level info object's val.
                holder.setText(R.id.tv_perillevel, t.getInvestigationlevelinfo().getVal());
                // The time view is written only when a find date exists; otherwise it is left
                // unchanged.
                if (!TextUtils.isEmpty(t.getFinddate())) {
                    holder.setText(R.id.tv_time, t.getFinddate());
                }
                if (!TextUtils.isEmpty(t.getFinddate())) {
                    holder.setText(R.id.tv_periltype, t.getRectificationtypeinfo().getVal());
                }
                // A tap on the row itself opens the detail screen, passing investigationid, step
                // and delflag as extras.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
        // First fetch happens when the fragment becomes visible; after a success needReq is false
        // and later visibility changes do nothing. isLoad is reset so the response is handled as a
        // plain load, not a load-more.
        if (isVisibleToUser && needReq) {
            MLogUtils.mLog("向服务器请求重大隐患数据");
            isLoad = false;
            requestGreatPeril(pageNum);
        }
    }

    // 下拉刷新时调用的方法
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // The flag is set and the page reset before the request, so the success callback keeps
        // only page 1 instead of appending it.
        isRefresh = true;
        pageNum = 1;
        requestGreatPeril(pageNum);

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Advances the page before requesting; the callbacks step it back if that page comes back
        // empty or the request fails.
        isLoad = true;
        pageNum += 1;
        requestGreatPeril(pageNum);
    }

    /**
     * 功能：请求服务器数据
     */
    private void requestGreatPeril(int pageNums) {
        // Query: openkey from stored user info, start taken from the pageNum field, limit fixed at
        // 10; e.g. after two non-empty load-mores start is 3.
        Map<String, String> map = new HashMap<String, String>();
        map.put("openkey", UseInfoUitls.getOpenKey());
        map.put("start", String.valueOf(pageNum));
        map.put("limit", String.valueOf(10));
        // Builds the service from the INV Retrofit instance on each call and obtains the great
        // peril list call.
        Retrofit retrofit = NetUtils.getINVRetrofit();
        INV_Request reqSiteInspection = retrofit.create(INV_Request.class);
        Call<BaseBean> call = reqSiteInspection.getGreatPeril(map);
        MLogUtils.mLog("start==" + String.valueOf(pageNum) + "limit==" + String.valueOf(10));
        NetUtils.NetSuccess<GreatPerilBean> success = new NetUtils.NetSuccess<GreatPerilBean>() {
            @Override
            public void onSuccess(List<GreatPerilBean> list) {
                // Marks the data as fetched so setUserVisibleHint stops requesting.
                needReq = false;
                // Appends the returned page first; this appended list is what a plain load or a
                // load-more keeps.
                if (list.size() > 0) {
                    greatPeriList.addAll(list);
                }
                adapter.notifyDataSetChanged();
                // This empty check sees the list after appending and before the refresh branch
                // below replaces it; background type 1 is used here, type 2 on failure.
                if (greatPeriList.size() == 0) {
                    setNoDateBG(1, refreshClick);
                }

                // A refresh discards the append above and keeps only the returned page, e.g. 20
                // rows shown plus 10 returned gives 30, then clearing leaves 10.
                if (isRefresh) {
                    greatPeriList.clear();
                    if (list.size() > 0) {
                        greatPeriList.addAll(list);
                    }
                    adapter.notifyDataSetChanged();
                    ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
                    isRefresh = false;
                }

                // An empty load-more page reports DONE and undoes the increment, so the next
                // pull-up asks for the same page again, e.g. an empty page 3 sets pageNum back to
                // 2.
                if (isLoad) {
                    if (list.size() == 0) {
                        ptrl.loadmoreFinish(PullToRefreshLayout.DONE);
                        Log.i("cx", String.valueOf(pageNum));
                        pageNum -= 1;
                    }else{
                        ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                    isLoad = false;
                }
            }
        };
        NetUtils.NetFailure failure = new NetUtils.NetFailure() {
            @Override
            public void onFailure() {
                // A failed refresh ends the pull-down with FAIL; pageNum stays at 1.
                if (isRefresh) {
                    ptrl.refreshFinish(PullToRefreshLayout.FAIL);
                    isRefresh = false;
                }
                // A failed load-more reports FAIL and undoes its page increment; any other
                // failure, including a failed refresh, shows no-data background type 2 with the
                // retry action.
                if (isLoad) {
                    ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
                    isLoad = false;
                    pageNum -= 1;
                } else {
                    setNoDateBG(2, refreshClick);
                }
            }
        };
        // Hands the call and both callbacks to NetUtils, with GreatPerilBean.class as the item
        // type of the list that reaches onSuccess.
        NetUtils.baseNetWithFaile(getActivity(), call, success, failure, GreatPerilBean.class);
    }

}
