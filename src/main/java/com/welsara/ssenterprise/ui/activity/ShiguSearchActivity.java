/*
 * Accident search screen: the user fills a criteria panel with a title, a grade and a type picked
 * from a list fragment, and a start and an end date, then presses search. loadData posts those
 * criteria as JSON with a paging offset and appends the returned rows to a pull-to-refresh list.
 * isItemView records whether the criteria panel is hidden behind the picker, the results or the
 * no-data view; goBack uses it to return to the panel instead of closing the screen.
 * Pull-to-refresh resets the offset and the list, while load-more moves the offset forward by 6
 * and appends. frist stays zero until a search returns rows, so an empty first answer shows the
 * no-data view and an empty later page only marks the end of the list.
 */
package com.welsara.ssenterprise.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.SsenterpriseApi;
import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.bean.ShiguBean;
import com.welsara.ssenterprise.ui.fragment.TextListFragment;
import com.welsara.ssenterprise.ui.widget.PullToRefreshLayout;
import com.welsara.ssenterprise.ui.widget.PullableListView;
import com.welsara.ssenterprise.utils.CommonAdapter;
import com.welsara.ssenterprise.utils.MDateUtils;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;
import com.welsara.ssenterprise.utils.ViewHolder;
import com.wheel.dateviewlib.OnDateSetListener;
import com.wheel.dateviewlib.TimePickerDialog;
import com.wheel.dateviewlib.Type;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class ShiguSearchActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener,
        View.OnClickListener, TextListFragment.TextItemCallback {

    // fragment container
    FrameLayout fl_item;
    TextView tv_sg_addtype;
    TextView tv_sg_addgrade;
    Button btn_addshigu;
    EditText et_sg_addtitle;
    RelativeLayout ly_nodate;
    TextView tv_sg_adddate;
    TextView tv_sg_adddate_second;
    LinearLayout ll_sdj;
    /**
     * True whenever the criteria panel ll_sdj is hidden by the picker, the results list or the
     * no-data view; goBack reads it to decide between restoring the panel and finishing.
     */
    Boolean isItemView = false;
    /**
     * Picker routing flag: 0 means the open list is the type list, 1 means the grade list;
     * setTextViewContent writes the chosen label into the matching field by this value.
     */
    int currentTextItem = 0;
    int currentgradePositionId = 0;
    int currenttypePositionId = 0;
    /**
     * Grade labels; a label's 1-based index, found by getcurrentSelectId, is sent as accgrade, so
     * the order of entries is part of the request format.
     */
    String[] sggrade = new String[]{"死亡事故", "重伤事故", "轻伤事故", "非伤亡事故"};
    /**
     * Accident type labels; like the grades, the 1-based index of the chosen label is sent as
     * acccategory, so entries must not be reordered.
     */
    String sgtype[] = new String[]{"物体打击", "车辆伤害", "机械伤害", "起重伤害", "触电", "淹溺", "灼烫", "火灾",
            "高处坠落", "坍塌", "冒顶片帮", "透水", "放炮", "火药爆炸", "瓦斯爆炸", "锅炉爆炸", "容器爆炸", "其它爆炸",
            "中毒和窒息", "其他伤害", "道路交通", "消防火灾", "水上交通", "铁路路外", "航空", "锅炉容器",
            "其他道路", "其他水上", "铁路路内", "其他", "渔业", "其它大类"};
    PullToRefreshLayout ptrl;
    List<ShiguBean> datas;
    PullableListView lview;
    TextView tv_nomore;
    CommonAdapter<ShiguBean> adapter;
    /**
     * Zero until a search returns rows; onSuccess uses it to tell an empty first result (show the
     * no-data view) from an empty later page (no more data).
     */
    int frist = 0;

    //////////////////////定义数据/////////////////////////////////
    int page = 0;
    /**
     * Rows requested per call; the step of 6 in onLoadMore equals this value, so changing one
     * without the other skips or repeats rows.
     */
    int limit = 6;

    @Override
    public void initView(View contentview) {
        //刷新控件
        tv_nomore=(TextView)contentview.findViewById(R.id.tv_nomore);
        lview = (PullableListView) contentview.findViewById(R.id.lv_base);
        ptrl = ((PullToRefreshLayout) contentview.findViewById(R.id.refresh_view));
        tv_sg_addtype = (TextView) contentview.findViewById(R.id.tv_sg_addtype);
        tv_sg_addgrade = (TextView) contentview.findViewById(R.id.tv_sg_addgrade);
        btn_addshigu = (Button) contentview.findViewById(R.id.btn_addshigu);
        ll_sdj = (LinearLayout) contentview.findViewById(R.id.ll_sdj);
        fl_item = (FrameLayout) contentview.findViewById(R.id.fl_item);
        tv_sg_adddate = (TextView) contentview.findViewById(R.id.tv_sg_adddate);
        tv_sg_adddate_second = (TextView) contentview.findViewById(R.id.tv_sg_adddate_second);
        et_sg_addtitle = (EditText) contentview.findViewById(R.id.et_sg_addtitle);
        ///////////////空数据显示ly_nodate////////////////////
        ly_nodate = (RelativeLayout) contentview.findViewById(R.id.ly_nodate);
        // Retry hides the no-data view and re-runs the search with the current criteria and
        // offset.
        View btn_refresh = contentview.findViewById(R.id.btn_refresh);
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ly_nodate.setVisibility(View.GONE);
                loadData();
            }
        });
        tv_sg_addtype.setOnClickListener(this); // 设置监听
        tv_sg_addgrade.setOnClickListener(this);
        tv_sg_adddate_second.setOnClickListener(this);
        tv_sg_adddate.setOnClickListener(this);
        btn_addshigu.setOnClickListener(this);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });


        //配置adapter
        datas = new ArrayList<>();
        adapter = new CommonAdapter<ShiguBean>(this, datas, R.layout.accident_peril_list_item) {
            @Override
            public void convert(ViewHolder holder, final ShiguBean t, int position) {
                // The row number is the holder position plus one, so the first row reads "1".
                holder.setText(R.id.commonperil_num, (holder.getmPosition() + 1) + "");
                holder.setText(R.id.commonperil_title, t.acc_title);
                holder.setText(R.id.tv_deal_num, t.death_number);
                holder.setText(R.id.tv_seri_num, t.seri_inju_number);
                holder.setText(R.id.tv_mir_num, t.minor_number);
                holder.setText(R.id.tv_sgtype, t.accgradename);
                // Tapping a row opens the detail screen for that record, passing its casualtyid as
                // "cid" with request code 1.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ShiguSearchActivity.this, ShiguDengjiActivity.class);
                        intent.putExtra("cid", t.casualtyid);
                        startActivityForResult(intent, 1);
                    }
                });

            }
        };

        lview.setAdapter(adapter); // 适配数据
    }


    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * With the panel hidden, this restores the criteria panel, hides the picker, list and no-data
     * view, and removes the refresh listener so pulls do nothing until the next search attaches it
     * again; otherwise it closes the activity.
     */
    public void goBack() {
        if (isItemView) {
            isItemView = false;
            ly_nodate.setVisibility(View.GONE);
            fl_item.setVisibility(View.GONE);
            ll_sdj.setVisibility(View.VISIBLE);
            ptrl.setVisibility(View.GONE);
            ptrl.setOnRefreshListener(null);
        } else {
            this.finish();
        }
    }

    @Override
    public int setResContent() {
        return R.layout.act_shigu_search;
    }

    @Override
    public String setTitle() {
        return "事故管理";
    }

    /**
     * Clears the shown rows and resets the offset to 0 before reloading; frist is set back to zero
     * after the request is started.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        datas.clear();
        page=0;
        adapter.notifyDataSetChanged();
        loadData();
        frist = 0;
    }

    /**
     * Moves the offset forward by one batch and appends the next rows; the list is not cleared.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        page = page + 6;
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both date fields share one picker, which writes the chosen date into whichever field
            // was tapped.
            case R.id.tv_sg_adddate:
                showDataDiag((TextView) v);
                break;
            case R.id.tv_sg_adddate_second:
                showDataDiag((TextView) v);
                break;
            // Hides the panel, shows the grade list in fl_item and sets currentTextItem to 1 so
            // the chosen label goes into the grade field.
            case R.id.tv_sg_addgrade:
                isItemView = true;
                ll_sdj.setVisibility(View.GONE);
                fl_item.setVisibility(View.VISIBLE);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fl_item, new TextListFragment(Arrays.asList(sggrade))).commit();
                currentTextItem = 1;
                break;
            case R.id.tv_sg_addtype:
                isItemView = true;
                currentTextItem = 0;
                ll_sdj.setVisibility(View.GONE);
                fl_item.setVisibility(View.VISIBLE);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fl_item, new TextListFragment(Arrays.asList(sgtype))).commit();
                break;
            // New search: drops earlier rows, resets offset and frist, and only then attaches the
            // refresh listener, so pull and load-more work only after a first search.
            case R.id.btn_addshigu:
                datas.clear();
                page=0;
                frist = 0;
                loadData();
                ptrl.setOnRefreshListener(this);
                break;
        }
    }

    /**
     * 事故搜索
     */

    public void loadData() {
        ly_nodate.setVisibility(View.GONE);
        Gson gson = new Gson();
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        String openkey = UseInfoUitls.getOpenKey();
        params.put("openkey", openkey);
        String title = et_sg_addtitle.getText().toString();
        String grade = tv_sg_addgrade.getText().toString();
        String type = tv_sg_addtype.getText().toString();
        String startime = tv_sg_adddate.getText().toString();
        String endtime = tv_sg_adddate_second.getText().toString();
        if (!TextUtils.isEmpty(title)) {
            params.put("acctitle", title);
        }
        if (!TextUtils.isEmpty(grade)) {
            // The grade text is turned into its 1-based index, for example "重伤事故" becomes 2; text
            // matching no label gives 0.
            params.put("accgrade", getcurrentSelectId(sggrade, tv_sg_addgrade));
        }
        if (!TextUtils.isEmpty(type)) {
            params.put("acccategory", getcurrentSelectId(sgtype, tv_sg_addtype));
        }
        if (!TextUtils.isEmpty(startime)) {
            // Both dates get the time 00:00:00 appended, so the end bound is the start of the
            // chosen day.
            params.put("startcreatetime", startime + " 00:00:00");
        }
        if (!TextUtils.isEmpty(endtime)) {
            params.put("endcreatetime", endtime + " 00:00:00");
        }
        params.put("start", page);
        params.put("limit", limit);
        String json = gson.toJson(params);
        SsenterpriseApi sApi = NetUtils.getRetrofit("").create(SsenterpriseApi.class);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Call<BaseBean> listShiguApi = sApi.getListShiguApi2(body);
        NetUtils.baseNetWithFaile(this, listShiguApi, new NetUtils.NetSuccess<ShiguBean>() {
            @Override
            public void onSuccess(List<ShiguBean> list) {
                // Either way the refresh spinner is finished with SUCCEED before the rows are
                // handled.
                int size = list.size();
                ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
                // Nothing found on the first answer of a search: hide the panel and show the
                // no-data view with its retry button.
                if (size == 0 && frist == 0) {
                    isItemView = true;
                    ll_sdj.setVisibility(View.GONE);
                    ly_nodate.setVisibility(View.VISIBLE);
                } else {
                    // An empty later page finishes load-more with DONE, which tells the layout
                    // there is no more data.
                    if (size == 0) {// 无更多数据
                        ptrl.loadmoreFinish(PullToRefreshLayout.DONE);
                    } else {
                        ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                    frist++;
                    // Shows the list, appends the new rows after the existing ones and keeps the
                    // panel hidden.
                    ptrl.setVisibility(View.VISIBLE);
                    datas.addAll(list);
                    adapter.notifyDataSetChanged();
                    isItemView = true;
                    ll_sdj.setVisibility(View.GONE);
                }
            }
        }, new NetUtils.NetFailure() {
            @Override
            public void onFailure() {
                // On failure both the refresh and the load-more states end with FAIL, the list is
                // hidden and the no-data view is shown, so retry can re-run the request.
                ptrl.refreshFinish(PullToRefreshLayout.FAIL);
                ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
                ptrl.setVisibility(View.GONE);
                isItemView = true;
                ll_sdj.setVisibility(View.GONE);
                ly_nodate.setVisibility(View.VISIBLE);
            }
        }, ShiguBean.class);
    }

    /**
     * Opens a year-month-day picker set to the current time; the chosen milliseconds are formatted
     * by MDateUtils.stampToDate and written into the given field, which loadData later reads as a
     * date bound.
     */
    public void showDataDiag(TextView v) {
        final TextView TV = v;
        TimePickerDialog mDialogYearMonthDay = new TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY).setThemeColor(Color.parseColor("#56BFCB")).setTitleStringId("当前时间")
                .setCurrentMillseconds(System.currentTimeMillis()).setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        String text = MDateUtils.stampToDate(millseconds);
                        TV.setText(text);
                    }
                }).build();
        mDialogYearMonthDay.show(getSupportFragmentManager(), "year_month_day");
    }

    /**
     * textview 内容数组 获取对应的ID（下标加1，未找到返回0）
     */
    public int getcurrentSelectId(String[] currentarray, TextView tv) {

        // Linear scan comparing the field's text with each label; it returns index plus one, so 0
        // is left free to mean no match.
        for (int i = 0, length = currentarray.length; i < length; i++) {
            if ((tv.getText().toString()).equals(currentarray[i])) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * textView 点击设置回调内容
     */
    @Override
    public void setTextViewContent(String t, int positionid) {
        // Callback from TextListFragment: the label goes to the type or grade field according to
        // currentTextItem, then the picker is closed and the criteria panel shown again.
        if (currentTextItem == 0) {
            tv_sg_addtype.setText(t);
            currenttypePositionId = positionid;
        } else if (currentTextItem == 1) {
            tv_sg_addgrade.setText(t);
            currentgradePositionId = positionid;

        }
        ll_sdj.setVisibility(View.VISIBLE);
        fl_item.setVisibility(View.GONE);
        isItemView = false;
    }
}
