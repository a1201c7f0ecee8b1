/*
 * Provides an abstract list screen for risk data on the fragment_risk_list layout. initView binds
 * the views, registers the fragment with EventBus and installs the adapter returned by the
 * subclass's initAdapter, and initData simply runs the subclass's initDatas. The underlined tv_but
 * opens a bottom dialog: its tv_male choice posts the user's openkey to addNoEntHazards, and its
 * tv_female choice opens FengxianDengjiActivity. A CodeMessage event with result code 88 reruns
 * initDatas, and onDestroy undoes the EventBus registration. setNoDateBG and setNormalBG switch
 * between the list and a placeholder, so initView must have run before either is called.
 */
package com.welsara.ssenterprise.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.BASE_Request;
import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.ui.activity.FengxianDengjiActivity;
import com.welsara.ssenterprise.ui.widget.PullToRefreshLayout;
import com.welsara.ssenterprise.ui.widget.PullableListView;
import com.welsara.ssenterprise.utils.CenterDialog;
import com.welsara.ssenterprise.utils.CodeMessage;
import com.welsara.ssenterprise.utils.CommonAdapter;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;
import com.welsara.ssenterprise.utils.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * T is the row type shared by the adapter and BaseListAdapter; subclasses supply only the adapter
 * and the loading logic, while pull gestures and dialog clicks are routed back to this class.
 */
public abstract class BaseListRiskFragment<T> extends BaseFragment implements PullToRefreshLayout.OnRefreshListener, CenterDialog.OnCenterItemClickListener {
    PullableListView lview;
    PullToRefreshLayout ptrl;
    RelativeLayout rl_null, rl_list, rl_noinvolve;
    TextView tv_but;
    CenterDialog centerDialog;

    CommonAdapter<T> adapter;
    private RelativeLayout listviewBG;
    private ImageView bgImg;
    private TextView bgText;
    private TextView refreshBtn;
    /**
     * Type codes understood by setNoDateBG; any other value still shows the placeholder but keeps
     * its previous image and text.
     */
    private final int NO_DATA = 1;
    private final int NET_ERROR = 2;

    public abstract CommonAdapter<T> initAdapter();
    public abstract void initDatas();

    @Override
    public int rootResId() {
        return R.layout.fragment_risk_list;
    }


    /**
     * Left empty, so pulling to refresh or to load more does nothing unless a subclass overrides
     * these and finishes the layout itself.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }


    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy; EventBus throws if the same object is
        // registered twice, so initView must not run again before onDestroy.
        EventBus.getDefault().register(this);
        lview = (PullableListView) rootView.findViewById(R.id.lv_base);
        ptrl = (PullToRefreshLayout)rootView.findViewById(R.id.refresh_view);

        rl_null = (RelativeLayout)rootView.findViewById(R.id.rl_null);
        rl_list = (RelativeLayout)rootView.findViewById(R.id.rl_list);
        rl_noinvolve = (RelativeLayout)rootView.findViewById(R.id.rl_noinvolve);
        tv_but = (TextView) rootView.findViewById(R.id.tv_but);
        // setFlags replaces the paint's whole flag set, leaving only the underline flag on.
        tv_but.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);


        tv_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh dialog is built on each tap; the three ids are the items whose clicks
                // are reported to OnCenterItemClick.
                centerDialog = new CenterDialog(getActivity(), R.layout.select_risk_dialog, new int[]{
                        R.id.tv_male, R.id.tv_female, R.id.tv_cancel});
                centerDialog.setOnCenterItemClickListener(BaseListRiskFragment.this, R.id.tv_but);
                centerDialog.show();
                centerDialog.setBOTTOMGravity();
                centerDialog.setMarthWith();

            }
        });

        listviewBG = (RelativeLayout)rootView.findViewById(R.id.lv_bg);
        bgImg = (ImageView)rootView.findViewById(R.id.bg_img);
        bgText = (TextView)rootView.findViewById(R.id.bg_text);
        refreshBtn = (TextView)rootView.findViewById(R.id.btn_refresh);
        adapter = initAdapter();
        lview.setAdapter(adapter);
        ptrl.setOnRefreshListener(this);

    }
    /**
     * Its convert is empty, so rows keep the layout's default content unless a subclass overrides
     * convert.
     */
    public class BaseListAdapter extends CommonAdapter<T> {

        public BaseListAdapter(Context context, List<T> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, T t, int position) {

        }
    }

    @Override
    public void initData() {
        initDatas();
    }

    /**
     * Hides the pull layout with INVISIBLE rather than GONE, so it keeps its space; each call
     * replaces the retry listener, so only the latest callback runs, and only after setNormalBG
     * has brought the list back.
     */
    public void setNoDateBG(int type, OnRefreshClick onRefreshClick) {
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

    public void setNormalBG() {
        listviewBG.setVisibility(View.INVISIBLE);
        ptrl.setVisibility(View.VISIBLE);
    }

    interface OnRefreshClick{
        void onRefresh();
    }

    @Override
    public void OnCenterItemClick(CenterDialog dialog, View view,int viewId) {
        switch (view.getId()) {
            case R.id.tv_male:
                // The request body carries only the openkey, and the dialog is dismissed right
                // after sending, without waiting for the reply.
                Map<String,String> map=new HashMap<String,String>();
                map.put("openkey", UseInfoUitls.getOpenKey());
                Retrofit retrofit= NetUtils.getBASERetrofit();
                BASE_Request base=retrofit.create(BASE_Request.class);
                Call<BaseBean> call=base.addNoEntHazards(map);
                NetUtils.NetSuccess2 success=new NetUtils.NetSuccess2() {
                    @Override
                    public void onSuccess(BaseBean baseInfo) {
                        // Only status "200" hides both rl_null and rl_list and shows rl_noinvolve;
                        // any other status just shows the server's message.
                        if(baseInfo.getStatus().equals("200")){
                            Toast.makeText(getActivity(),"报备成功", Toast.LENGTH_SHORT).show();
                            rl_null.setVisibility(View.GONE);
                            rl_list.setVisibility(View.GONE);
                            rl_noinvolve.setVisibility(View.VISIBLE);
                        }else{
                            Toast.makeText(getActivity(),baseInfo.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                };
                NetUtils.baseNetNoData400(getActivity(),call,success);
                dialog.dismiss();

                break;
            case R.id.tv_female:
                Intent intent=new Intent(getActivity(),FengxianDengjiActivity.class);
                startActivity(intent);
                dialog.dismiss();
                break;
            default:
                // Any other item, such as tv_cancel, only closes the dialog.
                dialog.dismiss();
                break;
        }
    }
    /**
     * EventBus响应主线程方法
     * @param event
     */
    @Subscribe
    public void onEventMainThread(CodeMessage event) {
        // Only result code 88 reloads through initDatas; every other code is ignored. With no
        // thread mode given, EventBus delivers on the posting thread.
        if (event.getResultCode() == 88) {
            initDatas();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
