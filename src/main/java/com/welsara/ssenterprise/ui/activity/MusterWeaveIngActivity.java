/*
 * Lets the user fill in, for each inventory item passed in as JSON, the departments that check it,
 * a cycle and a five-high type, then sends the whole set on to the risk-point screen. onCreate
 * reads the intent extras and then requests the enterprise department list. Only when that list
 * arrives does requestEntDepart build the adapter and call getMusterDetailsInfo to parse the
 * items. Row edits are written straight into the item beans: text watchers set the cycle and
 * five-high type, and the department dialog sets the checked departments. On confirm, onClick
 * checks every item and serializes them into one JSON map for the next activity.
 */
package com.welsara.ssenterprise.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.BASE_Request;
import com.welsara.ssenterprise.api.SsEnterpriseApplication;
import com.welsara.ssenterprise.bean.BaseBean2;
import com.welsara.ssenterprise.bean.EntDeaprItemBean;
import com.welsara.ssenterprise.bean.EntDeaprtBean;
import com.welsara.ssenterprise.bean.MusterItemBean;
import com.welsara.ssenterprise.ui.widget.CustomMultiChoiceDialog;
import com.welsara.ssenterprise.ui.widget.ReviseInfoView;
import com.welsara.ssenterprise.utils.ActivityCollector;
import com.welsara.ssenterprise.utils.ImmersedStatusbarUtils;
import com.welsara.ssenterprise.utils.LocalDbApi;
import com.welsara.ssenterprise.utils.MLogUtils;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;
import com.welsara.ssenterprise.utils.ViewParamsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * Also acts as the click listener for the back icon and the confirm button; onClick tells them
 * apart by view id.
 */
public class MusterWeaveIngActivity extends Activity implements
		View.OnClickListener {

	private ImageView title_back;

	private Button btn_selectok;

	/**
	 * Departments from the server; the dialog's checkbox indices map one-to-one onto this list's
	 * positions.
	 */
	private ArrayList<EntDeaprtBean> departList;
	
	/**
	 * Display text of the chosen departments, indexed by row position like musteritemList. It is
	 * filled with one empty string per item so that get(position) in getView never runs out of
	 * range.
	 */
	private ArrayList<String> departments;

	/**
	 * Checked flags parallel to departList, handed to the multi-choice dialog and read back from
	 * it on confirm.
	 */
	private boolean[] boos;

	private ListView musteselectok_list;

	private BaseAdapter adapter;

	private ArrayList<MusterItemBean> musteritemList;// 清单项

	// 缓存数据
	private ArrayList<MusterItemBean> musteritemListCache;// 隐患清单项
	/**
	 * Expand states for the description and basis sections. They live on the activity, not on a
	 * row, so every row's toggle shares them.
	 */
	Boolean isok1 = true;
	Boolean isok2 = true;

	// 上一页面传过来的清单列表
	private String shoppingcartList;

	/**
	 * Both values are copied unchanged into the submitted map, and guideid is also passed to the
	 * next activity on its own.
	 */
	String guideid;

	String currentstatus;

	/**
	 * Time in milliseconds of the last back press that showed the exit toast, or 0 if none has
	 * yet.
	 */
	private long time = 0;
	
	/**
	 * Kept as a field because the positive-button callback must read getCheckedItems from the same
	 * builder that created the dialog.
	 */
	private CustomMultiChoiceDialog.Builder multiChoiceDialogBuilder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** 去除标题栏 **/
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_musterweave_ing);
		ActivityCollector.addActivity(this);
		shoppingcartList = getIntent().getStringExtra("shoppingcartList");
		guideid = getIntent().getStringExtra("guideid");
		currentstatus = getIntent().getStringExtra("currentstatus");
		initViews();
		// onDestroy writes a different value to the same key, so this one holds only while this
		// screen exists.
		LocalDbApi.update("update_info_type", "500");
		setStatus();
	}

	private void initViews() {
		departList = new ArrayList<EntDeaprtBean>();
		departments = new ArrayList<String>();
		btn_selectok = (Button) findViewById(R.id.btn_selectok);
		btn_selectok.setOnClickListener(this);
		title_back = (ImageView) findViewById(R.id.title_back);
		title_back.setOnClickListener(this);
		musteselectok_list = (ListView) findViewById(R.id.musteselectok_list);
		musteritemList = new ArrayList<MusterItemBean>();
		musteritemListCache = new ArrayList<MusterItemBean>();
		requestEntDepart();
	}
	
	/**
	 * Asks for up to 10000 departments in a single page. The item list is parsed only from the
	 * success callback, so the rows never appear if the request fails or returns no rows.
	 */
	private void requestEntDepart() {
		MLogUtils.mLog("查询企业部门信息");
		Map<String, String> map = new HashMap<String, String>();
		map.put("openkey", UseInfoUitls.getOpenKey());
		map.put("limit","10000");
		Retrofit retrofit = NetUtils.getBASERetrofit();
		BASE_Request reqProduction = retrofit.create(BASE_Request.class);
		Call<BaseBean2<List<EntDeaprtBean>>> call = reqProduction.getEntDepart(map);
		NetUtils.NetSuccess3<List<EntDeaprtBean>> success = new NetUtils.NetSuccess3<List<EntDeaprtBean>>() {
			@Override
			public void onSuccess(BaseBean2<List<EntDeaprtBean>> baseInfo) {
				if (baseInfo.getRows() != null) {
					departList.clear();
					departList.addAll(baseInfo.getRows());
					// A new array is created each time the list is replaced, so its length always
					// equals departList.size().
					boos = new boolean[departList.size()];
					for (int i = 0; i < departList.size(); i++) {
						boos[i] = false;
					}
					// The adapter keeps a reference to musteritemList, which is still empty here.
					// Filling that same list later and calling notifyDataSetChanged makes the rows
					// appear.
					adapter = new CxAdapter(MusterWeaveIngActivity.this, musteritemList);
					musteselectok_list.setAdapter(adapter);
					getMusterDetailsInfo();
				} else {
					MLogUtils.mLog("服务器返回数据为空");
				}
			}
		};
		NetUtils.baseNet2(this, call, success, null);
	}

	/**
	 * Needs adapter to be set, since it ends by notifying it; that is why it is called only from
	 * the department callback.
	 */
	private void getMusterDetailsInfo() {
		MLogUtils.mLog("清单列表json" + shoppingcartList);
		// 清单数据解析
		Gson gson = new Gson();
		List<MusterItemBean> list = gson.fromJson(shoppingcartList,
				new TypeToken<List<MusterItemBean>>() {
				}.getType());
		musteritemList.addAll(list);
		// Both lists get the same bean instances, so values the watchers write through
		// musteritemList are also what getView reads back from musteritemListCache.
		musteritemListCache.addAll(list);
		for (int i = 0; i < list.size(); i++) {
			departments.add("");
		}
		adapter.notifyDataSetChanged();
	}

	public class CxAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		private List<MusterItemBean> list;

		public CxAdapter(Context context, List<MusterItemBean> list) {
			this.list = list;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the position itself as the id, since the beans carry no id used here.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Margins, option lists and text watchers are set only when a row view is first
			// inflated, so each recycled view keeps exactly one watcher of each kind.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.activity_musterweaveing_listview_item, null);
				viewHolder = new ViewHolder();
				viewHolder.btn_back = (ImageButton) convertView.findViewById(R.id.btn_back);
				viewHolder.btn_back2 = (ImageButton) convertView.findViewById(R.id.btn_back2);
				viewHolder.rl1 = (RelativeLayout) convertView.findViewById(R.id.rl1);
				viewHolder.rl2 = (RelativeLayout) convertView.findViewById(R.id.rl2);
				viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
				viewHolder.tv_nodeies = (TextView) convertView.findViewById(R.id.tv_nodeies);
				viewHolder.tv_describe = (TextView) convertView.findViewById(R.id.tv_describe);
				viewHolder.tv_according = (TextView) convertView.findViewById(R.id.tv_according);
				viewHolder.tv_department = (TextView) convertView.findViewById(R.id.tv_department);
				viewHolder.et_fiveheight = (ReviseInfoView) convertView.findViewById(R.id.et_fiveheight);
				viewHolder.et_cycle = (ReviseInfoView) convertView.findViewById(R.id.et_cycle);
				// 设置位置
				ViewParamsUtil.setMargins(viewHolder.et_cycle.getImportantSign(), 12, 0, 0, 0);
				ViewParamsUtil.setMargins(viewHolder.et_fiveheight.getImportantSign(), 12, 0, 0, 0);
				viewHolder.et_cycle.setContent("cycle", "");
				viewHolder.et_fiveheight.setContentAndDialogList("", Arrays.asList("无","高风险场所","高风险设备","高风险工艺","高风险物品","高风险岗位"));
				viewHolder.et_cycle.setTag(position);
				viewHolder.et_fiveheight.setTag(position);
				viewHolder.et_cycle.getContentTV().addTextChangedListener(new CycleTextChangeListener(viewHolder));
				viewHolder.et_fiveheight.getContentTV().addTextChangedListener(new FiveheightTextChangeListener(viewHolder));
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
				// A recycled view's watchers find their item through these tags, so they must be
				// updated to the new position before any text is set below.
				viewHolder.et_cycle.setTag(position);
				viewHolder.et_fiveheight.setTag(position);
			}
			MusterItemBean musterItem = list.get(position);
			viewHolder.tv_num.setText(String.valueOf(position + 1));
			// Joins the node levels with "-" and stops at the first empty one. For example, nodei
			// "A", nodeii "B" and an empty nodeiii show "A-B".
			if (musterItem.getNodeii().equals("") || musterItem.getNodeii().isEmpty()) {
				viewHolder.tv_nodeies.setText(musterItem.getNodei());
			} else if (musterItem.getNodeiii().equals("") || musterItem.getNodeiii().isEmpty()) {
				viewHolder.tv_nodeies.setText(musterItem.getNodei() + "-" + musterItem.getNodeii());
			} else if (musterItem.getNodeiiii().equals("") || musterItem.getNodeiiii().isEmpty()) {
				viewHolder.tv_nodeies.setText(musterItem.getNodei() + "-" + musterItem.getNodeii() + "-" + musterItem.getNodeiii());
			} else if (musterItem.getNodeiiiii().equals("") || musterItem.getNodeiiiii().isEmpty()) {
				viewHolder.tv_nodeies.setText(musterItem.getNodei() + "-" + musterItem.getNodeii() + "-" + musterItem.getNodeiii() + "-" + musterItem.getNodeiiii());
			} else {
				viewHolder.tv_nodeies.setText(musterItem.getNodei() + "-" + musterItem.getNodeii() + "-" + musterItem.getNodeiii() + "-" + musterItem.getNodeiiii()
						+ "-" + musterItem.getNodeiiiii());
			}
			viewHolder.tv_describe.setText(musterItem.getDatavalue());
			viewHolder.tv_according.setText(musterItem.getDatacriterion());
			viewHolder.tv_department.setTextColor(Color.parseColor("#333333"));
			viewHolder.tv_department.setText(departments.get(position));
			final ViewHolder holder1 = viewHolder;
			// 排查部门
			viewHolder.tv_department.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Resets every flag before each opening, so the dialog always starts with
					// nothing checked rather than showing the row's earlier choice.
					boos = new boolean[departList.size()];
					for (int i = 0; i < departList.size(); i++) {
						boos[i] = false;
					}
					multiChoiceDialogBuilder = new CustomMultiChoiceDialog.Builder(MusterWeaveIngActivity.this);
					CustomMultiChoiceDialog multiChoiceDialog = multiChoiceDialogBuilder
							.setTitle("选择部门")
							.setMultiChoiceItems(departList, boos, null, true)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									String Department = "";
									// For each checked index, its name is added with a trailing
									// space and its id (as a string) and name go into a new item
									// bean. Checking names "X" and "Y" gives the text "X Y ".
									boos = multiChoiceDialogBuilder.getCheckedItems();
									List<EntDeaprItemBean> EntDeaprs = new ArrayList<EntDeaprItemBean>();
									for (int i = 0; i < boos.length; i++) {
										if (boos[i]) {
											Department += departList.get(i).getEnterprisedepartname() + " ";
											EntDeaprs.add(new EntDeaprItemBean(departList.get(i).getEnterprisedepartid()+"",
													departList.get(i).getEnterprisedepartname()));
										}
									}
									// Replaces the row's previous department choice completely.
									// Confirming with nothing checked stores an empty list, which
									// the submit check rejects.
									musteritemList.get(position).setCheckdepartid(EntDeaprs);
									departments.set(position, Department);
									adapter.notifyDataSetChanged();
								}
							})
							.setNegativeButton("取消", null).create();
					multiChoiceDialog.show();
				}
			});
			// 基本要求描述
			viewHolder.rl1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Because isok1 is shared, a tap on another row's header takes whichever
					// branch the last tap on any row left set.
					if (isok1) {
						holder1.btn_back.setBackgroundResource(R.drawable.icon_pullup);
						holder1.tv_describe.setVisibility(View.VISIBLE);
						isok1 = false;
					} else{
						holder1.btn_back.setBackgroundResource(R.drawable.icon_dropdown);
						holder1.tv_describe.setVisibility(View.GONE);
						isok1 = true;
					}
				}
			});
			// 检查依据
			viewHolder.rl2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isok2) {
						holder1.btn_back2.setBackgroundResource(R.drawable.icon_pullup);
						holder1.tv_according.setVisibility(View.VISIBLE);
						isok2 = false;
					} else{
						holder1.btn_back2.setBackgroundResource(R.drawable.icon_dropdown);
						holder1.tv_according.setVisibility(View.GONE);
						isok2 = true;
					}
				}
			});
			// Reads from the cache list, which holds the same beans, so a row shows the value last
			// typed for that position.
			viewHolder.et_cycle.setContentStr(musteritemListCache.get(position).getCycle());
			viewHolder.et_fiveheight.setContentStr(musteritemListCache.get(position).getFiveheighttype());
			return convertView;
		}

		public List<MusterItemBean> getData() {
			return list;
		}

		public class ViewHolder {
			// 编号
			TextView tv_num;
			// 大,中,小类
			TextView tv_nodeies;
			// 单位基本要求描述
			TextView tv_describe;
			// 检查依据
			TextView tv_according;
			// 部门
			TextView tv_department;
			ImageButton btn_back;
			ImageButton btn_back2;
			RelativeLayout rl1;
			RelativeLayout rl2;
			ReviseInfoView et_fiveheight,et_cycle;
		}

		/** 编辑框 **/
		/** 周期 **/
		private class CycleTextChangeListener implements TextWatcher {

			private ViewHolder holder;

			public CycleTextChangeListener(ViewHolder holder) {
				super();
				this.holder = holder;
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// The position comes from the tag, not from a captured value, so a recycled view
				// updates the item it currently shows.
				int position = (Integer) holder.et_cycle.getTag();
				MusterItemBean entity = list.get(position);
				entity.setCycle(s.toString());
			}
		}
		
		/** 五高 **/
		private class FiveheightTextChangeListener implements TextWatcher {

			private ViewHolder holder;

			public FiveheightTextChangeListener(ViewHolder holder) {
				super();
				this.holder = holder;
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Reads the et_cycle tag; getView always sets both tags to the same position, so
				// it names the same item as the five-high tag would.
				int position = (Integer) holder.et_cycle.getTag();
				MusterItemBean entity = list.get(position);
				entity.setFiveheighttype(s.toString());
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Overwrites the value set in onCreate once the screen is gone.
		LocalDbApi.update("update_info_type", "404");
	}

	@TargetApi(19)
	public void setStatus() {
		View topView = findViewById(R.id.fl_toolbar);
		ImmersedStatusbarUtils.initAfterSetContentView(this, topView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			this.finish();
			break;
		case R.id.btn_selectok:
			// 存在判断参数
			boolean isok = true;
			// 循环判断检查列表数据
			for (int i = 0; i < musteritemList.size(); i++) {
				Log.i("cx", i + "==" + musteritemList.get(i).getCycle() + ","
						+ musteritemList.get(i).getCheckdepartid().toString());
				// An empty department list prints as "[]", which marks the item as unset. The
				// message uses the 1-based item number and ends the loop at the first failing
				// item.
				if (musteritemList.get(i).getCheckdepartid().toString().equals("[]")) {
					Toast.makeText(MusterWeaveIngActivity.this, "第" + (i + 1)
							+ "个隐患清单项排查部门为空！", Toast.LENGTH_SHORT).show();
					return;
				} else if (musteritemList.get(i).getCycle().equals("0")) {
					Toast.makeText(MusterWeaveIngActivity.this, "第" + (i + 1)
							+ "个隐患清单项周期为空！", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// 准备前去选择企业风险点
			if (isok) {
				// 数据解析
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				// A LinkedHashMap keeps the keys in insertion order in the JSON sent on.
				Map<String, Object> musterMap = new LinkedHashMap<String, Object>();
				musterMap.put("openkey", UseInfoUitls.getOpenKey());
				musterMap.put("guideid", guideid);
				musterMap.put("guidestatus", "2");
				musterMap.put("currentstatus", currentstatus);
				String items = gson.toJson(musteritemList);
				Log.i("cx", "items==" + items);
				// The items are parsed back into a JsonArray so the final toJson nests them as an
				// array. Putting the items string in instead would produce a quoted string value.
				JsonArray Jarray = parser.parse(items).getAsJsonArray();
				musterMap.put("items", Jarray);
				MLogUtils.mLog(items);
				String maps = gson.toJson(musterMap);
				// The activity is not finished here, so returning from the next screen shows this
				// list with its edits intact.
				Intent intent = new Intent(MusterWeaveIngActivity.this,MusterRiskBoundActivity.class);
				intent.putExtra("musterMap", maps);
				intent.putExtra("guideid", guideid);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		long temp = System.currentTimeMillis();
		// A second press within 2000 ms closes the activities through the application. Pressing at
		// 10000 and then 11500 closes them; pressing at 10000 and then 12500 shows the toast again
		// and restarts the window from 12500.
		if (time == 0 || temp - time > 2 * 1000) {
			time = temp;
			Toast.makeText(MusterWeaveIngActivity.this, "再按一次退出清单编制",
					Toast.LENGTH_LONG).show();
		} else {
			SsEnterpriseApplication.getInstance().closeActivitys();
		}
	}

}
