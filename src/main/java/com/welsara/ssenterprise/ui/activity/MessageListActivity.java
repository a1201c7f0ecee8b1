/*
 * Shows the user's push messages from the mobile API, with a red dot on unread ones and each
 * item's age as relative time. initView binds an adapter to messageList and makes the first
 * request. onRefresh and onLoadMore set isRefresh or isLoad and move pageNum before calling
 * requestMessage. Its success and failure callbacks read those flags to clear or extend the list,
 * finish the matching pull gesture and reset the flags. Tapping a row confirms it as read when its
 * status is 1, then opens MessageContainerActivity with the message type.
 */
package com.welsara.ssenterprise.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.MOBILE_Request;
import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.bean.MessageBean;
import com.welsara.ssenterprise.ui.widget.DetailsTitle;
import com.welsara.ssenterprise.ui.widget.PullToRefreshLayout;
import com.welsara.ssenterprise.ui.widget.PullableListView;
import com.welsara.ssenterprise.utils.CommonAdapter;
import com.welsara.ssenterprise.utils.MLogUtils;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;
import com.welsara.ssenterprise.utils.ViewHolder;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 推送消息
 */
public class MessageListActivity extends Activity implements PullToRefreshLayout.OnRefreshListener{

    /**
     * Later cast to PullableListView, so the lv_base view in the layout must be that widget.
     */
    private ListView messageLV;
    //刷新控件
    private PullToRefreshLayout ptrl;
    //消息列表
    protected List<MessageBean> messageList;
    //是否加载更多
    private boolean isLoad = false;
    //是否刷新一页
    private boolean isRefresh = false;

    /**
     * Starts at 1; onLoadMore adds one, onRefresh resets it to 1, and the failure callback rolls
     * either change back.
     */
    private int pageNum = 1;

    /**
     * Holds pageNum from before a refresh so a failed refresh can restore it, e.g. pageNum 3
     * becomes prePage 3 and pageNum 1, and a failure sets pageNum back to 3.
     */
    private int prePage = 1;

    /**
     * Backed by messageList itself, so each change to that list is followed by
     * notifyDataSetChanged to redraw.
     */
    private CommonAdapter<MessageBean> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws when the feature
        // is requested.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_message);
        initView();
    }

    /**
     * 初始化数据
     */
    private void initView() {
        DetailsTitle listTitle = (DetailsTitle) findViewById(R.id.list_activity_title);
        listTitle.setTitle("消息通知");
        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        ptrl.setOnRefreshListener(this);
        messageLV = (ListView) findViewById(R.id.lv_base);
        messageList = new ArrayList<>();
        // convert runs once per visible row. Title and content are written only when non-empty.
        // Status 2 hides the red dot and status 1 shows it; other status values leave the dot as
        // it was.
        adapter = new CommonAdapter<MessageBean>(MessageListActivity.this,messageList,R.layout.activity_message_list_item) {
            @Override
            public void convert(ViewHolder holder, final MessageBean message, int position) {
                if (!TextUtils.isEmpty(message.getTitle())) {
                    holder.setText(R.id.message_title,message.getTitle());
                }
                if (!TextUtils.isEmpty(message.getContent())) {
                    holder.setText(R.id.message_content,message.getContent());
                }
                if (message.getStatus() == 2) {
                    //已读消息
                    holder.getView(R.id.red_dot).setVisibility(View.INVISIBLE);
                }else if (message.getStatus() == 1) {
                    // 未读消息
                    holder.getView(R.id.red_dot).setVisibility(View.VISIBLE);

                }
                MLogUtils.mLog(message.getCreateTime());
                // Now is formatted and parsed back with the creation-time pattern, which drops
                // milliseconds so both dates have whole-second precision before they are
                // subtracted.
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String today = df.format(new java.util.Date());
                try {
                    Date todaydate = df.parse(today);
                    Date mesdate = df.parse(message.getCreateTime());
                    long diff = todaydate.getTime() - mesdate.getTime();
                    // The difference is split into whole days, then leftover hours, then leftover
                    // minutes, and the largest non-zero unit is shown. For example, 90,000,000 ms
                    // gives 1 day with 3,600,000 ms left over, so 1 hour and 0 minutes, shown as
                    // "1天前". 150,000 ms gives 2 minutes. Anything under 60,000 ms, or a creation
                    // time in the future, shows "刚刚".
                    long days  = diff / (1000 * 60 * 60 * 24);
                    long hours = (diff-days * (1000 * 60 * 60 * 24)) / (1000* 60 * 60);
                    long minutes = (diff-days * (1000 * 60 * 60 * 24) - hours*(1000 * 60 * 60 ))/(1000* 60);
                    if(days>0){
                        holder.setText(R.id.message_time,days+"天前");
                    }else if(hours>0){
                        holder.setText(R.id.message_time,hours+"小时前");
                    }else if(minutes>0){
                        holder.setText(R.id.message_time,minutes+"分钟前");
                    }else{
                        holder.setText(R.id.message_time,"刚刚");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                ImageView msgImg = (ImageView) holder.getView(R.id.message_img);
                // Types 1 and 2 get their own icons, and types 3 to 5 share the check icon; any
                // other type leaves the image unchanged.
                switch (message.getType()) {
                    case 1:
                        msgImg.setImageResource(R.drawable.icon_accidentnotice);
                        break;
                    case 2:
                        msgImg.setImageResource(R.drawable.icon_dangernotice);
                        break;
                    case 3:
                        msgImg.setImageResource(R.drawable.icon_checknotice);
                        break;
                    case 4:
                        msgImg.setImageResource(R.drawable.icon_checknotice);
                        break;
                    case 5:
                        msgImg.setImageResource(R.drawable.icon_checknotice);
                        break;
                }
                // The read confirmation is sent asynchronously, and the detail screen starts
                // without waiting for it.
                holder.getView(R.id.message_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //未读消息确认
                        if (message.getStatus() == 1) {
                            requestConfrimMsg(message);
                        }
                        Intent intent = new Intent(MessageListActivity.this,MessageContainerActivity.class);
                        intent.putExtra("type",message.getType());
                        startActivity(intent);
                    }
                });
            }
        };
        // The adapter is attached before the first request so the success callback's
        // notifyDataSetChanged redraws a bound list; pull-up is then disabled on the
        // PullableListView.
        messageLV.setAdapter(adapter);

        //请求消息列表数据
        requestMessage();
        ((PullableListView)messageLV).setCanPullUp(false);
    }
    /**
     * 请求消息列表数据
     */
    private void requestMessage() {
        // Fetches the message list and routes the result through the flag-driven callbacks below.
        // A call from initView has both flags false, so it only appends rows and never finishes a
        // gesture.
        MLogUtils.mLog("开始请求推送消息");
        Retrofit retrofit = NetUtils.getMOBILERetrofit();
        MOBILE_Request reqMessage = retrofit.create(MOBILE_Request.class);
        // Only the user's open key is sent with this request.
        Call<BaseBean> call = reqMessage.getMessage(UseInfoUitls.getOpenKey());
        NetUtils.NetSuccess<MessageBean> success = new NetUtils.NetSuccess<MessageBean>() {
            @Override
            public void onSuccess(List<MessageBean> list) {
                // A refresh replaces the existing rows; any other call appends to them.
                if (isRefresh) {
                    messageList.clear();
                }
                messageList.addAll(list);
                adapter.notifyDataSetChanged();
                // An empty result finishes the active gesture with DONE and a non-empty one with
                // SUCCEED. Both flags are cleared so the next gesture starts clean.
                if(isLoad||isRefresh){
                    if (list.size()==0) {
                        //加载更多，如果无数据提示无更多数据
                        if(isLoad)
                            ptrl.loadmoreFinish(PullToRefreshLayout.DONE);
                        else if(isRefresh)
                            ptrl.refreshFinish(PullToRefreshLayout.DONE);
                    } else {
                        if(isLoad)
                            ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        else if(isRefresh)
                            ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);//成功有数据
                    }
                    isLoad = false;
                    isRefresh = false;

                }
            }
        };

        // A failed load-more undoes its page increment, and a failed refresh restores the page
        // held in prePage.
        NetUtils.NetFailure failure = new NetUtils.NetFailure() {
            @Override
            public void onFailure() {
                if(isLoad){
                    ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
                    isLoad = false;
                    pageNum -- ;
                }
                if(isRefresh){
                    ptrl.refreshFinish(PullToRefreshLayout.FAIL);
                    isRefresh = false;
                    pageNum = prePage;
                }
            }
        };
        NetUtils.baseNetWithFaile(MessageListActivity.this,call,success,failure,MessageBean.class);
    }
    /**
     * 确认点击未读信息
     * @param message
     */
    private void requestConfrimMsg(final MessageBean message) {
        // Reports status 2 for this message id. On success the local bean is also set to status 2,
        // so the redraw hides its red dot without a reload.
        MLogUtils.mLog("确认未读消息");
        Retrofit retrofit = NetUtils.getMOBILERetrofit();
        MOBILE_Request reqProduction = retrofit.create(MOBILE_Request.class);
        Call<BaseBean> call = reqProduction.confrimMessage(UseInfoUitls.getOpenKey(),message.getId(),2);
        NetUtils.NetSuccess2 success = new NetUtils.NetSuccess2() {
            @Override
            public void onSuccess(BaseBean baseInfo) {
                 message.setStatus(2);
                adapter.notifyDataSetChanged();
            }
        };
        NetUtils.baseNetNoData(MessageListActivity.this,call,success);
    }

    /**
     * prePage must be saved before pageNum is reset, or a failed refresh could not restore it.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = true;
        prePage = pageNum;
        pageNum = 1;
        requestMessage();
    }

    /**
     * pageNum is incremented before the request; the failure callback decrements it again.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        isLoad = true;
        pageNum++;
        requestMessage();
    }
}
