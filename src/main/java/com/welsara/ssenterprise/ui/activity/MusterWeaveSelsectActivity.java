/*
 * Shows the checklist items fetched for one guide id and lets the user pick some of them. The
 * picked items are sent as JSON to MusterWeaveIngActivity. onCreate reads the guideid and
 * currentstatus extras, then initViews binds the list adapter and starts the request. On success,
 * each fetched item is appended together with an unselected flag. Each row's select and unselect
 * buttons add the item to, or remove it from, shoppingcartList, and keep the counter and the
 * confirm button in step. The confirm button resets every picked item's status to "0", serializes
 * the cart and forwards it along with both extras.
 */
package com.welsara.ssenterprise.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.INV_Request;
import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.bean.MusterItemBean;
import com.welsara.ssenterprise.ui.widget.InputInfoView;
import com.welsara.ssenterprise.utils.ActivityCollector;
import com.welsara.ssenterprise.utils.CommonAdapter;
import com.welsara.ssenterprise.utils.ImmersedStatusbarUtils;
import com.welsara.ssenterprise.utils.MLogUtils;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;
import com.welsara.ssenterprise.utils.ViewHolder;
import com.welsara.ssenterprise.utils.ViewParamsUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 清单选择
 */
public class MusterWeaveSelsectActivity extends Activity implements View.OnClickListener {


    private ImageView title_back;
    private ListView musteselect_list;
    /**
     * Backing list for the adapter; the adapter holds this same instance, so appending to it and
     * then notifying refreshes the rows.
     */
    private ArrayList<MusterItemBean> musteritemList;
    /**
     * Items the user has picked, in the order they were picked; only this list is serialized on
     * confirm.
     */
    private ArrayList<MusterItemBean> shoppingcartList;
    /**
     * Per-row selection flags kept parallel to musteritemList, so index i describes row i.
     */
    private ArrayList<Boolean> selectYorN;
    private CommonAdapter<MusterItemBean> adapter;
    Button btn_selectok;
    /**
     * One flag shared by every row's describe section: true means the next tap on any row's header
     * expands.
     */
    Boolean isok1 = true;
    Boolean isok2 = true;
    TextView tv_number ;
    /**
     * Count of selected rows, shown in tv_number; it rises by one on each select tap and falls by
     * one on each unselect tap.
     */
    int select;
    String guideid;
    String currentstatus;

    /**
     * requestWindowFeature must run before setContentView, because a window feature cannot be
     * requested once content is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_musterweaveselect);
        // guideid is later parsed with Integer.parseInt, so it must be a decimal integer string.
        guideid = getIntent().getStringExtra("guideid");
        currentstatus = getIntent().getStringExtra("currentstatus");
        initViews();
        setStatus();
    }

    private void initViews() {
        title_back = (ImageView) findViewById(R.id.title_back);
        title_back.setOnClickListener(this);
        tv_number = (TextView) findViewById(R.id.tv_number);
        btn_selectok = (Button) findViewById(R.id.btn_selectok);
        musteselect_list = (ListView) findViewById(R.id.musteselect_list);
        btn_selectok.setOnClickListener(this);
        musteritemList = new ArrayList<>();
        shoppingcartList = new ArrayList<>();
        selectYorN = new ArrayList<>();

        // Binds one list row per item; convert runs every time a row view is bound or rebound.
        adapter = new CommonAdapter<MusterItemBean>(this
                , musteritemList, R.layout.activity_musterselect_listview_item) {

            @Override
            public void convert(com.welsara.ssenterprise.utils.ViewHolder holder, final MusterItemBean musterItem, final int position) {
                final View btn_back = holder.getView(R.id.btn_back);
                final View btn_back2 = holder.getView(R.id.btn_back2);
                final View tv_describe = holder.getView(R.id.tv_describe);
                final View tv_according = holder.getView(R.id.tv_according);
                View rl1 = holder.getView(R.id.rl1);
                View rl2 = holder.getView(R.id.rl2);
                final View btn_select = holder.getView(R.id.btn_select);
                final View btn_noselect = holder.getView(R.id.btn_noselect);
                InputInfoView et_country_code = (InputInfoView) holder.getView(R.id.et_country_code);
                LinearLayout ll_mark_major = (LinearLayout) holder.getView(R.id.ll_mark_major);
                View view_mark_major = holder.getView(R.id.view_mark_major);

                ViewParamsUtil.setMargins(et_country_code.getImportantSign(), 10,
                        0, 0, 0);


                // Numbering is one-based, so position 0 shows "1".
                holder.setText(R.id.tv_num, String.valueOf(position + 1));

                // Joins node levels with "-" and stops at the first empty level. For example,
                // nodei "3", nodeii "2" and an empty nodeiii give "3-2", and any deeper levels are
                // ignored even if they are set.
                if (!musterItem.getNodeii().equals("") && !musterItem.getNodeii().isEmpty()) {
                    if (!musterItem.getNodeiii().equals("") && !musterItem.getNodeiii().isEmpty()) {
                        if (!musterItem.getNodeiiii().equals("") && !musterItem.getNodeiiii().isEmpty()) {
                            if (!musterItem.getNodeiiiii().equals("") && !musterItem.getNodeiiiii().isEmpty()) {
                                holder.setText(R.id.tv_nodeies,
                                        String.valueOf(musterItem.getNodei())
                                                + "-"
                                                + String.valueOf(musterItem.getNodeii())
                                                + "-"
                                                + String.valueOf(musterItem.getNodeiii())
                                                + "-"
                                                + String.valueOf(musterItem.getNodeiiii())
                                                + "-"
                                                + String
                                                .valueOf(musterItem
                                                        .getNodeiiiii()));
                            } else {
                                holder.setText(R.id.tv_nodeies,
                                        String.valueOf(musterItem.getNodei())
                                                + "-"
                                                + String.valueOf(musterItem.getNodeii())
                                                + "-"
                                                + String.valueOf(musterItem.getNodeiii())
                                                + "-"
                                                + String.valueOf(musterItem.getNodeiiii()));
                            }
                        } else {
                            holder.setText(R.id.tv_nodeies, String.valueOf(musterItem.getNodei())
                                    + "-" + String.valueOf(musterItem.getNodeii())
                                    + "-" + String.valueOf(musterItem.getNodeiii()));
                        }
                    } else {
                        holder.setText(R.id.tv_nodeies, String.valueOf(musterItem.getNodei())
                                + "-" + String.valueOf(musterItem.getNodeii()));
                    }
                } else {
                    holder.setText(R.id.tv_nodeies, musterItem.getNodei());
                }
                holder.setText(R.id.tv_describe, musterItem.getDatavalue());
                holder.setText(R.id.tv_according, musterItem.getDatacriterion());
                // Each tap on the header flips the shared isok1 flag, swaps the arrow icon and
                // shows or hides the description.
                rl1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isok1) {
                            btn_back.setBackgroundResource(R.drawable.icon_pullup);
                            tv_describe.setVisibility(View.VISIBLE);
                            isok1 = false;
                        } else {
                            btn_back.setBackgroundResource(R.drawable.icon_dropdown);
                            tv_describe.setVisibility(View.GONE);
                            isok1 = true;
                        }
                    }
                });

                // Same toggle as above for the criterion text, driven by the separate isok2 flag.
                rl2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isok2) {
                            btn_back2.setBackgroundResource(R.drawable.icon_pullup);
                            tv_according.setVisibility(View.VISIBLE);
                            isok2 = false;
                        } else {
                            btn_back2.setBackgroundResource(R.drawable.icon_dropdown);
                            tv_according.setVisibility(View.GONE);
                            isok2 = true;
                        }
                    }
                });
                // Selecting raises the count, appends the row's item to the cart, records the flag
                // used when the row is rebound and swaps the row to its unselect button.
                btn_select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        select++;
                        tv_number.setText(select + "");
                        shoppingcartList.add(musteritemList.get(position));
                        selectYorN.set(position,true);
                        if (select > 0) {
                            btn_selectok.setBackgroundColor(Color.parseColor("#f26d5f"));
                            btn_selectok.setEnabled(true);
                        } else {
                            btn_selectok.setEnabled(false);
                            btn_selectok.setBackgroundResource(Color.parseColor("#cccccc"));
                        }
                        btn_select.setVisibility(View.GONE);
                        btn_noselect.setVisibility(View.VISIBLE);
                    }
                });
                // Unselecting reverses a select: the count drops, the flag clears, and the confirm
                // button is disabled once the count reaches zero.
                btn_noselect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        select--;
                        tv_number.setText(select + "");
                        // Removes the first cart element that equals this row's item, as decided
                        // by MusterItemBean's equals.
                        shoppingcartList.remove(musteritemList.get(position));
                        selectYorN.set(position,false);
                        if (select > 0) {
                            btn_selectok.setBackgroundColor(Color.parseColor("#f26d5f"));
                            btn_selectok.setEnabled(true);
                        } else {
                            btn_selectok.setBackgroundColor(Color.parseColor("#cccccc"));
                            btn_selectok.setEnabled(false);
                        }
                        btn_select.setVisibility(View.VISIBLE);
                        btn_noselect.setVisibility(View.GONE);
                    }
                });

                // ListView reuses row views, so button visibility is restored from selectYorN on
                // every bind. Without this, a reused view would show the previous row's selection
                // state.
                if(selectYorN.get(position)){
                    btn_select.setVisibility(View.GONE);
                    btn_noselect.setVisibility(View.VISIBLE);
                }else {
                    btn_select.setVisibility(View.VISIBLE);
                    btn_noselect.setVisibility(View.GONE);
                }


                // The country code is written only when it is non-null; otherwise the view is left
                // unchanged.
                if (musterItem.getCountrycode() != null) {
                    et_country_code.setContent(musterItem.getCountrycode());
                }
                // Only items with islargetro equal to 1 show the tronumber block and its divider.
                if (musterItem.getIslargetro() == 1) {
                    holder.setText(R.id.info_major, musterItem.getTronumber());
                    ll_mark_major.setVisibility(View.VISIBLE);
                    view_mark_major.setVisibility(View.VISIBLE);
                } else {
                    ll_mark_major.setVisibility(View.GONE);
                    view_mark_major.setVisibility(View.GONE);
                }
            }
        };

        musteselect_list.setAdapter(adapter);
        // The request starts after setAdapter, so results added on success appear through the
        // adapter that is already bound.
        reqMusterDetailsInfo();
    }

    //请求清单明细
    private void reqMusterDetailsInfo() {
        MLogUtils.mLog("请求清单列表");
        Retrofit retrofit = NetUtils.getINVRetrofit();
        INV_Request inv = retrofit.create(INV_Request.class);
        // Sends the open key, guideid round-tripped through Integer.parseInt (so "007" becomes
        // "7"), and the fixed argument "0".
        Call<BaseBean> call = inv.getMusterDetailInfo(UseInfoUitls
                .getOpenKey(), String.valueOf(Integer.parseInt(guideid)), "0");
        NetUtils.NetSuccess<MusterItemBean> success = new NetUtils.NetSuccess<MusterItemBean>() {
            @Override
            public void onSuccess(List<MusterItemBean> list) {

                // Appends rather than replaces, so a second response would add to the rows already
                // shown.
                musteritemList.addAll(list);
                // Adds one false flag per new item, keeping selectYorN the same length as
                // musteritemList. For example, 5 items add flags at indices 0 to 4, which keeps
                // selectYorN.get(position) in convert in range.
                for(int i=0;i<list.size();i++){
                    selectYorN.add(false);
                }

                adapter.notifyDataSetChanged();

            }
        };

        // NetUtils.baseNet runs the call and hands the parsed MusterItemBean list to success.
        NetUtils.baseNet(this, call, success, MusterItemBean.class);
    }


    //状态栏颜色设置
    @TargetApi(19)
    public void setStatus() {
        // The toolbar view is passed to the status-bar helper, which needs it after
        // setContentView, as its name initAfterSetContentView states.
        View topView = findViewById(R.id.fl_toolbar);
        ImmersedStatusbarUtils.initAfterSetContentView(this, topView);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.btn_selectok:
                Gson gson = new Gson();
                // Statuses are reset before serializing, so the next screen receives every picked
                // item with status "0".
                for (MusterItemBean bean: shoppingcartList){//清空状态
                    bean.setStatus("0");
                }
                Intent intent = new Intent(this, MusterWeaveIngActivity.class);
                // The cart is passed as a JSON string, so the receiving activity must parse it
                // back with a matching type.
                intent.putExtra("shoppingcartList", gson.toJson(shoppingcartList));
                intent.putExtra("guideid",guideid);
                intent.putExtra("currentstatus",currentstatus);
                startActivity(intent);
                break;
        }
    }
}
