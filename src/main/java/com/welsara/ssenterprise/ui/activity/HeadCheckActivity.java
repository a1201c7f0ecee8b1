/*
 * Loads the list of unhandled safety hazards and shows each one as a SafeCheckItem view. initView
 * wires the views and calls initData, which posts only the openkey and appends every returned item
 * to data. A pull-down refresh clears data and repeats that request. Load-more ends at once,
 * because the whole list comes back in one request. The adapter reads the same list object that
 * the activity fills.
 */
package com.welsara.ssenterprise.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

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

//检查未处理隐患
public class HeadCheckActivity<T> extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {

    PullableListView lview;
    SafeListAdapter adapter;
    PullToRefreshLayout ptrl;
    ArrayList<SafetyItemDtoBean> data;
    int start = 0;
    int limit = 6;

    @Override
    public void initView(View contentview) {
        lview = (PullableListView) contentview.findViewById(R.id.lv_base);
        ptrl = (PullToRefreshLayout) contentview.findViewById(R.id.refresh_view);
        // The listener is registered before the first load, so a refresh gesture during loading
        // already reaches onRefresh.
        ptrl.setOnRefreshListener(this);
        data = new ArrayList<SafetyItemDtoBean>();
        adapter =new SafeListAdapter(data,this);
        lview.setAdapter(adapter);
        initData();
    }

    public  void  initData(){
        SsenterpriseApi sApi = NetUtils.getINVRetrofit().create(SsenterpriseApi.class);
        Gson gson = new Gson();
        // The request carries only the openkey, with no paging fields, so each call returns the
        // full list.
        Map<String,Object> paramMap = new LinkedHashMap<>();
        paramMap.put("openkey", UseInfoUitls.getOpenKey());
        String gsonStr = gson.toJson(paramMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonStr);
        Call<BaseBean> listShiguApi = sApi.getfiftySafetylogApi(body);

        // Exceptions thrown while building or issuing the call are printed, and the list is left
        // as it was.
        try {
            NetUtils.baseNet(this, listShiguApi, new NetUtils.NetSuccess<SafetyItemDtoBean>() {
                @Override
                public void onSuccess(List<SafetyItemDtoBean> listData) {
                    data.addAll(listData);
                    adapter.notifyDataSetChanged();
                    // Both finish calls run, so the spinner stops whichever gesture started the
                    // load.
                    ptrl.loadmoreFinish(PullToRefreshLayout.DONE);
                    ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
                }
            }, SafetyItemDtoBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public int setResContent() {
        return R.layout.pulltorefresh_listview;
    }

    @Override
    public String setTitle() {
        return "检查未处理隐患";
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // The list is cleared before refetching, so the refresh replaces rows rather than
        // duplicating them.
        data.clear();
        adapter.notifyDataSetChanged();
        initData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // There is no further page to fetch, so load-more finishes at once.
        ptrl.loadmoreFinish(PullToRefreshLayout.DONE);
    }
    /**
     * sdata is the same list object as the activity's data, so rows appended there appear after
     * notifyDataSetChanged.
     */
    private class SafeListAdapter extends BaseAdapter{
        ArrayList<SafetyItemDtoBean> sdata;
        Context context;

        public SafeListAdapter(ArrayList<SafetyItemDtoBean> data, Context context) {
            this.sdata = data;
            this.context = context;
        }

        @Override
        public int getCount() {
            return sdata.size();
        }

        @Override
        public Object getItem(int position) {
            return sdata.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SafeCheckItem sCheckItem;
            // A recycled view is cast back to SafeCheckItem. This holds because this adapter
            // returns no other view type.
            if(convertView==null){
                sCheckItem=new SafeCheckItem(context);
            }else {
                sCheckItem= (SafeCheckItem) convertView;
            }
            // Binds from the outer data list, which is the same object as sdata, and passes the
            // activity, the row position and the fixed string "2".
            sCheckItem.bindData(HeadCheckActivity.this,data.get(position),position,"2");
            return sCheckItem;
        }
    }
}
