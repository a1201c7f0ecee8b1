/*
 * Shows a company's monthly performance score as 22 scored rows grouped under 8 headings, and
 * reloads the values from the server for a chosen month. initView builds every row once from the
 * parallel static tables, keeps the row widgets in vdata, and then calls initData. initData posts
 * the open key and the selected month. It then fills each row, in vdata order, from the first
 * returned bean. The refresh icon and the month picker both update the shared date field and call
 * initData again.
 */
package com.welsara.ssenterprise.ui.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.SsenterpriseApi;
import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.bean.JixiaoBean;
import com.welsara.ssenterprise.ui.widget.JixiaoScoreItem;
import com.welsara.ssenterprise.utils.MDateUtils;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;
import com.wheel.dateviewlib.OnDateSetListener;
import com.wheel.dateviewlib.TimePickerDialog;
import com.wheel.dateviewlib.Type;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class JixiaoActivity extends BaseActivity {
    /**
     * Container that receives one inflated section view per entry in titles.
     */
    LinearLayout ll_scroot;
    int currentYear;
    /**
     * Holds the 0-based Calendar month, so the month shown to the user is this value plus one.
     */
    int cuurentmonth;
    LinearInterpolator lin;
    Animation operatingAnim;



    TimePickerDialog mDialogYearMonthDay;
    TextView tv_jxdate;
    TextView tv_jxscore;
    String date;


    RelativeLayout rl_content;
    LinearLayout ll_content;
    TextView tv_none;
    /**
     * Row icons, indexed by the row's position in vdata; 22 entries match the 22 rows built in
     * initView.
     */
    int[] imgPath = new int[]{R.drawable.com_ach_icon1, R.drawable.com_ach_icon2,
            R.drawable.com_ach_icon3, R.drawable.com_ach_icon4,
            R.drawable.com_ach_icon5, R.drawable.com_ach_icon6,
            R.drawable.com_ach_icon7, R.drawable.com_ach_icon8,
            R.drawable.com_ach_icon9, R.drawable.com_ach_icon10,
            R.drawable.com_ach_icon11, R.drawable.com_ach_icon12,
            R.drawable.com_ach_icon13, R.drawable.com_ach_icon14,
            R.drawable.com_ach_icon15, R.drawable.com_ach_icon16,
            R.drawable.com_ach_icon17, R.drawable.com_ach_icon18,
            R.drawable.com_ach_icon19, R.drawable.com_ach_icon20,
            R.drawable.com_ach_icon21, R.drawable.com_ach_icon22};
    String[] titles = new String[]{"企业注册信息完整度", "三个15天落实", "企业排查清单报备", "隐患排查", "隐患整改", "风险点和重大危险源报",
            "隐患、危险源举报、检出情况", "扣分项"};
    /**
     * items1 to items4 are parallel tables indexed as [section][row], with one section per entry
     * in titles. The sections hold 3, 2, 3, 1, 5, 1, 5 and 2 rows, which gives 22 rows in total.
     * items1 holds the row label, items2 the scoring rule, items3 a remark and items4 the maximum
     * score.
     */
    String[][] items1 = new String[][]{{"系统企业信息填写是否完整", "安全生产制度", "伤亡事故情况"}, {"逾期次数累计", "逾期天数累计"}, {"风险辨识", "是否编制", "是否报备"}, {"隐患排查数量"},
            {"一般隐患逾期未整改数，取实际数", "一般隐患未按期整改，升级为按四级隐患管理的数量，取实际数", "隐患整改率", "重大隐患五落实情况", "重大隐患逾期数"},
            {"重大危险源报备"}, {"举报和督查检查发现企业未排查出的一般隐患数", "督查检查发现企业未排查出的重大隐患数", "社会举报的企业未排查出的重大隐患数", "督查检查发现企业危险源清单中没有的重大危险源数", "社会举报隐的企业危险源清单中没有的重大危险源数"}, {"手机未绑定", "虚假不实隐患"}};
    String[][] items2 = new String[][]{{"企业信息完整度百分比*3", "(上传制度个数/22)*5\t", "重伤人数扣3分，轻伤人数扣2分"}, {"12-次数*2", "12-总天数*0.4"}, {"“五高”辨识要如实填报，有一项不填报，扣1分", "未编制取值为0", "未编制取值为0"},
            {"14*实际排查数/行业生产经营单位企业排查隐患平均数"}, {"3-实际数*0.5", "4-实际数*2", "4*完成百分点数", "5-未落实际数", "有一条即为0分"},
            {"不填取值为0"}, {"4-检出、举报的一般隐患数*0.5\t", "3-检出、举报的重大隐患数*3", "3-检出、举报的重大隐患数*3", "3-检出、举报的重大危险源数*3", "3-检出、举报的重大危险源数*3"},
            {"没绑定扣3分", "自乡、县、市、省四级平台，依各级平台发现早晚，乡发现一起扣1分、县发现一起扣2分、市发现一起扣3分、省发现一起扣4分、"}};
    String[][] items3 = new String[][]{{"无", "企业确定不涉及的相关制度可以上传文字说明doc", "发生亡人事故全月绩效总分为0分，不影响次月成绩"}, {"扣完为止", "扣完为止"},
            {"要落实“五高” 即高风险场所、高风险设备、高风险工艺、高风险物品、高风险岗位内容，逐一填报，没有填“无”", "无", "无"}, {"要求对照排查，填报的隐患要出自排查清单，对隐患与清单不对应的不计分，但可以记录，以作为下次完善清单的参考台帐"}, {"无", "无", "无", "无", "无"},
            {"有重大危险源填写“有”，并填写“一源一卡”表；没有勾选“无”"}, {"无", "即有一次得分为0，突现重大除患的排查工作重要性", "即有一次得分为0，突现重大除患的排查工作重要性", "即有一次得分为0，突现重大除患的排查工作重要性", "即有一次得分为0，突现重大除患的排查工作重要性"},
            {"无", "建立对填报隐患真实性和完整性的网上评估机制，对虚假、不实隐患采取作废处理"}};
    String[][] items4 = new String[][]{{"3", "5", "5"}, {"12", "12"}, {"5", "3", "3"},
            {"14"}, {"3", "4", "4", "5", "4"}, {"2"}, {"4", "3", "3", "3", "3"}, {
            "扣分项", "扣分项"
    }};
    /**
     * Row widgets in creation order; onSuccess relies on this order to pair each row with itemd
     * and imgPath.
     */
    List<JixiaoScoreItem> vdata;
    ListView lv_jx;


    @Override
    public void initView(View contentview) {
        // Outside January the current month is used unchanged. In January, MONTH is 0, so it is
        // replaced by 11 with the year reduced by one, and month 12 of the previous year is shown.
        // As an example, MONTH 2 yields a date suffix of "-3".
        Calendar c = Calendar.getInstance();
        cuurentmonth = c.get(Calendar.MONTH);
        currentYear = c.get(Calendar.YEAR);
        System.out.println(cuurentmonth + "-------------------------");
        if (cuurentmonth == 0) {
            cuurentmonth = 11;
            currentYear--;
        }
        vdata = new ArrayList<>();
        tv_none = (TextView) contentview.findViewById(R.id.tv_none);
        rl_content = (RelativeLayout) contentview.findViewById(R.id.rl_content);
        ll_content = (LinearLayout) contentview.findViewById(R.id.ll_content);
        ll_content.setVisibility(View.GONE);
        tv_jxscore = (TextView) contentview.findViewById(R.id.tv_jxscore);
        ll_scroot = (LinearLayout) contentview.findViewById(R.id.ll_scroot);
        tv_jxdate = (TextView) findViewById(R.id.tv_jxdate);
        // The month is not zero-padded, so month 3 is sent as "-3", not "-03".
        date = currentYear + "-" + (cuurentmonth + 1);
        tv_jxdate.setText(currentYear + "-" + (cuurentmonth + 1));
        for (int i = 0; i < titles.length; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.jx_item, null);
            LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_score);
            TextView rv = (TextView) view.findViewById(R.id.tv_jx_title);
            rv.setText(titles[i]);
            // Only items1[i].length decides the row count, so items2, items3 and items4 must have
            // at least as many entries in section i.
            for (int j = 0; j < items1[i].length; j++) {
                JixiaoScoreItem jsItem = new JixiaoScoreItem(this).bindData(items1[i][j], items4[i][j], items2[i][j], items3[i][j]);
                ll.addView(jsItem);
                vdata.add(jsItem);
            }
            ll_scroot.addView(view);
        }
        iv_right_bar.setVisibility(View.VISIBLE);
        iv_right_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rotation animation is loaded on the first tap and reused afterwards. It
                // keeps spinning until onSuccess calls clearAnimation.
                if (operatingAnim == null) {
                    operatingAnim = AnimationUtils.loadAnimation(JixiaoActivity.this, R.anim.rotating);
                    lin = new LinearInterpolator();
                    operatingAnim.setInterpolator(lin);
                }

                    v.startAnimation(operatingAnim);
                initData();

            }
        });

       tv_jxdate.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               mDialogYearMonthDay = new TimePickerDialog.Builder()
                       .setType(Type.YEAR_MONTH)
                       .setThemeColor(Color.parseColor("#56BFCB"))
                       .setTitleStringId("当前时间")
                       .setCurrentMillseconds(MDateUtils.strToTimeYYMM(currentYear + "-" + cuurentmonth))
                       .setCallBack(new OnDateSetListener() {
                           @Override
                           public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                               // The label and the request field get the same formatted value, so
                               // the next initData queries the month that is shown.
                               tv_jxdate.setText(MDateUtils.stampToDateym(millseconds));
                               date = MDateUtils.stampToDateym(millseconds);
                               initData();
                           }
                       }).build();
               mDialogYearMonthDay.show(getSupportFragmentManager(), "year_month_day");
           }
       });
        initData();
    }


    @Override
    public String setTitle() {
        return "绩效评估";
    }

    @Override
    public int setResContent() {
        return R.layout.act_jixiao;
    }

    /**
     * Builds a JSON body with "openkey" and, when date is non-empty, "filldate". LinkedHashMap
     * keeps that key order in the JSON. Results arrive through the success or failure callback,
     * with the response parsed as JixiaoBean.
     */
    public void initData() {
        SsenterpriseApi loadApi = NetUtils.getACHRetrofit().create(SsenterpriseApi.class);
        Gson gson = new Gson();
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("openkey", UseInfoUitls.getOpenKey());
        if (!TextUtils.isEmpty(date)) s.put("filldate", date);
        String json = gson.toJson(s);
        System.out.println(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Call<BaseBean> jixiaoApi = loadApi.getJixiaoApi(body);
        NetUtils.baseNetWithFaile(this, jixiaoApi, new NetUtils.NetSuccess<JixiaoBean>() {
            @Override
            public void onSuccess(List<JixiaoBean> list) {
                        // An empty list hides both content areas and shows tv_none. A non-empty
                        // list shows rl_content even if its first element is null, but rows are
                        // bound only when that element is non-null.
                        if (list.size() > 0) {
                            if (list.get(0) != null) {
                                JixiaoBean jixiaoBean = list.get(0);
                                // one value per score row, in the same order as vdata
                                String[] itemd = {jixiaoBean.ent_info_point, jixiaoBean.bylawman_vlaue, jixiaoBean.accident_value, jixiaoBean.badday_value, jixiaoBean.baddays_value,
                                        jixiaoBean.dangerouslistvalue, jixiaoBean.isqingdan_value, jixiaoBean.isbeian_value,
                                        jixiaoBean.inveacc_value, jixiaoBean.inveacc_overdue_value,
                                        jixiaoBean.inveacc_15day_value, jixiaoBean.invesacc_rectification_value, jixiaoBean.inves_five_value,
                                        jixiaoBean.inves_overdue_value, jixiaoBean.dangerousassessmentvalue,
                                        jixiaoBean.checkinvesaccountvalue, "3", "3", "3", "3", jixiaoBean.isbinding_mobile_value, jixiaoBean.inves_accountclose_value};
                                // itemd has 22 entries, one per row in vdata. Four of them are the
                                // fixed string "3", not server values.
                                ll_content.setVisibility(View.VISIBLE);
                                for (int i = 0; i < vdata.size(); i++) {
                                    // Truncates each value to 4 characters before display, so
                                    // "12.3456" becomes "12.3" and "3" stays "3".
                                    if (itemd[i].length() > 4) {
                                        itemd[i] = itemd[i].substring(0, 4);
                                    }
                                    vdata.get(i).bindNetData(itemd[i], imgPath[i]);
                                }
                                tv_jxscore.setText(jixiaoBean.totalcount);

                            }
                            iv_right_bar.clearAnimation();
                            rl_content.setVisibility(View.VISIBLE);
                            tv_none.setVisibility(View.GONE);
                        } else {
                            ll_content.setVisibility(View.GONE);
                            rl_content.setVisibility(View.GONE);
                            tv_none.setVisibility(View.VISIBLE);
                            iv_right_bar.clearAnimation();
                        }
                    }},

                new NetUtils.NetFailure()
                {
                    @Override
                    public void onFailure() {
                        Toast.makeText(JixiaoActivity.this, "当前网络链接失败", 2000).show();
                    }
                }, JixiaoBean.class);
    }



}
