/*
 * Shows a paged list of special-inspection records fetched from the network, one SafeCheckLogBean
 * per row. The base class drives loading: it calls questBindJson for the request JSON, and loadApi
 * with the Retrofit from getbaseRetrofit, to fetch a page. bindViewbyData fills each row and wires
 * the edit action, the detail action and, where allowed, a delete action. A successful delete, or
 * an EventBus message with code 1, resets the list to page 1 and reloads it through the inherited
 * fields isref, datas, adapter and page. The fragment receives EventBus messages only between
 * onCreate and onDestroy.
 */
package com.welsara.ssenterprise.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.INV_Request;
import com.welsara.ssenterprise.api.SsenterpriseApi;
import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.bean.BaseBean2;
import com.welsara.ssenterprise.bean.EventBusMsg;
import com.welsara.ssenterprise.bean.SafeCheckLogBean;
import com.welsara.ssenterprise.ui.activity.SafeCheckLogActivity;
import com.welsara.ssenterprise.ui.activity.SpecialInspectionDetailActivity;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Retrofit;

public class SpecialInspectionFragment extends BaseListLoadNetDataFragment<SafeCheckLogBean>{
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration here is paired with unregister in onDestroy, so onEvent can only run while
		// the fragment exists.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public int getItemLayout() {
		return R.layout.safechecklog_list_item;
	}

	@Override
	public void bindViewbyData(ViewHolder holder, Object t, int position) {
		Button btn_bianji=holder.getView(R.id.btn_bianji);// 编辑
		// The number is 1-based and is added before the empty string, so position 0 gives 1 + 0 =
		// 1 and shows "1", not "10".
		holder.setText(R.id.commonperil_num, 1 + position + "");//序号
		holder.setText(R.id.commonperil_title, ((SafeCheckLogBean)t).checkpro);// 检查项目
		holder.setText(R.id.tv_psafename, ((SafeCheckLogBean)t).checkper);// 检查人员
		holder.setText(R.id.tv_safedate, ((SafeCheckLogBean)t).checkdate);// 检查日期
		holder.setText(R.id.tv_safetype, "专项检查");
		holder.setText(R.id.tv_nodispose, ((SafeCheckLogBean)t).nodispose);
		holder.getView(R.id.ll_realtive).setVisibility(View.GONE);
		holder.getConvertView().setOnClickListener(null);
		btn_bianji.setVisibility(View.VISIBLE);
		btn_bianji.setText("编辑");
		btn_bianji.setTextColor(Color.parseColor("#56BFCB"));
		btn_bianji.setBackgroundDrawable(getResources().getDrawable(R.drawable.system_button_bg));
		// Edit opens SafeCheckLogActivity with this row's bean under the key SafeCheckLogBean,
		// started through the host activity with request code 1.
		btn_bianji.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), SafeCheckLogActivity.class);
				Bundle bd = new Bundle();
				bd.putSerializable("SafeCheckLogBean", (SafeCheckLogBean)t);
				i.putExtras(bd);
				getActivity().startActivityForResult(i, 1);
			}
		});
		// Tapping the row itself opens the detail screen with the same bean and the same request
		// code.
		holder.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), SpecialInspectionDetailActivity.class);
				Bundle bd = new Bundle();
				bd.putSerializable("SafeCheckLogBean", (SafeCheckLogBean)t);
				i.putExtras(bd);
				getActivity().startActivityForResult(i, 1);
			}
		});
		// Only records with isRemove equal to 1 get a long-press delete. Rows are recycled, so the
		// else branch clears a listener left by an earlier bean.
		if(((SafeCheckLogBean)t).isRemove==1){
		holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				CustomDialog.Builder builder=new CustomDialog.Builder(getActivity());
				builder.setMessage("是否删除专项检查？如果专项检查中有报备的隐患，报备的隐患也会删除！");
				builder.setTitle("删除专项检查");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The record is identified by its safecheckid. The list is reloaded only
						// after the server reports success.
						requestDeleteSpInspection(((SafeCheckLogBean)t).safecheckid);
						dialog.dismiss();
					}
						});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
				// Returning true consumes the long press, so the row's click listener does not
				// also open the detail screen.
				return true;
			}
		});
		} else {
			holder.getConvertView().setOnLongClickListener(null);
		}
	}

	/**
	 * Sends openkey and safecheckid to removeSpInspection. On success it clears the visible rows,
	 * resets paging to 1 and calls initData, so the list is fetched again from the start.
	 */
	private void requestDeleteSpInspection(String safecheckid) {
		MLogUtils.mLog("请求删除专项检查记录");
		MLogUtils.mLog("safecheckid:"+safecheckid);
		Retrofit retrofit = NetUtils.getINVRetrofit();
		INV_Request reqDelete = retrofit.create(INV_Request.class);
		Map<String,Object> map = new HashMap<>();
		map.put("openkey", UseInfoUitls.getOpenKey());
		map.put("safecheckid", safecheckid);
		Call<BaseBean> call = reqDelete.removeSpInspection(map);
		NetUtils.NetSuccess2 success = new NetUtils.NetSuccess2() {
			@Override
			public void onSuccess(BaseBean baseInfo) {
				MLogUtils.mLog("删除安全检查记录成功");
				Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
				// Clearing datas and notifying before the reload empties the list on screen while
				// the first page is being fetched.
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
		Gson gson = new Gson();
		// LinkedHashMap keeps the keys in the order openkey, start, limit in the JSON. start
		// carries the current page value.
		Map<String, Object> s = new LinkedHashMap<>();
		s.put("openkey", UseInfoUitls.getOpenKey());// Json参数
		s.put("start", page);// 起始参数，加载数据时使用
		s.put("limit", limit);
		String json = gson.toJson(s);
		return json;
	}

	@Override
	public Call<BaseBean2<List<SafeCheckLogBean>>> loadApi(SsenterpriseApi sApi, RequestBody body) {
		return sApi.getSpInspectionList(body);
	}

	@Override
	public Retrofit getbaseRetrofit() {
		return NetUtils.getINVRetrofit();
	}

	@Subscribe
	public void onEvent(EventBusMsg msg){
		// Only message code 1 triggers a reload, and it does the same reset as a successful
		// delete.
		if(msg.getMsg()==1){
			isref = true;
			datas.clear();
			adapter.notifyDataSetChanged();
			page = 1;
			initData();
		}
	}
}
