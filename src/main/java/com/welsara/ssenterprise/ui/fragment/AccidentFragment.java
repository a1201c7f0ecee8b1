/*
 * Shows a paged list of ShiguBean records through the shared network list loader, supplying the
 * row layout, the Retrofit instance, the JSON request body and the API call that the base class
 * uses. Each row shows its 1-based position, the record's title, its three count fields and its
 * grade name. Tapping a row opens ShiguDengjiActivity for that record with request code 1. When
 * that activity returns result code 4, the base class reloads the list from page 1.
 */
package com.welsara.ssenterprise.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.SsenterpriseApi;
import com.welsara.ssenterprise.bean.BaseBean2;
import com.welsara.ssenterprise.bean.ShiguBean;
import com.welsara.ssenterprise.ui.activity.ShiguDengjiActivity;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;
import com.welsara.ssenterprise.utils.ViewHolder;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;

public class AccidentFragment extends BaseListLoadNetDataFragment<ShiguBean> {

	@Override
	public int getItemLayout() {
		return R.layout.accident_peril_list_item;
	}

	@Override
	public void bindViewbyData(ViewHolder holder, final Object t, int position) {
		// Row numbers are 1-based, so the first row reads "1". Appending "" turns the int into the
		// String that setText takes.
		holder.setText(R.id.commonperil_num,
				(holder.getmPosition() + 1) + "");
		holder.setText(R.id.commonperil_title, ((ShiguBean) t).acc_title);
		holder.setText(R.id.tv_deal_num, ((ShiguBean) t).death_number);
		holder.setText(R.id.tv_seri_num, ((ShiguBean) t).seri_inju_number);
		holder.setText(R.id.tv_mir_num, ((ShiguBean) t).minor_number);
		holder.setText(R.id.tv_sgtype, ((ShiguBean) t).accgradename);
		holder.getConvertView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), ShiguDengjiActivity.class);
				// The opened activity gets only the record's casualtyid, under the key "cid".
				i.putExtra("cid", ((ShiguBean) t).casualtyid);
				startActivityForResult(i, 1);
			}
		});
	}

	@Override
	public Retrofit getbaseRetrofit() {
		return NetUtils.getINVRetrofit();
	}

	@Override
	public Class<?> getBean() {
		return ShiguBean.class;
	}

	@Override
	public String questBindJson() {
		Gson gson = new Gson();
		Map<String, Object> s = new LinkedHashMap<String, Object>();
		s.put("openkey", UseInfoUitls.getOpenKey());
		s.put("start", page);
		s.put("limit", limit);
		String json = gson.toJson(s);
		return json;
	}

	@Override
	public Call<BaseBean2<List<ShiguBean>>> loadApi(SsenterpriseApi sApi,
			RequestBody body) {
		return sApi.getListShiguApi(body);
	}

}
