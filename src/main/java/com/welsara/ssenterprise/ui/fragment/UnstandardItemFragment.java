/*
 * Lists the checks that did not meet their standard, loaded from the server with the user's
 * openkey as soon as the view is built. Each row shows the check's texts and dates, plus a
 * register button that opens SiteInspectionProcessActivity. When that screen returns result code
 * 1, onActivityResult reloads the list. Loaded rows are copied into unstandardList, the list the
 * adapter was created with, and the title shows how many there are.
 */
package com.welsara.ssenterprise.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.INV_Request;
import com.welsara.ssenterprise.bean.BaseBean2;
import com.welsara.ssenterprise.bean.CUnstandardBean;
import com.welsara.ssenterprise.ui.activity.SiteInspectionProcessActivity;
import com.welsara.ssenterprise.ui.widget.ShrinkLinearLayout;
import com.welsara.ssenterprise.utils.CommonAdapter;
import com.welsara.ssenterprise.utils.MLogUtils;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;
import com.welsara.ssenterprise.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;

public class UnstandardItemFragment extends Fragment{
	private View view;
	/**
	 * 未达标检查项
	 */
	private ListView unstandardLV;
	private List<CUnstandardBean> unstandardList;
	private CommonAdapter<CUnstandardBean> adapter;
	private TextView titltTV;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.unstandard_item_fragment, container, false);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		titltTV = (TextView) view.findViewById(R.id.title_tv);
		unstandardList = new ArrayList<>();
		unstandardLV = (ListView) view.findViewById(R.id.unstandard_list);
		adapter = new CommonAdapter<CUnstandardBean>(getActivity(), unstandardList, R.layout.unstandard_item) {
			@Override
			public void convert(ViewHolder holder, final CUnstandardBean info, int position) {
				// Numbering is 1-based, so the third row reads "3 达标情况".
				holder.setText(R.id.tv_position, position + 1 + " 达标情况");
				holder.setText(R.id.tv_nodeies, info.getNodeStr());
				ShrinkLinearLayout desc = holder.getView(R.id.standard_desc);
				desc.setContent(info.getDatavalue());
				ShrinkLinearLayout reference = holder.getView(R.id.reference);
				reference.setContent(info.getDatacriterion());
				holder.setText(R.id.check_time, info.getCheckdate());
				holder.setText(R.id.check_num, info.getCountrycode());
				ImageView isMajor = holder.getView(R.id.is_major);
				// The major marker shows for any islargetro value other than 0.
				if (info.getIslargetro() == 0) {
					isMajor.setVisibility(View.GONE);
				} else {
					isMajor.setVisibility(View.VISIBLE);
				}
				holder.getView(R.id.btn_reigster).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Started from this fragment with request code 0, so the result comes back
						// to this fragment's onActivityResult.
						Intent i = new Intent(getActivity(), SiteInspectionProcessActivity.class);
						i.putExtra("status", 1);
						// parentid is sent as a String, while status and type are sent as ints (1
						// and 2).
						i.putExtra("parentid", info.getDatavalueid() + "");
						i.putExtra("type", 2);
						i.putExtra("title", info.getNodeStr());
						i.putExtra("datavalue", info.getDatavalue());
						i.putExtra("datacriterion", info.getDatacriterion());
						i.putExtra("cycle", info.getDatacriterion());//当前检查周期
						startActivityForResult(i, 0);
					}
				});
			}
		};
		unstandardLV.setAdapter(adapter);

		requestUnstandardList();
	}
	/**
	 * 加载未达标检查项列表
	 */
	public void requestUnstandardList() {
		Retrofit retrofit = NetUtils.getINVRetrofit();
		INV_Request req = retrofit.create(INV_Request.class);
		Call<BaseBean2<List<CUnstandardBean>>> call = req.getUnstandardList(UseInfoUitls.getOpenKey());
		NetUtils.NetSuccess3<List<CUnstandardBean>> success = new NetUtils.NetSuccess3<List<CUnstandardBean>>() {
			@Override
			public void onSuccess(BaseBean2<List<CUnstandardBean>> baseInfo) {
				// A null rows value leaves the current list and title untouched. Otherwise the
				// contents are replaced in place, so the adapter keeps the same list object. With
				// 3 rows the title reads 共3个不达标检查项.
				if (baseInfo.getRows() != null) {
					unstandardList.clear();
					unstandardList.addAll(baseInfo.getRows());
					adapter.notifyDataSetChanged();
					titltTV.setText("共" + unstandardList.size() + "个不达标检查项");
				}
			}
		};
		NetUtils.baseNet2(getActivity(), call, success, null);

	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MLogUtils.mLog("未达标检查项的onActivityResult");
		// Any other result code, such as the 0 of a cancelled screen, keeps the list as it is.
		if (resultCode == 1) {
			requestUnstandardList();
		}
	}
}
