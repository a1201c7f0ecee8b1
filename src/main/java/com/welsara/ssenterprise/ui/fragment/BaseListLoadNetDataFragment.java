/*
 * Generic pull-to-refresh list that loads pages from the network. Subclasses supply the row
 * layout, the row binding, the Retrofit instance, the JSON body and the API call. initData posts
 * that body and appends the returned rows to datas. onRefresh clears the list and restarts at page
 * 1, while onLoadMore advances the page. The isLoad and isref flags tell the shared success and
 * failure callbacks which finish calls to make on the refresh layout.
 */
package com.welsara.ssenterprise.ui.fragment;

import android.content.Intent;
import android.widget.Toast;

import com.welsara.ssenterprise.api.SsenterpriseApi;
import com.welsara.ssenterprise.bean.BaseBean2;
import com.welsara.ssenterprise.ui.widget.PullToRefreshLayout;
import com.welsara.ssenterprise.utils.CommonAdapter;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;

public abstract class BaseListLoadNetDataFragment<T> extends BaseListFragment {
	/**
	 * Backing list handed to the adapter. It is only appended to or cleared, never replaced, so
	 * the adapter keeps seeing the same list.
	 */
	List<T> datas = new ArrayList<T>();
	private boolean isLoad = false;
	public boolean isref = false;// 是否刷新
	int page = 1;
	/**
	 * Page size sent as "limit" in each request body.
	 */
	int limit = 6;

	@Override
	public CommonAdapter initAdapter() {
		// Each row first runs the base convert, which binds nothing, and then goes to
		// bindViewbyData.
		return new BaseListAdapter(getActivity(), datas, getItemLayout()) {
			@Override
			public void convert(ViewHolder holder, Object t, int position) {
				super.convert(holder, t, position);
				bindViewbyData(holder, t, position);
			}
		};
	}

	public abstract int getItemLayout();

	@Override
	public void initData() {
		SsenterpriseApi loadApi = getbaseRetrofit().create(
				SsenterpriseApi.class);
		RequestBody body = RequestBody
				.create(MediaType.parse("application/json; charset=utf-8"),
						questBindJson());
		// The call is rebuilt on every load from questBindJson, so the body reflects the page
		// value at that moment.
		Call<BaseBean2<List<T>>> listShiguApi = loadApi(loadApi, body);
		try {
			NetUtils.baseNet2(getActivity(), listShiguApi, new NetUtils.NetSuccess3<List<T>>() {
				@Override
				public void onSuccess(BaseBean2<List<T>> baseInfo) {
					datas.addAll(baseInfo.getRows());
					adapter.notifyDataSetChanged();
					// result codes: 0 succeed, 1 fail, 9 done
					if (isLoad) {
						if(baseInfo.getRows().size() == 0){
							ptrl.loadmoreFinish(PullToRefreshLayout.DONE);
						}else{
							ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
						}
						isLoad = false;
					}
					// The first success finishes the refresh with DONE and sets isref. Later
					// successes finish with SUCCEED until a failure clears isref.
					if (isref) {
						ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
					} else {
						ptrl.refreshFinish(PullToRefreshLayout.DONE);
					}
					isref = true;
				}
			}, new NetUtils.NetFailure() {
				@Override
				public void onFailure() {
					if (isLoad) {
						// A failed load-more rolls the page back. For example, if the request for
						// page 3 fails, page returns to 2, so the next pull asks for page 3 again.
						page--;
						ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
						isLoad = false;
					}
					if (isref) {
						ptrl.refreshFinish(PullToRefreshLayout.FAIL);
					}
					isref = false;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	abstract public Call<BaseBean2<List<T>>> loadApi(SsenterpriseApi sApi,
			RequestBody body);

	abstract public void bindViewbyData(ViewHolder holder, Object t, int position);

	abstract public Retrofit getbaseRetrofit();

	abstract public String questBindJson();

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		isref = true;
		datas.clear();
		adapter.notifyDataSetChanged();
		page = 1;
		initData();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		isLoad = true;
		// Advanced before the request and rolled back on failure.
		page++;
		initData();
	}

	public abstract Class<?> getBean();

	/**
	 * Any other result code leaves the list as it is. Code 4 reloads from page 1 like onRefresh,
	 * but without setting isref.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode ==4){
			page = 1;
			datas.clear();
			adapter.notifyDataSetChanged();
			initData();
			Toast.makeText(getActivity(), "更新数据",2000).show();
		}
	}
}
