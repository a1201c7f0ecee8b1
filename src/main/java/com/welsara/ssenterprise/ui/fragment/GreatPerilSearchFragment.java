/*
 * Shows a paged, pull-to-refresh list of major hazard records fetched from the server, filtered by
 * a search map passed in through the fragment arguments. A request is made in onCreateView, when
 * the fragment becomes visible before any successful response, on pull-down refresh (page reset to
 * 1) and on pull-up load more (page incremented). Before each request the isRefresh and isLoad
 * flags are set. The shared success and failure callbacks read them to decide which
 * PullToRefreshLayout indicator to finish, then clear them. Each row turns the record's step and
 * void flag into a status label and at most one visible action button.
 */
package com.welsara.ssenterprise.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.welsara.ssenterprise.utils.SerializableMap;
import com.welsara.ssenterprise.utils.UseInfoUitls;
import com.welsara.ssenterprise.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;

public class GreatPerilSearchFragment extends BaseListFragment<GreatPerilBean> {


    /**
     * Backing list handed to the adapter; success callbacks append to it, and a refresh replaces
     * its contents with the newest page.
     */
    private List<GreatPerilBean> greatPeriList = new ArrayList<>();
    private CommonAdapter<GreatPerilBean> adapter;
    private boolean isLoad = false;
    private boolean isRefresh = false;
    /**
     * Page number sent as "start"; begins at 1, is incremented by load more and decremented again
     * when that load more fails.
     */
    private int pageNum = 1;
    /**
     * Stays null when the arguments carry no map, in which case the request goes out with a null
     * map and no paging or key entries.
     */
    private Map<String, String> searchMap;
    /**
     * Cleared after the first successful response, so later visibility changes no longer trigger a
     * fetch.
     */
    private boolean needReq = true;
    /**
     * Retry action given to the empty or failure background; it reissues the request for the
     * current page without touching the flags.
     */
    private OnRefreshClick refreshClick = new OnRefreshClick() {
        @Override
        public void onRefresh() {
            requestGreatPeril(pageNum);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        if (bundle != null) {
            SerializableMap map = (SerializableMap) bundle.getSerializable("map");
            if (map != null) {
                searchMap = map.getMap();
            }
            // Runs whenever arguments exist, even if the "map" entry is absent and searchMap is
            // still null.
            requestGreatPeril(pageNum);

        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public CommonAdapter initAdapter() {

        adapter = new CommonAdapter<GreatPerilBean>(getActivity(), greatPeriList, R.layout.great_peril_list_item) {
            @Override

            public void convert(ViewHolder holder, final GreatPerilBean t, final int position) {

                // Each click listener captures the bean t bound here, so a recycled row view
                // always acts on the record it was last bound to.
                final Button tv_workable = holder.getView(R.id.tv_workable);
                tv_workable.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       Intent intent = new Intent(getActivity(), PerilWorkableAddActivity.class);
                        intent.putExtra("investigationid",t.getInvestigationid());
                        startActivity(intent);
                    }
                });
                final Button tv_review = holder.getView(R.id.tv_review);
                tv_review.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                     Intent intent = new Intent(getActivity(), PerilDoubleCheckListAddActivity.class);
                        intent.putExtra("investigationid",t.getInvestigationid());
                        startActivity(intent);
                    }
                });
               final Button tv_nullify = holder.getView(R.id.tv_nullify);
                tv_nullify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                        // A blank reason, such as one made only of spaces, shows a fixed
                        // placeholder message instead of empty text.
                        if (t.getDisablereason().trim().equals("")) {
                            builder.setMessage("未填写作废原因");
                        }else {
                            builder.setMessage(t.getDisablereason());
                        }
                        builder.setTitle("作废原因");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        // Both dialog buttons only dismiss; the dialog just displays the reason.
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();


                    }
                });

                // Row numbers are 1-based, so position 0 shows "1".
                holder.setText(R.id.commonperil_num, String.valueOf(position + 1));
                holder.setText(R.id.commonperil_title, t.getInvesposition());

                // The step sets the status label. Only step 5 shows the workable button and only
                // step 6 shows the review button. Every other step hides all three buttons, and an
                // unlisted step sets no label text at all.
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

                // Checked after the switch so a voided record overrides any step. For example,
                // step 5 with delflag 1 shows the voided label and hides the workable button,
                // leaving only the nullify button visible.
                if (t.getDelflag() == 1) {
                    holder.setText(R.id.tv_flowpath, "已作废");
                    tv_workable.setVisibility(View.GONE);
                    tv_review.setVisibility(View.GONE);
                    tv_nullify.setVisibility(View.VISIBLE);
                }
                holder.setText(R.id.tv_perillevel, t.getInvestigationlevelinfo().getVal());

                // The find date is written only when present; otherwise the view keeps whatever
                // text it already had.
                if (!TextUtils.isEmpty(t.getFinddate())) {
                    holder.setText(R.id.tv_time, t.getFinddate());
                }
                if (!TextUtils.isEmpty(t.getFinddate())) {
                    holder.setText(R.id.tv_periltype, t.getRectificationtypeinfo().getVal());
                }
                // Tapping anywhere on the row opens the detail screen with the record id, its step
                // and its void flag, so that screen can choose what to show.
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
        // Fetches only when shown to the user and no request has succeeded yet. isLoad is reset so
        // the callbacks treat the result as a plain load rather than a load more.
        if (isVisibleToUser && needReq) {
            MLogUtils.mLog("向服务器请求重大隐患数据");
            isLoad = false;
            requestGreatPeril(pageNum);

        }
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Refresh restarts from the first page; the success callback replaces the list instead of
        // appending.
        isRefresh = true;
        pageNum = 1;
        requestGreatPeril(pageNum);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Requests the next page, for example page 2 after page 1. The failure callback undoes
        // this increment.
        isLoad = true;
        pageNum++;
        requestGreatPeril(pageNum);
    }

    private void requestGreatPeril(int pageNum) {

        MLogUtils.mLog("开始查询条件重大隐患");
        // Paging and key entries are written into the same map on every call, overwriting the
        // previous values, so the filter entries persist across pages.
        if (searchMap != null) {
            searchMap.put("openkey", UseInfoUitls.getOpenKey());
            searchMap.put("start", String.valueOf(pageNum));
            // Page size is fixed at 10 rows.
            searchMap.put("limit", String.valueOf(10));
        }
        MLogUtils.mLog("investigationLevel======" + (searchMap != null ? searchMap.get("investigationLevel") : null));
        MLogUtils.mLog("startfinddate======" + (searchMap != null ? searchMap.get("startfinddate") : null));

        Retrofit retrofit = NetUtils.getINVRetrofit();
        INV_Request reqSiteInspection = retrofit.create(INV_Request.class);
        Call<BaseBean> call = reqSiteInspection.getGreatPeril(searchMap);

        NetUtils.NetSuccess<GreatPerilBean> success = new NetUtils.NetSuccess<GreatPerilBean>() {
            @Override
            public void onSuccess(List<GreatPerilBean> list) {
                needReq=false;
                // The returned rows are appended first; for an initial load or a load more this is
                // the whole update.
                greatPeriList.addAll(list);
                adapter.notifyDataSetChanged();
                // On refresh the list is then emptied and refilled with only the returned page, so
                // rows from earlier pages are dropped.
                if (isRefresh) {
                    greatPeriList.clear();
                    if (list.size() > 0) {
                        greatPeriList.addAll(list);
                    }
                    adapter.notifyDataSetChanged();
                    ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
                    isRefresh = false;
                }
                // An empty list after the update shows the no-data background with the retry
                // action.
                if (greatPeriList.size()==0){
                    // 1: no data background
                    setNoDateBG(1,refreshClick);
                }
                if (isLoad) {
                    // An empty page marks the end of the data (DONE); a non-empty page finishes
                    // the indicator normally (SUCCEED).
                    if (list.size() == 0) {

                        // 9: no more data to load
                        ptrl.loadmoreFinish(PullToRefreshLayout.DONE);

                    } else {
                        ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                    isLoad = false;
                }
            }
        };

        NetUtils.NetFailure failure = new NetUtils.NetFailure() {
            @Override
            public void onFailure() {
                if (isRefresh) {
                    ptrl.refreshFinish(PullToRefreshLayout.FAIL);
                    isRefresh = false;
                }

                // A failed load more finishes its indicator with FAIL. Any other failure,
                // including a refresh, shows the network-failure background instead.
                if (isLoad) {
                    ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
                    isLoad = false;
                    // Rolls back the increment so the next load more asks for the same page again,
                    // for example 3 back to 2.
                    GreatPerilSearchFragment.this.pageNum--;
                } else {
                    // 2: network failure background
                    setNoDateBG(2,refreshClick);

                }
            }
        };

        // NetUtils performs the call, parses the response into a list of GreatPerilBean and
        // invokes exactly one of the two callbacks.
        NetUtils.baseNetWithFaile(getActivity(),call, success, failure, GreatPerilBean.class);





    }

}
