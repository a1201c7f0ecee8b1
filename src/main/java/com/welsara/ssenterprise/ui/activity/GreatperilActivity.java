/*
 * Shows the nine-node workflow of one major hazard case. The launching Intent supplies the case id
 * and the current step, every node view is bound, and then the case's flow records are requested.
 * When the response arrives, each node before the current step gets its department, filler and
 * date, and is made clickable to open that node's detail screen. The current node and the nodes
 * after it are switched to placeholder rows and pending styling. The step value decides every
 * branch in the callback, and the record list it indexes is filled once from the response.
 */
package com.welsara.ssenterprise.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.INV_Request;
import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.bean.GreatPerilFlowBean;
import com.welsara.ssenterprise.utils.MLogUtils;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 重大隐患详情流程Activity
 */
public class GreatperilActivity extends Activity implements View.OnClickListener {
    /**
     * Back arrow in the title bar. Its clicks are routed to this activity's onClick, which closes
     * the screen.
     */
    ImageView title_back;
    /**
     * Placeholder rows for nodes 2 to 9; node 1 has none. The response callback makes them visible
     * from the current node onward, in place of the content rows.
     */
    private LinearLayout nodata2, nodata3, nodata4, nodata5, nodata6, nodata7, nodata8, nodata9;
    /**
     * Labels inside those placeholders. From the node after the current one onward, the callback
     * overwrites them with "待完成" in a lighter grey.
     */
    private TextView tv_nodata2, tv_nodata3, tv_nodata4, tv_nodata5, tv_nodata6, tv_nodata7, tv_nodata8, tv_nodata9;
    private int investigationid;//从上一页面传来的隐患ID，作为传入下一页面的隐患ID
    /**
     * Nodes 1 to step-1 are treated as finished. A missing extra gives -1, so no node is filled
     * and no styling is reset.
     */
    private int step;//当前步骤数
    private int delflag;
    /**
     * Records from the response. Node k reads index step-1-k, so index 0 belongs to the node just
     * before the current one. The list must hold at least step-1 records, or get throws
     * IndexOutOfBoundsException.
     */
    private List<GreatPerilFlowBean> greatPeriflowList = new ArrayList<>();
    /**
     * Content rows of the nine nodes in flow order. The first row is never hidden; rows 2 to 9 are
     * set to GONE from the current node on.
     */
    private LinearLayout linl_perildeclaration,//整改申报
            linl_perilestimate, //安委会评估
            linl_perilsupervising,//安委会督办
            linl_periladvicenote,//主管部门提出整改意见
            linl_perilworkable,//企业依据意见做出整改可行性报告
            linl_perildoublechecklist,//以上信息及附加详情
            linl_perilmanagecheck,//主管部门核查
            linl_perilcheckandaccept,//安委会核查验收
            linl_perilclosecase;//安委会消案
    /**
     * Department labels for nodes 1 to 9. Each is filled with a role prefix (enterprise, committee
     * or department) followed by the record's department name.
     */
    private TextView tv_greatPerilFlowDepartName1,
            tv_greatPerilFlowDepartName2,
            tv_greatPerilFlowDepartName3,
            tv_greatPerilFlowDepartName4,
            tv_greatPerilFlowDepartName5,
            tv_greatPerilFlowDepartName6,
            tv_greatPerilFlowDepartName7,
            tv_greatPerilFlowDepartName8,
            tv_greatPerilFlowDepartName9;//部门或企业名称
    /**
     * Filler labels for nodes 1 to 9, written only for finished nodes.
     */
    private TextView tv_greatPerilFlowFiller1,
            tv_greatPerilFlowFiller2,
            tv_greatPerilFlowFiller3,
            tv_greatPerilFlowFiller4,
            tv_greatPerilFlowFiller5,
            tv_greatPerilFlowFiller6,
            tv_greatPerilFlowFiller7,
            tv_greatPerilFlowFiller8,
            tv_greatPerilFlowFiller9;//填报人姓名
    /**
     * Fill-date labels for nodes 1 to 9. Only the first ten characters of the record's date are
     * shown.
     */
    private TextView tv_greatPerilFlowFillDate1,
            tv_greatPerilFlowFillDate2,
            tv_greatPerilFlowFillDate3,
            tv_greatPerilFlowFillDate4,
            tv_greatPerilFlowFillDate5,
            tv_greatPerilFlowFillDate6,
            tv_greatPerilFlowFillDate7,
            tv_greatPerilFlowFillDate8,
            tv_greatPerilFlowFillDate9;//填报日期
    /**
     * Step badges for nodes 1 to 9. The badge at array index i stands for node i+1, and badges
     * after the current node get the grey process background.
     */
    private TextView tv_imgadd,
            tv_imgassess,
            tv_imgduban,
            tv_imgrectify,
            tv_imgworkable,
            tv_imgrecheck,
            tv_imgexamining,
            tv_imginspection,
            tv_imgclosecase;//步骤数


    /**
     * Views must be bound before the request is sent, because the response callback writes
     * straight into the fields that initView assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title-less window feature has to be requested before setContentView, otherwise the
        // window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_greatperil_main);
        Intent intent = getIntent();
        // -1 is the fallback when the extra is absent, and that value is passed unchanged to the
        // request.
        investigationid = intent.getIntExtra("investigationid", -1);//接受从上页传递过来的信息
        step = intent.getIntExtra("step", -1);
        delflag = intent.getIntExtra("delflag", -1);
        // Binding comes first; a callback running against unbound fields would hit null views.
        initView();
        requestGreatPerilFlow(investigationid);

    }

    /**
     * 初始化控件
     */
    private void initView() {
        // The back arrow uses this activity as its listener, so the click lands in onClick below.
        title_back = (ImageView) findViewById(R.id.title_back);
        title_back.setOnClickListener(this);
        //联动流程
        linl_perildeclaration = (LinearLayout) findViewById(R.id.linl_perildeclaration);
        linl_perilestimate = (LinearLayout) findViewById(R.id.linl_perilestimate);
        // From node 2 on, each content row is bound together with its placeholder row and that
        // placeholder's label, in matching order.
        nodata2 = (LinearLayout) findViewById(R.id.nodata2);
        tv_nodata2 = (TextView) findViewById(R.id.tv_nodata2);
        linl_perilsupervising = (LinearLayout) findViewById(R.id.linl_perilsupervising);
        nodata3 = (LinearLayout) findViewById(R.id.nodata3);
        tv_nodata3 = (TextView) findViewById(R.id.tv_nodata3);
        linl_periladvicenote = (LinearLayout) findViewById(R.id.linl_periladvicenote);
        nodata4 = (LinearLayout) findViewById(R.id.nodata4);
        tv_nodata4 = (TextView) findViewById(R.id.tv_nodata4);
        linl_perilworkable = (LinearLayout) findViewById(R.id.linl_perilworkable);
        nodata5 = (LinearLayout) findViewById(R.id.nodata5);
        tv_nodata5 = (TextView) findViewById(R.id.tv_nodata5);
        linl_perildoublechecklist = (LinearLayout) findViewById(R.id.linl_perildoublechecklist);
        nodata6 = (LinearLayout) findViewById(R.id.nodata6);
        tv_nodata6 = (TextView) findViewById(R.id.tv_nodata6);
        linl_perilmanagecheck = (LinearLayout) findViewById(R.id.linl_perilmanagecheck);
        nodata7 = (LinearLayout) findViewById(R.id.nodata7);
        tv_nodata7 = (TextView) findViewById(R.id.tv_nodata7);
        linl_perilcheckandaccept = (LinearLayout) findViewById(R.id.linl_perilcheckandaccept);
        nodata8 = (LinearLayout) findViewById(R.id.nodata8);
        tv_nodata8 = (TextView) findViewById(R.id.tv_nodata8);
        linl_perilclosecase = (LinearLayout) findViewById(R.id.linl_perilclosecase);
        nodata9 = (LinearLayout) findViewById(R.id.nodata9);
        tv_nodata9 = (TextView) findViewById(R.id.tv_nodata9);

        //部门或企业名称
        tv_greatPerilFlowDepartName1 = (TextView) findViewById(R.id.tv_greatPerilFlowDepartName1);
        tv_greatPerilFlowDepartName2 = (TextView) findViewById(R.id.tv_greatPerilFlowDepartName2);
        tv_greatPerilFlowDepartName3 = (TextView) findViewById(R.id.tv_greatPerilFlowDepartName3);
        tv_greatPerilFlowDepartName4 = (TextView) findViewById(R.id.tv_greatPerilFlowDepartName4);
        tv_greatPerilFlowDepartName5 = (TextView) findViewById(R.id.tv_greatPerilFlowDepartName5);
        tv_greatPerilFlowDepartName6 = (TextView) findViewById(R.id.tv_greatPerilFlowDepartName6);
        tv_greatPerilFlowDepartName7 = (TextView) findViewById(R.id.tv_greatPerilFlowDepartName7);
        tv_greatPerilFlowDepartName8 = (TextView) findViewById(R.id.tv_greatPerilFlowDepartName8);
        tv_greatPerilFlowDepartName9 = (TextView) findViewById(R.id.tv_greatPerilFlowDepartName9);
        //填报人姓名
        tv_greatPerilFlowFiller1 = (TextView) findViewById(R.id.tv_greatPerilFlowFiller1);
        tv_greatPerilFlowFiller2 = (TextView) findViewById(R.id.tv_greatPerilFlowFiller2);
        tv_greatPerilFlowFiller3 = (TextView) findViewById(R.id.tv_greatPerilFlowFiller3);
        tv_greatPerilFlowFiller4 = (TextView) findViewById(R.id.tv_greatPerilFlowFiller4);
        tv_greatPerilFlowFiller5 = (TextView) findViewById(R.id.tv_greatPerilFlowFiller5);
        tv_greatPerilFlowFiller6 = (TextView) findViewById(R.id.tv_greatPerilFlowFiller6);
        tv_greatPerilFlowFiller7 = (TextView) findViewById(R.id.tv_greatPerilFlowFiller7);
        tv_greatPerilFlowFiller8 = (TextView) findViewById(R.id.tv_greatPerilFlowFiller8);
        tv_greatPerilFlowFiller9 = (TextView) findViewById(R.id.tv_greatPerilFlowFiller9);
        //填报日期
        tv_greatPerilFlowFillDate1 = (TextView) findViewById(R.id.tv_greatPerilFlowFillDate1);
        tv_greatPerilFlowFillDate2 = (TextView) findViewById(R.id.tv_greatPerilFlowFillDate2);
        tv_greatPerilFlowFillDate3 = (TextView) findViewById(R.id.tv_greatPerilFlowFillDate3);
        tv_greatPerilFlowFillDate4 = (TextView) findViewById(R.id.tv_greatPerilFlowFillDate4);
        tv_greatPerilFlowFillDate5 = (TextView) findViewById(R.id.tv_greatPerilFlowFillDate5);
        tv_greatPerilFlowFillDate6 = (TextView) findViewById(R.id.tv_greatPerilFlowFillDate6);
        tv_greatPerilFlowFillDate7 = (TextView) findViewById(R.id.tv_greatPerilFlowFillDate7);
        tv_greatPerilFlowFillDate8 = (TextView) findViewById(R.id.tv_greatPerilFlowFillDate8);
        tv_greatPerilFlowFillDate9 = (TextView) findViewById(R.id.tv_greatPerilFlowFillDate9);
        //步骤数
        tv_imgadd = (TextView) findViewById(R.id.tv_imgadd);
        tv_imgassess = (TextView) findViewById(R.id.tv_imgassess);
        tv_imgduban = (TextView) findViewById(R.id.tv_imgduban);
        tv_imgrectify = (TextView) findViewById(R.id.tv_imgrectify);
        tv_imgworkable = (TextView) findViewById(R.id.tv_imgworkable);
        tv_imgrecheck = (TextView) findViewById(R.id.tv_imgrecheck);
        tv_imgexamining = (TextView) findViewById(R.id.tv_imgexamining);
        tv_imginspection = (TextView) findViewById(R.id.tv_imginspection);
        tv_imgclosecase = (TextView) findViewById(R.id.tv_imgclosecase);

    }

    /**
     * 获取重大隐患流程数据
     */
    private void requestGreatPerilFlow(int investigationId) {
        //步骤数集合
        TextView flowimg[] = {
                tv_imgadd, tv_imgassess, tv_imgduban, tv_imgrectify, tv_imgworkable, tv_imgrecheck, tv_imgexamining, tv_imginspection, tv_imgclosecase
        };
        //流程集合
        TextView flowtv[] = {
                tv_nodata2, tv_nodata3, tv_nodata4, tv_nodata5, tv_nodata6, tv_nodata7, tv_nodata8, tv_nodata9
        };
        //流程数据集合
        LinearLayout flowtvlayout[] = {
                nodata2, nodata3, nodata4, nodata5, nodata6, nodata7, nodata8, nodata9
        };
        // The four arrays use two offsets: flowimg has nine entries where index i is node i+1,
        // while flowtv, flowtvlayout and flowinfolayout have eight entries where index i is node
        // i+2. That is why the reset loops below start at step, step-1 and step-2 respectively.
        LinearLayout flowinfolayout[] = {
                linl_perilestimate,//安委会评估
                linl_perilsupervising,//安委会督办
                linl_periladvicenote,//主管部门提出整改意见
                linl_perilworkable,//企业依据意见做出整改
                linl_perildoublechecklist,
                linl_perilmanagecheck,
                linl_perilcheckandaccept,
                linl_perilclosecase
        };
        // The request is built from the shared INV Retrofit instance. The open key of the
        // logged-in user and the case id are its only arguments.
        MLogUtils.mLog("开始请求重大隐患流程数据");
        Retrofit retrofit = NetUtils.getINVRetrofit();
        INV_Request reqGreatPerilFlow = retrofit.create(INV_Request.class);
        // The call is only prepared here; it is executed by NetUtils.baseNetWithFaile at the end
        // of this method.
        Call<BaseBean> call = reqGreatPerilFlow.getGreatPerilFlowInfo
                (UseInfoUitls.getOpenKey(), investigationId);
        MLogUtils.mLog("investigationId = " + investigationId);
        // Runs with the parsed records. Each `if (step > n)` block fills node n, so every node
        // below the current step is handled in turn, and only the block whose step matches exactly
        // resets the later nodes.
        NetUtils.NetSuccess<GreatPerilFlowBean> success = new NetUtils.NetSuccess<GreatPerilFlowBean>() {
            @Override
            public void onSuccess(List<GreatPerilFlowBean> list) {
                // Records are appended to the field, so the anonymous listeners and every later
                // block read from the same list.
                greatPeriflowList.addAll(list);
                // Index 0 is logged only when the response holds a record, so an empty response
                // is accepted when step is 1 or less.
                if (!greatPeriflowList.isEmpty()) {
                    MLogUtils.mLog("Step = " + greatPeriflowList.get(0).getStep());
                }
                //step大于1时才显示
                if (step > 1) {
                    // Node 1 reads index step-2; for step 5 that is index 3, the furthest from
                    // index 0 among the four records used.
                    final GreatPerilFlowBean greatPerilFlow1 = greatPeriflowList.get(step - 2);
                    // The record is captured final so the listener opens the declaration detail
                    // for that record's action id and step, not for the activity's step.
                    linl_perildeclaration.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(GreatperilActivity.this, PerilDeclarationActivity.class);//企业隐患填报
                            intent.putExtra("investigationid", investigationid);
                            intent.putExtra("homologousActionId", greatPerilFlow1.getHomologousActionId());
                            intent.putExtra("step", greatPerilFlow1.getStep());
                            startActivity(intent);
                        }
                    });
                    tv_greatPerilFlowDepartName1.setText("【填报企业】" + greatPerilFlow1.getDepartName());
                    tv_greatPerilFlowFiller1.setText("填报人：" + greatPerilFlow1.getFiller());
                    // substring(0, 10) keeps a date prefix like "2000-01-01". A date shorter than
                    // ten characters throws StringIndexOutOfBoundsException.
                    tv_greatPerilFlowFillDate1.setText("填报时间：" + greatPerilFlow1.getFillDate().substring(0, 10));
                    // Current node is 2: node 1 stays filled, and nodes 2 to 9 are turned into
                    // placeholder or pending rows.
                    if (step == 2) {
                        // With step 2 this starts at index 0, showing nodata2 to nodata9.
                        for (int j = step - 2; j < flowtvlayout.length; j++) {
                            flowtvlayout[j].setVisibility(View.VISIBLE);
                        }
                        // Starting at index 0 hides the content rows of nodes 2 to 9, so only node
                        // 1 shows details.
                        for (int k = step - 2; k < flowinfolayout.length; k++) {
                            flowinfolayout[k].setVisibility(View.GONE);
                        }
                        // With step 2 this greys badges from index 2, nodes 3 to 9, leaving badges
                        // 1 and 2 in their laid-out style.
                        for (int m = step; m < flowimg.length; m++) {
                            flowimg[m].setBackgroundResource(R.drawable.process_bg);
                            flowimg[m].setTextColor(Color.parseColor("#666666"));
                        }
                        // Starts at index 1, so tv_nodata3 to tv_nodata9 read "待完成". The current
                        // node's placeholder (tv_nodata2) keeps the text from the layout.
                        for (int n = step - 1; n < flowtv.length; n++) {
                            flowtv[n].setText("待完成");
                            flowtv[n].setTextColor(Color.parseColor("#999999"));
                        }
                    }

                }
                // Node 2 reads index step-3; for step 5 that is index 2.
                if (step > 2) {
                    final GreatPerilFlowBean greatPerilFlow2 = greatPeriflowList.get(step - 3);
                    linl_perilestimate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(GreatperilActivity.this, PerilEstimateActivity.class);//安委会评估
                            intent.putExtra("investigationid", investigationid);
                            intent.putExtra("homologousActionId", greatPerilFlow2.getHomologousActionId());
                            intent.putExtra("step", greatPerilFlow2.getStep());
                            startActivity(intent);
                        }
                    });
                    // Committee-evaluation node; the prefix marks the committee as the filler.
                    tv_greatPerilFlowDepartName2.setText("【安委会】" + greatPerilFlow2.getDepartName());
                    tv_greatPerilFlowFiller2.setText("填报人：" + greatPerilFlow2.getFiller());
                    tv_greatPerilFlowFillDate2.setText("填报时间：" + greatPerilFlow2.getFillDate().substring(0, 10));
                    // Current node is 3. Placeholders 3 to 9 are shown, content rows 3 to 9
                    // hidden, badges 4 to 9 greyed, and labels 4 to 9 set to pending.
                    if (step == 3) {
                        for (int j = step - 2; j < flowtvlayout.length; j++) {
                            flowtvlayout[j].setVisibility(View.VISIBLE);
                        }
                        for (int k = step - 2; k < flowinfolayout.length; k++) {
                            flowinfolayout[k].setVisibility(View.GONE);
                        }
                        for (int m = step; m < flowimg.length; m++) {
                            flowimg[m].setBackgroundResource(R.drawable.process_bg);
                            flowimg[m].setTextColor(Color.parseColor("#666666"));
                        }
                        for (int n = step - 1; n < flowtv.length; n++) {
                            flowtv[n].setText("待完成");
                            flowtv[n].setTextColor(Color.parseColor("#999999"));
                        }
                    }

                }
                // Node 3 reads index step-4; for step 5 that is index 1.
                if (step > 3) {
                    final GreatPerilFlowBean greatPerilFlow3 = greatPeriflowList.get(step - 4);
                    linl_perilsupervising.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(GreatperilActivity.this, PerilSupervisingActivity.class);//安委会督办
                            intent.putExtra("investigationid", investigationid);
                            intent.putExtra("homologousActionId", greatPerilFlow3.getHomologousActionId());
                            intent.putExtra("step", greatPerilFlow3.getStep());
                            startActivity(intent);
                        }
                    });
                    tv_greatPerilFlowDepartName3.setText("【安委会】" + greatPerilFlow3.getDepartName());
                    tv_greatPerilFlowFiller3.setText("填报人：" + greatPerilFlow3.getFiller());
                    tv_greatPerilFlowFillDate3.setText("填报时间：" + greatPerilFlow3.getFillDate().substring(0, 10));
                    // Current node is 4. Placeholder and content swap start at index 2 (node 4),
                    // badges grey from index 4 (node 5), and pending labels start at index 3 (node
                    // 5).
                    if (step == 4) {
                        for (int j = step - 2; j < flowtvlayout.length; j++) {
                            flowtvlayout[j].setVisibility(View.VISIBLE);
                        }
                        for (int k = step - 2; k < flowinfolayout.length; k++) {
                            flowinfolayout[k].setVisibility(View.GONE);
                        }
                        for (int m = step; m < flowimg.length; m++) {
                            flowimg[m].setBackgroundResource(R.drawable.process_bg);
                            flowimg[m].setTextColor(Color.parseColor("#666666"));
                        }
                        for (int n = step - 1; n < flowtv.length; n++) {
                            flowtv[n].setText("待完成");
                            flowtv[n].setTextColor(Color.parseColor("#999999"));
                        }
                    }

                }
                // Node 4 reads index step-5; for step 5 that is index 0, the newest slot in this
                // mapping.
                if (step > 4) {
                    final GreatPerilFlowBean greatPerilFlow4 = greatPeriflowList.get(step - 5);
                    linl_periladvicenote.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(GreatperilActivity.this, PerilAdviceNoteActivity.class);//主管部门提出整改意见
                            intent.putExtra("investigationid", investigationid);
                            intent.putExtra("homologousActionId", greatPerilFlow4.getHomologousActionId());
                            intent.putExtra("step", greatPerilFlow4.getStep());
                            startActivity(intent);
                        }
                    });
                    // Supervising-department node; its prefix differs from the committee and
                    // enterprise nodes.
                    tv_greatPerilFlowDepartName4.setText("【主管部门】" + greatPerilFlow4.getDepartName());
                    tv_greatPerilFlowFiller4.setText("填报人：" + greatPerilFlow4.getFiller());
                    tv_greatPerilFlowFillDate4.setText("填报时间：" + greatPerilFlow4.getFillDate().substring(0, 10));
                    // Current node is 5: nodes 1 to 4 are filled above, and nodes 5 to 9 are reset
                    // here.
                    if (step == 5) {
                        for (int j = step - 2; j < flowtvlayout.length; j++) {
                            flowtvlayout[j].setVisibility(View.VISIBLE);
                        }
                        for (int k = step - 2; k < flowinfolayout.length; k++) {
                            flowinfolayout[k].setVisibility(View.GONE);
                        }
                        for (int m = step; m < flowimg.length; m++) {
                            flowimg[m].setBackgroundResource(R.drawable.process_bg);
                            flowimg[m].setTextColor(Color.parseColor("#666666"));
                        }
                        for (int n = step - 1; n < flowtv.length; n++) {
                            flowtv[n].setText("待完成");
                            flowtv[n].setTextColor(Color.parseColor("#999999"));
                        }
                    }

                }

                // Node 5 reads index step-6; for step 7 that is index 1.
                if (step > 5) {
                    final GreatPerilFlowBean greatPerilFlow5 = greatPeriflowList.get(step - 6);
                    linl_perilworkable.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(GreatperilActivity.this, PerilWorkableActivity.class);//企业依据意见做出整改可行性报告
                            intent.putExtra("investigationid", investigationid);
                            intent.putExtra("homologousActionId", greatPerilFlow5.getHomologousActionId());
                            intent.putExtra("step", greatPerilFlow5.getStep());
                            startActivity(intent);
                        }
                    });
                    // Enterprise feasibility node, labelled with the same enterprise prefix as
                    // node 1.
                    tv_greatPerilFlowDepartName5.setText("【填报企业】" + greatPerilFlow5.getDepartName());
                    tv_greatPerilFlowFiller5.setText("填报人：" + greatPerilFlow5.getFiller());
                    tv_greatPerilFlowFillDate5.setText("填报时间：" + greatPerilFlow5.getFillDate().substring(0, 10));
                    // Current node is 6. The loops start at indexes 4, 4, 6 and 5, so content rows
                    // 6 to 9 are hidden, badges 7 to 9 greyed and labels 7 to 9 set to pending.
                    if (step == 6) {
                        for (int j = step - 2; j < flowtvlayout.length; j++) {
                            flowtvlayout[j].setVisibility(View.VISIBLE);
                        }
                        for (int k = step - 2; k < flowinfolayout.length; k++) {
                            flowinfolayout[k].setVisibility(View.GONE);
                        }
                        for (int m = step; m < flowimg.length; m++) {
                            flowimg[m].setBackgroundResource(R.drawable.process_bg);
                            flowimg[m].setTextColor(Color.parseColor("#666666"));
                        }
                        for (int n = step - 1; n < flowtv.length; n++) {
                            flowtv[n].setText("待完成");
                            flowtv[n].setTextColor(Color.parseColor("#999999"));
                        }
                    }

                }

                // Node 6 reads index step-7; for step 8 that is index 1.
                if (step > 6) {
                    final GreatPerilFlowBean greatPerilFlow6 = greatPeriflowList.get(step - 7);
                    linl_perildoublechecklist.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(GreatperilActivity.this, PerilDoubleCheckListActivity.class);//以上信息及附加详情
                            intent.putExtra("investigationid", investigationid);
                            intent.putExtra("homologousActionId", greatPerilFlow6.getHomologousActionId());
                            intent.putExtra("step", greatPerilFlow6.getStep());
                            startActivity(intent);
                        }
                    });
                    // Recheck-list node, also filed under the enterprise prefix.
                    tv_greatPerilFlowDepartName6.setText("【填报企业】" + greatPerilFlow6.getDepartName());
                    tv_greatPerilFlowFiller6.setText("填报人：" + greatPerilFlow6.getFiller());
                    tv_greatPerilFlowFillDate6.setText("填报时间：" + greatPerilFlow6.getFillDate().substring(0, 10));
                    // Current node is 7. The loops start at indexes 5, 5, 7 and 6, affecting nodes
                    // 7 to 9, 8 to 9, and 8 to 9.
                    if (step == 7) {
                        for (int j = step - 2; j < flowtvlayout.length; j++) {
                            flowtvlayout[j].setVisibility(View.VISIBLE);
                        }
                        for (int k = step - 2; k < flowinfolayout.length; k++) {
                            flowinfolayout[k].setVisibility(View.GONE);
                        }
                        for (int m = step; m < flowimg.length; m++) {
                            flowimg[m].setBackgroundResource(R.drawable.process_bg);
                            flowimg[m].setTextColor(Color.parseColor("#666666"));
                        }
                        for (int n = step - 1; n < flowtv.length; n++) {
                            flowtv[n].setText("待完成");
                            flowtv[n].setTextColor(Color.parseColor("#999999"));
                        }
                    }

                }

                // Node 7 reads index step-8; for step 8 that is index 0.
                if (step > 7) {
                    final GreatPerilFlowBean greatPerilFlow7 = greatPeriflowList.get(step - 8);
                    linl_perilmanagecheck.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(GreatperilActivity.this, PerilManageCheckActivity.class);//主管部门核查
                            intent.putExtra("investigationid", investigationid);
                            intent.putExtra("homologousActionId", greatPerilFlow7.getHomologousActionId());
                            intent.putExtra("step", greatPerilFlow7.getStep());
                            startActivity(intent);
                        }
                    });
                    // Department-check node, under the supervising-department prefix.
                    tv_greatPerilFlowDepartName7.setText("【主管部门】" + greatPerilFlow7.getDepartName());
                    tv_greatPerilFlowFiller7.setText("填报人：" + greatPerilFlow7.getFiller());
                    tv_greatPerilFlowFillDate7.setText("填报时间：" + greatPerilFlow7.getFillDate().substring(0, 10));
                    // Current node is 8. Placeholders and hidden content cover nodes 8 and 9, the
                    // badge loop greys only index 8 (node 9), and only tv_nodata9 becomes pending.
                    if (step == 8) {
                        for (int j = step - 2; j < flowtvlayout.length; j++) {
                            flowtvlayout[j].setVisibility(View.VISIBLE);
                        }
                        for (int k = step - 2; k < flowinfolayout.length; k++) {
                            flowinfolayout[k].setVisibility(View.GONE);
                        }
                        for (int m = step; m < flowimg.length; m++) {
                            flowimg[m].setBackgroundResource(R.drawable.process_bg);
                            flowimg[m].setTextColor(Color.parseColor("#666666"));
                        }
                        for (int n = step - 1; n < flowtv.length; n++) {
                            flowtv[n].setText("待完成");
                            flowtv[n].setTextColor(Color.parseColor("#999999"));
                        }
                    }

                }

                // Node 8 reads index step-9; for step 9 that is index 0, and for step 10 index 1.
                if (step > 8) {
                    final GreatPerilFlowBean greatPerilFlow8 = greatPeriflowList.get(step - 9);
                    linl_perilcheckandaccept.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(GreatperilActivity.this, PerilCheckAndAcceptActivity.class);//安委会核查验收
                            intent.putExtra("investigationid", investigationid);
                            intent.putExtra("homologousActionId", greatPerilFlow8.getHomologousActionId());
                            intent.putExtra("step", greatPerilFlow8.getStep());
                            startActivity(intent);
                        }
                    });

                    // Committee acceptance node, filed under the committee prefix.
                    tv_greatPerilFlowDepartName8.setText("【安委会】" + greatPerilFlow8.getDepartName());
                    tv_greatPerilFlowFiller8.setText("填报人：" + greatPerilFlow8.getFiller());
                    tv_greatPerilFlowFillDate8.setText("填报时间：" + greatPerilFlow8.getFillDate().substring(0, 10));
                    // Current node is 9, the last one. Only node 9's placeholder is shown and its
                    // content row hidden. Badge and pending loops are absent here; they would
                    // start at 9 and 8, past both arrays' ends, so neither would run anyway.
                    if (step == 9) {
                        for (int j = step - 2; j < flowtvlayout.length; j++) {
                            flowtvlayout[j].setVisibility(View.VISIBLE);
                        }
                        for (int k = step - 2; k < flowinfolayout.length; k++) {
                            flowinfolayout[k].setVisibility(View.GONE);
                        }
                    }

                }

                // Any step above 9 means node 9 is finished too. With step 10 it reads index 0 and
                // all nine nodes are filled, while no reset block matches, so every row keeps its
                // content view.
                if (step > 9) {
                    final GreatPerilFlowBean greatPerilFlow9 = greatPeriflowList.get(step - 10);
                    linl_perilclosecase.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(GreatperilActivity.this, PerilCloseCaseActivity.class);//安委会消案
                            intent.putExtra("investigationid", investigationid);
                            intent.putExtra("homologousActionId", greatPerilFlow9.getHomologousActionId());
                            intent.putExtra("step", greatPerilFlow9.getStep());
                            startActivity(intent);
                        }
                    });

                    // Close-case node, under the committee prefix, followed by no placeholder
                    // handling because there is no tenth node.
                    tv_greatPerilFlowDepartName9.setText("【安委会】" + greatPerilFlow9.getDepartName());
                    tv_greatPerilFlowFiller9.setText("填报人：" + greatPerilFlow9.getFiller());
                    tv_greatPerilFlowFillDate9.setText("填报时间：" + greatPerilFlow9.getFillDate().substring(0, 10));


                }

            }
        };

        // On failure nothing is changed, so every node keeps its appearance from the layout and no
        // node is clickable.
        NetUtils.NetFailure failure = new NetUtils.NetFailure() {
            @Override
            public void onFailure() {
            }
        };
        // The prepared call, both callbacks and the bean class are handed over here; the success
        // callback above runs only through this call.
        NetUtils.baseNetWithFaile(this, call, success, failure, GreatPerilFlowBean.class);

    }

    /**
     * Handles only the back arrow; other views have their own listeners set in the response
     * callback.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back://返回
                // Closing returns to the screen that launched this one; no result is set.
                finish();
                break;
        }
    }

}
