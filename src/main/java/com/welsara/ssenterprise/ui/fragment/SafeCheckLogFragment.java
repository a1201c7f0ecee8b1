/*
 * Supplies the pieces a generic paged-list base class needs for one list: the row layout, row
 * binding, the bean class, the JSON request body, the list endpoint and its Retrofit instance.
 * When binding a row, typename "专项检查" gives an edit button that opens an editor with the whole
 * bean. Any other type gets a conditional delete button and a row click that opens a detail
 * screen. A confirmed delete sends a request, and its success handler resets paging and the list
 * before reloading through initData.
 */
package com.welsara.ssenterprise.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.INV_Request;
import com.welsara.ssenterprise.api.SsenterpriseApi;
import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.bean.BaseBean2;
import com.welsara.ssenterprise.bean.SafeCheckLogBean;
import com.welsara.ssenterprise.ui.activity.SafeCheckLogActivity;
import com.welsara.ssenterprise.ui.activity.SafeCheckTypeActivity;
import com.welsara.ssenterprise.utils.CustomDialog;
import com.welsara.ssenterprise.utils.MLogUtils;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;
import com.welsara.ssenterprise.utils.ViewHolder;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;

public class SafeCheckLogFragment extends BaseListLoadNetDataFragment<SafeCheckLogBean> {

	@Override
	public int getItemLayout() {
		return R.layout.safechecklog_list_item;
	}

	@Override
	public void bindViewbyData(ViewHolder holder, Object item, int position) {
		// The same button serves as edit or delete, so each branch below sets its visibility,
		// text, colour, background and listener on every bind.
		final SafeCheckLogBean t = (SafeCheckLogBean) item;
		final Button btn_bianji = (Button) holder.getView(R.id.btn_bianji);

		holder.setText(R.id.commonperil_num, (position + 1) + "");
		holder.setText(R.id.commonperil_title, t.checkpro);

		holder.setText(R.id.tv_psafename, t.checkper);
		holder.setText(R.id.tv_safedate, t.checkdate);
		holder.setText(R.id.tv_safetype, t.typename);
		
		// "0" shows the fixed green label and hides tv_wdat; any other value, null included, is
		// shown as-is in red with tv_wdat visible.
		if ("0".equals(t.nostandard)) {
			holder.setText(R.id.tv_nostandard, "全部达标");
			((TextView)holder.getView(R.id.tv_nostandard)).setTextColor(Color.parseColor("#59c86e"));
			holder.getView(R.id.tv_wdat).setVisibility(View.GONE);
		} else {
			((TextView)holder.getView(R.id.tv_nostandard)).setTextColor(Color.RED);
			holder.getView(R.id.tv_wdat).setVisibility(View.VISIBLE);
			holder.setText(R.id.tv_nostandard, t.nostandard);
		}
		
		holder.setText(R.id.tv_nodispose, t.nodispose);
		
		if ("专项检查".equals(t.typename)) {
			holder.getView(R.id.ll_realtive).setVisibility(View.GONE);
			// This clears any row click listener the other branch may have set on this view.
			holder.getConvertView().setOnClickListener(null);
			
			btn_bianji.setVisibility(View.VISIBLE);
			btn_bianji.setText("编辑");
			btn_bianji.setTextColor(Color.parseColor("#56BFCB"));
			btn_bianji	.setBackgroundDrawable(getResources().getDrawable(R.drawable.system_button_bg));
			
			btn_bianji.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(getActivity(), SafeCheckLogActivity.class);
					Bundle bd = new Bundle();
					// The whole bean is passed as a Serializable extra, so SafeCheckLogBean must
					// implement Serializable.
					bd.putSerializable("SafeCheckLogBean", t);
					i.putExtras(bd);
					// Started through the activity with request code 1, so the result is delivered
					// to the activity.
					getActivity().startActivityForResult(i, 1);

				}
			});
			
		} else {
			
				
				// Only isRemove == 1 shows the delete button. Otherwise it is hidden, although the
				// delete listener is still attached below.
				if (t.isRemove == 1) {
					btn_bianji.setVisibility(View.VISIBLE);
					btn_bianji.setText("删除");
					btn_bianji.setTextColor(Color.parseColor("#e60012"));
					btn_bianji.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_deletesafe));
				} else {
					btn_bianji.setVisibility(View.GONE);
				}
			
			
			btn_bianji.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
					builder.setMessage("是否删除清单检查？如果清单检查中有报备的隐患，报备的隐患也会删除！");
					builder.setTitle("删除清单检查");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The dialog closes immediately; the list reloads only when the delete
							// succeeds.
							requestDeleteSafeCheckLog(t.safecheckid);
							dialog.dismiss();
						}
					});

					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			});
			// This re-shows the layout the edit branch hides.
			holder.getView(R.id.ll_realtive).setVisibility(View.VISIBLE);
			holder.getConvertView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(getActivity(), SafeCheckTypeActivity.class);
					i.putExtra("status", t.status);
					i.putExtra("tabledataid", t.tabledataid);
					i.putExtra("typename", t.typename);
					// Started from the fragment with no request code, so no result comes back.
					startActivity(i);
				}
			});
		}
	}

	// 删除安全检查记录
	private void requestDeleteSafeCheckLog(String safecheckid) {
		// Uses the INV Retrofit with a map of the open key and safecheckid. Success is handled
		// without a status check, then the list is reloaded from page 1.
		MLogUtils.mLog("请求删除安全检查记录");
		MLogUtils.mLog("safecheckid:" + safecheckid);
		Retrofit retrofit = NetUtils.getINVRetrofit();
		INV_Request reqDelete = retrofit.create(INV_Request.class);
		Map<String, Object> map = new HashMap<>();
		map.put("openkey", UseInfoUitls.getOpenKey());
		map.put("safecheckid", safecheckid);
		Call<BaseBean> call = reqDelete.removeSafetyNotesById(map);
		NetUtils.NetSuccess2 success = new NetUtils.NetSuccess2() {
			@Override
			public void onSuccess(BaseBean baseInfo) {
				MLogUtils.mLog("删除安全检查记录成功");
				Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
				// These are the same steps as a pull-to-refresh: set isref, clear the list,
				// redraw, reset page, then load.
				isref = true;
				datas.clear();
				adapter.notifyDataSetChanged();
				page = 1;
				initData();
			}
		};
		NetUtils.baseNetNoData(getActivity(), call, success);

	}

	@Override
	public Class<?> getBean() {
		return SafeCheckLogBean.class;
	}

	@Override
	public String questBindJson() {
		// Builds the same body as RiskFragment.questBindJson, from the page and limit fields
		// inherited from the base class.
		Gson gson = new Gson();
		Map<String, Object> s = new LinkedHashMap<>();
		s.put("openkey", UseInfoUitls.getOpenKey());
		s.put("start", page);
		s.put("limit", limit);
		String json = gson.toJson(s);
		return json;
	}

	@Override
	public Call<BaseBean2<List<SafeCheckLogBean>>> loadApi(SsenterpriseApi sApi, RequestBody body) {
		return sApi.getSafetylogApi(body);
	}

	@Override
	public Retrofit getbaseRetrofit() {
		// This is the same INV Retrofit that the delete request uses.
		return NetUtils.getINVRetrofit();
	}



}
