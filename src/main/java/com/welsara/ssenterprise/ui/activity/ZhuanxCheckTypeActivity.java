/*
 * Shows a list of inspection items fetched from the server and lets the user mark each one as
 * meeting or not meeting the standard, then submits the results. Items can be marked one at a time
 * in each row, or in bulk through a selection mode that adds checkboxes. initView builds the
 * adapter and calls initData, which picks the request from the "cres" extra and refills data,
 * isNeed and isSelected together. onClick drives selection mode, select-all and bulk marking.
 * sumbitData sends JSON only once no item is left at status 0. The three lists are read by row
 * position, so they must stay the same length.
 */
package com.welsara.ssenterprise.ui.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.SsenterpriseApi;
import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.bean.HangyeBean;
import com.welsara.ssenterprise.utils.CodeMessage;
import com.welsara.ssenterprise.utils.CommonAdapter;
import com.welsara.ssenterprise.utils.CustomDialog;
import com.welsara.ssenterprise.utils.LocalDbApi;
import com.welsara.ssenterprise.utils.MLogUtils;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.NetUtils.NetFailure;
import com.welsara.ssenterprise.utils.NetUtils.NetSuccess;
import com.welsara.ssenterprise.utils.NetUtils.NetupSuccess;
import com.welsara.ssenterprise.utils.UseInfoUitls;
import com.welsara.ssenterprise.utils.ViewHolder;
import com.welsara.ssenterprise.utils.XGPushUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * Serves as the click listener for the title-bar submit button, the selection toolbar and the two
 * bulk-mark footer buttons.
 */
public class ZhuanxCheckTypeActivity extends BaseActivity implements OnClickListener {
		/**
		 * Read from the intent; for the hazard-list category it chooses which of two list
		 * endpoints initData calls.
		 */
		private boolean isManager;
		private LinearLayout ll_footer;
		private RelativeLayout ll_title;
		private RelativeLayout ll_title_frist;
		private TextView tv_xuanze;
		private TextView tv_cancel;
		private TextView tv_quan;
		private TextView tv_titl_num;
		private TextView tv_remark;
		private TextView tv_yes;
		private TextView tv_no;
		@Override
		public String setTitle() {
				return "检查详情";
		}
		
		@Override
		public int setResContent() {
				return R.layout.act_zhuanxchecktype;
		}
		
		/**
		 * Per-row flag, matched to data by index, that decides whether the row's checkbox is
		 * visible; convert reads it for every bound position.
		 */
		ArrayList<Boolean> isNeed = new ArrayList<Boolean>();
		/**
		 * Per-row checkbox state, matched to data by index; the bulk-mark branches of onClick read
		 * it to find the rows to change.
		 */
		ArrayList<Boolean> isSelected = new ArrayList<Boolean>();
		/**
		 * True means the next tap on tv_quan selects every row, and its label then reads "全选".
		 */
		Boolean isSelectedAll = true;
		
		private CommonAdapter<HangyeBean> adapter;
		
		private ArrayList<HangyeBean> data;
		
		private ListView lv_base;
		/**
		 * Set by initData to 1 for the industry-standard category or 3 for the hazard list, and 0
		 * if cres matches neither. sumbitData uses it to choose each item's id field and sends it
		 * as "status".
		 */
		int musterStatus = 0;
		private String cresid;
		private String cres;
		/**
		 * Holds the list request that initData chooses and passes to NetUtils.baseNet.
		 */
		private Call<BaseBean> safetylogDetialApi;
		
		@Override
		public void initView(View contentview) {
				cresid = getIntent().getExtras().getString("cresid");
				cres = getIntent().getExtras().getString("cres");
				isManager = getIntent().getExtras().getBoolean("isManager");
				// The inherited title-bar button becomes the submit action, handled by the
				// tv_change case in onClick.
				tv_change.setVisibility(View.VISIBLE);
				tv_change.setText("提交");
				tv_change.setOnClickListener(this);
				// Only these footer views get the bulk-mark listener; rows reuse the ids tv_dab
				// and tv_wdab for display, but convert puts row clicks on rl_good and rl_notgood
				// instead.
				tv_yes = (TextView) contentview.findViewById(R.id.tv_dab);
				tv_no = (TextView) contentview.findViewById(R.id.tv_wdab);
				ll_footer = (LinearLayout) contentview.findViewById(R.id.ll_footer);
				tv_titl_num = (TextView) contentview.findViewById(R.id.tv_titl_num);
				tv_remark = (TextView) contentview.findViewById(R.id.tv_remark);
				ll_title_frist=(RelativeLayout) contentview.findViewById(R.id.ll_title_frist);
				ll_title=(RelativeLayout) contentview.findViewById(R.id.ll_title);
				tv_cancel=(TextView) contentview.findViewById(R.id.tv_cancel);
				tv_quan=(TextView) contentview.findViewById(R.id.tv_quan);	
				tv_xuanze=(TextView) contentview.findViewById(R.id.tv_xuanze);	
				tv_remark.setOnClickListener(this);
				tv_cancel.setOnClickListener(this);
				tv_quan.setOnClickListener(this);
				tv_yes.setOnClickListener(this);
				tv_no.setOnClickListener(this);
				data = new ArrayList<HangyeBean>();
				lv_base= (ListView) contentview.findViewById(R.id.lv_base);
				// convert runs each time a row is bound and reattaches every listener, so each
				// closure captures the position currently shown in that recycled view.
				adapter = new CommonAdapter<HangyeBean>(this, data, R.layout.zuanchecktype_item) {
						@Override
						public void convert(final ViewHolder holder, final HangyeBean musterItem, final int position) {
								final CheckBox cb_zuanc=holder.getView(R.id.cb_zuanc);
								final TextView tv_dab=holder.getView(R.id.tv_dab);
								final ImageView img_dab=holder.getView(R.id.img_dab);
								final TextView tv_wdab=holder.getView(R.id.tv_wdab);
								final ImageView img_wdab=holder.getView(R.id.img_wdab);
								RelativeLayout rl_good=holder.getView(R.id.rl_good);
								RelativeLayout rl_notgood=holder.getView(R.id.rl_notgood);
								final RelativeLayout rl_bzms=holder.getView(R.id.rl_bzms);
								final RelativeLayout rl_zkyj=holder.getView(R.id.rl_zkyj);
								final TextView tv_bzms=holder.getView(R.id.tv_bzms);
								final TextView tv_zkyj=holder.getView(R.id.tv_zkyj);
								// isshowitem1 is one flag shared by all rows. A tap shows the
								// description when the flag is true and then flips it, so the next
								// tap in any row hides that row's text.
								rl_bzms.setOnClickListener(new OnClickListener() {
										
										@Override
										public void onClick(View v) {
												if (isshowitem1) {
														holder.getView(R.id.v_line1).setVisibility(View.VISIBLE);
														tv_bzms.setVisibility(View.VISIBLE);
												}else {
														holder.getView(R.id.v_line1).setVisibility(View.GONE);
														tv_bzms.setVisibility(View.GONE);
												}
												isshowitem1 = !isshowitem1;
										}
								});
								rl_zkyj.setOnClickListener(new OnClickListener() {
										
										@Override
										public void onClick(View v) {
												if (isshowitem2) {
														holder.getView(R.id.v_line2).setVisibility(View.VISIBLE);
														tv_zkyj.setVisibility(View.VISIBLE);
												}else {
														holder.getView(R.id.v_line2).setVisibility(View.GONE);
														tv_zkyj.setVisibility(View.GONE);
												}
												isshowitem2 = !isshowitem2;
										}
								});
								// isNeed must already hold an entry for this position; initData
								// and tv_remark fill it to data.size() before the adapter is
								// notified.
								if (isNeed.get(position)) {
										cb_zuanc.setVisibility(View.VISIBLE);
										cb_zuanc.setChecked(isSelected.get(position));
								}else {
										cb_zuanc.setVisibility(View.GONE);
								}
								// Joins the non-empty levels with "-" after the row number and
								// stops at the first empty level; for example, position 0 with
								// nodei "A", nodeii "B" and nodeiii "" shows "1.A-B".
								if (musterItem.nodeii.equals("")||musterItem.nodeii.isEmpty())
										holder.setText(R.id.tv_nodeies, (position + 1) + "." + musterItem.nodei);
								else
										if (musterItem.nodeiii.equals("")||musterItem.nodeiii.isEmpty())
												holder.setText(R.id.tv_nodeies, (position + 1) + "." + musterItem.nodei + "-" + musterItem.nodeii);
										else
												if (musterItem.nodeiiii.equals("")||musterItem.nodeiiii.isEmpty())
														holder.setText(R.id.tv_nodeies, (position + 1) + "." + musterItem.nodei + "-" + musterItem.nodeii + "-"
																		+ musterItem.nodeiii);
												else
														if (musterItem.nodeiiiii.equals("")||musterItem.nodeiiiii.isEmpty())
																holder.setText(R.id.tv_nodeies, (position + 1) + "." + musterItem.nodei + "-" + musterItem.nodeii + "-"
																				+ musterItem.nodeiii + "-" + musterItem.nodeiiii);
														else
																holder.setText(R.id.tv_nodeies, (position + 1) + "." + musterItem.nodei + "-" + musterItem.nodeii + "-"
																				+ musterItem.nodeiii + "-" + musterItem.nodeiiii + "-" + musterItem.nodeiiiii);
								holder.setText(R.id.tv_bzms, musterItem.datavalue);
								holder.setText(R.id.tv_zkyj, musterItem.datacriterion);
								// Status 0 greys both choices, 1 highlights "meets" in green and 2
								// highlights "does not meet" in red.
								switch (musterItem.status) {
										case 0:
												tv_dab.setTextColor(Color.parseColor("#999999"));
												img_dab.setBackgroundResource(R.drawable.icon_standard);
												tv_wdab.setTextColor(Color.parseColor("#999999"));
												img_wdab.setBackgroundResource(R.drawable.icon_nostandard);
												break;
										case 1:
												tv_dab.setTextColor(Color.parseColor("#2bbc2f"));
												img_dab.setBackgroundResource(R.drawable.icon_standard_pre);
												tv_wdab.setTextColor(Color.parseColor("#999999"));
												img_wdab.setBackgroundResource(R.drawable.icon_nostandard);
												break;
										case 2:
												tv_wdab.setTextColor(Color.parseColor("#d83232"));
												img_wdab.setBackgroundResource(R.drawable.icon_nostandard_pre);
												tv_dab.setTextColor(Color.parseColor("#999999"));
												img_dab.setBackgroundResource(R.drawable.icon_standard);
												break;
								}
								// The click has already toggled the box, so its new state is
								// stored and sum moves by one in that direction before updateNum
								// redraws the count.
								cb_zuanc.setOnClickListener(new OnClickListener() {
										
										@Override
										public void onClick(View v) {
												isSelected.set(position, cb_zuanc.isChecked());
												if (cb_zuanc.isChecked()) {
														sum++;
												}
												if (!cb_zuanc.isChecked()) {
														sum--;
												}
												updateNum(sum);
										}
								});
								// Writes the status into the data item and recolors this row
								// directly without notifyDataSetChanged; the stored status is what
								// later binds and sumbitData read.
								rl_good.setOnClickListener(new OnClickListener() {
										
										@Override
										public void onClick(View v) {
												data.get(position).status = 1;
												tv_dab.setTextColor(Color.parseColor("#2bbc2f"));
												img_dab.setBackgroundResource(R.drawable.icon_standard_pre);
												tv_wdab.setTextColor(Color.parseColor("#999999"));
												img_wdab.setBackgroundResource(R.drawable.icon_nostandard);
										}
								});
								rl_notgood.setOnClickListener(new OnClickListener() {
										
										@Override
										public void onClick(View v) {
												data.get(position).status = 2;
												tv_wdab.setTextColor(Color.parseColor("#d83232"));
												img_wdab.setBackgroundResource(R.drawable.icon_nostandard_pre);
												tv_dab.setTextColor(Color.parseColor("#999999"));
												img_dab.setBackgroundResource(R.drawable.icon_standard);
										}
								});
						}
				};
				lv_base.setAdapter(adapter);
				// Loads the items only when a category name was passed; without it the list stays
				// empty.
				if ("" != cres && cres != null)
						initData();
		}
		
		@Override
		public void onClick(View v) {
				switch (v.getId()) {
						// Submission asks for confirmation first; only the positive button calls
						// sumbitData.
						case R.id.tv_change:
								CustomDialog.Builder builder = new CustomDialog.Builder(this);
								builder.setMessage("是否确认提交");
								builder.setTitle("提醒");
								builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
												sumbitData();
												dialog.dismiss();
										}
								});
								
								builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
										}
								});
								
								builder.create().show();
								break;
						// Enters selection mode: swaps the title bars, shows the footer, and
						// rebuilds both flag lists to data.size() with every checkbox visible and
						// unchecked.
						case R.id.tv_remark:
							ll_title.setVisibility(View.VISIBLE);
							ll_title_frist.setVisibility(View.GONE);
							ll_footer.setVisibility(View.VISIBLE);
							isNeed.clear();
							isSelected.clear();
							for (int i = 0; i < data.size(); i++) {
									isNeed.add(true);
									isSelected.add(false);
							}
							updateNum(0);
							adapter.notifyDataSetChanged();
							break;
						// Leaves selection mode by hiding every checkbox and resetting the
						// select-all toggle and sum; isSelected is left as it was.
						case R.id.tv_cancel:
							ll_title.setVisibility(View.GONE);
							ll_title_frist.setVisibility(View.VISIBLE);
							ll_footer.setVisibility(View.GONE);
							isSelectedAll=true;
							tv_quan.setText("全选");
							isNeed.clear();
							for (int i = 0; i < data.size(); i++) {
									isNeed.add(false);
							}
							sum=0;
							adapter.notifyDataSetChanged();
							break;
						// Select-all also sets sum to data.size(), so later single-box clicks
						// count down from the full total.
						case R.id.tv_quan:
								if (isSelectedAll) {
										isSelectedAll = false;
										tv_quan.setText("全不选");
										isSelected.clear();
										for (int i = 0; i < data.size(); i++) {
												isSelected.add(true);
										}
										sum=data.size();
										updateNum(data.size());
										adapter.notifyDataSetChanged();
								}else {
										isSelectedAll = true;
										tv_quan.setText("全选");
										isSelected.clear();
										for (int i = 0; i < data.size(); i++) {
												isSelected.add(false);
										}
										sum=0;
										updateNum(0);
										adapter.notifyDataSetChanged();
								}
								break;
						// Marks every selected row as meeting the standard. Outside selection mode
						// isSelected holds only false values, so a tap there changes nothing.
						case R.id.tv_dab:
								for (int i = 0; i < data.size(); i++) {
										if (isSelected.get(i)) {
												data.get(i).status = 1;
										}
								}
								adapter.notifyDataSetChanged();
								break;
						case R.id.tv_wdab:
								for (int i = 0; i < data.size(); i++) {
										if (isSelected.get(i)) {
												data.get(i).status = 2;
										}
								}
								adapter.notifyDataSetChanged();
								break;
				}
		}
		
		private void initData() {
				SsenterpriseApi ssenterpriseApi = NetUtils.getRetrofit("").create(SsenterpriseApi.class);
				// The category label decides the endpoint: "行业标准" uses getHangyeApi, and "隐患清单"
				// uses getBiaozhunApi for managers or getGuideItemApi otherwise, both with "1".
				if (TextUtils.equals("行业标准", cres)) {
						safetylogDetialApi = ssenterpriseApi.getHangyeApi(UseInfoUitls.getOpenKey(), cresid);
						musterStatus = 1;
				}
				if (TextUtils.equals("隐患清单", cres)) {
						if(isManager)
								safetylogDetialApi = ssenterpriseApi.getBiaozhunApi(UseInfoUitls.getOpenKey(), cresid,"1");
								else
								safetylogDetialApi = ssenterpriseApi.getGuideItemApi(UseInfoUitls.getOpenKey(), cresid,"1");
						MLogUtils.mLog("guideid:"+cresid);
						musterStatus = 3;
				}
				NetUtils.baseNet(this, safetylogDetialApi, new NetSuccess<HangyeBean>() {
						@Override
						public void onSuccess(List<HangyeBean> list) {
								// Clears and refills the three lists in one pass so their indices
								// line up, and resets every item to status 0 so each must be
								// marked before submitting.
								data.clear();
								isNeed.clear();
								isSelected.clear();
								tv_titl_num.setText("共"+list.size()+"个检查项");
								for (int i = 0; i < list.size(); i++) {
										isNeed.add(i, false);
										list.get(i).status = 0;
										isSelected.add(false);
								}
								data.addAll(list);
								adapter.notifyDataSetChanged();
						}
				}, HangyeBean.class);
				
		}
		
		private void sumbitData() {
				// Counts the items still at status 0; submission goes ahead only when this count
				// is zero.
				int num = 0;
				for (int i = 0; i < data.size(); i++) {
						if (data.get(i).status == 0)
								num++;
				}
				if (num <= 0) {
						ArrayList<HashMap<String, Object>> current = new ArrayList<>();
						for (int i = 0; i < data.size(); i++) {
								HashMap<String, Object> dd = new HashMap<String, Object>();
								// The hazard list sends entdataid and the industry standard sends
								// dataid as itemid. With musterStatus 0 the map stays empty but is
								// still added.
								if (musterStatus == 3) {
										dd.put("itemid", data.get(i).entdataid);
										dd.put("itemvalue", data.get(i).status);
								}else
										if (musterStatus == 1) {
												dd.put("itemid", data.get(i).dataid);
												dd.put("itemvalue", data.get(i).status);
										}
								current.add(dd);
						}
						SsenterpriseApi loadApi = NetUtils.getRetrofit("").create(SsenterpriseApi.class);
						Gson gson = new Gson();
						// LinkedHashMap keeps the JSON keys in insertion order, for example
						// {"openkey":…,"items":[{"itemid":…,"itemvalue":1}],"status":3,"guideid":cresid}.
						Map<String, Object> params = new LinkedHashMap<>();
						params.put("openkey", UseInfoUitls.getOpenKey());
						params.put("items", current);
						params.put("status", musterStatus);
						params.put("guideid", cresid);
						String json = gson.toJson(params);
						okhttp3.RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
						Call<BaseBean> submitGuide = loadApi.submitGuide(body);
						NetUtils.baseUpNet(this, submitGuide, new NetupSuccess() {
								@Override
								public void onSuccess() {
										// On success the caller gets result code 4. The activity
										// finishes, posts CodeMessage(66) on EventBus and sends a
										// push message that names the current user and the
										// category.
										setResult(4);
										ZhuanxCheckTypeActivity.this.finish();
										Toast.makeText(ZhuanxCheckTypeActivity.this, "提交成功", 2000).show();
										EventBus.getDefault().post(new CodeMessage(66));
										XGPushUtils.sendTwoTypeMsg(ZhuanxCheckTypeActivity.this, "有一条检查信息",LocalDbApi.getString("username", "")+"进行了一次"+cres+"检查", 3, true);
								}
						}, new NetFailure() {
								@Override
								public void onFailure() {
										// On failure only a toast is shown; the activity stays
										// open with every mark kept, so the user can submit again.
										Toast.makeText(ZhuanxCheckTypeActivity.this, "提交失败", 2000).show();
								}
						});
				}else {
						Toast.makeText(this, "还有未完善检查项", 2000).show();
				}
				
		}
		
		/**
		 * These display toggles are shared by every row's description and criterion headers rather
		 * than kept per row.
		 */
		Boolean isshowitem1 = true;
		Boolean isshowitem2 = true;
		/**
		 * Running count of checked rows, changed by checkbox clicks, select-all and cancel, and
		 * passed to updateNum.
		 */
		private int sum = 0;
		/**
		 * 显示已选择的检查项数量
		 */
		public void updateNum(int checkNum) {
				// Builds "已选择", then the number colored #51bfcc, then "条"; for example, 3 gives
				// "已选择3条" with only the "3" tinted.
				String num=Integer.toString(checkNum);
				SpannableString sblue=new SpannableString(num);
				sblue.setSpan(new ForegroundColorSpan(Color.parseColor("#51bfcc")), 0, sblue.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				tv_xuanze.setText("已选择");
				tv_xuanze.append(sblue);
				tv_xuanze.append("条");
		}
}
