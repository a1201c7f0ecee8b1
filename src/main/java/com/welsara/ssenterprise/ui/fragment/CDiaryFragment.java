/*
 * Shows the signed-in user's name and a numbered, paged list of their log entries, fetched ten per
 * request through getLogList. The first fetch happens when the page becomes visible and nothing
 * has loaded yet. Pull-to-refresh restarts at page 1 and load-more asks for the next page, both
 * through requestLogList. The flags isRefresh and isLoad tell the shared success and failure
 * callbacks which indicator to finish and how to roll pageNum back. A placeholder with a retry
 * button replaces the list when it is empty or the request fails.
 */
package com.welsara.ssenterprise.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.MOBILE_Request;
import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.bean.LogBean;
import com.welsara.ssenterprise.ui.widget.CirlceTextView;
import com.welsara.ssenterprise.ui.widget.PullToRefreshLayout;
import com.welsara.ssenterprise.utils.CommonAdapter;
import com.welsara.ssenterprise.utils.LocalDbApi;
import com.welsara.ssenterprise.utils.MLogUtils;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;
import com.welsara.ssenterprise.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * Description：个人日志的fragment
 */
public class CDiaryFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener {

    private View view;
    private CirlceTextView bigName;
    private TextView userNameTV;
    private PullToRefreshLayout ptrl;
    private CommonAdapter<LogBean> adapter;
    List<LogBean> logList = new ArrayList<LogBean>();
    /**
     * needReq stays true until the first successful response, so each switch to visible retries
     * until data arrives.
     */
    private boolean needReq = true;
    private boolean isLoad = false;
    private boolean isRefresh = false;
    /**
     * pageNum is the page to request next; prePage keeps the page held before a refresh so a
     * failed refresh can restore it. For example, on page 3 a refresh sets pageNum to 1, and a
     * failure puts it back to 3.
     */
    private int pageNum = 1;
    private int prePage = 1;
    private RelativeLayout listviewBG;
    private ImageView bgImg;
    private TextView bgText;
    private TextView refreshBtn;
    private final int NO_DATA = 1;
    private final int NET_ERROR = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.cdiary_fragment, container, false);
        initView();

        return view;
    }

    private void initView(){
        bigName = (CirlceTextView)view.findViewById(R.id.big_img_name);
        userNameTV = (TextView)view.findViewById(R.id.user_name);
        bigName.setBackgroundColor(getResources().getColor(R.color.blue_51));
        String nameStr = LocalDbApi.getString("username","");
        userNameTV.setText(nameStr);
        // The circle shows only the first character of the stored name.
        bigName.setText(nameStr.subSequence(0,1));

        ptrl = (PullToRefreshLayout)view.findViewById(R.id.refresh_view);
        ptrl.setOnRefreshListener(this);
        ListView logLV = (ListView)view.findViewById(R.id.lv_base);
        // The adapter is built over logList itself, so changing that list and calling
        // notifyDataSetChanged updates the rows; position + 1 numbers them from 1.
        adapter = new CommonAdapter<LogBean>(getActivity(),logList,R.layout.fragment_cdiary_item) {
            @Override
            public void convert(ViewHolder holder, LogBean log, int position) {
                MLogUtils.mLog("log = " + log.toString());
                holder.setText(R.id.position_tv,String.valueOf(position + 1));
                holder.setText(R.id.log_name,log.getTaskName());
                holder.setText(R.id.log_time,log.getTaskTime());
            }
        };
        logLV.setAdapter(adapter);
        logLV.setDividerHeight(1);

        listviewBG = (RelativeLayout)view.findViewById(R.id.lv_bg);
        bgImg = (ImageView)view.findViewById(R.id.bg_img);
        bgText = (TextView)view.findViewById(R.id.bg_text);
        refreshBtn = (TextView)view.findViewById(R.id.btn_refresh);
    }

    /**
     * Retry from the placeholder restarts at page 1 and empties logList first, so the response
     * replaces the earlier rows.
     */
    private BaseListFragment.OnRefreshClick refreshClick = new BaseListFragment.OnRefreshClick() {
        @Override
        public void onRefresh() {
            pageNum = 1;
            logList.clear();
            adapter.notifyDataSetChanged();
            requestLogList();
        }
    };

    public void requestLogList(){

        MLogUtils.mLog("开始查询日志列表");
        Retrofit retrofit = NetUtils.getMOBILERetrofit();
        MOBILE_Request reqList = retrofit.create(MOBILE_Request.class);
        // Pages hold 10 entries, and pageNum must already point at the wanted page.
        Call<BaseBean> call = reqList.getLogList(UseInfoUitls.getOpenKey(),pageNum, 10);
        NetUtils.NetSuccess<LogBean> success = new NetUtils.NetSuccess<LogBean>() {
            @Override
            public void onSuccess(List<LogBean> list) {
                // On refresh the old rows are dropped so page 1 replaces them; on load-more the
                // new page is appended.
                if(isRefresh){
                    logList.clear();
                }
                needReq = false;
                logList.addAll(list);
                adapter.notifyDataSetChanged();
                setNormalBG();

                if(isLoad || isRefresh){
                    // An empty page ends the indicator with DONE and a non-empty one with SUCCEED;
                    // the flags are cleared only after a refresh or load-more.
                    if(list.size() == 0){
                        if(isLoad){
                            ptrl.loadmoreFinish(PullToRefreshLayout.DONE);
                        } else if(isRefresh){
                            ptrl.refreshFinish(PullToRefreshLayout.DONE);
                        }
                    } else {
                        if(isLoad){
                            ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        } else if(isRefresh){
                            ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
                        }
                    }
                    isLoad = false;
                    isRefresh = false;
                }
                // The placeholder depends on the whole list, so a successful but empty first page
                // still shows it.
                if(logList.size() == 0) {
                    setNoDateBG(NO_DATA, refreshClick);
                }
            }
        };

        NetUtils.NetFailure failure = new NetUtils.NetFailure() {
            @Override
            public void onFailure() {
                // A failed load-more steps back one page, for example from 3 to 2, so the next
                // pull asks for the same page again.
                if (isLoad) {
                    ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
                    isLoad = false;
                    pageNum--;
                }
                if (isRefresh) {
                    ptrl.refreshFinish(PullToRefreshLayout.FAIL);
                    isRefresh = false;
                    pageNum = prePage;
                } else {
                    setNoDateBG(NET_ERROR, refreshClick);
                }
            }
        };
        NetUtils.baseNetWithFaile(getActivity(),call, success, failure, LogBean.class);

    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = true;
        prePage = pageNum;
        pageNum = 1;
        requestLogList();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        isLoad = true;
        pageNum ++;
        requestLogList();
    }


    /**
     * fragment切换后执行该方法
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only a switch to visible while needReq is still true triggers a fetch; isLoad is cleared
        // so the success path skips the load-more indicator.
        if(isVisibleToUser){
            if(needReq){
                isLoad = false;
                requestLogList();
            }
        }
    }



    public void setNormalBG() {
        listviewBG.setVisibility(View.INVISIBLE);
        ptrl.setVisibility(View.VISIBLE);
    }

    /**
     * The list is hidden, and the image and text follow the type; each call replaces the retry
     * listener, which first restores the list and then calls the given callback.
     */
    public void setNoDateBG(int type, BaseListFragment.OnRefreshClick onRefreshClick) {
        listviewBG.setVisibility(View.VISIBLE);
        ptrl.setVisibility(View.INVISIBLE);
        if (NO_DATA == type) {
            bgImg.setImageResource(R.drawable.nodata);
            bgText.setText("现在暂无数据");
        } else if (NET_ERROR == type) {
            bgImg.setImageResource(R.drawable.dataexception);
            bgText.setText("网络错误");
        }

        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNormalBG();
                onRefreshClick.onRefresh();
            }
        });

    }


}
