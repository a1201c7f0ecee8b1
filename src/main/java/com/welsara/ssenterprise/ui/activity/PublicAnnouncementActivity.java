/*
 * Shows a paged list of announcements fetched from the server, with pull-down refresh and pull-up
 * load-more. initView builds the adapter over announcementList and sends the first request.
 * onRefresh and onLoadMore each set a mode flag and adjust pageNum before calling requestNews. The
 * request's success and failure callbacks read the same flags and page fields to decide whether to
 * clear or append rows, whether to roll the page back, and which finish state to report to the
 * pull layout.
 */
package com.welsara.ssenterprise.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.RTM_Request;
import com.welsara.ssenterprise.bean.BaseBean2;
import com.welsara.ssenterprise.bean.NewsBean;
import com.welsara.ssenterprise.bean.ReqWithOpenKeyBean;
import com.welsara.ssenterprise.ui.widget.DetailsTitle;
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

/**
 * 公告公示界面
 */

public class PublicAnnouncementActivity extends Activity implements PullToRefreshLayout.OnRefreshListener {

    private PullToRefreshLayout ptrl;
    private ListView announcementLV;
    private CommonAdapter<NewsBean> adapter;
    private ArrayList<NewsBean> announcementList;

    /**
     * Page counter sent as start in each request, stepping by one per load-more while the limit
     * stays 10 rows.
     */
    private int pageNum = 1;
    /**
     * Page in effect before a refresh reset pageNum to 1, kept so that a failed refresh can
     * restore it.
     */
    private int prePageNum = 1;

    /**
     * isLoad and isRefresh record which gesture started the pending request; the first request in
     * initView sets neither, so its success callback only appends rows.
     */
    private boolean isLoad = false;
    private boolean isRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_message);
        initView();
    }

    private void initView() {
        DetailsTitle detailsTitle = (DetailsTitle) findViewById(R.id.list_activity_title);
        detailsTitle.setTitle("公文公告");
        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        ptrl.setOnRefreshListener(this);
        announcementLV = (ListView) findViewById(R.id.lv_base);
        announcementList = new ArrayList<>();
        // Binds one NewsBean per row; only the title view gets a click listener, which opens the
        // item in WebViewActivity with its newsid appended to the page address.
        adapter = new CommonAdapter<NewsBean>(this, announcementList, R.layout.activity_public_announcement_item) {
            @Override
            public void convert(ViewHolder holder, final NewsBean announcement, int position) {
                UseInfoUitls.setContent((TextView) holder.getView(R.id.document_title), announcement.getHead());
                UseInfoUitls.setContent((TextView) holder.getView(R.id.publishing_unit), announcement.getIssuetitle());
                UseInfoUitls.setContent((TextView) holder.getView(R.id.symbol_tv), "文号 " + announcement.getDnumber());
                UseInfoUitls.setContent((TextView) holder.getView(R.id.date_tv), announcement.getIssuedate());
                holder.getView(R.id.document_title).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PublicAnnouncementActivity.this, WebViewActivity.class);
                        intent.putExtra("url", "http://portal.example/structManage/showNews.jhtml?newsid=" + announcement.getNewsid());
                        intent.putExtra("title", "公文公告");
                        startActivity(intent);
                    }
                });
            }
        };
        announcementLV.setAdapter(adapter);
        // The first request goes out with pageNum 1 and no mode flag set.
        requestNews();
    }

    private void requestNews() {
        MLogUtils.mLog("向服务器请求公文公告信息");
        ReqWithOpenKeyBean siteInspection = new ReqWithOpenKeyBean();
        siteInspection.setOpenkey(UseInfoUitls.getOpenKey());
        // start is the page counter, not a row count; after two load-more gestures it is 3, with
        // limit still 10.
        siteInspection.setStart(pageNum);
        siteInspection.setLimit(10);
        Gson gson = new Gson();
        String siteInsp = gson.toJson(siteInspection);
        RequestBody body = RequestBody.create(MediaType
                .parse("application/json; charset=utf-8"), siteInsp);

        Retrofit retrofit = NetUtils.getRTMRetrofit();
        RTM_Request reqNews = retrofit.create(RTM_Request.class);
        Call<BaseBean2<List<NewsBean>>> call = reqNews.getAnniuncement(body);
        // Declared final so the success callback below can hand a null-rows reply to it.
        final NetUtils.NetFailure failure = new NetUtils.NetFailure() {
            @Override
            public void onFailure() {
                // A failed load-more steps pageNum back so the next pull asks for the same page
                // again; the pageNum > 1 guard keeps it at or above the first page.
                if (isLoad) {
                    ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
                    isLoad = false;
                    if (pageNum > 1) {
                        pageNum--;
                    }
                }
                // A failed refresh keeps the old rows on screen and restores the page saved in
                // onRefresh, so a later load-more continues from there.
                if (isRefresh) {
                    ptrl.refreshFinish(PullToRefreshLayout.FAIL);
                    isRefresh = false;
                    pageNum = prePageNum;
                }
            }
        };
        NetUtils.NetSuccess3<List<NewsBean>> success = new NetUtils.NetSuccess3<List<NewsBean>>() {
            @Override
            public void onSuccess(BaseBean2<List<NewsBean>> baseInfo) {
                // Null rows take the failure path below, while an empty but non-null list counts
                // as success.
                if (baseInfo.getRows() != null) {
                    if (isRefresh) {
                        isRefresh = false;
                        // The list is cleared only on refresh and before addAll, so page 1
                        // replaces the old rows instead of being added after them.
                        announcementList.clear();
                        ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                    announcementList.addAll(baseInfo.getRows());
                    adapter.notifyDataSetChanged();
                    if (isLoad) {
                        // An empty page on load-more reports DONE to the pull layout rather than
                        // SUCCEED; pageNum stays advanced.
                        if (baseInfo.getRows().size() == 0) {
                            ptrl.loadmoreFinish(PullToRefreshLayout.DONE);
                        } else {
                            ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                        isLoad = false;
                    }
                } else {
                    MLogUtils.mLog("服务器返回数据为空");
                    // no rows is answered as a failed request
                    failure.onFailure();
                }
            }
        };
        NetUtils.baseNet2(this, call, success, failure);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = true;
        // Saves the current page before resetting it; for example, at page 4 a failed refresh puts
        // pageNum back to 4.
        prePageNum = pageNum;
        pageNum = 1;
        requestNews();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        isLoad = true;
        // Advanced before the request so requestNews sends the next page; the failure callback
        // undoes this step.
        pageNum += 1;
        requestNews();
    }
}
