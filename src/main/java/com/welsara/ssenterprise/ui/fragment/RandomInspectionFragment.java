/*
 * Shows random-inspection records in a pull-to-refresh list, paging through
 * getRandomInspectionList ten rows at a time, and lets each row be confirmed. inspectionList backs
 * the adapter built in initAdapter. requestRandomInspection fills it on first visibility, on
 * pull-down refresh (page 1, replacing the rows) and on load-more (the next page, appended). The
 * flags isLoad and isRefresh tell the shared success and failure callbacks which ptrl indicator to
 * finish, and prePage lets a failed refresh restore the page number. Confirming a row sends
 * surestatus 1 and then updates that bean in place.
 */
package com.welsara.ssenterprise.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.INV_Request;
import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.bean.BaseBean2;
import com.welsara.ssenterprise.bean.RandomInspectionBean;
import com.welsara.ssenterprise.bean.ReqConfrimRandomInspeBean;
import com.welsara.ssenterprise.bean.ReqWithOpenKeyBean;
import com.welsara.ssenterprise.ui.activity.RandomInspectionDetailsActivity;
import com.welsara.ssenterprise.ui.widget.PullToRefreshLayout;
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

public class RandomInspectionFragment extends BaseListFragment<RandomInspectionBean> {
    /**
     * True until a response with a non-null rows list arrives; after that, becoming visible no
     * longer triggers a request.
     */
    private boolean needReq = true;
    /**
     * The 1-based page number sent as start; load-more increments it and refresh resets it to 1.
     */
    private int pageNum = 1;
    /**
     * The page number saved before a refresh; e.g. refreshing from page 3 sets pageNum to 1, and a
     * failure puts it back to 3.
     */
    private int prePage = 1;
    /**
     * isLoad marks a load-more request and isRefresh a pull-down refresh. The callbacks check
     * isLoad first to pick which ptrl indicator to finish, then reset the flags.
     */
    private boolean isLoad = false;
    private boolean isRefresh = false;
    private List<RandomInspectionBean> inspectionList = new ArrayList<>();

    /**
     * The retry callback handed to setNoDateBG; it re-requests the current pageNum.
     */
    private OnRefreshClick refreshClick = new OnRefreshClick() {
        @Override
        public void onRefresh() {
            requestRandomInspection(pageNum);
        }
    };

    /**
     * 初始化adapter
     */
    @Override
    public CommonAdapter<RandomInspectionBean> initAdapter() {
        // The adapter holds inspectionList itself, so rows change by editing that list or its
        // beans and then calling notifyDataSetChanged.
        adapter = new CommonAdapter<RandomInspectionBean>(getActivity(), inspectionList,
                R.layout.random_inspection_list_item) {
            @Override
            public void convert(ViewHolder holder, final RandomInspectionBean inspection, int position) {

                holder.setText(R.id.inspection_num, String.valueOf(position + 1));

                // 设置检查单名称
                holder.setText(R.id.order_name, inspection.getTaskname());

                // 设置现场负责人名字
                holder.setText(R.id.leader_name, inspection.getLeadership());

                // 设置检查时间
                holder.setText(R.id.order_time, inspection.getCheckdate());

                ImageView statusIV = (ImageView) holder.getView(R.id.order_status);
                // surestatus 0 shows the confirm image and 1 the confirmed image; any other value
                // leaves whatever image the view already had.
                if(inspection.getSurestatus() == 0){
                    statusIV.setImageResource(R.drawable.siteinspection_button_confirm);
                }else if(inspection.getSurestatus() == 1){
                    statusIV.setImageResource(R.drawable.siteinspection_button_confirmed);
                }

                // 设置点击事件
                holder.getView(R.id.random_item_title).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The details screen receives the checkid, the second id as
                        // otherTroubleId, and the check date.
                        Intent intent = new Intent(getActivity(), RandomInspectionDetailsActivity.class);
                        intent.putExtra("checkid", inspection.getCheckid());
                        intent.putExtra("otherTroubleId", inspection.getIdtwo());
                        intent.putExtra("check_time", inspection.getCheckdate());
                        startActivity(intent);
                    }
                });

                // 设置点击确认事件
                holder.getView(R.id.order_status).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirm request is sent on each tap of the status icon, whatever the
                        // row's current surestatus.
                        confrimRandomIns(inspection);
                    }
                });
            }
        };
        return adapter;
    }

    /**
     * 可见时候请求数据
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Requests only while needReq holds. Clearing isLoad makes the callbacks treat this as a
        // plain load, so on failure with neither flag set the network-error background is shown
        // instead of finishing an indicator.
        if (isVisibleToUser && needReq) {
            MLogUtils.mLog("向服务器请求双随机检查数据");
            isLoad = false;
            requestRandomInspection(pageNum);
        }
    }

    /**
     * 请求数据
     */
    private void requestRandomInspection(int pageNum) {

        ReqWithOpenKeyBean siteInspection = new ReqWithOpenKeyBean();
        siteInspection.setOpenkey(UseInfoUitls.getOpenKey());
        siteInspection.setStart(pageNum);
        siteInspection.setLimit(10);
        Gson gson = new Gson();
        String siteInsp = gson.toJson(siteInspection);
        // The body is sent as UTF-8 JSON, with start set to the page number and limit fixed at 10.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), siteInsp);
        Retrofit retrofit = NetUtils.getINVRetrofit();
        INV_Request reqSiteInspection = retrofit.create(INV_Request.class);
        final Call<BaseBean2<List<RandomInspectionBean>>> call = reqSiteInspection.getRandomInspectionList(body);

        NetUtils.NetSuccess3<List<RandomInspectionBean>> success = new NetUtils.NetSuccess3<List<RandomInspectionBean>>() {
            @Override
            public void onSuccess(BaseBean2<List<RandomInspectionBean>> baseInfo) {
                // A null rows list is logged and finishes the pull indicator like an empty page.
                // The list is left as it is.
                if (baseInfo.getRows() == null) {
                    MLogUtils.mLog("服务器返回数据为空");
                    if (isLoad) {
                        ptrl.loadmoreFinish(PullToRefreshLayout.DONE);
                    } else if (isRefresh) {
                        ptrl.refreshFinish(PullToRefreshLayout.DONE);
                    }
                    isLoad = false;
                    isRefresh = false;
                } else {
                    // A refresh clears the old rows only once new rows have arrived, so a failed
                    // refresh keeps the list; a load-more appends the new page after the existing
                    // rows.
                    if (isRefresh) {
                        inspectionList.clear();
                    }
                    inspectionList.addAll(baseInfo.getRows());
                    adapter.notifyDataSetChanged();
                    // Any non-null response, even an empty one, stops later visibility changes
                    // from requesting again.
                    needReq = false;
                    if (isLoad || isRefresh) {
                        // An empty page finishes the active indicator with DONE, and a non-empty
                        // one with SUCCEED.
                        if (baseInfo.getRows().size() == 0) {
                            // 没有有效数据
                            if (isLoad) {
                                ptrl.loadmoreFinish(PullToRefreshLayout.DONE);
                            } else if (isRefresh) {
                                ptrl.refreshFinish(PullToRefreshLayout.DONE);
                            }
                        } else {
                            // 有数据
                            if (isLoad) {
                                ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                            } else if (isRefresh) {
                                ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
                            }
                        }
                        isLoad = false;
                        isRefresh = false;
                    }
                    // If the list is still empty after the update, the no-data background is
                    // shown, passing 1 and the retry callback.
                    if (inspectionList.size() == 0) {
                        setNoDateBG(1, refreshClick);
                    }
                }
            }
        };

        // On failure, a load-more steps pageNum back by one so the next load-more asks for the
        // same page again, e.g. 2 goes back to 1. A refresh restores prePage. A first load shows
        // the no-data background, passing 2 and the retry callback.
        NetUtils.NetFailure failure = new NetUtils.NetFailure() {
            @Override
            public void onFailure() {
                // 如果网络请求失败
                if (isLoad) {
                    // 如果是加载更多的情况
                    if (RandomInspectionFragment.this.pageNum > 0) {
                        // 然后改变page值，下次请求page发生改变
                        RandomInspectionFragment.this.pageNum -= 1;
                    }
                    ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
                    isLoad = false;
                } else if (isRefresh) {
                    // 如果是刷新的情况
                    ptrl.refreshFinish(PullToRefreshLayout.FAIL);
                    isRefresh = false;
                    // Restoring prePage lets a later load-more continue from the page reached
                    // before the refresh.
                    RandomInspectionFragment.this.pageNum = prePage;
                } else {
                    // 因为网络问题没有数据
                    setNoDateBG(2, refreshClick);
                }
            }
        };

        NetUtils.baseNet2(getActivity(), call, success, failure);
    }

    /**
     * 请求确认双随机检查清单
     */
    private void confrimRandomIns(final RandomInspectionBean inspection){
        MLogUtils.mLog("请求确认双随机检查清单");
        ReqConfrimRandomInspeBean reqConfrim = new ReqConfrimRandomInspeBean();
        reqConfrim.setOpenkey(UseInfoUitls.getOpenKey());
        // Confirmation sends surestatus 1 for the record's id, not its checkid.
        reqConfrim.setSurestatus(1);
        reqConfrim.setId(inspection.getId());
        Gson gson = new Gson();
        String siteInsp = gson.toJson(reqConfrim);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), siteInsp);
        Retrofit retrofit = NetUtils.getINVRetrofit();
        INV_Request reqProduction = retrofit.create(INV_Request.class);
        final Call<BaseBean> call = reqProduction.getConfrimRandomInspection(body);

        NetUtils.NetSuccess2 success = new NetUtils.NetSuccess2() {
            @Override
            public void onSuccess(BaseBean baseInfo) {
                // 确认成功之后要更改数据
                inspection.setSurestatus(1);
                // Redrawing picks up the changed bean, so the row's icon switches to the confirmed
                // image without a reload.
                adapter.notifyDataSetChanged();
            }
        };

        NetUtils.baseNetNoData(getActivity(),call,success);

    }

    /**
     * 刷新的时候回调
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // prePage is saved before pageNum is reset to 1, so the failure callback can undo the
        // reset.
        isRefresh = true;
        prePage = pageNum;
        pageNum = 1;
        requestRandomInspection(pageNum);
    }

    /**
     * 加载更多的时候回调
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // pageNum is advanced before the request is sent; the failure callback takes it back by
        // one.
        isLoad = true;
        pageNum += 1;
        requestRandomInspection(pageNum);
    }
}
